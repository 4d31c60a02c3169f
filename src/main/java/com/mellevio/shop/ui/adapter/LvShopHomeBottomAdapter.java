/*
 * Shows the shop home page's bottom regions as list rows. Each row has an optional banner image, a
 * padded title and a nested grid of that region's goods built by GvShopHomeBottomAdapter. getView
 * reuses rows through a ViewHolder stored as the view tag. Tapping the banner opens
 * ShopSpecialAreaActivity with the region's id and title and "0" as the last argument. The list is
 * kept by reference, so edits to it appear after the owner notifies the adapter.
 */
package com.mellevio.shop.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellevio.shop.R;
import com.mellevio.shop.server.bean.ShopHomePageBean;
import com.mellevio.shop.ui.activity.shop.ShopSpecialAreaActivity;
import com.mellevio.shop.ui.widget.CheckDoubleClickListener;
import com.mellevio.shop.ui.widget.OnCheckDoubleClick;
import com.mellevio.shop.utils.img.GlideUtils;

import java.util.List;

public class LvShopHomeBottomAdapter extends BaseAdapter {
    private Context mContext;
    private List<ShopHomePageBean.DataBean.MoveRegionsBean> dataList;

    public LvShopHomeBottomAdapter(Context mContext, List<ShopHomePageBean.DataBean.MoveRegionsBean> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // The row count follows the list size, so a null list makes this throw a
        // NullPointerException.
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself as an Integer, not the region bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated and its child views are looked up only on first use; a recycled row
        // takes its holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_shop_bottom_gv, null);
            holder = new ViewHolder();
            holder.mGridView = convertView.findViewById(R.id.gridview);
            holder.mTvTitle = convertView.findViewById(R.id.tv_title);
            holder.mIvPic = convertView.findViewById(R.id.iv_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The banner is hidden only when reg_url is null. An empty string still shows the view and
        // is passed to Glide, which shows coupons_no_iv_title_bg as the placeholder.
        if (dataList.get(position).getReg_url() != null) {
            holder.mIvPic.setVisibility(View.VISIBLE);
            GlideUtils.loadImageGlide(mContext,dataList.get(position).getReg_url(),R.drawable.coupons_no_iv_title_bg,holder.mIvPic);
        } else {
            holder.mIvPic.setVisibility(View.GONE);
        }
        // Two spaces are added on each side of the title text, so "Sale" is shown as "  Sale  ".
        holder.mTvTitle.setText("  " + dataList.get(position).getDesc_zh() + "  ");
        // A new grid adapter is built on every bind, recycled rows included, so the nested grid
        // always shows this row's goods_list.
        holder.mGridView.setAdapter(new GvShopHomeBottomAdapter(mContext, dataList.get(position).getGoods_list()));
        // The listener is replaced on each bind, so a recycled row never keeps an old position. At
        // click time it reads dataList at the position captured when the row was bound.
        holder.mIvPic.setOnClickListener(new CheckDoubleClickListener(new OnCheckDoubleClick() {
            @Override
            public void onCheckDoubleClick(View v) {
                ShopSpecialAreaActivity.goSpecialActivity(mContext, dataList.get(position).getReg_id(), dataList.get(position).getDesc_zh(),"0");
            }
        }));
        return convertView;
    }

    /**
     * Holds the three child views that are looked up once per inflated row.
     */
    class ViewHolder {
        private GridView mGridView;
        private TextView mTvTitle;
        private ImageView mIvPic;
    }
}
