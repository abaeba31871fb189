/*
 * Runs the settings screen: clearing the cache, checking for updates, opening the terms,
 * suggestion and about screens, toggling new-message sound and vibration, and logging out.
 * initView wires each row. initConfigValue loads the two switch states from preferences, and
 * updateNewMsgNotification flips a switch and saves the new state. An update check sends a delayed
 * getVersion request through PatientServer. onParams adds type=1 to it, and onSuccess hands the
 * reply to showUpdateApp, which compares versions and may start downLoadApk.
 * DownloadCompleteReceiver then checks the downloaded package's name and signature before it
 * launches the installer. Logout shows a progress dialog and calls SDKCoreHelper.logout. The
 * ACTION_LOGOUT broadcast registered in onCreate reaches handleReceiver, which returns the user to
 * LauncherActivity. The cache, update and logout flows all share mPostingdialog.
 */
package com.telvemex.pro.ui.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.telvemex.pro.R;
import com.telvemex.pro.adapter.SettingAdapter;
import com.telvemex.pro.common.CCPAppManager;
import com.telvemex.pro.common.SweetAlert.SweetAlertDialog;
import com.telvemex.pro.common.dialog.ECProgressDialog;
import com.telvemex.pro.common.extra.CustomBaseDialog;
import com.telvemex.pro.common.utils.ECPreferenceSettings;
import com.telvemex.pro.common.utils.ECPreferences;
import com.telvemex.pro.common.utils.ToastUtil;
import com.telvemex.pro.common.utils.UtilJson;
import com.telvemex.pro.common.utils.UtilLog;
import com.telvemex.pro.common.utils.UtilSdk;
import com.telvemex.pro.common.view.SettingItem;
import com.telvemex.pro.interfacer.onItemClickListener;
import com.telvemex.pro.model.Entity.CenterItem;
import com.telvemex.pro.netserver.PatientServer;
import com.telvemex.pro.ui.ECSuperActivity;
import com.telvemex.pro.ui.LauncherActivity;
import com.telvemex.pro.ui.SDKCoreHelper;
import com.yuntongxun.ecsdk.ECDevice;

import java.io.File;
import java.io.InvalidClassException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设置
 */
public class SettingActivity extends ECSuperActivity implements View.OnClickListener, Handler.Callback {
    public static final String CONTETN = "content";

    public static final String PAT_ID = "pat_id";

    /**
     * Parameter key that onParams sets for the version request.
     */
    private static final String TYPE = "type";
    /**
     * 清除缓存
     */
    private RelativeLayout rlClean;

    /**
     * 检查更新
     */
    private RelativeLayout rlUpdate;

    /**
     * 服务条款
     */
    private RelativeLayout rlService;

    /**
     * 意见建议
     */
    private RelativeLayout rlSuggestion;

    /**
     * 了解我们
     */
    private RelativeLayout rlAbout;

    /**
     * 退出登录
     */
    private TextView tvLoginOut;

    /**
     * Show and dismiss animations passed to the two-button update dialog in NormalDialogStyleTwo.
     */
    private BaseAnimatorSet mBasIn;

    private BaseAnimatorSet mBasOut;

    /**
     * 诊所服务器对象
     */
    private PatientServer mPatientServer;
    /**
     * 获取版本 tag
     */
    private final int SIGN_GET_VERSION = 10;
    /**
     * 意见反馈 tag
     */
    private final int SIGN_FREEDBAKC = 11;
    /**
     * 意见反馈 request tag
     */
    private final String REQUEST_TAG_FREEDBAKC = BuyActitvity.class.getSimpleName() + "0";
    /**
     * 获取版本 request tag
     */
    private final String REQUEST_TAG_GET_VERSION = LauncherActivity.class.getSimpleName() + "1";
    /**
     * Static, so it is shared by all instances; showUpdateApp sets it to true when the numeric
     * comparison finds a newer version, and nothing here resets it.
     */
    public static boolean bVersion = false;

    /**
     * 新消息声音开关
     */
    private SettingItem mSettingSound;

    /**
     * 新消息震动开关
     */
    private SettingItem mSettingShake;

    private ECProgressDialog mPostingdialog;

    /**
     * Static and shared by the cache-clear and update-check runnables; a runnable already posted
     * with the two-second delay still runs even if this screen has finished meanwhile.
     */
    private static Handler mHandler = new Handler();

    public ListView listView;
    public SettingAdapter centerAdapter;

    /**
     * Set in onCreate from the current client user and sent as the pat_id parameter of the
     * feedback request.
     */
    private String pat_id;

    /**
     * 退出类型
     */
    private int mExitType = 0;


    /**
     * DownloadManager handle, kept so the completion receiver can resolve the finished file's URI.
     */
    private DownloadManager downloadManager;
    /**
     * Download address parsed in showUpdateApp and used by both update dialogs.
     */
    private Uri uri;
    /**
     * Destination file of the current download, whose signature the receiver checks before
     * installing.
     */
    private File mApkFile;
    /**
     * Id of the current download; it stays -1 until the first enqueue, and completion broadcasts
     * with any other id are ignored.
     */
    private long mDownloadId = -1;
    /**
     * At most one receiver is registered at a time: downLoadApk replaces it and onDestroy
     * unregisters it.
     */
    private DownloadCompleteReceiver mDownloadReceiver;

    public ArrayList<CenterItem> itemList = new ArrayList<CenterItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopBarView().setTopBarToStatus(1, R.drawable.arrow_left, -1, null, null,
                "设置", null, this);
        getTopBarView().setBackgroundColor(getResources().getColor(R.color.titlegray));
        getTopBarView().getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initView must run before initConfigValue, because initConfigValue reads the switch views
        // that initView finds.
        initView();
        initConfigValue();
        // Routes the logout broadcast to handleReceiver, which then moves to the launcher screen.
        registerReceiver(new String[]{SDKCoreHelper.ACTION_LOGOUT});
        mPatientServer = new PatientServer(this);
        pat_id = CCPAppManager.getClientUser().getUserId();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * 更新新消息提示开关状态
     */
    protected void updateNewMsgNotification(int type) {
        try {
            // Type 0 is the sound switch, type 1 the vibration switch, and any other value does
            // nothing; the switch is toggled first, so its new checked state is what gets saved.
            if (type == 0) {
                if (mSettingSound == null) {
                    return;
                }
                mSettingSound.toggle();
                ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_NEW_MSG_SOUND, mSettingSound.isChecked(), true);
            } else if (type == 1) {
                if (mSettingShake == null) {
                    return;
                }
                mSettingShake.toggle();
                ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_NEW_MSG_SHAKE, mSettingShake.isChecked(), true);
            }

        } catch (InvalidClassException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        rlClean = (RelativeLayout) findViewById(R.id.rl_clean);
        rlClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows progress, then after a two-second delay clears the cache directory's
                // contents and dismisses the dialog from the same runnable.
                mPostingdialog = new ECProgressDialog(SettingActivity.this, "正在清除缓存...");
                mPostingdialog.show();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        deleteFiles(getCacheDir());
                        dismissPostingDialog();
                    }
                }, 2 * 1000);
            }
        });
        rlUpdate = (RelativeLayout) findViewById(R.id.rl_update);
        rlUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request goes out two seconds after the dialog appears, and onSuccess or
                // onFailure dismisses the dialog.
                mPostingdialog = new ECProgressDialog(SettingActivity.this, "正在检查更新...");
                mPostingdialog.show();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPatientServer.getVersion(REQUEST_TAG_GET_VERSION, SIGN_GET_VERSION, "");
                    }
                }, 2 * 1000);
            }
        });
        rlService = (RelativeLayout) findViewById(R.id.rl_serevice);
        rlService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, ServiceTermActivity.class));
            }
        });
        rlSuggestion = (RelativeLayout) findViewById(R.id.rl_suggestion);
        rlSuggestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, SuggestionActivity.class));
            }
        });
        rlAbout = (RelativeLayout) findViewById(R.id.rl_about);
        rlAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, AboutUsActivity.class));
            }
        });
        mSettingSound = (SettingItem) findViewById(R.id.settings_new_msg_sound);
        mSettingSound.getCheckedTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateNewMsgNotification(0);
            }
        });
        mSettingShake = (SettingItem) findViewById(R.id.settings_new_msg_shake);
        mSettingShake.getCheckedTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateNewMsgNotification(1);
            }
        });
        tvLoginOut = (TextView) findViewById(R.id.tv_login_out);
        tvLoginOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Logout starts only when the dialog reports false; it starts with mExitType 0, so
                // handleReceiver takes the path that uninitializes the device and clears the
                // auto-login setting.
                final CustomBaseDialog dialog = new CustomBaseDialog(SettingActivity.this);
                dialog.show();
                dialog.setContent("确认退出?");
                dialog.setTitle("注销");
                dialog.setLeftText("取消");
                dialog.setRightText("确定");
                dialog.setCanceledOnTouchOutside(false);
                dialog.setmOnItemClickListener(new onItemClickListener() {
                    @Override
                    public void click(Object item) {
                        // Unboxing assumes the dialog always passes a Boolean; any other type
                        // would throw ClassCastException.
                        boolean res = (boolean) item;
                        if (!res) {
                            mExitType = 0;
                            handleLogout(false);
                        }
                    }
                });
            }
        });
    }

    /**
     * 初始化配置信息
     */
    private void initConfigValue() {
        // Any setting not yet saved falls back to its declared default value.
        SharedPreferences sp = ECPreferences.getSharedPreferences();
        mSettingSound.getCheckedTextView().setChecked(sp.getBoolean(ECPreferenceSettings.SETTINGS_NEW_MSG_SOUND.getId(),
                (Boolean) ECPreferenceSettings.SETTINGS_NEW_MSG_SOUND.getDefaultValue()));
        mSettingShake.getCheckedTextView().setChecked(sp.getBoolean(ECPreferenceSettings.SETTINGS_NEW_MSG_SHAKE.getId(),
                (Boolean) ECPreferenceSettings.SETTINGS_NEW_MSG_SHAKE.getDefaultValue()));
    }

    /**
     * 删除缓存目录下的文件
     */
    private static void deleteFiles(File dir) {
        // listFiles returns null for a plain file, which ends the recursion. Children are deleted
        // before their parent, and the top directory itself is kept. For example, with
        // cache/a/b.txt, b.txt is removed first, then a, and cache remains.
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            deleteFiles(files[i]);
            files[i].delete();
        }
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        String action = intent.getAction();

        // The receiver may get other actions; only the logout broadcast is handled here.
        if (!SDKCoreHelper.ACTION_LOGOUT.equals(action)) {
            return;
        }
        try {
            Intent intentt = new Intent(SettingActivity.this, LauncherActivity.class);
            // CLEAR_TOP removes activities stacked above an existing launcher instance, so the
            // user lands on that instance.
            intentt.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Exit type 1 only marks a full exit. The other path, the one taken by the logout set
            // up in this class, closes the progress dialog, uninitializes ECDevice and clears the
            // auto-login preference before navigating.
            if (mExitType == 1) {
                ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_FULLY_EXIT, true, true);
                startActivity(intentt);
                finish();
            } else {
                dismissPostingDialog();
                ECDevice.unInitial();
                ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_REGIST_AUTO, "", true);
                startActivity(intentt);
                finish();
            }
        } catch (InvalidClassException e) {
            e.printStackTrace();

        }
    }


    /**
     * 移除等待框
     */
    private void dismissPostingDialog() {
        // Same guard as in the terms screen: nothing happens unless a dialog is currently showing.
        if (mPostingdialog == null || !mPostingdialog.isShowing()) {
            return;
        }
        mPostingdialog.dismiss();
        mPostingdialog = null;
    }

    /**
     * 处理注销
     */
    private void handleLogout(boolean isNotice) {
        // The dialog stays up until the logout broadcast reaches handleReceiver.
        mPostingdialog = new ECProgressDialog(this, R.string.posting_logout);
        mPostingdialog.show();
        SDKCoreHelper.logout(isNotice);
    }

    @Override
    public Map<String, Object> onParams(int paramFlag) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The version request gets type "1", the feedback request gets pat_id, and any other flag
        // gets an empty map.
        switch (paramFlag) {
            case SIGN_GET_VERSION:
                map.put(TYPE, "1");
                break;
            case SIGN_FREEDBAKC:
                map.put("pat_id", pat_id);
                break;
        }
        return map;
    }

    @Override
    public void onSuccess(Object result, int callBackFlag, boolean fromNet) {
        super.onSuccess(result, callBackFlag, fromNet);
        // A null result is ignored. Any reply that is not valid JSON, or a feedback reply without
        // a status key, falls into the catch, which logs the error, closes the dialog and shows a
        // data-error toast.
        if (result != null) {
            try {
                JSONObject json = new JSONObject(result.toString());
                if (callBackFlag == SIGN_FREEDBAKC) {
                    // For feedback, any status other than "1" shows a data-error toast.
                    if (!json.getString("status").equals("1")) {
                        ToastUtil.showMessage("数据异常");
                    }
                } else if (callBackFlag == SIGN_GET_VERSION) {
                    showUpdateApp(result.toString());
                }
            } catch (Exception e) {
                UtilLog.e("", e.toString());
                dismissPostingDialog();
                ToastUtil.showMessage("数据异常");
            }
        }
    }

    @Override
    public void onFailure(Exception error, int callBackFlag) {
        super.onFailure(error, callBackFlag);
        // Failure only closes the progress dialog and shows nothing further here.
        dismissPostingDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_commit:
                // Sends feedback under the feedback flag; onParams supplies pat_id and onSuccess
                // checks the status.
                mPatientServer.freeBack(REQUEST_TAG_FREEDBAKC, SIGN_FREEDBAKC, "");
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves every message unhandled by this callback.
        return false;
    }

    /**
     * Two-button dialog: the first button only closes it, and the second closes it and downloads
     * from the uri set in showUpdateApp.
     */
    private void NormalDialogStyleTwo(String title, String content) {
        final NormalDialog dialog = new NormalDialog(SettingActivity.this);
        dialog.content(content)//
                .style(NormalDialog.STYLE_TWO)//
                .titleTextSize(23)//
                .showAnim(mBasIn)//
                .dismissAnim(mBasOut)//
                .show();
        dialog.setTitle(title);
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
                        dialog.dismiss();

                        downLoadApk(uri);
                    }
                });
    }

    private void showUpdateApp(String result) {
        // The dialog is dismissed before parsing, so every reply, even one that is not JSON,
        // clears the progress indicator.
        dismissPostingDialog();
        boolean trueJsonString = UtilJson.isTrueJsonString(result);
        try {
            if (trueJsonString) {
                JSONObject json = new JSONObject(result);
                // Requires a message object holding content, is_update and version, and a
                // top-level url; a missing key throws and ends in the data-error toast.
                JSONObject obj = json.getJSONObject("message");
                obj.getString("content");
                String is_update = obj.getString("is_update");
                String version = obj.getString("version");
                String url = json.getString("url");
                if (url != null) {
                    uri = Uri.parse(url);

                    //当前应用的版本名称
                    String currentVersion = UtilSdk.getVersionName(SettingActivity.this);

                    if (currentVersion != null) {
                        String[] currentVersionArr = currentVersion.split("\\.");
                        String[] newVersionArr = version.split("\\.");
                        // When is_update is "1" the server forces the prompt whatever the version
                        // numbers are, and confirming starts the download.
                        if (is_update.equals("1")) {
                            final SweetAlertDialog sd = new SweetAlertDialog(this);
                            sd.setCancelable(true);
                            sd.setTitleText("提示");
                            sd.setContentText("有新版本,请升级!");
                            sd.setCanceledOnTouchOutside(false);
                            sd.setConfirmClickListener(
                                    new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            downLoadApk(uri);
                                            sd.dismiss();
                                        }
                                    });
                            sd.show();
                        } else {
                            // Compares major, minor and patch numerically, in that order, and the
                            // first smaller component means an update. For example, installed
                            // 1.2.3 against server 1.3.0 has equal majors and 2 < 3, so the dialog
                            // appears. Installed 2.0.0 against server 1.9.9 shows the up-to-date
                            // message. A non-numeric part or fewer than three parts throws, and
                            // the user sees the data-error toast.
                            if ((Integer.valueOf(currentVersionArr[0]) < Integer.valueOf(newVersionArr[0]))) {
                                bVersion = true;
                                NormalDialogStyleTwo("有新版本", "版本号：" + version);
                            } else if (Integer.valueOf(currentVersionArr[0]).equals(Integer.valueOf(newVersionArr[0]))) {
                                if ((Integer.valueOf(currentVersionArr[1]) < Integer.valueOf(newVersionArr[1]))) {
                                    bVersion = true;
                                    NormalDialogStyleTwo("有新版本", "版本号：" + version);
                                } else if (Integer.valueOf(currentVersionArr[1]).equals(Integer.valueOf(newVersionArr[1]))) {
                                    if ((Integer.valueOf(currentVersionArr[2]) < Integer.valueOf(newVersionArr[2]))) {
                                        bVersion = true;
                                        NormalDialogStyleTwo("有新版本", "版本号：" + version);
                                    } else {
                                        new SweetAlertDialog(this).setTitleText("刚刚更新").setContentText("已经是最新版本").show();
                                    }
                                } else {
                                    new SweetAlertDialog(this).setTitleText("刚刚更新").setContentText("已经是最新版本").show();
                                }
                            } else {
                                new SweetAlertDialog(this).setTitleText("刚刚更新").setContentText("已经是最新版本").show();
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            ToastUtil.showMessage("数据异常");
        }
    }

    private void downLoadApk(Uri uri) {
        // Fixed path in the app-specific external directory; an old file is removed first, so the
        // signature check later reads this download rather than a leftover.
        File apkFile = new File(getExternalFilesDir("DemoPatient"), "DemoPatient.apk");
        if (apkFile.exists()) {
            apkFile.delete();
        }
        mApkFile = apkFile;
        DownloadCompleteReceiver receiver = new DownloadCompleteReceiver();
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setDestinationInExternalFilesDir(this, "DemoPatient", "DemoPatient.apk");
        request.allowScanningByMediaScanner();
        request.setTitle("示例康复患者版");
        request.setDescription("最专业的康复医疗团队");
        // The returned id is what the receiver matches against.
        mDownloadId = downloadManager.enqueue(request);
        // Unregistering the previous receiver before registering the new one keeps a single
        // listener for repeated update taps.
        if (mDownloadReceiver != null) {
            unregisterReceiver(mDownloadReceiver);
        }
        mDownloadReceiver = receiver;
        // DownloadManager sends the completion broadcast for every download, which is why the
        // receiver filters by id.
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        ToastUtil.showMessage("程序正在后台更新");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once this activity is destroyed, a download that finishes later will not trigger an
        // install from here.
        if (mDownloadReceiver != null) {
            unregisterReceiver(mDownloadReceiver);
        }
    }

    /**
     * Returns true only when the file exists, parses as a package with the same package name as
     * this app and has signatures equal, element by element and in the same order, to the
     * installed app's; every other case, a missing installed package included, returns false.
     */
    private boolean isSignedAsThisApp(File apk) {
        if (apk == null || !apk.exists()) {
            return false;
        }
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // A missing id extra yields -1, and both -1 and ids from other downloads are
                // ignored.
                long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (downId == -1 || downId != mDownloadId) {
                    return;
                }
                // If the check fails, a toast is shown and no install starts.
                if (!isSignedAsThisApp(mApkFile)) {
                    ToastUtil.showMessage("安装包校验失败");
                    return;
                }
                // Hands the installer the URI DownloadManager gives for the finished file, not the
                // raw file path.
                installAPK(downloadManager.getUriForDownloadedFile(downId));
            }
        }

        private void installAPK(Uri apk) {
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.setDataAndType(apk, "application/vnd.android.package-archive");
            // Opens the package installer in its own task.
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(installIntent);
        }
    }

}
