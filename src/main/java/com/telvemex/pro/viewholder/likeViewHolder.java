/*
 * Binds a Consulting to a row: showData puts its title in tv_title and sets a click handler that
 * passes that same Consulting to the listener given at construction.
 */
package com.telvemex.pro.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvemex.pro.R;
import com.telvemex.pro.interfacer.onItemClickListener;
import com.telvemex.pro.model.Entity.Consulting;

/**
 * 咨询话题的一行, 点击交给onItemClickListener
 */
public class likeViewHolder extends RecyclerView.ViewHolder {

    private TextView tvTitle;
    private onItemClickListener itemClickListener;

    public likeViewHolder(View view, onItemClickListener listener) {
        super(view);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        itemClickListener = listener;
    }

    public void showData(final Consulting consulting) {
        tvTitle.setText(consulting.getTitle());
        // A new handler is set on every bind, so a recycled row reports the item it was last bound
        // to.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.click(consulting);
            }
        });
    }
}
