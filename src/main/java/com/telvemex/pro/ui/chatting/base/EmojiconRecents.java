/*
 * Declares one callback that takes a Context and an Emojicon to add.
 */
package com.telvemex.pro.ui.chatting.base;

import android.content.Context;

import com.telvemex.pro.ui.chatting.base.emoji.Emojicon;

public interface EmojiconRecents {
	void addRecentEmoji(Context context, Emojicon emojicon);
}
