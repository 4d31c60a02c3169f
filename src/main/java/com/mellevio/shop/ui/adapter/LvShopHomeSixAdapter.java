/*
 * Lists the fixed home-page regions, one row per region. Each row holds a GridView filled with
 * that region's goods list through GvShopSixZoneAdapter.
 */
package com.mellevio.shop.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.mellevio.shop.R;
import com.mellevio.shop.server.bean.ShopHomePageBean;

import java.util.List;

/**
 * 首页六格区域: one grid of goods per fixed region.
 */
public class LvShopHomeSixAdapter extends BaseAdapter {
    private Context mContext;
    private List<ShopHomePageBean.DataBean.StayRegionsBean> dataList;

    public LvShopHomeSixAdapter(Context mContext, List<ShopHomePageBean.DataBean.StayRegionsBean> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_shop_six_zone_gv, null);
        }
        GridView mGridView = convertView.findViewById(R.id.gridview);
        // A new inner adapter is built on every bind, even for a recycled row, so the grid shows
        // the goods of the region at this position and not those of the row's previous region.
        mGridView.setAdapter(new GvShopSixZoneAdapter(mContext, dataList.get(position).getGoods_list()));
        return convertView;
    }
}
