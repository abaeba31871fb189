// Stand-in for FlycoDialog's NormalDialog (not served): a centred Dialog with a title, a message and 1-3 buttons whose taps go to the OnBtnClickL listeners.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.widget.internal.BaseAlertDialog;

public class NormalDialog extends BaseAlertDialog<NormalDialog> {

    /** Centred title and message (the default style has them left-aligned). */
    public static final int STYLE_TWO = 1;

    private CharSequence mTitle = "提示";
    private boolean mTitleShow = true;
    private float mTitleTextSize = 20f;
    private String mContent = "";
    private int mContentGravity = -1;
    private int mContentTextColor = Color.parseColor("#383838");
    private int mBgColor = Color.WHITE;
    private float mCornerRadius = 3f;
    private int mDividerColor = Color.parseColor("#DCDCDC");
    private int mStyle;
    private float[] mBtnTextSizes = new float[0];
    private int[] mBtnTextColors = new int[0];
    private int mBtnPressColor = Color.parseColor("#E3E3E3");

    private LinearLayout mRoot;
    private TextView mTitleView;
    private TextView mContentView;
    private View mDivider;
    private LinearLayout mButtonBar;

    public NormalDialog(Context context) {
        super(context);
    }

    public NormalDialog isTitleShow(boolean show) { mTitleShow = show; return this; }
    public NormalDialog titleTextSize(float sp) { mTitleTextSize = sp; return this; }
    public NormalDialog content(String content) { mContent = content; return this; }
    public NormalDialog contentGravity(int gravity) { mContentGravity = gravity; return this; }
    public NormalDialog contentTextColor(int color) { mContentTextColor = color; return this; }
    public NormalDialog bgColor(int color) { mBgColor = color; return this; }
    /** Corner radius in dp. */
    public NormalDialog cornerRadius(float dp) { mCornerRadius = dp; return this; }
    public NormalDialog dividerColor(int color) { mDividerColor = color; return this; }
    public NormalDialog style(int style) { mStyle = style; return this; }
    /** Button text sizes in sp, left to right. */
    public NormalDialog btnTextSize(float... sizes) { mBtnTextSizes = sizes; return this; }
    public NormalDialog btnTextColor(int... colors) { mBtnTextColors = colors; return this; }
    public NormalDialog btnPressColor(int color) { mBtnPressColor = color; return this; }

    /** Sets the title text; also works while the dialog is showing. */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        mTitle = title;
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    @Override
    public View onCreateView() {
        mRoot = new LinearLayout(mContext);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mTitleView = new TextView(mContext);
        mTitleView.setTextColor(Color.parseColor("#222222"));
        int pad = (int) dp(18);
        mTitleView.setPadding(pad, pad, pad, 0);
        mRoot.addView(mTitleView);
        mContentView = new TextView(mContext);
        mContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mContentView.setPadding(pad, pad, pad, pad);
        mContentView.setMinHeight((int) dp(60));
        mRoot.addView(mContentView);
        mDivider = new View(mContext);
        mRoot.addView(mDivider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        mButtonBar = new LinearLayout(mContext);
        mButtonBar.setOrientation(LinearLayout.HORIZONTAL);
        mRoot.addView(mButtonBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) dp(45)));
        return mRoot;
    }

    @Override
    public void setUiBeforShow() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(mBgColor);
        bg.setCornerRadius(dp(mCornerRadius));
        mRoot.setBackground(bg);

        int gravity = mStyle == STYLE_TWO ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.START;
        mTitleView.setVisibility(mTitleShow ? View.VISIBLE : View.GONE);
        mTitleView.setText(mTitle);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleTextSize);
        mTitleView.setGravity(gravity);
        mContentView.setText(mContent);
        mContentView.setTextColor(mContentTextColor);
        mContentView.setGravity(mContentGravity != -1 ? mContentGravity : gravity);
        mDivider.setBackgroundColor(mDividerColor);

        mButtonBar.removeAllViews();
        for (int i = 0; i < mBtnNum; i++) {
            if (i > 0) {
                View line = new View(mContext);
                line.setBackgroundColor(mDividerColor);
                mButtonBar.addView(line, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            mButtonBar.addView(makeButton(i), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    @Override
    protected TextView makeButton(int index) {
        TextView button = super.makeButton(index);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, index < mBtnTextSizes.length ? mBtnTextSizes[index] : 15f);
        button.setTextColor(index < mBtnTextColors.length ? mBtnTextColors[index] : Color.parseColor("#8a000000"));
        StateListDrawable press = new StateListDrawable();
        press.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(mBtnPressColor));
        press.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
        button.setBackground(press);
        return button;
    }
}
