/*
 * Image helper: a lazily created shared instance loads URLs into ImageViews with Glide, and a
 * static method decodes a local file at reduced size.
 */
package com.telvemex.pro.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 网络图片显示
 */
public class BitmapsUtils {

    private static BitmapsUtils sInstance;

    /**
     * Synchronized so that two threads cannot create two instances.
     */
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

    /**
     * 读取本地图片, 缩小到边长不超过1000
     */
    public static Bitmap revitionImageSize(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = new FileInputStream(path)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits within 1000. For example, 4000x3000
        // goes 1, 2, 4 and is decoded at 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1000) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // The file is opened again because the bounds pass has already read the first stream.
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
