/*
 * Shows each transfer record as an amount followed by the 元宝 unit, plus a creation time formatted
 * by DateUtil.timeStamp2Date.
 */
package com.mellevio.shop.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellevio.shop.R;
import com.mellevio.shop.server.bean.TransferRecordBean;
import com.mellevio.shop.utils.DateUtil;

import java.util.List;

/**
 * RecycleView转账记录
 */

public class RvTransferAdapter extends BaseQuickAdapter<TransferRecordBean.DataBean.ListBean, BaseViewHolder> {
    /**
     * Hides BaseQuickAdapter's inherited mContext inside this class, so any use of mContext here
     * reads the constructor argument.
     */
    private Context mContext;

    public RvTransferAdapter(int layoutResId, @Nullable List<TransferRecordBean.DataBean.ListBean> data, Context mContext) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, TransferRecordBean.DataBean.ListBean item) {
        helper.setText(R.id.tv_money,item.getAmont()+"元宝");
        // getCreateTime is passed through String.valueOf because timeStamp2Date takes a String,
        // and the second argument is passed exactly as written.
        helper.setText(R.id.tv_time,DateUtil.timeStamp2Date(String.valueOf(item.getCreateTime()),""));
    }
}
