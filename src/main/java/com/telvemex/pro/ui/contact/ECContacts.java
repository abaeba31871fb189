/*
 * Wraps a ClientUser. getContactid reads that user's id, so setClientUser must be called first.
 */
package com.telvemex.pro.ui.contact;

import com.telvemex.pro.core.ClientUser;

/**
 * 联系人
 */
public class ECContacts {

    private ClientUser mClientUser;

    public void setClientUser(ClientUser user) {
        mClientUser = user;
    }

    public String getContactid() {
        return mClientUser.getUserId();
    }
}
