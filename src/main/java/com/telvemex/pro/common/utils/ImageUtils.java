/*
 * Wraps an activity to launch the system crop screen on a picture, with aspectX and aspectY both 1
 * so the crop is square.
 */
package com.telvemex.pro.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 头像裁剪: 结果写入getTempUri(), 以请求码5004返回
 */
public class ImageUtils {

    /**
     * 拍照图片的路径
     */
    public String PICPATH;
    private final Activity mActivity;

    public ImageUtils(Activity activity) {
        mActivity = activity;
    }

    public void crop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
        mActivity.startActivityForResult(intent, 5004);
    }

    public Uri getTempUri() {
        // Each call builds the same path, so each crop overwrites the previous crop.jpg.
        return Uri.fromFile(new File(SdManager.getInstance().getTempPath(), "crop.jpg"));
    }
}
