/*
 * Two-button dialog. onCreateView inflates the layout, keeps it in mView and wires the left button
 * to report true and the right button false, each closing the dialog first. The text setters store
 * a value and refresh the views through setUiBeforShow, so they can be called before or after the
 * view exists. A null value leaves the layout's text unchanged.
 */
package com.telvemex.pro.common.extra;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.telvemex.pro.R;
import com.telvemex.pro.interfacer.onItemClickListener;

/**
 * 两个按钮的提示框: 左按钮回调true, 右按钮回调false; 文字默认为注册后的提示, 可用setTitle、setContent、setLeftText、setRightText改
 */
public class CustomBaseDialog extends BaseDialog<CustomBaseDialog> {

    private onItemClickListener mOnItemClickListener;
    private View mView;
    private String mTitle;
    private String mContent;
    private String mLeftText;
    private String mRightText;

    public CustomBaseDialog(Context context) {
        super(context);
    }

    public void setmOnItemClickListener(onItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setTitle(String title) {
        mTitle = title;
        // Before onCreateView, mView is null, so this only updates the field.
        setUiBeforShow();
    }

    public void setContent(String content) {
        mContent = content;
        setUiBeforShow();
    }

    public void setLeftText(String text) {
        mLeftText = text;
        setUiBeforShow();
    }

    public void setRightText(String text) {
        mRightText = text;
        setUiBeforShow();
    }

    @Override
    public View onCreateView() {
        View view = mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_custom_base, null);
        view.findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(true);
            }
        });
        view.findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(false);
            }
        });
        return view;
    }

    @Override
    public void setUiBeforShow() {
        setText(R.id.tv_title, mTitle);
        setText(R.id.tv_content, mContent);
        setText(R.id.tv_left, mLeftText);
        setText(R.id.tv_right, mRightText);
    }

    private void setText(int id, String text) {
        // Skips when the view is not built yet or the text is null, so unset texts keep the
        // layout's defaults.
        if (mView != null && text != null) {
            ((TextView) mView.findViewById(id)).setText(text);
        }
    }

    private void onItemClick(boolean item) {
        // The dialog closes before the listener runs; a click with no listener only closes it.
        dismiss();
        if (mOnItemClickListener != null) {
            mOnItemClickListener.click(item);
        }
    }
}
