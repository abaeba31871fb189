/*
 * Builds a popup menu once: a ListView backed by an OverflowAdapter inside a focusable
 * wrap-content PopupWindow with a white background. Callers set the items and the item click
 * listener, then show the menu below an anchor view. Touching outside closes it.
 */
package com.telvemex.pro.common.base;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * 标题栏"更多"按钮弹出的菜单
 */
public class OverflowHelper {

    private final PopupWindow mPopupWindow;
    private final ListView mListView;
    private final OverflowAdapter mAdapter;

    public OverflowHelper(Activity activity) {
        mAdapter = new OverflowAdapter(activity);
        mListView = new ListView(activity);
        mListView.setAdapter(mAdapter);
        // The final true makes the popup focusable, so it takes key events such as back while it
        // is shown.
        mPopupWindow = new PopupWindow(mListView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopupWindow.setOutsideTouchable(true);
    }

    public boolean isOverflowShowing() {
        return mPopupWindow.isShowing();
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public void setOverflowItems(OverflowAdapter.OverflowItem[] items) {
        mAdapter.setItems(items);
    }

    public void setOnOverflowItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    public void showAsDropDown(android.view.View anchor) {
        mPopupWindow.showAsDropDown(anchor);
    }
}
