/*
 * Pages through a list of image URLs in a ViewPager. Each page is a zoomable PhotoView loaded by
 * Glide. A single tap or a long press reports the page's URL to an optional PhotoImaveClick
 * listener, using code 0 for a tap and 1 for a long press. destroyItem removes the view that
 * instantiateItem returned.
 */
package com.mellevio.shop.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.mellevio.shop.ui.base.BaseActivity;

import java.util.List;
import java.util.Objects;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageBrowserAdapter extends PagerAdapter{
    private Activity context;
    private List<String> picUrls;
    /**
     * Optional; while it is null, taps and long presses are ignored.
     */
    private PhotoImaveClick photoImaveClick;

    public ImageBrowserAdapter(Activity context, List<String> picUrls) {
        this.context = context;
        this.picUrls = picUrls;
    }

    @Override
    public int getCount() {
        return picUrls!=null? picUrls.size():0;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public View instantiateItem(ViewGroup view, final int position) {
        PhotoView photoView = null;
        try {
            photoView = new PhotoView(view.getContext());
            // context must be a BaseActivity. When it is finishing, no image is loaded and the
            // view is not added to the pager, but it is still returned.
            if(!((BaseActivity) context).isFinishing()){
                // Only the URL ending decides the decoder: "a.gif" is loaded as an animated GIF,
                // "a.jpg" as a still bitmap.
                if (picUrls.get(position).endsWith("gif")) {
                    Glide.with(context).load(picUrls.get(position)).asGif().into(photoView);
                }else{
                    Glide.with(context).load(picUrls.get(position)).asBitmap().into(photoView);
                }
                view.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // If building the PhotoView threw, photoView is still null and requireNonNull throws
        // NullPointerException here.
        Objects.requireNonNull(photoView).setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v1) {
                if (photoImaveClick != null) {
                    photoImaveClick.setOnclick(0, picUrls.get(position));
                }
            }
        });
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (photoImaveClick != null) {
                    photoImaveClick.setOnclick(1, picUrls.get(position));
                }
                // Returning true consumes the long press, so no click handling follows it.
                return true;
            }
        });

        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setPhotoImaveClick(PhotoImaveClick photoImaveClick) {
        this.photoImaveClick = photoImaveClick;
    }

    public interface PhotoImaveClick {
        void setOnclick(int pos, String url);
    }
}
