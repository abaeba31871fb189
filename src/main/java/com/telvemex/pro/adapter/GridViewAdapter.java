/*
 * Grid adapter that shows one image per URL. Each cell is an ImageView that is created once,
 * centre-cropped, with a fixed height of 90 dp converted to pixels. Cells are then reused, and the
 * picture is loaded through the shared BitmapsUtils loader.
 */
package com.telvemex.pro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telvemex.pro.common.utils.BitmapsUtils;
import com.telvemex.pro.common.utils.UtilWin;

import java.util.ArrayList;

/**
 * 病历的图片格子; 图片地址列表可以为null
 */
public class GridViewAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<String> picUrls;

    public GridViewAdapter(Context context, ArrayList<String> picUrls) {
        mContext = context;
        this.picUrls = picUrls;
    }

    @Override
    public int getCount() {
        // A null URL list counts as empty, so the grid shows no cells.
        return picUrls == null ? 0 : picUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return picUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views come from this method, so they are ImageViews that already have their
        // size and scale type; only the picture is set again.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    UtilWin.dip2px(mContext, 90)));
        }
        BitmapsUtils.getInstance().display(imageView, picUrls.get(position));
        return imageView;
    }
}
