/*
 * Centers the left compound icon and the hint while the box is empty and unfocused, by shifting
 * the canvas before the EditText draws. onDraw stores that shift in offset. onTouchEvent uses it
 * to decide whether a lifted touch landed on the shifted icon and, if so, calls the search
 * listener before normal touch handling runs.
 */
package com.telvemex.pro.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 搜索输入框: 未输入且未获得焦点时左侧搜索图标和提示文字居中显示, 点击图标回调OnSearchClickListener
 */
public class IconCenterEditText extends EditText {

    private OnSearchClickListener listener;
    private float offset;

    public interface OnSearchClickListener {
        void onSearchClick(View view);
    }

    public IconCenterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSearchClickListener(OnSearchClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable icon = getCompoundDrawables()[0];
        // Reset on each draw, so once the box gains focus or text the icon returns to the left and
        // taps are tested from x 0.
        offset = 0;
        if (icon != null && !isFocused() && length() == 0) {
            float hintWidth = getHint() == null ? 0 : getPaint().measureText(getHint().toString());
            float bodyWidth = icon.getIntrinsicWidth() + getCompoundDrawablePadding() + hintWidth;
            // Half the free content width: a 600px box with 20px padding each side and a 200px
            // icon-plus-hint body gives (600-40-200)/2 = 180.
            offset = (getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2;
            canvas.translate(offset, 0);
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable icon = getCompoundDrawables()[0];
        if (listener != null && icon != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= offset && event.getX() <= offset + getTotalPaddingLeft()) {
            listener.onSearchClick(this);
        }
        return super.onTouchEvent(event);
    }
}
