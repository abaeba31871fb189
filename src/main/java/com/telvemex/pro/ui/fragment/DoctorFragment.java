/*
 * Shows a paged, pull-to-refresh list of doctors for one category, and opens a detail screen when
 * a row is tapped. The fragment is its own HttpCallback. Each request goes through
 * HomeServer.getDoctorListByKind, onParams supplies the category and current page for that
 * request, and answers arrive in onSuccess or onFailure. The isRefresh and isLoadMore flags record
 * which gesture started the pending request, so the handlers know whether to clear rows, which
 * spinner to stop and which empty or error state to show. Each successful list response overwrites
 * the page value, and an empty page ends further loading.
 */
package com.telvemex.pro.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvemex.pro.R;
import com.telvemex.pro.adapter.DoctorListAdapter;
import com.telvemex.pro.common.utils.LogUtil;
import com.telvemex.pro.common.utils.ToastUtil;
import com.telvemex.pro.common.utils.UtilLog;
import com.telvemex.pro.http.HttpCallback;
import com.telvemex.pro.model.Entity.DoctorItem;
import com.telvemex.pro.netserver.HomeServer;
import com.telvemex.pro.ui.activity.DoctorDetailActivity;
import com.telvemex.pro.ui.empty.EmptyLayout;
import com.telvemex.pro.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class DoctorFragment extends Fragment implements HttpCallback {
	private View rootView;
	private HomeServer mHomeServer;
	/**
	 * Tag and flag shared by every doctor-list request; onParams and onSuccess match on the flag.
	 */
	private final String REQUEST_TAG_GET_DOCTOR_LIST = DoctorFragment.class.getSimpleName()+"0";
	private final int SIGN_GET_DOCTOR_LIST = 0x0a;
	private static final String CATEGORY = "category";
	public static final String PAGE = "page";
	/**
	 * Page sent with the next request; reset to "1" on refresh, replaced by the response's page
	 * value, and treated as "no more data" when empty.
	 */
	private String page = "1";
	private EmptyLayout mErrorLayout;
	private XRecyclerView mRecyclerView;
	private String mKind = "-1";
	private boolean isRefresh ;
	private boolean isLoadMore;
	/**
	 * One list backs the adapter across view re-creations, so rows already loaded reappear when
	 * initResView builds a new adapter.
	 */
	private ArrayList<DoctorItem> listData = new ArrayList<DoctorItem>();
    private DoctorListAdapter mAdapter;
	
	
	public static DoctorFragment getInstance(String title, String kind) {
		DoctorFragment sf = new DoctorFragment();
		sf.mKind = kind;
		// kept in the arguments too, so a fragment the system re-creates asks for the same kind
		Bundle args = new Bundle();
		args.putString(CATEGORY, kind);
		sf.setArguments(args);
		return sf;
	}
	
	/**
	 * 创建时所需执行的事件
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Takes the category from the arguments, which replaces the value getInstance set directly
		// on the field.
		if (getArguments() != null) {
			mKind = getArguments().getString(CATEGORY);
		}
	}
	
	/**
	 *生成视图操作
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated, and the first request sent, only once per fragment instance; later
		// calls reuse the cached view.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_doctor_list, null);
			isRefresh = false;
			isLoadMore = false;
			page = "1";
			mHomeServer = new HomeServer(this);
			mHomeServer.getDoctorListByKind(REQUEST_TAG_GET_DOCTOR_LIST, SIGN_GET_DOCTOR_LIST);
		}
		// A view can have only one parent, so the cached view is detached from its old container
		// before being returned again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
	    // Runs on every call, rebinding the list, adapter and retry listener to the reused view.
	    initResView(rootView);
		return rootView;
	}


	 public void initResView(View v) {
			mRecyclerView = (XRecyclerView) v.findViewById(R.id.recyclerview);
			LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
			layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			mRecyclerView.setLayoutManager(layoutManager);
			// 设置下拉刷新样式
			mRecyclerView.setRefreshProgressStyle(22);
			// 设置上拉刷新样式
			mRecyclerView.setLaodingMoreProgressStyle(7);
			// 下拉的箭头样式
			mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
			// 数据加载监听
			mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

				@Override
				public void onRefresh() {
				    // Restarts from page "1"; isRefresh makes onSuccess drop the old rows before
				    // adding the new ones.
				    page = "1";
				    isRefresh = true;
				    mHomeServer.getDoctorListByKind(REQUEST_TAG_GET_DOCTOR_LIST, SIGN_GET_DOCTOR_LIST);
				}

				@Override
				public void onLoadMore() {
					isLoadMore = true;
					// An empty page means the last response reported nothing further, so no
					// request is sent and the footer is simply hidden after one second.
					if(TextUtils.isEmpty(page)) {
						new Handler().postDelayed(new Runnable() {
							public void run() {
                                isLoadMore =false;
								mRecyclerView.loadMoreComplete();
							}
						}, 1000);
					} else {
						mHomeServer.getDoctorListByKind(REQUEST_TAG_GET_DOCTOR_LIST, SIGN_GET_DOCTOR_LIST);
					}
				}
			});
			/** 设置医生列表适配器 */
			mAdapter = new DoctorListAdapter(listData,getContext());
			mAdapter.setOnItemClickListener(new DoctorListAdapter.OnRecyclerViewItemClickListener() {
				@Override
				public void onItemClick(View view) {
					// The adapter stores the DoctorItem in the clicked view's tag.
					DoctorItem item = (DoctorItem) view.getTag();
					startDoctorDetailAction(item.getId(), item.getName(), item.getAvator());
				}
			});
			mRecyclerView.setAdapter(mAdapter);
			
			mErrorLayout = (EmptyLayout) v.findViewById(R.id.error_layout);
			mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Shows the loading state first, then repeats the list request after 1000 ms.
					mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							mHomeServer.getDoctorListByKind(REQUEST_TAG_GET_DOCTOR_LIST, SIGN_GET_DOCTOR_LIST);
						}
					}, 1000);
				}
			});
	}

	public void startDoctorDetailAction(String doctor_id,
			String doctor_name, String doctor_avator) {
		Intent intent = new Intent(getActivity(), DoctorDetailActivity.class);
		intent.putExtra("doc_id", doctor_id);
		intent.putExtra("doc_name", doctor_name);
		intent.putExtra("doc_avator", doctor_avator);
		startActivity(intent);
	}


	@Override
	public Map<String, Object> onParams(int paramFlag) {
		Map<String, Object> map = new HashMap<String, Object>();
        switch (paramFlag) {
		case SIGN_GET_DOCTOR_LIST:
			map.put(CATEGORY, mKind);
			map.put(PAGE, page);
			break;
		default:
			break;
		}
		return map;
	}

	@Override
	public String setToastMessage(int type, int flag) {
		return null;
	}

	@Override
	public void onSuccess(Object result, int callBackFlag, boolean fromNet) {
		// A null result does nothing, so the flags and any spinner keep their current state.
		if (result != null) {
			try {
				// If any field is missing or the JSON is malformed, the exception is caught below,
				// none of the doctors from this response are added and it ends as a failure.
				JSONObject json = new JSONObject(result.toString());
				String status = json.getString("status");
				if (callBackFlag == SIGN_GET_DOCTOR_LIST) {
					// "0": 无数据, "1": 返回医生列表
					if (status.equals("0")) {
						if (isRefresh) {
							mAdapter.clearData();
							listData.clear();
	                        isRefresh = false;
							mRecyclerView.refreshComplete();
							mErrorLayout.setErrorType(EmptyLayout.NODATA);
						} else if (isLoadMore) {
	                        isLoadMore = false;
							mRecyclerView.loadMoreComplete();
						}else {
							mErrorLayout.setErrorType(EmptyLayout.NODATA);
						}
					} else if (status.equals("1")) {
						JSONArray doctorArr = json.getJSONArray("message");
						ArrayList<DoctorItem> doctorList = new ArrayList<DoctorItem>();
						for (int i = 0; i < doctorArr.length(); i++) {
							JSONObject obj = doctorArr.getJSONObject(i);
							DoctorItem doctorItem = new DoctorItem();
							doctorItem.id = obj.getString("id");
							doctorItem.name = obj.getString("name");
							doctorItem.category = obj.getString("category");
							doctorItem.avator = obj.getString("avator");
							doctorItem.hospital = obj.getString("hospital");
							doctorItem.position = obj.getString("position");
							doctorItem.goodat = obj.getString("good_at");
							doctorItem.department = obj.getString("department");
							doctorList.add(doctorItem);
						}
						// Whitespace is removed from the page value, so " 2 " becomes "2" and a
						// blank value becomes empty, which stops onLoadMore from requesting again.
						page = json.getString("page");
						page = page.replaceAll("\\s*", "");
						// Old rows are cleared only after the whole array parsed, so a parse error
						// during refresh keeps the previous list.
						if(isRefresh) {
							mAdapter.clearData();
							listData.clear();
							isRefresh = false;
							mRecyclerView.refreshComplete();
						} 
						if (doctorList.size() == 0) {
							ToastUtil.showMessage("没有更多数据了");
							if(isLoadMore) {
							  isLoadMore = false;
							  mRecyclerView.loadMoreComplete();
						    }
						}
						if(doctorList.size() > 0 ) {
							listData.addAll(doctorList);
						}
						 // Any load-more still pending at this point is finished here, whether or
						 // not a next page exists.
						 if(isLoadMore) {
								if(TextUtils.isEmpty(page)) {
									isLoadMore = false;
									mRecyclerView.loadMoreComplete();
								} else {
									isLoadMore = false;
									mRecyclerView.loadMoreComplete();
								}
							}
						mAdapter.setData(listData);
						// The state follows the combined list: an empty page during load-more
						// keeps earlier rows visible instead of showing NODATA.
						if(listData.size()==0) {
							mErrorLayout.setErrorType(EmptyLayout.NODATA);
						} else {
							mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
						}
				   }
				}
			} catch (Exception e) {
				UtilLog.e("", e.toString());
				// Parse errors take the failure path, so spinners stop and the network error state
				// is shown.
				onFailure(e, callBackFlag);
			}
		}
	}

	@Override
	public void onFailure(Exception error, int callBackFlag) {
		// Both flags are cleared so that the next gesture starts from a known state.
		if (isRefresh) {
			mRecyclerView.refreshComplete();
		    isRefresh = false;
		}
		if(isLoadMore) {
			mRecyclerView.loadMoreComplete();
			isLoadMore = false;
		}
		// The error state is set even when rows from earlier pages are already loaded.
		mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
		LogUtil.e("DoctorFragment", "onFailure");
	}
}
