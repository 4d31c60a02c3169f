/*
 * Walks the launcher, the splash, home and each bottom tab in one run, and writes a PNG of each
 * screen through AppFlow.screenshot. The fixed qualifiers give the screenshots the same window
 * size on every run. Each tab click is followed by a waitFor on the data that tab loads, so a
 * screenshot is only taken once its list or pager has content. The last part signs in through
 * AppFlow.signIn, which launches the app afresh, and then captures the account tab of that new
 * home.
 */
package com.mellevio.shop;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mellevio.shop.ui.activity.LoginWxActivity;
import com.mellevio.shop.utils.SetData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program run as its host starts it (the README's command): the backend stand-in, the
 * launcher, splash, home and each tab, with a PNG of each screen under target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TourTest extends AppTest {

    @Test
    public void splashHomeAndEachTab() throws Exception {
        Activity splash = AppFlow.launch();
        AppFlow.screenshot(splash, "splash");
        // The splash screenshot is taken before this clock jump, while the splash is still the
        // screen shown.
        AppFlow.advance(6000);
        Activity home = AppFlow.follow(splash);
        View content = home.findViewById(R.id.contentFra);
        AppFlow.waitFor(() -> AppFlow.shows(content, "无线蓝牙耳机"));
        AppFlow.screenshot(home, "home_shop");

        home.findViewById(R.id.rl_home_task).performClick();
        // The categories tab counts as ready only when its left RecyclerView exists and its
        // adapter has at least one item.
        AppFlow.waitFor(() -> {
            RecyclerView categories = home.findViewById(R.id.rcv_left);
            return categories != null && categories.getAdapter() != null && categories.getAdapter().getItemCount() > 0;
        });
        AppFlow.screenshot(home, "home_categories");

        home.findViewById(R.id.seal_pandect).performClick();
        AppFlow.waitFor(() -> {
            ViewPager channels = home.findViewById(R.id.container);
            return channels != null && channels.getAdapter() != null && channels.getAdapter().getCount() > 0;
        });
        // The extra second lets the delayed messages of the headlines pager run before the
        // screenshot.
        AppFlow.advance(1000);
        AppFlow.screenshot(home, "home_headlines");

        home.findViewById(R.id.seal_resident).performClick();
        Activity login = AppFlow.follow(home);
        assertEquals(LoginWxActivity.class, login.getClass());
        AppFlow.screenshot(login, "home_account_login");

        // signIn returns a new home; the earlier home and login screens stay open until AppTest's
        // @After closes them.
        Activity account = AppFlow.signIn();
        account.findViewById(R.id.seal_resident).performClick();
        AppFlow.waitFor(() -> AppFlow.shows(account.findViewById(R.id.contentFra), SetData.getUserName()));
        AppFlow.screenshot(account, "home_account");
    }
}
