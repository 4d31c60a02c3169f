/*
 * Provides a reusable title bar. It inflates one layout, binds its views to fields, and exposes
 * setters for the title text, the left and right text and icons, their visibility and colors. The
 * root view is inflated once and kept, so later onCreateView calls rebind the same views. Every
 * setter reads a field bound in onCreateView, so each one must be called after that point. The
 * fragment itself is registered as the click listener for six of the views.
 */
package com.mellevio.shop.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellevio.shop.R;
import com.mellevio.shop.ui.base.BaseFragment;

public class TitleFragment extends BaseFragment {

    /**
     * Kept across onCreateView calls so the inflated hierarchy, and anything set on it, survives
     * view recreation.
     */
    private View mRootView;
    private TextView title_center, title_left, title_change,tv_right;
    private ImageView title_right, title_refresh,mRedPoint;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.comm_title_fragment, container, false);
        }
        title_center = (TextView) mRootView.findViewById(R.id.title_center);
        title_right = (ImageView) mRootView.findViewById(R.id.title_right);
        tv_right = (TextView) mRootView.findViewById(R.id.tv_right);
        mRedPoint = (ImageView)mRootView.findViewById(R.id.iv_red_point);

        title_left = (TextView) mRootView.findViewById(R.id.title_left);
        title_refresh = (ImageView) mRootView.findViewById(R.id.title_refresh);
        title_change = (TextView) mRootView.findViewById(R.id.title_change);

        // All six views share this fragment as their listener, so a single click handler has to
        // tell them apart by view id.
        title_left.setOnClickListener(this);
        title_refresh.setOnClickListener(this);
        title_change.setOnClickListener(this);
        title_right.setOnClickListener(this);

        title_center.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        return mRootView;
    }

    /**
     * 设置右文字颜色
     *
     * @param color
     */
    public void setRightTextColor(int color) {
        tv_right.setTextColor(color);
    }

    /**
     * 设置标题文字
     */
    public void setTitle(String title) {
        title_center.setText(title);
    }

    public String getTitleStr() {
        // Returns an empty string instead of failing when called before onCreateView has bound
        // title_center.
        if (title_center != null) {
            return title_center.getText().toString();
        } else {
            return "";
        }
    }

    /**
     * 获取标题文字
     */
    public String getTitle() {
        return title_center.getText().toString();
    }

    public void setCenterImg(int res) {
        Drawable drawable = getResources().getDrawable(res);
        // setCompoundDrawables needs explicit bounds. A top of 5 shifts the icon down and cuts its
        // drawn height by 5, so a 40x40 drawable gets bounds (0,5)-(40,40) and is 35 tall.
        drawable.setBounds(0, 5, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        title_center.setCompoundDrawables(null, null, drawable, null);
    }

    public void setLeftImg(int res) {
        Drawable drawable = getResources().getDrawable(res);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        title_left.setCompoundDrawables(drawable, null, null, null);
    }

    public void setLeftText(String leftText) {
        title_left.setText(leftText);
    }

    public void setRefreshImg(int res) {
        // Visibility is forced on before the content is set, so one call both reveals a hidden
        // icon and fills it. setChangeText, setRightImage and setRightText follow the same
        // pattern.
        title_refresh.setVisibility(View.VISIBLE);
        title_refresh.setImageResource(res);
    }

    public void setChangeText(String text) {
        title_change.setVisibility(View.VISIBLE);
        title_change.setText(text);
    }

    public void setLeftGone() {
        title_left.setVisibility(View.GONE);
    }

    /**
     * 返回按钮
     */
    public void setLeftImageInVisable(){
        // Same effect as setLeftGone: the whole left view is hidden, text and icon together.
        title_left.setVisibility(View.GONE);
    }
    public void setLeftImageVisibility(int visibility) {
        title_left.setVisibility(visibility);
    }

    public void setRightImage(int res) {
        title_right.setVisibility(View.VISIBLE);
        title_right.setImageResource(res);
    }

    public void setRightImgGone() {
        title_right.setVisibility(View.GONE);
    }

    /**
     * 右按钮图标显示状态
     */
    public void setRightbuttonVisiable(int visibility){
        title_right.setVisibility(visibility);
    }
    public void setrightTitleImage(int resId) {
        // Delegates to setRightbuttonVisiable, so showing the icon and setting its image happen in
        // one call.
        setRightbuttonVisiable(View.VISIBLE);
        title_right.setImageResource(resId);
    }

    public void setTitleWhitStyle() {
        // getView() is null until onCreateView has returned, so this must run after the view
        // exists. It whitens the root background, swaps the left icon for reservation_back at its
        // intrinsic size, and darkens the title text.
        getView().setBackgroundColor(Color.WHITE);
        title_left.setCompoundDrawablesWithIntrinsicBounds(
                getResources().getDrawable(R.drawable.reservation_back), null, null, null);
        title_center.setTextColor(getResources().getColor(R.color.tvBlack));
    }

    /**
     * 设置右文字
     */
    public void setRightText(String right) {
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(right);
    }

    /**
     * 设置右文字可点击
     */
    public void setRightTitleEnable(boolean enable) {
        tv_right.setEnabled(enable);
    }

    /**
     * 右文字显示状态
     */
    public void setRightTvVisible(int visibility) {
        tv_right.setVisibility(visibility);
    }


    /**
     *  展示标题右边文字和图片
     * @param right 右边名称
     * @param resId 右边图片.
     */
    public void setrightTitle(String right, int resId) {
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(right);
        // getResources() needs the fragment to be attached. When it is not added, the text still
        // updates but the icon is skipped.
        if(isAdded()){
            Drawable drawable = getResources().getDrawable(resId);
            // A left bound of 5 shifts the icon right and narrows it by 5 pixels; a 30-wide
            // drawable spans 5 to 30.
            drawable.setBounds(5, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            tv_right.setCompoundDrawables(null, null, drawable, null);
        }

    }

    /**
     * 设置右边红点
     */
    public void setRightRedPointVisibility(int visibility) {
        mRedPoint.setVisibility(visibility);
    }
}
