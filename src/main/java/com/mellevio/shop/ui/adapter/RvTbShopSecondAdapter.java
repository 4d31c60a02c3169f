/*
 * Binds ShopHomeSecondBean goods entries into a row. The title is plain text with no label image,
 * next to a Glide thumbnail, the sold count and three price fields, with the market price struck
 * through. Unlike the two ShopListNewBean adapters, getPec_price goes into tv_deduction as it is,
 * with no prefix and no "0.00" fallback.
 */
package com.mellevio.shop.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellevio.shop.R;
import com.mellevio.shop.server.bean.ShopHomeSecondBean;
import com.mellevio.shop.utils.TextViewUtils;
import com.mellevio.shop.utils.img.GlideUtils;

import java.util.List;

/**
 * RecycleView淘宝
 */

public class RvTbShopSecondAdapter extends BaseQuickAdapter<ShopHomeSecondBean.DataBean.GoodsListBean.ListBean,BaseViewHolder>{
    private final Context context;

    public RvTbShopSecondAdapter(int layoutResId, @Nullable List<ShopHomeSecondBean.DataBean.GoodsListBean.ListBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopHomeSecondBean.DataBean.GoodsListBean.ListBean item) {
        // The title is set as plain text, so there is no source check and no label drawable here.
        helper.setText(R.id.tv_title,item.getGoods_name());

        // Uses the context given to the constructor, with coupons_no_iv_title_bg as the fallback
        // drawable.
        GlideUtils.loadImageGlide(context, item.getGoods_thumb(), R.drawable.coupons_no_iv_title_bg, (ImageView) helper.getView(R.id.iv_shop));

        // 已售
        helper.setText(R.id.tv_number,"已售" + item.getSell_number()+"份");
        // 价格
        helper.setText(R.id.tv_money,item.getGoods_check_price()).setText(R.id.tv_deduction,item.getPec_price())
                .setText(R.id.tv_original_price, item.getMarket_price());
        // The strike-through is re-applied each bind so recycled rows keep it.
        TextViewUtils.textMiddleLine((TextView) helper.getView(R.id.tv_original_price));


    }
}
