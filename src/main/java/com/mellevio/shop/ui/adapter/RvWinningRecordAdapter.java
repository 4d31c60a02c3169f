/*
 * Lists prize records with the prize name and add time. Depending on getIs_receive, the row shows
 * either the awake_go button or the tv_des text. Tapping the button opens
 * CommodityDetailNewActivity for the prize's goods id together with its prize log id.
 */
package com.mellevio.shop.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellevio.shop.R;
import com.mellevio.shop.server.bean.WinningRecordBean;
import com.mellevio.shop.ui.activity.shop.CommodityDetailNewActivity;
import com.mellevio.shop.utils.DateUtil;

import java.util.List;

/**
 * RecycleView中奖记录
 */

public class RvWinningRecordAdapter extends BaseQuickAdapter<WinningRecordBean.DataBean.ListBean, BaseViewHolder> {

    public RvWinningRecordAdapter(int layoutResId, @Nullable List<WinningRecordBean.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override protected void convert(BaseViewHolder helper, final WinningRecordBean.DataBean.ListBean item) {
        helper.setText(R.id.tv_user_title,item.getPrize_name());
        // getAdd_time is treated as seconds and multiplied by 1000L, which makes the product a
        // long. For example, 1,700,000,000 becomes 1,700,000,000,000, a value an int could not
        // hold.
        helper.setText(R.id.tv_user_time,DateUtil.stampToDate(item.getAdd_time()*1000L));

        // Only "1" shows the button, and anything else shows the description. Both views are set
        // in each branch because rows are recycled, and getIs_receive must be non-null.
        if (item.getIs_receive().equals("1")){
            helper.setVisible(R.id.awake_go,true);
            helper.setGone(R.id.tv_des,false);
        }else {
            helper.setGone(R.id.awake_go,false);
            helper.setVisible(R.id.tv_des,true);
        }

        // The listener is attached even when awake_go is gone. The prize log id is turned into a
        // String by appending "".
        helper.getView(R.id.awake_go).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                CommodityDetailNewActivity.startCodActivity(mContext,item.getGoods_id(),item.getPrize_log_id()+"");
            }
        });
    }
}
