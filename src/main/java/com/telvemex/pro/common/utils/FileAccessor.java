/*
 * Locates image files in the app's external files directory: a fixed folder for gallery copies,
 * and a fresh timestamp-named file in the photo folder for camera output.
 */
package com.telvemex.pro.common.utils;

import android.os.Environment;

import com.telvemex.pro.app.ECApplication;

import java.io.File;

/**
 * 图片文件的存放位置
 */
public class FileAccessor {

    /**
     * 相册选取的图片
     */
    public static final String IMESSAGE_IMAGE =
            new File(ECApplication.getContext().getExternalFilesDir(null), "image").getAbsolutePath();

    public static boolean isExistExternalStore() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 拍照的输出文件
     */
    public static File getTackPicFilePath() {
        File dir = new File(ECApplication.getContext().getExternalFilesDir(null), "photo");
        // Run on every call, so the folder exists before the camera writes.
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + ".jpg");
    }
}
