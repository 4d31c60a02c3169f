/*
 * Hosts the shop category tabs. A POST to shop/cate/list with source "1" returns the categories,
 * and each one becomes a TbShopListFragment page in a ViewPager tied to a SlidingTabLayout. A
 * loader shows until the response arrives; a failed response or parse error shows a placeholder
 * whose click sends the request again. Selecting a page reports that category's name through
 * FunctionManage. onCreateView also subscribes to String events on the RxBus after dropping any
 * earlier subscription, and onDestroy removes it.
 */
package com.mellevio.shop.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.flyco.tablayout.SlidingTabLayout;
import com.mellevio.shop.R;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.others.rxbus.RxBusSubscriber;
import com.mellevio.shop.others.rxbus.RxSubscriptions;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.ShopBean;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.ui.manage.FunctionManage;
import com.mellevio.shop.ui.adapter.ShopPagerAdapter;
import com.mellevio.shop.ui.base.BaseFragment;
import com.mellevio.shop.ui.base.LazyLoadFragment;
import com.mellevio.shop.ui.widget.CheckDoubleClickListener;
import com.mellevio.shop.ui.widget.OnCheckDoubleClick;
import com.mellevio.shop.ui.widget.text.LoadIngTextView;
import com.mellevio.shop.utils.ToolsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Func1;

public class TbShopFragment extends BaseFragment implements OnCheckDoubleClick {

    /**
     * Sent as the source parameter of the category request; nothing here changes it.
     */
    private String type = "1"; // 数据来源

    /**
     * Kept across onCreateView calls: it is inflated only the first time, but the lookups, the
     * request, the page listener and the subscription run again on every call.
     */
    private View view;
    private LoadIngTextView mLoadTv;
    private ScrollView mSrNoEmptyView;
    /**
     * Category list from the response; the selected tab number indexes it when a page is reported.
     */
    private List<ShopBean.DataBean> dataFragment;
    private ViewPager mViewpager;
    private ShopPagerAdapter adapter;
    private List<LazyLoadFragment> fragments;
    private SlidingTabLayout mTabLayout;
    private Subscription subscription;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A second onCreateView reuses the view that was inflated the first time.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_taobao_shop, container, false);
        }
        initFindView();
        initGetData();
        dataDealWith();
        initSubscription();
        return view;
    }

    /**
     * RxBus接收数据
     */
    private void initSubscription() {
        // Drops the earlier subscription before making a new one, so repeated onCreateView calls
        // or error resubscribes leave a single subscription.
        RxSubscriptions.remove(subscription);
        subscription = RxBus.getDefault().toObservable(String.class)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String event) {
                        return event;
                    }
                })
                .subscribe(new RxBusSubscriber<String>() {
                    @Override
                    protected void onEvent(String s) {
                        // Events are only logged; no state in this fragment changes.
                        Log.i("RxBus", "onNext--->" + s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("RxBus", "onError");
                        // An Rx subscription ends after onError, so the method subscribes again to
                        // keep receiving events.
                        initSubscription();
                    }
                });

        // Registered with RxSubscriptions so that onDestroy can remove it by reference.
        RxSubscriptions.add(subscription);
    }

    public void initFindView() {
        CheckDoubleClickListener doubleClickListener = new CheckDoubleClickListener(this);
        mTabLayout = (SlidingTabLayout) view.findViewById(R.id.coupons_tab);
        mViewpager = (ViewPager) view.findViewById(R.id.myViewPager);
        mLoadTv = (LoadIngTextView) view.findViewById(R.id.tv_load);
        mLoadTv.setBitmap(R.drawable.iv_load);
        mLoadTv.start();
        mLoadTv.setVisibility(View.VISIBLE);
        // The pager stays hidden until the category request succeeds.
        mViewpager.setVisibility(View.GONE);
        mSrNoEmptyView = (ScrollView) view.findViewById(R.id.sr_no_emptyview);
        View llNoEmptyView = view.findViewById(R.id.ll_no_emptyview);
        llNoEmptyView.setOnClickListener(doubleClickListener);
        View tvNoNetWork = view.findViewById(R.id.tv_no_net_work);
        tvNoNetWork.setOnClickListener(doubleClickListener);
    }

    private void initGetData() {
        Map<String, Object> map = new HashMap<>();
        map.put("source", type);
        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.getNewContentUrl() + "shop/cate/list", map);
        scn.serverListener = (result) -> {
            try {
                if (result.isContinue) {
                    mLoadTv.setVisibility(View.GONE);
                    mViewpager.setVisibility(View.VISIBLE);
                    mSrNoEmptyView.setVisibility(View.GONE);
                    ShopBean shopBean = JSON.parseObject(result.bodyData.toString(), ShopBean.class);
                    dataFragment = shopBean.getData();
                    // A null list leaves the pager visible but without an adapter or tabs.
                    if (dataFragment != null) {
                        fragments = new ArrayList<>();
                        for (int i = 0; i < dataFragment.size(); i++) {
                            TbShopListFragment listFragment = new TbShopListFragment();
                            Bundle bundle = new Bundle();
                            // Each page gets its category id under "catId" and its position as
                            // decimal text under "tabPosition", such as "2" for the third tab.
                            bundle.putString("catId", dataFragment.get(i).getCat_id());//传递ID和分类Fragment
                            bundle.putString("tabPosition", i + "");//传递分类序列号Fragment
                            listFragment.setArguments(bundle);
                            fragments.add(listFragment);
                        }

                        adapter = new ShopPagerAdapter(mContext, getChildFragmentManager(), fragments, dataFragment);
                        mViewpager.setAdapter(adapter);
                        // The offscreen limit equals the category count, so every page is kept
                        // once created; with 5 categories the limit is 5.
                        mViewpager.setOffscreenPageLimit(dataFragment.size());
                        // The tabs are linked after the adapter is set, so the tab layout sees the
                        // pages.
                        mTabLayout.setViewPager(mViewpager);
                    }
                } else {
                    // A response that does not continue hides the pager and shows the retry
                    // placeholder.
                    mLoadTv.setVisibility(View.GONE);
                    mViewpager.setVisibility(View.GONE);
                    mSrNoEmptyView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // Parse errors and null responses also show the placeholder, and the exception is
                // reported through MobclickAgent.
                mLoadTv.setVisibility(View.GONE);
                mViewpager.setVisibility(View.GONE);
                mSrNoEmptyView.setVisibility(View.VISIBLE);
                e.printStackTrace();
                MobclickAgent.reportError(mContext, e);
            }
        };
        scn.startVolley();
    }

    private void dataDealWith() {
        try {
            mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int tabNo) {
                    // tabNo is the pager position, which matches the index in dataFragment because
                    // one page was built per category in order.
                    if (dataFragment != null) {
                        FunctionManage.foundBuriedPoint(mContext, "plat", dataFragment.get(tabNo).getCat_name(), "MallHomepageCategories");
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCheckDoubleClick(View v) {
        try {
            switch (v.getId()) {
                // Retry sends the category request again, and each later success builds a new
                // fragment list and adapter.
                case R.id.ll_no_emptyview:
                    mLoadTv.setVisibility(View.VISIBLE);
                    mSrNoEmptyView.setVisibility(View.GONE);
                    initGetData();
                    break;
                case R.id.tv_no_net_work:
                    ToolsUtils.goSystemIntent(mContext);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The subscription is removed only when the fragment is destroyed, so it stays active
        // while the view is torn down and created again.
        RxSubscriptions.remove(subscription);
    }
}
