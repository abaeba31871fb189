package com.telvemex.pro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telvemex.pro.interfacer.deleteItemListener;
import com.telvemex.pro.interfacer.onItemClickListener;
import com.telvemex.pro.model.Entity.NoticeEntity;

import java.util.List;

/**
 * 通知列表. Compile-only: just the members NoticeActivity uses, it shows no rows; issue
 * [search-notices] makes it work.
 */
public class NoticeAdapter extends BaseAdapter {

    public NoticeAdapter(Context context) {
    }

    public void setData(List<NoticeEntity> list) {
    }

    public void setDeleteListener(deleteItemListener<NoticeEntity> listener) {
    }

    public void setmItemClickListener(onItemClickListener listener) {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
