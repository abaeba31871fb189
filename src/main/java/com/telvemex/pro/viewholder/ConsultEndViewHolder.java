/*
 * Binds a ConversationEntity to a row for a consultation that has ended. The row shows an avatar,
 * name and position, then a footer chosen by the entity's type string. The constructor finds the
 * views and forwards clicks on the conversation_item_ll container, passing the entity stored by
 * the latest showData. showData loads the avatar through the BitmapsUtils singleton. It then
 * toggles the rating bar and the two text views.
 */
package com.telvemex.pro.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvemex.pro.R;
import com.telvemex.pro.adapter.SatrtConsultAdapter;
import com.telvemex.pro.common.utils.BitmapsUtils;
import com.telvemex.pro.model.Entity.ConversationEntity;
import com.telvemex.pro.ui.chatting.view.CircleImageView;

public class ConsultEndViewHolder extends RecyclerView.ViewHolder {
    private RelativeLayout rl;
    private ConversationEntity entity;
    private CircleImageView ivHead;
    private TextView tvTitle;
    private TextView tvDesc;
    private TextView tvComment;//去评价
    private TextView tvCommit;
    /**
     * Public, with numStarts next to it, so code holding the holder can reach the rating bar
     * directly.
     */
    public RatingBar mSmallRatingBar;
    public int numStarts = 3;//评价星级

    public ConsultEndViewHolder(View itemView, final SatrtConsultAdapter.OnItemClickListener lisntener) {
        super(itemView);
        ivHead = (CircleImageView) itemView.findViewById(R.id.avatar_iv);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_name);
        tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
        tvComment = (TextView) itemView.findViewById(R.id.tv_comment);
        tvCommit = (TextView) itemView.findViewById(R.id.tv_commit);
        mSmallRatingBar = (RatingBar) itemView.findViewById(R.id.small_ratingbar);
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

    public void showData(ConversationEntity entity) {
        this.entity = entity;
        // The avatar goes through the shared BitmapsUtils instance, not through Glide as in the
        // other holders.
        BitmapsUtils.getInstance().display(ivHead, entity.getAvator());
        tvTitle.setText(entity.getName());
        tvDesc.setText(entity.getPosition());

        // type must be non-null, because equals is called on it. Each branch sets the visibility
        // of all three footer views, so a recycled row never keeps the previous item's footer. For
        // example, "3" shows only the star rating, and "4" shows only the cancelled-order text.
        // Any other value, such as "1", shows the evaluate prompt together with the
        // consultation-ended text.
        if (entity.type.equals("3")) {
            // The rating is set from getStar before the bar is made visible, so the bar never
            // appears with the last row's value.
            mSmallRatingBar.setRating(entity.getStar());
            mSmallRatingBar.setVisibility(View.VISIBLE);
            tvComment.setVisibility(View.GONE);
            tvCommit.setVisibility(View.GONE);
        } else if (entity.type.equals("4")) {
            mSmallRatingBar.setVisibility(View.GONE);
            tvComment.setVisibility(View.GONE);
            tvCommit.setVisibility(View.VISIBLE);
            tvCommit.setText("订单已取消");
        } else {
            mSmallRatingBar.setVisibility(View.GONE);
            tvComment.setVisibility(View.VISIBLE);
            tvCommit.setVisibility(View.VISIBLE);
            tvCommit.setText("咨询已结束");
        }
    }
}
