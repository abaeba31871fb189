/*
 * A plain ListView subclass that has only the context constructor, so it is built from code.
 */
package com.telvemex.pro.common.PulltoRefreshListView;

import android.content.Context;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的列表(无标题)
 */
public class UpDownListViewNoTitle extends ListView {

    public UpDownListViewNoTitle(Context context) {
        super(context);
    }
}
