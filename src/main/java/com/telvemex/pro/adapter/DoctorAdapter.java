package com.telvemex.pro.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.telvemex.pro.R;
import com.telvemex.pro.common.utils.UtilWin;
import com.telvemex.pro.model.Entity.DoctorItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of doctors, one doctor a cell; the grid lays the cells out three to a row.
 */
public class DoctorAdapter extends BaseListAdapter<DoctorItem> {
    /**
     * getCount and getView read this field; setData replaces only this field, not the list handed
     * to BaseListAdapter.
     */
    public List<DoctorItem> datas = null;
    /**
     * Used for the screen width, for Glide and for the circular avatar drawable.
     */
    public Context mContext;

    private DisplayImageOptions displayImageOptions;

    private int itemWidth;

    public DoctorAdapter(Context context, List<DoctorItem> items) {
        super(context, items);
        mContext = context;
        datas = items;
        int screenWidth = UtilWin.getScreenWidth(mContext);
        itemWidth = (screenWidth - UtilWin.dip2px(mContext, 2.0f)) / 3;

        displayImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.ic_loading_bg) // 设置图片在下载期间显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();// 构建完成
    }

    /**
     * Replaces the list that getCount and getView read.
     */
    public void setData(ArrayList<DoctorItem> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One cell for each doctor in datas, the list getView reads; a null list makes 0.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public long getItemId(int position) {
        // Every item has id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Rows read their doctor from datas directly; getItem gives null for every position.
        return null;
    }

    /**
     * New rows are inflated with mInflater from BaseListAdapter; recycled rows reuse the holder
     * kept in their tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflating and running findViewById happen once for each new row, and the holder in the
        // tag saves that work on reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.doctor_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Position must be inside datas, the same list getCount measured.
        DoctorItem doctor = datas.get(position);

        holder.setData(doctor,mContext);
        return convertView;
    }

    /**
     * Caches one cell's views; it lives in the row's tag so a recycled cell skips findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mTextName, mTextHos, mTextDesc,mTextPrice;
        public Button mTextKinds, mTextRate;
        public ImageView mImageView;


        public ViewHolder(View view) {
            super(view);
            mTextName = (TextView) view.findViewById(R.id.tv_name);
            mTextKinds = (Button) view.findViewById(R.id.bt_kinds);
            mTextRate = (Button) view.findViewById(R.id.bt_rate);
            mTextHos = (TextView) view.findViewById(R.id.tv_hos);
            mTextDesc = (TextView) view.findViewById(R.id.tv_desc);
            mTextPrice= (TextView) view.findViewById(R.id.tv_price);
            mImageView = (ImageView) view.findViewById(R.id.iv_head);

        }


        /**
         * context is final so the Glide target below can reach its resources when the bitmap
         * arrives.
         */
        public void setData(DoctorItem doctor, final Context context) {

            mTextName.setText(doctor.getName());
            // The category goes on the bt_kinds button and the position on the bt_rate button.
            mTextKinds.setText(doctor.getCategory());
            mTextRate.setText(doctor.getPosition());
            mTextHos.setText(doctor.getHospital());
            mTextDesc.setText(doctor.goodat);

            // The avatar loads as a center-cropped bitmap, and setResource wraps it in a
            // RoundedBitmapDrawable set circular, so a square image shows as a circle.
            Glide.with(context).load(doctor.getAvator()).asBitmap().centerCrop().into(new BitmapImageViewTarget(mImageView) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    mImageView.setImageDrawable(circularBitmapDrawable);
                }
            });

        }


    }

}
