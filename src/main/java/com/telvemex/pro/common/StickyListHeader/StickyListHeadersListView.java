/*
 * List view that puts a section header above the first row of each group and offers pull-down
 * refresh. setAdapter wraps the given StickyListHeadersAdapter in a BaseAdapter whose rows are
 * vertical LinearLayouts holding header then item, and passes on the inner adapter's change
 * notices. Touches are watched before normal dispatch: a long enough downward release while the
 * list is at its top starts one refresh. stopPullRefresh allows the next refresh after a delay.
 */
package com.telvemex.pro.common.StickyListHeader;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.telvemex.pro.common.PulltoRefreshListView.OnPullRefreshListener;
import com.telvemex.pro.common.PulltoRefreshListView.UpDownListView;

/**
 * 分组列表: 每组(getHeaderId相同的相邻行)的第一行上面显示adapter的header; 可开启下拉刷新
 */
public class StickyListHeadersListView extends UpDownListView {

    private OnPullRefreshListener mPullRefreshListener;
    private boolean mPullRefreshEnable = true;
    /**
     * True from the start of a refresh until stopPullRefresh's delay runs out; it blocks a second
     * refresh.
     */
    private boolean mRefreshing;
    private float mDownY;

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        mPullRefreshListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    /** 刷新结束, delay毫秒后可以再次下拉刷新 */
    public void stopPullRefresh(int delay) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshing = false;
            }
        }, delay);
    }

    /** 下拉: 在列表顶部向下拖动后松开即刷新 */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && mPullRefreshEnable && !mRefreshing
                && mPullRefreshListener != null && !canScrollVertically(-1)
                && ev.getY() - mDownY > 60 * getResources().getDisplayMetrics().density) {
            // A refresh starts only when all of these hold: refresh is enabled, none is running, a
            // listener is set, the list cannot scroll further up, and the finger moved down more
            // than 60 dp, e.g. 120 px at density 2.
            mRefreshing = true;
            mPullRefreshListener.onPullDownRefresh(this);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setAdapter(final StickyListHeadersAdapter adapter) {
        super.setAdapter(new BaseAdapter() {
            {
                // Passes on the inner adapter's change notices, so the list redraws when the inner
                // data changes.
                adapter.registerDataSetObserver(new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        notifyDataSetChanged();
                    }
                });
            }

            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = (LinearLayout) convertView;
                if (row == null) {
                    row = new LinearLayout(parent.getContext());
                    row.setOrientation(LinearLayout.VERTICAL);
                }
                // A recycled row holds exactly header then item, so both are handed back to the
                // inner adapter for reuse.
                View header = row.getChildCount() == 2 ? row.getChildAt(0) : null;
                View item = row.getChildCount() == 2 ? row.getChildAt(1) : null;
                // Children are removed first because the inner adapter may return new views, which
                // must be added again in order.
                row.removeAllViews();
                header = adapter.getHeaderView(position, header, row);
                // The header shows only at a group's first row, e.g. header ids 1,1,2 show it at
                // positions 0 and 2.
                header.setVisibility(position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1)
                        ? View.VISIBLE : View.GONE);
                row.addView(header);
                row.addView(adapter.getView(position, item, row));
                return row;
            }
        });
    }
}
