/*
 * Robolectric tests for picture and video news. The picture test opens a set from the 图片 channel,
 * pages through it, and checks that reaching the last picture earns a reward the backend records.
 * The video test checks the feed player's share button and how a reused row follows its video,
 * then opens players whose addresses come from the backend, and follows a related video. The last
 * test follows an author, clears the local follow table, and checks that the cancel leaves no
 * dialog showing.
 */
package com.mellevio.shop.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellevio.shop.AppFlow;
import com.mellevio.shop.AppTest;
import com.mellevio.shop.R;
import com.mellevio.shop.db.DBManager;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.ui.VideoDetailStandard;
import com.mellevio.shop.ui.VideoListStandard;
import com.mellevio.shop.ui.activity.ImagePagerActivity;
import com.mellevio.shop.ui.activity.VideoPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Picture news and video news. */
@RunWith(RobolectricTestRunner.class)
public class MediaNewsTest extends AppTest {

    @Test
    public void pictureSetFromTheFeedShowsTheStandInsPicturesAndRewardsTheLastOne() throws Exception {
        Activity home = AppFlow.signIn();
        Activity pictures = NewsFlow.open(home, NewsFlow.channel(NewsFlow.headlines(home), "图片"), "图集：雪后的古城");
        assertEquals(ImagePagerActivity.class, pictures.getClass());
        ViewPager pager = pictures.findViewById(R.id.img_vp);
        AppFlow.waitFor(() -> pager.getAdapter() != null);
        // The set has three pictures, so the counter starts at "1/3" and the first caption shows.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("1/3", ((TextView) pictures.findViewById(R.id.tv_img_pagePos)).getText().toString());
        assertEquals("城墙上覆盖着白雪", ((TextView) pictures.findViewById(R.id.tv_img_content)).getText().toString());
        assertEquals("视界", ((TextView) pictures.findViewById(R.id.tv_hp_author)).getText().toString());
        // The bottom bar fills in after the page loads, so it is polled.
        AppFlow.waitFor(() -> AppFlow.shows(pictures.findViewById(R.id.article_bottom), "写评论"));

        // Coins are read before the last page, so the reward can be checked as a difference: 50
        // before must become 60.
        long coins = NewsFlow.kept().getLong("coin");
        // Index 2 is the third and last picture, so the counter reads "3/3".
        pager.setCurrentItem(2);
        assertEquals("3/3", ((TextView) pictures.findViewById(R.id.tv_img_pagePos)).getText().toString());
        assertEquals("清晨的钟楼", ((TextView) pictures.findViewById(R.id.tv_img_content)).getText().toString());
        // the last picture asks for the reading reward
        AppFlow.waitFor(() -> {
            Toast toast = ShadowToast.getLatestToast();
            return toast != null && toast.getView() != null && AppFlow.shows(toast.getView(), "+10金币");
        });
        // The backend must record the same +10 that the toast shows.
        assertEquals(coins + 10, NewsFlow.kept().getLong("coin"));
    }

    @Test
    public void videoFromTheFeedPlaysTheStandInsVideoAndOpensRelatedOnes() {
        Activity home = AppFlow.home();
        ListView feed = NewsFlow.channel(NewsFlow.headlines(home), "视频");
        // the feed's own player shares its item (click extras: title, position, item, context, fragment manager, request id)
        VideoListStandard inFeed = null;
        // Takes the first visible child that holds a player, and stops the loop as soon as one is
        // found.
        for (int i = 0; inFeed == null && i < feed.getChildCount(); i++) {
            inFeed = feed.getChildAt(i).findViewById(R.id.item_videoPlayer);
        }
        // The share dialog opens asynchronously; its tag is checked further down, after the row
        // checks.
        inFeed.findViewById(R.id.video_share).performClick();
        // a row bound again for another video follows only that video's player
        ListAdapter videos = feed.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) feed.getAdapter()).getWrappedAdapter() : feed.getAdapter();
        // A fresh row is built for position 0 and then rebound to position 1, as a recycled list
        // row would be.
        View row = videos.getView(0, null, feed);
        videos.getView(1, row, feed);
        // The event names position 0, the row's first binding. The row's second section staying
        // visible shows that it now follows only position 1.
        RxBus.getDefault().post("secGone0");
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_video_second).getVisibility());
        AppFlow.waitFor(() -> home.getFragmentManager().findFragmentByTag("showShareDialog") != null);
        Activity video = NewsFlow.open(home, feed, "航拍：秋天的山林");
        assertEquals(VideoPlayerActivity.class, video.getClass());
        VideoDetailStandard player = video.findViewById(R.id.detail_video);
        // dataSourceObjects is set once the player has its source, so the URL can only be read
        // after this wait.
        AppFlow.waitFor(() -> player.dataSourceObjects != null);
        // The address must start with the backend's media path; anything after the file name is
        // ignored.
        assertTrue(player.getCurrentUrl().toString().startsWith(AppFlow.backend() + "/media/forest.mp4"));
        assertTrue(AppFlow.shows(video.findViewById(R.id.article_detail_title), "航拍：秋天的山林"));
        assertTrue(AppFlow.shows(video.findViewById(R.id.article_detail_author), "视界"));

        ListView related = video.findViewById(R.id.listView_video);
        // The related list fills asynchronously, so the wait needs both an adapter and the wanted
        // row.
        AppFlow.waitFor(() -> related.getAdapter() != null && NewsFlow.position(related, "一分钟学会做早餐三明治") >= 0);
        int position = NewsFlow.position(related, "一分钟学会做早餐三明治");
        // The position is passed both as the position and as the id of the click.
        related.performItemClick(NewsFlow.row(related, "一分钟学会做早餐三明治"), position, position);
        Activity next = AppFlow.follow(video);
        // The next screen is identified by the related video's id in its intent.
        assertEquals("v201", next.getIntent().getStringExtra("videoId"));

        // a Beijing-time video gets its address from the signed call to the server setting
        Activity bj = NewsFlow.open(home, feed, "城市夜景延时摄影");
        VideoDetailStandard bjPlayer = bj.findViewById(R.id.detail_video);
        AppFlow.waitFor(() -> bjPlayer.dataSourceObjects != null);
        // This video's address also starts with the backend's media path, but it comes through the
        // signed call described above.
        assertTrue(bjPlayer.getCurrentUrl().toString().startsWith(AppFlow.backend() + "/media/night.mp4"));
    }

    @Test
    public void aFollowWhoseLocalRowIsGoneIsCancelledWithoutACrash() {
        Activity home = AppFlow.signIn();
        Activity video = NewsFlow.open(home, NewsFlow.channel(NewsFlow.headlines(home), "视频"), "航拍：秋天的山林");
        AppFlow.waitFor(() -> AppFlow.shows(video.findViewById(R.id.article_detail_author), "视界"));
        // The author must show first, because following is possible only after the detail has
        // loaded.
        TextView follow = video.findViewById(R.id.article_detail_attention);
        follow.performClick();
        // Polls until the button reads 已关注, which shows that the follow went through.
        AppFlow.waitFor(() -> "已关注".contentEquals(follow.getText()));
        // the local row is gone (the table was cleared): the cancel ends without a request
        DBManager.getInstance(video).getDaoSession().getAttentionDao().deleteAll();
        // This second tap cancels the follow.
        follow.performClick();
        // getLatestDialog() must not be null here, so an earlier step showed a dialog; the cancel
        // must not leave one showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
