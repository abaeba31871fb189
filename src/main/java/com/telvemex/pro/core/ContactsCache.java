/*
 * Lazily creates a single shared instance under the class lock; its load method has an empty body.
 */
package com.telvemex.pro.core;

/**
 * 联系人缓存
 */
public class ContactsCache {

    private static ContactsCache sInstance;

    public static synchronized ContactsCache getInstance() {
        if (sInstance == null) {
            sInstance = new ContactsCache();
        }
        return sInstance;
    }

    /**
     * 登录后载入联系人; 联系人都在ContactSqlManager中, 没有另外要载入的
     */
    public void load() {
    }
}
