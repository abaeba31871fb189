/*
 * Data holder for one video, used for lists, favourites and the detail page. Every value is a
 * public String, including the length fields.
 */
package com.telvemex.pro.model.Entity;

/**
 * 视频: 列表、收藏和视频详情的数据
 */
public class VideoItem {
    public String date;
    public String id;
    public String category;
    public String img_url;
    public String instructions;
    public String long_time;
    public String len;
    public String url;
    public String title;
    public String times;

    /**
     * Only id, title, url and img_url have accessors. url can be set but has no getter, so readers
     * use the public field.
     */
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
