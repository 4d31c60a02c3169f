/*
 * Opens every activity the package manager lists for the app, one at a time, and fails with one
 * list of every screen that threw or that printed or logged a sign of a missing class, member or
 * resource, or of an inflation failure. intent builds each launch intent and adds the extras two
 * screens need. For each screen the test redirects System.err and clears ShadowLog, so the text
 * checked against MISSING belongs to that screen alone. Failures are collected rather than thrown,
 * so one run reports them all.
 */
package com.mellevio.shop.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.mellevio.shop.AppFlow;
import com.mellevio.shop.AppTest;
import com.mellevio.shop.server.bean.ShopAddressListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/** Every activity of the manifest opens: no missing class or resource, caught or not. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTest {
    /**
     * Substrings looked for in the captured stderr and log text; a screen fails if any of them
     * appears, even when the app caught the exception and it never reached the test.
     */
    private static final String[] MISSING = {"ClassNotFoundException", "NoClassDefFoundError", "NoSuchMethodError",
            "NoSuchFieldError", "Resources$NotFoundException", "InflateException"};

    /** The least each screen's callers hand it; none for the screens that cope without. */
    private static Intent intent(String activity) {
        Intent intent = new Intent().setClassName(AppFlow.context(), activity);
        // Matching on the suffix keeps the check free of the activity's package; any other
        // activity gets an intent with no extras.
        if (activity.endsWith(".ArticleDetailActivity")) {
            intent.putExtra("newsId", "a101");
        } else if (activity.endsWith(".ShopUpdateAddressActivity")) {
            ShopAddressListBean.DataBean.ListBean address = new ShopAddressListBean.DataBean.ListBean();
            address.setAddress_id("1");
            address.setProvince("北京市");
            address.setCity("北京市");
            address.setDistrict("东城区");
            address.setAddress("一号");
            address.setDefault_status("0");
            intent.putExtra("dataBean", address);
        }
        return intent;
    }

    @Test
    public void everyDeclaredActivityOpens() throws Exception {
        ActivityInfo[] activities = AppFlow.context().getPackageManager()
                .getPackageInfo(AppFlow.context().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // Guards against an empty or partial manifest read, which would let the loop pass without
        // opening anything.
        assertTrue(activities.length > 50);
        List<String> failed = new ArrayList<>();
        // Saved so the finally block can put back the real stderr after each screen, even when
        // opening throws.
        PrintStream err = System.err;
        for (ActivityInfo info : activities) {
            ByteArrayOutputStream printed = new ByteArrayOutputStream();
            // Autoflush is on, so everything printed is in the buffer before it is read below.
            System.setErr(new PrintStream(printed, true, "UTF-8"));
            ShadowLog.clear();
            try {
                AppFlow.open(intent(info.name));
                AppFlow.advance(1000);
            } catch (Throwable t) {
                failed.add(info.name + ": " + t);
            } finally {
                System.setErr(err);
            }
            StringBuilder logged = new StringBuilder(printed.toString("UTF-8"));
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                // The throwable's text carries its class name, so a caught and logged
                // Resources$NotFoundException still matches MISSING; a null throwable only adds
                // the word null.
                logged.append(item.msg).append(item.throwable);
            }
            for (String missing : MISSING) {
                if (logged.indexOf(missing) >= 0) {
                    failed.add(info.name + ": " + missing);
                }
            }
        }
        // Comparing with an empty list makes a failure print every collected entry.
        assertEquals(new ArrayList<String>(), failed);
    }
}
