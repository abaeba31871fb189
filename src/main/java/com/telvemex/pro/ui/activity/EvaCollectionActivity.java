/*
 * Loads the signed-in user's evaluation list from PatientServer and shows the same rows in two
 * views: a sticky-header list and an XRecyclerView. An EmptyLayout covers the empty and error
 * states. onCreate sends the first request. The request's parameters are built in onParams under
 * SIGN_GET_EVALUATION_LIST, and the reply arrives in onSuccess or onFailure. Both adapters are
 * built on mEvaList, so onSuccess changes that one list and hands it to each. A tap in either view
 * goes through click, which opens EvalutionDetailActivity with the item's ids.
 */
package com.telvemex.pro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.telvemex.pro.R;
import com.telvemex.pro.adapter.EvaluationAdapter;
import com.telvemex.pro.adapter.EvalutionCollectAdapter;
import com.telvemex.pro.common.CCPAppManager;
import com.telvemex.pro.common.PulltoRefreshListView.OnPullRefreshListener;
import com.telvemex.pro.common.PulltoRefreshListView.UpDownListView;
import com.telvemex.pro.common.StickyListHeader.StickyListHeadersListView;
import com.telvemex.pro.common.dialog.ECProgressDialog;
import com.telvemex.pro.common.utils.UtilLog;
import com.telvemex.pro.interfacer.onItemClickListener;
import com.telvemex.pro.model.Entity.EvaluationItem;
import com.telvemex.pro.netserver.PatientServer;
import com.telvemex.pro.ui.ECSuperActivity;
import com.telvemex.pro.ui.empty.EmptyLayout;
import com.telvemex.pro.xrecyclerview.XRecyclerView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EvaCollectionActivity extends ECSuperActivity implements
        View.OnClickListener, onItemClickListener, OnPullRefreshListener {

    /**
     * Callback flag that links the list request to its branches in onParams and onSuccess; all
     * three places must use this same value.
     */
    private final int SIGN_GET_EVALUATION_LIST = 10;
    /**
     * Request tag built from the simple class name with 0 appended, giving
     * "EvaCollectionActivity0".
     */
    private final String REQUEST_TAG_GET_EVALUATION_LIST = EvaCollectionActivity.class.getSimpleName() + 0;

    private StickyListHeadersListView lvEvalution;
    private EvalutionCollectAdapter mCollectAdapter;
    private EvaluationAdapter mEvaAdapter;
    /**
     * Backing list shared by both adapters. It is only cleared or appended in place and never
     * reassigned, so both views always show the same rows.
     */
    private ArrayList<EvaluationItem> mEvaList = new ArrayList<EvaluationItem>();
    private ECProgressDialog mPostingdialog;

    private PatientServer mPatientServer;
    private XRecyclerView mRecyclerView;
    public static final String PAT_ID = "pat_id";
    private EmptyLayout mErrorLayout;
    /**
     * Set by both XRecyclerView gestures and by onPullDownRefresh. onSuccess reads it to choose
     * between replacing the rows and appending to them.
     */
    private boolean isRefresh;


    @Override
    protected int getLayoutId() {
        return R.layout.evaluation_fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopBarView().setTopBarToStatus(1, R.drawable.arrow_left, -1, null, null, "我的康复评定表", null,
                this);
        getTopBarView().setBackgroundColor(getResources().getColor(R.color.titlegray));
        getTopBarView().getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mPatientServer = new PatientServer(this);
        // First load. The reply reaches onSuccess with SIGN_GET_EVALUATION_LIST as its flag.
        mPatientServer.getMyEvalution(REQUEST_TAG_GET_EVALUATION_LIST, SIGN_GET_EVALUATION_LIST);

        initResView();
    }


    public void initResView() {

        lvEvalution = (StickyListHeadersListView) findViewById(R.id.udlv_main_three_day);


        mCollectAdapter = new EvalutionCollectAdapter(this, mEvaList);
        mCollectAdapter.setNewsType(EvalutionCollectAdapter.NEWS_IMAGE);
        // Row taps in the sticky list come back through click(Object).
        mCollectAdapter.setmItemClickListener(EvaCollectionActivity.this);

        lvEvalution.setOnPullRefreshListener(EvaCollectionActivity.this);
        // Pull-to-refresh on the sticky list is off, so refreshing here comes from the
        // XRecyclerView's loading listener.
        lvEvalution.setPullRefreshEnable(false);
        View vBottom = new View(EvaCollectionActivity.this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.tab_bar_bottom_height));
        vBottom.setLayoutParams(params);

        lvEvalution.setAdapter(mCollectAdapter);


        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);


        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLaodingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                // Marks the reply as a replacement, so onSuccess clears mEvaList before adding the
                // new rows.
                isRefresh = true;
                mPatientServer.getMyEvalution(REQUEST_TAG_GET_EVALUATION_LIST, SIGN_GET_EVALUATION_LIST);

                // The refresh header closes after a fixed 1000 ms, whether or not the reply has
                // arrived by then.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mRecyclerView.refreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {

                // Load-more also sets isRefresh and repeats the same request, so its reply
                // replaces the list instead of adding a page.
                isRefresh = true;
                mPatientServer.getMyEvalution(REQUEST_TAG_GET_EVALUATION_LIST, SIGN_GET_EVALUATION_LIST);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mRecyclerView.loadMoreComplete();
                    }
                }, 1000);
            }
        });


        mEvaAdapter = new EvaluationAdapter(mEvaList);

        mEvaAdapter.setOnItemClickListener(new EvaluationAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The cast expects the clicked view's tag to hold an EvaluationItem.
                EvaluationItem item = (EvaluationItem) view.getTag();
                // Routes recycler taps to the same handler the sticky list uses.
                click(item);

            }

        });
        mRecyclerView.setAdapter(mEvaAdapter);


        mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
        mErrorLayout.setmNodataType(8);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shows the loading state at once, then sends the list request again after 1000
                // ms.
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mPatientServer.getMyEvalution(REQUEST_TAG_GET_EVALUATION_LIST, SIGN_GET_EVALUATION_LIST);

                    }
                }, 1000);

            }
        });


    }

    /**
     * Passes all four values as string extras; the type goes under the key eva_type, not type.
     */
    public void startEvalutionDetailAction(String eva_id, String answer_id, String doc_id, String type) {


        Intent intent = new Intent(EvaCollectionActivity.this, EvalutionDetailActivity.class);
        intent.putExtra("eva_id", eva_id);
        intent.putExtra("eva_type", type);
        intent.putExtra("answer_id", answer_id);
        intent.putExtra("doc_id", doc_id);
        startActivity(intent);


    }

    /**
     * Closes the dialog only if it exists and is showing, then drops the reference so a second
     * call does nothing.
     */
    private void dismissPostingDialog() {
        if (mPostingdialog != null && mPostingdialog.isShowing()) {
            mPostingdialog.dismiss();
            mPostingdialog = null;
        }
    }

    /**
     * For the list request, pat_id is the signed-in user's id from CCPAppManager; any other flag
     * gets an empty map.
     */
    @Override
    public Map<String, Object> onParams(int paramFlag) {
        Map<String, Object> map = new HashMap<>();
        switch (paramFlag) {

            case SIGN_GET_EVALUATION_LIST:

                map.put(PAT_ID, CCPAppManager.getClientUser().getUserId());
                break;
            default:
                break;
        }
        return map;
    }


    /**
     * URL-encodes str as UTF-8, so "a b" becomes "a+b". If that charset is not supported, it
     * returns an empty string.
     */
    private String fmtString(String str) {
        String notice = "";
        try {
            notice = URLEncoder.encode(str, "utf-8");
        } catch (UnsupportedEncodingException e) {

        }
        return notice;
    }


    /**
     * A null result is ignored. Status "0" empties both views and shows the no-data layout, and
     * status "1" parses the message array into EvaluationItems. Any other status, or any other
     * flag, changes nothing.
     */
    @Override
    public void onSuccess(Object result, int callBackFlag, boolean fromNet) {
        super.onSuccess(result, callBackFlag, fromNet);


        if (result != null) {
            try {
                // The result is read through toString, so its text must be a JSON object.
                JSONObject json = new JSONObject(result.toString());
                String code = json.getString("status");
                if (callBackFlag == SIGN_GET_EVALUATION_LIST) {

                    if (code.equals("0")) {

                        // none left: the rows shown go too
                        mEvaList.clear();
                        mEvaAdapter.setData(mEvaList);
                        mCollectAdapter.setData(mEvaList);
                        mErrorLayout.setErrorType(EmptyLayout.NODATA);

                    } else if (code.equals("1")) {

                        JSONArray evaArr = json.getJSONArray("message");

                        ArrayList<EvaluationItem> tempList = new ArrayList<EvaluationItem>();
                        // isRefresh is set by the pull gestures. While it is set, each successful
                        // response replaces the list instead of appending to it.
                        if (isRefresh) {
                            mEvaList.clear();
                        }
                        for (int i = 0; i < evaArr.length(); i++) {


                            // Every item must carry title, eva_id, answer_id, name, doc_id and date.
                            // getString throws on any missing key, and the whole response is then
                            // dropped.
                            JSONObject obj = evaArr.getJSONObject(i);
                            EvaluationItem evaItem = new EvaluationItem();
                            // The title fills both title fields, and eva_id fills both id fields.
                            evaItem.project_title = obj.getString("title");
                            evaItem.evalutaion_title = obj.getString("title");
                            evaItem.evaluation_id = obj.getString("eva_id");
                            evaItem.proj_id = obj.getString("eva_id");
                            evaItem.answer_id = obj.getString("answer_id");
                            evaItem.name = obj.getString("name");
                            evaItem.doc_id = obj.getString("doc_id");
                            evaItem.date = obj.getString("date");
                            tempList.add(evaItem);

                        }

                        // Rows are first collected in tempList, so a parse error in any item adds
                        // none of that reply's rows.
                        mEvaList.addAll(tempList);
                        mEvaAdapter.setData(mEvaList);
                        mCollectAdapter.setData(mEvaList);

                        if (isRefresh) {
                            // Ends the sticky list's pull animation after 800 ms.
                            lvEvalution.stopPullRefresh(800);
                        }


                        // For example, a reply with an empty message array shows NODATA only if no
                        // rows are left; if earlier rows were kept, the layout hides.
                        if (mEvaList.size() == 0) {
                            mErrorLayout.setErrorType(EmptyLayout.NODATA);
                        } else {
                            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        }
                    }
                }
            } catch (Exception e) {
                // A JSON or parsing error ends as a failure does. The posting dialog is closed so
                // it does not stay on screen.
                UtilLog.e("", e.toString());
                onFailure(e, callBackFlag);
                dismissPostingDialog();
            }
        }

    }


    /**
     * Also reached from onSuccess on a parse error. It always shows the no-data layout, and
     * tapping that layout sends the request again.
     */
    @Override
    public void onFailure(Exception error, int callBackFlag) {
        super.onFailure(error, callBackFlag);
        mErrorLayout.setErrorType(EmptyLayout.NODATA);

    }

    @Override
    public void onClick(View v) {
        // Only btn_back is handled; any other id does nothing.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * Shared by the sticky list's listener and the recycler adapter's handler. The item must be an
     * EvaluationItem, or the cast throws ClassCastException.
     */
    @Override
    public void click(Object item) {

        EvaluationItem eva = (EvaluationItem) item;
        // The type is always "3" from this list.
        startEvalutionDetailAction(eva.getEvaluation_id(), eva.getAnswer_id(), eva.doc_id, "3");

    }

    /**
     * Only sets the flag and sends no request. The sticky list's pull is turned off in
     * initResView.
     */
    @Override
    public void onPullDownRefresh(UpDownListView upDownListView) {
        isRefresh = true;
    }
}
