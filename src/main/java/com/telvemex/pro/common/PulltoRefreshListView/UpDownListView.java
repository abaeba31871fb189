/*
 * A plain ListView subclass with the two standard constructors; the attribute constructor lets it
 * be declared in layout XML.
 */
package com.telvemex.pro.common.PulltoRefreshListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的列表
 */
public class UpDownListView extends ListView {

    public UpDownListView(Context context) {
        super(context);
    }

    public UpDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
