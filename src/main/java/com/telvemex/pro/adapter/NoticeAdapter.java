/*
 * Swipe-list adapter for notices. generateView inflates a row, and fillValues fills in title and
 * date and wires two clicks: the row itself calls the item listener, and the menu area closes the
 * swipe and passes the notice and its position to the delete listener. setData copies the given
 * list into an internal list, so later changes to the caller's list do not show until setData is
 * called again. Both listeners are set after construction and must be set before rows are clicked.
 */
package com.telvemex.pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.telvemex.pro.R;
import com.telvemex.pro.interfacer.deleteItemListener;
import com.telvemex.pro.interfacer.onItemClickListener;
import com.telvemex.pro.model.Entity.NoticeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统通知列表: 点击打开通知, 左滑出现删除
 */
public class NoticeAdapter extends BaseSwipeAdapter {

    private Context mContext;

    private onItemClickListener mItemClickListener;

    /**
     * Starts empty, so getCount is 0 until setData is called.
     */
    private List<NoticeEntity> mList = new ArrayList<>();

    private deleteItemListener<NoticeEntity> deleteListener;

    public NoticeAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setDeleteListener(deleteItemListener<NoticeEntity> deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setmItemClickListener(onItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setData(List<NoticeEntity> noticeList) {
        mList.clear();
        mList.addAll(noticeList);
        notifyDataSetChanged();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id from notice_item.
        return R.id.swipe;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(R.layout.notice_item, parent, false);
    }

    @Override
    public void fillValues(final int position, View convertView) {
        final NoticeEntity entity = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(entity.title);
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(entity.date);
        final SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.click(entity);
            }
        });
        convertView.findViewById(R.id.ll_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is closed first, then the listener gets the notice and the position
                // captured when the row was filled.
                swipeLayout.close();
                deleteListener.ondeleteItem(entity, position);
            }
        });
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public NoticeEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
