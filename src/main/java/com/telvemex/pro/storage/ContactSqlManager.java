/*
 * Keeps contacts in a static in-memory list shared by the whole process. Both methods are
 * synchronized on the class, so concurrent inserts do not interleave.
 */
package com.telvemex.pro.storage;

import com.telvemex.pro.ui.contact.ECContacts;

import java.util.ArrayList;

/**
 * 联系人表
 */
public class ContactSqlManager {

    private static final ArrayList<ECContacts> sContacts = new ArrayList<ECContacts>();

    public static synchronized void insertContacts(ArrayList<ECContacts> contacts) {
        sContacts.addAll(contacts);
    }

    /**
     * 存一个联系人; replace时先去掉同一id的旧联系人
     */
    public static synchronized void insertContact(ECContacts contact, boolean replace) {
        // The loop walks backwards so that removing index i does not shift entries still to be
        // checked. With replace false the condition fails at once and nothing is removed.
        for (int i = sContacts.size() - 1; replace && i >= 0; i--) {
            if (contact.getContactid().equals(sContacts.get(i).getContactid())) {
                sContacts.remove(i);
            }
        }
        sContacts.add(contact);
    }
}
