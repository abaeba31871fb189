package com.telvemex.pro.common.PulltoRefreshListView;

/**
 * 加载更多和刷新接口
 */
public interface OnPullRefreshListenerNoTitle {
    /**
     * 刷新
     */
    public void onPullDownRefresh(UpDownListViewNoTitle listView);
}
