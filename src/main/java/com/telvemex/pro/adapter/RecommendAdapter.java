/*
 * Feeds a RecyclerView of DoctorItem rows, each inflated from home_item_kind and bound through
 * RecommendViewHolder with a shared image width. The click listener passed in is handed to every
 * holder when it is created.
 */
package com.telvemex.pro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvemex.pro.R;
import com.telvemex.pro.common.utils.DensityUtil;
import com.telvemex.pro.common.utils.LogUtil;
import com.telvemex.pro.interfacer.onItemClickListener;
import com.telvemex.pro.model.Entity.DoctorItem;
import com.telvemex.pro.viewholder.RecommendViewHolder;

import java.util.ArrayList;

public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<DoctorItem> list;
    private onItemClickListener listener;
    private Context mContext;
    private int imageWidth;

    public RecommendAdapter(Context context, ArrayList<DoctorItem> list, onItemClickListener listener) {
        this.list = list;
        this.listener = listener;
        mContext = context;
        // Screen width divided by 3.7 and truncated; for example, 1080 / 3.7 = 291.9 becomes 291.
        // The value is also written to the log.
        imageWidth = (int) (DensityUtil.getScreenWidth(context) / 3.7);
        LogUtil.e(imageWidth + "");
    }

    public void setData(ArrayList<DoctorItem> commentlist) {
        // The list is replaced, not merged, and every row is redrawn.
        this.list = commentlist;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates RecommendViewHolder.
        RecommendViewHolder viewHolder = (RecommendViewHolder) holder;
        viewHolder.showData(list.get(position), imageWidth, mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_item_kind, viewGroup, false);
        return new RecommendViewHolder(v, listener);
    }
}
