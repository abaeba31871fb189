/*
 * Binds a CenterItem to a settings row that shows only a title. Clicks on the ll_layout container
 * send the item stored by the most recent showData to the adapter's listener. The constructor
 * looks up only the title and the container, and showData sets only the title text.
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

public class SettingSecondViewHolder extends RecyclerView.ViewHolder {
    private LinearLayout rl;
    private CenterItem entity;
    private TextView tvTitle;
    private ImageView ivIcon;

    /**
     * The listener is captured once here. Binding a new item changes only the entity field that
     * the click handler reads.
     */
    public SettingSecondViewHolder(View itemView, final CenterAdapter.OnItemClickListener lisntener) {
        super(itemView);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        rl = (LinearLayout) itemView.findViewById(R.id.ll_layout);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lisntener != null) {
                    // A click before the first bind passes null, because entity is assigned only
                    // in showData.
                    lisntener.onItemClick(entity);
                }
            }
        });
    }

    public void showData(CenterItem entity) {
        this.entity = entity;
        // Only the title is set on each bind, so nothing else in the row changes between items.
        tvTitle.setText(entity.getName());
    }
}
