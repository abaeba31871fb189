package com.telvemex.pro.ui.chatting.model;

/**
 * 最新会话列表的Item对象
 */
public class ConversationItem {

    /*消息时间*/
    public CharSequence mTimeDescribe;

    /*用户名称*/
    public CharSequence mUsername;

}
