// Stand-in for FlycoDialog's MaterialDialog (not served): a centred Dialog with a title, a message and 1-3 right-aligned buttons whose taps go to the OnBtnClickL listeners.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.widget.internal.BaseAlertDialog;

public class MaterialDialog extends BaseAlertDialog<MaterialDialog> {

    private String mTitle = "提示";
    private String mContent = "";

    private LinearLayout mRoot;
    private TextView mTitleView;
    private TextView mContentView;
    private LinearLayout mButtonBar;

    public MaterialDialog(Context context) {
        super(context);
    }

    public MaterialDialog title(String title) { mTitle = title; return this; }
    public MaterialDialog content(String content) { mContent = content; return this; }

    @Override
    public View onCreateView() {
        int pad = (int) dp(20);
        mRoot = new LinearLayout(mContext);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(2));
        mRoot.setBackground(bg);
        mTitleView = new TextView(mContext);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleView.setTextColor(Color.parseColor("#DE000000"));
        mTitleView.setPadding(pad, pad, pad, 0);
        mRoot.addView(mTitleView);
        mContentView = new TextView(mContext);
        mContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mContentView.setTextColor(Color.parseColor("#8A000000"));
        mContentView.setPadding(pad, pad, pad, pad);
        mRoot.addView(mContentView);
        mButtonBar = new LinearLayout(mContext);
        mButtonBar.setOrientation(LinearLayout.HORIZONTAL);
        mButtonBar.setGravity(Gravity.END);
        mButtonBar.setPadding(pad / 2, 0, pad / 2, pad / 2);
        mRoot.addView(mButtonBar);
        return mRoot;
    }

    @Override
    public void setUiBeforShow() {
        mTitleView.setText(mTitle);
        mContentView.setText(mContent);
        mButtonBar.removeAllViews();
        for (int i = 0; i < mBtnNum; i++) {
            mButtonBar.addView(makeButton(i));
        }
    }

    @Override
    protected TextView makeButton(int index) {
        TextView button = super.makeButton(index);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(Color.parseColor("#FF009688"));
        int pad = (int) dp(12);
        button.setPadding(pad, pad, pad, pad);
        return button;
    }
}
