/*
 * Lazily creates a shared instance whose getTempPath returns the temp folder under the app's cache
 * directory. The folder is created on every call, so callers can write into it at once.
 */
package com.telvemex.pro.common.utils;

import com.telvemex.pro.app.ECApplication;

import java.io.File;

/**
 * 临时文件目录
 */
public class SdManager {

    private static SdManager sInstance;

    public static synchronized SdManager getInstance() {
        if (sInstance == null) {
            sInstance = new SdManager();
        }
        return sInstance;
    }

    public String getTempPath() {
        File dir = new File(ECApplication.getContext().getCacheDir(), "temp");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
