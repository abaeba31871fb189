/*
 * Holds the TextView of a system-message chat row for a given chat type.
 */
package com.telvemex.pro.ui.chatting.holder;

import android.widget.TextView;

public class SystemViewHolder extends BaseHolder {
    public SystemViewHolder(int chatType) {
        super(chatType);
    }
    

    public TextView mSystemView;
}
