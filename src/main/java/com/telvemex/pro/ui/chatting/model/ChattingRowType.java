/*
 * Lists chat row kinds as received and sent pairs for text, voice, file, image and location. Each
 * kind has a fixed id from 0 to 9 that a list adapter uses as its view type, so the ids must stay
 * unique and start at zero.
 */
package com.telvemex.pro.ui.chatting.model;

/**
 * 聊天行的类型: 收到的和发出的各一种, getId()是列表的view type
 */
public enum ChattingRowType {

    DESCRIPTION_ROW_RECEIVED(0),
    DESCRIPTION_ROW_TRANSMIT(1),
    VOICE_ROW_RECEIVED(2),
    VOICE_ROW_TRANSMIT(3),
    FILE_ROW_RECEIVED(4),
    FILE_ROW_TRANSMIT(5),
    IMAGE_ROW_RECEIVED(6),
    IMAGE_ROW_TRANSMIT(7),
    LOCATION_ROW_RECEIVED(8),
    LOCATION_ROW_TRANSMIT(9);

    private final int mId;

    ChattingRowType(int id) {
        mId = id;
    }

    public Integer getId() {
        return mId;
    }
}
