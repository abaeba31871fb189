/*
 * List adapter for consulting topics. Each row shows a topic's title and question text, and a
 * click on the row passes that topic to the listener given at construction. setData replaces the
 * list and redraws. A row is inflated only when no recycled view is given.
 */
package com.telvemex.pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvemex.pro.R;
import com.telvemex.pro.interfacer.onItemClickListener;
import com.telvemex.pro.model.Entity.Consulting;

import java.util.ArrayList;

/**
 * 首页咨询话题列表: 标题和问题, 点击交给listener
 */
public class HomeTmpAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Consulting> list;
    private onItemClickListener listener;

    public HomeTmpAdapter(Context context, ArrayList<Consulting> list, onItemClickListener listener) {
        this.mContext = context;
        this.list = list;
        this.listener = listener;
    }

    public void setData(ArrayList<Consulting> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must be non-null, since its size is read directly.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_tmp_item, parent, false);
        }
        // Final so that the click listener below captures the item for this row.
        final Consulting item = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_desc)).setText(item.question);
        // A new click listener is set on every bind and replaces the one from the row's earlier
        // use, so a recycled row reports its current item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.click(item);
            }
        });
        return convertView;
    }
}
