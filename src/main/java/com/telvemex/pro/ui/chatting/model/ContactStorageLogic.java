package com.telvemex.pro.ui.chatting.model;

/**
 * 类描述：联系人逻辑操作类
 */
public class ContactStorageLogic {
}
