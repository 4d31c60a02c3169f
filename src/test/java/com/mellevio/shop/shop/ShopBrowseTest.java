/*
 * Robolectric tests that drive the shop screens without signing in, each starting from the home
 * activity that AppFlow opens and checking what the screens show against the data the server
 * returns. Every step goes through Shop and AppFlow helpers, and the waits poll until an
 * asynchronous load has landed, so the assertions never read a half-filled screen. The category
 * test seeds a failing load through StandIn before opening its tab and resets it in a finally
 * block, so the failure cannot reach the other tests. The counts checked come from the served
 * data: three home banners, five category rows, two category banners, and goods pages of ten.
 */
package com.mellevio.shop.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mellevio.shop.AppFlow;
import com.mellevio.shop.AppTest;
import com.mellevio.shop.R;
import com.mellevio.shop.db.DBManager;
import com.mellevio.shop.platform.StandIn;
import com.mellevio.shop.server.bean.ShopListNewBean;
import com.mellevio.shop.ui.activity.CustomerServiceActivity;
import com.mellevio.shop.ui.activity.SearchActivity;
import com.mellevio.shop.ui.activity.shop.ShopSpecialAreaActivity;
import com.mellevio.shop.ui.widget.city.CityPickerDialogFragment;
import com.mellevio.shop.utils.SetData;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Browsing the shop from the start, no login needed: shop home, categories, search, special areas. */
@RunWith(RobolectricTestRunner.class)
public class ShopBrowseTest extends AppTest {

    @Test
    public void shopHomeShowsBannersZonesAndGoods_cityPickerSetsTheCity_serviceOpens() {
        Activity home = AppFlow.home();
        // Waiting for a goods name makes the banner and zone checks below run only after the home
        // data has arrived.
        Shop.waitShows(home, "无线蓝牙耳机");
        ViewGroup banner = home.findViewById(R.id.banner);
        // The banner's first child is its ViewPager, and the count of three is the number of home
        // banners the server returns.
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        assertTrue(Shop.shows(home, "元宝兑"));
        assertTrue(Shop.shows(home, "每日坚果 10袋"));
        assertTrue(Shop.shows(home, "家居好物"));

        // the city list comes from the server into the local table once home knows its city
        AppFlow.waitFor(() -> !DBManager.getInstance(home).getDaoSession().getCityLocationDao().loadAll().isEmpty());
        Shop.tap(home.findViewById(R.id.ll_location));
        // The picker is a dialog fragment found by its tag, so its city list lives in the
        // fragment's view rather than in home's layout.
        CityPickerDialogFragment picker = (CityPickerDialogFragment) ((FragmentActivity) home)
                .getSupportFragmentManager().findFragmentByTag("CityPicker");
        RecyclerView cities = picker.getView().findViewById(R.id.cp_city_recyclerview);
        // City rows fill in asynchronously, so the lookup is retried until 成都 is present before it
        // is tapped.
        AppFlow.waitFor(() -> AppFlow.find(cities, "成都", true) != null);
        Shop.tap(AppFlow.find(cities, "成都", true));
        // One tap has three effects, all checked: SetData stores the city, the title shows it, and
        // the picker is dismissed.
        assertEquals("成都", SetData.getLocationCity());
        assertEquals("成都", AppFlow.text(home, R.id.tv_location_title));
        assertFalse(picker.isAdded());

        Shop.tap(home.findViewById(R.id.iv_service));
        CustomerServiceActivity service = Shop.next(home, CustomerServiceActivity.class);
        // Only the suffix of the url extra is compared, so the check does not depend on the
        // server's base address.
        assertTrue(service.getIntent().getStringExtra("url").endsWith("/h5/kefu.html"));
    }

    @Test
    public void categoriesShowTheTreeAndBanners_aCategoryOpensItsGoods() throws Exception {
        // a failed first load shows the empty view, and a tap on it asks again
        StandIn.call("debug/seed", "{\"categories\":{}}");
        Activity home = AppFlow.home();
        View tab;
        try {
            Shop.tap(home.findViewById(R.id.rl_home_task));
            // The category tab's fragment is registered under the tag "1".
            tab = ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("1").getView();
            AppFlow.waitFor(() -> tab.findViewById(R.id.sr_no_emptyview).isShown());
        } finally {
            // The reset runs even if the wait above fails, so the empty categories seed never
            // leaks into later tests.
            StandIn.call("debug/reset", null);
        }
        // With the seed reset, a tap on the empty view loads normal data, and Shop.list waits
        // until the left list has 5 rows.
        Shop.tap(tab.findViewById(R.id.ll_no_emptyview));
        assertEquals(5, Shop.list(home, R.id.rcv_left, 5).getItemCount());
        // The banner is looked up two parents above the left list, because looking up the id from
        // home would find the home page's banner first.
        ViewGroup banner = ((View) home.findViewById(R.id.rcv_left).getParent().getParent()).findViewById(R.id.banner);
        // The adapter exists only once banner data has arrived, so the count would otherwise be
        // read from null.
        AppFlow.waitFor(() -> ((ViewPager) banner.getChildAt(0)).getAdapter() != null);
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

        Shop.tapText(home, "耳机音箱");
        ShopSpecialAreaActivity goods = Shop.next(home, ShopSpecialAreaActivity.class);
        Shop.waitShows(goods, "机械键盘");
        assertTrue(Shop.shows(goods, "无线蓝牙耳机"));
        // The goods listed belong only to the tapped category, so 抽纸 12包装 must be absent.
        assertFalse(Shop.shows(goods, "抽纸 12包装"));
    }

    @Test
    public void searchSuggestsAndFinds_refusesAnEmptySearch_keepsTheSuggestions() {
        Activity home = AppFlow.home();
        Shop.tap(home.findViewById(R.id.ll_search));
        SearchActivity search = Shop.next(home, SearchActivity.class);
        RecyclerView list = search.findViewById(R.id.recyclerView);

        AppFlow.type(search, R.id.ed_search_text, "   ");
        Shop.tap(search.findViewById(R.id.tv_search_sure));
        // A whitespace-only query starts no search: the type bar stays hidden and the list never
        // gets an adapter.
        assertEquals(View.GONE, search.findViewById(R.id.ll_type).getVisibility());
        assertEquals(null, list.getAdapter());

        AppFlow.type(search, R.id.ed_search_text, "耳");
        AppFlow.waitFor(() -> AppFlow.find(list, "耳机", true) != null);
        assertTrue(AppFlow.find(list, "无线蓝牙耳机", true) != null);
        Shop.tap(AppFlow.find(list, "耳机", true));
        // After the suggestion is tapped, the list swaps to a BaseQuickAdapter of results holding
        // exactly one item.
        AppFlow.waitFor(() -> list.getAdapter() instanceof BaseQuickAdapter && AppFlow.find(list, "无线蓝牙耳机", false) != null
                && Shop.items(list.getAdapter()).size() == 1);
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_type).getVisibility());

        // back in the field, the last suggestions come back
        Shop.tap(search.findViewById(R.id.ed_search_text));
        assertTrue(AppFlow.find(list, "耳机", true) != null);
        // Returning focus to the field shows the earlier suggestions again and hides the type bar.
        assertEquals(View.GONE, search.findViewById(R.id.ll_type).getVisibility());
    }

    @Test
    public void specialAreaPagesThroughItsGoods_andSortsByPrice() {
        Activity home = AppFlow.home();
        Shop.tapText(home, "全部");
        ShopSpecialAreaActivity area = Shop.next(home, ShopSpecialAreaActivity.class);
        RecyclerView rv = area.findViewById(R.id.recyclerView);
        // Shop.list waits for the first page of 10, and the waits below read this same list to
        // watch later pages arrive.
        List<ShopListNewBean.DataBean.GoodsListBean.ListBean> goods = Shop.items(Shop.list(area, R.id.recyclerView, 10));
        assertEquals(10, goods.size());
        Shop.scrollToEnd(rv);
        // Scrolling to the end loads a second page that adds 2 goods, for 12 in all.
        AppFlow.waitFor(() -> goods.size() == 12);
        Shop.scrollToEnd(rv);
        AppFlow.waitFor(() -> {
            // Advancing the clock on each poll lets the load-more footer settle on its end text.
            AppFlow.advance(20);
            return AppFlow.find(rv, "没有更多数据", true) != null;
        });
        assertEquals(12, goods.size());

        // back at the top, so that no further page is asked for while the order changes
        rv.scrollToPosition(0);
        AppFlow.advance(100);
        // Each tap on the price header reloads the first page of 10 in a new order: the first tap
        // puts 每日坚果 10袋 first, the second puts 机械键盘 first.
        Shop.tap(area.findViewById(R.id.ll_price));
        AppFlow.waitFor(() -> goods.size() == 10 && "每日坚果 10袋".equals(goods.get(0).getGoods_name()));
        Shop.tap(area.findViewById(R.id.ll_price));
        AppFlow.waitFor(() -> goods.size() == 10 && "机械键盘".equals(goods.get(0).getGoods_name()));
    }
}
