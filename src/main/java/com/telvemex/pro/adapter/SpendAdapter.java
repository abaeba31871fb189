/*
 * Shows a RecyclerView of spending records, each as an account_log_item row with title, date and
 * value. Each ViewHolder remembers the SpendItem it last bound. A tap on the row reports that item
 * to the MyItemClickListener that was given when the holder was created.
 */
package com.telvemex.pro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvemex.pro.R;
import com.telvemex.pro.common.utils.DensityUtil;
import com.telvemex.pro.model.Entity.SpendItem;

import java.util.ArrayList;

public class SpendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<SpendItem> datas = null;
    private MyItemClickListener mItemClickListener;
    private int imageWidth;

    public SpendAdapter(Context context, ArrayList<SpendItem> datas) {
        this.datas = datas;
        // Screen width minus four x10 margins, split into three and truncated. For a 1080-pixel
        // screen and an x10 of 10 pixels, (1080 - 40) / 3 = 346.67 becomes 346.
        imageWidth = (int) ((DensityUtil.getScreenWidth(context) - (context.getResources().getDimension(R.dimen.x10) * 4)) / 3);
    }

    public void setOnItemClickListener(MyItemClickListener mItemClickListener) {
        // Holders copy the listener when they are created, so this must be called before rows are
        // built; rows that already exist keep the old listener.
        this.mItemClickListener = mItemClickListener;
    }

    public void setData(ArrayList<SpendItem> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_log_item, parent, false);
        return new ViewHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SpendItem spendItem = datas.get(position);
        // The cast holds because onCreateViewHolder only creates this ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.showData(spendItem);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvTtile, tvDate, tvPrice;
        public SpendItem mEntity;
        private MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            tvTtile = (TextView) view.findViewById(R.id.tv_title);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            mListener = listener;
            view.setOnClickListener(this);
        }

        public void showData(SpendItem entity) {

            // Kept so onClick reports the item bound most recently, which changes as the holder is
            // recycled.
            this.mEntity = entity;

            tvTtile.setText(entity.getRemark());

            tvDate.setText(entity.getDate());
            tvPrice.setText(entity.getValue());

        }

        @Override
        public void onClick(View v) {
            // A tap before any listener was set is ignored.
            if (mListener != null) {
                mListener.onItemClick(v, mEntity);
            }
        }
    }

    public interface MyItemClickListener {
        public void onItemClick(View view, SpendItem data);
    }
}
