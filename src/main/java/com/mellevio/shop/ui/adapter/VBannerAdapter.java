/*
 * Shows the banner carousel as a single row of a vlayout DelegateAdapter. The constructor keeps
 * the caller's banner list. onBindViewHolder copies each entry's icon URL into the Banner widget
 * and installs a click handler that looks up the tapped entry in that same list by index. Because
 * getItemCount is fixed at 1, the whole list is drawn in one row, however many banners it holds.
 */
package com.mellevio.shop.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.mellevio.shop.R;
import com.mellevio.shop.server.bean.ShopHomePageBean;
import com.mellevio.shop.ui.activity.FoundWebViewActivity;
import com.mellevio.shop.ui.activity.shop.ShopSpecialAreaActivity;
import com.mellevio.shop.utils.img.ImageLoaderBanner;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * RecycleView 中轮播图的适配器
 */

public class VBannerAdapter extends DelegateAdapter.Adapter<VBannerAdapter.BannerViewHolder> {
    private Context mContext;
    /**
     * SingleLayoutHelper lays out exactly one item, which matches the count of 1 returned by
     * getItemCount.
     */
    private SingleLayoutHelper helper = new SingleLayoutHelper();
    /**
     * Only the reference is stored, so the click handler indexes the caller's current list and
     * must still line up with the images handed to the Banner.
     */
    private final List<ShopHomePageBean.DataBean.BannerBean> mBannerList;

    public VBannerAdapter(Context context, List<ShopHomePageBean.DataBean.BannerBean> bannerList) {
        mContext = context;
        mBannerList = bannerList;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return helper;
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //创建视图构造器，实例化ViewHolder
        View vBannerview = LayoutInflater.from(mContext).inflate(R.layout.tb_home_item_v_banner, parent, false);
        return new BannerViewHolder(vBannerview);
    }

    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
        //绑定数据的方法体
        List<String> imgUrls = new ArrayList<>();
        // URLs are collected in list order, so carousel index i matches mBannerList index i; an
        // empty list gives the Banner no images.
        for (int i = 0; i < mBannerList.size(); i++) {
            imgUrls.add(mBannerList.get(i).getIcon());
        }
        holder.mBanner.setImageLoader(new ImageLoaderBanner());
        holder.mBanner.setImages(imgUrls).start();
        // The handler's position argument indexes mBannerList directly, which depends on the
        // one-to-one URL order built above.
        holder.mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // 类型为"1"时进入专区，否则打开网页
                if (mBannerList.get(position).getType().equals("1")) {
                    ShopSpecialAreaActivity.goSpecialActivity(mContext, mBannerList.get(position).getTarget(), mBannerList.get(position).getTitle(), "0");
                } else
                {
                    FoundWebViewActivity.goFoundWebView(mContext, mBannerList.get(position).getTarget(), "");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        private Banner        mBanner;

        public BannerViewHolder(View view) {
            super(view);
            mBanner = (Banner) view.findViewById(R.id.banner);
        }
    }
}
