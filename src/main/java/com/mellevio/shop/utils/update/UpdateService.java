/*
 * Downloads packages requested through its Builder. Each start intent carries a URL, a title, a
 * folder and notification defaults, and each one gets its own worker thread and notification id. A
 * counter of running jobs stops the service when the last one ends. A job streams the file to disk
 * with OkHttp while updating a progress notification, then replaces that notification with a done
 * or failed one and, on success, opens the installer.
 */
package com.mellevio.shop.utils.update;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载安装包：把 Builder 给的地址下载到 storeDir，进度与结果显示在通知栏，完成后交给系统安装器
 */
public class UpdateService extends Service {

    /**
     * Intent extra keys shared by Builder.build and onStartCommand; both sides must use the same
     * names.
     */
    private static final String URL = "downloadUrl";
    private static final String TITLE = "title";
    private static final String STORE_DIR = "storeDir";
    private static final String SUCCESS_FLAG = "downloadSuccessNotificationFlag";
    private static final String ERROR_FLAG = "downloadErrorNotificationFlag";
    /**
     * Notification channel id, created in onCreate on Android 8 and later.
     */
    private static final String CHANNEL_ID = "update";
    /**
     * This MIME type is what makes the system offer its package installer.
     */
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    /**
     * A single client serves all downloads, so they share its connection pool.
     */
    private final OkHttpClient client = new OkHttpClient();
    private NotificationManager notificationManager;
    /**
     * Jobs started and not yet finished; changed only in the synchronized startOne and finishOne.
     */
    private int running;
    /**
     * Each download takes the next id, so parallel downloads keep separate notifications.
     */
    private int nextNotifyId = 1;

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance shows the progress without a sound.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An intent without a URL, a null intent included, starts no download.
        if (intent != null && intent.getStringExtra(URL) != null) {
            startOne();
            // The id is taken on the main thread before the worker starts, so no two jobs share
            // one.
            final int notifyId = nextNotifyId++;
            final String url = intent.getStringExtra(URL);
            final String title = intent.getStringExtra(TITLE);
            final String storeDir = intent.getStringExtra(STORE_DIR);
            final int successFlag = intent.getIntExtra(SUCCESS_FLAG, 0);
            final int errorFlag = intent.getIntExtra(ERROR_FLAG, 0);
            // One plain thread per download, because fetch blocks on the network.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    download(notifyId, url, title, storeDir, successFlag, errorFlag);
                }
            }).start();
        } else {
            // Raising and then dropping the count stops the service when nothing else runs, while
            // a download in progress keeps it alive: 0 goes to 1 and back to 0, and stopSelf
            // follows.
            startOne();
            finishOne();
        }
        // Not sticky: if the process is killed, unfinished downloads are not restarted.
        return START_NOT_STICKY;
    }

    private void download(int notifyId, String url, String title, String storeDir, int successFlag, int errorFlag) {
        // An ongoing notification with a 0 to 100 bar; fetch reuses this builder to move the bar.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setContentText("正在下载")
                .setOngoing(true)
                .setProgress(100, 0, false);
        notificationManager.notify(notifyId, builder.build());
        try {
            File apk = fetch(url, storeDir, notifyId, builder);
            // The same id replaces the progress notification; setDefaults takes the Builder's
            // flag, and 0 adds no sound, vibration or lights.
            notificationManager.notify(notifyId, new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.stat_sys_download_done)
                    .setContentTitle(title)
                    .setContentText("下载完成")
                    .setDefaults(successFlag)
                    .setAutoCancel(true)
                    .build());
            // Started from a service, which is why installIntent adds the new-task flag.
            startActivity(installIntent(apk));
        } catch (Exception e) {
            e.printStackTrace();
            notificationManager.notify(notifyId, new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.stat_notify_error)
                    .setContentTitle(title)
                    .setContentText("下载失败")
                    .setDefaults(errorFlag)
                    .setAutoCancel(true)
                    .build());
        } finally {
            // Runs on every path, so the job count falls and the service can stop.
            finishOne();
        }
    }

    /**
     * Synchronized because worker threads call finishOne while the main thread calls startOne.
     */
    private synchronized void startOne() {
        running++;
    }

    private synchronized void finishOne() {
        // stopSelf with no start id stops the service at once, which is why it waits for the count
        // to reach zero.
        if (--running == 0) {
            stopSelf();
        }
    }

    /**
     * Writes the answer's body to storeDir under the URL's last path segment, showing the progress
     * in steps of one percent.
     */
    private File fetch(String url, String storeDir, int notifyId, NotificationCompat.Builder builder) throws IOException {
        // The app's own external folder when there is one, otherwise the internal files folder.
        File base = getExternalFilesDir(null);
        // A null storeDir puts the file straight into the base folder.
        File dir = new File(base != null ? base : getFilesDir(), storeDir == null ? "" : storeDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String name = Uri.parse(url).getLastPathSegment();
        File file = new File(dir, name == null || name.isEmpty() ? "download.apk" : name);
        // Try-with-resources closes the response, and with it the connection, on failure as well.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            // A non-2xx status or a missing body becomes an IOException, so download shows the
            // failed notice.
            if (!response.isSuccessful() || body == null) {
                throw new IOException("download failed: HTTP " + response.code());
            }
            // contentLength is -1 when the server sends no length, and the bar then stays at 0
            // until the end.
            long total = body.contentLength();
            long done = 0;
            int shown = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // The long arithmetic avoids overflow: 2,500,000 of 10,000,000 bytes gives 25,
                    // so there are at most 100 progress updates.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent > shown) {
                        shown = percent;
                        notificationManager.notify(notifyId, builder.setProgress(100, percent, false).build());
                    }
                }
            }
        }
        return file;
    }

    /**
     * Android 7 and later get the file through the app's FileProvider, older ones as a file URI.
     */
    private Intent installIntent(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // getUriForFile throws unless a FileProvider with this authority, whose paths cover
            // the file, is declared for the app.
            uri = FileProvider.getUriForFile(this, getPackageName() + ".updatefileprovider", apk);
            // Lets the installer read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, APK_TYPE);
        // Needed because a service context has no task for the activity to join.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Collects the download options; each build call sends one start intent to the service.
     */
    public static class Builder {

        private final String downloadUrl;
        private final String title;
        /**
         * Stays null when not set, which saves straight into the base folder.
         */
        private String storeDir;
        /**
         * Zero unless set, meaning no default sound, vibration or lights.
         */
        private int downloadSuccessNotificationFlag;
        private int downloadErrorNotificationFlag;

        private Builder(String downloadUrl, String title) {
            this.downloadUrl = downloadUrl;
            this.title = title;
        }

        public static Builder create(String downloadUrl, String title) {
            return new Builder(downloadUrl, title);
        }

        /**
         * A folder under the app's files folder, e.g. "update/flag".
         */
        public Builder setStoreDir(String storeDir) {
            this.storeDir = storeDir;
            return this;
        }

        /**
         * Notification defaults (sound, vibration, lights) for the finished download; -1 is all.
         */
        public Builder setDownloadSuccessNotificationFlag(int flag) {
            this.downloadSuccessNotificationFlag = flag;
            return this;
        }

        /**
         * Same meaning as the success flag, for the failed-download notice.
         */
        public Builder setDownloadErrorNotificationFlag(int flag) {
            this.downloadErrorNotificationFlag = flag;
            return this;
        }

        /**
         * Each call starts one more download, even of a URL already in progress.
         */
        public Builder build(Context context) {
            Intent intent = new Intent(context, UpdateService.class);
            intent.putExtra(URL, downloadUrl);
            intent.putExtra(TITLE, title);
            intent.putExtra(STORE_DIR, storeDir);
            intent.putExtra(SUCCESS_FLAG, downloadSuccessNotificationFlag);
            intent.putExtra(ERROR_FLAG, downloadErrorNotificationFlag);
            context.startService(intent);
            return this;
        }
    }
}
