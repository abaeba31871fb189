/*
 * Maps an SDK chat message's type and direction to a chat row type id, and maps a message type to
 * a fixed integer. Both methods are static and keep no state.
 */
package com.telvemex.pro.ui.chatting;

import com.telvemex.pro.ui.chatting.model.ChattingRowType;
import com.yuntongxun.ecsdk.ECMessage;

public class ChattingsRowUtils {

	/**
	 * Each listed type returns its RECEIVE row, or its TRANSMIT row for any other direction. FILE
	 * and VIDEO share the file rows, and unlisted types return -1. The message must not be null,
	 * because getType() is called on it directly.
	 */
	public static Integer getMessageRowType(ECMessage message) {

		ECMessage.Type msgType = message.getType();
		ECMessage.Direction msgDir = message.getDirection();
		if (msgType == ECMessage.Type.TXT) {
			if (msgDir == ECMessage.Direction.RECEIVE) {
				return ChattingRowType.DESCRIPTION_ROW_RECEIVED.getId();
			} else {
				return ChattingRowType.DESCRIPTION_ROW_TRANSMIT.getId();
			}
		} else if (msgType == ECMessage.Type.VOICE) {
			if (msgDir == ECMessage.Direction.RECEIVE) {
				return ChattingRowType.VOICE_ROW_RECEIVED.getId();
			} else {
				return ChattingRowType.VOICE_ROW_TRANSMIT.getId();
			}
		} else if (msgType == ECMessage.Type.FILE || msgType == ECMessage.Type.VIDEO) {
			if (msgDir == ECMessage.Direction.RECEIVE) {
				return ChattingRowType.FILE_ROW_RECEIVED.getId();
			} else {
				return ChattingRowType.FILE_ROW_TRANSMIT.getId();
			}
		} else if (msgType == ECMessage.Type.IMAGE) {
			if (msgDir == ECMessage.Direction.RECEIVE) {
				return ChattingRowType.IMAGE_ROW_RECEIVED.getId();
			} else {
				return ChattingRowType.IMAGE_ROW_TRANSMIT.getId();
			}
		} else if (msgType == ECMessage.Type.LOCATION) {
			if (msgDir == ECMessage.Direction.RECEIVE) {
				return ChattingRowType.LOCATION_ROW_RECEIVED.getId();
			} else {
				return ChattingRowType.LOCATION_ROW_TRANSMIT.getId();
			}
		}
		return -1;
	}

	/**
	 * The result starts at 2000, so TXT and any unlisted type both return 2000. FILE and VIDEO
	 * both give 1024.
	 */
	public static int getChattingMessageType(ECMessage.Type type) {
		int messageType = 2000;
		if (type == ECMessage.Type.TXT) {
			messageType = 2000;
		} else if (type == ECMessage.Type.VOICE) {
			messageType = 60;
		} else if (type == ECMessage.Type.FILE) {
			messageType = 1024;
		} else if (type == ECMessage.Type.IMAGE) {
			messageType = 200;
		} else if (type == ECMessage.Type.VIDEO) {
			messageType = 1024;
		} else if (type == ECMessage.Type.LOCATION) {
			messageType = 2200;
		}
		return messageType;
	}
}
