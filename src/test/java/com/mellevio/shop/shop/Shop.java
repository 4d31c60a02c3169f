package com.mellevio.shop.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellevio.shop.AppFlow;
import com.mellevio.shop.R;

import org.robolectric.shadows.ShadowDialog;

/** What the shop tests share: the start, taps as a user makes them, forms, lists and dialogs. */
final class Shop {
    private static long lastTap;

    private Shop() {
    }


    /** A tap; the screens ignore a second tap within a second (CheckDoubleClickListener), as a user's taps are. */
    static void tap(View view) {
        long wait = lastTap + 1100 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        lastTap = System.currentTimeMillis();
        view.performClick();
        AppFlow.advance(100);
    }

    /** Waits until the screen shows the text and taps it (or the row that holds it). */
    static void tapText(Activity activity, String text) {
        tapText(activity.getWindow().getDecorView(), text);
    }

    /** Waits until the view shows the text and taps it (or the row that holds it). */
    static void tapText(View root, String text) {
        AppFlow.waitFor(() -> AppFlow.find(root, text, false) != null);
        View v = AppFlow.find(root, text, false);
        while (!v.hasOnClickListeners()) {
            if (v.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                AppFlow.advance(100);
                return;
            }
            v = (View) v.getParent();
        }
        tap(v);
    }

    static boolean shows(Activity activity, String text) {
        return AppFlow.shows(activity.getWindow().getDecorView(), text);
    }

    static void waitShows(Activity activity, String text) {
        AppFlow.waitFor(() -> shows(activity, text));
    }

    /** Waits until the activity starts the given screen, and opens it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent[] next = new Intent[1];
        AppFlow.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                && next[0].getComponent() != null && next[0].getComponent().getClassName().equals(screen.getName()));
        return (T) AppFlow.open(next[0]);
    }

    /** The dialog in front, once one shows. */
    static Dialog dialog() {
        AppFlow.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the dialog's button with exactly this text. */
    static void dialogButton(String text) {
        Dialog d = dialog();
        tap(AppFlow.find(d.getWindow().getDecorView(), text, true));
        AppFlow.waitFor(() -> !d.isShowing());
    }

    /** The popup window shown last. */
    static android.widget.PopupWindow popup() {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Fills an address form (name, phone, the first province/city/county, street). */
    static void fillAddress(Activity form, String name, String phone, String street) {
        AppFlow.type(form, R.id.ed_name, name);
        AppFlow.type(form, R.id.ed_phone, phone);
        AppFlow.type(form, R.id.ed_address, street);
        tap(form.findViewById(R.id.ll_region));
        for (int i = 0; i < 3; i++) {
            dialogButton("确定");
        }
    }

    /** The items a list shows once its adapter has at least the given count. */
    static RecyclerView.Adapter<?> list(Activity activity, int id, int atLeast) {
        RecyclerView rv = activity.findViewById(id);
        AppFlow.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= atLeast);
        return rv.getAdapter();
    }

    /** Scrolls a list to its end, which asks for the next page. */
    static void scrollToEnd(RecyclerView rv) {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        AppFlow.advance(100);
    }

    /** The rows a list adapter holds (its data list). */
    @SuppressWarnings("unchecked")
    static <T> java.util.List<T> items(RecyclerView.Adapter<?> adapter) {
        try {
            java.lang.reflect.Field data = com.chad.library.adapter.base.BaseQuickAdapter.class.getDeclaredField("mData");
            data.setAccessible(true);
            return (java.util.List<T>) data.get(adapter);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A call to the backend stand-in as another client of the logged-in user would make it (the
     * token of this app's session); returns the answer's text.
     */
    static String api(String path, String jsonParams) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(AppFlow.backend() + "/api/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            String body = "{\"platform\":{\"token\":\"" + com.mellevio.shop.utils.SetData.getToken() + "\"}," + jsonParams + "}";
            c.getOutputStream().write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            try (java.io.InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

}
