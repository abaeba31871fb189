/*
 * Shows a paged list of doctors for one category passed in by the caller, fetched through
 * HomeServer. onCreate reads the category, sets the top bar title and sends the first request, and
 * initResView then wires the retry layout, the refresh and load-more list and the row taps. Every
 * request uses the same tag and flag: onParams builds its parameters, and onSuccess or onFailure
 * handles the reply. The fields page, isRefresh and isLoadMore link a gesture to its reply. page
 * holds the page value to send next, and the two flags tell the reply which spinner to stop and
 * whether to drop the old rows.
 */
package com.telvemex.pro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.telvemex.pro.R;
import com.telvemex.pro.adapter.DoctorListAdapter;
import com.telvemex.pro.common.PulltoRefreshListView.OnLoadMoreListenerNoTitle;
import com.telvemex.pro.common.PulltoRefreshListView.OnPullRefreshListenerNoTitle;
import com.telvemex.pro.common.PulltoRefreshListView.UpDownListViewNoTitle;
import com.telvemex.pro.common.utils.ToastUtil;
import com.telvemex.pro.common.utils.UtilLog;
import com.telvemex.pro.model.Entity.DoctorItem;
import com.telvemex.pro.netserver.HomeServer;
import com.telvemex.pro.ui.ECSuperActivity;
import com.telvemex.pro.ui.empty.EmptyLayout;
import com.telvemex.pro.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The two PulltoRefresh listener methods at the end are empty; paging is driven by the
 * XRecyclerView LoadingListener set in initResView.
 */
public class DoctorListActivity extends ECSuperActivity implements View.OnClickListener , OnLoadMoreListenerNoTitle, OnPullRefreshListenerNoTitle {

    /**
     * CATEGORY is the intent extra key for the category and also the request parameter name in
     * onParams; PAGE names the page parameter there.
     */
    public final static String CATEGORY = "category";
    public final static String PAGE = "page";
    private String mCategory;
    private EmptyLayout mErrorLayout;
    /**
     * onParams and onSuccess both match on this flag to recognise the doctor list request; every
     * list call also uses the same tag.
     */
    private final int SIGN_GET_DOCTOR_LIST = 10;
    private final String REQUEST_TAG_GET_DOCTOR_LIST = DoctorListActivity.class.getSimpleName() + "0";
    private XRecyclerView mRecyclerView;
    private DoctorListAdapter mAdapter;
    private ArrayList<DoctorItem> listData;
    private HomeServer mHomeServer;
    private int refreshTime = 0;
    private boolean isRefresh;
    private int times = 0;
    /**
     * Starts at "1", is reset to "1" by pull-to-refresh and is replaced by the server's page value
     * on each successful list reply; when it is empty, load-more stops without sending a request.
     */
    private String page = "1";
    private boolean isLoadMore;
    /**
     * Default title, kept when the category matches none of the codes checked in onCreate.
     */
    private String mTitle = "医生列表";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must pass the category extra; a missing bundle or value makes the equals
        // checks below throw NullPointerException.
        mCategory = getIntent().getExtras().getString(CATEGORY);
        // Codes "0" to "4" each pick a fixed title, and any other code keeps the default, e.g. "7"
        // leaves mTitle unchanged.
        if(mCategory.equals("0")){//骨科
            mTitle = "骨与关节";
        }
        if(mCategory.equals("1")){//脑病
            mTitle = "脑与血管";
        }
        if(mCategory.equals("2")){
            mTitle = "老年性痴呆";
        }
        if(mCategory.equals("3")){
            mTitle = "小儿脑瘫";
        }
        if(mCategory.equals("4")){
            mTitle = "其他医生";
        }
        // The activity itself is passed as the click listener, so top bar taps reach onClick,
        // where btn_left finishes the screen.
        getTopBarView().setTopBarToStatus(1, R.drawable.arrow_left, -1, null, null, mTitle, null, this);
        getTopBarView().setBackgroundColor(getResources().getColor(R.color.titlegray));
        mHomeServer = new HomeServer(this);
        // The first request goes out with page still at its initial "1".
        mHomeServer.getDoctorListByKind(REQUEST_TAG_GET_DOCTOR_LIST, SIGN_GET_DOCTOR_LIST);
        initResView();
    }


    public void initResView(){
        mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The retry tap switches the layout to the loading state first and sends the same list
                // request after one second.
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHomeServer.getDoctorListByKind(REQUEST_TAG_GET_DOCTOR_LIST, SIGN_GET_DOCTOR_LIST);
                    }
                }, 1000);
            }
        });

        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLaodingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to page "1" and sets isRefresh, so onSuccess clears the old
                // rows before it adds the new ones.
                page = "1";
                isRefresh = true;
                mHomeServer.getDoctorListByKind(REQUEST_TAG_GET_DOCTOR_LIST, SIGN_GET_DOCTOR_LIST);
            }

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                // An empty page means the previous reply reported no further page, so the spinner
                // is stopped after one second and no request is sent.
                if (TextUtils.isEmpty(page)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isLoadMore = false;
                            mRecyclerView.loadMoreComplete();
                        }
                    }, 1000);
                } else {
                    mHomeServer.getDoctorListByKind(REQUEST_TAG_GET_DOCTOR_LIST, SIGN_GET_DOCTOR_LIST);
                }
            }
        });

        // The adapter is built on this one list; onSuccess appends to it and passes the same
        // object back through setData.
        listData = new ArrayList<>();
        mAdapter = new DoctorListAdapter(listData, this);
        mAdapter.setOnItemClickListener(new DoctorListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The row view's tag must hold a DoctorItem; any other tag throws
                // ClassCastException here.
                DoctorItem item = (DoctorItem) view.getTag();
                startDoctorDetailAction(item.getId(), item.getName(), item.getAvator());
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Opens the detail screen with the id, name and avatar under the extras doc_id, doc_name and
     * doc_avator.
     */
    public void startDoctorDetailAction(String doctor_id , String doctor_name, String doctor_avator){
        Intent intent = new Intent(this, DoctorDetailActivity.class);
        intent.putExtra("doc_id", doctor_id);
        intent.putExtra("doc_name", doctor_name);
        intent.putExtra("doc_avator", doctor_avator);
        startActivity(intent);
    }
    public View.OnClickListener DoctoeItemClickListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DoctorItem item = (DoctorItem) v.getTag();
        }
    };

    @Override
    public Map<String, Object> onParams(int paramFlag) {
        // Any flag other than SIGN_GET_DOCTOR_LIST gets an empty map.
        Map<String, Object> map = new HashMap<String, Object>();
        switch (paramFlag){
            // Every list request carries the category and the current page.
            case SIGN_GET_DOCTOR_LIST:
                map.put(CATEGORY, mCategory);
                map.put(PAGE, page);
                break;
        }
        return map;
    }

    @Override
    public void onSuccess(Object result, int callBackFlag, boolean fromNet) {
        super.onSuccess(result, callBackFlag, fromNet);
        if(result != null){
            try {
                // The reply must parse as JSON and hold a status key; a parse error or a missing
                // key goes to the catch below and then to onFailure.
                JSONObject json = new JSONObject(result.toString());
                String code = json.getString("status");
                if(callBackFlag == SIGN_GET_DOCTOR_LIST){
                    // Status "0" carries no list, so the spinners and the empty layout are
                    // updated, and a refresh drops the old rows.
                    if(code.equals("0")){

                        if(isRefresh){
                            mAdapter.clearData();
                            listData.clear();
                            isRefresh = false;
                            mRecyclerView.refreshComplete();
                            mErrorLayout.setErrorType(EmptyLayout.NODATA);
                        }else if(isLoadMore){
                            // Load-more ends either way; with rows already shown, the list stays
                            // visible; with no rows, the empty state is shown.
                            if(listData.size() > 0) {
                                isLoadMore = false;
                                mRecyclerView.loadMoreComplete();
                                mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            }else{
                                isLoadMore = false;
                                mRecyclerView.loadMoreComplete();
                                mErrorLayout.setErrorType(EmptyLayout.NODATA);
                            }
                        }else{
                            // An initial load with status "0" shows the no-data layout and has no
                            // spinner to stop.
                            mErrorLayout.setErrorType(EmptyLayout.NODATA);
                        }
                    }else if(code.equals("1")){
                        // Status "1" carries the doctors as an array under message. Each field is
                        // read with getString, so one missing key sends the whole reply to
                        // onFailure and no rows are added.
                        JSONArray doctorArr =  json.getJSONArray("message");
                        ArrayList<DoctorItem> doctorList = new ArrayList<DoctorItem>();
                        for(int i = 0 ; i < doctorArr.length() ; i++ ){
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

                        // The server's page value is stored with all whitespace removed, e.g. " 2
                        // " becomes "2". An empty value makes later load-more gestures stop
                        // without sending a request.
                        page = json.getString("page");
                        page = page.replaceAll("\\s*", "");
                        // On refresh the old rows are dropped before this page is merged, so the
                        // list then holds only the rows from this reply.
                        if(isRefresh){
                            mAdapter.clearData();
                            listData.clear();
                            isRefresh = false;
                            mRecyclerView.refreshComplete();
                        }

                        // An empty page only shows a toast, and rows already on screen stay.
                        if(doctorList.size() == 0){
                            ToastUtil.showMessage("没有更多数据了");
                            if(isLoadMore){
                                mRecyclerView.loadMoreComplete();
                            }
                         }

                        if(doctorList.size() > 0) {
                            listData.addAll(doctorList);
                        }
                        // Both branches end load-more the same way, whatever page now holds.
                        if(isLoadMore){
                            if(TextUtils.isEmpty(page)) {
                                isLoadMore = false;
                                mRecyclerView.loadMoreComplete();
                            }else{
                                isLoadMore = false;
                                mRecyclerView.loadMoreComplete();
                            }
                        }
                        // setData gets the same listData object the adapter was created with, now
                        // holding the merged rows.
                        mAdapter.setData(listData);
                        // The empty layout follows the merged list: NODATA when no rows, HIDE_LAYOUT
                        // when rows exist.
                        if(listData.size() == 0){
                            mErrorLayout.setErrorType(EmptyLayout.NODATA);
                        }else {
                            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        }
                    }
                }
            }catch (Exception e){
                // A parse error is logged and then handled like a network failure, which clears
                // both flags and shows NETWORK_ERROR.
                UtilLog.e("", e.toString());
                onFailure(e, callBackFlag);
            }
        }
    }

    @Override
    public void onFailure(Exception error, int callBackFlag) {
        super.onFailure(error, callBackFlag);
        // Both flags are cleared on failure so the next gesture starts clean; NETWORK_ERROR shows the
        // error view with its retry tap.
        if(isRefresh) {
            mRecyclerView.refreshComplete();
            isRefresh = false;
        }
        if(isLoadMore) {
            mRecyclerView.loadMoreComplete();
            isLoadMore = false;
        }
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
    }

    @Override
    public void onClick(View v) {
        // btn_left closes the screen; text_right only shows a toast.
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.text_right:
                ToastUtil.showMessage("right");
                break;
        }
    }

    @Override
    public void onPullDownRefresh(UpDownListViewNoTitle upDownListView) {

    }

    @Override
    public void onLoadMore(UpDownListViewNoTitle upDownListView) {

    }
}
