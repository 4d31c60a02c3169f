/*
 * Drives WeChat sign-in through the app's screens on a Robolectric device and checks what SetData
 * keeps afterwards. Each test starts from AppFlow.signIn, taps the account tab (seal_resident),
 * follows the login activity that tap starts and reads phone, name, token and user id from
 * SetData. The third test relies on order: clearing the local login makes the account tab start
 * the login screen again, and clearing the named shared preferences first makes the next login a
 * new identity with no bound phone.
 */
package com.mellevio.shop.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** Login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

    @Test
    public void firstLoginBindsPhoneAndAccountTabShowsUser() {
        // signIn returns the home activity only after a full login, so a bound phone and a name
        // must already be stored.
        Activity home = AppFlow.signIn();
        assertFalse(SetData.getUserPhone().isEmpty());
        assertFalse(SetData.getUserName().isEmpty());
        home.findViewById(R.id.seal_resident).performClick();
        // The account tab renders into contentFra; the stored name appearing there shows the tab
        // loaded the same user.
        AppFlow.waitFor(() -> AppFlow.shows(home.findViewById(R.id.contentFra), SetData.getUserName()));
    }

    @Test
    public void signInOverAWifiWhoseNameHasASpace() {
        // the shared request parameters carry the network's name into the captcha's GET path
        ConnectivityManager connectivity = (ConnectivityManager) AppFlow.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network, so the app reads the SSID from WifiManager when it
        // builds its request parameters.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // The space in the SSID reaches the captcha request path; a stored phone after signIn
        // shows that request still went through.
        shadowOf(wifi).setSSID("Home WiFi");
        shadowOf((WifiManager) AppFlow.context().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        AppFlow.signIn();
        assertFalse(SetData.getUserPhone().isEmpty());
    }

    @Test
    public void boundPhoneLogsInAtOnceAndSkippingTheBindDropsTheLogin() {
        Activity home = AppFlow.signIn();
        String phone = SetData.getUserPhone();
        // Only local login data is cleared; the backend still knows this identity and its bound
        // phone.
        UserLoginOut.getInstance().CleanData();
        home.findViewById(R.id.seal_resident).performClick();
        Activity login = AppFlow.follow(home);
        login.findViewById(R.id.bt_sure).performClick();
        AppFlow.waitFor(login::isFinishing);
        // The login screen finishes with LOGIN_CODE and the earlier phone comes back, with no bind
        // step in between.
        assertEquals(PublicResultCode.LOGIN_CODE, shadowOf(login).getResultCode());
        assertEquals(phone, SetData.getUserPhone());

        // a new WeChat identity has no phone: leaving the bind screen drops the login
        home.getSharedPreferences("umeng_stand_in", Context.MODE_PRIVATE).edit().clear().commit();
        UserLoginOut.getInstance().CleanData();
        home.findViewById(R.id.seal_resident).performClick();
        Activity again = AppFlow.follow(home);
        again.findViewById(R.id.bt_sure).performClick();
        // Robolectric does not run the next start itself, so the bind screen is built from this
        // intent by hand.
        Intent toBind = Screens.started(again);
        ActivityController<LoginWxBindPhoneActivity> bind = Robolectric.buildActivity(LoginWxBindPhoneActivity.class, toBind).setup();
        assertFalse(SetData.getToken().isEmpty());
        bind.get().findViewById(R.id.ll_login_close).performClick();
        // The screen goes through pause, stop and destroy before SetData is read, so clearing done
        // in any of those steps is counted.
        bind.pause().stop().destroy();
        assertEquals("", SetData.getToken());
        assertEquals("", SetData.getUserID());
    }
}
