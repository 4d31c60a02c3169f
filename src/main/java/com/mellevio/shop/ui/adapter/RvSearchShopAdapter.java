/*
 * Binds ShopListNewBean goods entries into a BaseQuickAdapter row. A row shows a title with a
 * source label image, a Glide thumbnail, the sold count, the check price, a struck-through market
 * price and a deduction line. The binding matches RvShopProprietaryAdapter step for step, so a
 * display change has to be made in both for the two lists to stay alike.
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
 * RecycleView 搜索商品
 */

public class RvSearchShopAdapter extends BaseQuickAdapter<ShopListNewBean.DataBean.GoodsListBean.ListBean,BaseViewHolder>{
    /**
     * Used only for the Glide load. The label drawables come from BaseQuickAdapter's inherited
     * mContext.
     */
    private final Context context;

    public RvSearchShopAdapter(int layoutResId, @Nullable List<ShopListNewBean.DataBean.GoodsListBean.ListBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopListNewBean.DataBean.GoodsListBean.ListBean item) {
        // Source "1" gets the taobao label image before the name, and any other source gets the
        // proprietary label, a null source too.
        if ("1".equals(item.getSource())){
            helper.setText(R.id.tv_title, TextViewUtils.textImageShow("  "+item.getGoods_name(),mContext.getResources().getDrawable(R.drawable.iv_taobao_label)));
        }else {
            helper.setText(R.id.tv_title, TextViewUtils.textImageShow("  "+item.getGoods_name(),mContext.getResources().getDrawable(R.drawable.iv_shop_proprietary)));
        }

        // set pictures
        GlideUtils.loadImageGlide(context, item.getGoods_thumb(), R.drawable.coupons_no_iv_title_bg, (ImageView) helper.getView(R.id.iv_shop));

        // 已售
        helper.setText(R.id.tv_number,"已售" + item.getSell_number()+"份");
        helper.setText(R.id.tv_money,item.getGoods_check_price()).setText(R.id.tv_original_price, item.getMarket_price());
        // TextUtils.isEmpty already treats null as empty, so the null test adds nothing. With
        // "12.5" the line reads the prefix followed by 12.5, and with null or "" it reads the
        // prefix followed by 0.00.
        if (item.getPec_price()!=null&&!TextUtils.isEmpty(item.getPec_price())){
            helper.setText(R.id.tv_deduction, "元宝抵¥"+item.getPec_price());
        }else {
            helper.setText(R.id.tv_deduction, "元宝抵¥"+"0.00");
        }
        // Re-applied on every bind because recycled holders must still show the market price
        // crossed out.
        TextViewUtils.textMiddleLine((TextView) helper.getView(R.id.tv_original_price));

    }



}
