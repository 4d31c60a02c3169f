/*
 * Fetches the shop categories by POST from "shop/cate/list" with "source" set to "0". For each
 * category it builds a ShopListFragment whose arguments carry that category's cat_id. Those pages
 * go into a ViewPager that is bound to a sliding tab bar. A loading indicator shows until the
 * response arrives; a failed result or an exception shows a retry view, and tapping it requests
 * the categories again.
 */
package com.mellevio.shop.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.flyco.tablayout.SlidingTabLayout;
import com.mellevio.shop.R;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.ShopBean;
import com.mellevio.shop.server.net.control.ServerControlNew;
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

public class ShopSelfSupportFragment extends BaseFragment implements OnCheckDoubleClick {
    private View view;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewpager;
    private List<ShopBean.DataBean> dataFragment;
    private List<LazyLoadFragment> fragments;
    private ShopPagerAdapter adapter;
    private LoadIngTextView mLoadTv;
    private ScrollView mSrNoEmptyView;
    private String type = "0";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls to onCreateView. View lookup and the category
        // request still run every time, so each recreation fetches the categories again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_shop_self_support, container, false);
        }
        initFindView();
        initGetData();
        return view;
    }

    public void initFindView() {
        CheckDoubleClickListener listener = new CheckDoubleClickListener(this);
        mTabLayout = (SlidingTabLayout) view.findViewById(R.id.coupons_tab);
        mViewpager = (ViewPager) view.findViewById(R.id.myViewPager);
        mLoadTv = (LoadIngTextView) view.findViewById(R.id.tv_load);
        mLoadTv.setBitmap(R.drawable.iv_load);
        mLoadTv.start();
        mLoadTv.setVisibility(View.VISIBLE);
        mViewpager.setVisibility(View.GONE);

        mSrNoEmptyView = (ScrollView) view.findViewById(R.id.sr_no_emptyview);
        view.findViewById(R.id.ll_no_emptyview).setOnClickListener(listener);
        view.findViewById(R.id.tv_no_net_work).setOnClickListener(listener);
    }

    private void initGetData() {
        Map<String, Object> map = new HashMap<>();
        map.put("source", type);
        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.NEW_CONTENT_URL + "shop/cate/list", map);
        scn.serverListener = result -> {
            try {
                if (result.isContinue) {
                    mLoadTv.setVisibility(View.GONE);
                    mViewpager.setVisibility(View.VISIBLE);
                    mSrNoEmptyView.setVisibility(View.GONE);
                    ShopBean shopBean = JSON.parseObject(result.bodyData.toString(), ShopBean.class);
                    dataFragment = shopBean.getData();
                    if (dataFragment != null) {
                        // A fresh list of pages, one per category in response order. Index i of
                        // fragments matches index i of dataFragment, which the pager adapter
                        // receives alongside it.
                        fragments = new ArrayList<>();
                        for (int i = 0; i < dataFragment.size(); i++) {
                            ShopListFragment shopListFragment = new ShopListFragment();
                            Bundle bundle = new Bundle();
                            // Each page gets its own Bundle holding only the category's cat_id
                            // under "catId".
                            bundle.putString("catId", dataFragment.get(i).getCat_id());
                            shopListFragment.setArguments(bundle);
                            fragments.add(shopListFragment);
                        }
                        adapter = new ShopPagerAdapter(mContext, getChildFragmentManager(), fragments, dataFragment);
                        mViewpager.setAdapter(adapter);
                        // The limit equals the category count, so pages stay alive once created.
                        // For example, 5 categories give a limit of 5.
                        mViewpager.setOffscreenPageLimit(dataFragment.size());
                        // Bound only after the pager has its adapter, because the tabs are built
                        // from the pager's adapter.
                        mTabLayout.setViewPager(mViewpager);
                    }
                } else {
                    mLoadTv.setVisibility(View.GONE);
                    mViewpager.setVisibility(View.GONE);
                    mSrNoEmptyView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                mLoadTv.setVisibility(View.GONE);
                mViewpager.setVisibility(View.GONE);
                mSrNoEmptyView.setVisibility(View.VISIBLE);
                e.printStackTrace();
                MobclickAgent.reportError(mContext,e);
            }
        };
        scn.startVolley();

    }

    @Override
    public void onCheckDoubleClick(View v) {
        // Any exception from a click is printed here rather than thrown out of the click handler.
        try {
        switch (v.getId()) {
            case R.id.ll_no_emptyview:
                // Retry swaps the retry view back to the loader and repeats the category request.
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
}
