/*
 * Draws a vlayout linear section with one row per fixed region, each row a grid filled from that
 * region's goods list. The constructor keeps the caller's list. getItemCount reports the list's
 * size, or 0 when it is null. Each bind attaches a new GvShopSixZoneAdapter for the region at the
 * bound position.
 */
package com.mellevio.shop.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.mellevio.shop.R;
import com.mellevio.shop.server.bean.ShopHomePageBean;

import java.util.List;

/**
 * RecycleView 中固定分区的适配器
 */

public class VHomeShopSixZoneAdapter extends DelegateAdapter.Adapter<VHomeShopSixZoneAdapter.VHomeShopSixZoneHolder> {
    private Context mContext;
    /**
     * LinearLayoutHelper stacks one row per region entry.
     */
    private LinearLayoutHelper helper = new LinearLayoutHelper();
    private final List<ShopHomePageBean.DataBean.StayRegionsBean> mList;

    public VHomeShopSixZoneAdapter(Context context, List<ShopHomePageBean.DataBean.StayRegionsBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return helper;
    }

    @NonNull
    @Override
    public VHomeShopSixZoneHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //创建视图构造器，实例化ViewHolder
        View vHomeShopListview = LayoutInflater.from(mContext).inflate(R.layout.item_shop_six_zone_gv, parent, false);
        return new VHomeShopSixZoneHolder(vHomeShopListview);
    }

    /**
     * A fresh grid adapter is built on every bind, so the grid shows only the goods of the mList
     * entry at this position.
     */
    @Override
    public void onBindViewHolder(@NonNull VHomeShopSixZoneHolder holder, int position) {
        //绑定数据的方法体
        holder.mGridView.setAdapter(new GvShopSixZoneAdapter(mContext,mList.get(position).getGoods_list()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as an empty section, so nothing is bound and mList is never indexed.
        return mList != null ? mList.size() : 0;
    }

    class VHomeShopSixZoneHolder extends RecyclerView.ViewHolder {
        private GridView mGridView;

        public VHomeShopSixZoneHolder(View view) {
            super(view);
            mGridView = (GridView) view.findViewById(R.id.gridview);
        }
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, which stays stable only while the region order is unchanged.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A distinct view type per position keeps the type-keyed recycled pool from reusing
        // holders across regions.
        return position;
    }
}
