package com.telvemex.pro.storage;

/**
 * 消息表有变化时的回调
 */
public interface OnMessageChange {

    /**
     * Called after a message is inserted, with the id of the session it belongs to.
     */
    void onChanged(String sessionId);
}
