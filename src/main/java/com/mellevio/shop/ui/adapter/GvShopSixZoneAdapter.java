/*
 * Binds each goods entry of a six-cell grid to a recycled row showing its thumbnail, name, check
 * price and the 元宝 deduction. getView creates a ViewHolder only when a row is first inflated and
 * stores it as the view's tag, so later binds reuse it. A tap on the row opens the goods detail
 * screen through StartIntentUtils.
 */
package com.mellevio.shop.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellevio.shop.R;
import com.mellevio.shop.server.bean.ShopHomePageBean;
import com.mellevio.shop.ui.manage.StartIntentUtils;
import com.mellevio.shop.ui.widget.CheckDoubleClickListener;
import com.mellevio.shop.ui.widget.OnCheckDoubleClick;
import com.mellevio.shop.utils.img.GlideUtils;

import java.util.List;

/**
 * 六宫格的商品列表
 */
public class GvShopSixZoneAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The list is kept by reference, not copied, and may be null; getCount then reports 0 rows, so
     * getView is never asked for a position.
     */
    private List<ShopHomePageBean.DataBean.StayRegionsBean.GoodsListBeanX> mList;

    public GvShopSixZoneAdapter(Context context, List<ShopHomePageBean.DataBean.StayRegionsBean.GoodsListBeanX> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Recycled rows skip inflation and findViewById, so every field below must be reset on
        // each bind, or a row keeps the previous goods' values.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_shop_home_six_zone, null);
            viewHolder = new ViewHolder();
            viewHolder.mIvShop = (ImageView) convertView.findViewById(R.id.iv_shop);
            viewHolder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.mTvDeduction = (TextView) convertView.findViewById(R.id.tv_deduction);
            viewHolder.mTvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.mLlItem = (LinearLayout) convertView.findViewById(R.id.ll_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GlideUtils.loadImageGlide(mContext, mList.get(position).getGoods_thumb(), R.drawable.coupons_no_iv_title_bg, viewHolder.mIvShop);
        viewHolder.mTvTitle.setText(mList.get(position).getGoods_name());
        viewHolder.mTvMoney.setText(mList.get(position).getGoods_check_price());
        // A null or empty pec_price falls back to the fixed label ending in 0.00. Any other value
        // is appended as is, so "3.5" shows "元宝抵¥3.5".
        if (mList.get(position).getPec_price() != null && !TextUtils.isEmpty(mList.get(position).getPec_price())) {
            viewHolder.mTvDeduction.setText("元宝抵\u00a5" + mList.get(position).getPec_price());
        }else {
            viewHolder.mTvDeduction.setText("元宝抵\u00a50.00");
        }
        // The listener is replaced on every bind so that it captures the current position rather
        // than the one the recycled row was first built for.
        viewHolder.mLlItem.setOnClickListener(new CheckDoubleClickListener(new OnCheckDoubleClick() {
            @Override
            public void onCheckDoubleClick(View v) {
                // mContext is cast to Activity here, so the adapter must be built with an Activity
                // or a tap throws ClassCastException.
                StartIntentUtils.startShopDetail((Activity) mContext, mList.get(position).getGoods_id(), mList.get(position).getSource());
            }
        }));
        return convertView;
    }

    class ViewHolder {
        private ImageView mIvShop;
        private TextView mTvTitle;
        private TextView mTvDeduction;
        private TextView mTvMoney;
        private LinearLayout mLlItem;

    }
}
