/*
 * Holds the logged-in user in a single static field; getClientUser returns null until
 * setClientUser is called.
 */
package com.telvemex.pro.common;

import com.telvemex.pro.core.ClientUser;

/**
 * 保存当前登录用户
 */
public class CCPAppManager {

    private static ClientUser mClientUser;

    public static ClientUser getClientUser() {
        return mClientUser;
    }

    public static void setClientUser(ClientUser user) {
        mClientUser = user;
    }
}
