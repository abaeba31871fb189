/*
 * Shows one chat conversation and sends text messages into it. onCreate derives the session id
 * from the recipients extra, loads that session's stored messages into mMessages, binds them to
 * ChattingAdapter and marks the session read. Typed text and medical-record ids picked in
 * MyMedicalActivity both go through sendText. Only a send that the SDK reports with error code 200
 * is written to local storage and added to the list. When is_from is "hide", the input footer is
 * removed so the record can only be read. Closing the screen returns to LauncherActivity.
 */
package com.telvemex.pro.ui.chatting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telvemex.pro.R;
import com.telvemex.pro.common.utils.ToastUtil;
import com.telvemex.pro.storage.ConversationSqlManager;
import com.telvemex.pro.storage.IMessageSqlManager;
import com.telvemex.pro.ui.ECSuperActivity;
import com.telvemex.pro.ui.LauncherActivity;
import com.telvemex.pro.ui.activity.MyMedicalActivity;
import com.telvemex.pro.ui.chatting.model.ChattingRowType;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECTextMessageBody;

import java.util.ArrayList;

/**
 * 聊天界面 (extras: recipients "d"+医生id, contact_user, order_id, order_end_time, doc_avator, is_from):
 * 会话的消息存在本地, 发出的消息经云通讯SDK发送; is_from为"hide"(已结束的咨询)时只能看记录
 */
public class ChattingActivity extends ECSuperActivity implements View.OnClickListener {

    private String mRecipients;
    private String mSessionId;
    private ArrayList<ECMessage> mMessages;
    private ChattingAdapter mAdapter;
    private EditText mContentEt;
    private static final int REQUEST_CASE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mRecipients = intent.getStringExtra("recipients");
        // 与咨询列表保存联系人、查未读数用的id相同
        mSessionId = "YOUR_APP_ID#" + mRecipients;
        getTopBarView().setTopBarToStatus(1, R.drawable.arrow_left, -1, null, null, intent.getStringExtra("contact_user"), null, this);
        getTopBarView().setBackgroundColor(getResources().getColor(R.color.titlegray));
        // Only the footer is hidden; the stored history still loads and the back arrow still
        // works.
        if ("hide".equals(intent.getStringExtra("is_from"))) {
            findViewById(R.id.chatting_footer).setVisibility(View.GONE);
        }
        mContentEt = (EditText) findViewById(R.id.chatting_content_et);
        findViewById(R.id.chatting_send_btn).setOnClickListener(this);
        findViewById(R.id.chatting_case_btn).setOnClickListener(this);
        // Loaded once here; sendText later appends to this same list.
        mMessages = IMessageSqlManager.queryIMessageList(mSessionId);
        mAdapter = new ChattingAdapter();
        ((ListView) findViewById(R.id.chatting_history_lv)).setAdapter(mAdapter);
        // Marks the session read each time the screen is created.
        ConversationSqlManager.getInstance().setChattingSessionRead(mSessionId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chatting_activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            finish();
        } else if (v.getId() == R.id.chatting_case_btn) {
            startActivityForResult(new Intent(this, MyMedicalActivity.class).putExtra("from", "from_chat"), REQUEST_CASE);
        } else if (v.getId() == R.id.chatting_send_btn) {
            // Blank or whitespace-only input sends nothing. The field is cleared before sending,
            // so on a failed send the text is lost and only a toast appears.
            String text = mContentEt.getText().toString().trim();
            if (text.length() == 0) {
                return;
            }
            mContentEt.setText("");
            sendText(text);
        }
    }

    /**
     * 病历界面选中的病历id ("id1,id2") 作为消息发给医生
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CASE && resultCode == RESULT_OK) {
            // The record prefix is added in front of the returned ids, and the result is sent as
            // an ordinary text message.
            sendText("病历:" + data.getStringExtra("case"));
        }
    }

    private void sendText(String text) {
        // Each message is a TXT message addressed to mRecipients within mSessionId. The callback
        // receives a message object, and that object is what gets stored and shown.
        ECMessage message = ECMessage.createECMessage(ECMessage.Type.TXT);
        message.setTo(mRecipients);
        message.setSessionId(mSessionId);
        message.setBody(new ECTextMessageBody(text));
        ECDevice.getECChatManager().sendMessage(message, new ECChatManager.OnSendMessageListener() {
            @Override
            public void onSendMessageComplete(ECError error, ECMessage message) {
                // Only code 200 counts as sent. The message is stored and then listed, so a failed
                // send appears in neither the database nor the list.
                if (error.errorCode == 200) {
                    IMessageSqlManager.insertIMessage(message);
                    mMessages.add(message);
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showMessage("发送失败");
                }
            }
        });
    }

    /**
     * 打开聊天的界面(咨询列表所在的主界面、医生详情)都已关闭, 返回时回到主界面
     */
    @Override
    public void finish() {
        // CLEAR_TOP with SINGLE_TOP reuses a LauncherActivity already in the task and removes the
        // screens above it. The back arrow also ends here, because its handler calls finish.
        startActivity(new Intent(this, LauncherActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        super.finish();
    }

    /**
     * 消息行: 收到的在左, 发出的在右
     */
    private class ChattingAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public ECMessage getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // One view type per ChattingRowType, ten in all, although getView builds only the
            // received and sent text layouts.
            return ChattingRowType.values().length;
        }

        @Override
        public int getItemViewType(int position) {
            return ChattingsRowUtils.getMessageRowType(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // getId returns an Integer, which is unboxed for comparison with the int view
                // type, so values are compared. Every type other than DESCRIPTION_ROW_RECEIVED
                // gets the sent layout.
                boolean received = getItemViewType(position) == ChattingRowType.DESCRIPTION_ROW_RECEIVED.getId();
                convertView = getLayoutInflater().inflate(received ? R.layout.chatting_item_from : R.layout.chatting_item_to, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.chatting_content_itv))
                    .setText(((ECTextMessageBody) getItem(position).getBody()).getMessage());
            // A recycled row keeps the layout chosen when it was created, and the adapter reuses
            // rows only within the same view type. Each body is read as ECTextMessageBody, so only
            // text bodies are expected.
            return convertView;
        }
    }
}
