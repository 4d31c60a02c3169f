/*
 * Runs the earnings and withdrawal screens against a signed-in account. The first test reads the
 * registration bonus in the earnings list, binds WeChat and Alipay from the cash screen, withdraws
 * ¥1 to Alipay, and checks that the list and the balances change. Screens opened through
 * Screens.started and AppFlow.open are handed back to the cash screen through Screens.answer. The
 * second test signs in without binding a phone and checks that the withdraw button is gated first
 * by the phone on the device, then by the amount, then by an SMS check that a wrong or empty code
 * cannot pass.
 */
package com.mellevio.shop.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.mellevio.shop.AppFlow;
import com.mellevio.shop.AppTest;
import com.mellevio.shop.R;
import com.mellevio.shop.ui.activity.BindingAlipayNewActivity;
import com.mellevio.shop.ui.activity.BindingWXActivity;
import com.mellevio.shop.ui.activity.WithdrawCashActivity;
import com.mellevio.shop.ui.activity.WithdrawalPhoneNewActivity;
import com.mellevio.shop.ui.manage.StartIntentUtils;
import com.mellevio.shop.utils.SetData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Earnings and withdrawal: balances and records, binding WeChat and Alipay, withdrawing. */
@RunWith(RobolectricTestRunner.class)
public class EarningsTest extends AppTest {

    @Test
    public void bindAccountsAndWithdrawChangeBalanceAndRecords() {
        Activity home = Screens.accountTab();
        // the 提现 text in the cash column: a touch on it opens the earnings
        Activity earnings = Screens.touchTo(home, home.findViewById(R.id.bt_withdrawal));
        // A fresh account starts with ¥1.00 earned today, and the income list shows the bonus row
        // that gave it.
        AppFlow.waitFor(() -> AppFlow.text(earnings, R.id.tv_today_coin).equals("¥1.00") && AppFlow.shows(earnings.findViewById(R.id.income_list_view), "注册红包"));
        // all gained today: nothing last month, nothing withdrawn yet
        assertEquals("¥0.00", AppFlow.text(earnings, R.id.tv_lastCoin));
        assertEquals("¥0.00", AppFlow.text(earnings, R.id.tv_cash));

        Activity cash = Screens.tapTo(earnings, R.id.bt_transfer);
        AppFlow.waitFor(() -> AppFlow.shows(cash.getWindow().getDecorView(), "您尚未绑定微信账号?"));
        cash.findViewById(R.id.user_zhifubao).performClick();
        // The intent is kept, not just followed, because Screens.answer needs it to return the
        // binding result to the cash screen.
        Intent toWx = Screens.started(cash);
        Activity wx = AppFlow.open(toWx);
        assertEquals(BindingWXActivity.class, wx.getClass());
        wx.findViewById(R.id.ll_go_wx_login).performClick();
        // The first tap with no real name entered must stop at this toast; the second tap, after
        // the name is typed, goes on to the binding.
        Screens.toast("请填写真实姓名");
        AppFlow.type(wx, R.id.et_bind_name, "张三");
        Screens.pause();
        wx.findViewById(R.id.ll_go_wx_login).performClick();
        // The bound nickname is read back and then looked for on the cash screen, so the test does
        // not depend on which nickname the backend made up.
        AppFlow.waitFor(() -> AppFlow.text(wx, R.id.tv_bind_name).startsWith("微信用户"));
        String nickname = AppFlow.text(wx, R.id.tv_bind_name);
        Screens.pause();
        wx.findViewById(R.id.sure_withdrawal).performClick();
        Screens.answer(cash, toWx, wx);
        assertTrue(AppFlow.shows(cash.getWindow().getDecorView(), nickname));

        Screens.pause();
        cash.findViewById(R.id.rb_ali).performClick();
        AppFlow.waitFor(() -> AppFlow.shows(cash.getWindow().getDecorView(), "您尚未绑定支付宝账号?"));
        Screens.pause();
        cash.findViewById(R.id.user_zhifubao).performClick();
        Intent toAli = Screens.started(cash);
        Activity ali = AppFlow.open(toAli);
        assertEquals(BindingAlipayNewActivity.class, ali.getClass());
        AppFlow.type(ali, R.id.et_alipay_name, "张三");
        AppFlow.type(ali, R.id.et_alipay_account, "zhangsan@example.com");
        ali.findViewById(R.id.bt_alipay_sure).performClick();
        Screens.answer(cash, toAli, ali);
        assertTrue(AppFlow.shows(cash.getWindow().getDecorView(), "张三  zhangsan@example.com"));

        // An amount with a leading zero is refused: the field stays empty after "05" is typed,
        // while "1" is kept.
        AppFlow.type(cash, R.id.ed_money, "05");
        assertEquals("", AppFlow.text(cash, R.id.ed_money));
        AppFlow.type(cash, R.id.ed_money, "1");
        Screens.pause();
        cash.findViewById(R.id.bt_withdrawal).performClick();
        Activity sure = AppFlow.follow(cash);
        assertEquals(WithdrawCashActivity.class, sure.getClass());
        assertEquals("支付宝账户", AppFlow.text(sure, R.id.withdrawal_user));
        // Confirming the withdrawal finishes the cash screen; the earnings screen is still open
        // under it and picks up the new record.
        AppFlow.waitFor(cash::isFinishing);

        AppFlow.waitFor(() -> AppFlow.shows(earnings.findViewById(R.id.income_list_view), "支付宝提现"));
        earnings.finish();
        Screens.pause();
        // A reopened earnings screen must show ¥1.00 withdrawn while today's gain stays at ¥1.00,
        // so the withdrawal does not lower the day's income.
        Activity again = Screens.tapTo(home, R.id.ll_user_earnings);
        AppFlow.waitFor(() -> AppFlow.text(again, R.id.tv_cash).equals("¥1.00"));
        assertEquals("¥1.00", AppFlow.text(again, R.id.tv_today_coin));
    }

    @Test
    public void withdrawalChecksThePhoneAndSendsA140019ToThePhoneCheck() {
        Activity home = AppFlow.home();
        home.findViewById(R.id.seal_resident).performClick();
        Activity login = AppFlow.follow(home);
        login.findViewById(R.id.bt_sure).performClick();
        // The phone-binding screen that the WeChat sign-in opens is left unfilled, so the account
        // has no phone.
        AppFlow.follow(login);
        // logged in on the stand-in without a phone
        StartIntentUtils.startWithdrawal(home, "");
        Activity cash = AppFlow.follow(home);
        AppFlow.waitFor(() -> cash.findViewById(R.id.sc_cash_withdrawal).isShown());
        cash.findViewById(R.id.rb_ali).performClick();
        Screens.pause();
        cash.findViewById(R.id.user_zhifubao).performClick();
        Intent toAli = Screens.started(cash);
        Activity ali = AppFlow.open(toAli);
        AppFlow.type(ali, R.id.et_alipay_name, "李四");
        AppFlow.type(ali, R.id.et_alipay_account, "lisi@example.com");
        ali.findViewById(R.id.bt_alipay_sure).performClick();
        Screens.answer(cash, toAli, ali);

        // no phone on the device: the tap does nothing, not even the amount check
        int toasts = ShadowToast.shownToastCount();
        Screens.pause();
        cash.findViewById(R.id.bt_withdrawal).performClick();
        // A condition that holds at once still runs the looper and settles, so any answer to the
        // tap lands before the toast count is compared.
        AppFlow.waitFor(() -> true);
        assertEquals(toasts, ShadowToast.shownToastCount());

        // the device keeps a phone that the account on the stand-in has not
        SetData.setUserPhone(AppFlow.freshPhone());
        Screens.pause();
        cash.findViewById(R.id.bt_withdrawal).performClick();
        Screens.toast("请输入");
        AppFlow.type(cash, R.id.ed_money, "1");
        Screens.pause();
        cash.findViewById(R.id.bt_withdrawal).performClick();
        Activity check = AppFlow.follow(cash);
        assertEquals(WithdrawalPhoneNewActivity.class, check.getClass());
        // A second fresh number is used for the SMS check, different from the one kept on the
        // device.
        String phone = AppFlow.freshPhone();
        String code = Screens.smsCode(check, phone);
        Screens.confirm(check, "");
        Screens.toast("验证码不能为空");
        // The wrong code is chosen so it can never equal the sent one: 1111 if the real code is
        // 0000, otherwise 0000.
        Screens.confirm(check, code.equals("0000") ? "1111" : "0000");
        Screens.toast("验证码错误");
        Screens.confirm(check, code);
        AppFlow.waitFor(check::isFinishing);

        Screens.pause();
        // Once the check has passed, the same tap leads straight to the confirm screen with no
        // second SMS check.
        cash.findViewById(R.id.bt_withdrawal).performClick();
        assertEquals(WithdrawCashActivity.class, AppFlow.follow(cash).getClass());
    }
}
