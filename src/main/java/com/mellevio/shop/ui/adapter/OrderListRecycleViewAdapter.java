/*
 * Binds order rows: goods thumbnail, name, quantity, a price chosen by coin_or_pec, and a status.
 * When pay_status is "0" the status is a red countdown with an unpaid marker; otherwise it is a
 * blue shipping label. The whole bind runs inside try/catch, so an exception leaves the row partly
 * filled and is only printed.
 */
package com.mellevio.shop.ui.adapter;

import android.app.FragmentManager;
import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellevio.shop.R;
import com.mellevio.shop.server.bean.OrderListBean;

import java.util.List;

public class OrderListRecycleViewAdapter extends BaseQuickAdapter<OrderListBean.DataBean.ListBean, BaseViewHolder> {

    private FragmentManager fragmentManager;
    private final Context context;

    public OrderListRecycleViewAdapter(int layoutResId, @Nullable List<OrderListBean.DataBean.ListBean> data,
                                       Context context,
                                       FragmentManager fragmentManager) {
        super(layoutResId, data);
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    @Override
    protected void convert(BaseViewHolder helper, final OrderListBean.DataBean.ListBean item) {
        try {
            // iv_cod_pich serves as both placeholder and error image, and crossFade fades in the
            // loaded picture.
            Glide.with(context)
                    .load(item.getGoods_thumb())
                    .placeholder(R.drawable.iv_cod_pich)
                    .crossFade()
                    .error(R.drawable.iv_cod_pich)
                    .into((ImageView) helper.getView(R.id.iv_order_pic));

            // The quantity gets an "X" prefix, so 2 shows as "X2".
            helper.setText(R.id.tv_order_title, item.getGoods_name())
                    .setText(R.id.tv_order_num, "X" + item.getGoods_number());

            // coin_or_pec "0" shows goods_coin_price, and any other value shows goods_check_price,
            // both with a ¥ prefix. A null value throws and is caught below.
            if (item.getCoin_or_pec().equals("0")) {
                helper.setText(R.id.tv_order_money,"¥" + item.getGoods_coin_price());
            } else {
                helper.setText(R.id.tv_order_money,"¥" + item.getGoods_check_price());
            }
            // The null check comes first, so a null pay_status falls into the paid branch.
            if (item.getPay_status()!= null&&item.getPay_status().equals("0")) {
                // The count_down text is shown as is in the status field.
                helper.setText(R.id.tv_order_status, item.getCount_down());
                helper.setVisible(R.id.iv_no_pay, true);
                helper.setTextColor(R.id.tv_order_status, context.getResources().getColor(R.color.tvRedNoChange));

            } else {
                // The unpaid marker is hidden here so recycled rows do not keep it.
                helper.setGone(R.id.iv_no_pay, false);
                helper.setTextColor(R.id.tv_order_status, context.getResources().getColor(R.color.theme_blue));
                // A null shipping_status makes the switch throw, which the catch below handles.
                // Values other than "0", "1" and "2" set no text and leave whatever the view held.
                switch (item.getShipping_status()) {
                    case "0":
                        helper.setText(R.id.tv_order_status, "已付款");
                        break;
                    case "1":
                        helper.setText(R.id.tv_order_status, "已发货");
                        break;
                    case "2":
                        helper.setText(R.id.tv_order_status, "已收货");
                        break;
                }
            }
        }catch (Exception e){
            // The exception is printed and not rethrown, so binding goes on with the next row.
            e.printStackTrace();
        }

    }
}
