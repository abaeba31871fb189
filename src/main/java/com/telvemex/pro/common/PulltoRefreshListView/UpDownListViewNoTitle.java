package com.telvemex.pro.common.PulltoRefreshListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 上拉下拉的列表. Compile-only: it appears only as a parameter type of the NoTitle listeners
 * (DoctorListActivity implements them and registers them nowhere).
 */
public class UpDownListViewNoTitle extends ListView {

    public UpDownListViewNoTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
