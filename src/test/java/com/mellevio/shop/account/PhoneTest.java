/*
 * Checks phone binding and phone change by typing numbers and SMS codes into the bind screens.
 * Codes come from Screens.smsCode, which taps the get-code button and polls AppFlow.smsCode for
 * what the backend sent to that number. The first test logs in as a new WeChat identity without a
 * phone and opens the bind screen as the article's bind bar does; the second goes from the account
 * tab through the old-number check to the new-number screen.
 */
package com.mellevio.shop.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.mellevio.shop.AppFlow;
import com.mellevio.shop.AppTest;
import com.mellevio.shop.R;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.ui.activity.BindingPhoneActivity;
import com.mellevio.shop.ui.activity.BindingPhoneNewActivity;
import com.mellevio.shop.ui.activity.BindingPhoneOldActivity;
import com.mellevio.shop.ui.activity.HelpFeedBackActivity;
import com.mellevio.shop.ui.activity.LoginWxBindPhoneActivity;
import com.mellevio.shop.utils.SetData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Phone: bind from an article, change the bound phone (its help link), the code checks. */
@RunWith(RobolectricTestRunner.class)
public class PhoneTest extends AppTest {

    @Test
    public void bindFromArticleRefusesEmptyShortAndWrongCodes() {
        Activity home = AppFlow.home();
        home.findViewById(R.id.seal_resident).performClick();
        Activity login = AppFlow.follow(home);
        login.findViewById(R.id.bt_sure).performClick();
        // A new identity has no bound phone, so login leads to the WeChat bind-phone screen and
        // leaves the stored phone empty.
        assertEquals(LoginWxBindPhoneActivity.class, AppFlow.follow(login).getClass());
        assertTrue(SetData.getUserPhone().isEmpty());

        // logged in without a phone: the article's bind bar opens the screen so
        Intent intent = new Intent(login, BindingPhoneActivity.class);
        intent.putExtra("bindPhone", "bindPhone");
        Activity bind = AppFlow.open(intent);
        String phone = AppFlow.freshPhone();
        String code = Screens.smsCode(bind, phone);
        Screens.confirm(bind, "");
        Screens.toast("验证码不能为空");
        // Two digits are refused as a bad format before any server check.
        Screens.confirm(bind, "12");
        Screens.toast("验证码格式不对");
        // The wrong code is picked to differ from the real one: 0000, unless the real code is
        // 0000, then 1111.
        Screens.confirm(bind, code.equals("0000") ? "1111" : "0000");
        Screens.toast("验证码错误");
        Screens.confirm(bind, code);
        AppFlow.waitFor(bind::isFinishing);
        assertEquals(phone, SetData.getUserPhone());
    }

    @Test
    public void changeBoundPhoneChecksOldNumberThenSetsNew() {
        Activity home = Screens.accountTab();
        String old = SetData.getUserPhone();
        Activity update = Screens.tapTo(home, R.id.ll_user_phone);
        // Only the old number from its eighth character on is checked, e.g. 1234 of 13800001234.
        assertTrue(AppFlow.text(update, R.id.user_phone).contains(old.substring(7)));
        Activity check = Screens.tapTo(update, R.id.bt_login);
        assertEquals(BindingPhoneOldActivity.class, check.getClass());
        TextView service = check.findViewById(R.id.tv_service);
        ((Spanned) service.getText()).getSpans(0, service.length(), ClickableSpan.class)[0].onClick(service);
        assertEquals(HelpFeedBackActivity.class, AppFlow.follow(check).getClass());

        // A number other than the bound one is refused before any code is sent.
        AppFlow.type(check, R.id.et_login_number, AppFlow.freshPhone());
        check.findViewById(R.id.tv_login_code).performClick();
        Screens.toast("请输入原手机号");
        Screens.confirm(check, Screens.smsCode(check, old));
        Activity next = AppFlow.follow(check);
        assertEquals(BindingPhoneNewActivity.class, next.getClass());

        String phone = AppFlow.freshPhone();
        Screens.confirm(next, Screens.smsCode(next, phone));
        // All three screens of the change flow close once the new number is accepted.
        AppFlow.waitFor(() -> next.isFinishing() && check.isFinishing() && update.isFinishing());
        // the account tab reads the phone back from the stand-in
        SetData.setUserPhone("");
        // With the stored phone cleared, posting getUserInfo makes the app fetch the user again,
        // so the wait only passes on the number the backend now holds.
        RxBus.getDefault().post("getUserInfo");
        AppFlow.waitFor(() -> phone.equals(SetData.getUserPhone()));
    }
}
