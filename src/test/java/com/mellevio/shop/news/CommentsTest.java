/*
 * Robolectric tests for an article's comments. article() opens a headline from the 推荐 channel,
 * commentBox() taps the bottom bar's comment button and returns the "addComment" fragment's
 * dialog, and send() taps that dialog's send button. The first test checks that an empty send is
 * refused and that a real comment reaches the list, the on-screen count and the backend count, and
 * that it is still there when the same intent is reopened. The second test sends first while
 * signed out, then while signed in without a phone, and follows the screen each send starts.
 */
package com.mellevio.shop.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.mellevio.shop.AppFlow;
import com.mellevio.shop.AppTest;
import com.mellevio.shop.R;
import com.mellevio.shop.ui.activity.BindingPhoneActivity;
import com.mellevio.shop.ui.activity.LoginWxActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Comments: the list under an article, writing one. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest extends AppTest {

    private static Activity article(Activity home, String title) {
        Activity detail = NewsFlow.open(home, NewsFlow.channel(NewsFlow.headlines(home), "推荐"), title);
        // Polls until comment_go exists, because commentBox() clicks it straight away.
        AppFlow.waitFor(() -> detail.findViewById(R.id.comment_go) != null);
        return detail;
    }

    /** Opens the comment box of the article's bottom bar. */
    private static Dialog commentBox(Activity detail) {
        detail.findViewById(R.id.comment_go).performClick();
        // The fragment is not added at once, so its tag is polled before the dialog is taken from
        // it.
        AppFlow.waitFor(() -> detail.getFragmentManager().findFragmentByTag("addComment") != null);
        return ((DialogFragment) detail.getFragmentManager().findFragmentByTag("addComment")).getDialog();
    }

    /** Taps send; its double-tap guard (one for the whole app) counts wall-clock time. */
    private static void send(Dialog box) throws InterruptedException {
        // Real time has to pass here, because the guard ignores Robolectric's clock; both tests
        // send twice with the same box.
        Thread.sleep(1100);
        box.findViewById(R.id.comment_add_button).performClick();
    }

    /**
     * Reads the count the backend holds for the article, so the tests check what was stored and
     * not only what the screen shows.
     */
    private static int keptComments(String articleId) throws Exception {
        return NewsFlow.get("/comment/Comment/getLists?articleId=" + articleId).getJSONObject("data").getInt("commentNum");
    }

    @Test
    public void emptyCommentIsRefusedAndARealOneShowsInTheListAndTheCount() throws Exception {
        Activity detail = article(AppFlow.signIn(), "人工智能如何改变日常办公");
        // Both later checks compare with this value: if 4 were kept before, the screen must show
        // "5" and the backend must hold 5 after the real comment.
        int before = keptComments("a106");
        TextView count = detail.findViewById(R.id.comment_count);

        Dialog box = commentBox(detail);
        send(box);
        // The empty text is refused with this toast, and the unchanged count below shows that
        // nothing was stored.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, keptComments("a106"));

        ((TextView) box.findViewById(R.id.edit_addComment)).setText("步道的灯光很柔和");
        send(box);
        // The result arrives asynchronously, so the success toast is awaited before the list and
        // the count are read.
        AppFlow.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        View list = detail.findViewById(R.id.ll_news_comments);
        assertTrue(AppFlow.shows(list, "步道的灯光很柔和"));
        assertEquals(String.valueOf(before + 1), count.getText().toString());
        assertEquals(before + 1, keptComments("a106"));

        // the next reader gets it from the stand-in
        Activity again = AppFlow.open(detail.getIntent());
        // The reopened screen loads its list and its count on its own, and either can arrive last,
        // so all three conditions are polled together.
        AppFlow.waitFor(() -> again.findViewById(R.id.ll_news_comments) != null
                && AppFlow.shows(again.findViewById(R.id.ll_news_comments), "步道的灯光很柔和")
                && AppFlow.shows(again.findViewById(R.id.comment_count), String.valueOf(before + 1)));
    }

    @Test
    public void loggedOutSendOpensTheLogin_withoutAPhoneItAsksToBindOne() throws Exception {
        // AppFlow.home() gives a signed-out home, unlike signIn() in the first test.
        Activity detail = article(AppFlow.home(), "社区开展垃圾分类宣传活动");
        Dialog box = commentBox(detail);
        ((TextView) box.findViewById(R.id.edit_addComment)).setText("好");
        send(box);
        // A signed-out send opens the WeChat login screen instead of posting.
        Activity login = AppFlow.follow(detail);
        assertEquals(LoginWxActivity.class, login.getClass());

        // signed in with WeChat, no phone bound yet
        login.findViewById(R.id.bt_sure).performClick();
        // The screen this returns is not checked. The same box, still holding 好, is sent again.
        AppFlow.follow(login);
        send(box);
        // A user with no phone gets this dialog in place of a posted comment.
        AppFlow.waitFor(() -> detail.getFragmentManager().findFragmentByTag("BindPhoneDialog") != null);
        View ask = ((DialogFragment) detail.getFragmentManager().findFragmentByTag("BindPhoneDialog")).getDialog().getWindow().getDecorView();
        // The wording is checked both ways: the bind request must be present and the 提现
        // (withdrawal) wording absent.
        assertTrue(AppFlow.shows(ask, "请先绑定手机号") && !AppFlow.shows(ask, "提现"));
        ask.findViewById(R.id.bt_yesBindPhone).performClick();
        assertEquals(BindingPhoneActivity.class, AppFlow.follow(detail).getClass());
    }
}
