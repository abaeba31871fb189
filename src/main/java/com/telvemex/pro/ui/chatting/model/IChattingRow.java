package com.telvemex.pro.ui.chatting.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telvemex.pro.ui.chatting.holder.BaseHolder;
import com.yuntongxun.ecsdk.ECMessage;

/**
 * One chat row type: it builds its view, binds the message data and reports its view-type id.
 */
public interface IChattingRow {

    /**
     * 构造Im消息的View
     *
     * @param inflate
     * @param convertView
     * @return
     */
    View buildChatView(LayoutInflater inflate, View convertView);


    /**
     * 构造通用的图形模型基础数据
     * @param message
     * @param position
     * @param baseHolder
     * @param context
     */
    void buildChattingBaseData(Context context, BaseHolder baseHolder, ECMessage message, int position);

    /**
     * 获取消息类型
     *
     * @return
     */
    int getChatViewType();

}
