/*
 * Lets a patient write a medical record with optional photos and submit it. Photos come from the
 * gallery, are copied into the cache when they arrive as content URIs, and are shown in a grid
 * whose empty cell opens the picker. On submit with photos, an upload token is fetched first. The
 * photos then go up one at a time, each completion starting the next, and the collected keys are
 * sent with the text fields in the add request. Without photos the add request is sent at once. A
 * progress dialog stays up from submit until the add request answers or a step fails.
 */
package com.telvemex.pro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.telvemex.pro.R;
import com.telvemex.pro.adapter.PublishGridAdapter;
import com.telvemex.pro.common.CCPAppManager;
import com.telvemex.pro.common.dialog.ECProgressDialog;
import com.telvemex.pro.common.photoselector.model.PhotoModel;
import com.telvemex.pro.common.utils.LogUtil;
import com.telvemex.pro.common.utils.ToastUtil;
import com.telvemex.pro.common.utils.UtilLog;
import com.telvemex.pro.interfacer.UpLoadFileInterface;
import com.telvemex.pro.model.Event.EventMain;
import com.telvemex.pro.netserver.PatientServer;
import com.telvemex.pro.netserver.TokenServer;
import com.telvemex.pro.ui.ECSuperActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 名称： 添加病历 用意： 从我的病历(from_mycenter)和注册后的资料页(from_register, 带user_id)进入;
 * 图片先逐张上传到七牛, 再把病历和图片的key提交给服务器
 */
public class AddMedicalActivity extends ECSuperActivity implements View.OnClickListener, UpLoadFileInterface {

    /**
     * Request code that onActivityResult checks to recognise the gallery result.
     */
    private static final int REQUEST_CODE_LOAD_IMAGE = 4;
    private final int SIGN_GET_TOKEN = 0;
    private final int SIGN_ADD_MEDICAL = 1;
    /**
     * Prefix for request tags; the flag is appended, e.g. REQUEST_TAG + 0 for the token request.
     */
    private final String REQUEST_TAG = AddMedicalActivity.class.getSimpleName();
    private EditText mEtName;
    private EditText mEtDescribe;
    private EditText mEtSymptoms;
    /**
     * Picked photos in grid order; uploads follow the same order.
     */
    private ArrayList<PhotoModel> mPhotos = new ArrayList<>();
    /**
     * Keys of the photos uploaded so far. Its size is both the number done and the index of the
     * next photo to upload, so it is cleared at the start of each submit.
     */
    private ArrayList<String> mKeys = new ArrayList<>();
    private PublishGridAdapter mGridAdapter;
    /**
     * Which screen opened this one; "from_register" changes where onParams gets the patient id.
     */
    private String mFrom;
    /**
     * Upload token from the token request, used for every put in the current submit.
     */
    private String mToken;
    private TokenServer tokenServer;
    private PatientServer patientServer;
    private UploadManager uploadManager;
    private ECProgressDialog mPostingdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrom = getIntent().getStringExtra(MyMedicalActivity.FROM);
        getTopBarView().setTopBarToStatus(1, R.drawable.arrow_left, -1, null, "提交", "添加病历", null, this);
        getTopBarView().setBackgroundColor(getResources().getColor(R.color.titlegray));
        getTopBarView().getRightText().setTextColor(getResources().getColor(R.color.blue04));
        mEtName = (EditText) findViewById(R.id.et_name);
        mEtDescribe = (EditText) findViewById(R.id.et_describe);
        mEtSymptoms = (EditText) findViewById(R.id.et_symptoms);

        mGridAdapter = new PublishGridAdapter(this, mPhotos, this);
        mGridAdapter.setMdelListener(new PublishGridAdapter.delPicLintener() {
            @Override
            public void delPic(int position) {
                // Removing by position shifts the later photos down; the adapter is refreshed with
                // the same list so the grid matches it.
                mPhotos.remove(position);
                mGridAdapter.updateAdaptet(mPhotos);
            }
        });
        GridView gridView = (GridView) findViewById(R.id.noScrollgridview);
        gridView.setAdapter(mGridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 没有图片的格子是添加按钮: 打开相册
                if (mGridAdapter.getItem(position) == null) {
                    Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, REQUEST_CODE_LOAD_IMAGE);
                }
            }
        });

        tokenServer = new TokenServer(this);
        patientServer = new PatientServer(this);
        uploadManager = new UploadManager();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_medical;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {
            // For a file URI the path is the file itself and is used as is.
            String path = data.getData().getPath();
            if (!"file".equals(data.getData().getScheme())) {
                // 相册返回的content地址: 复制成本地文件再上传
                File file = new File(getCacheDir(), System.currentTimeMillis() + "_" + mPhotos.size() + ".jpg");
                try (InputStream in = getContentResolver().openInputStream(data.getData());
                     OutputStream out = new FileOutputStream(file)) {
                    // Copies in 8192-byte blocks; the loop stops when read returns 0 or -1.
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } catch (Exception e) {
                    // If the copy fails, no photo is added and the grid stays unchanged.
                    ToastUtil.showMessage("图片读取失败");
                    return;
                }
                // The copy is named from the current time and the photo count, so a third photo,
                // with two already picked, ends in _2.jpg.
                path = file.getPath();
            }
            // At this point both URI kinds have produced a local path, which uploadNext later
            // reads through getOriginalPath.
            mPhotos.add(new PhotoModel(path));
            mGridAdapter.updateAdaptet(mPhotos);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.text_right:
                commit();
                break;
        }
    }

    /**
     * 有图片时先取上传token, 图片全部上传后再提交病历
     */
    private void commit() {
        // Only the description is required; name and symptoms may be empty. Trimming makes a
        // whitespace-only description count as empty.
        if (TextUtils.isEmpty(mEtDescribe.getText().toString().trim())) {
            ToastUtil.showMessage("请填写病情描述");
            return;
        }
        hideSoftKeyboard();
        mPostingdialog = new ECProgressDialog(this, "正在提交...");
        mPostingdialog.show();
        // Clearing the keys resets the upload index to zero, so a retry after a failed upload
        // starts again from the first photo.
        mKeys.clear();
        if (mPhotos.size() > 0) {
            // The token response runs uploadNext, and the add request is sent only after the last
            // upload completes.
            tokenServer.getToken(REQUEST_TAG + SIGN_GET_TOKEN, SIGN_GET_TOKEN);
        } else {
            patientServer.addMedical(REQUEST_TAG + SIGN_ADD_MEDICAL, SIGN_ADD_MEDICAL);
        }
    }

    private void uploadNext() {
        // The next photo is the one at index mKeys.size(); after two successful uploads, for
        // example, the photo at index 2 goes up.
        String path = mPhotos.get(mKeys.size()).getOriginalPath();
        // A random UUID is prefixed to the file name, so two photos with the same file name still
        // get different keys.
        String key = UUID.randomUUID().toString() + path.substring(path.lastIndexOf("/") + 1);
        // This activity's complete, progress and isCancelled methods are passed as the upload
        // callbacks.
        uploadManager.put(path, key, mToken, this::complete,
                new UploadOptions(null, null, false, this::progress, this::isCancelled));
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        // A failed upload stops the chain, and the keys gathered so far stay in mKeys until the
        // next submit clears them.
        if (info.isOK()) {
            mKeys.add(key);
            // While photos remain, the next one is uploaded; after the last one, the record is
            // submitted with all keys.
            if (mKeys.size() < mPhotos.size()) {
                uploadNext();
            } else {
                patientServer.addMedical(REQUEST_TAG + SIGN_ADD_MEDICAL, SIGN_ADD_MEDICAL);
            }
        } else {
            dismissPostingDialog();
            ToastUtil.showMessage("图片上传失败");
        }
    }

    @Override
    public void progress(String key, double percent) {
        LogUtil.d("上传 " + key + " " + percent);
    }

    /**
     * 离开界面后不再上传
     */
    @Override
    public boolean isCancelled() {
        // isFinishing turns true once the activity is finishing, which reports any upload still in
        // progress as cancelled.
        return isFinishing();
    }

    @Override
    public Map<String, Object> onParams(int paramFlag) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Only the add request carries fields; the token request gets an empty map.
        if (paramFlag == SIGN_ADD_MEDICAL) {
            // 注册后进入时还没有登录, 病人id由资料页带来
            map.put("pat_id", "from_register".equals(mFrom) ? getIntent().getStringExtra("user_id")
                    : CCPAppManager.getClientUser().getUserId());
            map.put("name", mEtName.getText().toString());
            map.put("describe", mEtDescribe.getText().toString());
            map.put("symptoms", mEtSymptoms.getText().toString());
            // The keys go as a JSON array string, e.g. ["k1","k2"], or [] when no photos were
            // picked.
            map.put("url", new JSONArray(mKeys).toString());
        }
        return map;
    }

    @Override
    public void onSuccess(Object result, int callBackFlag, boolean fromNet) {
        super.onSuccess(result, callBackFlag, fromNet);
        try {
            JSONObject json = new JSONObject(result.toString());
            if (callBackFlag == SIGN_GET_TOKEN) {
                // The upload token is read from the response's "message" field.
                mToken = json.getString("message");
                uploadNext();
            } else if (callBackFlag == SIGN_ADD_MEDICAL) {
                dismissPostingDialog();
                // Status "1" means the record was added. Any other status shows the server's
                // message and keeps the screen open for another try.
                if (json.getString("status").equals("1")) {
                    // 我的病历收到后重新拉取列表; 资料页收到RESULT_OK后去登录
                    EventBus.getDefault().post(new EventMain(EventMain.EVENT_UPDATE_MEDICAL));
                    ToastUtil.showMessage("添加成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtil.showMessage(json.getString("message"));
                }
            }
        } catch (Exception e) {
            // A parse error or missing field also closes the dialog, so the screen is not left
            // blocked.
            dismissPostingDialog();
            UtilLog.e("", e.toString());
        }
    }

    @Override
    public void onFailure(Exception error, int callBackFlag) {
        super.onFailure(error, callBackFlag);
        dismissPostingDialog();
        ToastUtil.showMessage("网络请求失败!");
    }

    private void dismissPostingDialog() {
        // This can run more than once per submit; after the first call the field is null and later
        // calls do nothing.
        if (mPostingdialog != null && mPostingdialog.isShowing()) {
            mPostingdialog.dismiss();
        }
        mPostingdialog = null;
    }
}
