/*
 * Measures with a very large AT_MOST height, Integer.MAX_VALUE shifted right by two so it fits
 * beside the MeasureSpec mode bits, so the grid takes the height of all its rows instead of
 * scrolling.
 */
package com.telvemex.pro.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的GridView: 放在列表的行里时显示全部格子
 */
public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
