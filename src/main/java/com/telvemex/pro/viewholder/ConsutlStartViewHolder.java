/*
 * Binds a ConversationEntity to a row for a consultation in progress. The row shows a circular
 * Glide avatar, name, position, remaining time and an unread-count badge. The constructor finds
 * the views and forwards clicks on the container, passing the item stored by the latest showData.
 * Each showData call also reads the session's unread count through ConversationSqlManager, so the
 * badge matches the stored count at bind time.
 */
package com.telvemex.pro.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.telvemex.pro.R;
import com.telvemex.pro.adapter.SatrtConsultAdapter;
import com.telvemex.pro.model.Entity.ConversationEntity;
import com.telvemex.pro.storage.ConversationSqlManager;

public class ConsutlStartViewHolder extends RecyclerView.ViewHolder {
    private RelativeLayout rl;
    private ConversationEntity entity;
    private ImageView ivHead;
    private TextView tvTitle;
    private TextView tvDesc;
    private TextView tvTime;
    private TextView tipcnt_tv;
    private Context mContext;

    /**
     * The context is kept for the Glide request and for the resources used to build the circular
     * drawable.
     */
    public ConsutlStartViewHolder(View itemView, final SatrtConsultAdapter.OnItemClickListener lisntener, Context context) {
        super(itemView);
        mContext = context;
        ivHead = (ImageView) itemView.findViewById(R.id.avatar_iv);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_name);
        tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
        tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        tipcnt_tv = (TextView) itemView.findViewById(R.id.tipcnt_tv);

        rl = (RelativeLayout) itemView.findViewById(R.id.conversation_item_ll);

        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lisntener != null) {
                    lisntener.onItemClick(entity);
                }
            }
        });
    }

    /**
     * The session key is formed by putting a fixed prefix before entity.session_id, and the unread
     * count is looked up with that key. The badge text is always written, but the badge is hidden
     * when the count is 0. A count of 3, for example, shows a visible badge reading "3".
     */
    private void setConversationUnread(ConversationEntity entity) {
        String session_id = "YOUR_APP_ID#d" + entity.session_id;
        int Count = ConversationSqlManager.getInstance().getUnreadBySession(session_id);
        tipcnt_tv.setText(String.valueOf(Count));
        if (Count == 0) {
            tipcnt_tv.setVisibility(View.GONE);
        } else {
            tipcnt_tv.setVisibility(View.VISIBLE);
        }
    }

    public void showData(ConversationEntity entity) {
        this.entity = entity;
        // Unlike the center header, there is no null check here, so the load request is made with
        // whatever getAvator returns.
        Glide.with(mContext).load(entity.getAvator()).asBitmap().centerCrop().into(new BitmapImageViewTarget(ivHead) {
            @Override
            protected void setResource(Bitmap resource) {
                // The bitmap from asBitmap().centerCrop() is wrapped and made circular, which
                // replaces the target's default square image.
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                ivHead.setImageDrawable(circularBitmapDrawable);
            }
        });
        tvTitle.setText(entity.getName());
        tvDesc.setText(entity.getPosition());
        tvTime.setText(entity.getRemain());

        // This runs last, on every bind, so a recycled row picks up the unread count of its new
        // session, not the old one.
        setConversationUnread(entity);
    }
}
