/*
 * Builds the shop home page as one RecyclerView driven by a VirtualLayoutManager and a
 * DelegateAdapter that stacks section adapters. onCreateView inflates the layout, hooks the search
 * bar, sets up the layout manager, a shared view pool and an empty DelegateAdapter, and then
 * requests the page data. On a successful response, section adapters are appended in display
 * order: banner, an optional zone list, the six-cell grid, then the product list. Tapping the
 * search bar opens SearchActivity.
 */
package com.mellevio.shop.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.mellevio.shop.R;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.ShopHomePageBean;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.server.net.control.ServerResult;
import com.mellevio.shop.ui.activity.SearchActivity;
import com.mellevio.shop.ui.adapter.VBannerAdapter;
import com.mellevio.shop.ui.adapter.VHomeShopListAdapter;
import com.mellevio.shop.ui.adapter.VHomeShopSixZoneAdapter;
import com.mellevio.shop.ui.adapter.VHomeShopZoneAdapter;
import com.mellevio.shop.ui.base.BaseFragment;
import com.mellevio.shop.ui.widget.CheckDoubleClickListener;
import com.mellevio.shop.ui.widget.OnCheckDoubleClick;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 首页
 */
public class ShopHomeFragment extends BaseFragment implements OnCheckDoubleClick {
    private View view;
    private RecyclerView mRecyclerView;
    private DelegateAdapter mAdapter;
    private LinearLayout mLlSearch;
    private VHomeShopListAdapter vHomeShopListAdapter;
    private List<ShopHomePageBean.DataBean.BannerBean> bannerList;
    private List<ShopHomePageBean.DataBean.BoxListBean> contentList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A fresh view is inflated on every call, so the views, the adapter and the data request
        // are set up again each time.
        view = inflater.inflate(R.layout.fragment_shop_home, container, false);
        initFindView();
        initEvent();
        initGetData();
        return view;
    }

    /***
     * findView
     */
    private void initFindView() {
        CheckDoubleClickListener checkDoubleClickListener = new CheckDoubleClickListener(this);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mLlSearch = view.findViewById(R.id.ll_search);
        mLlSearch.setOnClickListener(checkDoubleClickListener);

    }

    private void initEvent() {
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(getContext());
        mRecyclerView.setLayoutManager(virtualLayoutManager);
        // Setting a dedicated pool lets view types 1, 2 and 3 each keep up to 20 recycled views.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        mRecyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(1, 20);//1:类型 20:最大缓存数量
        viewPool.setMaxRecycledViews(2, 20);
        viewPool.setMaxRecycledViews(3, 20);
        // The DelegateAdapter starts empty, and the screen shows no sections until the data
        // request succeeds.
        mAdapter = new DelegateAdapter(virtualLayoutManager, false);//存放每个类型的适配器
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 请求列表数据
     */
    public void initGetData() {
        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.NEW_CONTENT_URL + "shop/promotion/get");
        scn.serverListener = new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult result) {
                try {
                    // When isContinue is false the list stays empty and no error is shown.
                    if (result.isContinue) {
                        ShopHomePageBean.DataBean catData = JSON.parseObject(result.bodyData.toString(), ShopHomePageBean.class).getData();
                        //轮播图
                        bannerList = catData.getBanner();
                        // The banner section is added even when bannerList is null or empty, and
                        // the adapter gets whatever came back.
                        VBannerAdapter vBannerAdapter = new VBannerAdapter(getContext(), bannerList);
                        mAdapter.addAdapter(vBannerAdapter);
                        //子列表
                        contentList = catData.getBox_list();
                        // Among the sections, only the zone list is skipped when its data is null
                        // or empty.
                        if (contentList != null && contentList.size() > 0) {
                            VHomeShopZoneAdapter homeShopZoneAdapter = new VHomeShopZoneAdapter(getContext(), contentList);
                            mAdapter.addAdapter(homeShopZoneAdapter);
                        }

                        //六宫格
                        VHomeShopSixZoneAdapter vHomeShopSixZoneAdapter = new VHomeShopSixZoneAdapter(getContext(), catData.getStay_regions());
                        // Stable ids are turned on before the adapter is added to the
                        // DelegateAdapter.
                        vHomeShopSixZoneAdapter.setHasStableIds(true);
                        mAdapter.addAdapter(vHomeShopSixZoneAdapter);
                        //商品展示
                        vHomeShopListAdapter = new VHomeShopListAdapter(getContext(), catData.getMove_regions());
                        vHomeShopListAdapter.setHasStableIds(true);
                        mAdapter.addAdapter(vHomeShopListAdapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Errors are reported with getContext() here, whereas the classify fragment
                    // passes mContext.
                    MobclickAgent.reportError(getContext(), e);
                }
            }
        };
        scn.startVolley();
    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search://搜索
                // Only the search bar's id leads anywhere; any other id falls through to default
                // and does nothing.
                startActivity(SearchActivity.class);
                break;
            default:
                break;
        }
    }
}
