/*
 * Logs a patient in with phone and password in two stages: an HTTP login through UserServer, then
 * an SDK login started through SDKCoreHelper. doLogin checks the fields, stores them in mPhone and
 * mPassword and shows a progress dialog; onParams then builds the request from those fields. On a
 * status "1" reply, onSuccess builds the ClientUser, saves it for auto-login and starts the SDK.
 * The connect broadcast registered in onCreate reaches handleReceiver, which opens
 * LauncherActivity on success. The dialog stays up across both stages, and each failure path shown
 * here dismisses it.
 */
package com.telvemex.pro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telvemex.pro.R;
import com.telvemex.pro.common.CCPAppManager;
import com.telvemex.pro.common.dialog.ECProgressDialog;
import com.telvemex.pro.common.utils.ECPreferenceSettings;
import com.telvemex.pro.common.utils.ECPreferences;
import com.telvemex.pro.common.utils.ToastUtil;
import com.telvemex.pro.common.utils.UtilCommon;
import com.telvemex.pro.common.utils.UtilDate;
import com.telvemex.pro.common.utils.UtilLog;
import com.telvemex.pro.common.utils.UtilMd5;
import com.telvemex.pro.common.utils.UtilPhone;
import com.telvemex.pro.core.ClientUser;
import com.telvemex.pro.netserver.UserServer;
import com.telvemex.pro.ui.ECSuperActivity;
import com.telvemex.pro.ui.LauncherActivity;
import com.telvemex.pro.ui.SDKCoreHelper;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECInitParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends ECSuperActivity implements View.OnClickListener {

	private EditText mobileEt;// 手机号
	private EditText mPasswordEt;//密码
	private Button button_login;
	private ECProgressDialog mPostingdialog;
	private UserServer userServer;
	private String mPhone;
	private String mPassword;
	private boolean mLoggingIn;// 本界面发起的IM登录进行中, 只处理它的连接结果
	/**
	 * Flag for the login request; onParams fills its map only for this value.
	 */
	private final int SIGN_LOGIN = 10;
	/**
	 * One request code is used for both register and forgot-password, so onActivityResult handles
	 * their results the same way.
	 */
	private final int REQUEST_ACCOUNT = 1;
	private final String REQUEST_TAG_LOGIN = LoginActivity.class.getSimpleName() + "0";

	/**
	 * Keys of the login request parameters.
	 */
	private final String CHANNELCODE = "channelCode";
	private final String DATETIME = "dateTime";
	private final String DEVICEID = "deviceId";
	private final String TEL = "tel";
	private final String PASSWORD = "password";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopBarView().setTopBarToStatus(1, -1, -1, null, null, getString(R.string.str_login), null, this);
		getTopBarView().setBackgroundColor(getResources().getColor(R.color.titlegray));
		mobileEt = (EditText) findViewById(R.id.et_account);
		mPasswordEt = (EditText) findViewById(R.id.et_password);
		button_login = (Button) findViewById(R.id.bt_login);
		button_login.setOnClickListener(this);
		findViewById(R.id.tv_register).setOnClickListener(this);
		findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
		// Subscribes to the SDK connect broadcast. handleReceiver ignores it unless a login
		// started on this screen is in progress.
		registerReceiver(new String[]{SDKCoreHelper.ACTION_SDK_CONNECT});
		userServer = new UserServer(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login;
	}

	/**
	 * 执行登录
	 */
	private void doLogin() {
		// The phone is trimmed but the password is taken as typed, so spaces in a password count.
		mPhone = mobileEt.getText().toString().trim();
		mPassword = mPasswordEt.getText().toString();
		if (TextUtils.isEmpty(mPhone)) {
			ToastUtil.showMessage("账号不能为空");
			return;
		}
		if (TextUtils.isEmpty(mPassword)) {
			ToastUtil.showMessage("密码不能为空");
			return;
		}
		mPostingdialog = new ECProgressDialog(this, R.string.login_posting);
		mPostingdialog.show();
		// No parameters are passed here. UserServer asks for them through onParams with
		// SIGN_LOGIN, which reads the mPhone and mPassword just set.
		userServer.login(REQUEST_TAG_LOGIN, SIGN_LOGIN);
	}

	@Override
	public Map<String, Object> onParams(int paramFlag) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (paramFlag == SIGN_LOGIN) {
			map.put(CHANNELCODE, UtilCommon.getChannelNo());
			map.put(DATETIME, UtilDate.getTime());
			map.put(DEVICEID, UtilPhone.getImeiNo());
			map.put(TEL, mPhone);
			// The password goes through UtilMd5.crptMD5 instead of being sent as typed. The
			// channel, time and device id come from helper utilities.
			map.put(PASSWORD, UtilMd5.crptMD5(mPassword));
		}
		return map;
	}

	@Override
	public void onSuccess(Object result, int callBackFlag, boolean fromNet) {
		super.onSuccess(result, callBackFlag, fromNet);
		try {
			JSONObject json = new JSONObject(result.toString());
			if (!json.getString("status").equals("1")) {
				dismissPostingDialog();
				ToastUtil.showMessage(json.getString("message"));
				return;
			}
			// On success the message field holds the data ClientUser is built from. The typed
			// phone and password are stored on the user alongside it.
			ClientUser user = new ClientUser(json.getString("message"));
			user.setTelNum(mPhone);
			user.setPassword(mPassword);
			user.setAppKey("YOUR_APP_KEY");
			user.setAppToken("YOUR_APP_TOKEN");
			user.setLoginAuthType(ECInitParams.LoginAuthType.NORMAL_AUTH);
			CCPAppManager.setClientUser(user);
			// The user's string form is saved under SETTINGS_REGIST_AUTO before the SDK starts.
			ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_REGIST_AUTO, user.toString(), true);
			// Set before init so that a connect broadcast caused by this init is not dropped by
			// handleReceiver.
			mLoggingIn = true;
			// The outcome of this FORCE_LOGIN start is handled in handleReceiver, not here.
			SDKCoreHelper.init(this, ECInitParams.LoginMode.FORCE_LOGIN);
		} catch (Exception e) {
			dismissPostingDialog();
			UtilLog.e("", e.toString());
		}
	}

	@Override
	public void onFailure(Exception error, int callBackFlag) {
		super.onFailure(error, callBackFlag);
		dismissPostingDialog();
		// Every request failure is reported as "no network", whatever the exception.
		ToastUtil.showMessage("请打开网络");
	}

	@Override
	protected void handleReceiver(Context context, Intent intent) {
		// Broadcasts that arrive when no login was started here are dropped.
		if (!mLoggingIn) {
			return;
		}
		// Success needs both the SDK state CONNECT_SUCCESS and error 200 in the intent; then the
		// launcher opens with launcher_from 1 and this screen closes.
		if (SDKCoreHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS
				&& intent.getIntExtra("error", -1) == 200) {
			mLoggingIn = false;
			dismissPostingDialog();
			Intent launcher = new Intent(this, LauncherActivity.class);
			launcher.putExtra("launcher_from", 1);
			startActivity(launcher);
			finish();
		} else if (intent.getIntExtra("error", -1) != 100) {
			mLoggingIn = false;
			dismissPostingDialog();
		}
	}

	/**
	 * 注册或找回密码返回的手机号填入账号栏
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the phone field is filled, with the returned UserId, and the password is cleared. A
		// cancelled result or null data changes nothing.
		if (requestCode == REQUEST_ACCOUNT && resultCode == RESULT_OK && data != null) {
			mobileEt.setText(data.getStringExtra("UserId"));
			mPasswordEt.setText("");
		}
	}

	private void dismissPostingDialog() {
		// Returns early when there is no dialog or it is already hidden, so every path can call
		// it.
		if (mPostingdialog == null || !mPostingdialog.isShowing()) {
			return;
		}
		mPostingdialog.dismiss();
		mPostingdialog = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_login:
				doLogin();
				break;
			case R.id.tv_register:
				startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_ACCOUNT);
				break;
			case R.id.tv_forget_pwd:
				startActivityForResult(new Intent(this, ChangePwdActivity.class), REQUEST_ACCOUNT);
				break;
			default:
				break;
		}
	}
}
