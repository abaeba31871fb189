/*
 * Declares one no-argument callback for refreshing an adapter's data.
 */
package com.telvemex.pro.ui.chatting.base;

public interface OnRefreshAdapterDataListener {

	public void refreshData();
}
