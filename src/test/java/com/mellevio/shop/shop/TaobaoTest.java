package com.mellevio.shop.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.mellevio.shop.AppFlow;
import com.mellevio.shop.AppTest;
import com.mellevio.shop.R;
import com.mellevio.shop.ui.activity.SearchActivity;
import com.mellevio.shop.ui.activity.shop.CommodityDetailNewActivity;
import com.mellevio.shop.ui.activity.shop.OrderFormActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

/** Taobao goods and orders through TbShopUtils and the Baichuan stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TaobaoTest extends AppTest {

    /** What the Baichuan trade stand-in reports paid (null: nothing bought); only tests set it. */
    static void taobaoPays(List<String> orders) throws ReflectiveOperationException {
        Field paid = AlibcTrade.class.getDeclaredField("paidOrders");
        paid.setAccessible(true);
        paid.set(null, orders);
    }

    @After
    public void nothingBought() throws ReflectiveOperationException {
        taobaoPays(null);
    }

    @Test
    public void taobaoGoodsNeedTheTaobaoLogin_theCouponNeedsEnoughCoins_aBoughtOrderIsListedAndOpensTaobao() throws Exception {
        Activity home = AppFlow.signIn();
        Shop.tap(home.findViewById(R.id.seal_foundation));
        Shop.tap(home.findViewById(R.id.ll_search));
        SearchActivity search = Shop.next(home, SearchActivity.class);
        AppFlow.type(search, R.id.ed_search_text, "淘宝精选");
        Shop.tap(search.findViewById(R.id.tv_search_sure));
        Shop.tapText(search, "防晒喷雾");
        // the Taobao sign-in first (the stand-in signs in at once), then the openId goes to the server
        CommodityDetailNewActivity detail = Shop.next(search, CommodityDetailNewActivity.class);
        assertTrue(AlibcLogin.getInstance().isLogin());
        AppFlow.waitFor(() -> AppFlow.text(detail, R.id.tv_pec_des).endsWith("元优惠券"));

        // enough coins: the coupon page opens, and what is bought there is reported to the server
        taobaoPays(Collections.singletonList("TB" + System.nanoTime()));
        Shop.tap(detail.findViewById(R.id.tv_cod_exchange));
        AppFlow.waitFor(() -> ShadowLog.getLogsForTag("tbBuy").size() == 1);

        // too few coins (another client spent them): the no-coins dialog instead
        String address = Shop.api("goods/address/addAddress", "\"consignee\":\"张三\",\"mobile\":\"13800000000\",\"province\":\"北京市\","
                + "\"city\":\"市辖区\",\"district\":\"东城区\",\"address\":\"一号路1号\",\"default_status\":\"1\"")
                .replaceAll("(?s).*\"address_id\":\"(\\d+)\".*", "$1");
        Shop.api("goods/order/addOrderInfo", "\"goods_id\":\"108\",\"address_id\":\"" + address + "\",\"pay_type\":\"1\",\"is_pec\":\"1\",\"pay_num\":1");
        Shop.tap(detail.findViewById(R.id.tv_cod_exchange));
        AppFlow.waitFor(() -> detail.getFragmentManager().findFragmentByTag("noMoneyWingDialog") != null);
        assertEquals(1, ShadowLog.getLogsForTag("tbBuy").size());

        // the order bought on Taobao is among my orders; it opens Taobao's order list
        Shop.tap(home.findViewById(R.id.seal_resident));
        AppFlow.waitFor(() -> home.findViewById(R.id.ll_user_order) != null);
        Shop.tap(home.findViewById(R.id.ll_user_order));
        OrderFormActivity orders = Shop.next(home, OrderFormActivity.class);
        Shop.tapText(ShopAccountTest.page(orders), "淘宝订单");
        AppFlow.waitFor(() -> ShadowLog.getLogsForTag("tbBuy").size() == 2);
    }
}
