/*
 * Shows a coupon's trimmed value, minimum value and end date in a middle-list row. On each click,
 * the view is tagged with the bound entity and then passed to the given View.OnClickListener.
 */
package com.telvemex.pro.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvemex.pro.model.Entity.CouponsEntity;

public class MidItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * The constructor never looks these views up, so they must be assigned from outside before
     * showData is called.
     */
    public TextView mTvValue;
    public TextView mTvMinValue;
    public TextView mTvEndDate;
    private CouponsEntity entity;

    public MidItemViewHolder(View itemView, final View.OnClickListener lisntener) {
        super(itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set before the listener runs, so getTag inside the listener returns
                // the entity this row shows now.
                v.setTag(entity);
                if (lisntener != null) {
                    lisntener.onClick(v);
                }
            }
        });
    }

    public void showData(CouponsEntity entity, int width) {
        this.entity = entity;
        // All three getters must return non-null strings, because each result is trimmed before it
        // is shown.
        mTvValue.setText(entity.getValue().trim());
        mTvMinValue.setText(entity.getMin_value().trim());
        mTvEndDate.setText(entity.getEnd_date().trim());
    }
}
