/*
 * Shows the patient's consultation orders in a pull-to-refresh list and opens a chat or comment
 * screen when a row is tapped. PatientServer sends the order request, takes the patient id from
 * onParams, and returns the JSON to onSuccess. onSuccess turns it into ConversationEntity rows for
 * SatrtConsultAdapter. Orders are requested on lazyLoad, on each pull-to-refresh through
 * GetDataTask, and when EventBus delivers a push or consult-update EventMain. initResView runs
 * from onActivityCreated, which comes before onResume registers the adapter as a message observer.
 * The host activity must implement OnUpdateMsgUnreadCountsListener, so adapter callbacks can reach
 * it.
 */
package com.telvemex.pro.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.telvemex.pro.R;
import com.telvemex.pro.adapter.SatrtConsultAdapter;
import com.telvemex.pro.common.CCPAppManager;
import com.telvemex.pro.common.utils.UtilDate;
import com.telvemex.pro.common.utils.UtilLog;
import com.telvemex.pro.common.view.MyListView;
import com.telvemex.pro.core.ClientUser;
import com.telvemex.pro.model.Entity.ConversationEntity;
import com.telvemex.pro.model.Event.EventMain;
import com.telvemex.pro.netserver.PatientServer;
import com.telvemex.pro.storage.ContactSqlManager;
import com.telvemex.pro.storage.IMessageSqlManager;
import com.telvemex.pro.ui.TabFragment;
import com.telvemex.pro.ui.activity.CommentActivity;
import com.telvemex.pro.ui.activity.DoctorKindsListActivity;
import com.telvemex.pro.ui.activity.MyWalletActivity;
import com.telvemex.pro.ui.chatting.ChattingActivity;
import com.telvemex.pro.ui.contact.ECContacts;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Passed as this to PatientServer, so the request callbacks onParams, onSuccess and onFailure
 * below receive the flag of the request that triggered them.
 */
public class ConsultListFragment extends TabFragment implements SatrtConsultAdapter.OnAdapterCallBackListener {

    /**
     * Empty-state view. It is shown when the order response has status "0" or when the parsed list
     * holds nothing but the separator row.
     */
    private LinearLayout mErrorLayout;
    private Button btAsk;
    /**
     * Key under which the current user's id is sent with both requests.
     */
    private final String PAT_ID = "pat_id";
    private PatientServer mPatientServer;

    private SatrtConsultAdapter mStartConsultAdapter;
    private MyListView mStartListView;


    private PullToRefreshScrollView mPullRefreshScrollView;
    private OnUpdateMsgUnreadCountsListener mAttachListener;

    /**
     * Flags that tell the order request and the pay-return request apart in onParams and
     * onSuccess.
     */
    private final int SIGN_PAT_ORDER = 10;
    private final int SIGN_WX_PAY_NEW_RETURN = 33;
    /**
     * Tags passed along with each request, built from class simple names.
     */
    private final String REQUEST_TAG_PAT_ORDER=ConsultListFragment.class.getSimpleName()+"0";
    private final String REQUEST_TAG_WX_PAY_RETURN=MyWalletActivity.class.getSimpleName()+"114";
    /**
     * List given to the adapter when it is built. Each successful order response clears it, while
     * the new rows go to the adapter through setData.
     */
    private ArrayList<ConversationEntity> mSatrtList = new ArrayList<ConversationEntity>();


    /**
     * Binds the views, the adapter and the server object. onResume, onPause and onSuccess all use
     * fields assigned here.
     */
    public void initResView() {
        mPatientServer = new PatientServer(this);
        mStartListView = (MyListView) findViewById(R.id.consult_start_listview);
        // Keeps the list inside the pull-to-refresh scroll view from taking focus.
        mStartListView.setFocusable(false);
        mStartConsultAdapter = new SatrtConsultAdapter(getContext(), mSatrtList
                ,new View.OnClickListener(){
            @Override
            public void onClick(View v) {

            }
        });
        // Row taps go through this listener. The click listener passed to the constructor above
        // has an empty body.
        mStartConsultAdapter.setmItemClickListener(new SatrtConsultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ConversationEntity et) {
                // Type "2" opens the comment screen and any other type opens the chat. For
                // example, type "0" with session "15" starts a chat with recipient "d15".
                if (et.type.equals("2")) {
                    // session_id goes in as the doc id; onSuccess fills session_id and doc_id from
                    // the same "doc_id" field.
                    startCommentAction(et.getOrder_id(), et.getSession_id());
                } else {
                    startChatAction(et.session_id, et.order_id, et.getName(), et.end_date, et.avator, et.type);
                }
            }
        });

        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Each pull starts a new GetDataTask.
                new GetDataTask().execute();
            }
        });

        // Refresh is triggered only by pulling down from the top.
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mStartListView.setAdapter(mStartConsultAdapter);


        btAsk = (Button) findViewById(R.id.bt_ask);
        btAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), DoctorKindsListActivity.class));

            }
        });
        mErrorLayout = (LinearLayout) findViewById(R.id.ll_no_msg);

    }

    /**
     * Sends the order request off the UI thread, then waits one second before ending the refresh
     * indicator. The list itself is updated later in onSuccess, not by this task.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            try {
                // This only hands the request to PatientServer; the response arrives in onSuccess.
                mPatientServer.patientConsult(REQUEST_TAG_PAT_ORDER,SIGN_PAT_ORDER);
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            // The result is always null and onPostExecute does not read it.
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            // Call onRefreshComplete when the list has been refreshed.
            mPullRefreshScrollView.onRefreshComplete();

            super.onPostExecute(result);
        }
    }

    @Override
    public void OnListAdapterCallBack() {
        if (null != mAttachListener) {
            mAttachListener.OnUpdateMsgUnreadCounts();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time, with a message naming the interface, if the activity does not
            // implement the listener.
            mAttachListener = (OnUpdateMsgUnreadCountsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnUpdateMsgUnreadCountsListener");
        }
    }

    /**
     * 点击评论
     *
     * @param order_id
     * @param doc_id
     */
    public void startCommentAction(String order_id, String doc_id) {

        // Opens the comment screen with the order id and the doctor id as extras, with a fade-in
        // enter animation and no exit animation.
        Intent intent = new Intent(getActivity(), CommentActivity.class);
        intent.putExtra("order_id", order_id);
        intent.putExtra("doc_id", doc_id);

        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.six_common_fade_in, 0);
    }


    /**
     * 点击聊天
     *
     * @param doc_id
     * @param orderid
     * @param contactUser
     * @param orderEndTime
     * @param avator
     * @param type         0=咨询中 1=完成
     */
    public void startChatAction(String doc_id, String orderid, String contactUser, String orderEndTime, String avator, String type) {
        // A null or empty doctor id makes the tap do nothing.
        if (doc_id != null && doc_id.length() > 0) {
            Intent intent = new Intent(getActivity(), ChattingActivity.class);
            // The recipient is the doctor id with a "d" prefix, so "15" becomes "d15".
            intent.putExtra("recipients", "d" + doc_id);
            intent.putExtra("contact_user", contactUser);
            intent.putExtra("order_id", orderid);
            intent.putExtra("order_end_time", orderEndTime);
            intent.putExtra("doc_avator", avator);

            // Types "0" and "1" mark the chat as opened from this list. Any other type, such as
            // "2", sets "hide" instead.
            if (type.equals("0") || type.equals("1")) {
                //聊天中 ,完成
                intent.putExtra("is_from", "ConsultListFragment");
            } else {
                intent.putExtra("is_from", "hide");
            }

            // The contact id joins the app id, "#", "d" and the doctor id, for example
            // "YOUR_APP_ID#d15".
            String mRecipients = "YOUR_APP_ID" + "#" + "d" + doc_id;
            ClientUser user = new ClientUser(mRecipients);
            user.setUserName(contactUser);
            user.setAvator(avator);

            ECContacts mContact = new ECContacts();
            mContact.setClientUser(user);
            // Saves the doctor's name and avatar as a local contact before the chat screen starts.
            ContactSqlManager.insertContact(mContact, true);

            startActivity(intent);
            finish();
        }
    }

    /**
     * EventBus calls this on the main thread. Both handled states fetch the order list again, and
     * other states are ignored.
     */
    public void onEventMainThread(EventMain eventLogin) {
        switch (eventLogin.getState()) {
            case EventMain.EVENT_STAR_PUSH:
                mPatientServer.patientConsult(REQUEST_TAG_PAT_ORDER,SIGN_PAT_ORDER);

                break;
            case EventMain.EVENT_UPDATE_CONSULT:
                mPatientServer.patientConsult(REQUEST_TAG_PAT_ORDER,SIGN_PAT_ORDER);
                break;
        }
    }


    @Override
    protected void onTabFragmentClick() {

    }

    @Override
    protected void onReleaseTabUI() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.consult_list_fragment;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events reach the fragment for its
        // whole life.
        EventBus.getDefault().register(this);

        initResView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with the unregister call in onPause, so message changes update the adapter only
        // while the fragment is resumed.
        IMessageSqlManager.registerMsgObserver(mStartConsultAdapter);

        // Redraws the current rows when the fragment comes back to the foreground.
        mStartConsultAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        IMessageSqlManager.unregisterMsgObserver(mStartConsultAdapter);
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);

        // The "inited" broadcast returns early, and the group-delete action has an empty branch,
        // so neither changes the list.
        if (intent.getAction().equals(getActivity().getPackageName() + ".inited")) {
            return;
        } else if ("com.yuntonxun.ecdemo.ACTION_GROUP_DEL".equals(intent.getAction())) {

        }
    }

    @Override
    public Map<String, Object> onParams(int paramFlag) {
        // Both known flags send the current user's id under "pat_id"; any other flag gets an empty
        // map.
        Map<String, Object> params = new HashMap<String, Object>();
        switch (paramFlag) {
            case SIGN_PAT_ORDER:
                params.put(PAT_ID, CCPAppManager.getClientUser().getUserId());

                break;

            case SIGN_WX_PAY_NEW_RETURN:
                params.put(PAT_ID, CCPAppManager.getClientUser().getUserId());

                break;
        }
        return params;
    }

    @Override
    public void onSuccess(Object result, int callBackFlag, boolean fromNet) {
        super.onSuccess(result, callBackFlag, fromNet);
        // A null result is ignored and the views keep their state.
        if (result != null) {
            try {
                JSONObject json = new JSONObject(result.toString());
                // Both responses must carry "status"; if it is missing, a JSONException is thrown
                // and caught at the end.
                String code = json.getString("status");

                if (callBackFlag == SIGN_WX_PAY_NEW_RETURN) {
                    String msg = json.getString("message");


                } else if (callBackFlag == SIGN_PAT_ORDER) {
                    // Status "0" shows the empty state and leaves the rows unchanged. A status
                    // other than "0" or "1" changes nothing.
                    if (code.equals("0")) {
                        mErrorLayout.setVisibility(View.VISIBLE);
                    } else {
                        if (code.equals("1")) {
                            mSatrtList.clear();

                            // "message" holds the orders still in progress. They get item_type 0
                            // and are the only rows with a "remain" value.
                            JSONArray startArr = json.getJSONArray("message");
                            ArrayList<ConversationEntity> startList = new ArrayList<ConversationEntity>();

                            for (int i = 0; i < startArr.length(); i++) {
                                JSONObject obj = startArr.getJSONObject(i);
                                ConversationEntity et = new ConversationEntity();

                                //未完成的 订单
                                et.avator = obj.getString("avator");
                                String end = obj.getString("end_date");
                                // An end date that is empty or the text "null" becomes "0". Any
                                // other value is converted with UtilDate and stored as a long in
                                // string form.
                                if (TextUtils.isEmpty(end) || "null".equals(end)) {
                                    et.end_date = "0";
                                } else {

                                     //结束时间转成long型
                                    Date date = UtilDate.stringToDate(obj.getString("end_date"));
                                    long dt = UtilDate.dateToLong(date);
                                    et.end_date = String.valueOf(dt);
                                }
                                et.name = obj.getString("name");
                                et.position = obj.getString("position");
                                et.remain = obj.getString("remain");
                                et.tel = obj.getString("tel");
                                et.type = obj.getString("type");

                                // session_id and doc_id both take the response's "doc_id", so chat
                                // and comment actions use the doctor id.
                                et.session_id = obj.getString("doc_id");
                                et.doc_id = obj.getString("doc_id");

                                //代表有冶疗中的
                                et.item_type =  0;
                                et.order_id = obj.getString("order_id");

                                startList.add(et);
                            }

                            // 已完成分隔项
                                ConversationEntity centerEt = new ConversationEntity();
                                // The separator is added even when every array is empty, so a list
                                // of size 1 below means there are no orders at all.
                                centerEt.item_type = 1;
                                centerEt.name = "已完成";
                                startList.add(centerEt);

                            // "messageone" holds the finished orders that have a star rating. They
                            // get item_type 2 like the uncommented ones.
                            JSONArray endArr = json.getJSONArray("messageone");

                            ArrayList<ConversationEntity> endList = new ArrayList<ConversationEntity>();
                            for (int i = 0; i < endArr.length(); i++) {
                                JSONObject obj = endArr.getJSONObject(i);
                                ConversationEntity et = new ConversationEntity();

                                et.avator = obj.getString("avator");
                                String end = obj.getString("end_date");
                                if (TextUtils.isEmpty(end) || "null".equals(end)) {
                                    et.end_date = "0";
                                } else {

                                    //结束时间转成long型
                                    Date date = UtilDate.stringToDate(obj.getString("end_date"));
                                    long dt = UtilDate.dateToLong(date);
                                    et.end_date = String.valueOf(dt);
                                }
                                et.name = obj.getString("name");
                                et.position = obj.getString("position");
                                et.tel = obj.getString("tel");
                                et.type = obj.getString("type");
                                et.session_id = obj.getString("doc_id");
                                et.doc_id = obj.getString("doc_id");

                                //代表没有冶疗中的
                                et.item_type = 2;

                                // A star value that is not a number throws NumberFormatException,
                                // which stops the parse before setData.
                                et.star = Float.valueOf(obj.getString("star"));
                                et.order_id = obj.getString("order_id");
                                endList.add(et);
                            }
                            // Final order of rows: in-progress, the separator, rated finished
                            // orders, then finished orders without a comment.
                            startList.addAll(endList);

                            // "messagenot" holds finished orders with no comment yet. They are
                            // parsed like the rated ones but get no star value.
                            JSONArray endNotCommentArr = json.getJSONArray("messagenot");
                            ArrayList<ConversationEntity> endNotCommentList = new ArrayList<ConversationEntity>();
                            for (int i = 0; i < endNotCommentArr.length(); i++) {
                                JSONObject notCommentObj = endNotCommentArr.getJSONObject(i);
                                ConversationEntity et = new ConversationEntity();

                                et.avator = notCommentObj.getString("avator");
                                String end = notCommentObj.getString("end_date");
                                if (TextUtils.isEmpty(end) || "null".equals(end)) {
                                    et.end_date = "0";
                                } else {
                                    //结束时间转成long型
                                    Date date = UtilDate.stringToDate(notCommentObj.getString("end_date"));
                                    long dt = UtilDate.dateToLong(date);
                                    et.end_date = String.valueOf(dt);
                                }

                                et.name = notCommentObj.getString("name");
                                et.position = notCommentObj.getString("position");
                                et.tel = notCommentObj.getString("tel");
                                et.type = notCommentObj.getString("type");
                                et.session_id= notCommentObj.getString("doc_id");
                                et.doc_id = notCommentObj.getString("doc_id");

                                //代表没有冶疗中的
                                et.item_type =  2;

                                et.order_id = notCommentObj.getString("order_id");
                                endNotCommentList.add(et);
                            }
                            startList.addAll(endNotCommentList);

                            // The adapter gets the newly built list, not mSatrtList.
                            mStartConsultAdapter.setData(startList);

                            // Only the separator: no consultation at all.
                            if (startList.size() == 1) {
                                mErrorLayout.setVisibility(View.VISIBLE);
                            } else {

                                mErrorLayout.setVisibility(View.GONE);
                            }
                        }



                    }
                }

            } catch (Exception e) {
                // Any JSON or number error ends parsing before setData, so the adapter keeps its
                // earlier rows and the empty state is not changed.
                UtilLog.e("", e.toString());
            }

        }

    }

    @Override
    public void onFailure(Exception error, int callBackFlag) {
        // Failures are left to the base class; the list and the empty state stay as they were.
        super.onFailure(error, callBackFlag);

    }

    @Override
    protected void lazyLoad() {
        // The first load asks for both the order list and the pay-return status, the latter with
        // an empty third argument.
        mPatientServer.patientConsult(REQUEST_TAG_PAT_ORDER,SIGN_PAT_ORDER);
        mPatientServer.wxPayReturn(REQUEST_TAG_WX_PAY_RETURN,SIGN_WX_PAY_NEW_RETURN,"");
    }

    /**
     * Must be implemented by the host activity, as onAttach enforces. The fragment uses it to pass
     * unread-count updates from the adapter.
     */
    public interface OnUpdateMsgUnreadCountsListener {

        void OnUpdateMsgUnreadCounts();
    }

}
