/*
 * Reads and updates the read flag of stored chat messages for one session, using the table that
 * IMessageSqlManager creates. Each call opens the database, runs one statement and closes it.
 */
package com.telvemex.pro.storage;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * 会话: 每个会话的未读消息数, 来自消息表
 */
public class ConversationSqlManager {

    private static final ConversationSqlManager sInstance = new ConversationSqlManager();

    public static ConversationSqlManager getInstance() {
        return sInstance;
    }

    public int getUnreadBySession(String sessionId) {
        try (SQLiteDatabase db = IMessageSqlManager.openDatabase()) {
            // Counts the session's rows with is_read 0, a value insertIMessage sets only for
            // received messages. For example, two unread received messages plus five sent ones
            // give 2.
            return (int) DatabaseUtils.queryNumEntries(db, "im_message", "sid=? AND is_read=0", new String[]{sessionId});
        }
    }

    /**
     * 打开会话后, 其中的消息都已读
     */
    public void setChattingSessionRead(String sessionId) {
        ContentValues values = new ContentValues();
        // Every row of the session is marked, sent ones included, so getUnreadBySession returns 0
        // for it afterwards.
        values.put("is_read", 1);
        try (SQLiteDatabase db = IMessageSqlManager.openDatabase()) {
            db.update("im_message", values, "sid=?", new String[]{sessionId});
        }
    }
}
