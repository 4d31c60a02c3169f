/*
 * Shows a paged, pull-to-refresh list of orders filtered by the "order_id" argument. loadData sets
 * the layout manager and fetches the first page. Pull-to-refresh and a "refreshOrderList" string
 * on RxBus reset page to 1 and set isRefresh, while load-more clears isRefresh and moves page up
 * by one. Each of these paths, and the retry click, ends in initGetData, whose response appends
 * the page to listAll (clearing it first on refresh), which backs the adapter. The views switch
 * between the loading text, the list and a retry panel depending on whether a response arrived,
 * failed or could not be parsed.
 */
package com.mellevio.shop.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mellevio.shop.R;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.others.rxbus.RxBusSubscriber;
import com.mellevio.shop.others.rxbus.RxSubscriptions;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.OrderListBean;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.server.net.control.ServerResult;
import com.mellevio.shop.ui.activity.shop.OrderDetailActivity;
import com.mellevio.shop.ui.activity.shop.OrderNoPayDetailActivity;
import com.mellevio.shop.ui.adapter.OrderListRecycleViewAdapter;
import com.mellevio.shop.ui.base.LazyLoadFragment;
import com.mellevio.shop.ui.widget.CheckDoubleClickListener;
import com.mellevio.shop.ui.widget.OnCheckDoubleClick;
import com.mellevio.shop.ui.widget.RecyListLoadMore;
import com.mellevio.shop.ui.widget.text.LoadIngTextView;
import com.mellevio.shop.utils.TbShopUtils;
import com.mellevio.shop.utils.ToolsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import rx.Subscription;
import rx.functions.Func1;

public class OrderListFragment extends LazyLoadFragment implements OnCheckDoubleClick, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Sent as page_no; starts at 1, is reset to 1 on refresh and raised by onLoadMoreRequested.
     */
    private int page = 1;
    private int pageSize = 10;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipe;
    /**
     * Tells the response handler to clear listAll before appending. It is true after a refresh and
     * false after load-more; on the very first load it is false, but listAll is still empty.
     */
    private boolean isRefresh;
    private OrderListRecycleViewAdapter adapter;
    private LoadIngTextView mLoadTv;
    private ScrollView mSrNoEmptyView;
    /**
     * Value of the "order_id" argument, used by initGetData to pick the filter.
     */
    private String mOrderId;
    /**
     * Holds only the latest page; listAll collects every page and is what the adapter shows.
     */
    private List<OrderListBean.DataBean.ListBean> list = new ArrayList<>();
    private List<OrderListBean.DataBean.ListBean> listAll = new ArrayList<>();
    /**
     * RxBus subscription, dropped before each re-subscribe and in onDestroy.
     */
    private Subscription subscription;
    /**
     * Empty view inflated once and shown when the first page returns no orders.
     */
    private View inflate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound before the refresh listener and subscription are set up, because both
        // use them; the data request itself waits for loadData.
        View v = inflater.inflate(R.layout.order_list_fragment, container, false);
        initFindView(v);
        getOtherData();
        initEvent();
        initSubscription();
        return v;
    }

    /**
     * 初始化订阅者
     */
    private void initSubscription() {
        // Drops any earlier subscription before a new one is made, so only the newest one stays
        // registered.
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
                    protected void onEvent(String type) {
                        Log.i("RxBus", "onNext--->" + type);
                        // Only "refreshOrderList" is handled; other strings on the bus are
                        // ignored.
                        switch (type) {
                            case "refreshOrderList":
                                page = 1;
                                isRefresh = true;
                                initGetData();
                                break;
                        }
                    }

                    // After an error it subscribes again, so refresh events keep arriving.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("RxBus", "onError");
                        initSubscription();
                    }
                });
        RxSubscriptions.add(subscription);
    }


    private void initFindView(View v) {
        inflate = View.inflate(getActivity(), R.layout.no_order, null);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.order_rv);
        mSwipe = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        mLoadTv = (LoadIngTextView) v.findViewById(R.id.tv_load);
        mSrNoEmptyView = (ScrollView) v.findViewById(R.id.sr_no_emptyview);
        mLoadTv.setBitmap(R.drawable.iv_load);
        mLoadTv.start();
        // Initial state: loading text visible, list hidden until the first response.
        mLoadTv.setVisibility(View.VISIBLE);
        mSwipe.setVisibility(View.GONE);
        // 防重复点击监听
        CheckDoubleClickListener click = new CheckDoubleClickListener(this);
        v.findViewById(R.id.ll_no_emptyview).setOnClickListener(click);
        v.findViewById(R.id.tv_no_net_work).setOnClickListener(click);
    }


    /**
     * 下拉刷新
     */
    private void initEvent() {
        mSwipe.setColorSchemeColors(getResources().getColor(R.color.theme_blue));
        // The refresh listener is attached from a posted Runnable, so it is set on a later pass of
        // the main thread's queue rather than during onCreateView.
        mSwipe.post(new Runnable() {
            @Override
            public void run() {
                mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        page = 1;
                        isRefresh = true;
                        initGetData();
                    }
                });
            }
        });
    }

    /**
     * Builds the request for the current page and filter. For example, mOrderId "3" sends
     * pay_status 0, "1" sends shipping_status "1", and a null or empty value sends no filter.
     */
    private void initGetData() {
        Map<String, Object> params = new HashMap<>();
        params.put("page_no", page);
        params.put("page_size", pageSize);
        // 带过来的订单状态
        if ("3".equals(mOrderId)) {// 待付款
            params.put("pay_status", 0);
        } else if (!TextUtils.isEmpty(mOrderId)) {
            params.put("shipping_status", mOrderId);
        }
        // POSTs to goods/order/getOrderList on the newer content server.
        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.NEW_CONTENT_URL + "goods/order/getOrderList", params);
        scn.serverListener = new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult result) {
                try {
                    if (result.isContinue) {
                        // listAll is cleared only on refresh; load-more appends to what is already
                        // there.
                        if (isRefresh && listAll != null) {
                            listAll.clear();
                        }
                        // On success: loading text hidden, list shown, retry panel hidden.
                        mLoadTv.setVisibility(View.GONE);
                        mSwipe.setVisibility(View.VISIBLE);
                        mSrNoEmptyView.setVisibility(View.GONE);
                        OrderListBean orderListBean = JSON.parseObject(result.bodyData.toString(), OrderListBean.class);
                        // The list may be null when the response has none; nothing is appended
                        // then, and paging ends below.
                        list = orderListBean.getData().getList();
                        if (list != null) {
                            listAll.addAll(list);
                        }
                        // The adapter is built once, on the first success, over listAll; later
                        // responses only notify it and rely on listAll being updated in place.
                        if (adapter == null) {
                            adapter = new OrderListRecycleViewAdapter(R.layout.item_order_list, listAll, getActivity(), Objects.requireNonNull(getActivity()).getFragmentManager());
                            adapter.setLoadMoreView(new RecyListLoadMore());
                            mRecyclerView.setAdapter(adapter);
                            adapter.setHeaderFooterEmpty(true, true);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // Routes taps by order: source "1" goes to TbShopUtils.goTbOrder,
                        // pay_status "0" opens the unpaid detail screen, and anything else opens
                        // the regular detail screen, both keyed by order_sn.
                        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                if (listAll.get(position).getSource().equals("1")) {
                                    TbShopUtils.goTbOrder(getActivity());
                                } else {
                                    if (listAll.get(position).getPay_status() != null && listAll.get(position).getPay_status().equals("0")) {
                                        OrderNoPayDetailActivity.startOrderDetailActivity(getActivity(), listAll.get(position).getOrder_sn());
                                    } else {
                                        OrderDetailActivity.startOrderDetailActivity(getActivity(), listAll.get(position).getOrder_sn());
                                    }
                                }
                            }
                        });
                        adapter.setOnLoadMoreListener(OrderListFragment.this);
                        // Paging stops only when a page after the first comes back empty, or with
                        // no list. A short page, such as 4 of 10 items, still allows another
                        // load-more; an empty first page does not end paging.
                        adapter.loadMoreComplete();
                        //代表不是第一次请求数据
                        if (list != null) {
                            if (list.size() == 0 && page != 1) {
                                adapter.loadMoreEnd();
                            }
                        } else {
                            adapter.loadMoreEnd();
                        }
                        //代表当前数据是第一次请求，页面空白
                        if (listAll != null) {
                            // The empty view is set only when the first page leaves listAll empty.
                            if (listAll.size() == 0 && page == 1) {
                                adapter.setEmptyView(inflate);
                            }
                        }
                    } else {
                        // Failed response: paging is stopped and the retry panel replaces the list
                        // and loading text.
                        if (adapter != null) {
                            adapter.loadMoreEnd();
                        }
                        mSrNoEmptyView.setVisibility(View.VISIBLE);
                        mLoadTv.setVisibility(View.GONE);
                        mSwipe.setVisibility(View.GONE);
                        mSwipe.setRefreshing(false);

                    }
                    mSwipe.setRefreshing(false);
                } catch (Exception e) {
                    // A parsing or UI exception shows the same retry panel and is reported to
                    // analytics.
                    mSrNoEmptyView.setVisibility(View.VISIBLE);
                    mLoadTv.setVisibility(View.GONE);
                    mSwipe.setVisibility(View.GONE);
                    mSwipe.setRefreshing(false);
                    MobclickAgent.reportError(getActivity(), e);
                }
            }
        };
        scn.startVolley();
    }


    private void getOtherData() {
        // Requires arguments to be set; a missing "order_id" key gives null, which initGetData
        // treats as no filter.
        mOrderId = getArguments().getString("order_id");
    }

    @Override
    protected void loadData() {
        // A vertical layout manager is set before the first request, so the adapter added in the
        // response has one.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        initGetData();
    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            // Retry shows the loading text and re-requests without changing page or isRefresh.
            case R.id.ll_no_emptyview:// 刷新按钮
                mLoadTv.setVisibility(View.VISIBLE);
                mSrNoEmptyView.setVisibility(View.GONE);
                initGetData();
                break;
            case R.id.tv_no_net_work:// 网络设置
                ToolsUtils.goSystemIntent(getContext());
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        isRefresh = false;
        page++;
        initGetData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes so RxBus no longer calls into this fragment after it is destroyed.
        RxSubscriptions.remove(subscription);
    }


}
