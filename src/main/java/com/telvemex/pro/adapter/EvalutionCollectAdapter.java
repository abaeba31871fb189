/*
 * Supplies EvaluationItem rows and per-project section headers to a sticky-header list. Rows come
 * from common_item, with an EvaluationViewHolder kept in the view's tag. Headers come from
 * item_image_news_header, show the item's project title, and are keyed by getHeaderId, which turns
 * the project id into a number. The item list and inflater are inherited from BaseListAdapter, and
 * setData replaces the inherited list and rebinds.
 */
package com.telvemex.pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvemex.pro.R;
import com.telvemex.pro.common.StickyListHeader.StickyListHeadersAdapter;
import com.telvemex.pro.interfacer.onItemClickListener;
import com.telvemex.pro.model.Entity.EvaluationItem;
import com.telvemex.pro.viewholder.EvaluationViewHolder;

import java.util.ArrayList;
import java.util.List;

public class EvalutionCollectAdapter extends BaseListAdapter<EvaluationItem> implements StickyListHeadersAdapter{
    private onItemClickListener mItemClickListener;
    private int newsType = NEWS_IMAGE;

    public final static int NEWS_IMAGE = 1;//图集
    public final static int NEWS_TOPIC = 2;//话题

    public EvalutionCollectAdapter(Context context, List<EvaluationItem> items) {
        super(context, items);
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EvaluationViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.common_item, parent, false);
            // The click listener is handed over here, once per new view, so setmItemClickListener
            // must run before views are inflated for rows to use it.
            viewHolder = new EvaluationViewHolder(convertView,mItemClickListener);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (EvaluationViewHolder) convertView.getTag();
        }
        viewHolder.showData(mItems.get(position));
        return convertView;
    }


    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder hvh;
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.item_image_news_header, parent, false);
            hvh = new HeaderViewHolder(convertView);
            convertView.setTag(hvh);
        }else{
            hvh = (HeaderViewHolder) convertView.getTag();
        }
        // 设置标题
        hvh.tvTitle.setText(mItems.get(position).getProject_title());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // 按项目ID分组
        return Long.parseLong(mItems.get(position).getProj_id());
    }

    private class HeaderViewHolder {
        private TextView tvTitle;

        public HeaderViewHolder(View convertView) {
            tvTitle = (TextView) convertView.findViewById(R.id.tv_in_title);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public onItemClickListener getmItemClickListener() {
        return mItemClickListener;
    }

    public void setmItemClickListener(onItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * isRefresh is ignored, and this always does a full notify.
     */
    public void notifyDataSetChanged(boolean isRefresh) {
        notifyDataSetChanged();
    }

    public void setData(ArrayList<EvaluationItem> datas) {
        this.mItems = datas;
        notifyDataSetChanged();
    }




}
