package com.mellevio.shop.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mellevio.shop.AppFlow;
import com.mellevio.shop.R;
import com.mellevio.shop.ui.activity.shop.OrderDetailActivity;
import com.mellevio.shop.ui.activity.shop.OrderFormActivity;
import com.mellevio.shop.ui.activity.shop.OrderNoPayDetailActivity;
import com.mellevio.shop.ui.activity.shop.ShopAddressActivity;
import com.mellevio.shop.ui.activity.shop.ShopNewAddressActivity;
import com.mellevio.shop.ui.activity.shop.ShopUpdateAddressActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The shop's part of my account: shipping addresses (J24) and orders (J25). */
@RunWith(RobolectricTestRunner.class)
public class ShopAccountTest {
    @BeforeClass
    public static void backend() {
        AppFlow.backend();
    }

    /** Logged in, on the my-account tab. */
    static Activity accountTab() {
        Activity home = AppFlow.signIn();
        Shop.tap(home.findViewById(R.id.seal_resident));
        AppFlow.waitFor(() -> home.findViewById(R.id.ll_shop_address) != null);
        return home;
    }

    /** The list's row (its item view) that shows the text. */
    static View row(RecyclerView list, String text) {
        View v = Shop.find(list, text, false);
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    static boolean isDefault(RecyclerView list, String name) {
        return row(list, name).findViewById(R.id.iv_address_defau).getVisibility() == View.VISIBLE;
    }

    static void add(ShopAddressActivity addresses, String name, boolean asDefault) {
        Shop.tap(addresses.findViewById(R.id.rl_new_address));
        ShopNewAddressActivity form = Shop.next(addresses, ShopNewAddressActivity.class);
        Shop.fillAddress(form, name, "13800000000", name + "的家");
        ((android.widget.CheckBox) form.findViewById(R.id.cb_select)).setChecked(asDefault);
        Shop.tap(form.findViewById(R.id.bt_sure));
        AppFlow.waitFor(form::isFinishing);
        Shop.waitShows(addresses, name + "的家");
    }

    @Test
    public void addressesAreAddedWithTheFormsChecks_editedDeleted_andOneIsTheDefault() {
        Activity home = accountTab();
        Shop.tap(home.findViewById(R.id.ll_shop_address));
        ShopAddressActivity addresses = Shop.next(home, ShopAddressActivity.class);
        AppFlow.waitFor(() -> addresses.findViewById(R.id.rl_new_address).getVisibility() == View.VISIBLE);
        RecyclerView list = addresses.findViewById(R.id.recyclerView);

        // the form's own checks, field by field
        Shop.tap(addresses.findViewById(R.id.rl_new_address));
        ShopNewAddressActivity form = Shop.next(addresses, ShopNewAddressActivity.class);
        Shop.tap(form.findViewById(R.id.bt_sure));
        assertEquals("收货人不能为空", ShadowToast.getTextOfLatestToast());
        Shop.type(form, R.id.ed_name, "赵六");
        Shop.tap(form.findViewById(R.id.bt_sure));
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        Shop.type(form, R.id.ed_phone, "13800000000");
        Shop.tap(form.findViewById(R.id.bt_sure));
        assertEquals("地区不能为空", ShadowToast.getTextOfLatestToast());
        form.finish();

        add(addresses, "张三", false);
        assertTrue(isDefault(list, "张三"));
        add(addresses, "李四", true);
        assertTrue(isDefault(list, "李四"));
        assertFalse(isDefault(list, "张三"));

        Shop.tap(row(list, "张三").findViewById(R.id.rl_address_write));
        ShopUpdateAddressActivity edit = Shop.next(addresses, ShopUpdateAddressActivity.class);
        assertEquals("张三的家", Shop.text(edit, R.id.ed_address));
        Shop.type(edit, R.id.ed_address, "张三的新家");
        ((android.widget.CheckBox) edit.findViewById(R.id.cb_select)).setChecked(true);
        Shop.tap(edit.findViewById(R.id.bt_sure));
        AppFlow.waitFor(edit::isFinishing);
        Shop.waitShows(addresses, "张三的新家");
        assertTrue(isDefault(list, "张三"));
        assertFalse(isDefault(list, "李四"));

        Shop.tap(row(list, "李四").findViewById(R.id.rl_address_del));
        Shop.dialogButton("确定");
        AppFlow.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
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
        String address = Shop.api("goods/address/listByUser", "\"page_no\":1").replaceAll("(?s).*\"address_id\":\"(\\d+)\".*", "$1");
        Shop.api("goods/order/addOrderInfo", "\"goods_id\":\"104\",\"address_id\":\"" + address + "\",\"pay_type\":\"3\",\"pay_num\":1");
        Shop.api("goods/order/addOrderInfo", "\"goods_id\":\"105\",\"address_id\":\"" + address + "\",\"pay_type\":\"1\",\"is_pec\":\"0\",\"pay_num\":1");

        Shop.tap(home.findViewById(R.id.ll_user_order));
        OrderFormActivity orders = Shop.next(home, OrderFormActivity.class);
        AppFlow.waitFor(() -> AppFlow.shows(page(orders), "每日坚果 10袋") && AppFlow.shows(page(orders), "不锈钢保温杯"));
        orders.finish();

        // 待付款 from the account tab: the unpaid order alone
        Shop.tap(home.findViewById(R.id.ll_user_for_payment));
        OrderFormActivity toPay = Shop.next(home, OrderFormActivity.class);
        AppFlow.waitFor(() -> AppFlow.shows(page(toPay), "不锈钢保温杯"));
        assertFalse(AppFlow.shows(page(toPay), "每日坚果 10袋"));
        Shop.tapText(page(toPay), "不锈钢保温杯");
        OrderNoPayDetailActivity unpaid = Shop.next(toPay, OrderNoPayDetailActivity.class);
        Shop.waitShows(unpaid, "待付款，剩余");
        Shop.tap(unpaid.findViewById(R.id.bt_cancel));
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

    /** The orders screen's page in front. */
    static View page(OrderFormActivity orders) {
        android.support.v4.view.ViewPager pager = orders.findViewById(R.id.vp_order);
        android.support.v4.app.Fragment page = ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return page.getView() == null ? orders.findViewById(R.id.title_fragment) : page.getView();
    }
}
