/*
 * Shows one notice's text, passed in the content extra, under a top bar whose left button closes
 * the screen. onParams and onSuccess handle flag 1, which sends the user id with that text and
 * shows a toast on status "1". onFailure dismisses the posting dialog when one is showing.
 */
package com.telvemex.pro.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telvemex.pro.R;
import com.telvemex.pro.common.CCPAppManager;
import com.telvemex.pro.common.dialog.ECProgressDialog;
import com.telvemex.pro.common.utils.ToastUtil;
import com.telvemex.pro.netserver.PatientServer;
import com.telvemex.pro.ui.ECSuperActivity;
import com.telvemex.pro.ui.SDKCoreHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NoticeDetailActivity extends ECSuperActivity implements View.OnClickListener {
	
	public static final String FROM = "from";
	public static final String CONTENT = "content";
	
	private ECProgressDialog mPostingdialog;
	private TextView tvNotice;
	private String sContent;
	
	private PatientServer mPatientServer;
	
	private final String PAT_ID = "pat_id";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent must carry extras, and the text is read before initResourceRefs puts it into
		// the TextView.
		sContent = getIntent().getExtras().getString(CONTENT);

		initResourceRefs();
		getTopBarView().setTopBarToStatus(1, R.drawable.arrow_left,
				-1, null, "跳过", "系统消息", null, this);
		getTopBarView().setBackgroundColor(getResources().getColor(R.color.titlegray));
		// Registers for the SDK connect broadcast through the base class.
		registerReceiver(new String[] { SDKCoreHelper.ACTION_SDK_CONNECT });
		mPatientServer = new PatientServer(this);
	}

	@Override
	protected void onActivityInit() {

	}

	private void initResourceRefs() {
		tvNotice = (TextView) findViewById(R.id.tv_notice);
		tvNotice.setText(sContent);
	}

	@Override
	public Map<String, Object> onParams(int paramFlag) {
		Map<String, Object> mapParams = new HashMap<String, Object>();
		switch (paramFlag) {
		case 1:
			// Flag 1 sends the client user's id together with the notice text shown here.
			mapParams.put(PAT_ID, CCPAppManager.getClientUser().getUserId());
			mapParams.put("content", sContent);
			break;
		}
		return mapParams;

	}

	@Override
	public void onFailure(Exception error, int callBackFlag) {
		super.onFailure(error, callBackFlag);
		dismissPostingDialog();
	}

	@Override
	public void onSuccess(Object result, int callBackFlag, boolean fromNet) {
		super.onSuccess(result, callBackFlag, fromNet);

		if (result == null)
			return;
		switch (callBackFlag) {
		case 1:
			try {
				JSONObject jsonObject = new JSONObject(result.toString());
				String status = jsonObject.getString("status");
				if (status.equals("1")) {
					ToastUtil.showMessage("添加成功!");
				}

			} catch (Exception e) {
			}
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_notice_detail;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_left:
			finish();
			break;
		}

	}

	private void dismissPostingDialog() {
		// Returns early when no dialog is showing; clearing the field after dismissal makes any
		// later call return early as well.
		if (mPostingdialog == null || !mPostingdialog.isShowing()) {
			return;
		}
		mPostingdialog.dismiss();
		mPostingdialog = null;
	}
}
