/*
 * Shows the signed-in user's collected videos in a list that supports pull-to-refresh and
 * load-more, and opens a web view when a video is tapped. Every fetch goes through
 * myCollectionVideo under one flag. onParams adds the user id and the current page to that
 * request, and onSuccess parses the reply into VideoItem objects. The handlers share a few fields:
 * page is the cursor returned by the server ("1" restarts, empty means no further page), isRefresh
 * and isLoadMore record which gesture a reply belongs to, and listData accumulates the items given
 * to the adapter. An EventBus subscription, registered in onCreate and removed in onDestroy,
 * reloads the list when a collected video is cancelled.
 */
package com.telvemex.pro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.telvemex.pro.R;
import com.telvemex.pro.adapter.VideoAdapter;
import com.telvemex.pro.common.CCPAppManager;
import com.telvemex.pro.common.utils.LogUtil;
import com.telvemex.pro.common.utils.ToastUtil;
import com.telvemex.pro.common.utils.UtilLog;
import com.telvemex.pro.model.Entity.VideoItem;
import com.telvemex.pro.model.Event.EventMain;
import com.telvemex.pro.netserver.PatientServer;
import com.telvemex.pro.ui.ECSuperActivity;
import com.telvemex.pro.ui.empty.EmptyLayout;
import com.telvemex.pro.xrecyclerview.XRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoCollectionActivity extends ECSuperActivity implements View.OnClickListener {
    /**
     * This one flag is shared by the initial load, refresh, load-more, retry and event reloads, so
     * onSuccess tells them apart only by isRefresh and isLoadMore.
     */
    private final int SIGN_GET_VIDEO_LIST = 10;
    private final String REQUEST_TAG_GET_VIDEO_LIST = VideoCollectionActivity.class.getSimpleName() + "0";
    private static final String PAGE = "page";
    public static final String PAT_ID = "pat_id";
    private EmptyLayout mErrorLayout;

    private ArrayList<VideoItem> listData = new ArrayList<>();
    private VideoAdapter mVideoAdapter;
    private PatientServer mPatientServer;  //http接口
    private XRecyclerView mRecyclerView;
    /**
     * Starts at "1". After each reply that carries items, it is replaced by the server's "page"
     * value with its whitespace stripped. An empty value means there is no next page.
     */
    private String page = "1";
    /**
     * The loading listener sets these flags before it requests, so the reply handlers know which
     * spinner to stop. Each flag is reset once its reply or failure is handled.
     */
    private boolean isRefresh;
    private boolean isLoadMore;
    protected boolean isVisible;
    private String mKind = "-1";
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopBarView().setTopBarToStatus(1, R.drawable.arrow_left, -1, null, null, "视频", null, this);
        getTopBarView().setBackgroundColor(getResources().getColor(R.color.titlegray));
        getTopBarView().getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPatientServer = new PatientServer(this);  //网络监听
        // Registering here is paired with unregistering in onDestroy, so the event subscription
        // lasts only as long as this screen.
        EventBus.getDefault().register(this);

        mPatientServer.myCollectionVideo(REQUEST_TAG_GET_VIDEO_LIST, SIGN_GET_VIDEO_LIST);
        initResView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor_list;
    }

    public void initResView() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(VideoCollectionActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLaodingMoreProgressStyle(7);

        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // This resets the cursor but keeps the old items. They are cleared in onSuccess
                // only once the reply arrives.
                page = "1";
                isRefresh = true;
                mPatientServer.myCollectionVideo(REQUEST_TAG_GET_VIDEO_LIST, SIGN_GET_VIDEO_LIST);
            }


            @Override
            public void onLoadMore() {
                isLoadMore = true;
                // 没有下一页时，延时结束加载更多效果
                if (TextUtils.isEmpty(page)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isLoadMore = false;
                            mRecyclerView.loadMoreComplete();
                        }
                    }, 1000);
                } else {
                    // Requests the page stored from the previous reply, which onParams sends.
                    mPatientServer.myCollectionVideo(REQUEST_TAG_GET_VIDEO_LIST, SIGN_GET_VIDEO_LIST);
                }
            }
        });

        mVideoAdapter = new VideoAdapter(listData, this);
        mVideoAdapter.setOnItemClickListener(new VideoAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The clicked view's tag is read as the VideoItem whose id selects the detail
                // page.
                VideoItem item = (VideoItem) view.getTag();
                startVedioDetailAction(item.getId());  // 跳转视频详情

            }
        });
        mRecyclerView.setAdapter(mVideoAdapter);

        mErrorLayout  = (EmptyLayout)findViewById(R.id.error_layout);
        mErrorLayout.setmNodataType(7);  //无数据时，收藏信息
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error layout restarts from page 1 and shows the loading state
                // for one second before requesting.
                page ="1";
                // The loading state is shown straight away, and the one-second delay keeps it on
                // screen before the request goes out.
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPatientServer.myCollectionVideo(REQUEST_TAG_GET_VIDEO_LIST, SIGN_GET_VIDEO_LIST);
                    }
                }, 1000);

            }
        });





    }

    /**
     * 跳转视频详情
     *
     */
    public void startVedioDetailAction(String vedio_id){

        // WebViewActivity receives the video id and the "type_video" marker as extras.
        Intent intent = new Intent(VideoCollectionActivity.this, WebViewActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("video_id", vedio_id);
        mBundle.putString("type", "type_video");
        intent.putExtras(mBundle);
        startActivity(intent);
    }

    /**
     * 接收事件后重新加载收藏列表
     *
     * @param eventLogin
     */
    public void onEventMainThread(EventMain eventLogin) {
        switch (eventLogin.getState()) {
            case EventMain.EVENT_CANCEL_VIDEO:
                // The list is emptied and page 1 is requested without setting isRefresh, so the
                // reply is handled like an initial load and refills the cleared list.
                listData.clear();
                page = "1";
                mPatientServer.myCollectionVideo(REQUEST_TAG_GET_VIDEO_LIST, SIGN_GET_VIDEO_LIST);
                break;
        }
    }


    @Override
    public Map<String, Object> onParams(int paramFlag) {
        Map<String,Object> map = new HashMap<String, Object>();
        switch (paramFlag){
            case SIGN_GET_VIDEO_LIST :
                // The user id is read again for each request rather than cached.
                map.put(PAT_ID, CCPAppManager.getClientUser().getUserId());
                map.put(PAGE, page);
                break;
        }
        return map;
    }


    /**
     * 网络请求成功
     *
     * @param result
     * @param callBackFlag
     * @param fromNet
     */
    @Override
    public void onSuccess(Object result, final int callBackFlag, boolean fromNet) {

        // A null result skips all handling, so a running refresh or load-more spinner is not
        // stopped here.
        if (result != null) {
            try {
                JSONObject json = new JSONObject(result.toString());
                // "status" is read before the flag is checked. A reply without it throws and goes
                // to onFailure through the catch block.
                String status = json.getString("status");
                if (callBackFlag == SIGN_GET_VIDEO_LIST) {
                    // Status "0" means there are no items. The gesture picks the outcome: a
                    // refresh empties the adapter and list and shows NODATA, a load-more only
                    // stops its footer and hides the layout, and an initial load shows NODATA.
                    if (status.equals("0")) {
                        if (isRefresh) {
                            mVideoAdapter.clearData();
                            listData.clear();
                            isRefresh = false;
                            mRecyclerView.refreshComplete();
                            mErrorLayout.setErrorType(EmptyLayout.NODATA);  //无数据
                        } else if (isLoadMore) {
                            isLoadMore = false;
                            mRecyclerView.loadMoreComplete();
                            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);  //加载更多时无数据隐藏布局
                            //没有更多数据
                        } else {
                            mErrorLayout.setErrorType(EmptyLayout.NODATA);  //无数据
                        }
                    } else if (status.equals("1")) {   // 请求到数据 ，
                        // With status "1", an empty or single-space message means no items, and
                        // any other message is read again below as an array of videos.
                        String msg = json.getString("message");
                        if (TextUtils.isEmpty(msg) || msg.equals(" ")) {
                            if (isRefresh) {
                                isRefresh = false;
                                mRecyclerView.refreshComplete();
                                mErrorLayout.setErrorType(EmptyLayout.NODATA);  //无数据
                            } else if (isLoadMore) {
                                isLoadMore = false;
                                mRecyclerView.loadMoreComplete();
                                mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);  //加载更多时无数据隐藏布局
                                //没有更多数据
                            } else {
                                mErrorLayout.setErrorType(EmptyLayout.NODATA);  //无数据
                            }
                        } else {
                            JSONArray videoArr = json.getJSONArray("message");
                            ArrayList<VideoItem> vidoeList = new ArrayList<>();

                            // Every object must have all eight keys. A single missing key throws,
                            // and the whole reply is handed to onFailure with no items added.
                            for (int i = 0; i < videoArr.length(); i++) {
                                JSONObject obj = videoArr.getJSONObject(i);
                                VideoItem videoItem = new VideoItem();
                                videoItem.id = obj.getString("id");
                                videoItem.img_url = obj.getString("img_url");
                                videoItem.instructions = obj.getString("instructions"); // 介绍
                                videoItem.long_time = obj.getString("long_time");
                                // len is filled from the same "long_time" value as long_time.
                                videoItem.len = obj.getString("long_time");
                                videoItem.url = obj.getString("url");
                                videoItem.title = obj.getString("title");
                                videoItem.times = obj.getString("times");

                                vidoeList.add(videoItem);
                            }
                            page = json.getString("page");
                            // All whitespace is removed, so " 2 " becomes "2" and a blank value
                            // becomes empty, which makes the next load-more stop without a
                            // request.
                            page = page.replaceAll("\\s*", "");
                            // Old items are cleared only after the new page has parsed, so a
                            // failed parse leaves the previous list in place.
                            if (isRefresh) {
                                mVideoAdapter.clearData();
                                listData.clear();
                                isRefresh = false;
                                mRecyclerView.refreshComplete();
                            }

                            // An empty array shows a toast. When this was a load-more, the footer
                            // is stopped here and the check below is then skipped.
                            if (vidoeList.size() == 0) {
                                ToastUtil.showMessage("没有更多数据了");
                                if (isLoadMore) {
                                    // 如果是加载更多数据，没有数据后，结束加载更多
                                    isLoadMore = false;
                                    mRecyclerView.loadMoreComplete();
                                }
                            }

                            if (vidoeList.size() > 0) {
                                // New items are appended to the existing ones. A load-more
                                // therefore grows the list, while a refresh starts from the list
                                // cleared above.
                                listData.addAll(vidoeList);
                            }

                            // The footer stops in both cases.
                            if (isLoadMore) {
                                //  如果page为空，说明没有更多数据了
                                if (TextUtils.isEmpty(page)) {
                                    isLoadMore = false;
                                    mRecyclerView.loadMoreComplete();  // 结束加载更多效果
                                } else {
                                    isLoadMore = false;
                                    mRecyclerView.loadMoreComplete();
                                }
                            }
                            // NODATA is decided from the whole accumulated list, not from this
                            // page. For example, a load-more that returns nothing still hides the
                            // layout when earlier items exist.
                            if (listData.size() == 0) {
                                mErrorLayout.setErrorType(EmptyLayout.NODATA);  //无数据
                            } else {
                                // HIDE_LAYOUT hides the error layout once the list holds any items.
                                mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            }
                            // The adapter is handed the full accumulated list after every item
                            // reply.
                            mVideoAdapter.setData(listData);
                        }
                    }
                }
            } catch (Exception e) {
                UtilLog.e("", e.toString());
                // Parse errors follow the failure path, so spinners stop as they do for network
                // errors.
                onFailure(e, callBackFlag);
            }
        }
    }


    /**
     * 网络请求失败
     *
     * @param error
     * @param callBackFlag
     */
    @Override
    public void onFailure(Exception error, int callBackFlag) {
        super.onFailure(error, callBackFlag);
        LogUtil.e("onFailure");

        // A failed refresh or load-more only stops its spinner and keeps the current list; only
        // the initial load shows the no-data layout.
        if (isRefresh) {
            mRecyclerView.refreshComplete();
            isRefresh = false;
        } else if (isLoadMore) {
            mRecyclerView.loadMoreComplete();
            isLoadMore = false;
        } else {
            mErrorLayout.setErrorType(EmptyLayout.NODATA);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back://返回按铐
                finish();
                break;
        }
    }
}
