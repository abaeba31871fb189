/*
 * Inflates the top_bar layout into itself and keeps references to its left and right image
 * buttons, its title and its right-hand text. setTopBarToStatus makes the bar visible, shows or
 * hides each icon by resource id, sets the title and right text, and gives one click listener to
 * both buttons and the right text, so the listener must tell them apart by view. The shorter
 * overload passes null for every text but the title, which hides the right text.
 */
package com.telvemex.pro.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvemex.pro.R;

/**
 * 界面顶部的标题栏: 左按钮、标题、右文字、右按钮
 */
public class TopBarView extends LinearLayout {

    private ImageButton mLeftButton;
    private TextView mMiddleButton;
    private TextView mRightText;
    private ImageButton mRightButton;

    public TopBarView(Context context) {
        super(context);
        // Attaching to this view adds the layout's views as children of the bar, which is why the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.top_bar, this, true);
        mLeftButton = (ImageButton) findViewById(R.id.btn_left);
        mMiddleButton = (TextView) findViewById(R.id.btn_middle);
        mRightText = (TextView) findViewById(R.id.text_right);
        mRightButton = (ImageButton) findViewById(R.id.btn_right);
    }

    /**
     * @param type     标题栏样式, 目前只有1
     * @param leftResId  左按钮图标, -1不显示
     * @param rightResId 右按钮图标, -1不显示
     * @param leftText   未使用
     * @param rightText  右侧文字, null不显示
     * @param title      标题
     * @param subTitle   未使用
     */
    public void setTopBarToStatus(int type, int leftResId, int rightResId, String leftText, String rightText,
                                  String title, String subTitle, View.OnClickListener l) {
        setVisibility(VISIBLE);
        setIcon(mLeftButton, leftResId, l);
        setIcon(mRightButton, rightResId, l);
        mMiddleButton.setText(title);
        // Only null hides the text; an empty string leaves the view visible with no text.
        mRightText.setVisibility(rightText == null ? GONE : VISIBLE);
        mRightText.setText(rightText);
        mRightText.setOnClickListener(l);
    }

    public void setTopBarToStatus(int type, int leftResId, int rightResId, String title, View.OnClickListener l) {
        setTopBarToStatus(type, leftResId, rightResId, null, null, title, null, l);
    }

    private void setIcon(ImageButton button, int resId, View.OnClickListener l) {
        // With -1 the button is hidden and setImageResource is skipped, but the listener is still
        // attached.
        button.setVisibility(resId == -1 ? GONE : VISIBLE);
        if (resId != -1) {
            button.setImageResource(resId);
        }
        button.setOnClickListener(l);
    }

    public View getLeftButton() {
        return mLeftButton;
    }

    public View getRightButton() {
        return mRightButton;
    }

    public TextView getRightText() {
        return mRightText;
    }

    public View getmMiddleButton() {
        return mMiddleButton;
    }
}
