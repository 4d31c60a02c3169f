/*
 * Shows goods cards from a home page response using the convertView tag holder pattern: the item
 * layout is inflated and its views looked up only when no recycled view is given, then every field
 * is rebound for the position. Each card gets a title with a source label image, a thumbnail, sold
 * count, checked price, struck-through market price and a deduction amount, and a tap opens the
 * goods detail page through StartIntentUtils. The context must be an Activity, because the click
 * handler casts it to one.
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
import com.mellevio.shop.utils.TextViewUtils;
import com.mellevio.shop.utils.img.GlideUtils;

import java.util.List;

/**
 * 主页底部适配器
 */
public class GvShopHomeBottomAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference; the adapter never calls notifyDataSetChanged itself, so callers changing
     * this list must do so for the grid to redraw.
     */
    private List<ShopHomePageBean.DataBean.MoveRegionsBean.GoodsListBean> mList;

    public GvShopHomeBottomAdapter(Context context, List<ShopHomePageBean.DataBean.MoveRegionsBean.GoodsListBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return null and 0 for every position, while getView reads the item
        // straight from mList.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the root layout params from the item layout are
            // not resolved against the grid at this point.
            convertView = View.inflate(mContext, R.layout.item_shop_taobao_hot, null);
            holder = new ViewHolder();
            holder.mIvShop = (ImageView) convertView.findViewById(R.id.iv_shop);
            holder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.mTvDeduction = (TextView) convertView.findViewById(R.id.tv_deduction);
            holder.mTvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            holder.mTvOriginalPrice = (TextView) convertView.findViewById(R.id.tv_original_price);
            holder.mTvNumber = (TextView) convertView.findViewById(R.id.tv_number);
            holder.mLlItem = (LinearLayout) convertView.findViewById(R.id.ll_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Source "1" gets the iv_taobao_label drawable; any other value, including null, gets the
        // shop proprietary label.
        if ("1".equals(mList.get(position).getSource())) {
            holder.mTvTitle.setText(TextViewUtils.textImageShow("  " + mList.get(position).getGoods_name(),
                    mContext.getResources().getDrawable(R.drawable.iv_taobao_label)));
        } else {
            holder.mTvTitle.setText(TextViewUtils.textImageShow("  " + mList.get(position).getGoods_name(),
                    mContext.getResources().getDrawable(R.drawable.iv_shop_proprietary)));
        }
        GlideUtils.loadImageGlide(mContext, mList.get(position).getGoods_thumb(), R.drawable.coupons_no_iv_title_bg, holder.mIvShop);
        // For a sell_number of 12 the text reads 已售12份.
        holder.mTvNumber.setText("已售" + mList.get(position).getSell_number() + "份");
        holder.mTvMoney.setText(mList.get(position).getGoods_check_price());
        holder.mTvOriginalPrice.setText("¥" + mList.get(position).getMarket_price());
        // A null or empty pec_price falls back to the fixed text 元宝抵¥0.00, so the deduction line
        // is never blank.
        if (mList.get(position).getPec_price() != null && !TextUtils.isEmpty(mList.get(position).getPec_price())) {
            holder.mTvDeduction.setText("元宝抵¥" + mList.get(position).getPec_price());
        } else {
            holder.mTvDeduction.setText("元宝抵¥" + "0.00");
        }

        TextViewUtils.textMiddleLine(holder.mTvOriginalPrice);
        // A new listener is set on each bind and captures this bind's position, so a recycled view
        // always opens the goods now shown in it.
        holder.mLlItem.setOnClickListener(new CheckDoubleClickListener(v -> {
            StartIntentUtils.startShopDetail((Activity) mContext, mList.get(position).getGoods_id(), mList.get(position).getSource());
        }));
        return convertView;
    }

    /**
     * Caches the seven looked-up views in the convertView's tag so rebinding a recycled view skips
     * findViewById.
     */
    class ViewHolder {
        private ImageView mIvShop;
        private TextView mTvTitle;
        private TextView mTvDeduction;
        private TextView mTvMoney;
        private TextView mTvOriginalPrice;
        private TextView mTvNumber;
        private LinearLayout mLlItem;
    }
}
