/*
 * Lists DoctorItem search results in a RecyclerView, showing name, category, position, hospital
 * and specialty text with a circular avatar. At bind time each row view is tagged with its doctor.
 * Each row uses the adapter itself as its click handler, which forwards the tapped view to an
 * OnRecyclerViewItemClickListener. The receiver can then read the doctor from the view's tag.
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
import com.telvemex.pro.interfacer.onItemClickListener;
import com.telvemex.pro.model.Entity.DoctorItem;

import java.util.ArrayList;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> implements View.OnClickListener {

    public ArrayList<DoctorItem> datas = null;
    public Context mContext;
    public onItemClickListener onItemClickListener;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextName, mTextKinds, mTextRate, mTextHos, mTextDesc, mTextPrice;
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

    public SearchAdapter(ArrayList<DoctorItem> datas, Context context) {
        this.datas = datas;
        this.mContext = context;
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The two setOnItemClickListener overloads differ only by parameter type; this is the one
     * whose listener onClick calls.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void clearData() {
        // The list is cleared in place, so a caller holding the same list object also sees it
        // empty.
        this.datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until a listener is set.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v);
        }
    }

    public void setData(ArrayList<DoctorItem> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.doctor_search_item, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        // Registered once per created view. The tapped doctor is identified by the tag set in
        // onBindViewHolder, so recycled views report their current item.
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        DoctorItem doctor = datas.get(position);
        viewHolder.itemView.setTag(doctor);
        viewHolder.mTextName.setText(doctor.getName());

        viewHolder.mTextKinds.setText(doctor.getCategory());
        viewHolder.mTextRate.setText(doctor.getPosition());
        viewHolder.mTextHos.setText(doctor.getHospital());
        viewHolder.mTextDesc.setText(doctor.goodat);

        // Loads the avatar as a bitmap and crops it to fill the view. setResource then wraps it in
        // a circular RoundedBitmapDrawable instead of setting the bitmap as it is.
        Glide.with(mContext).load(doctor.getAvator()).asBitmap().centerCrop().into(new BitmapImageViewTarget(viewHolder.mImageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                viewHolder.mImageView.setImageDrawable(circularBitmapDrawable);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public interface OnRecyclerViewItemClickListener {
        /**
         * Receives the row view; the tapped DoctorItem is stored as that view's tag.
         */
        void onItemClick(View view);
    }
}
