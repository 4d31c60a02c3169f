/*
 * Binds each keyword string to the tv_search_keyword text of a row, built by BaseQuickAdapter from
 * the layout given to the constructor.
 */
package com.mellevio.shop.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellevio.shop.R;

import java.util.List;

/**
 * RecycleView 搜索联想词
 */
public class RvSearchKeywordAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public RvSearchKeywordAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_search_keyword, item);
    }
}
