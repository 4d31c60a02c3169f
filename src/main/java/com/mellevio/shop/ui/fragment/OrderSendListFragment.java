/*
 * Shows a paged list of orders, filtered by the shipping status passed in the "order_id" argument.
 * onCreateView finds the views, wires swipe-refresh and reads that argument, and loadData later
 * sets the layout manager and asks for the first page. initGetData posts page_no, page_size and an
 * optional shipping_status to goods/order/getOrderList. Its callback appends each page to listAll,
 * the list the adapter shows, and switches between the loading indicator, the list and the error
 * view. A swipe-refresh resets to page 1 and replaces the contents, a load-more request asks for
 * the next page and appends it, and an empty first page shows a footer with a notice and
 * recommended goods.
 */
package com.mellevio.shop.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mellevio.shop.R;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.OrderListBean;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.server.net.control.ServerResult;
import com.mellevio.shop.ui.activity.shop.OrderDetailActivity;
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

public class OrderSendListFragment extends LazyLoadFragment implements OnCheckDoubleClick, BaseQuickAdapter.RequestLoadMoreListener {
    private RecyclerView mRvOrder;
    private SwipeRefreshLayout mSwipe;
    private LoadIngTextView mLoadTv;
    private ScrollView mSrNoEmptyView;
    /**
     * One-based page number sent as page_no; a refresh resets it to 1 and onLoadMoreRequested
     * raises it by one.
     */
    private int page = 1;
    private int pageSize = 10;
    private OrderListRecycleViewAdapter adapter;
    private View footView, inflate;
    /**
     * Items from the latest response only; the callback checks it to decide whether loading more
     * should end.
     */
    private List<OrderListBean.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Every loaded item; the same instance is handed to the adapter, so clearing or appending here
     * and then calling notifyDataSetChanged updates the screen.
     */
    private List<OrderListBean.DataBean.ListBean> listAll = new ArrayList<>();
    /**
     * True when the next response should replace listAll instead of being appended to it.
     */
    private boolean isRefresh;
    /**
     * Read from the "order_id" argument and sent as shipping_status when it is not empty.
     */
    private String mOrderId;
    private LinearLayout mLlNoOrder,  mLlLikeShop;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_send_list_fragment, container, false);
        // getOtherData fills mOrderId, which initGetData sends; getArguments() must be non-null
        // here or getOtherData throws.
        initFindView(view);
        initEvent();
        getOtherData();
        return view;
    }

    private void initFindView(View view) {
        // footView is not attached to the layout; the adapter adds it as a footer only when there
        // are no orders, which is why mLlNoOrder and mLlLikeShop are looked up inside it.
        footView = View.inflate(getActivity(), R.layout.layout_order_send_foot, null);
        inflate = View.inflate(getActivity(), R.layout.no_order, null);
        mRvOrder = (RecyclerView) view.findViewById(R.id.order_rv);
        mSwipe = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mLoadTv = (LoadIngTextView) view.findViewById(R.id.tv_load);
        mSrNoEmptyView = (ScrollView) view.findViewById(R.id.sr_no_emptyview);
        mLlNoOrder = footView.findViewById(R.id.ll_no_order);
        mLlLikeShop = footView.findViewById(R.id.ll_like_shop);

        // The screen starts with the loading indicator showing and the list hidden until the first
        // successful response.
        mLoadTv.setBitmap(R.drawable.iv_load);
        mLoadTv.start();
        mLoadTv.setVisibility(View.VISIBLE);
        mSwipe.setVisibility(View.GONE);
        // Both the retry area and the network-settings link reach onCheckDoubleClick through this
        // listener.
        CheckDoubleClickListener checkDoubleClickListener = new CheckDoubleClickListener(this);
        view.findViewById(R.id.ll_no_emptyview).setOnClickListener(checkDoubleClickListener);
        view.findViewById(R.id.tv_no_net_work).setOnClickListener(checkDoubleClickListener);
    }

    private void initEvent() {
        mSwipe.setColorSchemeColors(getResources().getColor(R.color.theme_blue));
        // The refresh listener is registered from a runnable posted to the view, so swipes are
        // handled only once that runnable has run.
        mSwipe.post(new Runnable() {
            @Override
            public void run() {
                mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Going back to page 1 with isRefresh set makes the callback clear listAll
                        // before adding the new first page.
                        page = 1;
                        isRefresh = true;
                        initGetData();
                    }
                });
            }
        });
    }

    private void initGetData() {
        Map<String, Object> param = new HashMap<>();
        param.put("page_no", page);
        param.put("page_size", pageSize);
        if (!TextUtils.isEmpty(mOrderId)) {
            param.put("shipping_status", mOrderId);
        }
        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.NEW_CONTENT_URL + "goods/order/getOrderList", param);
        scn.serverListener = new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult result) {
                try {
                    // isContinue marks a usable response; otherwise the error view replaces both
                    // the list and the loading indicator.
                    if (result.isContinue) {
                        if (isRefresh) {
                            if (listAll != null) {
                                listAll.clear();
                            }
                        }
                        mLoadTv.setVisibility(View.GONE);
                        mSwipe.setVisibility(View.VISIBLE);
                        mSrNoEmptyView.setVisibility(View.GONE);
                        // A parse failure or a missing data object throws, and the catch block
                        // shows the error view and reports the exception to MobclickAgent.
                        OrderListBean orderListBean = JSON.parseObject(result.bodyData.toString(), OrderListBean.class);
                        list = orderListBean.getData().getList();
                        if (null != list) {
                            listAll.addAll(list);
                        }
                        //配置适配器
                        if (null == adapter) {
                            // The adapter is built once, on the first success, around listAll;
                            // later responses only notify it, because it already holds that same
                            // list.
                            adapter = new OrderListRecycleViewAdapter(R.layout.item_order_list, listAll, getActivity(), Objects.requireNonNull(getActivity()).getFragmentManager());
                            mRvOrder.setAdapter(adapter);
                            //启用上拉加载
                            adapter.setLoadMoreView(new RecyListLoadMore());
                            adapter.setHeaderFooterEmpty(true, true);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // The footer is removed on every response and added back only in the empty
                        // case, so it is never attached twice.
                        adapter.removeFooterView(footView);
                        // For example, if page 1 returns no items, listAll has size 0 and the
                        // notice and recommendations appear; if page 2 returns no items, page is 2
                        // and the else branch runs instead.
                        if (listAll != null && listAll.size() == 0 && page == 1) {
                            //显示
                            mLlNoOrder.setVisibility(View.VISIBLE);
                            mLlLikeShop.setVisibility(View.VISIBLE);
                            adapter.addFooterView(footView);
                            //店铺精选
                            showFragment(CommodityLikeListFragment.newInstance("4", "", 20, false,"0"), R.id.fra_like_cod);
                        } else {
                            //不显示
                            mLlNoOrder.setVisibility(View.GONE);
                            mLlLikeShop.setVisibility(View.GONE);
                            // If page 1 returns 10 items, loading more stays open; scrolling to
                            // the end raises page to 2, and if that page comes back empty,
                            // loadMoreEnd stops further requests.
                            adapter.setOnLoadMoreListener(OrderSendListFragment.this);
                            adapter.loadMoreComplete();
                            if (list == null) {
                                adapter.loadMoreEnd();
                            } else if (list.size() == 0 && page != 1) {
                                adapter.loadMoreEnd();
                            }
                        }
                        // The click listener is set again on every response and reads listAll by
                        // position; source "1" goes to TbShopUtils.goTbOrder, and every other
                        // source opens the order detail by order_sn.
                        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                if (listAll.get(position).getSource().equals("1")) {
                                    //淘宝
                                    TbShopUtils.goTbOrder(getActivity());
                                } else {
                                    //非淘宝
                                    OrderDetailActivity.startOrderDetailActivity(getActivity(), listAll.get(position).getOrder_sn());
                                }
                            }
                        });
                    } else {
                        mSrNoEmptyView.setVisibility(View.VISIBLE);
                        mLoadTv.setVisibility(View.GONE);
                        mSwipe.setVisibility(View.GONE);
                        mSwipe.setRefreshing(false);

                    }
                    // Stops the swipe spinner on both the success path and the failure path.
                    mSwipe.setRefreshing(false);
                } catch (Exception e) {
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
        Bundle bundle = getArguments();
        // getArguments() must not be null, or this line throws.
        mOrderId = bundle.getString("order_id");
    }

    @Override
    protected void loadData() {
        // The layout manager is set before the first request, so the RecyclerView has one by the
        // time the callback attaches the adapter.
        mRvOrder.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRvOrder.setNestedScrollingEnabled(false);
        initGetData();
    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.ll_no_emptyview:
                // Shows the spinner again and repeats the request for the current page, leaving
                // page and isRefresh unchanged.
                mLoadTv.setVisibility(View.VISIBLE);
                mSrNoEmptyView.setVisibility(View.GONE);
                initGetData();
                if (listAll != null && listAll.size() == 0 && page == 1) {
                    //显示
                    mLlNoOrder.setVisibility(View.VISIBLE);
                    mLlLikeShop.setVisibility(View.VISIBLE);
                    //店铺精选
                    showFragment(CommodityLikeListFragment.newInstance("4", "", 20, false, "0"), R.id.fra_like_cod);
                } else {
                    //不显示
                    mLlNoOrder.setVisibility(View.GONE);
                    mLlLikeShop.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_no_net_work:
                ToolsUtils.goSystemIntent(getContext());
                break;


        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Clearing isRefresh makes the callback append the next page to listAll instead of
        // replacing it.
        isRefresh = false;
        //加载更多数据的回调
        page++;
        initGetData();
    }


}
