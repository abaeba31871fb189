/*
 * Backs a settings ListView whose rows each pick one of six layouts from their CenterItem item
 * type. Type 0 is a header, and types 2 and 5 are two entry layouts bound by the same
 * SettingSecondViewHolder class. Types 1, 3 and 4 use holders that bind nothing. On first use
 * getView inflates the layout and tags it with a holder; on reuse it reads the tag back, then
 * binds the item. The item click listener reaches only the header and entry holders, and only
 * those created after it is set.
 */
package com.telvemex.pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telvemex.pro.R;
import com.telvemex.pro.model.Entity.CenterItem;
import com.telvemex.pro.viewholder.SettingHeadViewHolder;
import com.telvemex.pro.viewholder.SettingSecondViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SettingAdapter extends BaseAdapter {

    /**
     * Must exceed every item_type value in the list, since ListView keeps one recycle pool per
     * type index, from 0 to this count minus one.
     */
    public static final int ITEM_TYPE_MAX_COUNT = 6;
    private List<CenterItem> list;
    private View.OnClickListener onClickListener;
    private Context mContext;
    private boolean mClick = false;
    private View.OnClickListener clickListener;
    /**
     * Passed into header and entry holders when they are created, so setting it later does not
     * reach holders already built.
     */
    private CenterAdapter.OnItemClickListener mItemClickListener;

    public SettingAdapter(Context context, ArrayList<CenterItem> list, View.OnClickListener onClickListener) {
        this.list = list;
        this.onClickListener = onClickListener;
        mContext = context;
    }

    public CenterAdapter.OnItemClickListener getmItemClickListener() {
        return mItemClickListener;
    }

    public void setmItemClickListener(CenterAdapter.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setData(List<CenterItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // Types outside 0 to 5 have no branch in getView.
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
        // Positions double as ids, so ids shift whenever setData changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SettingHeadViewHolder viewHolder = null;
        SettingSecondViewHolder settingSecondViewHolder = null;
        MidViewHolder midViewHolder = null;
        FullViewHolder fullViewHolder = null;
        HalfViewHolder halfViewHolder = null;
        SettingSecondViewHolder settingThirdViewHolder = null;
        int type = getItemViewType(position);


        // A recycled convertView comes from the pool of the same type, so the else branch can cast
        // its tag to that type's holder class.
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.setting_head_item, parent, false);
                    viewHolder = new SettingHeadViewHolder(convertView, mItemClickListener);
                    convertView.setTag(viewHolder);
                    break;
                case 1:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.space_item, parent, false);
                    midViewHolder = new MidViewHolder();
                    convertView.setTag(midViewHolder);
                    break;
                case 2:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.setting_second_item, parent, false);
                    settingSecondViewHolder = new SettingSecondViewHolder(convertView, mItemClickListener);
                    convertView.setTag(settingSecondViewHolder);
                    break;
                case 3:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.view_full_item, parent, false);
                    fullViewHolder = new FullViewHolder();
                    convertView.setTag(fullViewHolder);
                    break;
                case 4:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.view_half_item, parent, false);
                    halfViewHolder = new HalfViewHolder();
                    convertView.setTag(halfViewHolder);
                    break;
                case 5:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.setting_third_item, parent, false);
                    // Type 5 reuses the SettingSecondViewHolder class on the setting_third_item
                    // layout, and its holder is kept apart from type 2's in
                    // settingThirdViewHolder.
                    settingThirdViewHolder = new SettingSecondViewHolder(convertView, mItemClickListener);
                    convertView.setTag(settingThirdViewHolder);
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    viewHolder = (SettingHeadViewHolder) convertView.getTag();
                    break;
                case 1:
                    midViewHolder = (MidViewHolder) convertView.getTag();
                    break;
                case 2:
                    settingSecondViewHolder = (SettingSecondViewHolder) convertView.getTag();
                    break;
                case 3:
                    fullViewHolder = (FullViewHolder) convertView.getTag();
                    break;
                case 4:
                    halfViewHolder = (HalfViewHolder) convertView.getTag();
                    break;
                case 5:
                    settingThirdViewHolder = (SettingSecondViewHolder) convertView.getTag();
                    break;
            }
        }
        // Runs for both new and reused rows, so a reused row always shows the item at its current
        // position.
        switch (type) {
            case 0:
                viewHolder.showData(list.get(position));
                break;
            case 1:
                midViewHolder.showData(list.get(position));
                break;
            case 2:
                settingSecondViewHolder.showData(list.get(position));
                break;
            case 3:
                fullViewHolder.showData(list.get(position));
                break;
            case 4:
                halfViewHolder.showData(list.get(position));
                break;
            case 5:
                settingThirdViewHolder.showData(list.get(position));
                break;
        }
        return convertView;
    }

    /**
     * Rows of types 1, 3 and 4 carry no data; these holders only fill the tag so that getView
     * follows the same inflate, tag and bind steps for every type.
     */
    static class MidViewHolder {
        public void showData(CenterItem entity) {
        }
    }

    static class FullViewHolder {
        public void showData(CenterItem entity) {
        }
    }

    static class HalfViewHolder {
        public void showData(CenterItem entity) {
        }
    }

}
