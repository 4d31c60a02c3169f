/*
 * Robolectric test of the pages' "AndroidWebView" JavaScript interface, with its methods called
 * directly from Java. web() reaches the system WebView inside the app's web view, where the
 * interface is registered. One article's page shares an inline image, and the rule page opened
 * from the reading ring moves on to the help page, whose interface then finishes it.
 */
package com.mellevio.shop.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.mellevio.shop.AppFlow;
import com.mellevio.shop.AppTest;
import com.mellevio.shop.R;
import com.mellevio.shop.server.JsInterface;
import com.mellevio.shop.ui.activity.FoundWebViewActivity;
import com.mellevio.shop.ui.activity.HelpFeedBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The JavaScript bridge: the pages' "AndroidWebView" object and what its calls do. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest extends AppTest {
    /**
     * An inline base64 image is passed as imgUrl, so the share has a picture that needs no network
     * address.
     */
    private static final String PNG = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC";

    /** The system web view inside the app's (X5-style) web view. */
    static WebView web(View x5) {
        // The app's web view wraps a system WebView as its first child; the bridge object is
        // registered on that child.
        return (WebView) ((ViewGroup) x5).getChildAt(0);
    }

    @Test
    public void articlePageSharesAPictureAndTheRulePageOpensScreens() {
        Activity home = AppFlow.signIn();
        Activity detail = NewsFlow.open(home, NewsFlow.channel(NewsFlow.headlines(home), "推荐"), "城市公园新增夜间步道");
        AppFlow.waitFor(() -> detail.findViewById(R.id.webView) != null);

        // the article body's page shares a picture to Moments
        JsInterface article = (JsInterface) Shadows.shadowOf(web(detail.findViewById(R.id.webView))).getJavascriptInterface("AndroidWebView");
        // The argument is a JSON string holding the title and the image address.
        article.funShareWxpyq("{\"title\":\"好文\",\"imgUrl\":\"" + PNG + "\"}");
        Intent picture = ShareTest.shared(detail);
        // The share must be an image share with a stream attached, not a text share.
        assertEquals("image/*", picture.getType());
        assertNotNull(picture.getParcelableExtra(Intent.EXTRA_STREAM));

        // the reading ring's rule page opens the help page, whose page goes back
        AppFlow.waitFor(() -> detail.findViewById(R.id.rl_circle).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.rl_circle).performClick();
        Activity rules = AppFlow.follow(detail);
        assertEquals(FoundWebViewActivity.class, rules.getClass());
        // The rule page's own bridge is fetched from its activity's wv field and is separate from
        // the article's.
        JsInterface page = (JsInterface) Shadows.shadowOf(web(((FoundWebViewActivity) rules).wv.getBridgeWebView()))
                .getJavascriptInterface("AndroidWebView");
        // An empty argument is enough here to start the help screen.
        page.helpFeedNew("");
        FoundWebViewActivity help = AppFlow.follow(rules);
        assertEquals(HelpFeedBackActivity.class, help.getClass());
        ((JsInterface) Shadows.shadowOf(web(help.wv.getBridgeWebView())).getJavascriptInterface("AndroidWebView")).backNews();
        // backNews() has to finish the help screen; isFinishing is polled because this may not
        // happen at once.
        AppFlow.waitFor(help::isFinishing);
    }
}
