package com.telvemex.pro.common.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 轮播图切换动画的演示对话框. 只有HomeFragment.showSelectDialog打开它, 而那个方法没有调用者, 所以只有调用到的成员.
 */
public class BannerDialog extends Dialog {

    public BannerDialog(Context context) {
        super(context);
    }

    public BannerDialog transformerClass(Class<?> transformerClass) {
        return this;
    }
}
