/*
 * Binds a CenterItem to a header row that shows a circular avatar with the item's name, age and
 * account text. The constructor looks up the child views once and puts a click handler on the
 * ll_layout container. Each showData call stores the item, so a click always reports the item
 * bound most recently. A click that comes before the first bind reports null.
 */
package com.telvemex.pro.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.telvemex.pro.R;
import com.telvemex.pro.adapter.CenterAdapter;
import com.telvemex.pro.model.Entity.CenterItem;

public class CenterHeadViewHolder extends RecyclerView.ViewHolder {
    private LinearLayout rl;
    private CenterItem entity;
    private Context context;
    private ImageView ivHead;
    private TextView tvTitle;
    private TextView tvAge;
    private TextView tvAccount;

    /**
     * The context is kept because Glide and the RoundedBitmapDrawable factory both need it each
     * time showData runs.
     */
    public CenterHeadViewHolder(View itemView, Context mContext, final CenterAdapter.OnItemClickListener lisntener) {
        super(itemView);
        context = mContext;
        ivHead = (ImageView) itemView.findViewById(R.id.iv_head);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_name);
        tvAge = (TextView) itemView.findViewById(R.id.tv_age);
        tvAccount = (TextView) itemView.findViewById(R.id.tv_count);
        rl = (LinearLayout) itemView.findViewById(R.id.ll_layout);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lisntener != null) {
                    // The entity field is read when the click happens, not when the handler is
                    // created, so a recycled row reports the item it shows now.
                    lisntener.onItemClick(entity);
                }
            }
        });
    }

    public void showData(CenterItem entity) {
        this.entity = entity;
        // With a null URL no load is started; a recycled row drops the previous avatar and shows
        // the default head.
        if (entity.getHeadUrl() != null) {
            // asBitmap makes Glide hand setResource a Bitmap rather than a Drawable. The override
            // wraps that cropped bitmap instead of letting the target set it directly.
            Glide.with(context).load(entity.getHeadUrl()).asBitmap().centerCrop().into(new BitmapImageViewTarget(ivHead) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    // setCircular clips the drawable to a circle, so the square centerCrop result
                    // shows as a round avatar.
                    circularBitmapDrawable.setCircular(true);
                    ivHead.setImageDrawable(circularBitmapDrawable);
                }
            });
        } else {
            Glide.clear(ivHead);
            ivHead.setImageResource(R.drawable.center_header);
        }
        // The text fields are set on every bind, whichever avatar branch ran, so no text from an
        // earlier item stays on a recycled row.
        tvTitle.setText(entity.getName());
        tvAge.setText(entity.getAge());
        tvAccount.setText(entity.getAccount());
    }
}
