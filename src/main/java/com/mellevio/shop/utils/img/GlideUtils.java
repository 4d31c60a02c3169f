package com.mellevio.shop.utils.img;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Glide 图片加载. Nothing is loaded for an activity that is finishing or gone, which Glide refuses.
 */
public class GlideUtils {

    public static void loadImageGlide(Context context, String url, ImageView imageView) {
        if (isGone(context)) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * The placeholder shows while loading and stays when the load fails.
     */
    public static void loadImageGlide(Context context, String url, int placeholder, ImageView imageView) {
        if (isGone(context)) {
            return;
        }
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).dontAnimate().into(imageView);
    }

    public static void loadImageGlide(Context context, Uri uri, int placeholder, ImageView imageView) {
        if (isGone(context)) {
            return;
        }
        Glide.with(context).load(uri).placeholder(placeholder).error(placeholder).dontAnimate().into(imageView);
    }

    private static boolean isGone(Context context) {
        return context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }
}
