/*
 * Shows the chat record of one home-page consulting topic as plain text lines. onCreate reads the
 * topic id and title from the intent, sets the title on the top bar and requests the record
 * through HomeServer. onParams supplies the id, and onSuccess fills the ListView when the reply
 * arrives. The list stays empty until then. It also stays empty on a non-"1" status or a parse
 * error, which is only logged.
 */
package com.telvemex.pro.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telvemex.pro.R;
import com.telvemex.pro.common.utils.UtilLog;
import com.telvemex.pro.netserver.HomeServer;
import com.telvemex.pro.ui.ECSuperActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页咨询话题的聊天记录 (extras: id, title)
 */
public class TmpChatActivity extends ECSuperActivity implements View.OnClickListener {

	private final int SIGN_CHAT_RECORD = 10;
	private final String REQUEST_TAG_CHAT_RECORD = TmpChatActivity.class.getSimpleName() + "0";

	private String mId;
	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mId = getIntent().getStringExtra("id");
		getTopBarView().setTopBarToStatus(1, R.drawable.arrow_left, -1, null, null, getIntent().getStringExtra("title"), null, this);
		getTopBarView().setBackgroundColor(getResources().getColor(R.color.titlegray));
		mListView = (ListView) findViewById(R.id.lv_chat);
		new HomeServer(this).getChatRecord(REQUEST_TAG_CHAT_RECORD, SIGN_CHAT_RECORD);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_tmp_chat;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_left) {
			finish();
		}
	}

	@Override
	public Map<String, Object> onParams(int callBackFlag) {
		Map<String, Object> map = new HashMap<>();
		map.put("id", mId);
		return map;
	}

	@Override
	public void onSuccess(Object result, int callBackFlag, boolean fromNet) {
		super.onSuccess(result, callBackFlag, fromNet);
		try {
			JSONObject json = new JSONObject(result.toString());
			if ("1".equals(json.getString("status"))) {
				// 每条记录一行: 说话人: 内容
				JSONArray arr = json.getJSONArray("message");
				ArrayList<String> lines = new ArrayList<>();
				// Example: [{name:"A",content:"hi"}] gives the single row "A：hi", joined with a
				// full-width colon. A missing name or content key aborts the whole list.
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
					lines.add(obj.getString("name") + "：" + obj.getString("content"));
				}
				// Each successful reply sets a new adapter, replacing any earlier list.
				mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines));
			}
		} catch (Exception e) {
			UtilLog.e("", e.toString());
		}
	}
}
