package com.telvemex.pro.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.telvemex.pro.common.utils.LogUtil;
import com.telvemex.pro.common.view.TopBarView;
import com.telvemex.pro.http.HttpCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 界面基类: 标题栏 + getLayoutId()的内容, 网络回调和广播接收
 */
public abstract class ECSuperActivity extends FragmentActivity implements HttpCallback {

    private TopBarView mTopBarView;
    private BroadcastReceiver mReceiver;
    private final IntentFilter mFilter = new IntentFilter();

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTopBarView = new TopBarView(this);
        mTopBarView.setVisibility(View.GONE);
        root.addView(mTopBarView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        root.addView(getLayoutInflater().inflate(getLayoutId(), root, false),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        onActivityInit();
    }

    protected void onActivityInit() {
    }

    public TopBarView getTopBarView() {
        return mTopBarView;
    }

    /**
     * 注册广播, 收到后交给handleReceiver
     */
    protected void registerReceiver(String[] actions) {
        for (String action : actions) {
            mFilter.addAction(action);
        }
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    handleReceiver(context, intent);
                }
            };
        } else {
            unregisterReceiver(mReceiver);
        }
        registerReceiver(mReceiver, mFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    protected void handleReceiver(Context context, Intent intent) {
    }

    public void hideSoftKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    @Override
    public Map<String, Object> onParams(int callBackFlag) {
        return new HashMap<>();
    }

    @Override
    public String setToastMessage(int callBackFlag, int code) {
        return null;
    }

    @Override
    public void onSuccess(Object result, int callBackFlag, boolean fromNet) {
        LogUtil.d(getClass().getSimpleName() + " " + callBackFlag + " " + result);
    }

    @Override
    public void onFailure(Exception e, int callBackFlag) {
        LogUtil.e(getClass().getSimpleName(), callBackFlag + " " + e);
    }
}
