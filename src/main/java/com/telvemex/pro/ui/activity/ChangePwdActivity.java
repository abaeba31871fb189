/*
 * Lets a user reset their password after proving ownership of the phone with an SMS code from the
 * SMSSDK library. Tapping the send-code label checks the number, starts a 60-second countdown and
 * requests a code. Tapping OK checks the phone, the password length and the code length, then
 * submits the code to SMSSDK. The SDK answers through eventHandler, which passes UI work to
 * mhandler and, once the code is verified, sends the change-password request; onParams reads that
 * request's fields from the three input boxes. A status 1 reply returns the phone number to the
 * caller and closes the screen.
 */
package com.telvemex.pro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.telvemex.pro.R;
import com.telvemex.pro.common.dialog.ECProgressDialog;
import com.telvemex.pro.common.utils.CountDownTimer;
import com.telvemex.pro.common.utils.TelNumMath;
import com.telvemex.pro.common.utils.ToastUtil;
import com.telvemex.pro.common.utils.UtilLog;
import com.telvemex.pro.netserver.UserServer;
import com.telvemex.pro.ui.ECSuperActivity;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改密码界面
 */
public class ChangePwdActivity extends ECSuperActivity implements View.OnClickListener {


    /**
     * One flag, shared by the request call, onParams and onSuccess, marks the change-password
     * request.
     */
    private final int SIGN_CHANGE_PASSWORD = 21;
    private final String REQUEST_TAG_CHANGE_PASSWORD = ChangePwdActivity.class.getSimpleName() + 1;
    private final String CHANNELCODE = "channelCode";
    private final String DATETIME = "dateTime";
    private final String DEVICEID = "deviceId";
    private final String USERNAME = "userName";
    /**
     * TEL and PASSWORD name the phone and password fields that onParams sends.
     */
    private final String TEL = "tel";
    private final String PASSWORD = "password";
    private final String THREEID = "sendThirdPartyId";
    private final String LOGINTYPE = "loginType";
    private final String VIDEOINDEX = "videoindex";
    /**
     * Counts down 60 seconds in one-second steps. Each tick shows the whole seconds left by
     * integer division, so 59999 ms shows 59 seconds. When the count ends, the send label that its
     * own click disabled is enabled again.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            String.format(sendHelp, millisUntilFinished / 1000);
            mTvSendCode.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            mTvSendCode.setEnabled(true);
            mTvSendCode.setText("发送验证码");
        }
    };
    private Button mBtOk;
    private EditText mobileEt;
    private EditText codeEt;
    private EditText mPasswordEt;
    private String mPhone;
    private String sendHelp;
    private String mCode;
    /**
     * Runs UI updates on the thread that created the activity. Message 0 starts the countdown, 1
     * confirms the verification, and 2 enables the send label again and shows the text carried in
     * msg.obj.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    timer.start();
                    break;
                case 1:
                    ToastUtil.showMessage("验证码校验成功");
                    break;
                case 2:
                    mTvSendCode.setEnabled(true);
                    ToastUtil.showMessage(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };
    private TextView mTvSendCode;
    private String mPassword;
    private ECProgressDialog mPostingdialog;
    private String mUserid;

    /**
     * Receives SMSSDK results and makes every UI change through mhandler, not by touching views
     * directly.
     */
    private EventHandler eventHandler = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {

            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 提交验证码成功
                    @SuppressWarnings("unchecked")
                    HashMap<String, Object> phoneMap = (HashMap<String, Object>) data;
                    mhandler.obtainMessage(1).sendToTarget();
                    // The password request is sent here, once the SDK confirms the submitted code.
                    userServer.changePassword(REQUEST_TAG_CHANGE_PASSWORD, SIGN_CHANGE_PASSWORD, "");
                } else {
                    // A completed get-code event needs no message, since the countdown has already
                    // started; any other completed event is reported as a failure.
                    if (event != SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        mhandler.obtainMessage(2, "验证失败，请重新获取验证码").sendToTarget();
                    }

                }
            }

            if (result == SMSSDK.RESULT_ERROR) {
                // Any error other than UnknownHostException gets the generic retry message.
                // UnknownHostException, where a host name could not be resolved, asks the user to
                // turn on the network.
                if (data instanceof Throwable && !(data instanceof UnknownHostException)) {
                    mhandler.obtainMessage(2, "验证失败，请重新获取验证码").sendToTarget();
                }
                if (data instanceof UnknownHostException) {
                    mhandler.obtainMessage(2, "请打开网络").sendToTarget();
                }
            }
        }
    };
    private UserServer userServer;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initResourceRefs();
        // 初始化标题栏
        getTopBarView().setTopBarToStatus(1, R.drawable.arrow_left, -1, null, null, getString(R.string.str_change_password), null, this);
        // A long press on the title opens the server setup screen; returning false leaves the long
        // click unconsumed.
        getTopBarView().getmMiddleButton().setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                startActivity(new Intent(ChangePwdActivity.this, ECSetUpServerActivity.class));
                return false;
            }
        });
        getTopBarView().setBackgroundColor(getResources().getColor(R.color.titlegray));
        sendHelp = getString(R.string.register_code_bt_text);
        // SMS短信验证码初始化
        SMSSDK.registerEventHandler(eventHandler);

        userServer = new UserServer(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    protected void onActivityInit() {

    }

    /**
     * Returns early with a toast if the phone or the password is blank; otherwise it sends the
     * change request directly, with no SMS step.
     */
    private void doSettingActivity() {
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
        userServer.changePassword(REQUEST_TAG_CHANGE_PASSWORD, SIGN_CHANGE_PASSWORD, "");

    }


    /**
     * 跳转到登录界面
     */
    private void doLauncherAction() {
        // Opens the login screen with launcher_from set to 1 and closes this one.
        try {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("launcher_from", 1);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化控件
     */
    private void initResourceRefs() {
        mBtOk = (Button) findViewById(R.id.bt_ok);
        mBtOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkSms();
            }

        });

        mobileEt = (EditText) findViewById(R.id.et_account);

        mPasswordEt = (EditText) findViewById(R.id.et_password);
        codeEt = (EditText) findViewById(R.id.et_code);
        mTvSendCode = (TextView) findViewById(R.id.tv_send_code);
        mTvSendCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The label is disabled before sending so that repeated taps cannot request
                // several codes. The end of the countdown or an error message enables it again.
                mTvSendCode.setEnabled(false);
                sendSms();
            }

        });
    }

    @Override
    public Map<String, Object> onParams(int paramFlag) {
        Map<String, Object> param = new HashMap<String, Object>();
        switch (paramFlag) {
            case SIGN_CHANGE_PASSWORD:
                // The fields are read from the input boxes when the request is built, not from
                // mPhone or mPassword. Phone and code are trimmed; the password is sent as typed.
                param.put(TEL, mobileEt.getText().toString().trim());
                param.put(PASSWORD, mPasswordEt.getText().toString());
                param.put("code", codeEt.getText().toString().trim());
                break;
            default:
                break;
        }
        return param;
    }

    @Override
    public void onSuccess(Object object, int flag, boolean fromNet) {
        super.onSuccess(object, flag, fromNet);
        if (object == null) {
            return;
        }

        try {
            JSONObject jsobj = new JSONObject(object.toString());
            // Only status 1 counts as success. With any other status nothing happens, and the
            // screen stays open.
            if (flag == SIGN_CHANGE_PASSWORD && jsobj.getString("status").equals("1")) {
                ToastUtil.showMessage("密码修改成功!");
                Bundle bundle = new Bundle();
                // The caller receives the phone number under the UserId key, together with
                // RESULT_OK.
                bundle.putString("UserId", mobileEt.getText().toString());
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        } catch (Exception e) {
            UtilLog.e("", e.toString());
        }
    }

    @Override
    public void onFailure(Exception e, int flag) {
        super.onFailure(e, flag);
    }

    private void checkSms() {
        mPhone = mobileEt.getText().toString();
        if (TelNumMath.isMobileNO(mPhone)) {
            mPassword = mPasswordEt.getText().toString().trim();
            // Accepts a trimmed password of 6 to 16 characters. A 5-character password fails the
            // first check and a 17-character one fails the second; either failure clears the
            // password box.
            if (mPassword.isEmpty() || mPassword.length() <= 5) {
                mPasswordEt.setText("");
                ToastUtil.showMessage("密码不得少于6位");
            } else if (mPassword.length() > 16) {
                mPasswordEt.setText("");
                ToastUtil.showMessage("密码不得超过16位");
            } else {
                mCode = codeEt.getText().toString().trim();
                // The code must be exactly 4 characters before it is submitted with a fixed
                // country code; the result arrives in eventHandler.
                if (mCode.length() == 4) {
                    SMSSDK.submitVerificationCode("86", mPhone, mCode);
                } else {
                    ToastUtil.showMessage("请输入正确的验证码");
                }
            }
        } else {
            mobileEt.setText("");
            mPasswordEt.setText("");
            ToastUtil.showMessage("手机号码不正确");
        }
    }

    private void sendSms() {
        mPhone = mobileEt.getText().toString();
        if (TelNumMath.isMobileNO(mPhone)) {
            // The countdown starts through mhandler before the code is requested, so it keeps
            // running even if the SDK later reports an error.
            mhandler.obtainMessage(0).sendToTarget();
            SMSSDK.getVerificationCode("86", mPhone);
        } else {
            mobileEt.setText("");
            mPasswordEt.setText("");
            ToastUtil.showMessage("手机号码不正确");
            // An invalid number enables the send label again, since its click handler disabled it.
            mTvSendCode.setEnabled(true);
            mTvSendCode.setTextColor(getResources().getColor(R.color.blue04));
        }

    }

    private void showProcessDialog() {
        mPostingdialog = new ECProgressDialog(this, R.string.login_posting);
        mPostingdialog.show();
    }

    /**
     * Does nothing if there is no dialog or it is already hidden. Otherwise it dismisses the
     * dialog and drops the reference, so the next show creates a new one.
     */
    private void dismissPostingDialog() {
        if (mPostingdialog == null || !mPostingdialog.isShowing()) {
            return;
        }

        mPostingdialog.dismiss();
        mPostingdialog = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that no later tick updates the views of a destroyed activity.
        timer.cancel();

        SMSSDK.unregisterEventHandler(eventHandler);
    }

    @Override
    public void onClick(View v) {
        // Closes the screen when the view with id btn_left is tapped.
        int id = v.getId();
        switch (id) {
            case R.id.btn_left:
                finish();
                break;
        }
    }
}
