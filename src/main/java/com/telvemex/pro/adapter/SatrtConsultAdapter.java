/*
 * Backs a ListView of consultation messages in which each ConversationEntity picks one of three
 * row layouts by its item type: 0 for a start row, 1 for a middle row and 2 for an end row. On
 * first use getView inflates the layout and tags it with a holder. On reuse it reads the tag back,
 * then binds the entity in both cases. The adapter also listens for message changes and redraws
 * the whole list when notified.
 */
package com.telvemex.pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telvemex.pro.R;
import com.telvemex.pro.model.Entity.ConversationEntity;
import com.telvemex.pro.storage.OnMessageChange;
import com.telvemex.pro.viewholder.ConsultEndViewHolder;
import com.telvemex.pro.viewholder.ConsutlStartViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SatrtConsultAdapter extends BaseAdapter implements OnMessageChange {

    /**
     * ListView keeps a separate recycle pool per type and expects every getItemViewType result to
     * lie between 0 and this count minus one.
     */
    public static final int ITEM_TYPE_MAX_COUNT = 3;
    private List<ConversationEntity> list;
    private View.OnClickListener onClickListener;
    private Context mContext;
    private boolean mClick = false;
    private View.OnClickListener clickListener;
    /**
     * Handed to start and end row holders when they are created, so it must be set before the list
     * first builds those rows.
     */
    private OnItemClickListener mItemClickListener;

    public SatrtConsultAdapter(Context context, ArrayList<ConversationEntity> list, View.OnClickListener onClickListener) {
        this.list = list;
        this.onClickListener = onClickListener;
        mContext = context;
    }

    public OnItemClickListener getmItemClickListener() {
        return mItemClickListener;
    }

    public void setmItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setData(List<ConversationEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // Each entity's item_type must be 0, 1 or 2, because getView has no branch for any other
        // value.
        return list.get(position).getItem_type();
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_TYPE_MAX_COUNT;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ConversationEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an entity when setData reorders or
        // replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConsutlStartViewHolder viewHolder = null;
        ConsultEndViewHolder consultEndViewHolder = null;
        MidViewHolder midViewHolder = null;
        int type = getItemViewType(position);
        // ListView only passes back a convertView from the same type's pool, so the tag read in
        // the else branch matches the holder class for that type.
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.consult_start_item, parent, false);
                    viewHolder = new ConsutlStartViewHolder(convertView, mItemClickListener, mContext);
                    convertView.setTag(viewHolder);
                    break;
                case 1:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.consult_mid_item, parent, false);
                    // The middle row has nothing to bind; its holder only fills the tag.
                    midViewHolder = new MidViewHolder();
                    convertView.setTag(midViewHolder);
                    break;
                case 2:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.consult_end_item, parent, false);
                    consultEndViewHolder = new ConsultEndViewHolder(convertView, mItemClickListener);
                    convertView.setTag(consultEndViewHolder);

                    break;

            }
        } else {
            switch (type) {
                case 0:
                    viewHolder = (ConsutlStartViewHolder) convertView.getTag();
                    break;
                case 1:
                    midViewHolder = (MidViewHolder) convertView.getTag();
                    break;
                case 2:
                    consultEndViewHolder = (ConsultEndViewHolder) convertView.getTag();
                    break;
            }
        }
        // Binding runs for new and reused rows alike, so a reused row shows the entity at its new
        // position.
        switch (type) {
            case 0:
                viewHolder.showData(list.get(position));
                break;
            case 1:
                midViewHolder.showData(list.get(position));
                break;
            case 2:
                consultEndViewHolder.showData(list.get(position));
                break;

        }
        return convertView;
    }

    static class MidViewHolder {
        public void showData(ConversationEntity entity) {
        }
    }

    /**
     * Receives a session id but refreshes the whole list, whichever session changed.
     */
    @Override
    public void onChanged(String sessionId) {
        //更新页面的地方
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(ConversationEntity entity);
    }

    public interface OnAdapterCallBackListener {
        void OnListAdapterCallBack();
    }

}
