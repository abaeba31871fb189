/*
 * Stores chat text messages in a local SQLite table and notifies registered observers when one is
 * added. openDatabase creates the table if needed and is shared with ConversationSqlManager in
 * this package; each caller closes the handle with try-with-resources. insertIMessage writes one
 * row and then calls each observer with the session id. queryIMessageList rebuilds a session's
 * text messages in insertion order.
 */
package com.telvemex.pro.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telvemex.pro.app.ECApplication;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECTextMessageBody;

import java.util.ArrayList;

/**
 * 消息表: 聊天的文本消息存在本地数据库, 有新消息时通知观察者
 */
public class IMessageSqlManager {

    /**
     * Shared by all callers. Register and unregister hold the class lock, while insertIMessage
     * iterates over a copy of the list.
     */
    private static final ArrayList<OnMessageChange> sObservers = new ArrayList<OnMessageChange>();

    /**
     * 打开本地数据库, 用完要关闭
     */
    static SQLiteDatabase openDatabase() {
        SQLiteDatabase db = ECApplication.getContext().openOrCreateDatabase("im_message.db", Context.MODE_PRIVATE, null);
        // Runs on every open, so the table exists before the first statement; IF NOT EXISTS makes
        // the repeat a no-op.
        db.execSQL("CREATE TABLE IF NOT EXISTS im_message (id INTEGER PRIMARY KEY AUTOINCREMENT, sid TEXT,"
                + " direction TEXT, text TEXT, is_read INTEGER)");
        return db;
    }

    public static synchronized void registerMsgObserver(OnMessageChange observer) {
        // Registering the same observer twice keeps a single entry, so it is notified once per
        // insert.
        if (!sObservers.contains(observer)) {
            sObservers.add(observer);
        }
    }

    public static synchronized void unregisterMsgObserver(OnMessageChange observer) {
        sObservers.remove(observer);
    }

    /**
     * 存一条文本消息, 收到的消息记为未读
     */
    public static void insertIMessage(ECMessage message) {
        ContentValues values = new ContentValues();
        values.put("sid", message.getSessionId());
        // The enum name is stored so that queryIMessageList can turn it back with
        // Direction.valueOf.
        values.put("direction", message.getDirection().name());
        // The body is cast to ECTextMessageBody, so only text messages can be stored. Any other
        // body type throws here, before anything is written.
        values.put("text", ((ECTextMessageBody) message.getBody()).getMessage());
        // Received messages start unread (0); sent ones are stored as read (1).
        values.put("is_read", message.getDirection() == ECMessage.Direction.RECEIVE ? 0 : 1);
        try (SQLiteDatabase db = openDatabase()) {
            db.insert("im_message", null, values);
        }
        // Iterating over a copy lets an observer unregister itself inside onChanged without
        // breaking this loop. Observers run on the caller's thread, after the row is written.
        for (OnMessageChange observer : new ArrayList<OnMessageChange>(sObservers)) {
            observer.onChanged(message.getSessionId());
        }
    }

    /**
     * 会话的全部消息, 先存的在前
     */
    public static ArrayList<ECMessage> queryIMessageList(String sessionId) {
        ArrayList<ECMessage> messages = new ArrayList<ECMessage>();
        try (SQLiteDatabase db = openDatabase();
             Cursor cursor = db.query("im_message", new String[]{"direction", "text"}, "sid=?",
                     new String[]{sessionId}, null, null, "id")) {
            while (cursor.moveToNext()) {
                ECMessage message = ECMessage.createECMessage(ECMessage.Type.TXT);
                message.setSessionId(sessionId);
                // Only direction and text are restored; every other field keeps the default of a
                // newly created text message.
                message.setDirection(ECMessage.Direction.valueOf(cursor.getString(0)));
                message.setBody(new ECTextMessageBody(cursor.getString(1)));
                messages.add(message);
            }
        }
        return messages;
    }
}
