/*
 * RecyclerView adapter that shows one comment per row. onCreateViewHolder inflates the row layout
 * and caches its five text views in a ViewHolder, and onBindViewHolder copies the comment at that
 * position into them. The list field is the caller's own list: clearData empties that same list in
 * place, while setData swaps in a new reference. Both redraw afterwards.
 */
package com.telvemex.pro.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvemex.pro.R;
import com.telvemex.pro.model.Entity.Comment;

import java.util.ArrayList;

/**
 * 医生详情页的评价列表
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {
    public ArrayList<Comment> datas = null;

    public CommentAdapter(ArrayList<Comment> datas) {
        this.datas = datas;
    }

    public void clearData() {
        // Clears the caller's list in place, so every other holder of that list sees it emptied
        // too.
        datas.clear();
        notifyDataSetChanged();
    }

    public void setData(ArrayList<Comment> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextTel;
        public TextView mTextDate;
        public TextView mTextStar;
        public TextView mTextContent;
        public TextView mTextPackage;

        public ViewHolder(View view) {
            super(view);
            mTextTel = (TextView) view.findViewById(R.id.tv_tel);
            mTextDate = (TextView) view.findViewById(R.id.tv_date);
            mTextStar = (TextView) view.findViewById(R.id.tv_star);
            mTextContent = (TextView) view.findViewById(R.id.tv_content);
            mTextPackage = (TextView) view.findViewById(R.id.tv_package);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.comment_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Comment comment = datas.get(position);
        viewHolder.mTextTel.setText(comment.tel);
        viewHolder.mTextDate.setText(comment.date);
        // The star count gets a suffix, e.g. a value of 4 shows as "4星".
        viewHolder.mTextStar.setText(comment.star + "星");
        viewHolder.mTextContent.setText(comment.content);
        viewHolder.mTextPackage.setText(comment.mpackage);
    }

    @Override
    public int getItemCount() {
        // The list must not be null, since its size is read directly.
        return datas.size();
    }
}
