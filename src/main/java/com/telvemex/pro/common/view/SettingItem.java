/*
 * Builds a horizontal row in code: a TextView that takes the remaining width, then a
 * CheckedTextView on the right. The title text and the check-mark drawable both come from the
 * layout's attributes, and toggle and isChecked pass through to the CheckedTextView.
 */
package com.telvemex.pro.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 设置项: 标题(布局中的android:text) + 右侧开关
 */
public class SettingItem extends LinearLayout {

    private TextView mTitle;
    private CheckedTextView mCheckedTextView;

    public SettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // Attributes are read by index in array order: 0 is android:text and 1 is
        // listChoiceIndicatorMultiple, used as the check mark; a missing one reads as null.
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.text, android.R.attr.listChoiceIndicatorMultiple});
        mTitle = new TextView(context);
        mTitle.setText(a.getText(0));
        // Zero width with weight 1 lets the title fill the space left by the switch.
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mCheckedTextView = new CheckedTextView(context);
        mCheckedTextView.setCheckMarkDrawable(a.getDrawable(1));
        addView(mCheckedTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Returns the TypedArray for reuse; it must come after the last read from it.
        a.recycle();
    }

    public CheckedTextView getCheckedTextView() {
        return mCheckedTextView;
    }

    public void setTitleText(String title) {
        mTitle.setText(title);
    }

    public void toggle() {
        mCheckedTextView.toggle();
    }

    public boolean isChecked() {
        return mCheckedTextView.isChecked();
    }
}
