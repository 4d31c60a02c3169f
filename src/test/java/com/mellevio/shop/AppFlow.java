package com.mellevio.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives the app as its host does: the backend stand-in, the launcher from the manifest, the
 * activities each screen starts, the main looper (answers of the real HTTP calls arrive on it).
 */
public final class AppFlow {
    private AppFlow() {
    }

    /** Starts the backend stand-in; call from @BeforeClass, before the app's TopAction loads. */
    public static String backend() {
        return backend.Backend.ensureStarted();
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs what is due on the main looper, and again until the condition holds (10 s at most); then
     * lets the requests still on their way land (2 s at most), so that none lands in the next test's app.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                break;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            sleep(20);
        }
        settle();
    }

    /** Lets the requests still on their way land (2 s at most). */
    public static void settle() {
        long quiet = System.currentTimeMillis() + 2_000;
        do {
            sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        } while (requestsOnTheirWay() && System.currentTimeMillis() < quiet);
    }

    /** Whether a thread of the Volley replacement is busy with a request. */
    private static boolean requestsOnTheirWay() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Volley-") && thread.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Lets the app's clock run on by the given time, running the messages that fall due. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The launcher activity of the manifest, created, started and resumed. */
    public static Activity launch() {
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return open(launcher);
    }

    /** The screens that this test opened and that are not closed yet. */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** The activity that the intent names, created, started and resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
            OPENED.add(controller);
            shadowOf(Looper.getMainLooper()).idle();
            // What the earlier screens started and no step followed is not the next screen.
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                // drained
            }
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Ends the screens that this test opened, as the end of the app's process would: their onDestroy
     * drops their bus subscriptions, so that none of them reacts to the next test's events.
     */
    public static void closeAll() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            try {
                OPENED.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // a screen that its own finish() already took down
            }
        }
        OPENED.clear();
    }

    /** Waits until the activity starts another one of the app, and opens it (system requests such as permissions are passed over). */
    public static <T extends Activity> T follow(Activity from) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return open(next[0]);
    }

    /** Whether a shown TextView under the view holds the text. */
    public static boolean shows(View view, String text) {
        return find(view, text, false) != null;
    }

    /** The shown TextView under the view whose text holds the given text, or null. */
    public static TextView find(View view, String text, boolean exact) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView) {
            String t = ((TextView) view).getText().toString();
            if (exact ? t.equals(text) : t.contains(text)) {
                return (TextView) view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static final AtomicLong PHONES = new AtomicLong(System.currentTimeMillis() % 100_000_000L);

    /** A mobile number that no earlier sign-in of this JVM used. */
    public static String freshPhone() {
        return "139" + String.format("%08d", PHONES.incrementAndGet() % 100_000_000L);
    }

    /** The launcher, its splash timer run out, and the home screen it opens. */
    public static Activity home() {
        Activity splash = launch();
        advance(6000);
        return follow(splash);
    }

    /**
     * Logs in through the app's own screens from the start: launcher, home, the my-account tab,
     * LoginWxActivity (the WeChat sign-in stand-in, a fresh identity), LoginWxBindPhoneActivity
     * (captcha stand-in, the SMS code the backend sent, bind). Returns home, logged in with a phone.
     */
    public static Activity signIn() {
        Activity home = home();
        context().getSharedPreferences("umeng_stand_in", Context.MODE_PRIVATE).edit().clear().commit();
        home.findViewById(R.id.seal_resident).performClick();
        Activity login = follow(home);
        login.findViewById(R.id.bt_sure).performClick();
        Activity bind = follow(login);
        String phone = freshPhone();
        ((TextView) bind.findViewById(R.id.et_login_number)).setText(phone);
        bind.findViewById(R.id.tv_login_code).performClick();
        String[] code = new String[1];
        waitFor(() -> (code[0] = smsCode(phone)) != null);
        ((TextView) bind.findViewById(R.id.et_login_code)).setText(code[0]);
        bind.findViewById(R.id.bt_login).performClick();
        waitFor(bind::isFinishing);
        return home;
    }

    /** The SMS code the backend stand-in last sent to the number, or null. */
    public static String smsCode(String phone) {
        try (InputStream in = new URL(backend() + "/debug/sms?mobile=" + phone).openStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            int at = body.indexOf("\"code\":\"");
            return at < 0 ? null : body.substring(at + 8, body.indexOf('"', at + 8));
        } catch (Exception e) {
            return null;
        }
    }

    /** Writes a PNG of the activity's window under target/screenshots. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 720, 1280);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screenshots.dir", "target/screenshots"));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
