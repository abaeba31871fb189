package com.telvemex.pro.common.PulltoRefreshListView;

/**
 * 加载更多和刷新接口
 */
public interface OnLoadMoreListenerNoTitle {
    /**
     * 加载更多
     */
    public void onLoadMore(UpDownListViewNoTitle listView);
}
