/*
 * Lists the patient's coupons in three sections, available, used and expired, and can return a
 * chosen coupon to the screen that opened it. onCreate builds the list view, reads the patient id
 * and origin from the extras, and requests coupons with flag SIGN_GET_COUPONS. onParams supplies
 * pat_id for that request. onSuccess turns the reply's "message", "isuse" and "timeout" arrays
 * into rows of mDataList, which the adapter shares. A row click either checks the coupon against
 * the payment amount and returns it with RESULT_OK, when opened from a purchase, or opens
 * DoctorKindsListActivity.
 */
package com.telvemex.pro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telvemex.pro.R;
import com.telvemex.pro.adapter.CouponsAdapter;
import com.telvemex.pro.common.SweetAlert.SweetAlertDialog;
import com.telvemex.pro.common.utils.LogUtil;
import com.telvemex.pro.common.utils.UtilLog;
import com.telvemex.pro.model.Entity.CouponsEntity;
import com.telvemex.pro.netserver.PatientServer;
import com.telvemex.pro.ui.ECSuperActivity;
import com.telvemex.pro.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 代金卷列表
 *
 */
public class CouponsListActivity extends ECSuperActivity implements View.OnClickListener {
    /**
     * Used both as the request flag and to pick the branch in onParams and onSuccess.
     */
    private final int SIGN_GET_COUPONS = 110;
    private final String REQUEST_TAG_GET_COUPONS = CouponsListActivity.class.getSimpleName() + "110";
    public static final  String PATIENT_ID = "pat_id";
    public static final  String IS_FROM_BUY = "is_from_buy";
    public static final  String IS_FROM_CENTER = "is_from_center";
    /**
     * IS_FROM is the extra key; its value is compared with IS_FROM_BUY to choose the purchase
     * behaviour.
     */
    public static final  String IS_FROM = "IS_FROM";
    public static final  String PAY_MONEY = "PAY_MONEY";
    private PatientServer mPatientServer;
    private String mPatientId;
    private String mIsFrom;
    private String mPay;
    private XRecyclerView mRecyclerView;
    private CouponsAdapter mAdapter;
    /**
     * Shared with the adapter. Type "0" marks a coupon row and type "1" a section header. Status
     * "0" means available, "1" used and "2" expired.
     */
    private ArrayList<CouponsEntity> mDataList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopBarView().setTopBarToStatus(1, R.drawable.arrow_left, -1, null, null, "我的优惠券", null, this);
        getTopBarView().setBackgroundColor(getResources().getColor(R.color.titlegray));
        getTopBarView().getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initView runs before mIsFrom is read, which works because the click listener reads
        // mIsFrom only when a row is tapped.
        initView();

        Bundle bundle = getIntent().getExtras();
        // The intent must carry extras and an IS_FROM value, or the equals call below throws.
        mPatientId = bundle.getString(PATIENT_ID);
        mIsFrom = bundle.getString(IS_FROM);
        if (mIsFrom.equals(IS_FROM_BUY)) {
            // PAY_MONEY is read only in the purchase flow; otherwise mPay stays null, and the
            // click handler parses it only in that flow.
            mPay = bundle.getString(PAY_MONEY);
        }

        mPatientServer = new PatientServer(this);
        // Coupons are requested once here; rows appear only when onSuccess handles the reply.
        mPatientServer.getCoupons(REQUEST_TAG_GET_COUPONS, SIGN_GET_COUPONS, "");

    }

    public void initView() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.rv_coupons);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLaodingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with the content view as parent only to resolve layout params, not attached
        // (false), then added to the list as a header row.
        View header = inflater.inflate(R.layout.coupons_title, (ViewGroup) findViewById(android.R.id.content), false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        header.setLayoutParams(lp);
        header.setPadding(0, 0, 0, 0);
        mRecyclerView.addHeaderView(header);

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh does not reload coupons. It only ends the refresh indicator
                // after 1000 ms, and load-more below does the same.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mRecyclerView.refreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mRecyclerView.loadMoreComplete();
                    }
                }, 1000);
            }
        });
        mAdapter = new CouponsAdapter(this, mDataList);
        mAdapter.setOnItemClickListener(new CouponsAdapter.MyItemClickListener() {

            @Override
            public void onItemClick(View view, CouponsEntity entity) {
                if (mIsFrom.equals(IS_FROM_BUY)) {
                    // In the purchase flow only available coupon rows react. Headers and used or
                    // expired rows are ignored.
                    if (entity.getType().equals("0") && entity.getStatus().equals("0")) {
                        // Both amounts must be whole-number strings; for example "10.5" or a null
                        // mPay throws NumberFormatException. With min 100 and pay 80 the dialog
                        // shows, and with pay 120 the coupon is returned.
                        int min = Integer.valueOf(entity.getMin_value());
                        int pay = Integer.valueOf(mPay);
                        if (mIsFrom.equals(IS_FROM_BUY)) {
                            if (min > pay) {
                                new SweetAlertDialog(CouponsListActivity.this)
                                        .setTitleText("提示")
                                        .setContentText("您支付的金额不满足优惠券的使用条件!")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            }
                                        })
                                        .show();
                            } else {
                                Intent intent = new Intent();
                                // The caller reads these two extras from the result intent after
                                // RESULT_OK.
                                intent.putExtra("coupons_id", entity.getId());
                                intent.putExtra("coupons_value", entity.getValue());
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    }
                } else {
                    // Outside the purchase flow, tapping any row, headers included, opens the
                    // doctor list.
                    startActivity(new Intent(CouponsListActivity.this, DoctorKindsListActivity.class));
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupons_list;
    }

    @Override
    public Map<String, Object> onParams(int paramFlag) {
        Map<String, Object> map = new HashMap<>();
        switch (paramFlag) {
            case SIGN_GET_COUPONS:
                map.put(PATIENT_ID, mPatientId);
                break;
            default:
                break;
        }
        return map;
    }

    @Override
    public void onSuccess(Object result, int callBackFlag, boolean fromNet) {
        // The superclass handles the reply first; the coupon parsing follows.
        super.onSuccess(result, callBackFlag, fromNet);
        if (result != null) {
            try {
                JSONObject json = new JSONObject(result.toString());
                String status = json.getString("status");
                if (callBackFlag == SIGN_GET_COUPONS) {
                    //status 0失败 1成功
                    if (status.equals("0")) {
                        // A failed status only logs, so the list stays empty.
                        LogUtil.e("status->0");
                    } else if (status.equals("1")) {
                        // "message" holds the available coupons, shown first with no header row.
                        JSONArray messageArr = json.getJSONArray("message");
                        for (int i = 0; i < messageArr.length(); i++) {
                            JSONObject obj = messageArr.getJSONObject(i);
                            CouponsEntity entity = new CouponsEntity();
                            entity.setId(obj.getString("id"));
                            entity.setValue(obj.getString("value"));
                            entity.setMin_value(obj.getString("min_value"));
                            entity.setStart_date(obj.getString("start_date"));
                            entity.setEnd_date(obj.getString("end_date"));
                            entity.setType("0");
                            entity.setStatus("0");
                            mDataList.add(entity);
                        }
                        // The used-coupons header is added before its rows so it sits above them.
                        CouponsEntity entity_timeout = new CouponsEntity();
                        entity_timeout.setValue("已使用的券");
                        entity_timeout.setType("1");
                        entity_timeout.setStatus("1");
                        mDataList.add(entity_timeout);

                        JSONArray isuseArr = json.getJSONArray("isuse");
                        for (int i = 0; i < isuseArr.length(); i++) {
                            JSONObject obj = isuseArr.getJSONObject(i);
                            CouponsEntity entity = new CouponsEntity();
                            entity.setId(obj.getString("id"));
                            entity.setValue(obj.getString("value"));
                            entity.setMin_value(obj.getString("min_value"));
                            entity.setStart_date(obj.getString("start_date"));
                            entity.setEnd_date(obj.getString("end_date"));
                            entity.setType("0");
                            entity.setStatus("1");
                            mDataList.add(entity);
                        }
                        if (isuseArr.length() == 0) {
                            // If "isuse" was empty, nothing followed the header, so removing the
                            // last element drops exactly that header. For example, two available
                            // and no used coupons give only those two rows before the expired
                            // header.
                            mDataList.remove(mDataList.size() - 1);
                        }
                        CouponsEntity entity_enable = new CouponsEntity();
                        entity_enable.setValue("已失效的券");
                        entity_enable.setType("1");
                        entity_enable.setStatus("2");
                        mDataList.add(entity_enable);

                        // getJSONArray throws if "timeout" is absent. That skips setData, and the
                        // rows already added stay in mDataList without a refresh.
                        JSONArray mtimeoutArr = json.getJSONArray("timeout");
                        for (int i = 0; i < mtimeoutArr.length(); i++) {
                            JSONObject obj = mtimeoutArr.getJSONObject(i);
                            CouponsEntity entity = new CouponsEntity();
                            entity.setId(obj.getString("id"));
                            entity.setValue(obj.getString("value"));
                            entity.setMin_value(obj.getString("min_value"));
                            entity.setStart_date(obj.getString("start_date"));
                            entity.setEnd_date(obj.getString("end_date"));
                            entity.setType("0");
                            entity.setStatus("2");
                            mDataList.add(entity);
                        }
                        if (mtimeoutArr.length() == 0) {
                            // Same header removal as above. For example, message 2, isuse 0 and
                            // timeout 0 leave just the two available rows.
                            mDataList.remove(mDataList.size() - 1);
                        }

                        // mDataList is not cleared first, so rows are appended to whatever the
                        // list already holds.
                        mAdapter.setData(mDataList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                // Any parse error is only logged, and the adapter is not notified of partial rows.
                UtilLog.e("", e.toString());
            }
        }
    }

    @Override
    public void onFailure(Exception error, int callBackFlag) {
        super.onFailure(error, callBackFlag);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The top bar was given this activity as its click listener, so its back button ends
            // up here.
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
