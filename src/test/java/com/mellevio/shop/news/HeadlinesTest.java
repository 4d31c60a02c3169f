/*
 * Robolectric tests for the headlines tab. They check the channel tabs and a feed that loads more
 * at its end and refreshes on a pull, closing a news row, the channel editor and the city channel
 * with its weather. Small helpers read the tab titles, open and close the editor dialog (a child
 * fragment of ArticleFragment, tagged "CHANNEL"), and read the user's channels two ways: from the
 * local Channel table and from the backend. The backend reads are polled with AppFlow.waitFor,
 * because the saved order goes out asynchronously.
 */
package com.mellevio.shop.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellevio.shop.AppFlow;
import com.mellevio.shop.AppTest;
import com.mellevio.shop.R;
import com.mellevio.shop.db.Channel;
import com.mellevio.shop.db.DBManager;
import com.mellevio.shop.ui.fragment.ArticleFragment;
import com.mellevio.shop.ui.widget.dialog.ChannelFragmentDialog;
import com.mellevio.shop.utils.SetData;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.lang.reflect.Field;

/** Headlines: channels, each channel's feed, the channel editor, the city channel. */
@RunWith(RobolectricTestRunner.class)
public class HeadlinesTest extends AppTest {

    /**
     * Joins the titles from each tab's custom view, with single spaces between them. For three
     * tabs the result is "推荐 热点 北京"; trim() drops the trailing space.
     */
    private static String tabs(Activity home) {
        TabLayout tabs = home.findViewById(R.id.tabs);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.append(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_tab_title)).getText()).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void channelsAndFeedFromHomeRefreshAndLoadMore() throws Exception {
        Activity home = AppFlow.home();
        ViewPager pager = NewsFlow.headlines(home);
        // the stand-in's channels, the located city third, the red-bag count on 热点
        assertEquals("推荐 热点 北京 视频 图片 高额分享 科技 财经", tabs(home));
        TabLayout tabs = home.findViewById(R.id.tabs);
        // The count on tab index 1 arrives after the titles, so it is polled.
        AppFlow.waitFor(() -> AppFlow.shows(tabs.getTabAt(1).getCustomView(), "1"));

        ListView feed = NewsFlow.channel(pager, "推荐");
        assertNotNull(NewsFlow.row(feed, "城市公园新增夜间步道"));
        // The row count is taken before scrolling, so the wait below can tell that older rows were
        // appended.
        int rows = feed.getAdapter().getCount();
        // reaching the end asks for older news
        ((AbsListView.OnScrollListener) feed).onScroll(feed, 0, rows, rows);
        AppFlow.waitFor(() -> feed.getAdapter().getCount() > rows);
        assertNotNull(NewsFlow.row(feed, "一分钟学会做早餐三明治"));

        // a pull asks for what is new since the first load
        View page = (View) feed.getParent().getParent().getParent();
        AppFlow.advance(600);
        // The page root sits three parents above the list and holds both the refresh layout and
        // tip_view. SwipeRefreshLayout keeps its listener in the private field mListener, which is
        // read by reflection so that onRefresh runs without a simulated drag.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page.findViewById(R.id.swipe_refresh_layout))).onRefresh();
        // The tip reports how many new items the refresh brought, here one.
        AppFlow.waitFor(() -> AppFlow.shows(page.findViewById(R.id.tip_view), "为你推荐1条新内容"));
    }

    @Test
    public void closedNewsLeavesTheFeedAndStaysAwayOnTheStandIn() {
        Activity home = AppFlow.signIn();
        ListView feed = NewsFlow.channel(NewsFlow.headlines(home), "推荐");
        View row = NewsFlow.row(feed, "周末去哪儿");
        int rows = feed.getAdapter().getCount();
        // The row's lost-interest control opens a popup of reasons. The popup is taken from the
        // application shadow as the latest PopupWindow.
        row.findViewById(R.id.rl_lost_interest).performClick();
        PopupWindow popup = Shadows.shadowOf((Application) AppFlow.context()).getLatestPopupWindow();
        ((CheckBox) ((ViewGroup) popup.getContentView().findViewById(R.id.ll_fit_popup_reasons)).getChildAt(0)).setChecked(true);
        // Commits with only the first reason checked.
        popup.getContentView().findViewById(R.id.tv_fit_popup_commit).performClick();
        // The row leaves the adapter at once, with no wait, so the count drops by exactly one.
        assertEquals(rows - 1, feed.getAdapter().getCount());

        // the next start of the feed no longer has it
        AppFlow.waitFor(() -> true);
        ListView again = NewsFlow.channel(NewsFlow.headlines(AppFlow.home()), "推荐");
        // A row that is known to be present proves the fresh feed has loaded, so the null below
        // means the closed item was removed and not that the feed was still empty.
        assertNotNull(NewsFlow.row(again, "城市公园新增夜间步道"));
        assertNull(NewsFlow.row(again, "周末去哪儿"));
    }

    @Test
    public void channelEditorOrderIsSavedSentAndFollowedByTheTabs() throws Exception {
        Activity home = AppFlow.signIn();
        NewsFlow.headlines(home);
        // a pure reorder: drag 视频 to the front
        RecyclerView grid = editor(home);
        // Grid positions are one past the tab indexes here: 视频 is tab 3 and grid item 4, and
        // moving it to item 1 makes it the first tab.
        editorDialog(home).onItemMove(4, 1);
        close(home);
        assertEquals("视频 推荐 热点 北京 图片 高额分享 科技 财经", tabs(home));
        // The saved JSON starts with id 33, so 视频's id leads the locally saved list right after
        // close().
        assertTrue(savedChannels().startsWith("[{\"id\":\"33\""));
        // The backend's copy follows the same order as the tabs, but it arrives later, so it is
        // polled.
        AppFlow.waitFor(() -> keptChannels().startsWith("33,1,2,888,"));

        // add 体育, remove 科技 (in edit mode)
        grid = editor(home);
        // Outside edit mode, tapping a channel that is not yet added adds it; it lands last, as
        // the tabs below show.
        NewsFlow.tap(NewsFlow.find(grid, "体育"));
        NewsFlow.tap(NewsFlow.find(grid, "编辑"));
        // in edit mode the fixed channels (推荐, 热点, the city) lose their delete icon, wherever they stand
        assertEquals(View.VISIBLE, deleteIcon(grid, "视频"));
        assertEquals(View.GONE, deleteIcon(grid, "北京"));
        // In edit mode a tap on an added channel removes it.
        NewsFlow.tap(NewsFlow.find(grid, "科技"));
        close(home);
        assertEquals("视频 推荐 热点 北京 图片 高额分享 财经 体育", tabs(home));
        assertFalse(savedChannels().contains("科技"));
        // The final backend order matches the new tabs, with 科技's id gone and 体育's appended.
        AppFlow.waitFor(() -> keptChannels().equals("33,1,2,888,6,1001,8,9"));

        // an open editor that the system recreates (a rotation) gets only its empty constructor: it closes
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The dialog is built with the empty constructor in a bare FragmentActivity, as the system
        // would rebuild it, and the wait requires it to remove itself.
        new ChannelFragmentDialog().show(host.getSupportFragmentManager(), "CHANNEL");
        AppFlow.waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("CHANNEL") == null);
    }

    @Test
    public void cityChannelShowsTheWeatherAndFollowsThePickedCity() {
        Activity home = AppFlow.home();
        ListView city = NewsFlow.channel(NewsFlow.headlines(home), "北京");
        // Row 0 of the city feed is the weather header. This same view object is checked again
        // after the city change, so it must update in place.
        View weather = city.getAdapter().getView(0, null, city);
        AppFlow.waitFor(() -> AppFlow.shows(weather, "晴") && AppFlow.shows(weather, "15/26°"));

        weather.findViewById(R.id.tv_change_city).performClick();
        AppFlow.waitFor(() -> NewsFlow.support(home).getSupportFragmentManager().findFragmentByTag("CityPicker") != null);
        android.support.v4.app.DialogFragment picker = (android.support.v4.app.DialogFragment)
                NewsFlow.support(home).getSupportFragmentManager().findFragmentByTag("CityPicker");
        RecyclerView cities = picker.getDialog().findViewById(R.id.cp_city_recyclerview);
        // The picker's list binds rows only after layout; a height of 3000 is used so that 上海's
        // row is bound and can be found.
        NewsFlow.layout(cities, 3000);
        NewsFlow.tap(NewsFlow.find(cities, "上海"));
        assertEquals("上海", SetData.getLocationCity());
        // The new city takes the third tab, the place the old one held.
        assertTrue(tabs(home).contains("推荐 热点 上海 视频"));
        AppFlow.waitFor(() -> AppFlow.shows(weather, "上海"));
    }

    /**
     * Climbs from the channel's TextView to the grid's direct child, which is the whole item,
     * because the delete icon is a sibling of the text and not under it.
     */
    private static int deleteIcon(RecyclerView grid, String channel) {
        View item = NewsFlow.find(grid, channel);
        while (item.getParent() != grid) {
            item = (View) item.getParent();
        }
        return item.findViewById(R.id.ivDelete).getVisibility();
    }

    /**
     * Returns the first ArticleFragment among home's support fragments. It throws rather than
     * returning null, so a missing headlines tab fails with a clear message.
     */
    private static ArticleFragment articles(Activity home) {
        for (android.support.v4.app.Fragment f : NewsFlow.support(home).getSupportFragmentManager().getFragments()) {
            if (f instanceof ArticleFragment) {
                return (ArticleFragment) f;
            }
        }
        throw new AssertionError("no headlines tab");
    }

    private static ChannelFragmentDialog editorDialog(Activity home) {
        // This is null when no editor is shown, which both editor() and close() rely on when they
        // poll.
        return (ChannelFragmentDialog) articles(home).getChildFragmentManager().findFragmentByTag("CHANNEL");
    }

    /** Opens the channel editor and returns its grid, laid out. */
    private static RecyclerView editor(Activity home) {
        home.findViewById(R.id.iv_add_channel).performClick();
        // Waits for both the fragment and its dialog, since the dialog exists only after the
        // fragment has been shown.
        AppFlow.waitFor(() -> editorDialog(home) != null && editorDialog(home).getDialog() != null);
        RecyclerView grid = editorDialog(home).getDialog().findViewById(R.id.rv_channel);
        // The grid binds its items only after layout; the height of 2000 lets every channel be
        // found by its text.
        NewsFlow.layout(grid, 2000);
        return grid;
    }

    private static void close(Activity home) {
        editorDialog(home).getDialog().findViewById(R.id.tv_channel_close).performClick();
        // close() returns only after the fragment is gone, so the checks that follow see the tabs
        // as rebuilt after the editor closed.
        AppFlow.waitFor(() -> editorDialog(home) == null);
    }

    /** My channels as the Channel table keeps them for the user. */
    private static String savedChannels() {
        // The Channel row is keyed by the current user id, and its selectJson holds the chosen
        // channels.
        Channel row = DBManager.getInstance(AppFlow.context()).getDaoSession().getChannelDao().load(SetData.getUserID());
        return row.getSelectJson();
    }

    /** The ids of my channels as the stand-in keeps them. */
    private static String keptChannels() {
        // Any error, such as a missing "channels" key, gives "", so a polling waitFor keeps trying
        // instead of failing on the first read.
        try {
            JSONArray like = NewsFlow.kept().getJSONObject("channels").getJSONArray("like");
            StringBuilder ids = new StringBuilder();
            for (int i = 0; i < like.length(); i++) {
                ids.append(i == 0 ? "" : ",").append(like.getJSONObject(i).getString("id"));
            }
            return ids.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
