/*
 * Holds the locally saved login identity: an id, a user name and a name. All three fields are
 * private and are reached only through their getters and setters.
 */
package com.telvemex.pro.model.Table;

/**
 * 本地保存的登录信息
 */
public class UserInfo {
    private String id;
    private String userName;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
