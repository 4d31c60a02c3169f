/*
 * Adapts detail-page image URLs into zoomable ViewPager pages. After notifyAdapter is called, it
 * can also append one extra page showing a caller-supplied view. A tap on any image flips a
 * visibility flag shared by all pages and reports the new value to the PhotoOnClick listener.
 */
package com.mellevio.shop.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.mellevio.shop.ui.base.BaseActivity;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 详情页vp的适配器
 */

public class ImagePageAdapter extends PagerAdapter {
    private final Context context;
    private final List<String> imgsrc;
    /**
     * The single view shown on the appended last page; it is added to the container each time that
     * page is created.
     */
    private final View inflate;
    /**
     * Shared by every page, so with three images, tapping any two pages in a row gives true and
     * then false.
     */
    private boolean isVisibility;
    private PhotoOnClick photoOnClick;
    /**
     * Once set by notifyAdapter it is never cleared. With three URLs, getCount becomes 4, and
     * position 3 shows the inflate view.
     */
    private boolean isnoAdvertising;

    public ImagePageAdapter(Context context, List<String> imgsrc, View inflate) {
        this.context = context;
        this.imgsrc = imgsrc;
        this.inflate = inflate;
    }

    @Override
    public int getCount() {
        if (isnoAdvertising) {
            // A null or empty URL list still yields 0 pages even with the flag set, so the extra
            // page never appears alone.
            return imgsrc != null && imgsrc.size() != 0 ? imgsrc.size() + 1 : 0;
        }
        return imgsrc != null && imgsrc.size() != 0 ? imgsrc.size() : 0;
    }

    /*追加末尾的额外页面*/
    public void notifyAdapter() {
        isnoAdvertising = true;
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Only the appended page has position equal to imgsrc.size(), and that position exists
        // only after notifyAdapter.
        if (position != imgsrc.size()) {
            String imgUrl = imgsrc.get(position);
            PhotoView img = new PhotoView(container.getContext());
            // context must be a BaseActivity. While it is finishing, the image is neither loaded
            // nor added, yet it is returned.
            if (!((BaseActivity) context).isFinishing()) {
                Glide.with(context).load(imgUrl).asBitmap().into(img);
                container.addView(img,
                        ViewPager.LayoutParams.MATCH_PARENT,
                        ViewPager.LayoutParams.MATCH_PARENT);
            }
            img.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    isVisibility = !isVisibility;
                    // photoOnClick is called without a null check, so getPhotoOnClick must be
                    // called before the first tap.
                    photoOnClick.setPhotoOnClick(isVisibility);
                }
            });
            return img;
        } else {
            container.addView(inflate,
                    ViewPager.LayoutParams.MATCH_PARENT,
                    ViewPager.LayoutParams.MATCH_PARENT);
            return inflate;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void getPhotoOnClick(PhotoOnClick photoOnClick) {
        this.photoOnClick = photoOnClick;
    }

    public interface PhotoOnClick {
        void setPhotoOnClick(boolean isVisibility);
    }
}
