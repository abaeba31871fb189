/*
 * Declares one query that reports whether a list view is at its top.
 */
package com.telvemex.pro.ui.chatting.base;

public interface OnListViewTopListener {
	public boolean getIsListViewToTop();
}
