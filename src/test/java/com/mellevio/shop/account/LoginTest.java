package com.mellevio.shop.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mellevio.shop.AppFlow;
import com.mellevio.shop.AppTest;
import com.mellevio.shop.R;
import com.mellevio.shop.server.PublicResultCode;
import com.mellevio.shop.ui.activity.LoginWxBindPhoneActivity;
import com.mellevio.shop.utils.SetData;
import com.mellevio.shop.utils.UserLoginOut;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

    @Test
    public void firstLoginBindsPhoneAndAccountTabShowsUser() {
        Activity home = AppFlow.signIn();
        assertFalse(SetData.getUserPhone().isEmpty());
        assertFalse(SetData.getUserName().isEmpty());
        home.findViewById(R.id.seal_resident).performClick();
        AppFlow.waitFor(() -> AppFlow.shows(home.findViewById(R.id.contentFra), SetData.getUserName()));
    }

    @Test
    public void boundPhoneLogsInAtOnceAndSkippingTheBindDropsTheLogin() {
        Activity home = AppFlow.signIn();
        String phone = SetData.getUserPhone();
        UserLoginOut.getInstance().CleanData();
        home.findViewById(R.id.seal_resident).performClick();
        Activity login = AppFlow.follow(home);
        login.findViewById(R.id.bt_sure).performClick();
        AppFlow.waitFor(login::isFinishing);
        assertEquals(PublicResultCode.LOGIN_CODE, shadowOf(login).getResultCode());
        assertEquals(phone, SetData.getUserPhone());

        // a new WeChat identity has no phone: leaving the bind screen drops the login
        home.getSharedPreferences("umeng_stand_in", Context.MODE_PRIVATE).edit().clear().commit();
        UserLoginOut.getInstance().CleanData();
        home.findViewById(R.id.seal_resident).performClick();
        Activity again = AppFlow.follow(home);
        again.findViewById(R.id.bt_sure).performClick();
        Intent toBind = Screens.started(again);
        ActivityController<LoginWxBindPhoneActivity> bind = Robolectric.buildActivity(LoginWxBindPhoneActivity.class, toBind).setup();
        assertFalse(SetData.getToken().isEmpty());
        bind.get().findViewById(R.id.ll_login_close).performClick();
        bind.pause().stop().destroy();
        assertEquals("", SetData.getToken());
        assertEquals("", SetData.getUserID());
    }
}
