package com.mellevio.shop.news;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellevio.shop.AppFlow;
import com.mellevio.shop.R;
import com.mellevio.shop.utils.SetData;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The headlines tab as the news tests drive it, and what the backend stand-in keeps. */
final class NewsFlow {
    private NewsFlow() {
    }


    /** Opens the headlines tab of home and waits for its channel pages. */
    static ViewPager headlines(Activity home) {
        home.findViewById(R.id.seal_pandect).performClick();
        AppFlow.waitFor(() -> {
            ViewPager pager = home.findViewById(R.id.container);
            return pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() > 0;
        });
        return home.findViewById(R.id.container);
    }

    /** Selects the channel's tab and returns its feed once it holds rows. */
    static ListView channel(ViewPager pager, String name) {
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (name.contentEquals(pager.getAdapter().getPageTitle(i))) {
                pager.setCurrentItem(i);
                View page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i).getView();
                ListView list = page.findViewById(R.id.listView);
                AppFlow.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
                return list;
            }
        }
        throw new AssertionError("no channel " + name);
    }

    /** The position of the list's row that shows the text, as the list's adapter makes it, or -1. */
    static int position(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (find(adapter.getView(i, null, list), text) != null) {
                return i;
            }
        }
        return -1;
    }

    /** The row of the list that shows the text, or null. */
    static View row(ListView list, String text) {
        int position = position(list, text);
        return position < 0 ? null : list.getAdapter().getView(position, null, list);
    }

    /** Taps the row of the feed that shows the text, and opens the screen it starts. */
    static <T extends Activity> T open(Activity home, ListView list, String text) {
        tap(find(row(list, text), text));
        return AppFlow.follow(home);
    }

    /** Taps the view, or its nearest parent that listens for taps. */
    static void tap(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The first TextView under the view that holds the text, or null. */
    static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lays the view out at a phone's width and the given height, so that lists bind their rows. */
    static void layout(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 360, height);
    }

    static FragmentActivity support(Activity activity) {
        return (FragmentActivity) activity;
    }

    /** What the stand-in keeps for the logged-in user: profile, coin, follows, collects. */
    static JSONObject kept() throws Exception {
        return get("/debug/user?token=" + SetData.getToken()).getJSONObject("data");
    }

    static JSONObject get(String path) throws Exception {
        try (InputStream in = new URL(AppFlow.backend() + path).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
