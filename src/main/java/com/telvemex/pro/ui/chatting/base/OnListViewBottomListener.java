/*
 * Declares one query that reports whether a list view is at its bottom.
 */
package com.telvemex.pro.ui.chatting.base;

public interface OnListViewBottomListener {
	public boolean getIsListViewToBottom();
}
