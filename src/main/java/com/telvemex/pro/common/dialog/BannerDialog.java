/*
 * A plain Dialog whose transformerClass method returns the same dialog, so calls can chain.
 */
package com.telvemex.pro.common.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 轮播图切换动画的演示对话框
 */
public class BannerDialog extends Dialog {

    public BannerDialog(Context context) {
        super(context);
    }

    public BannerDialog transformerClass(Class<?> transformerClass) {
        return this;
    }
}
