/*
 * Binds a list of goods entries into grid cells inflated from item_shop_taobao_hot, caching a
 * ViewHolder in each cell's tag so recycled cells skip the findViewById lookups. getView fills the
 * image, sold count, prices, a struck-through original price, a title carrying a source label
 * drawable, and a deduction line. All binding sits inside one try block, so a failing getter
 * leaves the cell partly filled instead of crashing the list. getItem and getItemId return fixed
 * placeholder values, so click handlers must index the goods list themselves, as
 * LvTaobaoShopRecommendAdapter does.
 */
package com.mellevio.shop.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellevio.shop.R;
import com.mellevio.shop.server.bean.ShopHomePageBean;
import com.mellevio.shop.utils.TextViewUtils;
import com.mellevio.shop.utils.img.GlideUtils;

import java.util.List;

/**
 * 首页：淘宝列表派币的显示
 */
public class GvTaoBaoShopHotAdapter extends BaseAdapter {
    private Context mContext;
    private List<ShopHomePageBean.DataBean.ActivitysBean.GoodsBean> mList;

    public GvTaoBaoShopHotAdapter(Context context, List<ShopHomePageBean.DataBean.ActivitysBean.GoodsBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells, so the grid stays empty rather than throwing.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Always null; callers needing the entry read it from the list they passed to the
        // constructor.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class ViewHolder {
        ImageView mIvShop; //货物图片
        TextView mTvTitle; //货物标题
        TextView mTvDeduction; //派币抵现
        TextView mTvMoney; //货物钱数
        TextView mTvOriginalPrice;  //货物原价
        TextView mTvNumber;  //货物几人买

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View contentView = null;
        ViewHolder mViewHolder = null;
        // A null convertView means a fresh cell: inflate it and store the holder in its tag.
        // Otherwise the recycled cell's holder is read back from that tag.
        if (convertView == null) {
            contentView = View.inflate(mContext, R.layout.item_shop_taobao_hot, null);
            mViewHolder = new ViewHolder();
            mViewHolder.mIvShop = contentView.findViewById(R.id.iv_shop);
            mViewHolder.mTvTitle = contentView.findViewById(R.id.tv_title);
            mViewHolder.mTvDeduction = contentView.findViewById(R.id.tv_deduction);
            mViewHolder.mTvMoney = contentView.findViewById(R.id.tv_money);
            mViewHolder.mTvOriginalPrice = contentView.findViewById(R.id.tv_original_price);
            mViewHolder.mTvNumber = contentView.findViewById(R.id.tv_number);
            contentView.setTag(mViewHolder);
        } else {
            contentView = convertView;
            mViewHolder = (ViewHolder) contentView.getTag();
        }
        //淘宝列表中的显示
        try {
            GlideUtils.loadImageGlide(mContext, mList.get(position).getGoods_thumb(), R.drawable.coupons_no_iv_title_bg, mViewHolder.mIvShop);
            mViewHolder.mTvNumber.setText("已售" + mList.get(position).getSell_number() + "份");
            mViewHolder.mTvMoney.setText(mList.get(position).getGoods_check_price());
            // This raw value is always replaced by the prefixed text set further down, whether or
            // not it is empty.
            mViewHolder.mTvDeduction.setText(mList.get(position).getPec_price());
            mViewHolder.mTvOriginalPrice.setText(mList.get(position).getMarket_price());

            // Applied on every bind, so recycled cells keep the same style on the original price.
            TextViewUtils.textMiddleLine(mViewHolder.mTvOriginalPrice);
            // Source "1" gets the Taobao label and any other value gets the proprietary label. A
            // null source gets the proprietary label.
            if ("1".equals(mList.get(position).getSource())) {
                mViewHolder.mTvTitle.setText(TextViewUtils.textImageShow("   " +
                        mList.get(position).getGoods_name(), mContext.getResources().getDrawable(R.drawable.iv_taobao_label)));
            } else {
                mViewHolder.mTvTitle.setText(TextViewUtils.textImageShow("   " +
                        mList.get(position).getGoods_name(), mContext.getResources().getDrawable(R.drawable.iv_shop_proprietary)));
            }
            // For example, "5.00" shows as "元宝抵¥5.00", while a null or empty value falls back to
            // "元宝抵¥0.00".
            if (mList.get(position).getPec_price() != null && !TextUtils.isEmpty(mList.get(position).getPec_price())) {
                mViewHolder.mTvDeduction.setText("元宝抵\u00a5" + mList.get(position).getPec_price());
            } else {
                mViewHolder.mTvDeduction.setText("元宝抵\u00a50.00");
            }
        } catch (Exception e) {
            // Errors are only printed; the cell is still returned with whatever was set before the
            // failure.
            e.printStackTrace();
        }
        return contentView;
    }

}
