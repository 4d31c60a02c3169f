/*
 * Wraps one inflated list row, caches its child views by id, and offers chained setters for text,
 * visibility and images. get inflates a new holder when no convertView is given and stores the
 * holder in the row's tag. Otherwise it reads the holder back from the tag, so any reused view
 * must have been created here. The URL and resource image setters load through Glide only while
 * the context, which must be a BaseActivity, is not finishing.
 */
package com.mellevio.shop.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellevio.shop.R;
import com.mellevio.shop.ui.base.BaseActivity;
import com.mellevio.shop.utils.img.CropCircleTransformation;

public class ViewHolder {
    /**
     * Maps a view id to its found child, so each id is looked up in the hierarchy once per row.
     */
    private final SparseArray<View> mViews;
    /**
     * Set only in the constructor; a holder reused through get keeps the position it was created
     * with.
     */
    private int mPosition;
    private View mConvertView;
    private Context mContext;

    /**
     * One circle-crop transformation per holder, shared by all the circle image setters.
     */
    private CropCircleTransformation mCropCircleTransformation;

    private ViewHolder(Context context, ViewGroup parent, int layoutId,
                       int position) {
        this.mContext = context;
        this.mPosition = position;
        this.mViews = new SparseArray<View>();
        // attachToRoot is false, so the layout gets the parent's layout params while the list
        // itself attaches the row.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent,
                false);
        // setTag
        mConvertView.setTag(this);

        mCropCircleTransformation = new CropCircleTransformation(mContext);
    }

    /**
     * 拿到一个ViewHolder对象
     *
     * @param context
     * @param convertView
     * @param parent
     * @param layoutId
     * @param position
     * @return
     */
    public static ViewHolder get(Context context, View convertView,
                                 ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // Assumes the plain tag of a reused view is this holder; any other tag value throws
        // ClassCastException.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 通过控件的Id获取对于的控件，如果没有则加入views
     *
     * @param viewId
     * @return
     */
    public <T extends View> T getView(int viewId) {
        // The first call for an id walks the view tree and later calls hit the cache. The
        // unchecked cast means a wrong view type fails at the caller's assignment.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * 为TextView设置字符串
     *
     * @param viewId
     * @param text
     * @return
     */
    public ViewHolder setText(int viewId, String text) {
        // The view for viewId must be a TextView, or the assignment throws ClassCastException.
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public ViewHolder setText(int viewId, Spannable spannable) {
        TextView view = getView(viewId);
        view.setText(spannable);
        // Link movement is needed so that clickable spans in the text respond to taps.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    public ViewHolder setVisibility(int viewId, int num) {
        View view = getView(viewId);
        view.setVisibility(num);
        return this;
    }

    /**
     * 为TextView设置字符串
     *
     * @param viewId
     * @param stringId
     * @return
     */
    public ViewHolder setText(int viewId, int stringId) {
        TextView view = getView(viewId);
        // Resolves the string resource through the stored context before setting it.
        String string = mContext.getString(stringId);
        view.setText(string);
        return this;
    }

    /**
     * 为ImageView设置图片
     *
     * @param viewId
     * @param drawableId
     * @return
     */
    public ViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);

        return this;
    }

    /**
     * 为ImageView设置图片
     *
     * @param viewId
     * @param bm
     * @return
     */
    public ViewHolder setImageBitmap(int viewId, Bitmap bm) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bm);
        return this;
    }

    /**
     * 为ImageView设置图片
     *
     * @param viewId
     * @param Url
     * @return
     */
    public ViewHolder setImageBitmap(int viewId, int defDrawable, String Url) {
        // The placeholder shows until Glide finishes the load; nothing is loaded once the activity
        // is finishing.
        ImageView view = getView(viewId);
        if (!((BaseActivity) mContext).isFinishing()) {
            Glide.with(mContext)
                    .load(Url)
                    .placeholder(defDrawable)
                    .into(view);
        }
        return this;
    }

    /**
     * Loads the URL as a bitmap with the shared default image as placeholder.
     */
    public ViewHolder setImageBitmap(int viewId, String Url) {
        ImageView view = getView(viewId);
        if (!((BaseActivity) mContext).isFinishing()) {
            Glide.with(mContext)
                    .load(Url)
                    .asBitmap()
                    .placeholder(R.drawable.kh_img_default)
                    .into(view);
        }
        return this;
    }

    /**
     * 为ImageView设置图片(圆形)
     *
     * @param viewId
     * @param Url
     * @return
     */
    public ViewHolder setImageBitmapCircle(int viewId, int defDrawable, String Url) {
        // Crops the loaded image to a circle through the holder's shared transformation.
        ImageView view = getView(viewId);
        if (!((BaseActivity) mContext).isFinishing()) {
            Glide.with(mContext)
                    .load(Url)
                    .placeholder(defDrawable)
                    .bitmapTransform(mCropCircleTransformation)
                    .into(view);
        }
        return this;

    }

    public ViewHolder setImageBitmapCircle(int viewId, String Url) {
        ImageView view = getView(viewId);
        if (!((BaseActivity) mContext).isFinishing()) {
            Glide.with(mContext)
                    .load(Url)
                    .placeholder(R.drawable.ic_launcher)
                    .bitmapTransform(mCropCircleTransformation)
                    .into(view);
        }
        return this;
    }

    /**
     * Loads a drawable resource id through Glide so it gets the same circle crop as URL images.
     */
    public ViewHolder setImageBitmapCircle(int viewId, int defDrawable, int Url) {
        ImageView view = getView(viewId);
        if (!((BaseActivity) mContext).isFinishing()) {
            Glide.with(mContext)
                    .load(Url)
                    .placeholder(defDrawable)
                    .bitmapTransform(mCropCircleTransformation)
                    .into(view);
        }
        return this;
    }

    /**
     * 为view设置背景
     *
     * @param viewId
     * @param backgroundId
     * @return
     */
    public ViewHolder setBackgroundResource(int viewId, int backgroundId) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundId);
        return this;
    }

    /**
     * Returns the position from when the holder was created, not the row's current position.
     */
    public int getPosition() {
        return mPosition;
    }

}
