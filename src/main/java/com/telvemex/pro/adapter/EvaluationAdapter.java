/*
 * Lists EvaluationItem titles in a RecyclerView, one evaluation_item row per item. Each row's
 * click goes to this adapter's onClick, which passes the view to the registered
 * OnRecyclerViewItemClickListener. The bound item is stored as the row's tag so the listener can
 * get it from the view. setData replaces the list reference and rebinds all rows, while clearData
 * empties the current list in place.
 */
package com.telvemex.pro.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvemex.pro.R;
import com.telvemex.pro.model.Entity.EvaluationItem;

import java.util.ArrayList;

public class EvaluationAdapter extends RecyclerView.Adapter<EvaluationAdapter.VedioViewHolder> implements View.OnClickListener {
    /**
     * Every count and bind reads this directly, so it must not be null once the adapter is
     * attached.
     */
    public ArrayList<EvaluationItem> datas = null;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public EvaluationAdapter(ArrayList<EvaluationItem> datas) {
        this.datas = datas;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void clearData() {
        datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // With no listener registered, clicks do nothing.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v);
        }
    }

    public void setData(ArrayList<EvaluationItem> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }


    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view);
    }

    public static class VedioViewHolder extends RecyclerView.ViewHolder {

        public TextView mTitle;

        public VedioViewHolder(View view) {
            super(view);
            mTitle = (TextView) view.findViewById(R.id.tv_title);
        }
    }

    @Override
    public VedioViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.evaluation_item, viewGroup, false);
        VedioViewHolder vh = new VedioViewHolder(view);
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(final VedioViewHolder viewHolder, int position) {
        EvaluationItem evaluation = datas.get(position);
        // Reset on every bind, so a recycled row always tags its current item.
        viewHolder.itemView.setTag(evaluation);
        viewHolder.mTitle.setText(evaluation.getEvalutaion_title());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
