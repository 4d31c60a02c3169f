/*
 * Checks point balances as the income list, a transfer to an invited friend and the gold coin
 * exchange change them. The first test creates a second user directly on the backend who enters
 * this user's invite code, so the friends list has someone to give to. Balances are read back by
 * opening the points screen again. Screens.pause comes before taps the app would otherwise drop as
 * double taps.
 */
package com.mellevio.shop.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.mellevio.shop.AppFlow;
import com.mellevio.shop.AppTest;
import com.mellevio.shop.R;
import com.mellevio.shop.ui.activity.IntegralTransferActivity;
import com.mellevio.shop.ui.activity.IntegralTransferOverActivity;
import com.mellevio.shop.ui.fragment.PecChangeCoinFragment;
import com.mellevio.shop.utils.SetData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Points: the income list, transfer to a friend, the coin to pec exchange. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest extends AppTest {

    @Test
    public void incomeListAndTransferToAFriendChangeTheBalance() throws Exception {
        Activity home = Screens.accountTab();
        // The friend is made outside the app with a new WeChat identity and bound by invite code.
        JSONObject friend = Screens.otherUser(SetData.getUserInviCode());
        Activity points = Screens.tapTo(home, R.id.ll_user_wing);
        View list = points.findViewById(R.id.income_list_view);
        // A new user's balance is 200, shown both as the total and as a +200 row.
        AppFlow.waitFor(() -> AppFlow.text(points, R.id.tv_cash).equals("200") && AppFlow.shows(list, "+200元宝"));
        points.finish();

        Screens.pause();
        Activity friends = Screens.tapTo(home, R.id.ll_user_friends);
        View pager = friends.findViewById(R.id.vp_disciple);
        AppFlow.waitFor(() -> AppFlow.find(pager, "赠送元宝", true) != null);
        Activity transfer = Screens.tapTo(friends, AppFlow.find(pager, "赠送元宝", true));
        assertEquals(IntegralTransferActivity.class, transfer.getClass());
        assertTrue(AppFlow.shows(transfer.getWindow().getDecorView(), "邀请码：" + friend.getString("inviCode")));
        AppFlow.waitFor(() -> AppFlow.shows(transfer.getWindow().getDecorView(), "当前元宝：200"));
        transfer.findViewById(R.id.bt_sure).performClick();
        // An empty amount is refused; next, 500 is above the balance of 200 and is refused for
        // lack of coins.
        Screens.toast("请输入转账数量");
        AppFlow.type(transfer, R.id.ed_coin, "500");
        Screens.pause();
        transfer.findViewById(R.id.bt_sure).performClick();
        Screens.toast("元宝数量不足");
        AppFlow.type(transfer, R.id.ed_coin, "50");
        Screens.pause();
        // 50 fits the balance, so a confirm dialog comes before the transfer.
        transfer.findViewById(R.id.bt_sure).performClick();
        Screens.dialog().findViewById(R.id.bt_sure_transfer).performClick();
        assertEquals(IntegralTransferOverActivity.class, AppFlow.follow(transfer).getClass());

        Screens.pause();
        Activity again = Screens.tapTo(home, R.id.ll_user_wing);
        View rows = again.findViewById(R.id.income_list_view);
        // 200 minus the 50 given leaves 150, with a -50 row in the list.
        AppFlow.waitFor(() -> AppFlow.text(again, R.id.tv_cash).equals("150") && AppFlow.shows(rows, "-50元宝"));
    }

    @Test
    public void coinToPecExchangeOnItsPage() {
        Activity home = AppFlow.signIn();
        // no screen of the program holds the exchange page; a plain activity does here
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PecChangeCoinFragment()).commitNow();
        // The gold coin balance starts at 100.
        AppFlow.waitFor(() -> AppFlow.text(host, R.id.tv_balance).equals("100"));
        AppFlow.type(host, R.id.ed_coin, "0");
        // A typed zero is cleared from the field, so it never counts as an amount.
        assertEquals("", AppFlow.text(host, R.id.ed_coin));
        AppFlow.type(host, R.id.ed_coin, "500");
        host.findViewById(R.id.bt_sure).performClick();
        Screens.toast("金币不足");
        AppFlow.type(host, R.id.ed_coin, "30");
        // The exchange is one to one: 30 gold coins show as 30 points.
        assertEquals("可兑换30元宝", AppFlow.text(host, R.id.tv_proportion));
        Screens.pause();
        host.findViewById(R.id.bt_sure).performClick();
        // 100 minus 30 leaves 70 gold coins, and below the points balance goes from 200 to 230.
        AppFlow.waitFor(() -> AppFlow.text(host, R.id.tv_balance).equals("70"));

        home.findViewById(R.id.seal_resident).performClick();
        AppFlow.waitFor(() -> home.findViewById(R.id.ll_user_wing) != null);
        Activity points = Screens.tapTo(home, R.id.ll_user_wing);
        AppFlow.waitFor(() -> AppFlow.text(points, R.id.tv_cash).equals("230"));
    }
}
