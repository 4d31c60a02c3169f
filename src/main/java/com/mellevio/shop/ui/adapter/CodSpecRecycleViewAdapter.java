/*
 * Binds each SKU entry of a goods detail response to one row of a BaseQuickAdapter list, showing
 * that SKU's name and value in two text views of the layout given to the constructor.
 */
package com.mellevio.shop.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellevio.shop.R;
import com.mellevio.shop.server.bean.CodDetailBean;

import java.util.List;

/**
 * 商品规格的适配器
 */
public class CodSpecRecycleViewAdapter extends BaseQuickAdapter<CodDetailBean.DataBean.GoodsSkuBean, BaseViewHolder> {

    private final Context context;

    public CodSpecRecycleViewAdapter(int layoutResId, @Nullable List<CodDetailBean.DataBean.GoodsSkuBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CodDetailBean.DataBean.GoodsSkuBean value) {
        // The row layout must contain views with ids tv_spec_name and tv_spec_value, since both
        // are filled through the helper's chained setText calls on every bind.
        helper.setText(R.id.tv_spec_name, value.getSku_name())
                .setText(R.id.tv_spec_value, value.getSku_value());
    }
}
