/*
 * Lists medical records in a RecyclerView, each row inflated from medical_item with a description,
 * symptoms and a non-scrolling grid of its pictures. Check state is tracked by record id in map
 * rather than on the views, and getSelectForMap turns those ids back into positions in the current
 * datas. setType must be called before the first bind, because onBindViewHolder compares type and
 * would throw on null. Each row click is forwarded to the registered listener, with the bound
 * MedicalItem as the view's tag.
 */
package com.telvemex.pro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.telvemex.pro.R;
import com.telvemex.pro.common.utils.UtilWin;
import com.telvemex.pro.common.view.MyGridView;
import com.telvemex.pro.model.Entity.MedicalItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Medical record list; in non-center mode each row has a checkbox whose checked records' ids are
 * kept in map.
 */
public class MedicalAdapter extends RecyclerView.Adapter<MedicalAdapter.VedioViewHolder> implements View.OnClickListener {
    public ArrayList<MedicalItem> datas = null;
    /**
     * Keys are the checked records' ids, so a refreshed list keeps the same records checked;
     * entries exist only for checked rows.
     */
    public Map<String, Boolean> map = new HashMap<String, Boolean>();
    public static String TYPE_CENTER = "type_center";
    public static String TYPE_CHATTING = "type_chatting";
    public String type;
    public Context mContext;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private int imageWidth;

    public MedicalAdapter(Context context, ArrayList<MedicalItem> datas) {
        this.datas = datas;
        mContext = context;
        int screenWidth = UtilWin.getScreenWidth(context);
        //grid view item 宽度
        imageWidth = (screenWidth - UtilWin.dip2px(context, 2)) / 3;
    }

    public void setType(String type) {
        this.type = type;
    }


    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Empties the list in place but leaves map untouched, so ids checked before are still checked
     * if those records come back.
     */
    public void clearData() {
        datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Clicks before a listener is set are ignored.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v);
        }
    }

    public void setData(ArrayList<MedicalItem> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }


    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view);
    }

    public static class VedioViewHolder extends RecyclerView.ViewHolder {

        public TextView mTextName;
        public TextView mTextTime;
        public CheckBox checkBox;
        public MyGridView gridView;

        public VedioViewHolder(View view) {
            super(view);
            mTextName = (TextView) view.findViewById(R.id.tv_title);
            mTextTime = (TextView) view.findViewById(R.id.tv_desc);
            checkBox = (CheckBox) view.findViewById(R.id.video_checkbox);
            gridView = (MyGridView) view.findViewById(R.id.noScrollgridview);
        }
    }

    @Override
    public VedioViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.medical_item, viewGroup, false);
        VedioViewHolder vh = new VedioViewHolder(view);
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(final VedioViewHolder viewHolder, final int position) {
        MedicalItem medical = datas.get(position);
        viewHolder.itemView.setTag(medical);
        viewHolder.mTextName.setText(medical.getDescribe());
        viewHolder.mTextTime.setText(medical.getSymptoms());
        //展示图片
        GridViewAdapter gridViewAdapter = new GridViewAdapter(mContext, medical.getPicList());
        viewHolder.gridView.setAdapter(gridViewAdapter);
        if (type.equals(TYPE_CENTER)) {
            viewHolder.checkBox.setVisibility(View.GONE);
        } else {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            // A recycled row shows the checked state of the record it now holds.
            viewHolder.checkBox.setOnCheckedChangeListener(null);
            // This must come after the listener is removed. With the old listener still attached,
            // this call would run it for the record the row held before and add or remove that
            // record's id.
            viewHolder.checkBox.setChecked(map.containsKey(medical.getId()));
            // medical is captured per bind, so a toggle always updates the record this row
            // currently shows.
            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Keeps map free of unchecked entries, so its key set is exactly the
                        // checked records' ids.
                        if (!map.containsKey(medical.getId())) {
                            map.put(medical.getId(), isChecked);
                        }
                    } else {
                        if (map.containsKey(medical.getId())) {
                            map.remove(medical.getId());
                        }
                    }
                }
            });
        }


    }

    /**
     * Maps each checked item's id, as text, to its position; ids no longer in datas are left out.
     */
    public HashMap<String, Integer> getSelectForMap() {
        HashMap<String, Integer> data = new HashMap<>();
        for (int position = 0; position < datas.size(); position++) {
            // Example: with ids "a" and "c" checked and datas holding a, b, c, the result is {a=0,
            // c=2}.
            if (map.containsKey(datas.get(position).getId())) {
                data.put(String.valueOf(datas.get(position).getId()), position);
            }
        }
        return data;

    }

    @Override
    public int getItemCount() {
        // datas must be non-null here, as it must be in binding.
        return datas.size();
    }
}
