/*
 * Formats the total byte size of a file or directory tree with two decimals in B, KB, MB or GB,
 * moving to the next unit at each power of 1024.
 */
package com.telvemex.pro.common.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件大小计算
 */
public class FileSizeUtil {

    private static final FileSizeUtil instance = new FileSizeUtil();

    public static FileSizeUtil getInstance() {
        return instance;
    }

    /** 文件或文件夹大小, 如 "95.30MB" */
    public String getAutoFileOrFilesSize(File file) {
        long size = getSize(file);
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1048576) {
            // 1536 bytes gives 1.50KB; sizes below 1024 print whole, as "512B".
            return df.format(size / 1024d) + "KB";
        } else if (size < 1073741824) {
            return df.format(size / 1048576d) + "MB";
        }
        return df.format(size / 1073741824d) + "GB";
    }

    /**
     * Recurses into any path whose listFiles() is non-null; a plain file, or a path that cannot be
     * listed, adds its length().
     */
    private long getSize(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File f : files) {
            size += getSize(f);
        }
        return size;
    }
}
