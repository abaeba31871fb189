/*
 * Shows a star-rating and free-text comment form for one order and submits it through
 * PatientServer. The order and doctor ids come from the launching intent, and the rating bar keeps
 * mStar and defaultStarsSelected in step with the user's choice. The commit button starts an
 * orderComment request with flag SIGN_COMMENT. onParams answers that flag with the order id,
 * doctor id, typed text, star value and current user id. onSuccess posts an update event on the
 * EventBus and closes the screen, and the screen also closes itself on any resume after the first.
 */
package com.telvemex.pro.ui.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.telvemex.pro.R;
import com.telvemex.pro.base.BaseActivity;
import com.telvemex.pro.common.CCPAppManager;
import com.telvemex.pro.common.utils.ToastUtil;
import com.telvemex.pro.common.utils.UtilLog;
import com.telvemex.pro.http.HttpCallback;
import com.telvemex.pro.model.Event.EventMain;
import com.telvemex.pro.netserver.PatientServer;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CommentActivity extends BaseActivity implements View.OnClickListener, HttpCallback {
    private static final String TAG = "CommitActivity";
    public static final String ORDER_ID = "order_id";
    public static final String DOC_ID = "doc_id";
    public static final String CONTENT = "content";
    public static final String PAT_ID = "pat_id";
    public static final String STAR = "star";
    /**
     * One flag ties the request, onParams and onSuccess together, so all three must use this same
     * value.
     */
    private final int SIGN_COMMENT = 114;
    private final String REQUEST_TAG_COMMENT = CommitActivity.class.getSimpleName() + "110";
    private String mContent = "不错,态度很好";
    private String mOrderId;
    private String mDoc_id;
    /**
     * Defaults to "5". The rating listener replaces it with String.valueOf of the float rating, so
     * four stars are sent as "4.0".
     */
    private String mStar = "5";
    private Button btCommit;
    private PatientServer mPatientServer;
    private RelativeLayout rlCommentLayout;
    private EditText etContent;
    private ImageView ivClose;
    /**
     * True only until the first onResume. Any later resume, such as returning from another
     * activity or from the background, finishes the screen.
     */
    private boolean isInit = true;

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows onCreate and only clears the flag, so the form is shown once
        // and dismissed whenever it comes back to the foreground.
        if (!isInit) {
            finish();
        } else {
            isInit = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        rlCommentLayout = (RelativeLayout) findViewById(R.id.rl_share_layout);
        rlCommentLayout.setOnClickListener(this);
        etContent = (EditText) findViewById(R.id.ed_content);
        Intent intent = getIntent();
        // The literal keys equal ORDER_ID and DOC_ID. A missing extra leaves the field null, and
        // onParams puts that null into the request map.
        mOrderId = intent.getStringExtra("order_id");
        mDoc_id = intent.getStringExtra("doc_id");
        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btCommit = (Button) findViewById(R.id.bt_commit);
        btCommit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The request body is built later by onParams(SIGN_COMMENT), which reads etContent
                // and mStar at that moment. finish() then closes the screen without waiting for
                // onSuccess.
                mPatientServer.orderComment(REQUEST_TAG_COMMENT, SIGN_COMMENT, "");
                finish();
            }
        });

        // Created after the click listeners are registered, but clicks are delivered only after
        // onCreate returns, so the listener always finds it set.
        mPatientServer = new PatientServer(this);

        RatingBar ratingBar_default = (RatingBar) findViewById(R.id.small_ratingbar);
        // getDrawable(2) needs the progress drawable to have at least three layers, or it throws.
        stars = (LayerDrawable) ratingBar_default.getProgressDrawable();
        /* 设置RatingBar的星星完全填充状态（全满）的颜色 */
        stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.yellow04),
                PorterDuff.Mode.SRC_ATOP);
        ratingBar_default.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                mStar = String.valueOf(rating);
                // Truncates the float to whole stars, for example 3.0 becomes 3.
                defaultStarsSelected = (int) rating;
            }
        });
        // A step of 1 limits ratings to whole stars, so mStar always ends in ".0".
        ratingBar_default.setStepSize(1);
        // Field initializers run before onCreate, so defaultStarsSelected is still 0 here and the
        // bar starts empty.
        ratingBar_default.setRating(defaultStarsSelected);

        UtilLog.e(TAG, "包名---" + this.getClass().getPackage().getName());
        UtilLog.e(TAG, "类名---" + this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private LayerDrawable stars;
    /**
     * Holds the latest rating as an int. It is written only by the rating listener.
     */
    private int defaultStarsSelected = 0;

    @Override
    public void finish() {
        super.finish();
        // Every exit path, including the close icon, commit, onSuccess and the onResume check,
        // goes through here and gets the fade transition.
        overridePendingTransition(R.anim.six_common_fade_out, R.anim.six_common_fade_in);
    }

    @Override
    public Map<String, Object> onParams(int paramFlag) {
        Map<String, Object> map = new HashMap<String, Object>();
        switch (paramFlag) {
            case SIGN_COMMENT:
                map.put(ORDER_ID, mOrderId);
                map.put(DOC_ID, mDoc_id);
                // Sends whatever the user typed, which may be empty. mContent is not used in this
                // map.
                map.put(CONTENT, etContent.getText().toString());
                map.put(STAR, mStar);
                // Needs a logged-in client user; a null getClientUser() would throw here.
                map.put(PAT_ID, CCPAppManager.getClientUser().getUserId());
                break;
            default:
                break;
        }
        return map;
    }

    @Override
    public void onSuccess(Object result, int callBackFlag, boolean fromNet) {
        if (result != null) {
            try {
                JSONObject json = new JSONObject(result.toString());
                String status = json.getString("status");
                if (callBackFlag == SIGN_COMMENT) {
                    // Posts EVENT_UPDATE_CONSULT on every parsed reply to the comment request, whatever
                    // the status. A toast appears only when status is "1".
                    EventBus.getDefault().post(new EventMain(EventMain.EVENT_UPDATE_CONSULT));

                    // The screen closes before the toast is shown, so the toast must not depend on
                    // this activity staying alive.
                    finish();
                    if (status.equals("1")) {
                        ToastUtil.showMessage("评价成功!");
                    }
                }
            } catch (Exception e) {
                // An unparsable reply or a missing "status" key still closes the screen, but no
                // update event is posted.
                e.printStackTrace();
                finish();
            }
        }
    }

    @Override
    public void onFailure(Exception error, int callBackFlag) {
        // Only shows a toast. The commit click has already finished the screen by this point.
        ToastUtil.showMessage("网络请求失败!");
    }

    @Override
    public String setToastMessage(int callBackFlag, int code) {
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_share_layout:
                break;

            default:
                break;
        }
    }
}
