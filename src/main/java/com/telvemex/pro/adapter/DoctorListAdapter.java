/*
 * Shows doctors in a RecyclerView: each row is inflated from doctor_item, filled from one
 * DoctorItem, and gets a round avatar loaded through Glide. The adapter is the click listener of
 * every row view. onClick hands the clicked view to the listener registered with
 * setOnItemClickListener, and because binding stores the row's DoctorItem as the view's tag, that
 * listener can read the doctor back from the view. datas holds the caller's list by reference, so
 * clearData empties the caller's list as well, while setData swaps in a new list reference.
 */
package com.telvemex.pro.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.telvemex.pro.R;
import com.telvemex.pro.model.Entity.DoctorItem;

import java.util.ArrayList;

public class DoctorListAdapter extends RecyclerView.Adapter<DoctorListAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Must be non-null once the list is laid out, since getItemCount and onBindViewHolder
     * dereference it.
     */
    public ArrayList<DoctorItem> datas = null;
    public Context mContext;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public DoctorListAdapter(ArrayList<DoctorItem> datas, Context context) {
        this.datas = datas;
        mContext = context;
    }


    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Rebinds everything after clearing; without the notify call the RecyclerView would still ask
     * for rows that no longer exist.
     */
    public void clearData() {
        datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // A click before any listener is set is dropped silently.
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
        public ImageView mImageView;

        public ViewHolder(View view) {
            super(view);
            mTextName = (TextView) view.findViewById(R.id.tv_name);
            mTextKinds = (TextView) view.findViewById(R.id.bt_kinds);
            mTextRate = (TextView) view.findViewById(R.id.bt_rate);
            mTextHos = (TextView) view.findViewById(R.id.tv_hos);
            mTextDesc = (TextView) view.findViewById(R.id.tv_desc);
            mTextPrice = (TextView) view.findViewById(R.id.tv_price);
            mImageView = (ImageView) view.findViewById(R.id.iv_head);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.doctor_item, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        // This one adapter object serves every row, so the row is told apart only by the view
        // passed on.
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        DoctorItem doctor = datas.get(position);
        // The tag lets the click listener recover the bound doctor, and it is reset on each bind,
        // so a recycled view carries its current record.
        viewHolder.itemView.setTag(doctor);
        viewHolder.mTextName.setText(doctor.getName());
        viewHolder.mTextKinds.setText(doctor.getDepartment());
        viewHolder.mTextRate.setText(doctor.getPosition());
        viewHolder.mTextHos.setText(doctor.getHospital());
        viewHolder.mTextDesc.setText(doctor.goodat);
        //圆形图片
        Glide.with(mContext)
                .load(doctor.getAvator())
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(viewHolder.mImageView) {
                    // Replaces the plain bitmap Glide would set with a circular drawable made from
                    // the same center-cropped bitmap.
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        viewHolder.mImageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
