/*
 * Lets the signed-in user type feedback text and send it through PatientServer, with a progress
 * dialog shown while the request runs. Tapping the commit button copies the edit box text into a
 * field and starts the request under the flag SIGN_FREEDBAKC. onParams builds the map of user id
 * and that text for the flag. onSuccess and onFailure both close the dialog, and onSuccess also
 * shows the server's message or a fixed error text.
 */
package com.telvemex.pro.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telvemex.pro.R;
import com.telvemex.pro.common.CCPAppManager;
import com.telvemex.pro.common.dialog.ECProgressDialog;
import com.telvemex.pro.common.utils.ToastUtil;
import com.telvemex.pro.common.utils.UtilLog;
import com.telvemex.pro.netserver.PatientServer;
import com.telvemex.pro.ui.ECSuperActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 *
 *意见反馈
 *
 *
 *
 */
public class SuggestionActivity  extends ECSuperActivity implements View.OnClickListener {

    private Button                             btCommit;
    private PatientServer mPatientServer;  //http接口
    private EditText et_context;

    private ECProgressDialog mPostingdialog;

    /**
     * This flag links the feedback request, its parameter map in onParams and its reply in
     * onSuccess, so all three places must use the same value.
     */
    private final int SIGN_FREEDBAKC = 10;
    private final String REQUEST_TAG_FREEDBAKC = BuyActitvity.class.getSimpleName() + "0";

    /**
     * Set in onClick from the edit box just before the request is started, and read by onParams
     * when it builds the parameters.
     */
    private String content; //提交数据
    public static final String PAT_ID = "pat_id";
    public static final String CONTETN = "content";
/**
 * The signed-in user's id, read once in onCreate and sent with every submission.
 */
private String pat_id;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getTopBarView().setTopBarToStatus(1, R.drawable.arrow_left, -1, null, null, "意见反馈", null, this);
        getTopBarView().setBackgroundColor(getResources().getColor(R.color.titlegray));

        getTopBarView().getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initView();
        mPatientServer = new PatientServer(this);
        pat_id = CCPAppManager.getClientUser().getUserId();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }


    public void initView() {

        btCommit = (Button) findViewById(R.id.bt_commit);
        btCommit.setOnClickListener(this);
        et_context = (EditText)findViewById(R.id.et_context);
    }



    /**
     * 移除一个对话框
     */
    private void dismissPostingDialog() {
        // The dialog is dismissed only while it is still showing, and the field is then cleared,
        // so a second call does nothing.
        if (mPostingdialog != null && mPostingdialog.isShowing()) {
            mPostingdialog.dismiss();
            mPostingdialog = null;
        }
    }


    @Override
    public Map<String, Object> onParams(int paramFlag) {
        // Any flag other than SIGN_FREEDBAKC gets an empty map.
        Map<String,Object> map = new HashMap<String, Object>();
        switch (paramFlag){
            case SIGN_FREEDBAKC :
                map.put(PAT_ID, pat_id);
                map.put(CONTETN, content);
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
        super.onSuccess(result,callBackFlag,fromNet);
        // A null result skips all handling, including closing the dialog.
        if(result != null) {
            try {
                JSONObject json = new JSONObject(result.toString());
                if (callBackFlag == SIGN_FREEDBAKC) {
                    String status = json.getString("status");
                    String message = json.getString("message");
                    // Only status "1" shows the server's message. Any other status shows a fixed
                    // error text instead, and both paths close the dialog.
                    if (status.equals("1")) {
                        ToastUtil.showMessage(message);
                        dismissPostingDialog();
                    } else {
                        dismissPostingDialog();
                        ToastUtil.showMessage("数据异常");
                    }
                }
            } catch (Exception e) {
                // Reached when the body is not JSON or lacks "status" or "message". The dialog is
                // closed and no toast appears.
                UtilLog.e("", e.toString());
                dismissPostingDialog();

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
        super.onFailure(error,callBackFlag);
        dismissPostingDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.bt_commit:
                // The text is taken as is at click time, so empty text is also sent.
                content = et_context.getText().toString();
                mPatientServer.freeBack( REQUEST_TAG_FREEDBAKC,SIGN_FREEDBAKC,"");
                // The dialog opens right after the request is issued and stays up until
                // dismissPostingDialog runs from a reply or a failure.
                mPostingdialog = new ECProgressDialog(this, "正在提交,请稍候...");
                mPostingdialog.show();
                break;
            case R.id.btn_back://返回按铐
                finish();
                break;
        }
    }
}
