/*
 * Binds a RecyclerView of coupons in two row kinds chosen by each entity's type: "0" gets a full
 * card with value, minimum spend, dates and a background for usable or not, and any other type
 * gets a short row saying used or expired. onCreateViewHolder builds the holder for the view type,
 * and onBindViewHolder calls showData on whichever holder class it receives. Both holders keep the
 * entity they last showed and pass it to MyItemClickListener on a tap. They capture the listener
 * when created, so setOnItemClickListener must run before any rows exist.
 */
package com.telvemex.pro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvemex.pro.R;
import com.telvemex.pro.common.utils.DensityUtil;
import com.telvemex.pro.model.Entity.CouponsEntity;

import java.util.ArrayList;

public class CouponsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the caller's list itself; setData swaps the reference and refreshes every row.
     */
    public ArrayList<CouponsEntity> datas = null;

    private MyItemClickListener mItemClickListener;

    private int imageWidth;

    public CouponsAdapter(Context context,ArrayList<CouponsEntity> datas) {
        this.datas = datas;
        imageWidth = (int) ((DensityUtil.getScreenWidth(context) - context.getResources().getDimension(R.dimen.x10) * (3 + 1)) / 3f);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void setData(ArrayList<CouponsEntity> datas) {
        this.datas = datas;

        notifyDataSetChanged();
    }

    /**
     * The ordinals double as view type ints: ITEM1 is 0 and ITEM2 is 1.
     */
    public enum ITEM_TYPE {
        ITEM1,
        ITEM2
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder holder;
        // Type 0 gets the full coupon card; any other type gets the short status row.
        if (viewType == ITEM_TYPE.ITEM1.ordinal()) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.coupons_item, viewGroup, false);
            // The holder keeps the listener present now, so a listener set later does not reach
            // this row.
            holder = new ViewHolder(view,mItemClickListener);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.consult_mid_item, viewGroup, false);
            holder = new MidViewHolder(view,mItemClickListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final CouponsEntity coupons = datas.get(position);

        // The holder classes are unrelated subclasses of RecyclerView.ViewHolder, so at most one
        // test can match and the order of the tests does not matter.
        if (holder instanceof MidViewHolder) {

            MidViewHolder midViewHolder = (MidViewHolder) holder;
            midViewHolder.showData(coupons);

        } else if (holder instanceof ViewHolder) {

            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.showData(coupons);

        }

    }

    @Override
    public int getItemViewType(int position) {
        // Only the exact string "0" picks the card; "1", "" or any other value picks the short
        // row, and a null type throws.
        return datas.get(position).getType().equals("0")
                ? ITEM_TYPE.ITEM1.ordinal() : ITEM_TYPE.ITEM2.ordinal();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener{
        public TextView mTvMinValue,tvDate;
        public TextView mTvValue, mTVUse;
        public LinearLayout mllBk;
        public CouponsEntity mEntity;
        private MyItemClickListener mListener;

        public ViewHolder(View view,MyItemClickListener listener) {
            super(view);
            mllBk = (LinearLayout) view.findViewById(R.id.ll_bk);
            mTvMinValue = (TextView) view.findViewById(R.id.tv_min_value);
            mTvValue = (TextView) view.findViewById(R.id.tv_value);
            mTVUse = (TextView) view.findViewById(R.id.tv_use);
            tvDate= (TextView) view.findViewById(R.id.tv_date);
            this.mListener=listener;
            view.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // A tap with no listener set does nothing.
            if(mListener!=null){
                mListener.onItemClick(v,mEntity);
            }
        }

        public void showData(CouponsEntity entity) {

            mEntity = entity;

            // Status "0" gets the usable background and shows the use label; any other status gets
            // the other background and hides the label.
            if (entity.getStatus().equals("0")) {
                mllBk.setBackgroundResource(R.drawable.coupon_able);
                mTVUse.setVisibility(View.VISIBLE);
            } else {
                mllBk.setBackgroundResource(R.drawable.coupon_enable);
                mTVUse.setVisibility(View.GONE);
            }

            // Value and minimum get fixed text around them: a value of 20 with a minimum of 100
            // shows "20元" and "满100使用".
            mTvValue.setText(entity.getValue()+"元");
            mTvMinValue.setText("满"+entity.getMin_value()+"使用");

            // Start and end dates are joined as given, with " - " between them.
            tvDate.setText("使用日期:"+entity.getStart_date()+" - "+entity.getEnd_date());
        }

    }

    static class MidViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        public TextView mTvValue;
        private MyItemClickListener mListener;
        public CouponsEntity mEntity;

        public MidViewHolder(View itemView, MyItemClickListener Listener) {
            super(itemView);
            mTvValue = (TextView) itemView.findViewById(R.id.tv_or_2);
            this.mListener=Listener;
            itemView.setOnClickListener(this);

        }


        public void showData(CouponsEntity entity) {
            mEntity=entity;
            // In the short row, status "1" shows "已使用" and any other status shows "已失效".
            if(entity.getStatus().equals("1")){
                mTvValue.setText("已使用");
            }else {
                mTvValue.setText("已失效");
            }


        }

        @Override
        public void onClick(View v) {
            if(mListener!=null){
                mListener.onItemClick(v,mEntity);
            }

        }

    }


    /**
     * Receives the tapped row view and the coupon bound to it.
     */
    public interface MyItemClickListener {
        public void onItemClick(View view, CouponsEntity entity);
    }
}
