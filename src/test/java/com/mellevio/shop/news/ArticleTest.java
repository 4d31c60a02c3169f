/*
 * Opens articles from the home feed and checks what the detail screen loads and records. The
 * article helper finds a title in the headlines tab's 推荐 channel and waits for the bottom bar
 * before returning. Reading rewards are driven by scrolling and moving the clock with
 * AppFlow.advance; coins, follows and collects are read back from NewsFlow.kept, and follows and
 * collects also from the app's local database through DBManager. goldAlert and keptCoin return
 * null or -1 instead of throwing, so they can be polled inside waitFor.
 */
package com.mellevio.shop.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellevio.shop.AppFlow;
import com.mellevio.shop.AppTest;
import com.mellevio.shop.R;
import com.mellevio.shop.db.DBManager;
import com.mellevio.shop.db.DaoSession;
import com.mellevio.shop.server.Constant;
import com.mellevio.shop.server.bean.ArticleParameterData;
import com.mellevio.shop.ui.activity.ArticleDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Article detail: the stand-in's article, reading rewards, red packets, follow, collect, related news. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest extends AppTest {

    /** From home's headlines tab, the 推荐 feed's row that shows the title. */
    private static Activity article(Activity home, String title) {
        Activity detail = NewsFlow.open(home, NewsFlow.channel(NewsFlow.headlines(home), "推荐"), title);
        assertEquals(ArticleDetailActivity.class, detail.getClass());
        // The bottom bar showing 写评论 marks the detail screen as laid out.
        AppFlow.waitFor(() -> detail.findViewById(R.id.article_bottom) != null
                && AppFlow.shows(detail.findViewById(R.id.article_bottom), "写评论"));
        return detail;
    }

    @Test
    public void opensFromTheFeedWithTheStandInsArticleAndRelatedNews() {
        Activity detail = article(AppFlow.home(), "城市公园新增夜间步道");
        assertEquals("城市公园新增夜间步道，市民可免费使用", ((TextView) detail.findViewById(R.id.article_detail_title)).getText());
        AppFlow.waitFor(() -> AppFlow.shows(detail.findViewById(R.id.ll_media_info), "本地日报"));
        // the body page comes from the server setting, with the article handed to it as "dataInfo"
        WebView body = (WebView) ((ViewGroup) detail.findViewById(R.id.webView)).getChildAt(0);
        assertEquals(Constant.ARTICLE_DETAIL_URL, Shadows.shadowOf(body).getLastLoadedUrl());
        ArticleParameterData data = (ArticleParameterData) Shadows.shadowOf(body).getJavascriptInterface("dataInfo");
        // The article text is checked on the dataInfo object rather than in the page.
        assertTrue(data.getData().contains("本周起，城市公园的夜间步道正式开放"));
        // logged out: no reading ring
        assertEquals(View.GONE, detail.findViewById(R.id.rl_circle).getVisibility());

        // related news open another article
        ListView related = detail.findViewById(R.id.listView_article);
        // More than one row is waited for so the looked-up title is among them.
        AppFlow.waitFor(() -> related.getAdapter() != null && related.getAdapter().getCount() > 1);
        int position = NewsFlow.position(related, "新款折叠屏手机发布");
        // The click goes through the list with the row's own view and position, as a tap on that
        // row would.
        related.performItemClick(NewsFlow.row(related, "新款折叠屏手机发布"), position, position);
        Activity next = AppFlow.follow(detail);
        // The next screen gets the article id a102 as its newsId extra.
        assertEquals("a102", next.getIntent().getStringExtra("newsId"));
        AppFlow.waitFor(() -> AppFlow.shows(next.findViewById(R.id.article_detail_title), "新款折叠屏手机发布"));
    }

    @Test
    public void readingRingEarnsCoinsAndOpensTheRedPacket() throws Exception {
        Activity detail = article(AppFlow.signIn(), "阅读领红包");
        // The coin count before reading is kept, so both rewards are measured against it.
        long coins = NewsFlow.kept().getLong("coin");
        AppFlow.waitFor(() -> detail.findViewById(R.id.rl_circle).getVisibility() == View.VISIBLE
                && detail.findViewById(R.id.rl_rp_news).getVisibility() == View.VISIBLE);
        // view_black covers the red packet until the reading reward is earned.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.view_black).getVisibility());

        // three downward scrolls, ten seconds apart, fill the ring; ten seconds on the reward is asked for
        ScrollView article = detail.findViewById(R.id.sc_article);
        for (int step = 1; step <= 3; step++) {
            // Each step scrolls 60 pixels further down, ends with a touch-up and moves the clock
            // 10.5 s; after the third step the ring is full.
            article.scrollTo(0, article.getScrollY() + 60);
            long now = SystemClock.uptimeMillis();
            article.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
            AppFlow.advance(10_500);
        }
        // The reward shows as a custom toast whose tv_pay text reads +20金币, and the backend
        // balance rises by the same 20.
        AppFlow.waitFor(() -> goldAlert() != null && goldAlert().equals("+20金币"));
        AppFlow.waitFor(() -> keptCoin() == coins + 20);

        // the packet is open now: its key and coins come from the stand-in
        AppFlow.waitFor(() -> detail.findViewById(R.id.view_black).getVisibility() == View.GONE);
        detail.findViewById(R.id.iv_rp_news).performClick();
        AppFlow.waitFor(() -> detail.getFragmentManager().findFragmentByTag("RpNewsKeyDialog") != null);
        DialogFragment packet = (DialogFragment) detail.getFragmentManager().findFragmentByTag("RpNewsKeyDialog");
        // Advancing one second lets the packet dialog show its amount.
        AppFlow.advance(1000);
        assertTrue(AppFlow.shows(packet.getDialog().findViewById(R.id.ll_treasure_box), "+50"));
        assertEquals(View.GONE, detail.findViewById(R.id.rl_rp_news).getVisibility());
        // 20 from reading plus 50 from the packet make 70 over the starting coins, and the packet
        // bar is hidden once opened.
        assertEquals(coins + 70, keptCoin());
    }

    @Test
    public void followAndCollectAreKeptOnTheStandInAndInTheDatabase() throws Exception {
        Activity detail = article(AppFlow.signIn(), "周末去哪儿");
        DaoSession db = DBManager.getInstance(detail).getDaoSession();
        AppFlow.waitFor(() -> AppFlow.shows(detail.findViewById(R.id.ll_media_info), "本地日报"));

        TextView follow = detail.findViewById(R.id.article_detail_attention);
        follow.performClick();
        // Following stores media m1 both locally and on the backend; the second tap removes it
        // from both.
        AppFlow.waitFor(() -> "已关注".contentEquals(follow.getText()));
        assertNotNull(db.getAttentionDao().load("m1"));
        assertEquals("m1", NewsFlow.kept().getJSONArray("follows").getJSONObject(0).getString("mediaId"));
        follow.performClick();
        AppFlow.waitFor(() -> "关注".contentEquals(follow.getText()));
        assertNull(db.getAttentionDao().load("m1"));
        assertEquals(0, NewsFlow.kept().getJSONArray("follows").length());

        View collect = detail.findViewById(R.id.iv_collect);
        collect.performClick();
        // Collecting article a105 is checked the same way, by its id in the database and in the
        // backend's collects list.
        AppFlow.waitFor(() -> db.getCollectDao().load("a105") != null);
        JSONObject kept = NewsFlow.kept().getJSONArray("collects").getJSONObject(0);
        assertEquals("a105", kept.getString("articleId"));
        collect.performClick();
        AppFlow.waitFor(() -> db.getCollectDao().load("a105") == null);
        assertEquals(0, NewsFlow.kept().getJSONArray("collects").length());
    }

    @Test
    public void loggedOutFollowIsKeptOnlyInTheDatabase() {
        Activity detail = article(AppFlow.home(), "理财小课堂");
        AppFlow.waitFor(() -> AppFlow.shows(detail.findViewById(R.id.ll_media_info), "财经观察"));
        detail.findViewById(R.id.article_detail_attention).performClick();
        assertEquals("已关注", ((TextView) detail.findViewById(R.id.article_detail_attention)).getText().toString());
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // Logged out, the follow is stored locally with an empty user id.
        assertEquals("", DBManager.getInstance(detail).getDaoSession().getAttentionDao().load("m3").getUserId());
    }

    private static String goldAlert() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when there is no toast, it has no custom view, or that view has no tv_pay.
        View tv = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.tv_pay);
        return tv == null ? null : ((TextView) tv).getText().toString();
    }

    private static long keptCoin() {
        try {
            // Any failure to read the backend gives -1, so a wait on the coin count keeps polling.
            return NewsFlow.kept().getLong("coin");
        } catch (Exception e) {
            return -1;
        }
    }
}
