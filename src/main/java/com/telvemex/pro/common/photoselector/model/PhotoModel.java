/*
 * Holds the file path of one picked photo, set once at construction and read through
 * getOriginalPath.
 */
package com.telvemex.pro.common.photoselector.model;

/**
 * 选中的一张图片
 */
public class PhotoModel {

    private String originalPath;

    public PhotoModel(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
