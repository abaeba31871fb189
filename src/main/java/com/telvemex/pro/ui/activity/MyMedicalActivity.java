/*
 * Lists the signed-in user's medical records from PatientServer in an XRecyclerView, in a mode
 * chosen by the FROM extra. In the personal-center mode a top-bar button opens AddMedicalActivity;
 * in the chat mode a top-bar text returns the selected record ids to the caller. The list is
 * requested in onCreate, on pull-to-refresh, on a tap on the EmptyLayout, and when an
 * EVENT_UPDATE_MEDICAL event arrives over EventBus. onSuccess uses isRefresh and isLoadMore to
 * decide whether to replace or append rows in listData and which pull animation to end.
 * Registration with EventBus in onCreate is paired with unregistering in onDestroy.
 */
package com.telvemex.pro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;

import com.telvemex.pro.R;
import com.telvemex.pro.adapter.MedicalAdapter;
import com.telvemex.pro.common.CCPAppManager;
import com.telvemex.pro.common.utils.LogUtil;
import com.telvemex.pro.common.utils.ToastUtil;
import com.telvemex.pro.common.utils.UtilLog;
import com.telvemex.pro.model.Entity.MedicalItem;
import com.telvemex.pro.model.Event.EventMain;
import com.telvemex.pro.netserver.PatientServer;
import com.telvemex.pro.ui.ECSuperActivity;
import com.telvemex.pro.ui.empty.EmptyLayout;
import com.telvemex.pro.xrecyclerview.XRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 名称： 我的病历 用意： 支持从个人中心和聊天两个入口进入
 */
public class MyMedicalActivity extends ECSuperActivity implements
        View.OnClickListener {

    /**
     * Callback flag shared by the request, onParams and onSuccess; all three must use the same
     * value.
     */
    private final int SIGN_GET_MEDICAL_LIST = 10;
    private final String REQUEST_TAG_GET_MEDICAL_LIST = MyMedicalActivity.class.getSimpleName() + 0;
    private MedicalAdapter mAdapter;
    private PatientServer mPatientServer;
    private XRecyclerView mRecyclerView;
    private EmptyLayout mErrorLayout;
    /**
     * Backing list handed to MedicalAdapter. It is cleared and appended in place and never
     * reassigned.
     */
    private ArrayList<MedicalItem> listData = new ArrayList<MedicalItem>();
    /**
     * Filled from the adapter when sending. Only its keys, the selected record ids, are used.
     */
    private HashMap<String, Integer> selectMap;
    public final static String PATIENT_ID = "pat_id";
    /**
     * Set in onCreate to FROM_MYCENTER or FROM_CHAT. It is read by the top bar setup, both
     * right-side click handlers and the adapter type choice.
     */
    private String is_from = "";
    private boolean isRefresh;
    private boolean isLoadMore;
    public final static String FROM = "from";
    public static final String FROM_MYCENTER = "from_mycenter";
    public static final String FROM_CHAT = "from_chat";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets EventBus deliver events to onEventMainThread; onDestroy removes the registration.
        EventBus.getDefault().register(this);
        is_from = getIntent().getStringExtra(FROM);

        // The FROM extra is required here because equals is called on it directly. A value other
        // than the two constants leaves the top bar without a status set.
        if (is_from.equals(FROM_MYCENTER)) {
            getTopBarView().setTopBarToStatus(1, R.drawable.arrow_left,
                    R.drawable.add, null, null, "我的病历", null, this);
        } else if (is_from.equals(FROM_CHAT)) {
            getTopBarView().setTopBarToStatus(1, R.drawable.arrow_left, -1,
                    null, "发送", "我的病例", null, this);
        }

        getTopBarView().setBackgroundColor(getResources().getColor(R.color.titlegray));
        getTopBarView().getRightText().setTextColor(getResources().getColor(R.color.blue04));
        // Acts only in the personal-center mode, and passes FROM_MYCENTER on to the add screen.
        getTopBarView().getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_from.equals(FROM_MYCENTER)) {

                    Intent intent = new Intent(MyMedicalActivity.this, AddMedicalActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString(FROM, FROM_MYCENTER);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                }
            }
        });
        getTopBarView().getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_from.equals(FROM_CHAT)) {
                    selectMap = mAdapter.getSelectForMap();
                    if (selectMap.keySet().size() > 0) {
                        StringBuffer sb = new StringBuffer();
                        // 把选中的病例ID取出，发送给聊天界面
                        Set<String> ids = selectMap.keySet();
                        for (String string : ids) {
                            sb.append(string).append(",");
                        }
                        // Removes the trailing comma, so ids a and b give "a,b". The order follows
                        // the HashMap's key order.
                        sb.deleteCharAt(sb.length() - 1);

                        Bundle bundle = new Bundle();
                        bundle.putString("case", sb.toString());
                        Intent intent = new Intent();
                        intent.putExtras(bundle);

                        // The caller reads the joined ids from the "case" extra.
                        setResult(RESULT_OK, intent);
                        finish();

                    } else {
                        ToastUtil.showMessage("你未选择病例~");
                    }

                }
            }
        });

        getTopBarView().getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        // initView reads is_from to pick the adapter type, so it must run after is_from is set
        // above.
        initView();


        mPatientServer = new PatientServer(this);
        // The first request is sent only after initView, so the adapter and layouts exist when the
        // reply is handled.
        mPatientServer.getMedicalList(REQUEST_TAG_GET_MEDICAL_LIST, SIGN_GET_MEDICAL_LIST);


    }

    public void initView() {
        selectMap = new HashMap<String, Integer>();
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        mRecyclerView.setbShowNoDoctor(false);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);


        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLaodingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // When this reply arrives, onSuccess drops the old rows and ends the refresh
                // header.
                isRefresh = true;
                mPatientServer.getMedicalList(REQUEST_TAG_GET_MEDICAL_LIST, SIGN_GET_MEDICAL_LIST);

            }

            @Override
            public void onLoadMore() {
                // Load-more sends no request; it only ends the footer after 500 ms.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        isLoadMore = false;
                        mRecyclerView.loadMoreComplete();
                    }
                }, 500);
            }
        });


        mAdapter = new MedicalAdapter(this, listData);

        // Any mode other than FROM_MYCENTER, including the chat mode, uses the chatting type.
        if (is_from.equals(FROM_MYCENTER)) {
            mAdapter.setType(MedicalAdapter.TYPE_CENTER);
        } else {
            mAdapter.setType(MedicalAdapter.TYPE_CHATTING);
        }

        mAdapter.setOnItemClickListener(new MedicalAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The cast expects the clicked view's tag to hold a MedicalItem.
                MedicalItem item = (MedicalItem) view.getTag();
                startMedicalDetailAction(item.getId());
            }

        });

        mRecyclerView.setAdapter(mAdapter);


        mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shows the loading state at once, then sends the list request again after 1000
                // ms.
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        mPatientServer.getMedicalList(REQUEST_TAG_GET_MEDICAL_LIST, SIGN_GET_MEDICAL_LIST);


                    }
                }, 1000);

            }
        });

    }

    /**
     * EventBus calls this on the main thread for each EventMain post. Only EVENT_UPDATE_MEDICAL
     * triggers any action.
     */
    public void onEventMainThread(EventMain eventLogin) {

        switch (eventLogin.getState()) {
            // 新增病历后重新拉取列表
            case EventMain.EVENT_UPDATE_MEDICAL:

                // A record was added. The list is emptied first so the new
                // response is not appended to the old rows.
                if (listData.size() > 0) {
                    listData.clear();
                }
                mPatientServer.getMedicalList(REQUEST_TAG_GET_MEDICAL_LIST, SIGN_GET_MEDICAL_LIST);
                break;
            default:
                break;
        }
    }

    /**
     * Opens WebViewActivity with the record id under the video_id key and the fixed type
     * "type_medical".
     */
    public void startMedicalDetailAction(String medical_id) {
        Intent intent = new Intent(MyMedicalActivity.this,
                WebViewActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("video_id", medical_id);
        mBundle.putString("type", "type_medical");
        intent.putExtras(mBundle);
        startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_medical_layout;
    }


    /**
     * For the list request, pat_id is the signed-in user's id from CCPAppManager; any other flag
     * gets an empty map.
     */
    @Override
    public Map<String, Object> onParams(int paramFlag) {
        Map<String, Object> map = new HashMap<String, Object>();
        switch (paramFlag) {
            case SIGN_GET_MEDICAL_LIST:

                map.put(PATIENT_ID, CCPAppManager.getClientUser().getUserId());
                break;
            default:
                break;
        }
        return map;
    }

    /**
     * A null result is ignored, and only statuses "0" and "1" for the list flag are handled. Any
     * exception while parsing is passed to onFailure.
     */
    @Override
    public void onSuccess(Object result, int callBackFlag, boolean fromNet) {

        if (result != null) {
            try {
                JSONObject json = new JSONObject(result.toString());
                String code = json.getString("status");
                if (callBackFlag == SIGN_GET_MEDICAL_LIST) {

                    // Status "0" means no records. Whichever pull is active is finished and its
                    // flag cleared before the empty layout is chosen; a refresh also drops the old
                    // rows.
                    if (code.equals("0")) {
                        if (isRefresh) {
                            mAdapter.clearData();
                            listData.clear();
                            isRefresh = false;
                            mRecyclerView.refreshComplete();
                            mErrorLayout.setErrorType(EmptyLayout.NODATA);
                        } else if (isLoadMore) {
                            isLoadMore = false;
                            mRecyclerView.loadMoreComplete();
                            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

                        } else {
                            mErrorLayout.setErrorType(EmptyLayout.NODATA);
                        }

                    } else if (code.equals("1")) {
                        JSONArray medicalArr = json.getJSONArray("message");
                        ArrayList<MedicalItem> medicalItemsList = new ArrayList<MedicalItem>();
                        for (int i = 0; i < medicalArr.length(); i++) {


                            // id, name, describe and symptoms are required; a missing key throws,
                            // and the whole reply then goes to onFailure.
                            JSONObject obj = medicalArr.getJSONObject(i);
                            MedicalItem medicalItem = new MedicalItem();
                            medicalItem.id = obj.getString("id");
                            medicalItem.name = obj.getString("name");
                            medicalItem.describe = obj.getString("describe");
                            medicalItem.symptoms = obj.getString("symptoms");

                            // Only the literal string "null" skips the pictures. Any other value
                            // is read with get, parsed as a JSON array, and each entry is stored
                            // as a string.
                            if (!obj.optString("url").equals("null")) {
                                JSONArray jArr = new JSONArray(obj.get("url").toString());
                                ArrayList<String> tmpList = new ArrayList<String>();
                                for (int j = 0; j < jArr.length(); j++) {

                                    String url = jArr.get(j).toString();
                                    tmpList.add(url);

                                }
                                medicalItem.setPicList(tmpList);

                            }


                            medicalItemsList.add(medicalItem);
                        }
                        // The old rows are replaced only after every item has parsed, so a bad
                        // item leaves the previous rows on screen.
                        if (isRefresh) {
                            mAdapter.clearData();
                            listData.clear();
                            isRefresh = false;
                            mRecyclerView.refreshComplete();

                        }

                        // An empty message array shows a "no more data" toast and ends an active
                        // load-more footer.
                        if (medicalItemsList.size() == 0) {
                            ToastUtil.showMessage("没有更多数据了");
                            if (isLoadMore) {
                                isLoadMore = false;
                                mRecyclerView.loadMoreComplete();
                            }
                        }
                        if (medicalItemsList.size() > 0) {
                            listData.addAll(medicalItemsList);
                        }

                        if (isLoadMore) {
                            mRecyclerView.loadMoreComplete();
                        }
                        // Hands the adapter the same listData object it was built with.
                        mAdapter.setData(listData);

                        // For example, a refresh that returns an empty array leaves listData empty
                        // and shows NODATA.
                        if (listData.size() == 0) {
                            mErrorLayout.setErrorType(EmptyLayout.NODATA);
                        } else {
                            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        }


                    }
                }
            } catch (Exception e) {
                UtilLog.e("", e.toString());
                onFailure(e, callBackFlag);


            }
        }


    }

    /**
     * Ends whichever pull animation is active, then shows the no-data layout, which sends the
     * request again when tapped.
     */
    @Override
    public void onFailure(Exception error, int callBackFlag) {
        LogUtil.e("onFailure");
        if (isRefresh) {
            mRecyclerView.refreshComplete();
        }
        if (isLoadMore) {
            mRecyclerView.loadMoreComplete();
        }
        mErrorLayout.setErrorType(EmptyLayout.NODATA);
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

    /**
     * Rebinds listData to the adapter and forces a full redraw.
     */
    public void setList() {
        mAdapter.setData(listData);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the EventBus registration made in onCreate, so no more events reach this activity.
        EventBus.getDefault().unregister(this);


    }
}
