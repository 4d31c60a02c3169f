/*
 * Covers the account tab's invitation features. Test users are made with Screens.otherUser, each
 * passed the invite code of the one before, giving a chain of three levels under the signed-in
 * user plus one unrelated user who is then entered as the inviter. The code entry, the QR page's
 * loaded URL and its JavaScript data, and the three friends tabs are checked against that chain. A
 * second test checks that the promote and invite URLs carry the user ID signed in at that moment.
 * The contacts test loads AddressBookTotalFragment in a plain activity with a provider of three
 * contacts, one marked as invited.
 */
package com.mellevio.shop.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.mellevio.shop.AppFlow;
import com.mellevio.shop.AppTest;
import com.mellevio.shop.R;
import com.mellevio.shop.server.Constant;
import com.mellevio.shop.server.bean.AddressBookYesBean;
import com.mellevio.shop.server.bean.ArticleParameterData;
import com.mellevio.shop.ui.StartIntentUtils;
import com.mellevio.shop.ui.fragment.addressbook.AddressBookTotalFragment;
import com.mellevio.shop.utils.SetData;
import com.mellevio.shop.utils.UserLoginOut;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

/** Invitations: the invite code, the QR code screen, the three friends lists, the contacts invite list. */
@RunWith(RobolectricTestRunner.class)
public class InvitationTest extends AppTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void inviteCodeQrCodeAndThreeFriendsLists() throws Exception {
        Activity home = Screens.accountTab();
        String code = SetData.getUserInviCode();
        // friend is made with the user's own code, second with friend's, third with second's;
        // inviter gets no code and so stands outside the chain.
        JSONObject friend = Screens.otherUser(code);
        JSONObject second = Screens.otherUser(friend.getString("inviCode"));
        JSONObject third = Screens.otherUser(second.getString("inviCode"));
        JSONObject inviter = Screens.otherUser(null);

        Activity enter = Screens.tapTo(home, R.id.bt_write_invitation_code);
        enter.findViewById(R.id.ed_number_sure).performClick();
        Screens.toast("输入不能为空");
        // A code with an added leading letter matches no user and must give the unknown-code
        // toast.
        AppFlow.type(enter, R.id.ed_number, "X" + code);
        enter.findViewById(R.id.ed_number_sure).performClick();
        Screens.toast("邀请码不存在");
        // The code of a user the signed-in user invited is refused; only the unrelated user's code
        // is accepted, after which the entry button is hidden.
        AppFlow.type(enter, R.id.ed_number, friend.getString("inviCode"));
        enter.findViewById(R.id.ed_number_sure).performClick();
        Screens.toast("不能填写自己或徒弟的邀请码");
        AppFlow.type(enter, R.id.ed_number, inviter.getString("inviCode"));
        enter.findViewById(R.id.ed_number_sure).performClick();
        AppFlow.waitFor(enter::isFinishing);
        AppFlow.waitFor(() -> !home.findViewById(R.id.bt_write_invitation_code).isShown());

        Screens.pause();
        // a touch on the label itself: no floating home entry lies over it
        Activity qr = Screens.touchTo(home, ((ViewGroup) home.findViewById(R.id.ll_qrcode)).getChildAt(0));
        // The page is checked through the first child of the webview container: the QR URL it
        // loaded and the keycode field of the JSON in its dataInfo interface, which must be the
        // user's own invite code.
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
        // The first tab must list both the direct friend and the inviter; the second and third
        // tabs list the second and third levels of the chain.
        AppFlow.waitFor(() -> AppFlow.shows(pager, one) && AppFlow.shows(pager, upper));
        pager.setCurrentItem(1);
        AppFlow.waitFor(() -> AppFlow.shows(pager, two));
        pager.setCurrentItem(2);
        AppFlow.waitFor(() -> AppFlow.shows(pager, three));
        // The third tab holds exactly one user in its count label.
        assertTrue(AppFlow.shows(pager, "（1）"));
        // The no-network view opens the wireless settings screen rather than retrying.
        pager.findViewById(R.id.tv_no_net_work).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(friends).getNextStartedActivity().getAction());
    }

    @Test
    public void promoteAndInvitePagesAreForTheUserSignedInNow() {
        // The second pass runs after CleanData, so Screens.accountTab signs in another user and
        // the URLs must follow that new ID rather than keep the first one.
        for (int user = 0; user < 2; user++) {
            Activity home = Screens.accountTab();
            Activity promote = Screens.tapTo(home, R.id.ll_to_promote);
            assertTrue(promote.getIntent().getStringExtra("url").endsWith("&uid=" + SetData.getUserID()));
            StartIntentUtils.startInvitationFriends(home, "");
            // The trailing & checks that the uid is a whole parameter followed by others, not a
            // prefix of a longer value.
            assertTrue(Screens.started(home).getStringExtra("url").contains("&uid=" + SetData.getUserID() + "&"));
            UserLoginOut.getInstance().CleanData();
        }
    }

    /** The phone's contacts. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each row holds two values, name then number, so a query must ask for exactly two
            // columns in that order; MatrixCursor.addRow throws if the row length does not match.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The three numbers are written with dashes, spaces and no separators, so the invite
            // list must strip both kinds of separator.
            cursor.addRow(new Object[]{"张三", "139-0000-0001"});
            cursor.addRow(new Object[]{"李四", "139 0000 0002"});
            cursor.addRow(new Object[]{"王五", "13900000003"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contactsInviteListSendsTheChosenNotTheInvited() {
        AppFlow.signIn();
        // Registering under the contacts authority makes the fragment's contacts query reach this
        // provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        AddressBookYesBean.DataBean invited = new AddressBookYesBean.DataBean();
        invited.setName("王五");
        // The invited entry's number matches the third contact, so that contact should be shown as
        // invited and kept out of the selection.
        invited.setMoble("13900000003");
        invited.setExplain("已邀请");
        Bundle args = new Bundle();
        args.putParcelableArrayList("yesList", new ArrayList<>(Collections.singletonList(invited)));
        AddressBookTotalFragment list = new AddressBookTotalFragment();
        list.setArguments(args);
        // no screen of the program holds the contacts lists; a plain activity does here
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // The counter shows nothing selected out of the three contacts once the list has loaded.
        AppFlow.waitFor(() -> AppFlow.text(host, R.id.tv_select_number).equals("(已选择0/3)"));
        assertTrue(AppFlow.shows(host.findViewById(R.id.sortlist), "已邀请"));

        host.findViewById(R.id.bt_invitation).performClick();
        Screens.toast("请选择");
        ((CheckBox) host.findViewById(R.id.cb_select_all)).setChecked(true);
        // Select-all picks 2 of 3: the contact already invited is not counted.
        assertEquals("(已选择2/3)", AppFlow.text(host, R.id.tv_select_number));
        host.findViewById(R.id.bt_invitation).performClick();
        Intent[] sms = new Intent[1];
        AppFlow.waitFor(() -> (sms[0] = shadowOf(host).getNextStartedActivity()) != null && Intent.ACTION_SENDTO.equals(sms[0].getAction()));
        // The SMS recipients are the scheme-specific part of the sendto URI: each chosen number
        // without separators and followed by a semicolon, with the invited number left out.
        String to = sms[0].getData().getSchemeSpecificPart();
        assertTrue(to.contains("13900000001;") && to.contains("13900000002;") && !to.contains("13900000003"));
    }
}
