/*
 * Binds a grid of picked photos followed by one add-photo cell, holding at most five photos. The
 * photo list comes from the constructor or updateAdaptet. getCount adds the trailing add cell
 * while fewer than five photos are held, and getView decodes each photo from its file path. Cell
 * size is computed once from the screen width in setItemWidth and applied to each newly inflated
 * cell. Tapping a cell's delete icon hands that cell's position to the registered delPicLintener.
 */
package com.telvemex.pro.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telvemex.pro.R;
import com.telvemex.pro.common.photoselector.model.PhotoModel;
import com.telvemex.pro.common.photoselector.util.CommonUtils;
import com.telvemex.pro.common.utils.BitmapsUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布功能
 */
public class PublishGridAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Only stored by setSelectedPosition and returned by getSelectedPosition; getView does not
     * read it.
     */
    private int selectedPosition = -1;// 选中的位置
    private AbsListView.LayoutParams itemLayoutParams;
    private LayoutInflater inflater;
    private List<String> mDataList = new ArrayList<>();
    private List<PhotoModel> selectedAll = new ArrayList<>();
    /**
     * Upper bound on held photos; once the list reaches this size, getCount stops adding the add
     * cell.
     */
    private int MAX_IMAGE_SIZE = 5;// 最大图片数
    private int itemWidth;
    /**
     * Column count used in the width formula of setItemWidth.
     */
    private int horizentalNum = 3;
    private delPicLintener mdelListener;// 删除
    private boolean shape;

    /**
     * 删除回调
     *
     */
    public interface delPicLintener {
        /**
         * Receives the adapter index of the photo whose delete icon was tapped.
         */
        void delPic(int position);
    }

    public delPicLintener getMdelListener() {
        return mdelListener;
    }

    public void setMdelListener(delPicLintener listener) {
        this.mdelListener = listener;
    }

    public boolean isShape() {
        return shape;
    }

    public void setShape(boolean Shape) {
        this.shape = Shape;
    }

    public PublishGridAdapter(Context context, ArrayList<PhotoModel> mSelectedAll, Activity mActivity) {
        mContext = context;
        selectedAll = mSelectedAll;
        int screenWidth = CommonUtils.getWidthPixels(mActivity);
        // setItemWidth reads resources through mContext, so mContext must be assigned before this
        // call.
        setItemWidth(screenWidth);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public PublishGridAdapter(Context context, List<String> dataList) {
        mContext = context;
        mDataList = dataList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void updateAdaptet(List<String> dataList) {
        this.mDataList = dataList;
        notifyDataSetChanged();
    }

    public void updateAdaptet(ArrayList<PhotoModel> dataList) {
        this.selectedAll = dataList;
        notifyDataSetChanged();
    }

    /**
     * 设置GridView子View的宽高
     */
    public void setItemWidth(int width) {
        int horizentalSpace = mContext.getResources().getDimensionPixelSize(R.dimen.sticky_item_horizontalSpacing);
        // Subtracts the gaps between columns plus eight more gaps of margin, then splits the rest
        // evenly. For example, width 1080 and spacing 10 give (1080 - 2*10 - 80) / 3 = 326 pixels
        // after integer division.
        itemWidth = (width - (horizentalNum - 1) * horizentalSpace - horizentalSpace * 8) / horizentalNum;
        itemLayoutParams = new AbsListView.LayoutParams(itemWidth, itemWidth);
    }

    public int getCount() {
        // With 2 photos there are 3 cells, the last being the add cell; at 5 photos the count
        // stays 5, so no add cell follows a full list.
        return selectedAll.size() == MAX_IMAGE_SIZE ? MAX_IMAGE_SIZE : selectedAll.size() + 1;
    }

    public Object getItem(int position) {
        // The index maps directly, as in getView; the add cell (index == size) returns null.
        return selectedAll != null && position < selectedAll.size() ? selectedAll.get(position) : null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * 设置选中的position
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }


    public class ViewHolder {
        public ImageView image;
        public ImageView delIcon;
    }

    private boolean isShowAddItem(int position) {
        int size = selectedAll == null ? 0 : selectedAll.size();
        return position == size;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_published_grid, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
            holder.delIcon = (ImageView) convertView.findViewById(R.id.img_del);
            // The listener reads the position of the latest bind from the icon's tag, so a
            // recycled view deletes the photo it now shows.
            holder.delIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called without a null check, so one must be set before any
                    // delete icon can be tapped.
                    mdelListener.delPic((Integer) v.getTag());
                }
            });
            // Only freshly inflated cells get this size, taken from itemLayoutParams built in
            // setItemWidth; recycled cells keep the size they already have.
            convertView.setLayoutParams(itemLayoutParams); // 重置子View宽高
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Refreshed on every bind, including recycled views, so the click listener always sees the
        // current position.
        holder.delIcon.setTag(position);

        // The index equal to the list size is the add cell, and every lower index is a photo.
        if (position == selectedAll.size()) {
            holder.image.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.add_photo));
            holder.delIcon.setVisibility(View.GONE);
            // 第6个位置时隐藏添加按钮
            if (position == MAX_IMAGE_SIZE) {
                holder.image.setVisibility(View.GONE);
            }
        } else {
            // A recycled add cell arrives with the icon hidden, so the icon is shown again for
            // photo cells.
            holder.delIcon.setVisibility(View.VISIBLE);
            try {
                // The bitmap is decoded from the file on every bind. If an IOException occurs, the
                // cell is left empty rather than showing an earlier photo.
                holder.image.setImageBitmap(BitmapsUtils.revitionImageSize(selectedAll.get(position).getOriginalPath()));
            } catch (IOException e) {
                e.printStackTrace();
                holder.image.setImageBitmap(null);

            }
        }
        return convertView;
    }
}
