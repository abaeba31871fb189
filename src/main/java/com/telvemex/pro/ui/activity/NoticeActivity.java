/*
 * Lists system notices for the signed-in patient in a pull-to-refresh list, with per-row delete, a
 * detail screen and an empty or error view. PatientServer requests are flagged NOTICE_LIST or
 * SIGN_DEL_NOTICE_LIST; onParams supplies the user id, plus message_id for a delete, and onSuccess
 * parses the JSON reply. isRefresh marks that the next list reply replaces the rows instead of
 * appending to them, and both a pull-down and a finished delete set it. A delete removes the row
 * at once, then reloads the list from the server.
 */
package com.telvemex.pro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvemex.pro.R;
import com.telvemex.pro.adapter.NoticeAdapter;
import com.telvemex.pro.common.CCPAppManager;
import com.telvemex.pro.common.utils.ToastUtil;
import com.telvemex.pro.common.utils.UtilLog;
import com.telvemex.pro.interfacer.deleteItemListener;
import com.telvemex.pro.interfacer.onItemClickListener;
import com.telvemex.pro.model.Entity.NoticeEntity;
import com.telvemex.pro.netserver.PatientServer;
import com.telvemex.pro.pulltorefresh.RefreshTime;
import com.telvemex.pro.ui.ECSuperActivity;
import com.telvemex.pro.ui.empty.EmptyLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeActivity extends ECSuperActivity implements View.OnClickListener {

	/**
	 * Static, and created near the end of onCreate; the pull listeners use it only when a gesture
	 * fires, which is after that point.
	 */
	private static Handler mHandler;
	private final int NOTICE_LIST = 40;
	private final int SIGN_DEL_NOTICE_LIST = 41;
	
	private static final String PAT_ID = "pat_id";
	private static final String MESSAGE_ID = "message_id";
	/**
	 * The tags end in "0" and "1" rather than in the flag values.
	 */
	private final String REQUEST_TAG_DEL_NOTICE = NoticeActivity.class.getSimpleName() + "0";
	private final String REQUEST_TAG_NOTICE = NoticeActivity.class.getSimpleName() + "1";
	
	private PullToRefreshListView mPullToRefreashListView;
	
	private NoticeAdapter mSysAdapter;
	
	private List<NoticeEntity> mNoticeList = new ArrayList<NoticeEntity>();
	
	private PatientServer mPatientServer = null;
	
	private EmptyLayout mErrorLayout;
	
	/**
	 * Id of the notice being deleted. It is set before the delete request because onParams reads
	 * it for SIGN_DEL_NOTICE_LIST.
	 */
	private String message_id;
	
	private boolean isRefresh = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopBarView().setTopBarToStatus(1, R.drawable.arrow_left,
				-1, null, null, getString(R.string.str_notice), null, this);
		getTopBarView().setBackgroundColor(getResources().getColor(R.color.titlegray));
		getTopBarView().getLeftButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		mPatientServer = new PatientServer(this);
		// The first load appends to the empty list, since isRefresh starts false.
		mPatientServer.sysNotice(REQUEST_TAG_NOTICE, NOTICE_LIST, "");
		
		mPullToRefreashListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

		mPullToRefreashListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
				
				isRefresh = true;
				ILoadingLayout startLabels = refreshView.getLoadingLayoutProxy(true, false);
				startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
				startLabels.setRefreshingLabel("加载中...");// 刷新时
				startLabels.setReleaseLabel("释放刷新");// 下来达到一定距离时，显示的提示
				
				// After 1000 ms the list is requested, the refresh time is saved as month-day
				// hour:minute, and the spinner stops without waiting for the reply.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
					mPatientServer.sysNotice(REQUEST_TAG_NOTICE, NOTICE_LIST, "");	
					SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
					RefreshTime.setRefreshTime(getApplicationContext(), df.format(new Date()));
					mPullToRefreashListView.onRefreshComplete();
						
					}
				}, 1000);
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				
				ILoadingLayout endLabels = refreshView.getLoadingLayoutProxy(false, true);// 最后一个参数设置true
				endLabels.setPullLabel("上拉刷新");// 刚上拉时，显示的提示
				endLabels.setRefreshingLabel("正在载入...");// 刷新时
				endLabels.setReleaseLabel("释放刷新");// 上拉达到一定距离时，显示的提示
						
				// Pull-up loads nothing; it only ends the animation after 1000 ms.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mPullToRefreashListView.onRefreshComplete();
					}
				}, 1000);

			}
		});

		mSysAdapter = new NoticeAdapter(this);
		mSysAdapter.setData(mNoticeList);
		mSysAdapter.setDeleteListener(new deleteItemListener<NoticeEntity>() {
			
			@Override
			public void ondeleteItem(NoticeEntity item,int id) {
				// id is the row position, so the row is dropped locally at once. The reload that
				// follows the delete reply then shows the server's list.
				message_id = item.getId();
				mNoticeList.remove(id);
				mPatientServer.delSysNotice(REQUEST_TAG_DEL_NOTICE, SIGN_DEL_NOTICE_LIST, "");
				mSysAdapter.setData(mNoticeList);
			}
		});
		mSysAdapter.setmItemClickListener(new onItemClickListener() {
			
			@Override
			public void click(Object item) {
				NoticeEntity entity = (NoticeEntity) item;
				Intent intent1 = new Intent(NoticeActivity.this, NoticeDetailActivity.class);
				intent1.putExtra("content", entity.content);
				startActivity(intent1);
			}
		});
		mPullToRefreashListView.setAdapter(mSysAdapter);
		
		mHandler = new Handler();
		mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
		mErrorLayout.setmNodataType(10);
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// A tap on the error view shows loading and retries after 1000 ms; isRefresh is
				// not set, so the reply's rows are appended.
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mPatientServer.sysNotice(REQUEST_TAG_NOTICE, NOTICE_LIST, "");					
					}
				}, 1000);
			}

		});
		

		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public Map<String, Object> onParams(int paramFlag) {
		Map<String, Object> map = new HashMap<String, Object>();
		switch (paramFlag) {
		case NOTICE_LIST:
			// Both requests identify the patient by the client user's id, so a client user must be
			// present.
			map.put(PAT_ID, CCPAppManager.getClientUser().getUserId());
			break;
		case SIGN_DEL_NOTICE_LIST:
			map.put(PAT_ID, CCPAppManager.getClientUser().getUserId());
			map.put(MESSAGE_ID, message_id);
			break;
		}
		return map;
	}

	@Override
	public void onSuccess(Object result, int callBackFlag, boolean fromNet) {
		
		super.onSuccess(result, callBackFlag, fromNet);
		if (null != result) {
			try {
				JSONObject json = new JSONObject(result.toString());
				if (callBackFlag == NOTICE_LIST) {
					String status = json.getString("status");
					// Status "0": the patient has no notices, so the rows shown go and the no-data
					// view shows; the isRefresh flag is left as it is.
					if (status.equals("0")) {
						mNoticeList.clear();
						mSysAdapter.setData(mNoticeList);
						mErrorLayout.setErrorType(EmptyLayout.NODATA);
					} else if (status.equals("1")) {
						// A pull refresh or the reload after a delete replaces the rows shown.
						if (isRefresh) {
							mNoticeList.clear();
							isRefresh = false;
						}
						JSONArray noticeArr = json.getJSONArray("message");
						for (int i = 0; i < noticeArr.length(); i++) {
							JSONObject obj = noticeArr.getJSONObject(i);
							NoticeEntity noticeEntity = new NoticeEntity();
							noticeEntity.id = obj.getString("id");
							noticeEntity.title = obj.getString("title");
							noticeEntity.content = obj.getString("content");
							noticeEntity.date = obj.getString("date");
							noticeEntity.pat_id = obj.getString("pat_id");
							mNoticeList.add(noticeEntity);
						}
						mSysAdapter.setData(mNoticeList);
						// A status-1 reply with no rows also shows the no-data view, after its
						// no-data type is changed.
						if (mNoticeList.size() == 0) {
							mErrorLayout.setmNodataType(7);
							mErrorLayout.setErrorType(EmptyLayout.NODATA);
						} else{
							mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
						}
					}
				} else if (callBackFlag == SIGN_DEL_NOTICE_LIST){
					
					// Status "1" shows success, any other shows failure; either way the list is
					// reloaded, which brings back a row the server did not delete.
					ToastUtil.showMessage(json.getString("status").equals("1") ? "删除成功!" : "失败");
					isRefresh = true;
					mPatientServer.sysNotice(REQUEST_TAG_NOTICE, NOTICE_LIST, "");
				}else{
					// A reply for any other flag only shows the failure toast.
					ToastUtil.showMessage("失败");
				}
			} catch (Exception e) {
				// Parse errors are only logged, and the list and isRefresh stay as they were.
				UtilLog.e("", e.toString());
			}
		}

	}

	@Override
	public void onFailure(Exception error, int callBackFlag) {
		super.onFailure(error, callBackFlag);

	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.actvity_notice_list;
	}

	@Override
	public void onClick(View v) {
		
	}

}
