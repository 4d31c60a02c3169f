/*
 * Banner loader that shows each slide's picture whole, scaled to fit and centred, loading the path
 * as text through Glide.
 */
package com.mellevio.shop.utils.img;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * 商品详情轮播图：整张商品图居中显示，不裁剪
 */
public class CodImageLoaderBanner extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(context).load(String.valueOf(path)).fitCenter().into(imageView);
    }
}
