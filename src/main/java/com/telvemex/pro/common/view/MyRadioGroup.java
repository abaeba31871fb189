/*
 * Keeps one RadioButton checked among all buttons anywhere inside this layout, however deeply
 * nested. After inflation it walks the view tree and registers itself as each button's
 * checked-change listener. When a button turns on, it walks the tree again, unchecking every other
 * button, then reports that button's id to its own listener. Buttons added after inflation are not
 * bound.
 */
package com.telvemex.pro.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选组: 与RadioGroup相同, 但单选按钮可以放在嵌套的布局里
 */
public class MyRadioGroup extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    private OnCheckedChangeListener mListener;

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding has to wait until inflation has added the children.
        bind(this);
    }

    private void bind(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(this);
            } else if (child instanceof ViewGroup) {
                // A nested layout is searched in turn, so buttons at any depth are found.
                bind((ViewGroup) child);
            }
        }
    }

    private void uncheckOthers(ViewGroup group, View checked) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton && child != checked) {
                ((RadioButton) child).setChecked(false);
            } else if (child instanceof ViewGroup) {
                uncheckOthers((ViewGroup) child, checked);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Unchecking the other buttons calls this again with isChecked false; this guard ignores
        // those calls, so there is no recursion and the listener fires once per selection.
        if (isChecked) {
            uncheckOthers(this, button);
            if (mListener != null) {
                mListener.onCheckedChanged(this, button.getId());
            }
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }
}
