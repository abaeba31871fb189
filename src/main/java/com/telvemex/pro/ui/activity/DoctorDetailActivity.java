/*
 * Shows one doctor's profile in a header above a paged list of patient comments, and lets the
 * patient follow or unfollow the doctor and start buying a one-time, weekly or monthly package.
 * onCreate reads the doctor id, name and avatar from the intent extras and issues the doctor-info
 * and first comment-page requests. Each request carries a tag and a SIGN_ constant; onParams
 * builds the parameter map for that constant, and onSuccess parses the JSON reply by the same
 * constant. The reply handlers share state with the click handlers: the page cursor and
 * refresh/load-more flags drive the list, isAttention picks follow or cancel, and the three price
 * fields stay null until the info reply arrives, which keeps the package rows inert until then.
 */
package com.telvemex.pro.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.telvemex.pro.R;
import com.telvemex.pro.adapter.CommentAdapter;
import com.telvemex.pro.common.CCPAppManager;
import com.telvemex.pro.common.SweetAlert.SweetAlertDialog;
import com.telvemex.pro.common.dialog.ECProgressDialog;
import com.telvemex.pro.common.extra.BuyPopDialog;
import com.telvemex.pro.common.utils.LogUtil;
import com.telvemex.pro.common.utils.ToastUtil;
import com.telvemex.pro.common.utils.UtilLog;
import com.telvemex.pro.model.Entity.Comment;
import com.telvemex.pro.model.Entity.DoctorItem;
import com.telvemex.pro.model.Event.EventMain;
import com.telvemex.pro.netserver.HomeServer;
import com.telvemex.pro.netserver.PatientServer;
import com.telvemex.pro.ui.ECSuperActivity;
import com.telvemex.pro.ui.chatting.ChattingActivity;
import com.telvemex.pro.xrecyclerview.XRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen controller for the doctor detail page; it is its own click listener for the top-bar back
 * button and the three package rows in the header.
 */
public class DoctorDetailActivity extends ECSuperActivity implements View.OnClickListener {
    private ECProgressDialog mPostingdialog;
    private HomeServer mHomeServer;
    private CommentAdapter mAdapter;
    /**
     * Request kinds: each value is passed to a server call and matched again in onParams and
     * onSuccess, so the five values must stay distinct.
     */
    private final int SIGN_GET_DOCTOR_INFO = 110;
    private final int SIGN_GET_DOCTOR_EVALUATION = 111;
    private final int SIGN_GET_DOCTOR_ATTENTION = 112;
    private final int SIGN_GET_IS_BUY = 113;
    private final int SIGN_GET_DOCTOR_CANCEL_ATTENTION = 114;


    /**
     * These keys name the intent extras read in onCreate; DOCTOR_ID and DOCTOR_NAME are also
     * reused as the request parameter key and as extras for the next screens.
     */
    public static final String DOCTOR_ID = "doc_id";
    public static final String DOCTOR_NAME = "doc_name";
    public static final String DOCTOR_AVATOR = "doc_avator";


    /**
     * Tags join the class's simple name with the sign, giving for example
     * "DoctorDetailActivity110" for the info request.
     */
    private final String REQUEST_TAG_GET_DOCTOR_INFO = DoctorDetailActivity.class.getSimpleName() + SIGN_GET_DOCTOR_INFO;
    private final String REQUEST_TAG_GET_DOCTOR_EVALUATION = DoctorDetailActivity.class.getSimpleName() + SIGN_GET_DOCTOR_EVALUATION;
    private final String REQUEST_TAG_GET_DOCTOR_ATTENTION = DoctorDetailActivity.class.getSimpleName() + SIGN_GET_DOCTOR_ATTENTION;
    private final String REQUEST_TAG_GET_IS_BUY = DoctorDetailActivity.class.getSimpleName() + SIGN_GET_IS_BUY;
    private final String REQUEST_TAG_GET_CANCEL_ATTENTION = DoctorDetailActivity.class.getSimpleName() + SIGN_GET_DOCTOR_CANCEL_ATTENTION;

    private int refreshTime = 0;
    private int times = 0;
    private XRecyclerView mRecyclerView;
    private String doctor_id;
    private String doctor_name;
    private String doctor_avator;
    private TextView tvName;
    private TextView tvHos;
    private TextView tvPos;
    private TextView tvDepartment;
    private TextView tvGoodat;
    private TextView tvPrice1;
    private TextView tvPrice2;
    private TextView tvPrice3;

    private ImageView ivHead;
    private Button ibFollow;

    /**
     * Comment page cursor sent with each evaluation request: "1" at start and on pull-to-refresh,
     * then the "page" value from the last reply with whitespace removed; empty means there is no
     * further page.
     */
    private String page = "1";
    /**
     * Set by onRefresh and cleared in onSuccess once the old list has been dropped.
     */
    private boolean isRefresh = false;
    /**
     * Set by onLoadMore and cleared either in onSuccess or by the delayed runnable when no page
     * remains.
     */
    private boolean isLoadMore = false;
    private ArrayList<Comment> listData;
    private BaseAnimatorSet mBasIn;
    private BaseAnimatorSet mBasOut;
    public String mAvator;
    public String mDocName;
    public String mPriceOnce;
    public String mPriceWeek;
    public String mPriceMonth;
    /**
     * Package chosen in onClick: 1 for one-time, 2 for week, 3 for month; stays -1 until a row is
     * tapped and is forwarded as "order_type" to BuyActitvity.
     */
    public int mSelType = -1;
    private BaseAnimatorSet bas_in;
    private BaseAnimatorSet bas_out;
    /**
     * Price of the chosen package, set in showBuyPopDialog and passed on as the "package" extra.
     */
    private String mSelPrice;
    private PatientServer mPatientServer;
    /**
     * Decides whether the follow button sends a follow or a cancel request; set from the info
     * reply's "code" and from successful follow or cancel replies.
     */
    public boolean isAttention = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopBarView().setTopBarToStatus(1, R.drawable.arrow_left, -1, null, null, getString(R.string.str_doctor_detail), null, this);
        getTopBarView().setBackgroundColor(getResources().getColor(R.color.titlegray));

        // The launching intent must carry extras; if it has none, getExtras returns null and the
        // next line throws.
        Bundle bundle = getIntent().getExtras();
        doctor_id = bundle.getString(DOCTOR_ID);
        doctor_name = bundle.getString(DOCTOR_NAME);
        doctor_avator = bundle.getString(DOCTOR_AVATOR);
        mHomeServer = new HomeServer(this);
        // Both requests go out with page still "1"; their replies fill the header and the list
        // built in initView.
        mHomeServer.getDoctorInfo(REQUEST_TAG_GET_DOCTOR_INFO, SIGN_GET_DOCTOR_INFO);
        mHomeServer.getDoctorevaluation(REQUEST_TAG_GET_DOCTOR_EVALUATION, SIGN_GET_DOCTOR_EVALUATION);
        mPatientServer = new PatientServer(this);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor_detail;
    }

    public static final String PAGE = "page";
    public static final String PAT_ID = "pat_id";

    /**
     * Builds the list and its header: the header holds the avatar, doctor fields, follow button
     * and three package rows, and the list is bound to listData through CommentAdapter.
     */
    public void initView() {

        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLaodingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

        // The content root is given only so the inflated header gets its layout params resolved;
        // attachToRoot is false because XRecyclerView adds the header itself.
        View header = LayoutInflater.from(this).inflate(R.layout.doctor_detail_header, (ViewGroup) findViewById(android.R.id.content), false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        header.setLayoutParams(lp);
        header.setPadding(0, 0, 0, 0);

        LinearLayout llOne = (LinearLayout) header.findViewById(R.id.ll_one);
        llOne.setOnClickListener(this);
        LinearLayout llweek = (LinearLayout) header.findViewById(R.id.ll_week);
        llweek.setOnClickListener(this);
        LinearLayout llmonth = (LinearLayout) header.findViewById(R.id.ll_month);
        llmonth.setOnClickListener(this);

        mRecyclerView.addHeaderView(header);
        ivHead = (ImageView) header.findViewById(R.id.iv_head);
        // A local placeholder shows until Glide delivers the intent's avatar; the info reply later
        // loads the server's avatar over it.
        ivHead.setImageResource(R.drawable.center_header);
        showAvator(doctor_avator);

        ibFollow = (Button) header.findViewById(R.id.ib_doctor_follow);
        ibFollow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // One button toggles: a current follow is cancelled through PatientServer,
                // otherwise a follow is sent through HomeServer; the button only changes when the
                // reply reports status "1".
                if(isAttention){
                    mPatientServer.cancelAttention(REQUEST_TAG_GET_CANCEL_ATTENTION, SIGN_GET_DOCTOR_CANCEL_ATTENTION);
                }else{
                    mHomeServer.attentionDoctor(REQUEST_TAG_GET_DOCTOR_ATTENTION, SIGN_GET_DOCTOR_ATTENTION);
                }

            }
        });
        tvName = (TextView) header.findViewById(R.id.tv_name);
        tvHos = (TextView) header.findViewById(R.id.tv_hos);
        tvPos = (TextView) header.findViewById(R.id.tv_pos);
        tvDepartment = (TextView) header.findViewById(R.id.tv_department);
        tvGoodat = (TextView) header.findViewById(R.id.tv_good_at);
        tvPrice1 = (TextView) header.findViewById(R.id.tv_price_1);
        tvPrice2 = (TextView) header.findViewById(R.id.tv_price_2);
        tvPrice3 = (TextView) header.findViewById(R.id.tv_price_3);

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Restart from the first page; isRefresh tells onSuccess to empty the list before
                // adding the new page.
                page = "1";
                isRefresh = true;
                mHomeServer.getDoctorevaluation(REQUEST_TAG_GET_DOCTOR_EVALUATION, SIGN_GET_DOCTOR_EVALUATION);
            }

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                // An empty cursor means the last reply had no next page, so no request is sent and
                // the footer is closed after one second with the flag reset.
                if (TextUtils.isEmpty(page)) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            isLoadMore = false;
                            mRecyclerView.loadMoreComplete();
                        }
                    }, 1000);
                } else {
                    mHomeServer.getDoctorevaluation(REQUEST_TAG_GET_DOCTOR_EVALUATION, SIGN_GET_DOCTOR_EVALUATION);
                }
            }
        });

        // listData is the one list the adapter shows; onSuccess appends to it and hands it back
        // through setData.
        listData = new ArrayList<Comment>();
        mAdapter = new CommentAdapter(listData);
        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * A placeholder is shown first. Once Glide delivers the bitmap, it is swapped for a circular
     * drawable. Called with the intent's avatar, then with the one the doctor info gives.
     */
    private void showAvator(String url) {
        Glide.with(this).load(url).asBitmap().centerCrop().into(new BitmapImageViewTarget(ivHead) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                ivHead.setImageDrawable(circularBitmapDrawable);
            }
        });
    }

    /**
     * Maps the package type to its price (1 once, 2 week, 3 month); any other type keeps the
     * previous mSelPrice. Picking an item in the dialog asks the server whether this patient
     * already bought from this doctor, and the reply decides between chat and purchase.
     */
    private void showBuyPopDialog(int type) {

        switch (type) {
            case 1:
                mSelPrice = mPriceOnce;
                break;
            case 2:
                mSelPrice = mPriceWeek;
                break;
            case 3:
                mSelPrice = mPriceMonth;
                break;
            default:
                break;
        }
        BuyPopDialog dialog = new BuyPopDialog(DoctorDetailActivity.this, type, mSelPrice, mDocName);
        dialog.showAnim(bas_in).show();
        dialog.setShareItemClick(new BuyPopDialog.ShareItemClick() {
            @Override
            public void itemClick(int position) {
                mPatientServer.getIsBuy(REQUEST_TAG_GET_IS_BUY, SIGN_GET_IS_BUY);
            }
        });
    }

    /**
     * Every known flag sends the doctor id and the current client user's id; only the evaluation
     * request adds the page cursor. An unknown flag gives an empty map.
     */
    @Override
    public Map<String, Object> onParams(int paramFlag) {

        Map<String, Object> map = new HashMap<String, Object>();
        switch (paramFlag) {
            case SIGN_GET_DOCTOR_INFO:
                map.put(DOCTOR_ID, doctor_id);
                map.put(PAT_ID, CCPAppManager.getClientUser().getUserId());
                break;
            case SIGN_GET_DOCTOR_EVALUATION:
                map.put(DOCTOR_ID, doctor_id);
                map.put(PAT_ID, CCPAppManager.getClientUser().getUserId());
                map.put(PAGE, page);
                break;
            case SIGN_GET_DOCTOR_ATTENTION:
                map.put(DOCTOR_ID, doctor_id);
                map.put(PAT_ID, CCPAppManager.getClientUser().getUserId());
                break;

            case SIGN_GET_IS_BUY:
                map.put(DOCTOR_ID, doctor_id);
                map.put(PAT_ID, CCPAppManager.getClientUser().getUserId());
                break;
            case SIGN_GET_DOCTOR_CANCEL_ATTENTION:
                map.put(DOCTOR_ID, doctor_id);
                map.put(PAT_ID, CCPAppManager.getClientUser().getUserId());
                break;
            default:
                break;
        }
        return map;
    }

    @Override
    public void onSuccess(Object result, int callBackFlag, boolean fromNet) {
        super.onSuccess(result, callBackFlag, fromNet);

        if (result != null) {
            try {
                // The reply must be a JSON object with a "status" key; "1" marks success in every
                // branch below.
                JSONObject json = new JSONObject(result.toString());
                String status = json.getString("status");
                if (callBackFlag == SIGN_GET_DOCTOR_EVALUATION) {
                    // Status "0" on a comment request only closes the pull-to-refresh spinner.
                    if (status.equals("0")) {
                        LogUtil.e("status->0");
                        mRecyclerView.refreshComplete();
                    } else if (status.equals("1")) {
                        // Each entry of "message" becomes one Comment; a missing key throws and
                        // the whole page is dropped through the catch below.
                        JSONArray commentArr = json.getJSONArray("message");
                        ArrayList<Comment> commentsList = new ArrayList<Comment>();
                        for (int i = 0; i < commentArr.length(); i++) {
                            JSONObject obj = commentArr.getJSONObject(i);
                            Comment commentItem = new Comment();
                            commentItem.id = obj.getString("id");
                            commentItem.tel = obj.getString("tel");
                            commentItem.sex = obj.getString("sex");
                            commentItem.date = obj.getString("date");
                            commentItem.star = obj.getString("star");
                            commentItem.content = obj.getString("content");
                            commentItem.mpackage = obj.getString("package");

                            commentsList.add(commentItem);

                        }
                        // Whitespace is stripped from the cursor, so " 2 " becomes "2" and a blank
                        // value becomes "", which onLoadMore treats as the end.
                        page = json.getString("page");
                        page = page.replaceAll("\\s*", "");
                        // On a refresh the old comments are removed before the new page is added,
                        // so the first page replaces the list rather than extending it.
                        if (isRefresh) {
                            mAdapter.clearData();
                            listData.clear();
                            isRefresh = false;
                            mRecyclerView.refreshComplete();
                        }
                        // An empty page shows a "no more data" toast and closes a pending
                        // load-more footer.
                        if (commentsList.size() == 0) {
                            ToastUtil.showMessage("没有更多数据了");
                            if (isLoadMore) {
                                mRecyclerView.loadMoreComplete();
                            }
                        }

                        if (commentsList.size() > 0) {
                            listData.addAll(commentsList);
                        }
                        // Both branches end the load-more state the same way, whether or not
                        // another page remains.
                        if (isLoadMore) {
                            if (TextUtils.isEmpty(page)) {
                                isLoadMore = false;
                                mRecyclerView.loadMoreComplete();
                            } else {
                                isLoadMore = false;
                                mRecyclerView.loadMoreComplete();
                            }
                        }
                        // Handing the whole listData back to the adapter shows the appended or
                        // replaced page.
                        mAdapter.setData(listData);
                    }

                } else if (callBackFlag == SIGN_GET_DOCTOR_INFO) {
                    if (status.equals("0")) {
                        LogUtil.e("status->0");
                        mRecyclerView.refreshComplete();
                    } else if (status.equals("1")) {

                        // "code" holds the follow state: "1" shows the followed style, "0" the
                        // follow style; any other value leaves the button and isAttention
                        // unchanged.
                        String code = json.getString("code");
                        if(code.equals("1")){
                            isAttention = true;
                            ibFollow.setText("已关联");
                            ibFollow.setTextColor(getResources().getColor(R.color.gray12));
                            ibFollow.setBackgroundResource(R.drawable.attention_frame);
                        }
                        if(code.equals("0")){
                            isAttention = false;
                            ibFollow.setText("+关联");
                            ibFollow.setTextColor(getResources().getColor(R.color.white));
                            ibFollow.setBackgroundResource(R.drawable.attention_bg);
                        }


                        // Every entry in "message" overwrites the same header views and price
                        // fields, so with several entries the last one wins.
                        JSONArray doctorArr = json.getJSONArray("message");
                        ArrayList<DoctorItem> doctorList = new ArrayList<DoctorItem>();
                        for (int i = 0; i < doctorArr.length(); i++) {
                            JSONObject obj = doctorArr.getJSONObject(i);
                            DoctorItem doctorItem = new DoctorItem();
                            doctorItem.id = obj.getString("id");
                            doctorItem.name = obj.getString("name");
                            doctorItem.goodat = obj.getString("good_at");
                            doctorItem.avator = obj.getString("avator");
                            doctorItem.hospital = obj.getString("hospital");
                            doctorItem.position = obj.getString("position");
                            doctorItem.department = obj.getString("department");
                            doctorItem.one_time = obj.getString("one_time");
                            doctorItem.one_week = obj.getString("one_week");
                            doctorItem.one_month = obj.getString("one_month");

                            mAvator = doctorItem.avator;
                            showAvator(mAvator);
                            mDocName = doctorItem.name;

                            tvName.setText(mDocName);
                            tvHos.setText(doctorItem.hospital);
                            tvPos.setText(doctorItem.position);
                            tvDepartment.setText(doctorItem.department);
                            tvGoodat.setText(doctorItem.goodat);
                            // Prices have whitespace removed, then the text "null" or an empty
                            // value counts as not offered. Example: " 30 " shows "30" and becomes
                            // the price; "null" shows the not-yet-offered text, which onClick
                            // checks to block buying that package.
                            doctorItem.one_time = doctorItem.one_time.replaceAll("\\s*", "");
                            doctorItem.one_week = doctorItem.one_week.replaceAll("\\s*", "");
                            doctorItem.one_month = doctorItem.one_month.replaceAll("\\s*", "");
                            if ((!doctorItem.one_time.equals("null")) && (!TextUtils.isEmpty(doctorItem.one_time))) {
                                tvPrice1.setText(doctorItem.one_time);
                                mPriceOnce = doctorItem.one_time;
                            } else {
                                tvPrice1.setText("暂未开通服务");
                                mPriceOnce = "暂未开通服务";
                            }

                            if ((!doctorItem.one_week.equals("null")) && (!TextUtils.isEmpty(doctorItem.one_week))) {
                                tvPrice2.setText(doctorItem.one_week);
                                mPriceWeek = doctorItem.one_week;
                            } else {
                                tvPrice2.setText("暂未开通服务");
                                mPriceWeek = "暂未开通服务";
                            }

                            if ((!doctorItem.one_month.equals("null")) && (!TextUtils.isEmpty(doctorItem.one_month))) {
                                tvPrice3.setText(doctorItem.one_month);
                                mPriceMonth = doctorItem.one_month;
                            } else {
                                tvPrice3.setText("暂未开通服务");
                                mPriceMonth = "暂未开通服务";
                            }


                            doctorList.add(doctorItem);
                        }
                    }
                } else if (callBackFlag == SIGN_GET_DOCTOR_ATTENTION) {

                    // Only status "1" switches the button to the followed style and sets
                    // isAttention; other statuses leave the button unchanged.
                    if (status.equals("1")) {
                        ShowPopDialog(true);
                        isAttention = true;
                        ibFollow.setText("已关联");
                        ibFollow.setTextColor(getResources().getColor(R.color.gray12));
                        ibFollow.setBackgroundResource(R.drawable.attention_frame);
                    }
                }else if(callBackFlag == SIGN_GET_DOCTOR_CANCEL_ATTENTION){
                  //取消关联成功后回调改变UI; 其他状态不改变按钮和isAttention
                    if (status.equals("1")) {
                        ShowPopDialog(false);
                        ibFollow.setText("+关联");
                        ibFollow.setTextColor(getResources().getColor(R.color.white));
                        ibFollow.setBackgroundResource(R.drawable.attention_bg);

                        isAttention = false;
                    }
                }else if (callBackFlag == SIGN_GET_IS_BUY) {

                    // Status "0" means an order already exists: its "order_id" feeds the
                    // continue-consulting dialog. Any other status opens BuyActitvity with the
                    // doctor, the selected price and type, and the avatar from the info reply.
                    if (status.equals("0")) {
                        String orderid = json.getString("order_id");
                        NormalDialogStyleTwo(orderid);
                    } else {
                        Intent intent = new Intent(this, BuyActitvity.class);
                        intent.putExtra(DOCTOR_ID, doctor_id);
                        intent.putExtra("package", mSelPrice);
                        intent.putExtra(DOCTOR_NAME, mDocName);
                        intent.putExtra("order_type", mSelType);
                        intent.putExtra("avator", mAvator);
                        startActivity(intent);
                    }
                }
            } catch (Exception e) {
                UtilLog.e("", e.toString());
            }
        }
    }

    /**
     * Shows the result dialog for following (true) or cancelling (false). It is called once the
     * server has answered with status "1". Cancelling also posts EventMain.EVENT_CANCEL_VIDEO on the
     * default EventBus.
     */
    private void ShowPopDialog(boolean followed) {

        if (followed) {
            new SweetAlertDialog(this)
                    .setTitleText("提示")
                    .setContentText("关联成功!")
                    .show();
        } else {
            EventBus.getDefault().post(new EventMain(EventMain.EVENT_CANCEL_VIDEO));
            new SweetAlertDialog(this)
                    .setTitleText("提示")
                    .setContentText("取消关联成功!")
                    .show();

        }

    }

    /**
     * Builds a dark, one-button dialog with the follow-success text; its button only dismisses it,
     * and it uses mBasIn and mBasOut as its show and dismiss animations.
     */
    private void NormalDialogCustomAttr() {

        final NormalDialog dialog = new NormalDialog(this);
        dialog.isTitleShow(false)
                .bgColor(Color.parseColor("#383838"))
                .cornerRadius(5)
                .btnNum(1)
                .btnText("确定")
                .content("关联成功!")
                .contentGravity(Gravity.CENTER)
                .contentTextColor(Color.parseColor("#ffffff"))
                .dividerColor(Color.parseColor("#222222"))
                .btnTextSize(15.5f, 15.5f)
                .btnTextColor(Color.parseColor("#ffffff"), Color.parseColor("#ffffff"))
                .btnPressColor(Color.parseColor("#2B2B2B"))
                .widthScale(0.85f)
                .showAnim(mBasIn)
                .dismissAnim(mBasOut)
                .show();

        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Same dark one-button layout as NormalDialogCustomAttr, with the cancel-success text instead.
     */
    private void CancelNormalDialogCustomAttr() {

        final NormalDialog dialog = new NormalDialog(this);
        dialog.isTitleShow(false)
                .bgColor(Color.parseColor("#383838"))
                .cornerRadius(5)
                .btnNum(1)
                .btnText("确定")
                .content("取消关联成功!")
                .contentGravity(Gravity.CENTER)
                .contentTextColor(Color.parseColor("#ffffff"))
                .dividerColor(Color.parseColor("#222222"))
                .btnTextSize(15.5f, 15.5f)
                .btnTextColor(Color.parseColor("#ffffff"), Color.parseColor("#ffffff"))
                .btnPressColor(Color.parseColor("#2B2B2B"))
                .widthScale(0.85f)
                .showAnim(mBasIn)
                .dismissAnim(mBasOut)
                .show();

        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Two-button dialog for a patient who already holds an order: the first button only dismisses,
     * and the second opens ChattingActivity and closes this screen.
     */
    private void NormalDialogStyleTwo(final String order_id) {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.content("您已经购买,继续咨询").style(NormalDialog.STYLE_TWO).titleTextSize(23).showAnim(mBasIn).dismissAnim(mBasOut).show();
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // Without a doctor id no chat is opened and the dialog just closes.
                        if (doctor_id != null && doctor_id.length() > 0) {
                            Intent intent = new Intent(DoctorDetailActivity.this, ChattingActivity.class);
                            // The chat recipient is the doctor id prefixed with "d", so id 42
                            // becomes "d42"; the order id from the is-buy reply and the avatar
                            // from the info reply go along with it.
                            intent.putExtra("recipients", "d" + doctor_id);
                            intent.putExtra("contact_user", mDocName);
                            intent.putExtra("order_id", order_id);
                            intent.putExtra("order_end_time","0");
                            intent.putExtra("doc_avator", mAvator);
                            intent.putExtra("is_from", "BuyActitvity");
                            startActivity(intent);
                            // This screen is finished so that going back from the chat skips the
                            // detail page.
                            finish();
                        }
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void onFailure(Exception error, int callBackFlag) {

        super.onFailure(error, callBackFlag);
    }

    @Override
    public void onClick(View v) {

        // Each package row records its type in mSelType before the price check, so mSelType
        // changes even when no dialog opens; a row opens the dialog only when its price is loaded
        // and offered.
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.text_right:
                ToastUtil.showMessage("right");
                break;
            case R.id.ll_one:
                mSelType = 1;
                // prices stay null until the doctor info has been loaded
                if(mPriceOnce != null && !mPriceOnce.equals("暂未开通服务")){
                    showBuyPopDialog(mSelType);
                }

                break;
            case R.id.ll_week:
                mSelType = 2;
                if(mPriceWeek != null && !mPriceWeek.equals("暂未开通服务")){
                    showBuyPopDialog(mSelType);
                }
                break;
            case R.id.ll_month:
                mSelType = 3;
                if(mPriceMonth != null && !mPriceMonth.equals("暂未开通服务")){
                    showBuyPopDialog(mSelType);
                }

                break;
            default:
                break;
        }
    }
}
