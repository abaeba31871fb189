/*
 * List adapter for a menu of OverflowItems, each drawn as a TextView with its title and its icon
 * on the left. setItems replaces the array and redraws. The array starts empty, so the menu has no
 * rows until items are set.
 */
package com.telvemex.pro.common.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 更多菜单的列表: 每项一个图标和标题
 */
public class OverflowAdapter extends BaseAdapter {

    private final Context mContext;
    private OverflowItem[] mItems = new OverflowItem[0];

    public OverflowAdapter(Context context) {
        mContext = context;
    }

    public void setItems(OverflowItem[] items) {
        mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.length;
    }

    @Override
    public OverflowItem getItem(int position) {
        return mItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are TextViews made here, so each one is fully restyled on every call.
        TextView view = convertView == null ? new TextView(mContext) : (TextView) convertView;
        // 12 dp in pixels, e.g. 24 at density 2; the right padding uses double that.
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding * 2, padding);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setCompoundDrawablePadding(padding);
        view.setText(mItems[position].getTitle());
        // An icon of 0, the default when setIcon was never called, means no drawable.
        view.setCompoundDrawablesWithIntrinsicBounds(mItems[position].mIcon, 0, 0, 0);
        return view;
    }

    public static class OverflowItem {
        private final String mTitle;
        private int mIcon;

        public OverflowItem(String title) {
            mTitle = title;
        }

        public String getTitle() {
            return mTitle;
        }

        public void setIcon(int icon) {
            mIcon = icon;
        }
    }
}
