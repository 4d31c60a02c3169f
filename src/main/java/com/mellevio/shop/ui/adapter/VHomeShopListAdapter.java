/*
 * Draws one row per product region in a vlayout linear section. Each row shows an optional header
 * image, a padded title and a grid of that region's goods. The caller's list drives everything:
 * getItemCount reports its size, and each bind reads the entry at the bound position and attaches
 * a new GvShopHomeBottomAdapter built from its goods list.
 */
package com.mellevio.shop.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.mellevio.shop.R;
import com.mellevio.shop.server.bean.ShopHomePageBean;
import com.mellevio.shop.utils.img.GlideUtils;

import java.util.List;

/**
 * RecycleView 中商品分区列表的适配器
 */

public class VHomeShopListAdapter extends DelegateAdapter.Adapter<VHomeShopListAdapter.VHomeShopListHolder> {
    private Context mContext;
    /**
     * LinearLayoutHelper stacks the rows vertically, one per region entry.
     */
    private LinearLayoutHelper helper = new LinearLayoutHelper();
    private List<ShopHomePageBean.DataBean.MoveRegionsBean> dataList;

    public VHomeShopListAdapter(Context context, List<ShopHomePageBean.DataBean.MoveRegionsBean> dataList) {
        mContext = context;
        this.dataList = dataList;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return helper;
    }

    @NonNull
    @Override
    public VHomeShopListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //创建视图构造器，实例化ViewHolder
        View vHomeShopListview = LayoutInflater.from(mContext).inflate(R.layout.item_shop_bottom_gv, parent, false);
        return new VHomeShopListHolder(vHomeShopListview);
    }

    @Override
    public void onBindViewHolder(@NonNull VHomeShopListHolder holder, int position) {
        //绑定数据的方法体
        if(dataList.get(position).getReg_url() != null)
        {
            // Visibility is set on both branches, so a rebound holder never keeps the image state
            // from an earlier bind.
            holder.mIvPic.setVisibility(View.VISIBLE);
            GlideUtils.loadImageGlide(mContext, dataList.get(position).getReg_url(), R.drawable.coupons_no_iv_title_bg, holder.mIvPic);
        }else
        {
            holder.mIvPic.setVisibility(View.GONE);
        }
        // Two spaces pad each side of the getDesc_zh text; for example "Fresh" is shown as "
        // Fresh  ".
        holder.mTvTitle.setText( "  " + dataList.get(position).getDesc_zh() + "  ");

        // A new grid adapter is created on every bind rather than updated, so the grid always
        // shows the goods of the current position.
        holder.mGridView.setAdapter(new GvShopHomeBottomAdapter(mContext,dataList.get(position).getGoods_list()));
    }

    @Override
    public int getItemCount() {
        // There is no null guard here, so the list must be set before the section is counted.
        return dataList.size();
    }

    class VHomeShopListHolder extends RecyclerView.ViewHolder {
        private final GridView mGridView;
        private final TextView mTvTitle;
        private final ImageView mIvPic;

        public VHomeShopListHolder(View view) {
            super(view);
            mGridView = (GridView) view.findViewById(R.id.gridview);
            mTvTitle = (TextView) view.findViewById(R.id.tv_title);
            mIvPic = (ImageView) view.findViewById(R.id.iv_pic);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they stay stable only while the region order does not change.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type, and RecyclerView pools holders by type, so one
        // region's row is not handed to another position.
        return position;
    }
}
