/*
 * Holds one row of the profile and settings lists in public fields. Only item_type, headUrl, name,
 * account and age have getters, so item_id and icon_type are read from the fields directly.
 */
package com.telvemex.pro.model.Entity;

/**
 * 个人中心和设置列表的一行: item_type选布局, icon_type选图标
 */
public class CenterItem {
    public int item_type;
    public int item_id;
    public int icon_type;
    public String headUrl;
    public String name;
    public String account;
    public String age;

    public int getItem_type() {
        return item_type;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getName() {
        return name;
    }

    public String getAccount() {
        return account;
    }

    public String getAge() {
        return age;
    }
}
