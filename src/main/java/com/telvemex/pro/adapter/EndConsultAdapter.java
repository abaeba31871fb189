/*
 * Feeds a ListView with ConversationEntity rows inflated from consult_end_item, using the
 * view-holder pattern. A ConsutlStartViewHolder is created once per inflated view and kept in its
 * tag, then reused for recycled views, and showData fills it for the current position. The item
 * click listener is read only when a holder is created, so setmItemClickListener should run before
 * the list first draws; holders made earlier keep the listener they were given.
 */
package com.telvemex.pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telvemex.pro.R;
import com.telvemex.pro.model.Entity.ConversationEntity;
import com.telvemex.pro.viewholder.ConsutlStartViewHolder;

import java.util.ArrayList;
import java.util.List;

public class EndConsultAdapter extends BaseAdapter {
    private View.OnClickListener onClickListener;
    private Context mContext;
    private List<ConversationEntity> list;
    private View.OnClickListener clickListener;
    private SatrtConsultAdapter.OnItemClickListener mItemClickListener;
    private boolean mClick = false;

    public EndConsultAdapter(Context context, ArrayList<ConversationEntity> list, View.OnClickListener onClickListener) {
        this.list = list;
        this.onClickListener = onClickListener;
        this.mContext = context;
    }

    public SatrtConsultAdapter.OnItemClickListener getmItemClickListener() {
        return mItemClickListener;
    }

    public void setmItemClickListener(SatrtConsultAdapter.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setData(List<ConversationEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ConversationEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow an entity when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConsutlStartViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.consult_end_item, parent, false);
            viewHolder = new ConsutlStartViewHolder(convertView, mItemClickListener, mContext);
            convertView.setTag(viewHolder);
        } else {
            // Every recycled view was inflated in the branch above, so its tag is a
            // ConsutlStartViewHolder.
            viewHolder = (ConsutlStartViewHolder) convertView.getTag();
        }
        viewHolder.showData(list.get(position));
        return convertView;
    }
}
