/*
 * Sends system broadcasts to the receivers the screens register and checks what follows. A
 * connectivity change makes home fetch a query id again. Of the package broadcasts, only an added
 * package with package data posts an AppStateEvent on RxBus.
 */
package com.mellevio.shop.platform;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.mellevio.shop.AppFlow;
import com.mellevio.shop.AppTest;
import com.mellevio.shop.others.rxbus.AppStateEvent;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.utils.SetData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/** Receivers: the network-state and package receivers that every screen registers (BaseActivity). */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest extends AppTest {

    @Test
    public void connectivityChangeRefreshesTheQueryIdOnHome() {
        AppFlow.home();
        // The first id is awaited and then cleared, so only the refresh can fill it again.
        AppFlow.waitFor(() -> !TextUtils.isEmpty(SetData.getQueryID()));
        SetData.setQueryID("");

        AppFlow.context().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        AppFlow.waitFor(() -> !TextUtils.isEmpty(SetData.getQueryID()));
    }

    @Test
    public void installedPackagesAreAnnouncedOthersNot() {
        AppFlow.launch();
        List<AppStateEvent> events = new ArrayList<>();
        Subscription bus = RxBus.getDefault().toObservable(AppStateEvent.class).subscribe(events::add);
        // Removed and replaced are sent too; the single event expected shows only an added package
        // is announced.
        for (String action : new String[]{Intent.ACTION_PACKAGE_REMOVED, Intent.ACTION_PACKAGE_REPLACED, Intent.ACTION_PACKAGE_ADDED}) {
            AppFlow.context().sendBroadcast(new Intent(action, Uri.parse("package:com.example.game")));
        }
        // without the "package:" data the package filter matches nothing
        AppFlow.context().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED));
        // Queued work runs before unsubscribing, so late posts are still caught.
        AppFlow.waitFor(() -> true);
        bus.unsubscribe();
        assertEquals(1, events.size());
        // The event's action and packageName fields are read by name through reflection.
        assertEquals("addApp", ReflectionHelpers.getField(events.get(0), "action"));
        assertEquals("com.example.game", ReflectionHelpers.getField(events.get(0), "packageName"));
    }
}
