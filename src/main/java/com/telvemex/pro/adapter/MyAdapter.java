/*
 * Shows DoctorItem rows from the item layout in a RecyclerView: name, category, position,
 * hospital, the goodat text and an avatar drawn into a CircleImageView through BitmapsUtils. Each
 * row view uses this adapter as its click listener, and onClick forwards the view to the
 * registered OnRecyclerViewItemClickListener. Binding stores the DoctorItem in the view's tag so
 * that listener can read it back. The list is held by reference: setData swaps it, clearData
 * empties the caller's list in place, and both rebind every row.
 */
package com.telvemex.pro.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvemex.pro.R;
import com.telvemex.pro.common.utils.BitmapsUtils;
import com.telvemex.pro.model.Entity.DoctorItem;
import com.telvemex.pro.ui.chatting.view.CircleImageView;

import java.util.ArrayList;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Dereferenced by every count and bind, so it must not be null while the adapter is attached.
     */
    public ArrayList<DoctorItem> datas = null;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public MyAdapter(ArrayList<DoctorItem> datas) {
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
        // Without a listener, a click has no effect.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v);
        }
    }

    public void setData(ArrayList<DoctorItem> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }


    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mTextName;
        public TextView mTextKinds;
        public TextView mTextRate;
        public TextView mTextHos;
        public TextView mTextDesc;

        public TextView mTextPrice;
        public CircleImageView mImageView;

        public ViewHolder(View view) {
            super(view);
            mTextName = (TextView) view.findViewById(R.id.tv_name);
            mTextKinds = (TextView) view.findViewById(R.id.bt_kinds);
            mTextRate = (TextView) view.findViewById(R.id.bt_rate);
            mTextHos = (TextView) view.findViewById(R.id.tv_hos);
            mTextDesc = (TextView) view.findViewById(R.id.tv_desc);
            mTextPrice = (TextView) view.findViewById(R.id.tv_price);
            mImageView = (CircleImageView) view.findViewById(R.id.iv_head);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        // One listener object serves all rows, so the clicked row is identified only by the view
        // passed on.
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        DoctorItem doctor = datas.get(position);
        // Overwritten on every bind, so a recycled view always tags the doctor it now shows.
        viewHolder.itemView.setTag(doctor);
        viewHolder.mTextName.setText(doctor.getName());
        viewHolder.mTextKinds.setText(doctor.getCategory());
        viewHolder.mTextRate.setText(doctor.getPosition());
        viewHolder.mTextHos.setText(doctor.getHospital());
        viewHolder.mTextDesc.setText(doctor.goodat);
        BitmapsUtils.getInstance().display(viewHolder.mImageView, doctor.getAvator());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
