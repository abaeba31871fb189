/*
 * Shows a patient's wallet: a header holding the balance and a withdraw button sits above a spend
 * log, and both are loaded through PatientServer. Each request is given a sign constant; onParams
 * builds that request's parameters by the same sign, and onSuccess and onFailure branch on it to
 * parse the JSON reply. The isRefresh and isLoadMore flags record which list gesture is pending,
 * so the reply knows whether to clear rows and which spinner to stop. Between onCreate and
 * onDestroy, an EVENT_UPDATE_WALLET event reloads the balance and the log from page one.
 */
package com.telvemex.pro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvemex.pro.R;
import com.telvemex.pro.adapter.SpendAdapter;
import com.telvemex.pro.common.utils.LogUtil;
import com.telvemex.pro.common.utils.ToastUtil;
import com.telvemex.pro.common.utils.UtilLog;
import com.telvemex.pro.model.Entity.SpendItem;
import com.telvemex.pro.model.Event.EventMain;
import com.telvemex.pro.netserver.PatientServer;
import com.telvemex.pro.ui.ECSuperActivity;
import com.telvemex.pro.xrecyclerview.XRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Wallet screen: shows the balance and a paged spend log in an XRecyclerView with a header view,
 * and reloads both when an EVENT_UPDATE_WALLET event arrives on the EventBus.
 */
public class MyWalletActivity extends ECSuperActivity implements View.OnClickListener {

	private TextView tvMoney;

	private Button btTixian;
	
	/**
	 * The same sign is passed to a PatientServer call and matched in onParams, onSuccess and
	 * onFailure, so the three values must stay distinct.
	 */
	private final int SIGN_GET_MONEY = 110;

	private final int SIGN_GET_SPEND_LOG = 111;
	
	private final int SIGN_GET_WITHDRAWAL = 112;

	/**
	 * Each tag joins the simple class name with its sign, so the balance request is tagged
	 * MyWalletActivity110.
	 */
	private final String REQUEST_TAG_GET_MONEY = MyWalletActivity.class.getSimpleName() + SIGN_GET_MONEY;

	private final String REQUEST_TAG_GET_SPEND_LOG = MyWalletActivity.class.getSimpleName() + SIGN_GET_SPEND_LOG;
	
	private final String REQUEST_TAG_GET_WITHDRAWAL = MyWalletActivity.class.getSimpleName() + SIGN_GET_WITHDRAWAL;

	private PatientServer mPatientServer;

	public static final String PAGE = "page";

	public static final String PATIENT_ID = "pat_id";

	public static final String ACCOUNT = "account";

	public static final String TYPE = "type";

	public static final String VALUE = "value";
	
	/**
	 * Holds the last balance from a status-1 reply and is passed to WithDrawActivity as the money
	 * extra; it stays "0" until such a reply arrives.
	 */
	private String mMoney = "0";

	private String mPatientId;
	/**
	 * These three fields and mValue are sent only with the withdrawal sign; mValue starts null.
	 */
	private String mAccount = "wallet.user@mail.example";
	private String mType = "1";
	private String mValue;
	
	/**
	 * The page the next spend-log request asks for. It is reset to "1" on refresh or wallet update
	 * and replaced by the reply's page after each status-1 reply; an empty value means there is no
	 * further page.
	 */
	private String mPage = "1";
	
	
	
	private SpendAdapter mAdapter;

	private ArrayList<SpendItem> mDataList = new ArrayList<SpendItem>();
	private XRecyclerView mRecyclerView;

	/**
	 * Set by the refresh and load-more gestures and cleared when the matching reply, or a failure
	 * for refresh, stops its spinner.
	 */
	private boolean isRefresh = false;
	private boolean isLoadMore = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so wallet updates arrive only while the
		// activity exists.
		EventBus.getDefault().register(this);
		getTopBarView().setTopBarToStatus(1, R.drawable.arrow_left,
				-1, null, null, "我的钱包", null, this);
		getTopBarView().setBackgroundColor(getResources().getColor(R.color.titlegray));
		getTopBarView().getLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// initView runs before mPatientServer is created; its listeners read that field only when
		// a gesture fires, after onCreate has set it.
		initView();
		// The starting intent must carry extras with pat_id. onParams sends this id with every
		// request, so it is read before the first two requests below.
		mPatientId = getIntent().getExtras().getString(PATIENT_ID);
		mPatientServer = new PatientServer(this);
		mPatientServer.myMoney(REQUEST_TAG_GET_MONEY, SIGN_GET_MONEY, "");
		mPatientServer.mySpendLog(REQUEST_TAG_GET_SPEND_LOG, SIGN_GET_SPEND_LOG, "");
		
	}

	public void initView() {

		mRecyclerView = (XRecyclerView) findViewById(R.id.rv_coupons);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(mLayoutManager);
		
		mRecyclerView.setRefreshProgressStyle(22);
		mRecyclerView.setLaodingMoreProgressStyle(7);
		
		mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
		mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			
			@Override
			public void onRefresh() {
				// Refresh restarts at page "1" and marks isRefresh, so the reply clears the old
				// rows before adding the new ones.
				mPage = "1";
				isRefresh = true;
				mPatientServer.mySpendLog(REQUEST_TAG_GET_SPEND_LOG, SIGN_GET_SPEND_LOG, "");
				
			}

			@Override
			public void onLoadMore() {
				isLoadMore = true;
				// An empty mPage means the last reply had no next page, so no request is sent and
				// the spinner just stops after 1000 ms.
				if (TextUtils.isEmpty(mPage)) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							isLoadMore = false;
							mRecyclerView.loadMoreComplete();
						}
					}, 1000);
				} else {
					mPatientServer.mySpendLog(REQUEST_TAG_GET_SPEND_LOG, SIGN_GET_SPEND_LOG, "");
				}
			}
		});
		
		// Inflating against the content view without attaching lets the header's root layout
		// attributes resolve; the params below then set full width, wrap height and zero margins.
		View header = LayoutInflater.from(this).inflate(R.layout.wallet_header, (ViewGroup)findViewById(android.R.id.content), false);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, 0, 0);
		header.setLayoutParams(lp);
		header.setPadding(0, 0, 0, 0);
		tvMoney = (TextView) header.findViewById(R.id.tv_money);
		btTixian = (Button) header.findViewById(R.id.bt_tixian);
		btTixian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyWalletActivity.this, WithDrawActivity.class);
				intent.putExtra("money", mMoney);
				startActivity(intent);
				
			}
		});
		
		// The header is added before the adapter is set, so it sits above the spend rows.
		mRecyclerView.addHeaderView(header);
		mAdapter = new SpendAdapter(this, mDataList);
		mAdapter.setOnItemClickListener(new SpendAdapter.MyItemClickListener() {
			@Override
			public void onItemClick(View view, SpendItem entity) {
				// A row of type "0" returns its id and value to the caller with RESULT_OK and
				// closes this screen; a click on any other type does nothing.
				if (entity.getType().equals("0")) {
					Intent intent = new Intent();
					intent.putExtra("coupons_id", entity.getId());
					intent.putExtra("coupons_value", entity.getValue());
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		mRecyclerView.setAdapter(mAdapter);
		// Pull-refresh is switched on and load-more off, so onLoadMore runs only once load-more is
		// switched on.
		mRecyclerView.setPullRefreshEnabled(true);
		mRecyclerView.setLoadingMoreEnabled(false);
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_wallet;
	}

	@Override
	public Map<String, Object> onParams(int paramFlag) {
		// An unknown flag gets an empty map.
		Map<String, Object> map = new HashMap<String, Object>();
		switch (paramFlag) {
		case SIGN_GET_MONEY:
			map.put(PATIENT_ID, mPatientId);
			break;
		case SIGN_GET_SPEND_LOG:
			map.put(PATIENT_ID, mPatientId);
			map.put(PAGE, mPage);
			break;
		case SIGN_GET_WITHDRAWAL:
			map.put(PATIENT_ID, mPatientId);
			map.put(ACCOUNT, mAccount);
			map.put(TYPE, mType);
			map.put(VALUE, mValue);
			break;
		}
		return map;
	}

	@Override
	public void onSuccess(Object result, int callBackFlag, boolean fromNet) {
		super.onSuccess(result, callBackFlag, fromNet);
		if (result != null) {
			try {
				JSONObject json = new JSONObject(result.toString());
				String status = json.getString("status");
				// Status "1" carries the balance in "message"; any other status shows ¥0 and
				// leaves mMoney unchanged, so the withdraw screen gets the last value or "0".
				if (callBackFlag == SIGN_GET_MONEY) {
					if (status.equals("0")) {
						LogUtil.e("status->0");
						tvMoney.setText("¥" + 0);
					} else if (status.equals("1")) {
						mMoney = json.getString("message");
						tvMoney.setText("¥" + mMoney);
					} else {
						tvMoney.setText("¥" + 0);
					}

				}else if (callBackFlag == SIGN_GET_SPEND_LOG) {
					
					if (status.equals("1")) {
						// Each element needs all six string keys. A missing key throws into the
						// catch below, so one bad row drops the whole page.
						JSONArray jsonArray = json.getJSONArray("message");
						ArrayList<SpendItem> tmpList = new ArrayList<>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject obj = jsonArray.getJSONObject(i);
							SpendItem e = new SpendItem();
							e.date = obj.getString("date");
							e.id = obj.getString("id");
							e.pat_id = obj.getString("pat_id");
							e.remark = obj.getString("remark");
							e.type = obj.getString("type");
							e.value = obj.getString("value");
							tmpList.add(e);
						}
						
						mPage = json.getString("page");
						// Whitespace is stripped, so a page of " 2\n" becomes "2", and a page of
						// blanks only becomes empty, which ends paging.
						mPage = mPage.replaceAll("\\s*", ""); //去掉换行符空格
						
						if (isRefresh) {
							mDataList.clear();
							isRefresh = false;
							mRecyclerView.refreshComplete();
						}
						// An empty page shows the no-more-data toast and adds nothing.
						if (tmpList.size() == 0) {
							ToastUtil.showMessage("没有更多数据了");

							if (isLoadMore) {
								mRecyclerView.loadMoreComplete();
							}
						}
						if (tmpList.size() > 0) {
							mDataList.addAll(tmpList);
						}
						// A load-more ends in both cases, so the next scroll can ask for the next page.
						if (isLoadMore) {
							if (TextUtils.isEmpty(mPage)) {
								isLoadMore = false;
								mRecyclerView.loadMoreComplete();
							} else {
								isLoadMore = false;
								mRecyclerView.loadMoreComplete();
							}
						}
						mAdapter.setData(mDataList);
					} else if (isRefresh) {
						isRefresh = false;
						mRecyclerView.refreshComplete();
					}
				}else if(callBackFlag == SIGN_GET_WITHDRAWAL){
					if (status.equals("1")) {
						String message = json.getString("message");
						ToastUtil.showMessage(message);
					}
				}
			} catch (Exception e) {
				// A parse error or missing key is logged and ends as a failure does.
				UtilLog.e("", e.toString());
				onFailure(e, callBackFlag);
			}
		}

	}

	@Override
	public void onFailure(Exception error, int callBackFlag) {
		super.onFailure(error, callBackFlag);
		// Only a failed spend-log refresh has a spinner to stop; a failed balance request leaves
		// the header text unchanged.
		if (callBackFlag == SIGN_GET_SPEND_LOG && isRefresh) {
			isRefresh = false;
			mRecyclerView.refreshComplete();
		}
	}

	/**
	 * EventBus calls this on the main thread. The list is cleared and paging reset before the log
	 * request, and because isRefresh stays false, the reply's rows are appended to the now-empty
	 * list.
	 */
	public void onEventMainThread(EventMain eventLogin) {
		switch (eventLogin.getState()) {
		case EventMain.EVENT_UPDATE_WALLET:
			mPatientServer.myMoney(REQUEST_TAG_GET_MONEY, SIGN_GET_MONEY, "");
			mDataList.clear();
			mPage = "1";
			mPatientServer.mySpendLog(REQUEST_TAG_GET_SPEND_LOG, SIGN_GET_SPEND_LOG, "");
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The top bar was given this activity as its listener, so a click on its back button id
		// lands here.
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
