/*
 * Banner whose pages are single ImageViews. onCreateItemView takes the BannerItem at that position
 * from the base class's data list, uses its title as the content description and loads its image
 * with Glide, centre-cropped.
 */
package com.telvemex.pro.common.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.telvemex.pro.model.Entity.BannerItem;

/**
 * 首页轮播图: 每页一张图片
 */
public class SimpleImageBanner extends BaseBanner<BannerItem, SimpleImageBanner> {

    public SimpleImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View onCreateItemView(int position) {
        BannerItem item = mDatas.get(position);
        ImageView iv = new ImageView(mContext);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setContentDescription(item.title);
        Glide.with(mContext).load(item.img_Url).centerCrop().into(iv);
        return iv;
    }
}
