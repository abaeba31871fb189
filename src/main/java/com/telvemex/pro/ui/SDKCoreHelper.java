/*
 * Process-wide singleton that initializes the ECDevice SDK, logs in as the user held by
 * CCPAppManager, and broadcasts the outcome. init stores the application context and login mode
 * and sets the state to CONNECTING. The SDK init callback, or a direct call when the SDK is
 * already initialized, then reaches onInitialized, which builds the login parameters and starts
 * login. Connection changes and init errors end in onConnectState, which records the state and
 * sends ACTION_SDK_CONNECT; logout ends in onLogout, which sends ACTION_LOGOUT. init must run
 * before any callback, since the broadcasts use mContext.
 */
package com.telvemex.pro.ui;

import android.content.Context;
import android.content.Intent;

import com.telvemex.pro.common.CCPAppManager;
import com.telvemex.pro.common.utils.LogUtil;
import com.telvemex.pro.core.ClientUser;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECInitParams;

/**
 * 云通讯SDK的初始化、登录和注销; 结果以广播通知界面
 */
public class SDKCoreHelper implements ECDevice.InitListener, ECDevice.OnECDeviceConnectListener,
        ECDevice.OnLogoutListener {

    public static final String ACTION_SDK_CONNECT = "com.yuntongxun.Intent_Action_SDK_CONNECT";
    public static final String ACTION_LOGOUT = "com.yuntongxun.ECDemo_logout";

    private static SDKCoreHelper sInstance;
    /**
     * Application context stored by init; the broadcasting callbacks depend on it being set.
     */
    private Context mContext;
    private ECInitParams.LoginMode mMode = ECInitParams.LoginMode.AUTO;
    /**
     * Starts as CONNECT_FAILED, so getConnectState reports a failed connection until init runs.
     */
    private ECDevice.ECConnectState mConnect = ECDevice.ECConnectState.CONNECT_FAILED;

    public static synchronized SDKCoreHelper getInstance() {
        if (sInstance == null) {
            sInstance = new SDKCoreHelper();
        }
        return sInstance;
    }

    /**
     * 用CCPAppManager中的用户登录
     */
    public static void init(Context context, ECInitParams.LoginMode mode) {
        SDKCoreHelper helper = getInstance();
        // The application context is kept rather than the caller's context, so the singleton does
        // not hold an activity beyond its life.
        helper.mContext = context.getApplicationContext();
        helper.mMode = mode;
        helper.mConnect = ECDevice.ECConnectState.CONNECTING;
        // When the SDK is already initialized, onInitialized is called directly to go straight to
        // login.
        if (!ECDevice.isInitialized()) {
            ECDevice.initial(helper.mContext, helper);
        } else {
            helper.onInitialized();
        }
    }

    public static ECDevice.ECConnectState getConnectState() {
        return getInstance().mConnect;
    }

    public static void logout(boolean isNotice) {
        ECDevice.logout(getInstance());
    }

    public boolean isSupportMedia() {
        return ECDevice.isSupportMedia();
    }

    @Override
    public void onInitialized() {
        ClientUser user = CCPAppManager.getClientUser();
        ECInitParams params = ECInitParams.createParams();
        params.setUserid(user.getUserId());
        params.setAppKey(user.getAppKey());
        params.setToken(user.getAppToken());
        params.setAuthType(user.getLoginAuthType());
        params.setMode(mMode);
        // The connect listener is set before login, so the first state change after ECDevice.login
        // reaches onConnectState.
        ECDevice.setOnDeviceConnectListener(this);
        ECDevice.login(params);
    }

    @Override
    public void onError(Exception exception) {
        LogUtil.e("SDKCoreHelper", "init error " + exception);
        // An init failure is reported as a failed connection with error code -1, so screens handle
        // it through the same broadcast.
        onConnectState(ECDevice.ECConnectState.CONNECT_FAILED, -1);
    }

    @Override
    public void onConnectState(ECDevice.ECConnectState state, int errorCode) {
        mConnect = state;
        Intent intent = new Intent(ACTION_SDK_CONNECT);
        intent.putExtra("error", errorCode);
        // setPackage keeps the broadcast inside this app, which matches the RECEIVER_NOT_EXPORTED
        // receivers in ECSuperActivity and TabFragment.
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }

    @Override
    public void onLogout() {
        mConnect = ECDevice.ECConnectState.CONNECT_FAILED;
        Intent intent = new Intent(ACTION_LOGOUT);
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }
}
