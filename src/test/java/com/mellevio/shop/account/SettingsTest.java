/*
 * Runs the settings screen through clearing the cache, opening about and logging out, in that
 * order, since logout closes settings. A 4 KB file written to the cache dir makes the cache size
 * read in KB before clearing. After logout SetData holds an empty id, token and phone, home shows
 * its logged-out content again and the account tab leads to the WeChat login screen.
 */
package com.mellevio.shop.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mellevio.shop.AppFlow;
import com.mellevio.shop.AppTest;
import com.mellevio.shop.R;
import com.mellevio.shop.ui.activity.AboutActivity;
import com.mellevio.shop.ui.activity.LoginWxActivity;
import com.mellevio.shop.utils.SetData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** Settings: clear cache, about, logout through IsnoExitFragmentDialog. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {

    @Test
    public void clearCacheAboutAndLogout() throws Exception {
        Activity home = Screens.accountTab();
        try (FileOutputStream out = new FileOutputStream(new File(home.getCacheDir(), "page.bin"))) {
            out.write(new byte[4096]);
        }
        Activity settings = Screens.tapTo(home, R.id.ll_set_up);
        // The 4096-byte file alone is enough to make the size read in KB.
        assertTrue(AppFlow.text(settings, R.id.clean_cache).endsWith("KB"));
        settings.findViewById(R.id.ac_set_clean).performClick();
        Screens.tap(Screens.dialog(), "确定");
        Screens.toast("清除成功");
        // After clearing the size reads 0B, and the next tap on clear only reports that there is
        // no cache.
        assertEquals("0B", AppFlow.text(settings, R.id.clean_cache));
        settings.findViewById(R.id.ac_set_clean).performClick();
        Screens.toast("当前无缓存");

        Activity about = Screens.tapTo(settings, R.id.about_us);
        assertEquals(AboutActivity.class, about.getClass());
        assertTrue(AppFlow.text(about, R.id.tv_about_version).length() > 0);

        settings.findViewById(R.id.user_unlogin).performClick();
        // The exit dialog is found by waiting for its confirm view.
        AppFlow.waitFor(() -> Screens.dialog().findViewById(R.id.tv_exit_sure) != null);
        Screens.dialog().findViewById(R.id.tv_exit_sure).performClick();
        AppFlow.waitFor(settings::isFinishing);
        assertEquals("", SetData.getUserID());
        assertEquals("", SetData.getToken());
        assertEquals("", SetData.getUserPhone());
        AppFlow.waitFor(() -> AppFlow.shows(Screens.content(home), "无线蓝牙耳机"));
        home.findViewById(R.id.seal_resident).performClick();
        assertEquals(LoginWxActivity.class, AppFlow.follow(home).getClass());
    }
}
