package com.mellevio.shop.account;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.mellevio.shop.AppFlow;
import com.mellevio.shop.R;
import com.mellevio.shop.utils.SetData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Login (J12). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @BeforeClass
    public static void backend() {
        AppFlow.backend();
    }

    @Test
    public void firstLoginBindsPhoneAndAccountTabShowsUser() {
        Activity home = AppFlow.signIn();
        assertFalse(SetData.getUserPhone().isEmpty());
        assertFalse(SetData.getUserName().isEmpty());
        home.findViewById(R.id.seal_resident).performClick();
        AppFlow.waitFor(() -> AppFlow.shows(home.findViewById(R.id.contentFra), SetData.getUserName()));
    }
}
