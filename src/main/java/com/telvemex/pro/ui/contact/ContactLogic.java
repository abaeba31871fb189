/*
 * Supplies contact lists: initContacts returns a new empty list, and converContacts returns the
 * very list it is given, unchanged.
 */
package com.telvemex.pro.ui.contact;

import java.util.ArrayList;

/**
 * 联系人逻辑
 */
public class ContactLogic {

    /**
     * 注册后的初始联系人: 患者的联系人是问诊过的医生, 刚注册时还没有
     */
    public static ArrayList<ECContacts> initContacts() {
        return new ArrayList<ECContacts>();
    }

    /**
     * 转为存入联系人表的形式
     */
    public static ArrayList<ECContacts> converContacts(ArrayList<ECContacts> contacts) {
        return contacts;
    }
}
