/*
 * Binds ShopListNewBean goods entries for the store list. Each row gets a name with a source label
 * image, a thumbnail loaded through GlideUtils, the sold count, check and market prices and a
 * deduction line. The market price is struck through. Apart from formatting, the binding is the
 * same as in RvSearchShopAdapter.
 */
package com.mellevio.shop.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellevio.shop.R;
import com.mellevio.shop.server.bean.ShopListNewBean;
import com.mellevio.shop.utils.TextViewUtils;
import com.mellevio.shop.utils.img.GlideUtils;

import java.util.List;

/**
 * RecycleView商城自营
 */
@SuppressWarnings("ALL")
public class RvShopProprietaryAdapter extends BaseQuickAdapter<ShopListNewBean.DataBean.GoodsListBean.ListBean, BaseViewHolder> {

    /**
     * Passed to GlideUtils only. The title drawables are read through the inherited mContext.
     */
    private final Context context;

    public RvShopProprietaryAdapter(int layoutResId, @Nullable List<ShopListNewBean.DataBean.GoodsListBean.ListBean> data,Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopListNewBean.DataBean.GoodsListBean.ListBean item) {
        // Only the exact string "1" selects the taobao label. Everything else, including an empty
        // or null source, shows the proprietary label.
        if ("1".equals(item.getSource())) {
            helper.setText(R.id.tv_title, TextViewUtils.textImageShow("  " + item.getGoods_name(), mContext.getResources().getDrawable(R.drawable.iv_taobao_label)));
        } else {
            helper.setText(R.id.tv_title, TextViewUtils.textImageShow("  " + item.getGoods_name(), mContext.getResources().getDrawable(R.drawable.iv_shop_proprietary)));
        }

        // coupons_no_iv_title_bg is the fallback drawable handed to GlideUtils along with the
        // thumbnail URL.
        GlideUtils.loadImageGlide(context, item.getGoods_thumb(), R.drawable.coupons_no_iv_title_bg, (ImageView) helper.getView(R.id.iv_shop));

        // 已售
        helper.setText(R.id.tv_number, "已售" + item.getSell_number() + "份");
        // setText returns the helper, which lets the market price call be chained onto the same
        // statement.
        helper.setText(R.id.tv_money, item.getGoods_check_price()).setText(R.id.tv_original_price, item.getMarket_price());
        // A null or empty getPec_price falls back to "0.00", so the deduction line never ends with
        // nothing after the currency sign.
        if (item.getPec_price() != null && !TextUtils.isEmpty(item.getPec_price())) {
            helper.setText(R.id.tv_deduction, "元宝抵¥" + item.getPec_price());
        } else {
            helper.setText(R.id.tv_deduction, "元宝抵¥" + "0.00");
        }
        // The strike-through is set on each bind, so a reused holder keeps it whatever it showed
        // before.
        TextViewUtils.textMiddleLine((TextView) helper.getView(R.id.tv_original_price));

    }
}
