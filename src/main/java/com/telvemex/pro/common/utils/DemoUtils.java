/*
 * Copies a picture picked from the gallery into a local folder, decodes an image file scaled down
 * by a power of two, and strips non-digit characters from a phone number. The three helpers share
 * no state.
 */
package com.telvemex.pro.common.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片选取的工具
 */
public class DemoUtils {

    /**
     * 相册返回的图片复制到dir下, 返回其路径; 没有图片时返回null
     */
    public static String resolvePhotoFromIntent(Context ctx, Intent data, String dir) {
        if (data == null || data.getData() == null) {
            return null;
        }
        // Creates dir and any missing parents; the result is ignored, so a folder that cannot be
        // made shows up as an exception from FileOutputStream, which returns null below.
        new File(dir).mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (InputStream in = ctx.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            LogUtil.e("DemoUtils", "resolvePhotoFromIntent " + e);
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * 读取图片, 缩小到边长不超过800
     */
    public static Bitmap getSuitableBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side divided by it is 800 or less: 3000x2000
        // gives 3000, then 1500, then 750, so inSampleSize is 4. If the bounds could not be read,
        // outWidth is -1 and the loop never runs.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 800) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 去掉号码中的非数字字符
     */
    public static String filterUnNumber(String str) {
        // "138-1234 5678" becomes "13812345678".
        return str == null ? null : str.replaceAll("[^0-9]", "");
    }
}
