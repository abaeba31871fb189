/*
 * RecyclerView adapter for videos. Each row shows cover, title, description, length and play
 * count, and the cover is loaded with Glide. onCreateViewHolder makes the adapter itself the click
 * listener of every row, and onBindViewHolder stores the row's VideoItem as the row's tag, so the
 * click listener, which receives only the row view, can read the item from it. clearData empties
 * the shared list in place; setData swaps in a new list.
 */
package com.telvemex.pro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvemex.pro.R;
import com.telvemex.pro.model.Entity.VideoItem;

import java.util.ArrayList;

/**
 * 视频列表的行: 封面、标题、简介、时长和播放次数; 行的tag是它的VideoItem
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> implements View.OnClickListener {
    public ArrayList<VideoItem> datas;
    public Context mContext;
    /**
     * Optional; clicks are ignored while it is null.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public VideoAdapter(ArrayList<VideoItem> datas, Context context) {
        this.datas = datas;
        mContext = context;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void clearData() {
        datas.clear();
        notifyDataSetChanged();
    }

    public void setData(ArrayList<VideoItem> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;
        public TextView mTextTitle;
        public TextView mTextDesc;
        public TextView mTextLen;
        public TextView mTextTimes;

        public ViewHolder(View view) {
            super(view);
            mImageView = (ImageView) view.findViewById(R.id.iv_video);
            mTextTitle = (TextView) view.findViewById(R.id.tv_title);
            mTextDesc = (TextView) view.findViewById(R.id.tv_desc);
            mTextLen = (TextView) view.findViewById(R.id.tv_len);
            mTextTimes = (TextView) view.findViewById(R.id.tv_times);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_item, viewGroup, false);
        // This one listener serves every row; which row was hit is known only from the view passed
        // on.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        VideoItem video = datas.get(position);
        // The tag is set on every bind, so a recycled row always carries its current item when
        // clicked.
        viewHolder.itemView.setTag(video);
        viewHolder.mTextTitle.setText(video.title);
        viewHolder.mTextDesc.setText(video.instructions);
        viewHolder.mTextLen.setText("时长 " + video.len);
        // e.g. times 120 shows as "120次播放".
        viewHolder.mTextTimes.setText(video.times + "次播放");
        Glide.with(mContext).load(video.img_url).centerCrop().into(viewHolder.mImageView);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
