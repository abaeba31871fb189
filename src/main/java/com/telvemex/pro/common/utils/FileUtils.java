/*
 * Lazily creates a shared instance that names the avatar file, logo.jpg, inside the temp folder
 * SdManager makes under the cache directory.
 */
package com.telvemex.pro.common.utils;

import java.io.File;

/**
 * 头像文件
 */
public class FileUtils {

    private static FileUtils sInstance;

    public static synchronized FileUtils getInstance() {
        if (sInstance == null) {
            sInstance = new FileUtils();
        }
        return sInstance;
    }

    public File getLogoPath() {
        return new File(SdManager.getInstance().getTempPath(), "logo.jpg");
    }
}
