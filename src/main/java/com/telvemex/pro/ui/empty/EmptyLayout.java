/*
 * A single TextView that shows a list's empty state. setErrorType picks the loading, network-error
 * or no-data text, or hides the view. Taps reach the listener set through
 * setOnLayoutClickListener, and setErrorType leaves the view clickable only in the network-error
 * state, so a tap there can trigger a retry.
 */
package com.telvemex.pro.ui.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 列表的空状态: 网络错误(点击重试)、加载中、无数据、隐藏
 */
public class EmptyLayout extends TextView {

    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NODATA = 3;
    public static final int HIDE_LAYOUT = 4;

    private int mNodataType;
    private View.OnClickListener mListener;

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // setOnClickListener also makes the view clickable until setErrorType first runs.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(v);
                }
            }
        });
    }

    public void setOnLayoutClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    /** 无数据时的提示: 8 评定表, 10 消息, 其他 内容 */
    public void setmNodataType(int type) {
        mNodataType = type;
    }

    public void setErrorType(int type) {
        // Any value except HIDE_LAYOUT makes the view visible; an unknown type keeps the current
        // text.
        setVisibility(type == HIDE_LAYOUT ? GONE : VISIBLE);
        setClickable(type == NETWORK_ERROR);
        if (type == NETWORK_ERROR) {
            setText("网络错误, 点击重试");
        } else if (type == NETWORK_LOADING) {
            setText("加载中...");
        } else if (type == NODATA) {
            // mNodataType is read at call time, so set it first. Example: type 8 gives 暂无评定表, type
            // 10 gives 暂无消息, anything else gives 暂无内容.
            setText(mNodataType == 8 ? "暂无评定表" : mNodataType == 10 ? "暂无消息" : "暂无内容");
        }
    }
}
