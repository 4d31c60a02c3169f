/*
 * Writes one row to each of five greenDAO tables through the session DBManager gives for the app
 * context. It then gets a second session from DBManager for a new Application over the same base
 * context and reads the rows back. This shows they persist, and that insertOrReplace on a repeated
 * key keeps one row. Finally the article page is opened to show the kept follow.
 */
package com.mellevio.shop.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.mellevio.shop.AppFlow;
import com.mellevio.shop.AppTest;
import com.mellevio.shop.R;
import com.mellevio.shop.db.Attention;
import com.mellevio.shop.db.BrowsingHistory;
import com.mellevio.shop.db.Channel;
import com.mellevio.shop.db.CityLocation;
import com.mellevio.shop.db.Collect;
import com.mellevio.shop.db.DBManager;
import com.mellevio.shop.db.DaoSession;
import com.mellevio.shop.server.bean.TitleBean;
import com.mellevio.shop.ui.activity.ArticleDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Local database: DBManager and the greenDAO Daos across a restart of the app. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest extends AppTest {

    /** A new Application over the same files (the database among them), as after a restart of the process. */
    private static Application restarted() {
        // The base context brings the same files and database directory, so the new Application
        // opens the same database file.
        Context files = ((Application) AppFlow.context()).getBaseContext();
        return new Application() {
            {
                // attachBaseContext is protected, so it is called from an instance initializer,
                // which runs as the object is built.
                attachBaseContext(files);
            }

            @Override
            public Context getApplicationContext() {
                // Returning itself means code that asks this context for its application context
                // gets the new object, not the running app.
                return this;
            }
        };
    }

    @Test
    public void channelsCollectsHistoryFollowsAndCitiesOutliveARestart() {
        // what the screens keep, as they keep it
        DaoSession first = DBManager.getInstance(AppFlow.context()).getDaoSession();
        first.getChannelDao().insertOrReplace(new Channel("", "[{\"id\":\"1\",\"name\":\"推荐\"}]", "[]"));
        TitleBean article = new TitleBean();
        article.setArticleId("a101");
        article.setTitle("城市公园新增夜间步道");
        first.getCollectDao().insertOrReplace(new Collect("a101", "u1", "2025-01-01 10:00", article));
        first.getBrowsingHistoryDao().insertOrReplace(new BrowsingHistory("a101"));
        first.getBrowsingHistoryDao().insertOrReplace(new BrowsingHistory("a101")); // read twice, kept once
        first.getAttentionDao().insertOrReplace(new Attention("m1", "u1", "head.png", "本地日报", "2025-01-01 10:00"));
        first.getCityLocationDao().insertOrReplace(new CityLocation("北京", "beijing", "010"));
        first.getCityLocationDao().insertOrReplace(new CityLocation("北京", "beijing", "010")); // the city list again

        DaoSession later = DBManager.getInstance(restarted()).getDaoSession();
        // A distinct session has its own greenDAO identity scope, so the loads below read from the
        // database instead of objects cached in the first session.
        assertNotSame(first, later);
        assertEquals("[{\"id\":\"1\",\"name\":\"推荐\"}]", later.getChannelDao().load("").getSelectJson());
        assertEquals("城市公园新增夜间步道", later.getCollectDao().load("a101").getArticle().getTitle());
        // One row, where two rows were inserted, shows the second insert replaced the first;
        // limit(20) does not affect that.
        List<BrowsingHistory> read = later.getBrowsingHistoryDao().queryBuilder().limit(20).list();
        assertEquals(1, read.size());
        assertEquals("a101", read.get(0).getArticleId());
        assertEquals("本地日报", later.getAttentionDao().load("m1").getAlias());
        // A single row again shows the repeated city insert replaced the first one.
        List<CityLocation> cities = later.getCityLocationDao().loadAll();
        assertEquals(1, cities.size());
        assertEquals("010", cities.get(0).getCode());

        // the article page reads the kept follow: its author shows as followed
        Activity feed = AppFlow.launch();
        ArticleDetailActivity.startWebActivity(feed, "0", "30", "a101", "r1");
        Activity page = AppFlow.open(shadowOf(feed).getNextStartedActivity());
        AppFlow.waitFor(() -> AppFlow.shows(page.findViewById(R.id.article_detail_attention), "已关注"));
    }
}
