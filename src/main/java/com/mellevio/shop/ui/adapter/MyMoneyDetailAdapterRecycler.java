/*
 * Formats wallet ledger entries. Each row shows a signed amount with a unit label chosen by type,
 * colored by direction, plus the entry's type text, its extra detail and its creation time. The
 * direction comes from the after balance minus the before balance, not from the sign of the
 * amount.
 */
package com.mellevio.shop.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellevio.shop.R;
import com.mellevio.shop.server.bean.MoneyDetailBean;
import com.mellevio.shop.utils.DateUtil;
import com.mellevio.shop.utils.ToolsUtils;

import java.util.List;

public class MyMoneyDetailAdapterRecycler extends BaseQuickAdapter<MoneyDetailBean.DataBean, BaseViewHolder> {
    /**
     * Selects the format: 1 groups digits and adds a unit, 2 adds a ¥ prefix, 4, 5 and 6 add a
     * unit suffix, and any other value shows the plain amount.
     */
    private final int type;
    /**
     * Recomputed at the start of every convert, so it only serves as scratch space between lines.
     */
    private String typeMoney = "";
    private Context mContext;

    public MyMoneyDetailAdapterRecycler(int layoutResId, @Nullable List<MoneyDetailBean.DataBean> data, Context context, int type) {
        super(layoutResId, data);
        this.type = type;
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MoneyDetailBean.DataBean item) {

        if(type == 1){
            typeMoney = "金币";
        }else if(type == 4){
            typeMoney = "元宝";
        }else if(type == 5){
            typeMoney = "钻石";
        }else if(type == 6){
            typeMoney = "钻石";
        }else {
            typeMoney = "";
        }
        // a > 0 counts as income, and zero or less counts as spending. Before "100" and after
        // "150" give 50 and a "+". Equal balances give 0 and a "-". A null or non-numeric string
        // makes parseDouble throw.
        double a = Double.parseDouble(item.getAfterAmont()) - Double.parseDouble(item.getBeforeAmont());
        if (a > 0) {
            if(type == 1){
                // The amount is passed as a string to numberSeparatedLong for digit grouping.
                helper.setText(R.id.item_income_money, "+" + ToolsUtils.numberSeparatedLong("" + item.getAmont()) + typeMoney);
            }else if(type == 2){
                // Type 2 reaches the final else above, so typeMoney is empty and only ¥ marks the
                // currency.
                helper.setText(R.id.item_income_money, "+" + "¥" + item.getAmont());
            }else{
                helper.setText(R.id.item_income_money, "+" + item.getAmont()+typeMoney);
            }
            // Income is colored theme_blue, and spending black.
            helper.setTextColor(R.id.item_income_money, mContext.getResources().getColor(R.color.theme_blue));
        } else {
            if(type == 1){
                helper.setText(R.id.item_income_money, "-" + ToolsUtils.numberSeparatedLong("" + item.getAmont()) + typeMoney);
            }else if(type == 2){
                helper.setText(R.id.item_income_money,  "-" +"¥"+ item.getAmont());
            }else{
                helper.setText(R.id.item_income_money,  "-" + item.getAmont()+typeMoney);
            }
            helper.setTextColor(R.id.item_income_money, Color.BLACK);
        }
        helper.setText(R.id.item_income_info, item.getType());
        helper.setText(R.id.item_income_detail, item.getExtra());
        // createTime is passed as text to timeStamp2Date with an empty format argument.
        helper.setText(R.id.item_income_time, DateUtil.timeStamp2Date(String.valueOf(item.getCreateTime()), ""));

    }
}
