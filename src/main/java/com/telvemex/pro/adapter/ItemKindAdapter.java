/*
 * Shows Consulting items in a RecyclerView using home_question_item rows wrapped in
 * likeViewHolder. Each holder receives the click listener given to the constructor and renders one
 * item through showData. The list is held by reference, so changes to it appear only after the
 * caller notifies the adapter.
 */
package com.telvemex.pro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telvemex.pro.R;
import com.telvemex.pro.common.utils.DensityUtil;
import com.telvemex.pro.interfacer.onItemClickListener;
import com.telvemex.pro.model.Entity.Consulting;
import com.telvemex.pro.viewholder.likeViewHolder;

import java.util.ArrayList;

public class ItemKindAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Consulting> list;
    private onItemClickListener itemClickListener;
    private int imageWidth;

    public ItemKindAdapter(Context context, ArrayList<Consulting> list, onItemClickListener itemClickListener) {
        this.list = list;
        this.itemClickListener = itemClickListener;
        // Width for three columns after subtracting 28 from the screen width, e.g. (1080 - 28) / 3
        // = 350; never read.
        imageWidth = (DensityUtil.getScreenWidth(context) - 28) / 3;
    }


    @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null.
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder creates nothing but likeViewHolder instances.
        likeViewHolder viewHolder = (likeViewHolder) holder;
        viewHolder.showData(list.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new likeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_question_item, parent, false), itemClickListener);
    }
}
