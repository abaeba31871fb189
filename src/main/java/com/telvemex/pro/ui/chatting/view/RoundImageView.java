/*
 * Adds nothing to CircleImageView; it draws the same centred circle under a second class name.
 */
package com.telvemex.pro.ui.chatting.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形显示的ImageView, 同CircleImageView
 */
public class RoundImageView extends CircleImageView {

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
