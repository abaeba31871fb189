/*
 * Shows a coupon's value, minimum value and end date, with each string trimmed. The click handler
 * puts the current entity on the clicked view as its tag and then forwards the view to a plain
 * View.OnClickListener.
 */
package com.telvemex.pro.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvemex.pro.model.Entity.CouponsEntity;

public class CouponsViewHolder extends RecyclerView.ViewHolder {

    /**
     * The constructor does not assign these public fields, so whoever creates the holder must set
     * them before showData runs.
     */
    public TextView mTvValue;
    public TextView mTvMinValue;
    public TextView mTvEndDate;
    private CouponsEntity entity;

    public CouponsViewHolder(View itemView, final View.OnClickListener lisntener) {
        super(itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set on every click, so the listener can read the entity bound right
                // now with v.getTag().
                v.setTag(entity);
                if (lisntener != null) {
                    lisntener.onClick(v);
                }
            }
        });
    }

    public void showData(CouponsEntity entity, int width) {
        this.entity = entity;
        // trim is called on each getter's result, so value, min value and end date must all be
        // non-null.
        mTvValue.setText(entity.getValue().trim());
        mTvMinValue.setText(entity.getMin_value().trim());
        mTvEndDate.setText(entity.getEnd_date().trim());
    }
}
