/*
 * Base fragment for the main-screen tabs. It inflates the subclass layout, calls lazyLoad whenever
 * the tab becomes visible with a view in place, and manages one broadcast receiver registered on
 * the host activity. lazyLoad runs from onResume when this tab is the visible one, and from
 * setUserVisibleHint when the tab is selected after its view exists, so it can run repeatedly.
 * onDestroy unregisters the receiver and then calls onReleaseTabUI. The network callbacks only log
 * by default.
 */
package com.telvemex.pro.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.telvemex.pro.common.utils.LogUtil;
import com.telvemex.pro.http.HttpCallback;

/**
 * 主界面tab的基类: getLayoutId()的内容, 显示时lazyLoad, 网络回调和广播接收
 */
public abstract class TabFragment extends Fragment implements HttpCallback {

    private BroadcastReceiver mReceiver;
    private final IntentFilter mFilter = new IntentFilter();

    protected abstract int getLayoutId();

    /**
     * 所在的tab在显示时又被点击
     */
    protected abstract void onTabFragmentClick();

    /**
     * 界面销毁时释放资源
     */
    protected abstract void onReleaseTabUI();

    /**
     * 显示时加载数据: 界面恢复时和所在的tab被选中时
     */
    protected abstract void lazyLoad();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the visible tab loads on resume, so hidden tabs do not fetch data.
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before onCreateView. The getView check skips lazyLoad in
        // that case, and onResume makes the call once the view exists.
        if (isVisibleToUser && getView() != null) {
            lazyLoad();
        }
    }

    public View findViewById(int id) {
        // Works only after onCreateView has returned a view; before that getView() is null and
        // this call throws a NullPointerException.
        return getView().findViewById(id);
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
            // The receiver is still registered with the older filter. It is removed first so the
            // registration below uses every action collected so far.
            getActivity().unregisterReceiver(mReceiver);
        }
        getActivity().registerReceiver(mReceiver, mFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    protected void handleReceiver(Context context, Intent intent) {
    }

    public void finish() {
        getActivity().finish();
    }

    public void hideSoftKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            // The receiver is unregistered on the same activity it was registered on.
            getActivity().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        // Runs after the receiver is removed, so no broadcast reaches the tab while it releases
        // its resources.
        onReleaseTabUI();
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
