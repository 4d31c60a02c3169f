/*
 * Checks the app's web screens: each one must load the expected URL into its bridge web view, the
 * server must answer that URL with a page carrying the expected title, and one back press must
 * finish the screen. Screens are reached in two ways: by taps from home and from a headlines
 * channel, or by opening the intents the app builds with the extras each activity reads.
 * loadsAndGoesBack does the checking for every case.
 */
package com.mellevio.shop.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.mellevio.shop.AppFlow;
import com.mellevio.shop.AppTest;
import com.mellevio.shop.R;
import com.mellevio.shop.ui.activity.AdWebViewActivity;
import com.mellevio.shop.ui.activity.ArticleWebActivity;
import com.mellevio.shop.ui.activity.CustomerServiceActivity;
import com.mellevio.shop.ui.activity.FoundWebViewActivity;
import com.mellevio.shop.ui.activity.HighShareWebViewActivity;
import com.mellevio.shop.ui.base.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Web pages: the app's web screens load their pages from the stand-in and go back. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends AppTest {

    /** The screen loads the page, the stand-in serves it with its title, and back leaves the screen. */
    private static void loadsAndGoesBack(Activity screen, String url, String title) throws Exception {
        // The cast holds only for screens that extend WebActivity, whose wv field leads to the
        // bridge web view; any other screen fails here with a ClassCastException.
        WebActivity web = (WebActivity) screen;
        // Moving the looper clock 300 ms lets a load that the screen posted with a delay run
        // before the last loaded URL is read.
        AppFlow.advance(300);
        assertEquals(url, Shadows.shadowOf(JsBridgeTest.web(web.wv.getBridgeWebView())).getLastLoadedUrl());
        // A separate HTTP fetch of the same URL shows that the server, not only the web view, has
        // the page. Try-with-resources closes the stream even when the assert fails.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>" + title + "</title>"));
        }
        // isFinishing is read right after the call, so the first back press must finish the
        // screen.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void customerServiceAndHighShareFromHome() throws Exception {
        Activity home = AppFlow.home();
        home.findViewById(R.id.iv_service).performClick();
        Activity service = AppFlow.follow(home);
        assertEquals(CustomerServiceActivity.class, service.getClass());
        loadsAndGoesBack(service, AppFlow.backend() + "/h5/kefu.html", "在线客服");

        // The high-share channel's item opens its own web screen, with the article id as the
        // page's query.
        Activity highShare = NewsFlow.open(home, NewsFlow.channel(NewsFlow.headlines(home), "高额分享"), "每天十分钟的拉伸操");
        assertEquals(HighShareWebViewActivity.class, highShare.getClass());
        loadsAndGoesBack(highShare, AppFlow.backend() + "/h5/highshare.html?id=h402", "高额分享");
    }

    @Test
    public void pagesTheAppOpensWithItsIntents() throws Exception {
        String rules = AppFlow.backend() + "/h5/readrule.html";
        // The title passed is empty. The starter runs on the application context, so its intent is
        // taken from the Application's shadow.
        FoundWebViewActivity.goFoundWebView(AppFlow.context(), rules, "");
        loadsAndGoesBack(AppFlow.open(Shadows.shadowOf((android.app.Application) AppFlow.context()).getNextStartedActivity()),
                rules, "阅读规则");

        // an ad's landing page, as the read-award dialog opens it
        String ad = AppFlow.backend() + "/h5/ad.html";
        // AdWebViewActivity takes its page from "clickUrl" and its heading from "title".
        loadsAndGoesBack(AppFlow.open(new Intent(AppFlow.context(), AdWebViewActivity.class)
                .putExtra("clickUrl", ad).putExtra("title", "广告")), ad, "广告");

        // an article linked from a channel's web page, as the channel page opens it
        String topic = AppFlow.backend() + "/h5/topic.html?a=1";
        // "webUrl" carries the whole URL, query included, and the loaded URL must match it
        // exactly.
        loadsAndGoesBack(AppFlow.open(new Intent(AppFlow.context(), ArticleWebActivity.class).putExtra("webUrl", topic)),
                topic, "专题");
    }
}
