/*
 * Binds an EvaluationItem to a row that shows the name with a fixed suffix and a shortened date
 * with a fixed suffix. Clicks on the whole item view pass the item stored by the latest showData
 * to the project's onItemClickListener.
 */
package com.telvemex.pro.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvemex.pro.R;
import com.telvemex.pro.interfacer.onItemClickListener;
import com.telvemex.pro.model.Entity.EvaluationItem;

public class EvaluationViewHolder extends RecyclerView.ViewHolder {
    private TextView tvTitle;
    private TextView tvDate;
    private EvaluationItem entity;

    public EvaluationViewHolder(View itemView, final onItemClickListener lisntener) {
        super(itemView);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_name);
        tvDate = (TextView) itemView.findViewById(R.id.tv_date);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lisntener != null) {
                    // The entity is read when the click happens, so the listener gets the row's
                    // current item, or null before the first bind.
                    lisntener.click(entity);
                }
            }
        });
    }


    public void showData(EvaluationItem entity) {
        this.entity = entity;
        tvTitle.setText(entity.name + " 推荐");
        int len = entity.date.length();
        String time = entity.date;
        // Only the first 10 characters of the date are kept. A 19-character value becomes its
        // first 10 characters, and a value of 10 characters or fewer is used whole. date must be
        // non-null, because length() is called on it.
        if (len > 10) {
            time = entity.date.substring(0, 10);
        }
        // The suffix is added after any cut, so it is never trimmed off.
        time = time + " 填写";
        tvDate.setText(time);
    }
}
