/*
 * Searches doctors by name while the user types. Each text change cancels the pending search by
 * its tag, clears the shared list and, for non-empty text, starts PatientServer.searchDoctor; the
 * query reaches the server through onParams, which reads search. A reply with status "1" turns the
 * message array into DoctorItem objects appended to listData, which the adapter displays, and
 * tapping a row opens DoctorDetailActivity with that doctor's id. Pull-to-refresh and load-more
 * only set flags and stop their indicators after one second without sending a request.
 */
package com.telvemex.pro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.telvemex.pro.R;
import com.telvemex.pro.adapter.SearchAdapter;
import com.telvemex.pro.common.utils.LogUtil;
import com.telvemex.pro.common.utils.UtilLog;
import com.telvemex.pro.common.view.IconCenterEditText;
import com.telvemex.pro.model.Entity.DoctorItem;
import com.telvemex.pro.netserver.PatientServer;
import com.telvemex.pro.ui.ECSuperActivity;
import com.telvemex.pro.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索医生界面
 */
public class SearchActivity extends ECSuperActivity  implements View.OnClickListener{

    private SearchAdapter mAdapter;
    private XRecyclerView mRecyclerView;
	/**
	 * onFailure reads these flags to decide which loading indicator to stop.
	 */
	private boolean isLoadMore;

	private boolean isRefresh;

    private IconCenterEditText etSearchInput;//搜索输入框

    private List<DoctorItem> tmpVideoList;
	public static final String TYPE = "type";
	private static final String NAME = "name";

    private PatientServer mPatientServer;
	private final int SIGN_GET_DOCTOR_SEARCH = 110;
	private final int SIGN_GET_VIDEO_LIST = 111;
	/**
	 * The same tag is used to start and to cancel searches, so a new keystroke cancels the earlier
	 * one.
	 */
	private final String REQUEST_TAG_DOCTOR_SEARCH = MyWalletActivity.class.getSimpleName()+112;
    /**
     * This one list is handed to the adapter and is cleared and refilled in place, never replaced.
     */
    private ArrayList<DoctorItem> listData = new ArrayList<DoctorItem>();
    /**
     * Reset to "1" on pull-to-refresh.
     */
    private String page = "1";
    /**
     * Latest query text, set in afterTextChanged and sent as the name parameter.
     */
    private String search = "";

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopBarView().setTopBarToStatus(1, R.drawable.arrow_left, -1, null, null,"搜索医生", null, this);
		getTopBarView().setBackgroundColor(getResources().getColor(R.color.titlegray));
		getTopBarView().getRightText().setTextColor(getResources().getColor(R.color.blue04));
        getTopBarView().getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
        mPatientServer=new PatientServer(this);
    }
    public void initView() {
         etSearchInput =  findViewById(R.id.et_search_star);

        //文字输入监听
        etSearchInput.addTextChangedListener(new SyncQureyStarList()); //输入变化
        //搜索点击
        etSearchInput.setOnSearchClickListener(new IconCenterEditText.OnSearchClickListener() {
            @Override
            public void onSearchClick( View view) {
                // The field takes focus first, so isShowInput receives true and shows the
                // keyboard.
                etSearchInput.requestFocus();
                isShowInput(etSearchInput.isFocused());
            }
        });
		mRecyclerView = findViewById(R.id.recyclerview);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setRefreshProgressStyle(22);
		mRecyclerView.setLaodingMoreProgressStyle(7);
		mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
		mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				// Refresh sends no request; it resets the page and flag and stops the indicator
				// after 1000 ms.
				page = "1";
				isRefresh = true;

				new Handler().postDelayed(new Runnable() {
					public void run() {
						mRecyclerView.refreshComplete();
					}
				}, 1000);
			}

			@Override
			public void onLoadMore() {
				// Load-more likewise sends no request and only stops its indicator after 1000 ms.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						isLoadMore = false;

						mRecyclerView.loadMoreComplete();
					}
				}, 1000);
			}
		});

		mAdapter = new SearchAdapter(listData, this);

		//设置列表项点击事件监听
		mAdapter.setOnItemClickListener(new SearchAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view) {
				// The adapter stores the DoctorItem in the row's tag; a null tag would fail at
				// getId.
				DoctorItem  item = (DoctorItem)view.getTag();
				startDoctorDetailAction(item.getId());

			}
		});

        mRecyclerView.setAdapter(mAdapter);

    }
	/** 执行跳转到DoctorDetailActivity */
	public void startDoctorDetailAction(String doctor_id) {
		Intent intent = new Intent(this, DoctorDetailActivity.class);
		intent.putExtra("doc_id", doctor_id);
		startActivity(intent);
	}
	@Override
    protected int getLayoutId() {
        return R.layout.activity_srearch;
    }


	@Override
	public Map<String, Object> onParams(int paramFlag) {
		// Flags other than the doctor search get an empty map.
		HashMap<String, Object> map = new HashMap<String, Object>();
		switch (paramFlag) {
			case SIGN_GET_DOCTOR_SEARCH://通过名称搜索医生
				map.put(SearchActivity.NAME, search);
				break;

		}
		return map;
	}

	@Override
	public void onSuccess(Object result, int callBackFlag, boolean fromNet) {
		if (result != null)
			try {
				JSONObject json = new JSONObject(result.toString());
				// status is read before the flag check, so a reply without it throws and is only
				// logged.
				String code = json.getString("status");

				if (callBackFlag == SIGN_GET_DOCTOR_SEARCH) {
					// Status "0" leaves the list as the last keystroke cleared it, so nothing is
					// shown.
					if (code.equals("0")) {
						//未搜索到医生列表
						return;

					} else if (code.equals("1")) {
						//搜索到医生列表
						JSONArray doctorArr = json.getJSONArray("message");

						ArrayList<DoctorItem> doctorList = new ArrayList<DoctorItem>();
						// Every key is required: if, say, the third object lacks "hospital",
						// getString throws and none of the parsed items are added.
						for (int i = 0; i < doctorArr.length(); i++) {
							JSONObject obj = doctorArr.getJSONObject(i);
							DoctorItem doctorItem = new DoctorItem();
							doctorItem.setName(obj.getString("name")) ;
							doctorItem.setAvator(obj.getString("avator")) ;
							doctorItem.setCategory(obj.getString("category")) ;
							doctorItem.setGoodat(obj.getString("good_at")) ;
							doctorItem.setHospital(obj.getString("hospital")) ;
							doctorItem.setId(obj.getString("id")) ;
							doctorItem.setPosition(obj.getString("position")) ;
							doctorList.add(doctorItem);
						}
						// Results are appended, relying on afterTextChanged having cleared the
						// list for the new query.
						listData.addAll(doctorList);

						mAdapter.setData(listData);
					} else {
						return;
					}

				}


			} catch (Exception e) {
				UtilLog.e("", e.toString());
			}
	}

	@Override
	public void onFailure(Exception error, int callBackFlag) {
		// Stops whichever indicator its flag marks as running so it does not spin after a failed
		// request.
		LogUtil.e("onFailure");
		if (isRefresh) {
			mRecyclerView.refreshComplete();
		}

		if (isLoadMore) {
			mRecyclerView.loadMoreComplete();
		}
	}
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:

                break;
        }
    }
//显示或隐藏输入键盘
    private void isShowInput(final boolean isFocus) {
        // Posted 100 ms later; toggleSoftInput flips the keyboard state, so an open keyboard would
        // close, while false hides it from the field's window.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager)
                        etSearchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (isFocus) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    imm.hideSoftInputFromWindow(etSearchInput.getWindowToken(),0);
                }

            }

        }, 100);
    }


    /**
     * 输入框内值变化事件
     */
    private class SyncQureyStarList implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String cnNameOrDesc = s.toString();
            search = cnNameOrDesc;
            //取消之前输入的搜索请求, 旧的结果不再追加到列表
            mPatientServer.cancelRequest(REQUEST_TAG_DOCTOR_SEARCH);
            //执行查询动作
            if (!TextUtils.isEmpty(cnNameOrDesc)) {

				mPatientServer.searchDoctor(REQUEST_TAG_DOCTOR_SEARCH, SIGN_GET_DOCTOR_SEARCH);
				// Cleared so the new query's results replace the old ones.
				listData.clear();

            } else {
				listData.clear();
            }
			// Shows the emptied list at once, until a reply fills it.
			setList();
        }
    }

	public void setList() {
		// The adapter gets the same list reference and is told to redraw all rows.
		mAdapter.setData(listData);
		mAdapter.notifyDataSetChanged();
	}
}
