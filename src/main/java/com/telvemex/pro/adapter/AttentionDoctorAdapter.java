/*
 * Shows a swipeable list of doctors, each row with name, position, department, hospital, good-at
 * text and avatar. setData replaces the whole list, generateView builds a new row once and
 * fillValues fills it on every bind. A tap on a row hands its DoctorItem to the item click
 * listener, and a tap on the revealed ll_menu hands the item and its index to the delete listener
 * and then closes the swipe. Both listeners are read at tap time, so they must be set before the
 * first tap.
 */
package com.telvemex.pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.telvemex.pro.R;
import com.telvemex.pro.common.utils.BitmapsUtils;
import com.telvemex.pro.interfacer.deleteItemListener;
import com.telvemex.pro.interfacer.onItemClickListener;
import com.telvemex.pro.model.Entity.DoctorItem;
import com.telvemex.pro.ui.chatting.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AttentionDoctorAdapter extends BaseSwipeAdapter {

    private Context mContext;

    private onItemClickListener mItemClickListener;

    /**
     * The adapter's own list; setData copies the elements in, so later changes to the caller's
     * list show only after setData runs again.
     */
    private List<DoctorItem> mList = new ArrayList<>();

    private deleteItemListener<DoctorItem> deleteListener;

    /**
     * Index of the row last swiped open or whose menu was tapped; all rows share this one field,
     * so it keeps only the latest.
     */
    private int mPosition;

    public AttentionDoctorAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setDeleteListener(deleteItemListener<DoctorItem> deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setmItemClickListener(onItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setData(List<DoctorItem> doctorList) {
        // Clearing first makes setData a replace, not an append: 3 old doctors and 2 new ones
        // leave 2 rows.
        if (mList.size() > 0) {
            mList.clear();
        }
        // A null doctorList throws here, after the old rows have already been cleared.
        mList.addAll(doctorList);
        notifyDataSetChanged();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same id, the SwipeLayout inside attention_doctor_item that the swipe
        // library opens and closes.
        return R.id.swipe;
    }

    @Override
    public View generateView(final int position, ViewGroup parent) {
        // Row views are created by generateView and filled by fillValues, which tags the view with
        // the position it shows now; the listeners read that tag, as a reused row moves.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.attention_doctor_item, parent, false);
        final SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(getSwipeLayoutResourceId(position));
        swipeLayout.addSwipeListener(new SimpleSwipeListener() {

            @Override
            public void onOpen(SwipeLayout layout) {
                // Records which row opened, using the tag fillValues put on this view.
                mPosition = (Integer) view.getTag();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty click listener throws here.
                DoctorItem entity = mList.get((Integer) view.getTag());
                mItemClickListener.click(entity);
            }
        });
        swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
            @Override
            public void onDoubleClick(SwipeLayout layout, boolean surface) {
            }
        });

        view.findViewById(R.id.ll_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mPosition = (Integer) view.getTag();

                DoctorItem entity = mList.get(mPosition);

                // The adapter does not remove the item itself; mList changes only through setData,
                // so the row stays until the listener supplies a new list.
                deleteListener.ondeleteItem(entity, mPosition);

                // Closing returns this row to its surface once the menu has been used.
                swipeLayout.close();
            }
        });
        return view;
    }

    @Override
    public void fillValues(final int position, View convertView) {

        // Position must be inside mList; the tag set next is what all three listeners use to find
        // their item.
        DoctorItem doctorItem = mList.get(position);
        convertView.setTag(position);

        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_name);
        tvTitle.setText(doctorItem.getName());

        TextView tvPos = (TextView) convertView.findViewById(R.id.tv_pos);
        tvPos.setText(doctorItem.getPosition());

        TextView tvKind = (TextView) convertView.findViewById(R.id.tv_kind);
        tvKind.setText(doctorItem.getDepartment());

        TextView tvHospital = (TextView) convertView.findViewById(R.id.tv_hospital);
        tvHospital.setText(doctorItem.getHospital());

        TextView tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
        tvDesc.setText(doctorItem.getGoodat());

        CircleImageView imageView = (CircleImageView) convertView.findViewById(R.id.iv_head);

        // The avatar value goes to the shared BitmapsUtils instance, which shows it in the round
        // image view.
        BitmapsUtils.getInstance().display(imageView,doctorItem.getAvator());
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public DoctorItem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever setData changes the list.
        return position;
    }

    /**
     * Holder over a row's views that tags the row with itself; showData fills only the name,
     * good-at text and avatar.
     */
    class ViewHolder {
        public DoctorItem mEntity;
        public SwipeLayout swipeLayout;
        ImageView iv_icon;
        TextView tvName, tvKind, tvDesc,tvPos,tvHospital;
        CircleImageView imageView;

        public ViewHolder(View view, final onItemClickListener lisntener) {
            swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe);
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvDesc = (TextView) view.findViewById(R.id.tv_desc);
            tvKind = (TextView) view.findViewById(R.id.tv_kind);
            imageView= (CircleImageView) view.findViewById(R.id.iv_head);
            view.setTag(this);
        }

        public void showData(DoctorItem doctor) {
            mEntity = doctor;
            tvName.setText(doctor.getName());
            tvDesc.setText(doctor.getGoodat());
            BitmapsUtils.getInstance().display(imageView,doctor.getAvator());
        }
    }


}
