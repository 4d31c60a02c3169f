package com.mellevio.shop.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.mellevio.shop.AppFlow;
import com.mellevio.shop.AppTest;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.ui.activity.AboutActivity;
import com.mellevio.shop.ui.activity.HomeActivity;
import com.mellevio.shop.ui.activity.SplashNewTopActivity;
import com.mellevio.shop.utils.SetData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscription;

/** Foreground/background: SplashAdWrapper, registered by MyApplication, on the app's return to the front. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.mellevio.shop.utils") // its System.currentTimeMillis on the looper's clock
public class ForegroundTest extends AppTest {

    /** The task on top of the device: this app's, or the launcher's when the app is in the background. */
    private static void topTask(String pkg) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(pkg, pkg + ".Top");
        task.baseActivity = task.topActivity;
        ActivityManager am = (ActivityManager) AppFlow.context().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    /** Leaves the activity for another app for the given time, comes back, and returns what the bus carried. */
    private static List<String> away(ActivityController<? extends Activity> screen, long millis) {
        topTask("com.android.launcher");
        screen.pause().stop();
        AppFlow.advance(millis);
        topTask(AppFlow.context().getPackageName());
        List<String> posted = new ArrayList<>();
        Subscription bus = RxBus.getDefault().toObservable(String.class).subscribe(posted::add);
        screen.restart().resume();
        bus.unsubscribe();
        return posted;
    }

    @Test
    public void homeReshowsTheSplashAfterTheAppWasAwayLongerThanThePolicySays() {
        Activity splash = AppFlow.launch();
        AppFlow.advance(6000);
        Intent[] next = new Intent[1];
        AppFlow.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, next[0]).setup();
        assertEquals("300", SetData.getAgainOpenTime()); // the stand-in's policy, kept by the splash
        while (shadowOf(home.get()).getNextStartedActivity() != null) {
            // the permission prompt
        }

        away(home, 301_000);
        Intent again = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(SplashNewTopActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("HomeActivity", again.getStringExtra("startType"));
        Activity reshown = AppFlow.open(again);
        AppFlow.advance(6000);
        assertTrue(reshown.isFinishing()); // back to the home screen it covered
    }

    @Test
    public void backgroundTimeDecidesTheEvents() {
        SetData.setAgainOpenTime("300");
        ActivityController<AboutActivity> screen = Robolectric.buildActivity(AboutActivity.class).setup();

        // a stop while the app stays on top (moving between its own screens) is no return
        topTask(AppFlow.context().getPackageName());
        screen.pause().stop();
        List<String> posted = new ArrayList<>();
        Subscription bus = RxBus.getDefault().toObservable(String.class).subscribe(posted::add);
        screen.restart().resume();
        bus.unsubscribe();
        assertEquals(Collections.emptyList(), posted);

        // a minute or less away: only the login check
        assertEquals(Collections.singletonList("userLoginTime"), away(screen, 60_000));
        // over a minute: the headlines refresh too; over the policy's time: the splash again
        assertEquals(java.util.Arrays.asList("BackTaskRefreshArticle", "userLoginTime"), away(screen, 61_000));
        assertEquals(java.util.Arrays.asList("BackTaskRefreshArticle", "againOpenTime", "userLoginTime"), away(screen, 301_000));
        // without a policy time the splash never comes back
        SetData.setAgainOpenTime("");
        assertEquals(java.util.Arrays.asList("BackTaskRefreshArticle", "userLoginTime"), away(screen, 600_000));

        // the system's "UI hidden" signal counts as leaving as well
        SetData.setAgainOpenTime("300");
        topTask(AppFlow.context().getPackageName());
        screen.pause();
        ((android.app.Application) AppFlow.context()).onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        AppFlow.advance(301_000);
        posted.clear();
        bus = RxBus.getDefault().toObservable(String.class).subscribe(posted::add);
        screen.resume();
        bus.unsubscribe();
        assertEquals(java.util.Arrays.asList("BackTaskRefreshArticle", "againOpenTime", "userLoginTime"), posted);
    }
}
