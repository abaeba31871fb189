/*
 * Shows one filled-in evaluation form in a WebView and lets the patient toggle whether it is
 * favourited or delete the answer. onCreate reads eva_id, answer_id and doc_id from the intent and
 * loads the page for answer_id. The right top-bar text and the delete button each send a
 * PatientServer request tagged with a SIGN_ flag. PatientServer takes its parameters from onParams
 * and reports back through onSuccess, which uses the flag to tell a delete from a favourite
 * change. isCollection is the only state kept between taps, and it changes only after the server
 * answers with status "1".
 */
package com.telvemex.pro.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.telvemex.pro.R;
import com.telvemex.pro.common.CCPAppManager;
import com.telvemex.pro.common.utils.ToastUtil;
import com.telvemex.pro.common.utils.UtilLog;
import com.telvemex.pro.netserver.PatientServer;
import com.telvemex.pro.ui.ECSuperActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 评定表详情: 网页显示填写的评定表; 右上角取消收藏/收藏, 下面删除这次填写
 */
public class EvalutionDetailActivity extends ECSuperActivity implements View.OnClickListener {

    private static final String EVA_URL = "http://api.service.example/Home/Evaluation/patientTest?answer_id=";
    /**
     * Request flags come back to onSuccess as flag, so the three values must stay distinct for
     * replies to be routed.
     */
    private final int SIGN_COLLECT = 1;
    private final int SIGN_CANCEL = 2;
    private final int SIGN_DELETE = 3;
    private final String REQUEST_TAG = EvalutionDetailActivity.class.getSimpleName();

    private PatientServer mPatientServer;
    private String eva_id;
    private String answer_id;
    private String doc_id;
    //从收藏的评定表打开, 开始是已收藏
    private boolean isCollection = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evalution_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eva_id = getIntent().getStringExtra("eva_id");
        answer_id = getIntent().getStringExtra("answer_id");
        doc_id = getIntent().getStringExtra("doc_id");
        getTopBarView().setTopBarToStatus(1, R.drawable.arrow_left, -1, null,
                getString(R.string.str_collection_true), "评定表详情", null, this);
        getTopBarView().setBackgroundColor(getResources().getColor(R.color.titlegray));
        ((WebView) findViewById(R.id.webview)).loadUrl(EVA_URL + answer_id);
        findViewById(R.id.bt_delete).setOnClickListener(this);
        mPatientServer = new PatientServer(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.text_right:
                // Sends the opposite of the current state: a favourited form is un-favourited, any
                // other is favourited. Nothing changes locally until onSuccess.
                if (isCollection) {
                    mPatientServer.cancelEva(REQUEST_TAG, SIGN_CANCEL);
                } else {
                    mPatientServer.CollectEvalution(REQUEST_TAG, SIGN_COLLECT);
                }
                break;
            case R.id.bt_delete:
                mPatientServer.delTest(REQUEST_TAG, SIGN_DELETE);
                break;
        }
    }

    @Override
    public Map<String, Object> onParams(int paramFlag) {
        // The same map is built for every flag: the current user id as pat_id plus the three
        // intent ids. Any of these is null if its extra was absent.
        Map<String, Object> map = new HashMap<>();
        map.put("pat_id", CCPAppManager.getClientUser().getUserId());
        map.put("eva_id", eva_id);
        map.put("answer_id", answer_id);
        map.put("doc_id", doc_id);
        return map;
    }

    @Override
    public void onSuccess(Object result, int flag, boolean fromNet) {
        super.onSuccess(result, flag, fromNet);
        try {
            JSONObject json = new JSONObject(result.toString());
            // Any status other than "1" shows the server's message and leaves isCollection and the
            // label unchanged.
            if (!json.getString("status").equals("1")) {
                ToastUtil.showMessage(json.getString("message"));
                return;
            }
            if (flag == SIGN_DELETE) {
                ToastUtil.showMessage("删除成功");
                finish();
                return;
            }
            // Only a SIGN_COLLECT reply marks the form as favourited; a SIGN_CANCEL reply clears
            // it. Example: a tap while favourited sends SIGN_CANCEL, and the reply sets
            // isCollection to false and the label to str_collection.
            isCollection = flag == SIGN_COLLECT;
            getTopBarView().getRightText().setText(isCollection ? R.string.str_collection_true : R.string.str_collection);
            ToastUtil.showMessage(isCollection ? "收藏成功" : "已取消收藏");
        } catch (Exception e) {
            UtilLog.e("", e.toString());
        }
    }
}
