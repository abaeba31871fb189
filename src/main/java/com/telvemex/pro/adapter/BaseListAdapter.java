/*
 * Base for list adapters: it holds the item list, a context and an inflater built from that
 * context, and answers count, item and id from the list. Subclasses supply only getView.
 */
package com.telvemex.pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表adapter的基类: 数据mItems, 子类只写getView
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected List<T> mItems;
    protected LayoutInflater mInflater;
    protected Context mContext;

    public BaseListAdapter(Context context, List<T> items) {
        mContext = context;
        mItems = items;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so an item's id changes whenever items are inserted or
        // removed before it.
        return position;
    }
}
