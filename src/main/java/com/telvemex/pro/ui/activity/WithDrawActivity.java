/*
 * Runs a withdrawal screen where the user types an account and an amount, checked against a
 * balance handed in through the intent. A valid amount is sent through PatientServer.withDrawal
 * under SIGN_GET_WITHDRAWAL. The same flag is matched in onParams, which builds the request map
 * from the fields set on the click, and in onSuccess, which reads the reply. The radio group sets
 * mPayType, which goes into that map. A reply with status "1" posts a wallet-update event and
 * shows a confirmation dialog whose button closes the screen.
 */
package com.telvemex.pro.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.telvemex.pro.R;
import com.telvemex.pro.common.CCPAppManager;
import com.telvemex.pro.common.SweetAlert.SweetAlertDialog;
import com.telvemex.pro.common.utils.ToastUtil;
import com.telvemex.pro.common.utils.UtilLog;
import com.telvemex.pro.common.view.MyRadioGroup;
import com.telvemex.pro.model.Event.EventMain;
import com.telvemex.pro.netserver.PatientServer;
import com.telvemex.pro.ui.ECSuperActivity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * It listens for clicks and for radio group changes itself: onClick handles the top bar's back
 * button, and onCheckedChanged keeps mPayType current.
 */
public class WithDrawActivity extends ECSuperActivity implements View.OnClickListener, MyRadioGroup.OnCheckedChangeListener {

    private EditText etAccount;
    private EditText etMoney;
    private Button btTixian;

    /**
     * 余额
     */
    private final int SIGN_GET_MONEY = 110;
    /**
     * 开销记录
     */
    private final int SIGN_GET_SPEND_LOG = 111;
    /**
     * 提现
     */
    private final int SIGN_GET_WITHDRAWAL = 112;


    /**
     * 余额
     */
    private final String REQUEST_TAG_GET_MONEY = MyWalletActivity.class.getSimpleName() + SIGN_GET_MONEY;
    /**
     * 开销记录
     */
    private final String REQUEST_TAG_GET_SPEND_LOG = MyWalletActivity.class.getSimpleName() + SIGN_GET_SPEND_LOG;
    /**
     * 提现
     */
    private final String REQUEST_TAG_GET_WITHDRAWAL = MyWalletActivity.class.getSimpleName() + SIGN_GET_WITHDRAWAL;


    /** 请求参数常量 */
    /** 提现方式 */
    public static final String TYPE = "type";
    /** 充值金额、提现金额 */
    public static final String VALUE = "value";
    /** 充值账号、提现账号 */
    public static final String ACCOUNT = "account";
    /** 病人id */
    public static final String PATIENT_ID = "pat_id";
    /**
     * Intent extra key for the available balance, read as a String in onCreate.
     */
    public static final String MONEY = "money";
    private PatientServer mPatientServer;
    private String mAccount = "user@mail.example";
    private String mType = "1";
    /**
     * Sent under TYPE; the default 1 is the same value onCheckedChanged gives for rb_zhi.
     */
    private int mPayType = 1;
    /**
     * Raw text of the amount field, captured on each submit click and sent unchanged as a String
     * under VALUE.
     */
    private String mValue;
    /**
     * Balance text taken from the intent; it fills the hint and is parsed as a float at each
     * click.
     */
    private String mMoney = "0";
    private String mPatientId;

    private BaseAnimatorSet mBasIn;
    private BaseAnimatorSet mBasOut;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopBarView().setTopBarToStatus(1, R.drawable.arrow_left, -1, null,  null, "提现", null, this);
        getTopBarView().setBackgroundColor(getResources().getColor(R.color.titlegray));
        getTopBarView().getLeftButton().setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The starting intent must carry extras, because getExtras() returns null otherwise and
        // this line throws.
        mMoney = this.getIntent().getExtras().getString(MONEY);
        initView();
        // The server is created after initView, but the click listener uses it only when clicked,
        // so this order is enough.
        mPatientServer = new PatientServer(this);


    }

    /**
     * 初始化布局
     */
    public void initView() {
        etAccount = (EditText) findViewById(R.id.et_account);
        etMoney = (EditText) findViewById(R.id.et_money);

        // With mMoney "50" the hint reads "本次最多可提现50元".
        String text = "本次最多可提现"+mMoney+"元";
        etMoney.setHint(text);

        ((MyRadioGroup) findViewById(R.id.rg_type)).setOnCheckedChangeListener(this);
        btTixian = (Button) findViewById(R.id.bt_cash);
        btTixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mValue = etMoney.getText().toString();
                // Both strings are compared as floats. With a balance of "50" and an entry of
                // "60", a toast is shown and no request is sent. Entering "50" is allowed; an empty or
                // non-numeric entry is asked for again.
                float cash;
                try {
                    cash = Float.valueOf(mValue);
                } catch (NumberFormatException e) {
                    ToastUtil.showMessage("请输入正确的提现金额");
                    return;
                }
                // The balance is parsed again on every click, so the comparison always uses the
                // value given at startup.
                float money = Float.valueOf(mMoney);
                if (money < cash) {
                    ToastUtil.showMessage("提现金额大于可用余额");
                } else {

                    // The account is read only once the amount has passed the check, so onParams
                    // sends the text present at that moment.
                    mAccount = etAccount.getText().toString();
                    // The flag passed here selects the parameter case in onParams and the reply
                    // branch in onSuccess.
                    mPatientServer.withDrawal(REQUEST_TAG_GET_WITHDRAWAL, SIGN_GET_WITHDRAWAL, "");

                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    public Map<String, Object> onParams(int paramFlag) {
        Map<String, Object> paraMap = new HashMap<String, Object>();
        // Only SIGN_GET_WITHDRAWAL fills the map; any other flag gets an empty map.
        switch (paramFlag) {
            case SIGN_GET_WITHDRAWAL:
                // The patient id comes from the current client user, not from this screen.
                paraMap.put(PATIENT_ID, CCPAppManager.getClientUser().getUserId());
                paraMap.put(ACCOUNT, mAccount);
                paraMap.put(TYPE, mPayType);
                paraMap.put(VALUE, mValue);
                break;
            default:
                break;
        }
        return paraMap;
    }



    /**
     * Builds a one-button dialog whose button posts EVENT_UPDATE_WALLET and then dismisses it.
     */
    private void MaterialDialogOneBtn() {
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog
                .btnNum(1)
                .title("提现申请已收到")
                .content("我们将在三个工作日内处理")
                .btnText("确定")
                .showAnim(mBasIn)
                .dismissAnim(mBasOut)
                .show();

        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                EventBus.getDefault().post(new EventMain(EventMain.EVENT_UPDATE_WALLET));

                dialog.dismiss();
            }
        });
    }

    @Override
    public void onSuccess(Object result, int callBackFlag, boolean fromNet) {
        super.onSuccess(result, callBackFlag, fromNet);
        // A null result is ignored. Text that is not JSON, or has no "status", throws
        // JSONException, which is caught and logged below.
        if (result != null) {
            try {
                JSONObject obj = new JSONObject(result.toString());
                String status = obj.getString("status");
                if (callBackFlag == SIGN_GET_WITHDRAWAL) {
                    // Only a status of "1" counts as success; any other status shows nothing.
                    if (status.equals("1")) {
                        // The event is posted before the dialog appears, so wallet listeners
                        // refresh even if the user never confirms.
                        EventBus.getDefault().post(new EventMain(EventMain.EVENT_UPDATE_WALLET));
                        SweetAlertDialog sd = new SweetAlertDialog(this);
                        sd.setTitleText("提现申请已收到")
                                .setContentText("我们将在三个工作日内处理")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                        // Confirming closes both the dialog and this screen.
                                        WithDrawActivity.this.finish();
                                    }
                                }).show();
                    }
                }
            } catch (Exception e) {
                UtilLog.e("",e.toString());
            }


        }
    }

    @Override
    public void onFailure(Exception e, int requestCode) {
        // Failures are handled only by the superclass; this screen adds nothing.
        super.onFailure(e, requestCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The top bar's back button ends the screen, the same as the left button set in
            // onCreate.
            case R.id.btn_back://返回键
                finish();
                break;

        }
    }

    @Override
    public void onCheckedChanged(MyRadioGroup group, int checkedId) {
        // rb_yue gives 0, rb_wechat gives 2 and rb_zhi gives 1; any other id leaves mPayType
        // unchanged.
        if(checkedId == R.id.rb_yue){
            mPayType = 0;
        }
        if(checkedId == R.id.rb_wechat){
            mPayType = 2;
        }
        if(checkedId == R.id.rb_zhi){
            mPayType = 1;
        }
    }


}
