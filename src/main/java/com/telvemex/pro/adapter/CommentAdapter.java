package com.telvemex.pro.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.telvemex.pro.model.Entity.Comment;

import java.util.ArrayList;

/**
 * 医生的评价列表. Compile-only: just the members DoctorDetailActivity uses, it shows no rows;
 * issue [detail] makes it work.
 */
public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public CommentAdapter(ArrayList<Comment> list) {
    }

    public void clearData() {
    }

    public void setData(ArrayList<Comment> list) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }
}
