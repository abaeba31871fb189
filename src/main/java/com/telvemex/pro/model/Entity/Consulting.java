/*
 * Holds one consulting topic in public fields, every value as text; only id and title have
 * getters.
 */
package com.telvemex.pro.model.Entity;

/**
 * 首页的咨询话题
 */
public class Consulting {
    public String id;
    public String title;
    public String question;
    public String describe;
    public String chat;
    public String category;
    public String modify_date;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
