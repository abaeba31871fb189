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

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;

public class MaterialDialog extends BaseDialog<MaterialDialog> {

    private static final String[] DEFAULT_TEXTS = {"取消", "确定", "继续"};

    private String mTitle = "提示";
    private String mContent = "";
    private int mBtnNum = 2;
    private String[] mBtnTexts = new String[0];
    private final OnBtnClickL[] mListeners = new OnBtnClickL[3];

    private LinearLayout mRoot;
    private TextView mTitleView;
    private TextView mContentView;
    private LinearLayout mButtonBar;

    public MaterialDialog(Context context) {
        super(context);
    }

    public MaterialDialog title(String title) { mTitle = title; return this; }
    public MaterialDialog content(String content) { mContent = content; return this; }
    /** 1 to 3 buttons, left to right. */
    public MaterialDialog btnNum(int num) { mBtnNum = Math.max(1, Math.min(3, num)); return this; }
    public MaterialDialog btnText(String... texts) { mBtnTexts = texts; return this; }

    /** Listeners for the buttons, left to right; a button without one just closes the dialog. */
    public void setOnBtnClickL(OnBtnClickL... listeners) {
        for (int i = 0; i < mListeners.length; i++) {
            mListeners[i] = listeners != null && i < listeners.length ? listeners[i] : null;
        }
    }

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

    private TextView makeButton(final int index) {
        TextView button = new TextView(mContext);
        button.setText(index < mBtnTexts.length ? mBtnTexts[index]
                : (mBtnNum == 1 ? DEFAULT_TEXTS[1] : DEFAULT_TEXTS[index]));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(Color.parseColor("#FF009688"));
        int pad = (int) dp(12);
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListeners[index] != null) {
                    mListeners[index].onBtnClick();
                } else {
                    dismiss();
                }
            }
        });
        return button;
    }
}
