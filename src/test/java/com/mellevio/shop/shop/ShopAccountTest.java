/*
 * Walks the shop side of the account tab as a user would, through the Shop helpers and AppFlow:
 * shipping addresses, orders listed by state, and lucky-draw prizes. Each test starts from
 * accountTab, which signs in and switches to the account tab. row, isDefault and add work on the
 * address list, and page finds the visible page of the orders pager. Where a test needs data the
 * screens don't create, it makes the backend calls itself with Shop.api under the app's token,
 * then checks that the screens show the result.
 */
package com.mellevio.shop.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.mellevio.shop.AppFlow;
import com.mellevio.shop.AppTest;
import com.mellevio.shop.R;
import com.mellevio.shop.server.JsInterface;
import com.mellevio.shop.server.bean.WinningRecordBean;
import com.mellevio.shop.ui.activity.LuckDrawWebViewActivity;
import com.mellevio.shop.ui.activity.WinningRecordActivity;
import com.mellevio.shop.ui.activity.shop.LuckDrawAddressActivity;
import com.mellevio.shop.ui.activity.shop.LuckDrawOrderDetailActivity;
import com.mellevio.shop.ui.activity.shop.OrderDetailActivity;
import com.mellevio.shop.ui.activity.shop.OrderFormActivity;
import com.mellevio.shop.ui.activity.shop.OrderNoPayDetailActivity;
import com.mellevio.shop.ui.activity.shop.ShopAddressActivity;
import com.mellevio.shop.ui.activity.shop.ShopNewAddressActivity;
import com.mellevio.shop.ui.activity.shop.ShopUpdateAddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The shop's part of my account: shipping addresses, orders, lucky-draw prizes. */
@RunWith(RobolectricTestRunner.class)
public class ShopAccountTest extends AppTest {

    /** Logged in, on the my-account tab. */
    static Activity accountTab() {
        Activity home = AppFlow.signIn();
        // Signing in lands on home, and this tab button switches to the account tab.
        Shop.tap(home.findViewById(R.id.seal_resident));
        // findViewById returns null until the tab's content is attached, so a non-null result
        // means the tab is ready.
        AppFlow.waitFor(() -> home.findViewById(R.id.ll_shop_address) != null);
        return home;
    }

    /** The list's row (its item view) that shows the text. */
    static View row(RecyclerView list, String text) {
        // false means a view that contains the text also matches. The loop climbs until the parent
        // is the RecyclerView itself, which gives the whole item view so per-row buttons can be
        // found in it.
        View v = AppFlow.find(list, text, false);
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    static boolean isDefault(RecyclerView list, String name) {
        // Reads the row's default icon; any visibility other than VISIBLE counts as not default.
        return row(list, name).findViewById(R.id.iv_address_defau).getVisibility() == View.VISIBLE;
    }

    static void add(ShopAddressActivity addresses, String name, boolean asDefault) {
        Shop.tap(addresses.findViewById(R.id.rl_new_address));
        ShopNewAddressActivity form = Shop.next(addresses, ShopNewAddressActivity.class);
        // Each address gets the same phone, and a street built from the name: 张三 gives 张三的家, which
        // the last wait looks for.
        Shop.fillAddress(form, name, "13800000000", name + "的家");
        ((android.widget.CheckBox) form.findViewById(R.id.cb_select)).setChecked(asDefault);
        Shop.tap(form.findViewById(R.id.bt_sure));
        // The form closes only after a save, and the list then has to show the new street.
        AppFlow.waitFor(form::isFinishing);
        Shop.waitShows(addresses, name + "的家");
    }

    @Test
    public void addressesAreAddedWithTheFormsChecks_editedDeleted_andOneIsTheDefault() {
        Activity home = accountTab();
        Shop.tap(home.findViewById(R.id.ll_shop_address));
        ShopAddressActivity addresses = Shop.next(home, ShopAddressActivity.class);
        // Waits for the add button before the list is used.
        AppFlow.waitFor(() -> addresses.findViewById(R.id.rl_new_address).getVisibility() == View.VISIBLE);
        RecyclerView list = addresses.findViewById(R.id.recyclerView);

        // the form's own checks, field by field
        Shop.tap(addresses.findViewById(R.id.rl_new_address));
        ShopNewAddressActivity form = Shop.next(addresses, ShopNewAddressActivity.class);
        // The empty form is saved first. The checks run in the order name, phone, region, and each
        // toast names the first field still empty.
        Shop.tap(form.findViewById(R.id.bt_sure));
        assertEquals("收货人不能为空", ShadowToast.getTextOfLatestToast());
        AppFlow.type(form, R.id.ed_name, "赵六");
        Shop.tap(form.findViewById(R.id.bt_sure));
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        AppFlow.type(form, R.id.ed_phone, "13800000000");
        Shop.tap(form.findViewById(R.id.bt_sure));
        assertEquals("地区不能为空", ShadowToast.getTextOfLatestToast());
        // The half-filled form is dropped without saving.
        form.finish();

        add(addresses, "张三", false);
        // The first address is marked default even though its box was left unchecked.
        assertTrue(isDefault(list, "张三"));
        add(addresses, "李四", true);
        // Adding a second address marked default moves the mark away from the first.
        assertTrue(isDefault(list, "李四"));
        assertFalse(isDefault(list, "张三"));

        Shop.tap(row(list, "张三").findViewById(R.id.rl_address_write));
        // The row's write button opens the edit screen, prefilled with the stored street.
        ShopUpdateAddressActivity edit = Shop.next(addresses, ShopUpdateAddressActivity.class);
        assertEquals("张三的家", AppFlow.text(edit, R.id.ed_address));
        AppFlow.type(edit, R.id.ed_address, "张三的新家");
        ((android.widget.CheckBox) edit.findViewById(R.id.cb_select)).setChecked(true);
        Shop.tap(edit.findViewById(R.id.bt_sure));
        AppFlow.waitFor(edit::isFinishing);
        Shop.waitShows(addresses, "张三的新家");
        // Setting the edited address as default moves the mark back to 张三.
        assertTrue(isDefault(list, "张三"));
        assertFalse(isDefault(list, "李四"));

        Shop.tap(row(list, "李四").findViewById(R.id.rl_address_del));
        // Deleting asks for confirmation in a dialog before the success toast.
        Shop.dialogButton("确定");
        AppFlow.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // One more short advance lets the list redraw after the toast, before the text checks.
        AppFlow.advance(100);
        assertFalse(Shop.shows(addresses, "李四"));
        assertTrue(Shop.shows(addresses, "张三的新家"));
    }

    @Test
    public void ordersListPerState_anUnpaidOrderIsCancelled_aPaidOneShowsItsLogistics() {
        Activity home = accountTab();
        // two orders as the checkout sends them: one paid with coins, one left to pay
        Shop.api("goods/address/addAddress", "\"consignee\":\"张三\",\"mobile\":\"13800000000\",\"province\":\"北京市\","
                + "\"city\":\"市辖区\",\"district\":\"东城区\",\"address\":\"一号路1号\",\"default_status\":\"1\"");
        // A regex pulls address_id out of the raw answer. (?s) lets .* cross line breaks, and the
        // greedy leading .* makes the last address_id in the text win: ..."address_id":"12"...
        // gives 12.
        String address = Shop.api("goods/address/listByUser", "\"page_no\":1").replaceAll("(?s).*\"address_id\":\"(\\d+)\".*", "$1");
        // The two orders differ only in goods and pay fields; the lists below tell them apart by
        // product name.
        Shop.api("goods/order/addOrderInfo", "\"goods_id\":\"104\",\"address_id\":\"" + address + "\",\"pay_type\":\"3\",\"pay_num\":1");
        Shop.api("goods/order/addOrderInfo", "\"goods_id\":\"105\",\"address_id\":\"" + address + "\",\"pay_type\":\"1\",\"is_pec\":\"0\",\"pay_num\":1");

        Shop.tap(home.findViewById(R.id.ll_user_order));
        OrderFormActivity orders = Shop.next(home, OrderFormActivity.class);
        // The all-orders list has to show both products before the per-state lists are opened.
        AppFlow.waitFor(() -> AppFlow.shows(page(orders), "每日坚果 10袋") && AppFlow.shows(page(orders), "不锈钢保温杯"));
        orders.finish();

        // 待付款 from the account tab: the unpaid order alone
        Shop.tap(home.findViewById(R.id.ll_user_for_payment));
        OrderFormActivity toPay = Shop.next(home, OrderFormActivity.class);
        AppFlow.waitFor(() -> AppFlow.shows(page(toPay), "不锈钢保温杯"));
        // The unpaid filter shows the second order alone.
        assertFalse(AppFlow.shows(page(toPay), "每日坚果 10袋"));
        // tapText climbs to a clickable ancestor, or performs an item click in an AdapterView, to
        // open the order.
        Shop.tapText(page(toPay), "不锈钢保温杯");
        OrderNoPayDetailActivity unpaid = Shop.next(toPay, OrderNoPayDetailActivity.class);
        Shop.waitShows(unpaid, "待付款，剩余");
        Shop.tap(unpaid.findViewById(R.id.bt_cancel));
        // Cancelling closes the detail screen, and the unpaid list then drops the order.
        AppFlow.waitFor(unpaid::isFinishing);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        AppFlow.waitFor(() -> !AppFlow.shows(page(toPay), "不锈钢保温杯"));
        toPay.finish();

        // 待发货: the paid order, its detail with the logistics steps so far
        Shop.tap(home.findViewById(R.id.ll_user_no_send_goods));
        OrderFormActivity toSend = Shop.next(home, OrderFormActivity.class);
        AppFlow.waitFor(() -> AppFlow.shows(page(toSend), "每日坚果 10袋"));
        Shop.tapText(page(toSend), "每日坚果 10袋");
        OrderDetailActivity detail = Shop.next(toSend, OrderDetailActivity.class);
        Shop.waitShows(detail, "订单已付款，仓库正在备货");
        assertTrue(Shop.shows(detail, "张三"));
        // not shipped yet: no courier block
        assertEquals(View.GONE, detail.findViewById(R.id.ll_logistics_message).getVisibility());
    }

    /**
     * The fixed 360x640 dp xhdpi screen gives the lucky-draw entry real widths for the layout
     * asserts below.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void winningRecordsByType_theDrawPageClaimsAPrizeAndOpensItsOrder() {
        Activity home = accountTab();
        Shop.tap(home.findViewById(R.id.ll_winning_record));
        WinningRecordActivity record = Shop.next(home, WinningRecordActivity.class);
        RecyclerView list = record.findViewById(R.id.recyclerView);
        Shop.waitShows(record, "幸运奖：保温杯");
        // The first row's bean is read from the adapter's data, for the goods and prize-log ids
        // the draw page will pass.
        WinningRecordBean.DataBean.ListBean prize = Shop.<WinningRecordBean.DataBean.ListBean>items(list.getAdapter()).get(0);

        // the types popup: 元宝 has none, 商品 has the cup
        Shop.tap(record.findViewById(R.id.ll_title_type));
        // The type menu is a PopupWindow, and its content view is searched for the option text.
        Shop.tapText(Shop.popup().getContentView(), "元宝");
        AppFlow.waitFor(() -> !Shop.shows(record, "幸运奖：保温杯"));
        // The chosen type becomes the title.
        assertEquals("元宝", AppFlow.text(record, R.id.tv_title));
        Shop.tap(record.findViewById(R.id.ll_title_type));
        Shop.tapText(Shop.popup().getContentView(), "商品");
        Shop.waitShows(record, "幸运奖：保温杯");

        // the draw page (from home's lucky-draw entry) hands the prize to the app
        Shop.tap(home.findViewById(R.id.seal_foundation));
        // the entry is one block at the right edge; its close icon tucks it partly off the edge, a tap on it slides it back
        View entry = home.findViewById(R.id.rl_lucky_draw);
        int edge = ((View) entry.getParent()).getWidth();
        // The entry sits flush with its parent's right edge and is exactly as wide as its gif.
        assertEquals(edge, entry.getRight());
        assertEquals(home.findViewById(R.id.gif_lucky_draw).getWidth(), entry.getWidth());
        Shop.tap(home.findViewById(R.id.iv_lucky_draw_close));
        // The slide is measured through translationX, so the left edge is layout left plus
        // translation.
        assertTrue(entry.getLeft() + entry.getTranslationX() < edge);
        Shop.tap(home.findViewById(R.id.gif_lucky_draw));
        // The first gif tap only slides the entry back to translation 0; the second tap opens the
        // draw page.
        assertEquals(0f, entry.getTranslationX(), 0f);
        Shop.tap(home.findViewById(R.id.gif_lucky_draw));
        LuckDrawWebViewActivity draw = Shop.next(home, LuckDrawWebViewActivity.class);
        // The JS bridge is read from the WebView that is the container's first child, under the
        // name AndroidWebView. Calling it directly does what the page's script would.
        JsInterface page = (JsInterface) shadowOf((WebView) ((ViewGroup) draw.findViewById(R.id.webView)).getChildAt(0))
                .getJavascriptInterface("AndroidWebView");
        // Given goods_id and prize_log_id, the bridge opens the claim form.
        page.ClickLuckyAddAddress("{\"goods_id\":\"" + prize.getGoods_id() + "\",\"prize_log_id\":\"" + prize.getPrize_log_id() + "\"}");
        LuckDrawAddressActivity claim = Shop.next(draw, LuckDrawAddressActivity.class);
        // A seven-digit phone fails the claim form's check; the full eleven-digit number typed
        // next lets the form save and close.
        Shop.fillAddress(claim, "张三", "1380000", "一号路1号");
        Shop.tap(claim.findViewById(R.id.bt_sure));
        assertEquals("请输入合法的手机号", ShadowToast.getTextOfLatestToast());
        AppFlow.type(claim, R.id.ed_phone, "13800000000");
        Shop.tap(claim.findViewById(R.id.bt_sure));
        AppFlow.waitFor(claim::isFinishing);

        // claimed: the page now knows the prize's order and opens it
        String orderSn = Shop.api("shoptask/getUserPrizeList", "\"page_no\":1").replaceAll("(?s).*\"order_sn\":\"(\\w+)\".*", "$1");
        // Given an order_sn instead, the same bridge call opens that prize's order detail.
        page.ClickLuckyAddAddress("{\"order_sn\":\"" + orderSn + "\"}");
        LuckDrawOrderDetailActivity order = Shop.next(draw, LuckDrawOrderDetailActivity.class);
        Shop.waitShows(order, "收货人：张三");
        Shop.waitShows(order, "订单已付款，仓库正在备货");
    }

    /** The orders screen's page in front. */
    static View page(OrderFormActivity orders) {
        android.support.v4.view.ViewPager pager = orders.findViewById(R.id.vp_order);
        // getItem is asked for the fragment at the current index. That fragment's view is used
        // when it has one; otherwise the activity's title_fragment is searched instead.
        android.support.v4.app.Fragment page = ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return page.getView() == null ? orders.findViewById(R.id.title_fragment) : page.getView();
    }
}
