package com.telvemex.pro.pulltorefresh;

import android.content.Context;

/**
 * 上次刷新时间. Compile-only: just the member NoticeActivity uses; issue [search-notices] makes it work.
 */
public class RefreshTime {

    public static void setRefreshTime(Context context, String time) {
    }
}
