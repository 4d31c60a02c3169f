/*
 * Tests the ad SDK that ships in the app tree. Splash and article screens request ads, show them,
 * and report impressions and clicks, which StandIn.adCount counts by keys such as "pv", "click" or
 * "ad" plus a slot id. Each count is read before an action and compared after it, so the checks
 * hold whatever the tallies were before. SdkDirector's listener dispatch is driven directly, and
 * ShopAdClickUtils.clickAD is checked for where it routes each landing URL. landing() is the
 * shared last step: it checks the SDK's WebViewActivity was targeted, opens it and returns the URL
 * its web view loaded.
 */
package com.mellevio.shop.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.adsdk.admin.PCAdSlotBean;
import com.android.adsdk.admin.SdkDirector;
import com.android.adsdk.banner.PCNativeBannerInfo;
import com.android.adsdk.flowinfo.PCNativeADResponseBean;
import com.android.adsdk.flowinfo.PCNativeAd;
import com.android.adsdk.flowinfo.PCNativeAdData;
import com.android.adsdk.flowinfo.PCNativeAdError;
import com.android.adsdk.flowinfo.PCNativeFlowInfo;
import com.android.adsdk.view.WebViewActivity;
import com.google.gson.Gson;
import com.mellevio.shop.AppFlow;
import com.mellevio.shop.AppTest;
import com.mellevio.shop.R;
import com.mellevio.shop.ui.activity.ArticleDetailActivity;
import com.mellevio.shop.ui.activity.HomeActivity;
import com.mellevio.shop.ui.activity.shop.ShopSpecialAreaActivity;
import com.mellevio.shop.ui.manage.ShopAdClickUtils;
import com.mellevio.shop.utils.update.UpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The in-tree ad SDK: SdkDirector with the splash, feed and banner builders against the ad stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest extends AppTest {

    private static Application app() {
        return (Application) AppFlow.context();
    }

    /** Opens the landing page that an ad click started and returns the URL its web view loads. */
    private static String landing(Intent started) {
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        Activity page = AppFlow.open(started);
        // The web view must be the first child of the content frame; any other layout breaks the
        // cast.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void splashShowsTheAdReportsItAndAClickOpensItsPage() {
        // with these permissions the splash asks the in-tree SDK 6 times in 10, else GDT (no ad)
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // These are baselines, so the later waits check for exactly one new impression and one new
        // click.
        int shown = StandIn.adCount("pv YOUR_SPLASH_SLOT_ID");
        int clicked = StandIn.adCount("click YOUR_SPLASH_SLOT_ID");
        Activity splash = null;
        // The source is picked anew on each launch, so one launch may show no ad. At 4 misses in
        // 10, all 40 launches miss with chance 0.4^40, about 1.2e-16.
        for (int i = 0; i < 40 && splash == null; i++) {
            Activity tried = AppFlow.launch();
            if (tried.findViewById(R.id.iv_ad_pic).getVisibility() == View.VISIBLE) {
                splash = tried;
            }
        }
        assertNotNull(splash);
        // A final copy of the found activity for the lambdas below.
        Activity s = splash;
        AppFlow.waitFor(() -> s.findViewById(R.id.img_splash).getVisibility() == View.GONE);
        // The countdown starts at 5 once the ad replaces the default splash image.
        assertEquals("5 跳过", ((TextView) s.findViewById(R.id.skip_view)).getText().toString());
        AppFlow.waitFor(() -> ((ImageView) s.findViewById(R.id.iv_ad_pic)).getDrawable() != null);
        AppFlow.waitFor(() -> StandIn.adCount("pv YOUR_SPLASH_SLOT_ID") == shown + 1);

        s.findViewById(R.id.iv_ad_pic).performClick();
        Intent page = shadowOf(s).getNextStartedActivity(); // the last one started: the ad's page over home
        // The second pop yields the earlier start, so one click has started both home and the ad
        // page.
        Intent home = shadowOf(s).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(landing(page).contains("/h5/ad.html?slot=YOUR_SPLASH_SLOT_ID"));
        AppFlow.waitFor(() -> StandIn.adCount("click YOUR_SPLASH_SLOT_ID") == clicked + 1);

        // the headlines feed asks the SDK for its two ads as well
        int asked = StandIn.adCount("ad YOUR_AD_SLOT_ID");
        // Opens the home intent that the splash started, then taps the tab that holds the
        // headlines feed.
        Activity shell = AppFlow.open(home);
        shell.findViewById(R.id.seal_pandect).performClick();
        // ">=" allows the feed to ask for more than its two ads.
        AppFlow.waitFor(() -> StandIn.adCount("ad YOUR_AD_SLOT_ID") >= asked + 2);
    }

    @Test
    public void articleShowsItsBannersAndAClickOpensThePage() {
        int top = StandIn.adCount("pv YOUR_TOP_AD_SLOT_ID");
        int bottom = StandIn.adCount("pv YOUR_PC_AD_SLOT_ID");
        int clicked = StandIn.adCount("click YOUR_TOP_AD_SLOT_ID");
        Activity feed = AppFlow.launch();
        ArticleDetailActivity.startWebActivity(feed, "0", "30", "a101", "r1");
        Activity article = AppFlow.open(shadowOf(feed).getNextStartedActivity());
        ImageView banner = article.findViewById(R.id.iv_ad_article_top);
        AppFlow.waitFor(() -> banner.isShown() && banner.getDrawable() != null);
        AppFlow.waitFor(() -> StandIn.adCount("pv YOUR_TOP_AD_SLOT_ID") == top + 1);
        // The lower banner is only required to report at least once, so ">" is used where the top
        // one needs exactly one.
        AppFlow.waitFor(() -> StandIn.adCount("pv YOUR_PC_AD_SLOT_ID") > bottom);
        AppFlow.advance(1000); // the article's lower part shows 800 ms after its text
        assertTrue(article.findViewById(R.id.iv_ad_article_bottom).isShown());

        banner.performClick();
        assertTrue(landing(shadowOf(article).getNextStartedActivity()).contains("slot=YOUR_TOP_AD_SLOT_ID"));
        AppFlow.waitFor(() -> StandIn.adCount("click YOUR_TOP_AD_SLOT_ID") == clicked + 1);
    }

    /** The SDK's answer switch: an ad (200) to onADSuccess, no ad (204) to onNoAD. */
    @Test
    public void answersReachTheListenerByStatus() {
        // Each callback adds one entry, so the list size counts answers and their order follows
        // arrival.
        List<Object> results = new ArrayList<>();
        SdkDirector.pcAdListener listener = new SdkDirector.pcAdListener() {
            @Override
            public void onADSuccess(PCNativeAd ad) {
                results.add(ad);
            }

            @Override
            public void onADFailure(PCNativeAdError error) {
                results.add("failure " + error);
            }

            @Override
            public void onNoAD(PCNativeAdError error) {
                results.add("none " + error);
            }
        };
        List<Integer> types = Collections.singletonList(13);
        // The info object picks the builder: PCNativeFlowInfo here, PCNativeBannerInfo below. The
        // expected title carries the requested 600x400 size.
        SdkDirector.getInstance(app(), new PCNativeFlowInfo())
                .getAd(app(), new PCAdSlotBean("app", "feed-slot", types, 1, 3, 4, 600, 400, 1), listener);
        AppFlow.waitFor(() -> results.size() == 1);
        PCNativeAd ad = (PCNativeAd) results.get(0);
        assertEquals("示例广告 600x400", ad.getTitle());
        assertTrue(ad.getImgUrl().endsWith("/img/ad_wide.png"));
        assertTrue(ad.getPvUrl().get(0).contains("/ad/pv?slot=feed-slot"));
        assertTrue(ad.getCliUrl().get(0).contains("/ad/click?slot=feed-slot"));

        // An empty slot id gets a 204 answer, which must reach onNoAD, not onADFailure; the
        // error's text has to hold the status.
        SdkDirector.getInstance(app(), new PCNativeBannerInfo())
                .getAd(app(), new PCAdSlotBean("app", "", types, 1, 3, 4, 690, 150, 1), listener);
        AppFlow.waitFor(() -> results.size() == 2);
        assertTrue(results.get(1).toString().startsWith("none "));
        assertTrue(results.get(1).toString().contains("204"));
    }

    /** Where a click leads: a page in the SDK's web view, a download (UpdateService), or a shop screen. */
    @Test
    public void clickOpensThePageOrStartsTheDownloadItNames() {
        // URLs are built from the "mellevio.server" property, so they must match exactly what
        // landing() reads back.
        String base = System.getProperty("mellevio.server");
        Activity feed = AppFlow.launch();
        // Draining the splash's own starts means the next pop after clickAD sees only what the
        // click started.
        while (shadowOf(feed).getNextStartedActivity() != null) {
            // what the splash started itself
        }
        PCNativeAd page = ad(feed, base + "/h5/ad.html?slot=s1", base + "/ad/click?slot=s1");
        ShopAdClickUtils.clickAD(feed, page);
        assertEquals(base + "/h5/ad.html?slot=s1", landing(shadowOf(feed).getNextStartedActivity()));

        int clicked = StandIn.adCount("click s2");
        // A landing URL ending in .apk starts UpdateService with "downloadUrl" set, opens no
        // screen, and still reports the click.
        PCNativeAd apk = ad(feed, base + "/download/app.apk", base + "/ad/click?slot=s2");
        ShopAdClickUtils.clickAD(feed, apk);
        Intent download = shadowOf(feed).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        assertEquals(base + "/download/app.apk", download.getStringExtra("downloadUrl"));
        assertNull(shadowOf(feed).getNextStartedActivity());
        AppFlow.waitFor(() -> StandIn.adCount("click s2") == clicked + 1);

        // This URL form routes to the shop's special-area screen and starts nothing else; its
        // click count is not checked.
        PCNativeAd shop = ad(feed, "http://PIN_APP.COM/?for=MALL_CATEGORY&category=3&category_title=t", base + "/ad/click?slot=s3");
        ShopAdClickUtils.clickAD(feed, shop);
        Intent area = shadowOf(feed).getNextStartedActivity();
        assertEquals(ShopSpecialAreaActivity.class.getName(), area.getComponent().getClassName());
        assertNull(shadowOf(feed).getNextStartedActivity());
    }

    /** An ad as the SDK builds it from the stand-in's answer, for the screen that asked. */
    private static PCNativeAd ad(Activity asker, String landing, String click) {
        // The JSON is joined by hand, so landing and click must hold no quotes or backslashes. The
        // empty img_url and pv_url leave no image and no impression URLs.
        String json = "{\"ad\":{\"flow_info\":{\"title\":\"t\",\"desc\":\"d\"},\"ad_info\":{\"img_url\":\"\",\"lpg_url\":\""
                + landing + "\",\"pv_url\":[],\"cli_url\":[\"" + click + "\"]}}}";
        // Gson parses the answer into the response bean, and PCNativeAdData builds the ad around
        // it for the asking activity.
        return new PCNativeAdData(asker, new Gson().fromJson(json, PCNativeADResponseBean.class));
    }
}
