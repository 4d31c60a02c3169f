/*
 * Robolectric tests of the signed-in buying flow, from a product's detail page through the pay
 * page and address forms to the success, pay-type and unpaid-order screens. Three static helpers
 * chain together: detail opens a product from the shop tab, exchange taps through to a loaded pay
 * page, and newAddress adds an address on a pay page; the tests compose them and assert on texts,
 * toasts and finishing activities. The coin balance is server state shared across steps: the user
 * starts with 200, later pay pages read what remains, and Shop.api calls the server directly to
 * play another client spending coins in the middle of a flow.
 */
package com.mellevio.shop.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.mellevio.shop.AppFlow;
import com.mellevio.shop.AppTest;
import com.mellevio.shop.R;
import com.mellevio.shop.ui.activity.shop.CommodityDetailNewActivity;
import com.mellevio.shop.ui.activity.shop.OrderNoPayDetailActivity;
import com.mellevio.shop.ui.activity.shop.ShopAddressActivity;
import com.mellevio.shop.ui.activity.shop.ShopNewAddressActivity;
import com.mellevio.shop.ui.activity.WinningRecordActivity;
import com.mellevio.shop.ui.activity.shop.ShopPayActivity;
import com.mellevio.shop.ui.activity.shop.ShopPayLuckyDrawActivity;
import com.mellevio.shop.ui.activity.shop.ShopPaySuccessActivity;
import com.mellevio.shop.ui.activity.shop.ShopPayTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Buying, logged in: product detail, checkout with coins, WeChat or Alipay, the quantity chosen there. */
@RunWith(RobolectricTestRunner.class)
public class ShopBuyTest extends AppTest {

    /** From the shop tab, the goods' detail page once it shows the goods. */
    static CommodityDetailNewActivity detail(Activity home, String name) {
        // The shop tab must be shown before the goods name can be tapped on it.
        Shop.tap(home.findViewById(R.id.seal_foundation));
        Shop.tapText(home, name);
        CommodityDetailNewActivity detail = Shop.next(home, CommodityDetailNewActivity.class);
        // The detail loads asynchronously, so the title holding the name is the signal that the
        // page is ready.
        AppFlow.waitFor(() -> AppFlow.text(detail, R.id.tv_cod_title).contains(name));
        return detail;
    }

    /** 立即兑换: the pay page, loaded. */
    static ShopPayActivity exchange(CommodityDetailNewActivity detail) {
        Shop.tap(detail.findViewById(R.id.tv_cod_exchange));
        ShopPayActivity pay = Shop.next(detail, ShopPayActivity.class);
        // The bottom bar becomes visible only after the pay data has loaded, so callers never read
        // empty price or balance fields.
        AppFlow.waitFor(() -> pay.findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE);
        return pay;
    }

    /** On the pay page: + 新建收货地址, the form filled and saved; the page shows the address. */
    static void newAddress(Activity pay, String name) {
        Shop.tap(pay.findViewById(R.id.rl_new_address));
        ShopNewAddressActivity form = Shop.next(pay, ShopNewAddressActivity.class);
        // Phone and street are fixed; only the name varies, and it is what the pay page is checked
        // by.
        Shop.fillAddress(form, name, "13800000000", "一号路1号");
        Shop.tap(form.findViewById(R.id.bt_sure));
        // The form has to close first; only then is the pay page's name field checked for the new
        // address.
        AppFlow.waitFor(form::isFinishing);
        AppFlow.waitFor(() -> AppFlow.text(pay, R.id.tv_name).contains(name));
    }

    @Test
    public void detailShowsTheGoods_similarGoodsFollow_theQuantityIsChosenOnThePayPage() {
        Activity home = AppFlow.signIn();
        CommodityDetailNewActivity detail = detail(home, "机械键盘");
        assertEquals("199.00", AppFlow.text(detail, R.id.tv_cod_coin));
        assertEquals("已售：120份", AppFlow.text(detail, R.id.tv_cod_part));
        // guess-you-like: the goods of the same category
        Shop.waitShows(detail, "无线蓝牙耳机");

        // 立即兑换 goes straight to the pay page, with one keyboard
        ShopPayActivity pay = exchange(detail);
        // One keyboard costs ￥179.00, ￥20.00 below its 199.00 price, while coins are still
        // offered.
        AppFlow.waitFor(() -> "￥179.00".equals(AppFlow.text(pay, R.id.tv_money)));
        // two keyboards would need 400 coins of the 200: the coins are no longer offered
        android.view.ViewGroup number = pay.findViewById(R.id.tv_number);
        // Tapping the third child of the quantity widget raises the count to two.
        Shop.tap(number.getChildAt(2));
        android.widget.CheckBox coins = pay.findViewById(R.id.cb_select);
        assertFalse(coins.isChecked() || coins.isEnabled());
        // With coins withdrawn, two keyboards cost the full 2 × 199.00 = 398.00.
        assertEquals("￥398.00", AppFlow.text(pay, R.id.tv_money));
    }

    @Test
    public void checkoutWithCoins_anAddressAddedAndChosen_theBalanceFallsOnTheStandIn() {
        Activity home = AppFlow.signIn();
        ShopPayActivity pay = exchange(detail(home, "每日坚果 10袋"));
        assertEquals("当前元宝：200", AppFlow.text(pay, R.id.tv_pec_des));
        // 200 coins cover the nuts entirely, so nothing is left to pay in money.
        assertEquals("￥0.00", AppFlow.text(pay, R.id.tv_money));
        Shop.tap(pay.findViewById(R.id.bt_go_pay));
        // Paying is refused with a toast until an address is chosen.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        newAddress(pay, "张三");
        // another address from the address list, and back with the one chosen
        Shop.tap(pay.findViewById(R.id.ll_see_address));
        ShopAddressActivity addresses = Shop.next(pay, ShopAddressActivity.class);
        // Waits until the list holds the one address added on the pay page, before a second one is
        // added.
        Shop.list(addresses, R.id.recyclerView, 1);
        Shop.tap(addresses.findViewById(R.id.rl_new_address));
        ShopNewAddressActivity form = Shop.next(addresses, ShopNewAddressActivity.class);
        Shop.fillAddress(form, "李四", "13900000000", "二号路2号");
        Shop.tap(form.findViewById(R.id.bt_sure));
        Shop.waitShows(addresses, "李四");
        Shop.tapText(addresses, "李四");
        AppFlow.waitFor(addresses::isFinishing);
        // Robolectric does not deliver activity results by itself, so the address list's result
        // code and intent are passed back to the pay page by hand.
        shadowOf(pay).receiveResult(shadowOf(pay).getNextStartedActivityForResult().intent,
                shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals("收货人：李四", AppFlow.text(pay, R.id.tv_name));

        Shop.tap(pay.findViewById(R.id.bt_go_pay));
        // The coin payment asks for confirmation in a dialog before the order is placed.
        Shop.dialogButton("确定");
        ShopPaySuccessActivity success = Shop.next(pay, ShopPaySuccessActivity.class);
        // On success the pay page finishes and the success page shows the ￥0.00 paid.
        assertTrue(pay.isFinishing());
        Shop.waitShows(success, "0.00");

        ShopPayActivity again = exchange(detail(home, "机械键盘"));
        // The balance has dropped from 200 to 101, so the nuts took 99 coins.
        assertEquals("当前元宝：101", AppFlow.text(again, R.id.tv_pec_des));
    }

    @Test
    public void tooFewCoinsShowsTheNoCoinDialog_weChatAndAlipayLeaveTheOrderUnpaid() {
        Activity home = AppFlow.signIn();
        ShopPayActivity nuts = exchange(detail(home, "每日坚果 10袋"));
        newAddress(nuts, "王五");
        assertEquals("￥0.00", AppFlow.text(nuts, R.id.tv_money));
        // meanwhile the coins go elsewhere (another client of the same user orders with all 200)
        String address = Shop.api("goods/address/listByUser", "\"page_no\":1").replaceAll("(?s).*\"address_id\":\"(\\d+)\".*", "$1");
        // The order has is_pec set to 1, so it pays with coins and uses up the balance before this
        // page submits.
        assertTrue(Shop.api("goods/order/addOrderInfo", "\"goods_id\":\"108\",\"address_id\":\"" + address
                + "\",\"pay_type\":\"1\",\"is_pec\":\"1\",\"pay_num\":1").contains("\"status\":\"1\""));
        Shop.tap(nuts.findViewById(R.id.bt_go_pay));
        Shop.dialogButton("确定");
        // The server now refuses the coin payment; the page shows the redPacketNoCoin dialog and
        // stays open.
        AppFlow.waitFor(() -> nuts.getFragmentManager().findFragmentByTag("redPacketNoCoin") != null);
        assertFalse(nuts.isFinishing());

        // with no coins left the keyboard costs 199.00, paid by WeChat, which the stand-in leaves unpaid
        ShopPayActivity keyboard = exchange(detail(home, "机械键盘"));
        assertEquals("当前元宝：0", AppFlow.text(keyboard, R.id.tv_pec_des));
        // With 0 coins, one keyboard costs its full 199.00.
        assertEquals("￥199.00", AppFlow.text(keyboard, R.id.tv_money));
        // two of them: the order is for both
        Shop.tap(((android.view.ViewGroup) keyboard.findViewById(R.id.tv_number)).getChildAt(2));
        assertEquals("￥398.00", AppFlow.text(keyboard, R.id.tv_money));
        Shop.tap(keyboard.findViewById(R.id.bt_go_pay));
        ShopPayTypeActivity payType = Shop.next(keyboard, ShopPayTypeActivity.class);
        Shop.tapText(payType, "微信支付");
        Shop.tap(payType.findViewById(R.id.bt_sure));
        OrderNoPayDetailActivity unpaid = Shop.next(payType, OrderNoPayDetailActivity.class);
        // WeChat reports the payment as cancelled, the pay-type page and pay page both finish, and
        // the unpaid order page opens.
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertTrue(payType.isFinishing() && keyboard.isFinishing());
        Shop.waitShows(unpaid, "机械键盘");
        // The server lists the order as unpaid, for both keyboards.
        assertTrue(Shop.api("goods/order/getOrderList", "\"pay_status\":\"0\",\"page_no\":1").contains("\"goods_number\":\"2\""));

        // paying the order again by Alipay (the default) leaves it unpaid too
        Shop.tap(unpaid.findViewById(R.id.bt_sure));
        ShopPayTypeActivity again = Shop.next(unpaid, ShopPayTypeActivity.class);
        // Confirms without choosing a method, so the preselected one is used.
        Shop.tap(again.findViewById(R.id.bt_sure));
        Shop.next(again, OrderNoPayDetailActivity.class);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWonPrizePaysOnlyItsPostage_byWeChatItsOrderStaysUnpaid() {
        // Starts from the signed-in account tab, where the winning record is reached.
        Activity home = ShopAccountTest.accountTab();
        Shop.tap(home.findViewById(R.id.ll_winning_record));
        WinningRecordActivity record = Shop.next(home, WinningRecordActivity.class);
        Shop.waitShows(record, "幸运奖：保温杯");
        // The prize's button opens the detail page of the goods won.
        Shop.tap(record.findViewById(R.id.awake_go));
        CommodityDetailNewActivity detail = Shop.next(record, CommodityDetailNewActivity.class);
        AppFlow.waitFor(() -> AppFlow.text(detail, R.id.tv_cod_title).contains("保温杯"));

        // 立即兑换 on a prize goes to the prize checkout
        Shop.tap(detail.findViewById(R.id.tv_cod_exchange));
        ShopPayLuckyDrawActivity pay = Shop.next(detail, ShopPayLuckyDrawActivity.class);
        // A prize checkout charges only postage, shown as ￥8.0.
        AppFlow.waitFor(() -> AppFlow.text(pay, R.id.tv_money).equals("￥8.0"));
        newAddress(pay, "张三");
        Shop.tap(pay.findViewById(R.id.bt_go_pay));
        ShopPayTypeActivity payType = Shop.next(pay, ShopPayTypeActivity.class);
        Shop.tapText(payType, "微信支付");
        Shop.tap(payType.findViewById(R.id.bt_sure));
        OrderNoPayDetailActivity unpaid = Shop.next(payType, OrderNoPayDetailActivity.class);
        Shop.waitShows(unpaid, "保温杯");
        // The unpaid order carries the 8.00 postage as its check price.
        assertTrue(Shop.api("goods/order/getOrderList", "\"pay_status\":\"0\",\"page_no\":1").contains("\"goods_check_price\":\"8.00\""));
    }
}
