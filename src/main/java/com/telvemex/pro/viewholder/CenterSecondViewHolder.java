/*
 * Binds a CenterItem to a menu row with an icon and a title. The constructor wires a click on the
 * ll_layout container to the adapter's listener. showData chooses the icon from the item's
 * icon_type and sets the title. The click reports the item stored by the latest showData, or null
 * before any bind.
 */
package com.telvemex.pro.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvemex.pro.R;
import com.telvemex.pro.adapter.CenterAdapter;
import com.telvemex.pro.model.Entity.CenterItem;

public class CenterSecondViewHolder extends RecyclerView.ViewHolder {
    private LinearLayout rl;
    private CenterItem entity;
    private ImageView ivIcon;
    private TextView tvTitle;

    public CenterSecondViewHolder(View itemView, final CenterAdapter.OnItemClickListener lisntener) {
        super(itemView);
        ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        rl = (LinearLayout) itemView.findViewById(R.id.ll_layout);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lisntener != null) {
                    // The entity is read at click time, so the listener always receives the row's
                    // current item.
                    lisntener.onItemClick(entity);
                }
            }
        });
    }

    public void showData(CenterItem entity) {
        this.entity = entity;
        // Each icon_type value that is listed maps to one fixed drawable; case order does not
        // matter in a switch. Any value that is not listed, such as 6 or 7, changes nothing, so
        // the view keeps the image it already shows. On a recycled row that is the previous item's
        // icon.
        switch (entity.icon_type) {
            case 1:
                ivIcon.setImageResource(R.drawable.center_doctor);
                break;
            case 2:
                ivIcon.setImageResource(R.drawable.video_icon);
                break;
            case 3:
                ivIcon.setImageResource(R.drawable.center_wallet);
                break;
            case 4:
                ivIcon.setImageResource(R.drawable.center_coupan);
                break;
            case 5:
                ivIcon.setImageResource(R.drawable.center_set);
                break;
            case 77:
                ivIcon.setImageResource(R.drawable.eva_icon);
                break;
            case 9:
                ivIcon.setImageResource(R.drawable.center_record);
                break;
            case 8:
                ivIcon.setImageResource(R.drawable.activity);
                break;
            default:
                break;
        }
        // The title is set after the switch whatever the icon_type is, so an unlisted type still
        // gets its text.
        tvTitle.setText(entity.getName());
    }
}
