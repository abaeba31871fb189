/*
 * Shows a paged list of videos for one category, fetched through PatientServer, which asks
 * onParams for the request's category and page and reports back through onSuccess or onFailure.
 * onCreateView builds the view once, sends the first request and reuses the cached root view on
 * later calls. initResView wires pull-to-refresh, load-more and error-layout retry to that same
 * request. The isRefresh and isLoadMore flags record which gesture started a request, so the
 * callbacks know whether to drop old rows and which spinner to stop, while page carries the
 * server's next-page value between requests.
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
import com.telvemex.pro.adapter.VideoAdapter;
import com.telvemex.pro.common.utils.LogUtil;
import com.telvemex.pro.common.utils.ToastUtil;
import com.telvemex.pro.common.utils.UtilLog;
import com.telvemex.pro.http.HttpCallback;
import com.telvemex.pro.model.Entity.VideoItem;
import com.telvemex.pro.netserver.PatientServer;
import com.telvemex.pro.ui.activity.WebViewActivity;
import com.telvemex.pro.ui.empty.EmptyLayout;
import com.telvemex.pro.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频列表界面
 */
@SuppressLint("ValidFragment")
public class VideoFragment extends Fragment implements HttpCallback {

    /**
     * Page sent with the next request: "1" at start and on refresh, then the server's "page" value
     * with whitespace stripped; empty means load-more sends nothing.
     */
    private String page;
    /**
     * Category sent as "category"; "-1" unless getInstance sets it.
     */
    private String mKind;

    /**
     * Mirrors getUserVisibleHint, updated in setUserVisibleHint.
     */
    protected boolean isVisible;

    private XRecyclerView mRecyclerView;
    /**
     * Rows shown by the list; the same instance is handed to each adapter built in initResView and
     * is cleared only on a refresh.
     */
    private ArrayList<VideoItem> listData;
    private VideoAdapter mAdapter;
    private PatientServer mPatientServer;
    private View rootView;
    private EmptyLayout mErrorLayout;

    /**
     * Cleared by onSuccess, onFailure or the one-second timer once loadMoreComplete has been
     * called.
     */
    private boolean isLoadMore;//true表示正在加载更多

    /**
     * True from onRefresh until a callback calls refreshComplete; tells onSuccess to drop old rows
     * before adding the new page.
     */
    private boolean isRefresh;

    private static final String CATEGORY = "category";
    private static final String PAGE = "page";


    /**
     * Passed through PatientServer and back to onParams and onSuccess to identify the video-list
     * request.
     */
    private final int SIGN_GET_VIDEO_LIST = 10;  //检索视频列表
    private final String REQUEST_TAG_GET_VIDEO_LIST = VideoFragment.class.getSimpleName() + "0";

    public VideoFragment() {
        listData = new ArrayList<VideoItem>();
        page = "1";
        mKind = "-1";
    }


    /**
     * Creates a fragment whose requests use kind as the category.
     */
    public static VideoFragment getInstance(String title, String kind) {
        VideoFragment sf = new VideoFragment();
        sf.mKind = kind;
        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the first call inflates, resets the flags and page and sends the first request;
        // later calls keep the loaded rows and only detach the cached view from its old parent so
        // it can be attached again.
        if (rootView == null) {
            //缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误
            rootView = inflater.inflate(R.layout.activity_doctor_list, null);
            isLoadMore = false;
            isRefresh = false;
            page = "1";

            // 通过网络服务类进行http通讯
            mPatientServer = new PatientServer(this);
            // The reply arrives in onSuccess or onFailure, which fill listData or set the error
            // layout.
            mPatientServer.getVideoList(REQUEST_TAG_GET_VIDEO_LIST, SIGN_GET_VIDEO_LIST);

        }else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if(null!=parent){
                parent.removeView(rootView);
            }
        }
        // Runs on every call, so a cached view gets a new adapter and new listeners, while
        // listData still holds the rows loaded earlier.
        initResView(rootView);  //初始化视图

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(this.getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible(){
        lazyLoad();
    }

    protected void lazyLoad(){
        if(mPatientServer != null) {
        }
    }

    protected void onInvisible(){}

    // 初始化子视图
    public void initResView(View v) {
        // 视频列表
        mRecyclerView = (XRecyclerView) v.findViewById(R.id.recyclerview);
        mRecyclerView.setbShowNoDoctor(false);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLaodingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Restarting at page "1" makes the reply replace the list instead of being
                // appended to it.
                page = "1";
                isRefresh = true;
                mPatientServer.getVideoList(REQUEST_TAG_GET_VIDEO_LIST, SIGN_GET_VIDEO_LIST);
            }

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                // An empty page means the server gave no next page, so no request is sent and the
                // spinner is only stopped after one second by a Handler on the calling thread's
                // looper.
                if (TextUtils.isEmpty(page)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isLoadMore = false;
                            mRecyclerView.loadMoreComplete();
                        }
                    }, 1000);
                } else {
                    mPatientServer.getVideoList(REQUEST_TAG_GET_VIDEO_LIST, SIGN_GET_VIDEO_LIST);
                }
            }
        });
        mAdapter = new VideoAdapter(listData,  getContext());
        mAdapter.setOnItemClickListener(new VideoAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // Expects the clicked view's tag to be that row's VideoItem.
                VideoItem item = (VideoItem) view.getTag();
                startVedioDetailAction(item.getId());
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mErrorLayout = (EmptyLayout) v.findViewById(R.id.error_layout);
        mErrorLayout.setmNodataType(7);
        // Tapping the error layout shows the loading state and retries the request after one second.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPatientServer.getVideoList(REQUEST_TAG_GET_VIDEO_LIST, SIGN_GET_VIDEO_LIST);
                    }
                }, 1000);
            }
        });
    }

    // 打开视频详情界面
    public void startVedioDetailAction(String vedio_id) {
        // Opens WebViewActivity with the video id and the type "type_video".
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("video_id", vedio_id);
        intent.putExtra("type","type_video");
        startActivity(intent);
    }

    @Override
    public Map<String, Object> onParams(int paramFlag) {
        // Only SIGN_GET_VIDEO_LIST gets entries; any other flag gets an empty map. page and mKind
        // are read here, so their current values go into the request.
        Map<String, Object> map = new HashMap<String, Object>();
        switch (paramFlag) {
            case SIGN_GET_VIDEO_LIST:
                map.put("category", mKind);
                map.put("page", page);
                break;
        }
        return map;
    }

    @Override
    public void onSuccess(Object result, int callBackFlag, boolean fromNet) {
        // A null result changes nothing.
        if (result != null) {
            try {
                // The reply must be JSON with a "status" field; a status other than "0" or "1"
                // leaves the list, the flags and the spinners unchanged.
                JSONObject json = new JSONObject(result.toString());
                String code = json.getString("status");
                if (callBackFlag == SIGN_GET_VIDEO_LIST) {
                    // Status "0" ends any refresh or load-more in progress and shows the no-data
                    // state; a refresh also drops the old rows.
                    if (code.equals("0")) {
                        if (isRefresh) {
                            mAdapter.clearData();
                            listData.clear();
                            isRefresh = false;
                            mRecyclerView.refreshComplete();
                        }
                        if (isLoadMore) {
                            isLoadMore = false;
                            mRecyclerView.loadMoreComplete();
                        }
                        mErrorLayout.setErrorType(EmptyLayout.NODATA);
                    } else if (code.equals("1")) {
                        // Every object in "message" needs all ten string fields, otherwise
                        // getString throws and the catch below routes to onFailure; len and
                        // long_time both take "long_time".
                        JSONArray videoArr = json.getJSONArray("message");
                        ArrayList<VideoItem> vidoeList = new ArrayList<VideoItem>();
                        for (int i = 0; i < videoArr.length(); i++) {
                            JSONObject obj = videoArr.getJSONObject(i);
                            VideoItem videoItem = new VideoItem();
                            videoItem.date = obj.getString("date");
                            videoItem.id = obj.getString("id");
                            videoItem.category = obj.getString("category");
                            videoItem.img_url = obj.getString("img_url");
                            videoItem.instructions = obj.getString("instructions");
                            videoItem.long_time = obj.getString("long_time");
                            videoItem.len = obj.getString("long_time");
                            videoItem.url = obj.getString("url");
                            videoItem.title = obj.getString("title");
                            videoItem.times = obj.getString("times");
                            vidoeList.add(videoItem);
                        }
                        // For example, a "page" value of " 3 " becomes "3" for the next load-more,
                        // and "" stops further requests.
                        page = json.getString("page");
                        page = page.replaceAll("\\s*", "");
                        // Clearing happens after parsing, so a reply that fails to parse keeps the
                        // old rows.
                        if (isRefresh) {
                            mAdapter.clearData();
                            listData.clear();
                            isRefresh = false;
                            mRecyclerView.refreshComplete();
                        }
                        // An empty page shows the "no more data" toast and ends any load-more.
                        if (vidoeList.size() == 0) {
                            ToastUtil.showMessage("没有更多数据了");
                            if (isLoadMore) {
                                isLoadMore = false;
                                mRecyclerView.loadMoreComplete();
                            }
                        }
                        if (vidoeList.size() > 0) {
                            listData.addAll(vidoeList);
                        }
                        // A load-more that reaches here ends with loadMoreComplete; both paths
                        // clear the flag.
                        if (isLoadMore) {
                            if (TextUtils.isEmpty(page)) {
                                isLoadMore = false;
                                mRecyclerView.loadMoreComplete();
                            } else {
                                isLoadMore = false;
                                mRecyclerView.loadMoreComplete();
                            }
                        }
                        // Hands the whole accumulated list to the adapter, not just the new page.
                        mAdapter.setData(listData);
                        // Empty data shows the no-data state (NODATA, no-data type 7); otherwise
                        // HIDE_LAYOUT is set over the list.
                        if (listData.size() == 0) {
                            mErrorLayout.setmNodataType(7);
                            mErrorLayout.setErrorType(EmptyLayout.NODATA);
                        } else {
                            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        }
                    }
                }
            } catch (Exception e) {
                // Parsing errors go through onFailure, so the spinners stop and the network-error
                // state is shown.
                UtilLog.e("", e.toString());
                onFailure(e, callBackFlag);
            }
        }
    }

    @Override
    public void onFailure(Exception error, int callBackFlag) {
        // Stops whichever spinner started the request and shows NETWORK_ERROR; tapping that layout
        // retries through the listener set in initResView.
        LogUtil.e("onFailure");
        if (isRefresh){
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
    public String setToastMessage(int type, int flag) {
        // Returns null.
        return null;
    }

}
