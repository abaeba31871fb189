/*
 * Binds a DoctorItem to a recommendation card with a square avatar, name, hospital and category.
 * The constructor finds the views and forwards clicks on the whole item to onItemClickListener,
 * passing the item from the latest showData. Each bind resizes the avatar to the width the caller
 * passes in, then starts a Glide load into it.
 */
package com.telvemex.pro.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvemex.pro.R;
import com.telvemex.pro.interfacer.onItemClickListener;
import com.telvemex.pro.model.Entity.DoctorItem;
import com.telvemex.pro.ui.chatting.view.RoundImageView;

public class RecommendViewHolder extends RecyclerView.ViewHolder {
    private RoundImageView ivHead;
    private TextView tvName;
    private TextView tvHospital;
    private TextView tvCategory;
    private DoctorItem entity;

    public RecommendViewHolder(View itemView, final onItemClickListener lisntener) {
        super(itemView);
        ivHead = (RoundImageView) itemView.findViewById(R.id.imageView);
        tvName = (TextView) itemView.findViewById(R.id.tv_name);
        tvHospital = (TextView) itemView.findViewById(R.id.tv_hos);
        tvCategory = (TextView) itemView.findViewById(R.id.tv_category);


        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lisntener != null) {
                    lisntener.click(entity);
                }
            }
        });
    }


    /**
     * width is the caller's size for the avatar, used for both sides. Passing 200, for example,
     * gives a 200 by 200 image.
     */
    public void showData(DoctorItem entity, int width, Context context) {
        this.entity = entity;
        // The view's existing LayoutParams are changed and then set again, which makes the avatar
        // lay out at the new size. This relies on the view already having params from its parent
        // layout.
        ViewGroup.LayoutParams rlParams = ivHead.getLayoutParams();

        rlParams.width = width;
        rlParams.height = width;
        ivHead.setLayoutParams(rlParams);
        // The male drawable is shown while the load runs, so a recycled card does not show the
        // previous doctor's photo during that time.
        Glide.with(context).load(entity.getAvator()).centerCrop().placeholder(R.drawable.male).into(ivHead);
        tvName.setText(entity.getName());
        // Hospital and category are trimmed, so both must be non-null. The name is set without
        // trimming.
        tvHospital.setText(entity.getHospital().trim());
        tvCategory.setText(entity.getCategory().trim());
    }
}
