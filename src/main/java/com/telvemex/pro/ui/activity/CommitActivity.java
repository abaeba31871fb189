/*
 * Submits a comment for an order with a fixed text and a star rating chosen on a RatingBar.
 * onCreate reads the order and doctor ids from the intent's extras and wires the button to
 * PatientServer.orderComment with flag SIGN_COMMENT. onParams answers that flag with the ids,
 * mContent, mStar and the current user id. onSuccess only shows a toast when status is "1", and
 * the screen stays open after submitting.
 */
package com.telvemex.pro.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;

import com.telvemex.pro.R;
import com.telvemex.pro.common.CCPAppManager;
import com.telvemex.pro.common.utils.ToastUtil;
import com.telvemex.pro.http.HttpCallback;
import com.telvemex.pro.netserver.PatientServer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CommitActivity extends Activity implements HttpCallback {
    private static final String TAG = "CommitActivity";
    public static final String ORDER_ID = "order_id";
    public static final String DOC_ID = "doc_id";
    public static final String CONTENT = "content";
    public static final String PAT_ID = "pat_id";
    public static final String STAR = "star";
    /**
     * Passed to orderComment and matched in onParams and onSuccess; all three must agree.
     */
    private final int SIGN_COMMENT = 114;
    private final String REQUEST_TAG_COMMENT = CommitActivity.class.getSimpleName() + "110";
    /**
     * Sent unchanged as the comment text, since nothing on this screen edits it.
     */
    private String mContent = "不错,态度很好";
    private String mOrderId;
    private String mDoc_id;
    /**
     * Sent as "5" if the user never touches the bar. Otherwise it holds the float text the
     * listener writes, such as "4.0".
     */
    private String mStar = "5";

    private Button btComment;
    private PatientServer mPatientServer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit);

        btComment = (Button) findViewById(R.id.bt_commit);
        btComment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap starts a new request, and the screen stays open afterwards.
                mPatientServer.orderComment(REQUEST_TAG_COMMENT, SIGN_COMMENT, "");
            }
        });

        Intent intent = getIntent();
        // getExtras() returns null when the intent carries no extras, and the next line would then
        // throw. Missing keys just give null ids.
        Bundle bundle = intent.getExtras();
        mOrderId = bundle.getString("order_id");
        mDoc_id = bundle.getString("doc_id");

        // Clicks arrive only after onCreate returns, so the button listener always sees this set.
        mPatientServer = new PatientServer(this);

        RatingBar ratingBar_default = (RatingBar) findViewById(R.id.small_ratingbar);
        ratingBar_default.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                mStar = String.valueOf(rating);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    public void finish() {
        super.finish();
        // An enter animation of 0 means none; only the closing screen fades out.
        overridePendingTransition(0, R.anim.six_common_fade_out);
    }

    @Override
    public Map<String, Object> onParams(int paramFlag) {
        Map<String, Object> map = new HashMap<String, Object>();
        switch (paramFlag) {
            case SIGN_COMMENT:
                map.put(ORDER_ID, mOrderId);
                map.put(DOC_ID, mDoc_id);
                map.put(CONTENT, mContent);
                map.put(STAR, mStar);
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
                    // Any other status shows nothing, posts no event and leaves the screen open.
                    if (status.equals("1")) {
                        ToastUtil.showMessage("评价成功!");
                    }
                }
            } catch (Exception e) {
                // Parse errors, such as a missing "status" key, are only printed.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Exception error, int callBackFlag) {
        ToastUtil.showMessage("网络请求失败!");
    }

    @Override
    public String setToastMessage(int callBackFlag, int code) {
        return null;
    }
}
