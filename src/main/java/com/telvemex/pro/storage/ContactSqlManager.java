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
}
