/*
 * Adds nothing to LinearLayoutManager and lays items out vertically with its default settings.
 */
package com.telvemex.pro.common.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 首页推荐医生列表的LayoutManager
 */
public class MyLayoutManager extends LinearLayoutManager {

    public MyLayoutManager(Context context) {
        super(context);
    }
}
