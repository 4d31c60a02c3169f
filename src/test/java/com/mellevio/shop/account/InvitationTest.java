package com.mellevio.shop.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.mellevio.shop.AppFlow;
import com.mellevio.shop.R;
import com.mellevio.shop.server.Constant;
import com.mellevio.shop.server.bean.ArticleParameterData;
import com.mellevio.shop.utils.SetData;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Invitations (J18): the invite code, the QR code screen, the three friends lists. */
@RunWith(RobolectricTestRunner.class)
public class InvitationTest {
    @BeforeClass
    public static void backend() {
        AppFlow.backend();
    }

    @Test
    public void inviteCodeQrCodeAndThreeFriendsLists() throws Exception {
        Activity home = Screens.accountTab();
        String code = SetData.getUserInviCode();
        JSONObject friend = Screens.otherUser(code);
        JSONObject second = Screens.otherUser(friend.getString("inviCode"));
        JSONObject third = Screens.otherUser(second.getString("inviCode"));
        JSONObject inviter = Screens.otherUser(null);

        Activity enter = Screens.tapTo(home, R.id.bt_write_invitation_code);
        enter.findViewById(R.id.ed_number_sure).performClick();
        Screens.toast("输入不能为空");
        Screens.type(enter, R.id.ed_number, "X" + code);
        enter.findViewById(R.id.ed_number_sure).performClick();
        Screens.toast("邀请码不存在");
        Screens.type(enter, R.id.ed_number, friend.getString("inviCode"));
        enter.findViewById(R.id.ed_number_sure).performClick();
        Screens.toast("不能填写自己或徒弟的邀请码");
        Screens.type(enter, R.id.ed_number, inviter.getString("inviCode"));
        enter.findViewById(R.id.ed_number_sure).performClick();
        AppFlow.waitFor(enter::isFinishing);
        AppFlow.waitFor(() -> !home.findViewById(R.id.bt_write_invitation_code).isShown());

        Screens.pause();
        Activity qr = Screens.tapTo(home, R.id.ll_qrcode);
        WebView page = (WebView) ((ViewGroup) qr.findViewById(R.id.webview)).getChildAt(0);
        assertEquals(Constant.USER_QRCODE, shadowOf(page).getLastLoadedUrl());
        String data = ((ArticleParameterData) shadowOf(page).getJavascriptInterface("dataInfo")).getData();
        assertEquals(code, new JSONObject(data).getString("keycode"));

        Screens.pause();
        Activity friends = Screens.tapTo(home, R.id.ll_user_friends);
        ViewPager pager = friends.findViewById(R.id.vp_disciple);
        String one = friend.getString("alias");
        String two = second.getString("alias");
        String three = third.getString("alias");
        String upper = inviter.getString("alias");
        AppFlow.waitFor(() -> AppFlow.shows(pager, one) && AppFlow.shows(pager, upper));
        pager.setCurrentItem(1);
        AppFlow.waitFor(() -> AppFlow.shows(pager, two));
        pager.setCurrentItem(2);
        AppFlow.waitFor(() -> AppFlow.shows(pager, three));
        assertTrue(AppFlow.shows(pager, "（1）"));
    }
}
