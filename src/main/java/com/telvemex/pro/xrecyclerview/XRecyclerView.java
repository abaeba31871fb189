/*
 * A RecyclerView with pull-to-refresh and load-more, both driven by one LoadingListener. Releasing
 * a drag of more than 60dp while the list is at its top calls onRefresh, and scrolling down to the
 * end calls onLoadMore. isRefreshing and isLoadingData stop a load-more from starting during a
 * refresh, and stop either from repeating until the owner calls refreshComplete or
 * loadMoreComplete. The header and footer are plain views built in the constructor and shown while
 * a load runs. The footer also reports when a load added no items.
 */
package com.telvemex.pro.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 列表: 在顶部下拉刷新, 滑到底部加载更多
 */
public class XRecyclerView extends RecyclerView {

    private final LinearLayout mRefreshHeader;
    private final ImageView mArrowView;
    private final TextView mFooterView;
    private LoadingListener mLoadingListener;
    private Adapter mAdapter;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    /**
     * Whether loadMoreComplete may show the no-more text.
     */
    private boolean bShowNoDoctor = true;
    private boolean isRefreshing;
    private boolean isLoadingData;
    /**
     * Item count when the last load-more began; loadMoreComplete compares against it.
     */
    private int mCountBeforeLoad;
    /**
     * Y position of the last ACTION_DOWN; the pull distance is measured from it.
     */
    private float mDownY;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12dp converted to pixels; for example, density 3 gives 36px on every side of the header
        // and footer.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        mRefreshHeader = new LinearLayout(context);
        mRefreshHeader.setGravity(Gravity.CENTER);
        mRefreshHeader.setPadding(padding, padding, padding, padding);
        mArrowView = new ImageView(context);
        mRefreshHeader.addView(mArrowView);
        TextView refreshText = new TextView(context);
        refreshText.setText("正在刷新...");
        mRefreshHeader.addView(refreshText);
        mRefreshHeader.setVisibility(GONE);
        addViewBeforeItems(mRefreshHeader);
        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setPadding(padding, padding, padding, padding);
        mFooterView.setVisibility(GONE);
        addViewAfterItems(mFooterView);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A positive dy means the content moved up, and canScrollVertically(1) false means
                // the end is reached. Both must hold along with the enabled and idle checks, so
                // one arrival at the bottom fires one load.
                if (dy > 0 && !canScrollVertically(1) && loadingMoreEnabled && !isLoadingData
                        && !isRefreshing && mLoadingListener != null) {
                    isLoadingData = true;
                    // Counted before the listener runs, so items it adds straight away still count
                    // as new.
                    mCountBeforeLoad = mAdapter == null ? 0 : mAdapter.getItemCount();
                    mFooterView.setText("正在加载...");
                    mFooterView.setVisibility(VISIBLE);
                    mLoadingListener.onLoadMore();
                }
            }
        });
    }

    /** 下拉: 在列表顶部向下拖动后松开即刷新 */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a DOWN event resets the start point.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && pullRefreshEnabled && !isRefreshing
                && mLoadingListener != null && !canScrollVertically(-1)
                && ev.getY() - mDownY > 60 * getResources().getDisplayMetrics().density) {
            isRefreshing = true;
            mRefreshHeader.setVisibility(VISIBLE);
            mLoadingListener.onRefresh();
        }
        // The event always passes on to the RecyclerView, so the drag still scrolls normally.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Kept so that item counts can be read for the load-more check.
        mAdapter = adapter;
        super.setAdapter(adapter);
    }

    public void addHeaderView(View view) {
        addViewBeforeItems(view);
    }

    /** 进度样式, 只有一种进度显示, 不区分 */
    public void setRefreshProgressStyle(int style) {
    }

    public void setLaodingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
        mArrowView.setImageResource(resId);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    /** 加载更多没有新数据时是否显示"没有更多了" */
    public void setbShowNoDoctor(boolean show) {
        bShowNoDoctor = show;
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void refreshComplete() {
        // Also hides the footer, so a no-more message from an earlier load disappears after a
        // refresh. isLoadingData is left as it is.
        isRefreshing = false;
        mRefreshHeader.setVisibility(GONE);
        mFooterView.setVisibility(GONE);
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        // "No more" holds only when the flag allows it and the count has not changed since the
        // load began. Example: 20 items before and 20 after shows the text; 30 after hides the
        // footer. With no adapter the footer is hidden.
        boolean noMore = bShowNoDoctor && mAdapter != null && mAdapter.getItemCount() == mCountBeforeLoad;
        mFooterView.setText("没有更多了");
        mFooterView.setVisibility(noMore ? VISIBLE : GONE);
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
