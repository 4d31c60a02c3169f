/*
 * Binds logistics trace entries to a timeline of rows showing the station text, date and time, a
 * status icon, and a connecting line. Times arrive as seconds and are converted to milliseconds
 * for formatting. The list given to the constructor is also kept locally, so that the last row can
 * hide its line. Any exception during a bind is printed and the rest of that row is left
 * unchanged.
 */
package com.mellevio.shop.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellevio.shop.R;
import com.mellevio.shop.server.bean.TraceInfoBean;
import com.mellevio.shop.utils.DateUtil;

import java.util.List;

/**
 * 类描述：我的物流
 */

public class LogisticsRecycleViewAdapter extends BaseQuickAdapter<TraceInfoBean.DataBean, BaseViewHolder> {


    private final Context context;
    /**
     * Same list reference passed to the base adapter; used only to find the last entry.
     */
    private List<TraceInfoBean.DataBean> dataBeanList;

    public LogisticsRecycleViewAdapter(int layoutResId, @Nullable List<TraceInfoBean.DataBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
        this.dataBeanList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, TraceInfoBean.DataBean item) {
        try {
            // acceptTime is a string of seconds, so "1500000000" becomes 1500000000000 ms. If it
            // cannot be parsed, the station text is already set but date, time, line and icon are
            // left as the recycled view had them.
            helper.setText(R.id.tv_logistics_info, item.getAcceptStation())
                    .setText(R.id.tv_logistics_date, DateUtil.stampToDateTwo(Long.parseLong(item.getAcceptTime()) * 1000))
                    .setText(R.id.tv_logistics_time, DateUtil.stampToDateTime(Long.parseLong(item.getAcceptTime()) * 1000));
            View mViewLine = helper.getView(R.id.view_line);
            ImageView mIvIcon = helper.getView(R.id.iv_logistics_icon);
            ImageView mIvLogo = helper.getView(R.id.iv_logistics_logo);
            LinearLayout mLlLogistice = helper.getView(R.id.ll_logistics);
            // The last row hides its connecting line, and INVISIBLE keeps its space. With five
            // entries, position 4 hides the line and positions 0 to 3 show it.
            if (helper.getLayoutPosition() == this.dataBeanList.size() - 1) {
                mViewLine.setVisibility(View.INVISIBLE);
            } else {
                mViewLine.setVisibility(View.VISIBLE);
            }
            // Statuses 1 to 6 show the icon and hide the grey dot, and status 0 shows the grey
            // dot and hides the icon. Any other status changes nothing.
            switch (item.getAcceptStatus()) {
                case "1":
                    mIvIcon.setImageResource(R.drawable.iv_sign_in);
                    mIvLogo.setVisibility(View.GONE);
                    mIvIcon.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    mIvIcon.setImageResource(R.drawable.iv_collect_materials);
                    mIvLogo.setVisibility(View.GONE);
                    mIvIcon.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    mIvIcon.setImageResource(R.drawable.iv_in_transit);
                    mIvLogo.setVisibility(View.GONE);
                    mIvIcon.setVisibility(View.VISIBLE);
                    break;
                case "4":
                    mIvIcon.setImageResource(R.drawable.iv_delivery);
                    mIvLogo.setVisibility(View.GONE);
                    mIvIcon.setVisibility(View.VISIBLE);
                    break;
                case "5":
                    mIvIcon.setImageResource(R.drawable.iv_deliver_goods);
                    mIvLogo.setVisibility(View.GONE);
                    mIvIcon.setVisibility(View.VISIBLE);
                    break;
                case "6":
                    mIvIcon.setImageResource(R.drawable.iv_sign_for);
                    mIvLogo.setVisibility(View.GONE);
                    mIvIcon.setVisibility(View.VISIBLE);
                    break;
                case "0":
                    //显示为灰色圆点
                    mIvLogo.setImageResource(R.drawable.roll_gray);
                    mIvLogo.setVisibility(View.VISIBLE);
                    mIvIcon.setVisibility(View.GONE);
                    break;
            }

        } catch (Exception e) {
            // Every failure is only printed, so one bad entry never stops the list from binding
            // the other rows.
            e.printStackTrace();
        }
    }
}
