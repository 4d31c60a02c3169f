/*
 * Shows a withdrawal confirmation built from a JSON string passed in the intent extra "json".
 * onCreate parses it into a WithdrawalSureBean, then binds the views in initView before
 * initGetData fills them; the button just closes the screen.
 */
package com.mellevio.shop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mellevio.shop.R;
import com.mellevio.shop.server.bean.WithdrawalSureBean;
import com.mellevio.shop.ui.base.BaseActivity;
import com.mellevio.shop.utils.DateUtil;
import com.mellevio.shop.utils.ToolsUtils;

/**
 * 提现申请
 */

public class WithdrawCashActivity extends BaseActivity implements View.OnClickListener {

    private TextView withdrawal_time, withdrawal_price, withdrawal_user, withdrawal_account_time;
    private WithdrawalSureBean withdrawalSureBean;
    private Button sure_finsh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_sure);
        setTitle("提现申请");
        Intent intent = getIntent();
        String json = intent.getStringExtra("json");
        // Without the extra the bean stays null and initGetData leaves every view unfilled.
        if (json != null) {
            withdrawalSureBean = JSON.parseObject(json, WithdrawalSureBean.class);
        }
        initView();
        initGetData();
    }

    private void initGetData() {
        if (withdrawalSureBean != null && withdrawalSureBean.getData() != null) {
            // tradeTime is multiplied by 1000L to turn seconds into milliseconds; the long factor
            // keeps the product from overflowing int range.
            withdrawal_time.setText(DateUtil.stampToDate(withdrawalSureBean.getData().getTradeTime() * 1000L));
            // The amount is turned into a string and formatted by the helper before the currency
            // sign is prefixed.
            withdrawal_price.setText("￥" + ToolsUtils.numberSeparatedLong(withdrawalSureBean.getData().getTradeAmount() + ""));
            withdrawal_account_time.setText(withdrawalSureBean.getData().getExpectTime());
            // The raw account type is shown first and then replaced just below by a readable
            // label.
            withdrawal_user.setText(withdrawalSureBean.getData().getAccountType());
            // Only "alipay" gets the 支付宝 label; every other value gets the other label.
            if (withdrawalSureBean.getData().getAccountType().equals("alipay")) {
                withdrawal_user.setText("支付宝账户");
            } else {
                withdrawal_user.setText("微信账户");
            }
        }
    }

    @Override
    public void initView() {
        withdrawal_account_time = (TextView) findViewById(R.id.withdrawal_account_time);
        withdrawal_price = (TextView) findViewById(R.id.withdrawal_price);
        withdrawal_time = (TextView) findViewById(R.id.withdrawal_time);
        withdrawal_user = (TextView) findViewById(R.id.withdrawal_user);
        sure_finsh = (Button) findViewById(R.id.sure_finsh);
        sure_finsh.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sure_finsh) {
            finish();
        }
    }
}
