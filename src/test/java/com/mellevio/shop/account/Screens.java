package com.mellevio.shop.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellevio.shop.AppFlow;
import com.mellevio.shop.R;
import com.mellevio.shop.utils.SetData;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The account jobs' way into the app: the logged-in account tab, its entries, dialogs and toasts. */
final class Screens {
    private Screens() {
    }

    /** Logs in through the app's screens and shows the my-account tab with the user. */
    static Activity accountTab() {
        Activity home = AppFlow.signIn();
        home.findViewById(R.id.seal_resident).performClick();
        AppFlow.waitFor(() -> AppFlow.shows(content(home), SetData.getUserName()));
        return home;
    }

    static View content(Activity home) {
        return home.findViewById(R.id.contentFra);
    }

    /** Taps the view and opens the screen it starts. */
    static <T extends Activity> T tapTo(Activity from, View view) {
        view.performClick();
        return AppFlow.follow(from);
    }

    static <T extends Activity> T tapTo(Activity from, int id) {
        return tapTo(from, from.findViewById(id));
    }

    /** Touches the middle of the view through the window, as a finger does, and opens the screen that starts. */
    static <T extends Activity> T touchTo(Activity from, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        View window = from.getWindow().getDecorView();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        return AppFlow.follow(from);
    }

    /** Waits until the activity starts another one of the app, and gives its intent (to open it and answer it). */
    static Intent started(Activity from) {
        Intent[] next = new Intent[1];
        AppFlow.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0];
    }

    /** Hands the result the finished screen set back to the one that started it for a result. */
    static void answer(Activity from, Intent started, Activity finished) {
        AppFlow.waitFor(finished::isFinishing);
        shadowOf(from).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        AppFlow.waitFor(() -> true);
    }

    /** Taps the shown view under root whose text is the given one. */
    static void tap(View root, String text) {
        View view = AppFlow.find(root, text, true);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        view.performClick();
        AppFlow.waitFor(() -> true);
    }

    /** The window of the dialog shown last. */
    static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView();
    }

    /** Waits until a toast with the text was shown. */
    static void toast(String text) {
        AppFlow.waitFor(() -> ShadowToast.showedToast(text));
    }

    /** Waits past the app's one-second guard against double taps. */
    static void pause() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Types the number, taps "get code" (captcha stand-in, then the SMS) and returns the code the stand-in sent. */
    static String smsCode(Activity screen, String phone) {
        AppFlow.type(screen, R.id.et_login_number, phone);
        screen.findViewById(R.id.tv_login_code).performClick();
        String[] code = new String[1];
        AppFlow.waitFor(() -> (code[0] = AppFlow.smsCode(phone)) != null);
        return code[0];
    }

    /** Types the code and taps the screen's confirm button. */
    static void confirm(Activity screen, String code) {
        AppFlow.type(screen, R.id.et_login_code, code);
        screen.findViewById(R.id.bt_login).performClick();
    }

    /**
     * Another user on another device: logs in at the stand-in with a fresh WeChat identity and,
     * given an invite code, enters it. Returns the user's login data (uid, token, inviCode, alias).
     */
    static JSONObject otherUser(String invitedBy) throws Exception {
        JSONObject user = post("member/api/Wechat/login", "openId=other" + System.nanoTime()).getJSONObject("data");
        if (invitedBy != null) {
            post("member/api/Relation/relationDetermine", "token=" + user.getString("token") + "&toInvicode=" + invitedBy);
        }
        return user;
    }

    static JSONObject post(String path, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(AppFlow.backend() + "/" + path).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

}
