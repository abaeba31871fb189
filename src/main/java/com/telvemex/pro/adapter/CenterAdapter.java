/*
 * Builds a mixed list in which each CenterItem's item_type, from 0 to 4, picks the row layout and
 * holder: 0 the head layout, 1 the space layout, 2 a settings row, 3 the full view and 4 the half
 * view. getView makes a holder and tags it on a new view, or takes it from the tag of a recycled
 * one, and then calls showData with the item. Only the head and settings holders get the item
 * click listener. They get it when they are created, so setmItemClickListener has to run before
 * the first getView.
 */
package com.telvemex.pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telvemex.pro.R;
import com.telvemex.pro.model.Entity.CenterItem;
import com.telvemex.pro.viewholder.CenterHeadViewHolder;
import com.telvemex.pro.viewholder.CenterSecondViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CenterAdapter extends BaseAdapter {

    /**
     * getViewTypeCount returns this value, so ListView keeps one recycle pool for each of the
     * types 0 to 4; every item_type must fall in that range.
     */
    public static final int ITEM_TYPE_MAX_COUNT = 5;

    /**
     * Both the constructor and setData store the caller's list itself, not a copy, so the caller's
     * later changes show after notifyDataSetChanged.
     */
    private List<CenterItem> list;

    private boolean mClick = false;

    private Context mContext;

    private View.OnClickListener clickListener;

    private View.OnClickListener onClickListener;

    public CenterAdapter(Context context, ArrayList<CenterItem> list, View.OnClickListener onClickListener) {
        this.list = list;
        this.onClickListener = onClickListener;

        this.mContext = context;
    }

    private OnItemClickListener mItemClickListener;

    /**
     * Callback passed to the head and settings holders, which get a CenterItem to report.
     */
    public interface OnItemClickListener {
        void onItemClick(CenterItem data);
    }

    public OnItemClickListener getmItemClickListener() {
        return mItemClickListener;
    }

    /**
     * Holders already created keep the listener they were given, so a listener set after rows
     * exist reaches only rows created later.
     */
    public void setmItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }


    public void setData(List<CenterItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from the item, so the same item always gets the same layout
        // and holder class.
        return list.get(position).getItem_type();

    }

    @Override
    public int getViewTypeCount() {
        return ITEM_TYPE_MAX_COUNT;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CenterItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder for this row's type is assigned below; the other four stay null.
        CenterHeadViewHolder viewHolderFirst = null;
        CenterSecondViewHolder viewHolderSecond = null;
        MidViewHolder viewHolderMid = null;
        FullViewHolder viewHolderFull = null;
        HalfViewHolder viewHolderHalf = null;


        int type = getItemViewType(position);

        // A new row: inflate the layout for the type and store its holder in the tag for reuse.
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.mine_center_head_item, parent, false);
                    viewHolderFirst = new CenterHeadViewHolder(convertView, mContext, mItemClickListener);
                    convertView.setTag(viewHolderFirst);

                    break;

                case 1:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.space_item, parent, false);
                    viewHolderMid = new MidViewHolder();
                    convertView.setTag(viewHolderMid);
                    break;

                case 2:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.mine_center_set_item, parent, false);
                    viewHolderSecond = new CenterSecondViewHolder(convertView, mItemClickListener);
                    convertView.setTag(viewHolderSecond);

                    break;


                case 3:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.view_full_item, parent, false);
                    viewHolderFull = new FullViewHolder();
                    convertView.setTag(viewHolderFull);
                    break;

                case 4:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.view_half_item, parent, false);
                    viewHolderHalf = new HalfViewHolder();
                    convertView.setTag(viewHolderHalf);
                    break;

            }
        } else {
            // ListView hands back only a view of the same type, so the tag holds the holder class
            // that this cast expects.
            switch (type) {
                case 0:
                    viewHolderFirst = (CenterHeadViewHolder) convertView.getTag();
                    break;
                case 1:
                    viewHolderMid = (MidViewHolder) convertView.getTag();
                    break;
                case 2:
                    viewHolderSecond = (CenterSecondViewHolder) convertView.getTag();
                    break;
                case 3:
                    viewHolderFull = (FullViewHolder) convertView.getTag();
                    break;
                case 4:
                    viewHolderHalf = (HalfViewHolder) convertView.getTag();
                    break;
            }
        }

        // Binds the item through the holder chosen above, for both new and recycled rows.
        switch (type) {
            case 0:
                viewHolderFirst.showData(list.get(position));
                break;
            case 1:
                viewHolderMid.showData(list.get(position));
                break;
            case 2:
                viewHolderSecond.showData(list.get(position));
                break;
            case 3:
                viewHolderFull.showData(list.get(position));
                break;
            case 4:
                viewHolderHalf.showData(list.get(position));
                break;
        }

        return convertView;
    }

    /**
     * The space row carries no data, so its showData does nothing.
     */
    static class MidViewHolder {
        public MidViewHolder() {

        }

        public void showData(CenterItem entity) {

        }

    }

    /**
     * The full-width row shows no item data; showData is empty.
     */
    static class FullViewHolder {

        public FullViewHolder() {

        }

        public void showData(CenterItem entity) {

        }
    }


    /**
     * The half-width row also shows no item data; showData is empty.
     */
    static class HalfViewHolder {

        public HalfViewHolder() {

        }

        public void showData(CenterItem entity) {

        }

    }


}
