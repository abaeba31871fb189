package com.telvemex.pro.ui.contact;

/**
 * 联系人
 */
public class ECContacts {
}
