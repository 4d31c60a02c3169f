package com.mellevio.shop.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;

import com.mellevio.shop.AppFlow;
import com.mellevio.shop.AppTest;
import com.mellevio.shop.R;
import com.mellevio.shop.ui.activity.LoginWxActivity;
import com.mellevio.shop.ui.widget.dialog.ShareFragmentDialog;
import com.mellevio.shop.utils.SetData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Share: the share dialog, the one-tap share buttons and the system share. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest extends AppTest {

    /** What the app handed to the system's share chooser (the share stand-in ends there too). */
    static Intent shared(Activity from) {
        Intent[] chooser = new Intent[1];
        AppFlow.waitFor(() -> (chooser[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null
                && Intent.ACTION_CHOOSER.equals(chooser[0].getAction()));
        return chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static DialogFragment shareDialog(Activity detail) {
        detail.findViewById(R.id.fl_share_icon).performClick();
        AppFlow.waitFor(() -> detail.getFragmentManager().findFragmentByTag("share") != null);
        return (DialogFragment) detail.getFragmentManager().findFragmentByTag("share");
    }

    @Test
    public void articleSharesHandItsLinkAndTitleOn() {
        Activity home = AppFlow.signIn();
        Activity detail = NewsFlow.open(home, NewsFlow.channel(NewsFlow.headlines(home), "推荐"), "周末去哪儿");
        AppFlow.waitFor(() -> detail.findViewById(R.id.fl_share_icon) != null && detail.findViewById(R.id.wxpy_share) != null);
        String link = AppFlow.backend() + "/h5/share.html?id=a105&plat=";

        // the share dialog: WeChat through the share stand-in, with the short link the stand-in made
        shareDialog(detail).getDialog().findViewById(R.id.ll_wx_share).performClick();
        Intent wechat = shared(detail);
        assertEquals("周末去哪儿：十个近郊好去处", wechat.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(wechat.getStringExtra(Intent.EXTRA_TEXT).endsWith(link + "1&uid=" + SetData.getUserID()));

        // the one-tap button under the article: Moments, its link asked on the task host
        detail.findViewById(R.id.wxpy_share).performClick();
        Intent moments = shared(detail);
        assertTrue(moments.getStringExtra(Intent.EXTRA_TEXT).endsWith(link + "2&uid=" + SetData.getUserID()));

        // the server's setting "2" sends WeChat shares to the system share as text
        SetData.setShareShowForm("2");
        shareDialog(detail).getDialog().findViewById(R.id.ll_wxpy_share).performClick();
        assertEquals("【周末去哪儿：十个近郊好去处】\n" + link + "2&uid=" + SetData.getUserID(),
                shared(detail).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void loggedOutShareAsksForLoginFirst() {
        Activity home = AppFlow.home();
        Activity detail = NewsFlow.open(home, NewsFlow.channel(NewsFlow.headlines(home), "推荐"), "周末去哪儿");
        AppFlow.waitFor(() -> detail.findViewById(R.id.fl_share_icon) != null && detail.findViewById(R.id.wxpy_share) != null);
        detail.findViewById(R.id.wxpy_share).performClick();
        AppFlow.waitFor(() -> detail.getFragmentManager().findFragmentByTag("showShareDialog") != null);
        detail.findViewById(R.id.fl_share_icon).performClick();
        assertEquals(LoginWxActivity.class, AppFlow.follow(detail).getClass());

        // the shared dialog from getInstance carries no share type: a tap on a platform only closes it
        ShareFragmentDialog plain = ShareFragmentDialog.getInstance();
        plain.show(detail.getFragmentManager(), "plain");
        AppFlow.waitFor(() -> plain.getDialog() != null);
        plain.getDialog().findViewById(R.id.ll_wx_share).performClick();
    }
}
