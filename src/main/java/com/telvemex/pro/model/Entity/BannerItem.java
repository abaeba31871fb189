/*
 * Holds a banner's image address and title in public fields, which are also exposed through
 * getters and setters.
 */
package com.telvemex.pro.model.Entity;

/**
 * 轮播图: 图片地址和标题
 */
public class BannerItem {
    public String img_Url;
    public String title;

    public String getImg_Url() {
        return img_Url;
    }

    public void setImg_Url(String img_Url) {
        this.img_Url = img_Url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
