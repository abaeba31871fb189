/*
 * Binds a CenterItem to a settings header row that is built from a custom SettingItem view. The
 * item's name becomes the SettingItem's title. A click on that SettingItem passes the item stored
 * by the latest showData to the adapter's listener.
 */
package com.telvemex.pro.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.telvemex.pro.R;
import com.telvemex.pro.adapter.CenterAdapter;
import com.telvemex.pro.common.view.SettingItem;
import com.telvemex.pro.model.Entity.CenterItem;

public class SettingHeadViewHolder extends RecyclerView.ViewHolder {
    private LinearLayout rl;
    private CenterItem entity;
    private SettingItem stItem;

    public SettingHeadViewHolder(View itemView, final CenterAdapter.OnItemClickListener lisntener) {
        super(itemView);
        stItem = (SettingItem) itemView.findViewById(R.id.settings_new_msg_sound);
        // The click is attached to the SettingItem itself rather than to the whole item view, so
        // only taps on that view reach the listener.
        stItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lisntener != null) {
                    // The entity is read at click time, so the listener gets the bound item, or
                    // null if showData has not run yet.
                    lisntener.onItemClick(entity);
                }
            }
        });
    }

    public void showData(CenterItem entity) {
        this.entity = entity;
        stItem.setTitleText(entity.getName());
    }
}
