/*
 * Base for chat row holders; it only keeps the row type passed to its constructor in type.
 */
package com.telvemex.pro.ui.chatting.holder;

/**
 * 聊天行的ViewHolder基类
 */
public class BaseHolder {

    protected int type;

    public BaseHolder(int chatType) {
        type = chatType;
    }
}
