package com.telvemex.pro.common.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 网络图片显示
 */
public class BitmapsUtils {

    private static BitmapsUtils sInstance;

    public static synchronized BitmapsUtils getInstance() {
        if (sInstance == null) {
            sInstance = new BitmapsUtils();
        }
        return sInstance;
    }

    /**
     * 在view中显示url的图片
     */
    public void display(ImageView view, String url) {
        Glide.with(view.getContext()).load(url).into(view);
    }
}
