/*
 * Shows a paged two-column grid of goods, requested by POST from "shop/goods/list" with "source"
 * set to "0". loadData sets up the grid and fetches the current page, and each load-more request
 * moves the page on by one and fetches again. Every successful response appends to one accumulated
 * list, which backs both the adapter and the item clicks. A failed first load shows a retry view
 * that re-requests the same page. Separately, an RxBus subscription logs String events,
 * re-subscribes after an error and is removed in onDestroy.
 */
package com.mellevio.shop.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mellevio.shop.R;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.others.rxbus.RxBusSubscriber;
import com.mellevio.shop.others.rxbus.RxSubscriptions;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.ShopListNewBean;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.ui.adapter.RvShopProprietaryAdapter;
import com.mellevio.shop.ui.base.LazyLoadFragment;
import com.mellevio.shop.ui.manage.StartIntentUtils;
import com.mellevio.shop.ui.widget.CheckDoubleClickListener;
import com.mellevio.shop.ui.widget.DoubleRecycleItemClickListener;
import com.mellevio.shop.ui.widget.OnCheckDoubleClick;
import com.mellevio.shop.ui.widget.RecycleItemDecoration;
import com.mellevio.shop.ui.widget.text.LoadIngTextView;
import com.mellevio.shop.utils.ToolsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Func1;

public class ShopListFragment extends LazyLoadFragment implements BaseQuickAdapter.RequestLoadMoreListener, OnCheckDoubleClick {
    private View view;
    private RecyclerView mRecyclerView;
    private LoadIngTextView mLoadTv;
    private TextView mTvNoShop;
    private View noShopView;
    private ScrollView mSrNoEmptyView;
    /**
     * Holds only the latest page. dataAllList accumulates every page and is the list the adapter
     * was built on; because the adapter is later refreshed only by notifyDataSetChanged, new pages
     * are added to that same list object.
     */
    private List<ShopListNewBean.DataBean.GoodsListBean.ListBean> dataList;
    private RvShopProprietaryAdapter adapter;
    /**
     * One-based page number. onLoadMoreRequested raises it before requesting, and the error path
     * lowers it again so the next load-more asks for the same page.
     */
    private int page = 1;
    private int pageSize = 10;
    private String mCatId;
    private List<ShopListNewBean.DataBean.GoodsListBean.ListBean> dataAllList = new ArrayList<>();
    private String type = "0";
    private Subscription subscription;
    /**
     * When true, the next successful response clears the accumulated goods before adding the new
     * page, and then resets the flag.
     */
    private boolean refreshFlag;
    private LinearLayoutManager manager;
    private ServerControlNew sc;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.shop_list_fragment, container, false);
        initFindView();
        initSubscription();
        return view;
    }

    /**
     * Listens for String events on the RxBus and re-subscribes after an error.
     */
    private void initSubscription() {
        // Drops any earlier subscription first, so a re-subscribe from onError does not leave the
        // old one registered.
        RxSubscriptions.remove(subscription);
        subscription = RxBus.getDefault().toObservable(String.class)
                .map(new Func1<String, String>() {

                    @Override
                    public String call(String s) {
                        return s;
                    }
                })
                .subscribe(new RxBusSubscriber<String>() {
                    @Override
                    protected void onEvent(String o) {
                        Log.i("RxBus", "onNext--->" + o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("RxBus", "onError");
                        // Under Rx rules a subscriber that has received onError gets no further
                        // events, so a new subscription is built to keep listening.
                        initSubscription();
                    }
                });
        // Registered so that onDestroy can remove it.
        RxSubscriptions.add(subscription);
    }

    private void initFindView() {
        CheckDoubleClickListener listener = new CheckDoubleClickListener(this);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mLoadTv = (LoadIngTextView) view.findViewById(R.id.tv_load);
        mLoadTv.setBitmap(R.drawable.iv_load);
        // The loading indicator runs and stays visible, with the list hidden, until the first
        // response arrives.
        mLoadTv.start();
        mSrNoEmptyView = (ScrollView) view.findViewById(R.id.sr_no_emptyview);
        view.findViewById(R.id.ll_no_emptyview).setOnClickListener(listener);
        view.findViewById(R.id.tv_no_net_work).setOnClickListener(listener);


        mLoadTv.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        // Inflated once with no parent. It becomes the adapter's empty view only when the first
        // page returns no goods.
        noShopView = View.inflate(getActivity(), R.layout.no_shop, null);
        mTvNoShop = (TextView) noShopView.findViewById(R.id.tv_noshop);
        mTvNoShop.setText("暂无商品");

    }

    private void initGetData() {
        Map<String, Object> map = new HashMap<>();
        map.put("page_no", page);
        map.put("page_size", pageSize);
        map.put("source", type);
        sc = new ServerControlNew(Request.Method.POST, TopAction.NEW_CONTENT_URL + "shop/goods/list", map);
        // Runs once per request. result.isContinue picks the path: show and append the data, or
        // hide the list and show the retry view.
        sc.serverListener = result -> {
            try {
                if (result.isContinue) {
                    if (refreshFlag) {
                        dataAllList.clear();
                        refreshFlag = false;
                    }
                    mLoadTv.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mSrNoEmptyView.setVisibility(View.GONE);
                    ShopListNewBean shopListNewBean = JSON.parseObject(result.bodyData.toString(), ShopListNewBean.class);
                    ShopListNewBean.DataBean data = shopListNewBean.getData();
                    dataList = data.getGoods_list().getList();

                    if (dataList != null) {
                        dataAllList.addAll(dataList);
                    }
                    // The adapter is created on the first successful response only. Later pages
                    // are already in dataAllList, so a notify is enough.
                    if (adapter == null) {
                        adapter = new RvShopProprietaryAdapter(R.layout.item_shop_taobao_hot, dataAllList, getActivity());
                        mRecyclerView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    // Set again on every response. Positions index into dataAllList, which holds
                    // every page loaded so far.
                    adapter.setOnItemClickListener(new DoubleRecycleItemClickListener() {
                        @Override
                        public void onItemClickListener(BaseQuickAdapter adapter, View view, int pos) {
                            StartIntentUtils.startShopDetail(getActivity(), dataAllList.get(pos).getGoods_id(),dataAllList.get(pos).getSource());
                        }
                    });
                    adapter.setOnLoadMoreListener(this);
                    // Clears the footer's loading state so that scrolling further can trigger the
                    // next onLoadMoreRequested.
                    adapter.loadMoreComplete();

                    // An empty or missing page stops paging. For example, if page 3 returns 0
                    // items, loadMoreEnd is called and no further page is requested.
                    if (dataList == null || dataList.size() == 0) {
                        adapter.loadMoreEnd();
                    }

                    // Only a first page that leaves the list empty shows the "no goods" view. An
                    // empty later page just ends paging.
                    if (dataAllList != null && dataAllList.size() == 0 && page == 1) {
                        adapter.setEmptyView(noShopView);
                    }

                } else {
                    if (adapter != null) {
                        adapter.loadMoreEnd();
                    }
                    mLoadTv.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.GONE);
                    mSrNoEmptyView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // A parse or view error keeps any listed goods and lets the load-more footer retry
                // the same page; with nothing listed, the retry view is shown instead.
                // The error is reported to analytics.
                mLoadTv.setVisibility(View.GONE);
                if (adapter != null && dataAllList.size() > 0) {
                    // For example, a failed page 3 goes back to 2, so the next load-more request
                    // raises it to 3 again. Page 1 is never lowered.
                    if (page > 1) {
                        page--;
                    }
                    adapter.loadMoreFail();
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    mSrNoEmptyView.setVisibility(View.VISIBLE);
                }
                e.printStackTrace();
                MobclickAgent.reportError(getContext(),e);
            }
        };
        sc.startVolley();
    }

    @Override
    protected void loadData() {
        // Two columns per row. loadData is the first place a request is made, so the grid exists
        // before any data arrives.
        manager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new RecycleItemDecoration(16, 2));
        initGetData();
    }

    @Override
    public void onLoadMoreRequested() {
        // Advanced before the request, so the request carries the new page number.
        page++;
        initGetData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxSubscriptions.remove(subscription);
    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            // Retry shows the loader again and re-requests the current page value without
            // resetting it.
            case R.id.ll_no_emptyview:
                mLoadTv.setVisibility(View.VISIBLE);
                mSrNoEmptyView.setVisibility(View.GONE);
                initGetData();
                break;
            case R.id.tv_no_net_work:
                ToolsUtils.goSystemIntent(getContext());
                break;
        }
    }
}
