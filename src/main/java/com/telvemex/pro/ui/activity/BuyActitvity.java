/*
 * Shows one consultation package for a doctor and pays for it from the balance in two requests.
 * The doctor id, price, name, avatar and order type come from the intent extras. An optional
 * coupon picked in CouponsListActivity changes only the coupon id sent and the amount shown.
 * Pressing pay sends startOrder; on success it stores the order id and sends balcanePay, whose
 * success opens ChattingActivity with the doctor and closes this screen. A status other than "1"
 * at either step shows the server's message and stops there.
 */
package com.telvemex.pro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvemex.pro.R;
import com.telvemex.pro.common.CCPAppManager;
import com.telvemex.pro.common.utils.ToastUtil;
import com.telvemex.pro.common.utils.UtilLog;
import com.telvemex.pro.netserver.PatientServer;
import com.telvemex.pro.ui.ECSuperActivity;
import com.telvemex.pro.ui.chatting.ChattingActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 购买套餐: 显示订单, 可选优惠券, 用余额支付 (startOrder 下单, balcanePay 支付), 支付成功后进入咨询
 */
public class BuyActitvity extends ECSuperActivity implements View.OnClickListener {
    /**
     * The flag values also build the request tags, e.g. "BuyActitvity110" for the order request.
     */
    private final int SIGN_START_ORDER = 110;
    private final int SIGN_BALANCE_PAY = 111;
    private final int REQUEST_COUPONS = 20;
    private final String REQUEST_TAG_START_ORDER = BuyActitvity.class.getSimpleName() + SIGN_START_ORDER;
    private final String REQUEST_TAG_BALANCE_PAY = BuyActitvity.class.getSimpleName() + SIGN_BALANCE_PAY;

    private PatientServer mPatientServer;
    private String mDocId;
    private String mPackage;
    private String mDocName;
    private String mAvator;
    private int mOrderType;
    private String mOrderId;
    /**
     * Empty until a coupon is chosen, so startOrder sends an empty coupons_id when none is used.
     */
    private String mCouponsId = "";
    private TextView tvCoupons;
    private TextView tvPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopBarView().setTopBarToStatus(1, R.drawable.arrow_left, -1, null, null, "购买套餐", null, this);
        getTopBarView().setBackgroundColor(getResources().getColor(R.color.titlegray));
        // Every value below is read from these extras, so the intent that opens this screen must
        // carry them.
        Bundle bundle = getIntent().getExtras();
        mDocId = bundle.getString("doc_id");
        mPackage = bundle.getString("package");
        mDocName = bundle.getString("doc_name");
        mOrderType = bundle.getInt("order_type");
        mAvator = bundle.getString("avator");

        // Glide shows center_header until the avatar has loaded.
        Glide.with(this).load(mAvator).placeholder(R.drawable.center_header).into((ImageView) findViewById(R.id.iv_head));
        ((TextView) findViewById(R.id.tv_name)).setText(mDocName);
        ((TextView) findViewById(R.id.tv_type)).setText(mOrderType == 1 ? "单次咨询" : mOrderType == 2 ? "包周咨询" : "包月咨询");
        ((TextView) findViewById(R.id.tv_price)).setText(mPackage + "元");
        tvCoupons = (TextView) findViewById(R.id.tv_coupons);
        tvPay = (TextView) findViewById(R.id.tv_pay);
        // The amount to pay starts at the full package price and changes only after a coupon is
        // chosen.
        tvPay.setText(mPackage + "元");
        findViewById(R.id.ll_coupons).setOnClickListener(this);
        findViewById(R.id.bt_pay).setOnClickListener(this);
        mPatientServer = new PatientServer(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.ll_coupons:
                Intent intent = new Intent(this, CouponsListActivity.class);
                intent.putExtra(CouponsListActivity.PATIENT_ID, CCPAppManager.getClientUser().getUserId());
                intent.putExtra(CouponsListActivity.IS_FROM, CouponsListActivity.IS_FROM_BUY);
                intent.putExtra(CouponsListActivity.PAY_MONEY, mPackage);
                startActivityForResult(intent, REQUEST_COUPONS);
                break;
            case R.id.bt_pay:
                // Only the order request is sent here; payment follows in onSuccess once an order
                // id is known.
                mPatientServer.startOrder(REQUEST_TAG_START_ORDER, SIGN_START_ORDER);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COUPONS && resultCode == RESULT_OK) {
            mCouponsId = data.getStringExtra("coupons_id");
            String value = data.getStringExtra("coupons_value");
            tvCoupons.setText("-" + value + "元");
            // Both strings are parsed as whole numbers, and the result is price minus coupon,
            // never below 0: price 100 with coupon 20 shows 80, and price 30 with coupon 50 shows
            // 0.
            tvPay.setText(Math.max(0, Integer.valueOf(mPackage) - Integer.valueOf(value)) + "元");
        }
    }

    @Override
    public Map<String, Object> onParams(int paramFlag) {
        Map<String, Object> map = new HashMap<String, Object>();
        // pat_id is sent with both requests; the other fields depend on the step.
        map.put("pat_id", CCPAppManager.getClientUser().getUserId());
        if (paramFlag == SIGN_START_ORDER) {
            map.put("doc_id", mDocId);
            map.put("order_type", String.valueOf(mOrderType));
            map.put("coupons_id", mCouponsId);
        } else if (paramFlag == SIGN_BALANCE_PAY) {
            // order_id is the value stored from the startOrder response, so this step runs only
            // after the order has succeeded.
            map.put("order_id", mOrderId);
        }
        return map;
    }

    @Override
    public void onSuccess(Object result, int callBackFlag, boolean fromNet) {
        super.onSuccess(result, callBackFlag, fromNet);
        try {
            JSONObject json = new JSONObject(result.toString());
            // status 0: 拒绝 (如余额不足), message 为原因
            if (!json.getString("status").equals("1")) {
                // The same check covers both steps, so a refused order never reaches payment.
                ToastUtil.showMessage(json.getString("message"));
            } else if (callBackFlag == SIGN_START_ORDER) {
                // The order id is kept for the pay request and for the chat screen.
                mOrderId = json.getString("order_id");
                mPatientServer.balcanePay(REQUEST_TAG_BALANCE_PAY, SIGN_BALANCE_PAY);
            } else if (callBackFlag == SIGN_BALANCE_PAY) {
                Intent intent = new Intent(this, ChattingActivity.class);
                // The recipient is the doctor id prefixed with "d", e.g. "d42" for doc_id 42.
                intent.putExtra("recipients", "d" + mDocId);
                intent.putExtra("contact_user", mDocName);
                intent.putExtra("order_id", mOrderId);
                // The chat screen receives the new order id, an order end time of "0", and is_from
                // set to this class name.
                intent.putExtra("order_end_time", "0");
                intent.putExtra("doc_avator", mAvator);
                intent.putExtra("is_from", "BuyActitvity");
                startActivity(intent);
                // finish() removes the purchase screen, so pressing back in the chat does not
                // return here.
                finish();
            }
        } catch (Exception e) {
            // Parse errors are only logged and no message is shown.
            UtilLog.e("", e.toString());
        }
    }
}
