/*
 * Data holder for one system notice; every field is a public String and only id has a getter.
 */
package com.telvemex.pro.model.Entity;

/**
 * 系统通知
 */
public class NoticeEntity {
    public String id;
    public String title;
    public String content;
    public String date;
    public String pat_id;

    public String getId() {
        return id;
    }
}
