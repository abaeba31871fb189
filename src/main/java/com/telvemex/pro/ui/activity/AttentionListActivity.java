/*
 * Shows the signed-in patient's followed doctors in a pull-to-refresh list and lets the user
 * unfollow one or open a doctor's detail screen. onCreate builds the views through processLogic,
 * reads the user id and sends the first list request. Replies come back through onSuccess or
 * onFailure, told apart by the SIGN_ flag, and onParams fills each request from pat_id and
 * del_doctor_id. AttentionList is the one list shared by the adapter, the delete callback and the
 * reply handlers; when it is empty, mErrorLayout switches to its no-data state. A delete removes
 * the row at once and reloads the list if the server does not confirm it.
 */
package com.telvemex.pro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvemex.pro.R;
import com.telvemex.pro.adapter.AttentionDoctorAdapter;
import com.telvemex.pro.common.CCPAppManager;
import com.telvemex.pro.common.utils.ToastUtil;
import com.telvemex.pro.common.utils.UtilLog;
import com.telvemex.pro.interfacer.deleteItemListener;
import com.telvemex.pro.interfacer.onItemClickListener;
import com.telvemex.pro.model.Entity.DoctorItem;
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

/**
 * 我的关注
 */
public class AttentionListActivity extends ECSuperActivity implements View.OnClickListener {

    /**
     * Each key serves twice: as a request parameter name in onParams and as an Intent extra name
     * for the screens this one opens.
     */
    public static final String PAT_ID = "pat_id";
    public static final String DOC_ID = "doc_id";
    //刷新Handler
    private static Handler mHandler;
    /**
     * Request flags, 1 to load the list and 2 to cancel a follow; onParams and both reply handlers
     * switch on these same values.
     */
    private final int SIGN_ATTENTION = 1;
    private final int SIGN_DEL_ATTENTION = SIGN_ATTENTION + 1;
    /**
     * The two tags differ only by the trailing 0 or 1, so the load request and the cancel request
     * can be told apart.
     */
    private final String REQUEST_TAG_ATTENTION = AttentionListActivity.class.getSimpleName() + "0";
    private final String REQUEST_TAG_DEL_ATTENTION = AttentionListActivity.class.getSimpleName() + "1";
    //界面数据网络请求类
    private PatientServer mPatientServer;

    private PullToRefreshListView mPullToRefreashListView;
    private EmptyLayout mErrorLayout;
    //关注的医生列表

    private List<DoctorItem> AttentionList = new ArrayList<DoctorItem>();
    private AttentionDoctorAdapter mAttentionAdapter;
    private String pat_id;
    /**
     * Id of the doctor being unfollowed; the delete callback sets it before the cancel request so
     * that onParams can send it.
     */
    private String del_doctor_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopBarView().setTopBarToStatus(1, R.drawable.arrow_left, -1,
                null, null, "我的医生", null, this);
        getTopBarView().setBackgroundColor(getResources().getColor(R.color.titlegray));
        getTopBarView().getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Views and listeners are set up first. The listeners use mPatientServer and mHandler only
        // when they fire, after both are assigned below. pat_id is read before the first request
        // so that onParams has it.
        processLogic(savedInstanceState);
        //界面数据网络请求类
        mPatientServer = new PatientServer(this);
        //获得用户个人
        pat_id = CCPAppManager.getClientUser().getUserId();
        //初始化刷新Handler
        mHandler = new Handler();
        //      获取关注的列表
        mPatientServer.getAttentionList(REQUEST_TAG_ATTENTION, SIGN_ATTENTION, "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_attention_list;
    }


    protected void processLogic(Bundle savedInstanceState) {
        mPullToRefreashListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mPullToRefreashListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase refreshView) {
                        ILoadingLayout startLabels = refreshView
                                .getLoadingLayoutProxy(true, false);
                        startLabels.setPullLabel("下拉刷新");
                        startLabels.setRefreshingLabel("加载中...");
                        startLabels.setReleaseLabel("释放刷新");
                        // The request goes out at once, but a fixed one-second timer closes the
                        // spinner, not the reply, so the spinner can close before the list
                        // arrives.
                        mPatientServer.getAttentionList(REQUEST_TAG_ATTENTION, SIGN_ATTENTION, "");

                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // Saves the moment of the refresh as text: month, day, hour and
                                // minute, two digits each.
                                SimpleDateFormat df = new SimpleDateFormat(
                                        "MM-dd HH:mm", Locale.getDefault());
                                RefreshTime.setRefreshTime(
                                        getApplicationContext(),
                                        df.format(new Date()));
                                mPullToRefreashListView.onRefreshComplete();
                            }
                        }, 1000);
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                        ILoadingLayout endLabels = refreshView
                                .getLoadingLayoutProxy(false, true);
                        endLabels.setPullLabel("上拉刷新");
                        endLabels.setRefreshingLabel("正在载入...");
                        endLabels.setReleaseLabel("释放刷新");

                        // Pulling up loads no more data; it only closes the spinner after one
                        // second.
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                mPullToRefreashListView.onRefreshComplete();
                            }
                        }, 1000);
                    }
                });
        mAttentionAdapter = new AttentionDoctorAdapter(this);
        mAttentionAdapter.setData(AttentionList);
        mAttentionAdapter.setDeleteListener(new deleteItemListener<DoctorItem>() {
            @Override
            public void ondeleteItem(DoctorItem entity,int index) {

                // The id is stored before the request because onParams reads it when it builds the
                // cancel parameters.
                del_doctor_id = entity.getId();

                // The row is removed locally before the server answers. If the cancel fails or
                // returns status 0, a full reload brings the row back.
                AttentionList.remove(index);

                mPatientServer.cancelAttention(REQUEST_TAG_DEL_ATTENTION,SIGN_DEL_ATTENTION,"");
                mAttentionAdapter.setData(AttentionList);
            }
        });
        mAttentionAdapter.setmItemClickListener(new onItemClickListener() {
            @Override
            public void click(Object entity) {
                // Tapping a row opens the detail screen for that doctor's id.
                DoctorItem doc_item = (DoctorItem) entity;
                startDoctorDetailAction(doc_item.getId());
            }
        });

        mPullToRefreashListView.setAdapter(mAttentionAdapter);

        mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the loading state, then repeats the list request after one second; the
                // reply then sets the layout to no-data, hidden or network error.
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPatientServer.getAttentionList(REQUEST_TAG_ATTENTION,SIGN_ATTENTION,"");
                    }
                }, 1000);
            }
        });
    }

    @Override
    public Map<String, Object> onParams(int paramFlag) {
        Map<String, Object> param = new HashMap<String, Object>();
        switch (paramFlag) {
            case SIGN_ATTENTION:
                param.put(PAT_ID, pat_id);
                break;
            case SIGN_DEL_ATTENTION:
                param.put(DOC_ID, del_doctor_id);
                param.put(PAT_ID, pat_id);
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
            // Every reply must carry a status string; if the key is missing, getString throws and
            // control passes to the catch below.
            String status = jsobj.getString("status");
            if(flag == SIGN_DEL_ATTENTION){
                // For a cancel, any status other than 0 counts as deleted. Status 0 triggers a
                // reload so that the locally removed doctor shows again.
                if(!status.equals("0")){
                    ToastUtil.showMessage("删除成功");
                }else{
                    // 服务器未删除: 重新加载列表, 删除时移走的医生重新显示
                    mPatientServer.getAttentionList(REQUEST_TAG_ATTENTION, SIGN_ATTENTION, "");
                }
                // The empty-state check uses the local list, which no longer holds the removed
                // row.
                if(AttentionList.size()==0){
                    mErrorLayout.setErrorType(EmptyLayout.NODATA);
                }else{
                    mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                }
            }else if(flag == SIGN_ATTENTION){
                // Only status 1 means the list was returned. The message array replaces the whole
                // list, with doc_id mapped to id and good_at mapped to goodat.
                if (status.equals("1")) {
                    JSONArray array = jsobj.getJSONArray("message");
                    AttentionList.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        DoctorItem doctor = new DoctorItem();
                        doctor.name = item.getString("name");
                        doctor.avator = item.getString("avator");
                        doctor.department = item.getString("department");
                        doctor.id = item.getString("doc_id");
                        doctor.goodat = item.getString("good_at");
                        doctor.position = item.getString("position");
                        doctor.hospital = item.getString("hospital");
                        AttentionList.add(doctor);
                    }
                    mAttentionAdapter.setData(AttentionList);
                    if(AttentionList.size()==0){
                        mErrorLayout.setErrorType(EmptyLayout.NODATA);
                    }else{
                        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    }
                } else {
                    // Any other status is treated as an empty follow list.
                    AttentionList.clear();
                    mAttentionAdapter.setData(AttentionList);
                    mErrorLayout.setErrorType(EmptyLayout.NODATA);
                }
            }
        } catch (Exception e) {
            UtilLog.e("", e.toString());
            // Parse errors go to onFailure with the same flag. A bad cancel reply therefore
            // triggers a reload, and a bad list reply shows the network-error layout.
            onFailure(e, flag);
        }
    }

    @Override
    public void onFailure(Exception e, int flag) {
        super.onFailure(e, flag);
        // 网络错误, 点击重试; 删除失败时重新加载列表, 删除时移走的医生重新显示
        if(flag == SIGN_DEL_ATTENTION){
            mPatientServer.getAttentionList(REQUEST_TAG_ATTENTION, SIGN_ATTENTION, "");
        }else{
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    @Override
    public void onClick(View v) {
        // The coupon entry opens the coupon list, and the back button closes the screen.
        int id = v.getId();
        switch (id) {
            case R.id.ll_coupons:
                startCouponsListAction("8");
                break;
            case R.id.btn_back:
                this.finish();
                break;
        }
    }

    /**
     * Passes the given string under the PAT_ID extra and expects a result back with request code
     * 20.
     */
    public void startCouponsListAction(String data) {
        Intent intent = new Intent(this, CouponsListActivity.class);
        intent.putExtra(PAT_ID, data);
        startActivityForResult(intent, 20);
    }

    /**
     * Opens the detail screen with the doctor id under the DOC_ID extra.
     */
    public void startDoctorDetailAction(String id) {
        Intent intent = new Intent(this, DoctorDetailActivity.class);
        intent.putExtra(DOC_ID, id);
        startActivity(intent);
    }


}
