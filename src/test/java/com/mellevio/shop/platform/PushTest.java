/*
 * Sends the broadcasts that the push service would deliver to the app's receiver: registrations
 * and opened notifications. opened() drains earlier starts, sends the broadcast, waits, and
 * returns the newest start, so each assert sees only what that notification caused. The first test
 * maps notificationId values to screens. The second checks that a registration id is kept locally
 * and by the server, read through StandIn.call("debug/user"), and that reading a pushed article
 * adds coins.
 */
package com.mellevio.shop.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.mellevio.shop.AppFlow;
import com.mellevio.shop.AppTest;
import com.mellevio.shop.R;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.ui.activity.ArticleDetailActivity;
import com.mellevio.shop.ui.activity.HomeActivity;
import com.mellevio.shop.ui.activity.MyDiscipleActivity;
import com.mellevio.shop.ui.activity.shop.OrderFormActivity;
import com.mellevio.shop.ui.fragment.ShopHomeNewFragment;
import com.mellevio.shop.utils.SetData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/** Push: MyReceiver, reached by the broadcasts the push service sends to the manifest's receiver. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTest {

    /** The broadcast the push service sends for this app (its action, the app's package as category). */
    static Intent push(String action) {
        // The action is joined onto the push prefix, and the category is the app's package name,
        // so the broadcast matches what the push service sends.
        return new Intent("cn.jpush.android.intent." + action).addCategory(AppFlow.context().getPackageName());
    }

    /** Sends a "notification opened" broadcast and returns the screen it started (null for none). */
    private static Intent opened(String extraJson) {
        Application app = (Application) AppFlow.context();
        // Earlier starts are dropped, so a null afterwards means this broadcast opened nothing.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the screens started before
        }
        app.sendBroadcast(push("NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "通知")
                .putExtra("cn.jpush.android.ALERT", "内容")
                .putExtra("cn.jpush.android.EXTRA", extraJson));
        // The condition is always true; the call is made for its wait, so the receiver's work runs
        // before the start is read.
        AppFlow.waitFor(() -> true);
        // Only one start is popped; when several were started, the newest one comes back.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void openedNotificationOpensTheScreenOfItsType() {
        AppCompatActivity home = (AppCompatActivity) AppFlow.home();
        // Moving home off its first tab makes the later return to that tab observable.
        home.findViewById(R.id.rl_home_task).performClick();
        AppFlow.waitFor(() -> true);

        // a type that names no screen, and a notification without extra data, open nothing
        assertNull(opened("{\"notificationId\":\"4\"}"));
        assertNull(opened(null));

        // home tab: HomeActivity again, and the running one goes back to its first tab
        List<Object> posted = new ArrayList<>();
        // Subscribing before the broadcast catches the "changeFra" post that the home tab
        // notification sends.
        Subscription bus = RxBus.getDefault().toObservable(String.class).subscribe(posted::add);
        Intent tab = opened("{\"notificationId\":\"11\"}");
        bus.unsubscribe();
        assertEquals(HomeActivity.class.getName(), tab.getComponent().getClassName());
        // A start from outside an activity needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((tab.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(posted.contains("changeFra"));
        Fragment shown = null;
        // Of the fragments in contentFra, the last one not hidden is the one kept.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.contentFra && !f.isHidden()) {
                shown = f;
            }
        }
        assertTrue(shown instanceof ShopHomeNewFragment);

        // article: the news item, with the read allowance, as a notification read
        Intent article = opened("{\"notificationId\":\"1\",\"newsType\":\"paper\",\"newsId\":\"a101\",\"quota\":\"40\"}");
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        // The quota travels on as the string "40" under the extra key "quoTa", spelled exactly so.
        assertEquals("40", article.getStringExtra("quoTa"));
        assertTrue(article.getBooleanExtra("notification", false));
        Activity detail = AppFlow.open(article);
        AppFlow.waitFor(() -> AppFlow.shows(detail.findViewById(R.id.article_detail_title), "城市公园"));

        // friends and order list
        Intent friends = opened("{\"notificationId\":\"3\"}");
        assertEquals(MyDiscipleActivity.class.getName(), friends.getComponent().getClassName());
        // The screen stays open, so it accepted the intent built from the notification.
        assertFalse(AppFlow.open(friends).isFinishing());
        Intent orders = opened("{\"notificationId\":\"10\"}");
        assertEquals(OrderFormActivity.class.getName(), orders.getComponent().getClassName());
        assertFalse(AppFlow.open(orders).isFinishing());
    }

    @Test
    public void registrationIdIsSentAndANotificationReadIsPaid() throws Exception {
        AppFlow.signIn();
        String token = "{\"token\":\"" + SetData.getToken() + "\"}";
        // nanoTime makes the id new on each run, so an id stored earlier cannot satisfy the waits.
        String id = "reg-" + System.nanoTime();
        AppFlow.context().sendBroadcast(push("REGISTRATION").putExtra("cn.jpush.android.REGISTRATION_ID", id));
        AppFlow.waitFor(() -> id.equals(SetData.getRegistrationId()));
        // A failed call counts as "not yet", so the wait goes on instead of failing on a passing
        // error.
        AppFlow.waitFor(() -> {
            try {
                return id.equals(StandIn.call("debug/user", token).get("jpushRegistrationId").getAsString());
            } catch (Exception e) {
                return false;
            }
        });

        // The balance before reading; no quota is sent with this notification.
        long coins = StandIn.call("debug/user", token).get("coin").getAsLong();
        Intent article = opened("{\"notificationId\":\"1\",\"newsType\":\"paper\",\"newsId\":\"a101\"}");
        AppFlow.open(article);
        AppFlow.waitFor(() -> {
            try {
                return StandIn.call("debug/user", token).get("coin").getAsLong() == coins + 20; // the seed's push reward
            } catch (Exception e) {
                return false;
            }
        });
    }
}
