/*
 * Checks the app's opening path. home() launches the manifest's launcher, asserts that it is
 * SplashNewTopActivity, moves the main looper's clock 6 s on so the messages the splash posted
 * fall due, and opens the activity the splash started. One test waits for the home content to show
 * a seeded product title. The other checks that the first back press only toasts and the second
 * finishes home.
 */
package com.mellevio.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.mellevio.shop.ui.activity.HomeActivity;
import com.mellevio.shop.ui.activity.SplashNewTopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start: launcher, splash, home and its shell. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    private static Activity home() {
        Activity splash = AppFlow.launch();
        assertEquals(SplashNewTopActivity.class, splash.getClass());
        AppFlow.advance(6000);
        return AppFlow.follow(splash);
    }

    @Test
    public void launcherLeadsToHomeShowingSeedGoods() {
        Activity home = home();
        assertEquals(HomeActivity.class, home.getClass());
        View content = home.findViewById(R.id.contentFra);
        AppFlow.waitFor(() -> AppFlow.shows(content, "无线蓝牙耳机"));
    }

    @Test
    public void backTwiceLeavesHome() {
        Activity home = home();
        // The first press must leave home open and show the toast; only the second press, with no
        // time advanced between them, finishes it.
        home.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
