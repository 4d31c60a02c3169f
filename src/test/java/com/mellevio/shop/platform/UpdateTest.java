/*
 * Drives the in-app APK update from both ends. One test seeds a newer version through the
 * backend's debug/seed hook, waits for CheckVersionDialog on the home screen, taps update, then
 * follows the started UpdateService to the installer intent and the downloaded file. The other
 * starts UpdateService through its Builder with a URL whose download the test expects to fail, and
 * checks the failure notification. download runs the service and returns the activity it started
 * once it has stopped itself. lastNotificationText reads the text of the first notification
 * posted. The first test reseeds versionCode 1 in a finally block.
 */
package com.mellevio.shop.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.mellevio.shop.AppFlow;
import com.mellevio.shop.AppTest;
import com.mellevio.shop.R;
import com.mellevio.shop.utils.update.UpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** APK update: the version check on home, CheckVersionDialog and UpdateService. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends AppTest {

    /** Runs UpdateService as the system would for the intent, and returns what it started when done. */
    private static Intent download(Intent start) {
        // create() runs onCreate; onStartCommand is then called here with the same intent and
        // startId 1, as the system would.
        UpdateService service = Robolectric.buildService(UpdateService.class, start).create().get();
        service.onStartCommand(start, 0, 1);
        // stopSelf marks the end of the work, so by now the download has finished or failed and
        // any installer start has been recorded.
        AppFlow.waitFor(() -> shadowOf(service).isStoppedBySelf());
        // Null when the service started no activity, which is what the failure test expects.
        return shadowOf(service).getNextStartedActivity();
    }

    private static String lastNotificationText() {
        NotificationManager nm = (NotificationManager) AppFlow.context().getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first notification the shadow holds; both tests expect it to carry the
        // service's final status text.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        String base = System.getProperty("mellevio.server");
        // Version 9.9.0, not forced, with its download URL on the same backend base, so the home
        // screen's check finds a version to offer.
        StandIn.call("debug/seed", "{\"version\":{\"versionCode\":99,\"versionName\":\"9.9.0\",\"isForce\":\"0\",\"url\":\""
                + base + "/download/app.apk\",\"content\":[\"新功能\"]}}");
        try {
            // Granted before AppFlow.home(), so the home screen starts with these permissions
            // already held.
            shadowOf((android.app.Application) AppFlow.context()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE);
            Activity home = AppFlow.home();
            // A one-element array lets the lambda hand the found fragment out. The wait also
            // requires its view, because the next lines read widgets from it.
            DialogFragment[] dialog = new DialogFragment[1];
            AppFlow.waitFor(() -> (dialog[0] = (DialogFragment) home.getFragmentManager().findFragmentByTag("CheckVersionDialog")) != null
                    && dialog[0].getView() != null);
            assertTrue(((TextView) dialog[0].getView().findViewById(R.id.tv_version_title)).getText().toString().contains("9.9.0"));
            dialog[0].getView().findViewById(R.id.tv_version_update).performClick();

            // The update button starts the service from the home activity, and its intent carries
            // the seeded URL as downloadUrl.
            Intent start = shadowOf(home).getNextStartedService();
            assertEquals(base + "/download/app.apk", start.getStringExtra("downloadUrl"));
            Intent install = download(start);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("下载完成", lastNotificationText());
            // the installer gets the stand-in's package, which names the version it offers
            assertEquals("com.mellevio.shop.updatefileprovider", install.getData().getAuthority());
            // The URI's last segment names the file under getExternalFilesDir(null), and the file
            // is rebuilt from it here.
            File apk = new File(AppFlow.context().getExternalFilesDir(null), install.getData().getLastPathSegment());
            // The file is read as a zip: its first entry must be assets/version.txt and mention
            // 9.9.0, which ties the download to the seeded version.
            try (ZipInputStream zip = new ZipInputStream(new FileInputStream(apk))) {
                ZipEntry entry = zip.getNextEntry();
                assertNotNull(entry);
                assertEquals("assets/version.txt", entry.getName());
                assertTrue(new String(zip.readAllBytes(), StandardCharsets.UTF_8).contains("9.9.0"));
            }
        } finally {
            // Runs whether or not the asserts passed, so the backend is back on version 1.0.0 for
            // other tests.
            StandIn.call("debug/seed", "{\"version\":{\"versionCode\":1,\"versionName\":\"1.0.0\",\"isForce\":\"0\",\"url\":\""
                    + base + "/download/app.apk\",\"content\":[\"修复已知问题\",\"优化阅读体验\"]}}");
        }
    }

    @Test
    public void failedDownloadIsShownAndNothingInstalled() {
        // build starts the service through the context, so the start intent is read from the
        // application's shadow rather than from an activity's.
        UpdateService.Builder.create(System.getProperty("mellevio.server") + "/download/none.apk", "更新")
                .setStoreDir("update/flag").build(AppFlow.context());
        Intent start = shadowOf((android.app.Application) AppFlow.context()).getNextStartedService();
        // A failed download hands nothing to the installer.
        assertEquals(null, download(start));
        assertEquals("下载失败", lastNotificationText());
    }
}
