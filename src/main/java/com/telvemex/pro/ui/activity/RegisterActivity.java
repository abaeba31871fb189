/*
 * Registers a new account by phone number, confirmed by an SMS code through SMSSDK. Tapping the
 * send-code label checks the phone, starts a 60-second countdown through mhandler and requests a
 * code for country code "86". Tapping register checks the phone, a password of 6 to 16 characters
 * and a 4-digit code, then submits the code. When eventHandler reports a successful check,
 * userServer.register runs, and its fields come from onParams under SIGN_REGISTER. onSuccess then
 * either returns the phone to the caller for an existing account or opens SetInfoActivity for a
 * new one.
 */
package com.telvemex.pro.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.telvemex.pro.R;
import com.telvemex.pro.common.base.CCPFormInputView;
import com.telvemex.pro.common.dialog.ECProgressDialog;
import com.telvemex.pro.common.utils.CountDownTimer;
import com.telvemex.pro.common.utils.TelNumMath;
import com.telvemex.pro.common.utils.ToastUtil;
import com.telvemex.pro.common.utils.UtilCommon;
import com.telvemex.pro.common.utils.UtilDate;
import com.telvemex.pro.common.utils.UtilLog;
import com.telvemex.pro.common.utils.UtilMd5;
import com.telvemex.pro.common.utils.UtilPhone;
import com.telvemex.pro.netserver.UserServer;
import com.telvemex.pro.ui.ECSuperActivity;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 注册界面
 */
public class RegisterActivity extends ECSuperActivity implements View.OnClickListener  {
	private LinearLayout llAggress;
	private TextView tvLogin;
	private TextView tvCode; // 发送验证码

	private EditText mobileEt;// 手机号
	private EditText codeEt; // 验证码
	private EditText mPasswordEt;//密码

	
	private CCPFormInputView mFormInputView;
	private CCPFormInputView mFormInputPassView;
	private CCPFormInputView mFormInputCode;

	private ECProgressDialog mPostingdialog;
	private Button button_register;
	private String sendHelp;
	private String mPhone;
	private String mPassword;
	private String mCode;
	private UserServer userServer;
	/**
	 * Request flags: onParams switches on them to build parameters and onSuccess compares
	 * callBackFlag against them to pick the reply handling.
	 */
	private final int SIGN_LOGIN = 10;
	private final int SIGN_REGISTER = 20;
	private final int SIGN_THREE = 30;
	private final int VIDEO_LIST = 40;
	/**
	 * Tags name each request for userServer so it can be told apart from others.
	 */
	private final String REQUEST_TAG_LOGIN = LoginActivity.class.getSimpleName() + "0";
	private final String REQUEST_TAG_REGISTER = LoginActivity.class.getSimpleName() + "1";
	private final String REQUEST_TAG_THREE = LoginActivity.class.getSimpleName() + "2";


	private final String CHANNELCODE = "channelCode";
	private final String DATETIME = "dateTime";
	private final String DEVICEID = "deviceId";
	private final String USERNAME = "userName";
	private final String TEL = "tel";
	private final String PASSWORD = "password";
	private final String THREEID = "sendThirdPartyId";
	private final String LOGINTYPE = "loginType";
	private final String VIDEOINDEX = "videoindex";
	private String mMobile;
	private String mUserid;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initResourceRefs();

		getTopBarView().setTopBarToStatus(1, -1, -1, null, null,getString(R.string.str_register) , null, this);
		// Long-pressing the title opens ECSetUpServerActivity, a path not shown on screen.
		getTopBarView().getmMiddleButton().setOnLongClickListener(new  View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				startActivity(new Intent(RegisterActivity.this, ECSetUpServerActivity.class));
				return false;
			}
		});
		getTopBarView().setBackgroundColor(getResources().getColor(R.color.titlegray));
		sendHelp = getString(R.string.register_code_bt_text);
		// Registered here so SMS results reach eventHandler; onDestroy unregisters the same
		// instance.
		SMSSDK.registerEventHandler(eventHandler); //注册短信回调
		userServer = new UserServer(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_register;
	}

	@Override
	protected void onActivityInit() {

	}

	
	/**
	 * 执行设置
	 */
	private void doSettingActivity() {
		
		// An empty phone or password shows a toast and returns before the register call; an
		// exception while reading the fields is only printed and the call still runs.
		try {
			mPhone = mobileEt.getText().toString();
			mPassword = mPasswordEt.getText().toString();
			if (TextUtils.isEmpty(mPhone)) {
				ToastUtil.showMessage("账号不能为空");
				return;
			}
			if (TextUtils.isEmpty(mPassword)) {
				ToastUtil.showMessage("密码不能为空");
				return;
			}
			
			
			

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The third argument is empty; the form values come from onParams under the SIGN_REGISTER
		// flag passed here.
		userServer.register(REQUEST_TAG_REGISTER, SIGN_REGISTER, "");
	}

	/**
	 * 跳转到登陆界面
	 */
	private void doLauncherAction() {
		try {
			Intent intent = new Intent(this, LoginActivity.class);
			// LoginActivity gets launcher_from set to 1, and finish() removes this screen so Back
			// does not return to it.
			intent.putExtra("launcher_from", 1);

            startActivity(intent);
			finish();
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}

	private void initResourceRefs() {
		tvLogin = (TextView) findViewById(R.id.tv_login);
		tvLogin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		tvLogin.setTextColor(getResources().getColor(R.color.blue04));
		tvLogin.setOnClickListener(this);
		llAggress = (LinearLayout) findViewById(R.id.ll_agree);
		llAggress.setOnClickListener(this);

		button_register = (Button) findViewById(R.id.button_register);
		button_register.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				// The short-password toast here does not stop the flow; checkSms repeats the 6 to
				// 16 length check and clears the field itself.
				String password = mPasswordEt.getText().toString();
				if (password.length() < 6) {
					ToastUtil.showMessage(R.string.help_msg_password);
				}
				checkSms();
			}
		});
		mobileEt = (EditText) findViewById(R.id.et_account);
		mPasswordEt = (EditText) findViewById(R.id.et_password);
		codeEt = (EditText) findViewById(R.id.et_code);

		tvCode = (TextView) findViewById(R.id.tv_send_code);
		tvCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Disabled before sending so repeated taps do not request more codes; it is
				// enabled again for a bad phone, a failed check (message 2) or when the countdown
				// ends.
				tvCode.setEnabled(false);
				sendSms();
			}
		});
	}
	@Override
	public Map<String, Object> onParams(int paramFlag) {
		// A new map is built per call, and a flag not listed below yields an empty map.
		HashMap<String,Object> map=new HashMap<String,Object>();
		switch (paramFlag) {
			case SIGN_LOGIN:
				map.put(CHANNELCODE, UtilCommon.getChannelNo());
				map.put(DATETIME, UtilDate.getTime());
				map.put(DEVICEID, UtilPhone.getImeiNo());
				map.put(TEL, mobileEt.getText().toString().trim());
				// The login branch sends an MD5 of the password, while the register branch below
				// sends the typed text.
				map.put(PASSWORD, UtilMd5.crptMD5(mPasswordEt.getText().toString()));
				break;
			case SIGN_REGISTER://注册
				// Kept in mMobile so onSuccess can pass the phone on to SetInfoActivity.
				mMobile = mobileEt.getText().toString().trim();
				map.put(TEL, mMobile); //用户名
				map.put(PASSWORD,  mPasswordEt.getText().toString());
				map.put("code", codeEt.getText().toString().trim());
				break;

			case SIGN_THREE://第三合作方用户登录
				map.put(CHANNELCODE, UtilCommon.getChannelNo());
				map.put(DATETIME, UtilDate.getTime());
				map.put(DEVICEID, UtilPhone.getImeiNo());
				break;
			case VIDEO_LIST:
				map.put(VIDEOINDEX, 10);
				break;

		}
		return map;
	}

	@Override
	public void onSuccess(Object result, int callBackFlag, boolean fromNet) {
		super.onSuccess(result, callBackFlag, fromNet);
		// A null result is ignored; a parse error or missing key is caught and logged, so no
		// screen change happens.
		if(result!=null)
			try {
				JSONObject json=new JSONObject(result.toString());
				if(callBackFlag==SIGN_REGISTER){//注册
					String code=json.getString("status");
					// Status "0" means the phone is already registered: the typed phone goes back
					// as UserId with RESULT_OK and this screen closes.
					if(code.equals("0")){//此手机已注册
						ToastUtil.showMessage("此账号已存在");
						mUserid = mobileEt.getText().toString();
						Bundle bundle = new Bundle();
						bundle.putString("UserId", mUserid);
						Intent intent = new Intent();
						intent.putExtras(bundle);
						this.setResult(RESULT_OK, intent);
						finish();
					}else if(code.equals("1")){//成功
						// Status "1" carries the new user id in message; mPassword and mMobile
						// were set earlier by checkSms and onParams.
						mUserid = json.getString("message");
						Intent intent = new Intent(this, SetInfoActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putString("username", mUserid);
						mBundle.putString("user_password", mPassword);
						mBundle.putString("user_tel", mMobile);
						mBundle.putString("from", "from_register");
						intent.putExtras(mBundle);
						startActivity(intent);
						finish();
					}
				}
				else if (callBackFlag == SIGN_THREE) {
					// This branch reads "code" rather than "status"; any value but "0" shows a
					// failure toast.
					String code = json.getString("code");
					if (!code.equals("0")) {
						ToastUtil.showMessage("登陆失败");
						return;
					}
				}

			} catch (Exception e) {
				UtilLog.e("",e.toString());
			}
	}

	@Override
	public void onFailure(Exception error, int callBackFlag) {
		super.onFailure(error, callBackFlag);
	}

	private void checkSms() {
		mPhone = mobileEt.getText().toString();
		// Checks run in order: phone, password length, code length. For example, a 5-character or
		// a 17-character password clears the field, and "123" as a code only shows a toast.
		if (TelNumMath.isMobileNO(mPhone)) {
			mPassword=mPasswordEt.getText().toString().trim();
			if(mPassword.isEmpty() || mPassword.length()<6){
				mPasswordEt.setText("");;
				ToastUtil.showMessage("密码不得少于6位");
			}else if(mPassword.length()>16){
				mPasswordEt.setText("");;
				ToastUtil.showMessage("密码不得超过16位");
			}else {
				mCode = codeEt.getText().toString().trim();
				if (mCode.length() == 4) {
					// The result comes back to eventHandler as EVENT_SUBMIT_VERIFICATION_CODE.
					SMSSDK.submitVerificationCode("86", mPhone, mCode);
				} else {
					ToastUtil.showMessage("请输入正确的验证码");
				}
			}
		} else {
			// A bad phone clears both phone and password and enables the send label again.
			mobileEt.setText("");
			mPasswordEt.setText("");
			tvCode.setEnabled(true);
			ToastUtil.showMessage("手机号码不正确");
		}
	}

	private void sendSms() {
		mPhone = mobileEt.getText().toString();
		if (TelNumMath.isMobileNO(mPhone)) {
			// Message 0 starts the countdown through mhandler before the code is requested.
			mhandler.obtainMessage(0).sendToTarget();
			SMSSDK.getVerificationCode("86", mPhone);
		} else {
			mobileEt.setText("");
			mPasswordEt.setText("");
			ToastUtil.showMessage("手机号码不正确");
			tvCode.setEnabled(true);
			tvCode.setTextColor(getResources().getColor(R.color.blue04));
		}
	}


	/**
	 * Counts 60000 ms in 1000 ms ticks; the label shows whole seconds left, so 42000 ms remaining
	 * shows "42秒", and onFinish restores the label.
	 */
	CountDownTimer timer = new CountDownTimer(60000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			String.format(sendHelp, millisUntilFinished / 1000);
			tvCode.setText(millisUntilFinished / 1000 + "秒");
		}

		@Override
		public void onFinish() {
			tvCode.setEnabled(true);
			tvCode.setText("发送验证码");
		}
	};
	/**
	 * Created on the thread that builds the activity, so SMS callbacks change views through it;
	 * message 2 needs a non-null obj for its toast text.
	 */
	private Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1://提交成功
					ToastUtil.showMessage("验证码校验成功");
					break;
				case 0: //获取验证码
					timer.start();
					break;
				case 2://验证不成功
					tvCode.setEnabled(true);
					ToastUtil.showMessage(msg.obj.toString());
					break;

				default:
					break;
			}
		}
	};

	private void showProcessDialog() {
		mPostingdialog = new ECProgressDialog(this, R.string.login_posting);
		mPostingdialog.show();
	}

	/**
	 * Returns quietly if there is no dialog or it is hidden; the reference is cleared so a new
	 * dialog is made next time.
	 */
	private void dismissPostingDialog() {
		if (mPostingdialog == null || !mPostingdialog.isShowing()) {
			return;
		}
		mPostingdialog.dismiss();
		mPostingdialog = null;
	}

	private EventHandler eventHandler = new EventHandler() {
		@Override
		public void afterEvent(int event, int result, Object data) {
			// On success, a submitted code triggers registration, a requested code needs nothing
			// more (the countdown already runs), and any other event is reported as a failure.
			if (result == SMSSDK.RESULT_COMPLETE) {
				//回调完成
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
					//提交验证码成功
					HashMap<String, Object> phoneMap = (HashMap<String, Object>) data;
					mhandler.obtainMessage(1).sendToTarget();
					userServer.register(REQUEST_TAG_REGISTER, SIGN_REGISTER, "");

				} else if (event != SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					mhandler.obtainMessage(2, "验证失败，请重新获取验证码").sendToTarget();
				}
			}
			// On error, a Throwable other than UnknownHostException shows its message and
			// re-enables the label; UnknownHostException asks to turn on the network; other data
			// shows nothing.
			if(result==SMSSDK.RESULT_ERROR){
				if(data instanceof Throwable && !(data instanceof UnknownHostException)){
					Throwable msg=(Throwable)data;
					String error=msg.getMessage();
					ToastUtil.showMessage(error);
					mhandler.obtainMessage(2,"验证失败，请重新获取验证码").sendToTarget();
				}
				if(data instanceof UnknownHostException){
					mhandler.obtainMessage(2,"请打开网络").sendToTarget();
				}
			}
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the timer keeps onTick from writing to views after destroy.
		timer.cancel();
		SMSSDK.unregisterEventHandler(eventHandler);

	}

@Override
public void onClick(View v) {
	// The login link closes this screen to go back; the agreement row opens ServiceTermActivity.
	switch (v.getId()) {
		case R.id.tv_login:
			finish();
			break;
		case R.id.ll_agree:
			startActivity(new Intent(this, ServiceTermActivity.class));
			break;
		default:
			break;

	}
}

}
