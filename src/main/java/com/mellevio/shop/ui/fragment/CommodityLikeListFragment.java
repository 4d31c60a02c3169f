/*
 * Shows a two-column grid of products fetched page by page from the shop/goods/list endpoint. The
 * filter key, page size, paging switch and source come from the arguments set by newInstance. Each
 * response is appended to dataBeanListAll, which backs the adapter, so the grid shows every page
 * fetched so far. Further pages are requested when the string "loadCodLike" arrives on the RxBus
 * and paging is on. The adapter outlives the view, so a rebuilt view reattaches it instead of
 * fetching again.
 */
package com.mellevio.shop.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.mellevio.shop.server.net.control.ServerResult;
import com.mellevio.shop.ui.adapter.RvShopProprietaryAdapter;
import com.mellevio.shop.ui.base.BaseFragment;
import com.mellevio.shop.ui.manage.StartIntentUtils;
import com.mellevio.shop.ui.widget.DoubleRecycleItemClickListener;
import com.mellevio.shop.ui.widget.RecyLoadMore;
import com.mellevio.shop.ui.widget.RecycleItemDecoration;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Func1;

/**
 *  商品详情也熬所有数据的展示
 */

public class CommodityLikeListFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView mRvCommodity;//设置商品详情界面所有数据的展示
    private RvShopProprietaryAdapter mAdapter;
    /**
     * Sent as page_no. It starts at 1, grows by one for each bus-triggered load, and is never
     * reset.
     */
    private int page = 1;

    private ServerControlNew serverControlNew;
    /**
     * Holds only the items of the latest response and is replaced on every response.
     */
    private List<ShopListNewBean.DataBean.GoodsListBean.ListBean> dataBeanList = new ArrayList<>();
    /**
     * Holds all items received so far and is the adapter's backing list. Item clicks index into it
     * by position, so it must stay in step with what the adapter shows.
     */
    private List<ShopListNewBean.DataBean.GoodsListBean.ListBean> dataBeanListAll = new ArrayList<>();

    private Subscription subscription;
    private String codType;
    private String codID;
    private int pageSize;
    /**
     * Gates both the bus-triggered loads and the adapter's load-more footer.
     */
    private boolean isLoad;
    private String shopType ="0" ;

    public static CommodityLikeListFragment newInstance(String codType, String codID, int pageSize, boolean isLoad,String shopType) {

        Bundle args = new Bundle();
        args.putString("codType", codType);
        args.putString("codID", codID);
        args.putInt("pageSize", pageSize);
        args.putBoolean("isLoad", isLoad);
        args.putString("shopType",shopType);
        CommodityLikeListFragment fragment = new CommodityLikeListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_cod_like, container, false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            codType = arguments.getString("codType");
            codID = arguments.getString("codID");
            pageSize = arguments.getInt("pageSize");
            isLoad = arguments.getBoolean("isLoad");
            shopType = arguments.getString("shopType");
        }
        mRvCommodity = (RecyclerView) view.findViewById(R.id.rv_commodity);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        mRvCommodity.addItemDecoration(new RecycleItemDecoration(16, 2));
        mRvCommodity.setLayoutManager(gridLayoutManager);
        mRvCommodity.setNestedScrollingEnabled(false);

        // mAdapter belongs to the fragment, not the view. When the view is rebuilt for the same
        // fragment, the accumulated list is reattached and no request is sent, so only the first
        // view fetches page 1.
        if (mAdapter == null) {
            initGetCodData();
        } else {
            mRvCommodity.setAdapter(mAdapter);
        }

        initSubscription();

        return view;
    }


    private void initSubscription() {
        // Drops the previous subscription first. Rebuilding the view or resubscribing after an
        // error then never leaves two listeners, which would fetch two pages per event.
        RxSubscriptions.remove(subscription);
        subscription = RxBus.getDefault().toObservable(String.class)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {

                        return s;
                    }
                }).subscribe(new RxBusSubscriber<String>() {
                    @Override
                    protected void onEvent(String s) {
                        Log.i("RxBus", "onNext--->" + s);
                        // Only "loadCodLike" acts; any other string on the bus is ignored. The
                        // page number advances before the request, so if the request does not
                        // succeed, page stays advanced and that page is not requested again.
                        switch (s) {
                            case "loadCodLike":
                                if (isLoad) {
                                    page++;
                                    initGetCodData();
                                }
                                break;
                        }
                    }

                    // An Rx subscription ends after onError, so this subscribes again to keep
                    // receiving bus events.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("RxBus", "onError");
                        initSubscription();
                    }
                });
        RxSubscriptions.add(subscription);

    }

    private void initGetCodData() {
        Map<String, Object> map = new HashMap<>();
        map.put("page_no", page);//页码
        map.put("page_size", pageSize);//每页条数
        map.put("source", shopType);
        // Chooses the key that carries codID: "1" uses goods_id, "2" uses cat_id, "3" uses tag_id
        // and "4" uses none. All four go to the same endpoint. For example, codType "2", codID
        // "15", page 1, pageSize 10 and shopType "0" send page_no=1, page_size=10, source="0" and
        // cat_id="15".
        switch (codType) {
            case "1":
                map.put("goods_id", codID);
                serverControlNew = new ServerControlNew(Request.Method.POST, TopAction.NEW_CONTENT_URL + "shop/goods/list", map);
                break;
            case "2":
                map.put("cat_id", codID);
                serverControlNew = new ServerControlNew(Request.Method.POST, TopAction.NEW_CONTENT_URL + "shop/goods/list", map);
                break;
            case "3":
                map.put("tag_id", codID);
                serverControlNew = new ServerControlNew(Request.Method.POST, TopAction.NEW_CONTENT_URL + "shop/goods/list", map);
                break;
            case "4":
                serverControlNew = new ServerControlNew(Request.Method.POST, TopAction.NEW_CONTENT_URL + "shop/goods/list", map);
                break;
        }
        serverControlNew.serverListener = new ServerControlNew.ServerListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void serverFinish(ServerResult serverResult) {
                try {
                    // When isContinue is false, nothing is appended and only the load-more footer
                    // is closed, if an adapter exists.
                    if (serverResult.isContinue) {
                        ShopListNewBean shopListNewBean = JSON.parseObject(serverResult.bodyData.toString(), ShopListNewBean.class);
                        ShopListNewBean.DataBean.GoodsListBean goodsListBean = shopListNewBean.getData().getGoods_list();
                        dataBeanList = goodsListBean.getList();
                        if (dataBeanList != null) {
                            // A null list adds nothing but still goes through the adapter setup
                            // below.
                            dataBeanListAll.addAll(dataBeanList);
                        }
                        // The first successful response creates the adapter over dataBeanListAll.
                        // Later responses only notify it, because the appended items are already
                        // in its list.
                        if (mAdapter == null) {
                            mAdapter = new RvShopProprietaryAdapter(R.layout.item_shop_taobao_hot, dataBeanListAll, mContext);
                            mRvCommodity.setAdapter(mAdapter);
                            mAdapter.setLoadMoreView(new RecyLoadMore());

                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                        mAdapter.setEnableLoadMore(isLoad);

                        // loadMoreComplete clears the footer's loading state after each page.
                        // loadMoreEnd marks the end when a later page comes back empty or the list
                        // is null. For example, page 3 with 0 items ends loading, but an empty
                        // page 1 does not.
                        if (isLoad) {
                            mAdapter.setPreLoadNumber(3);
                            mAdapter.setOnLoadMoreListener(CommodityLikeListFragment.this, mRvCommodity);
                            mAdapter.loadMoreComplete();
                            if (dataBeanList != null) {
                                if (dataBeanList.size() == 0 && page != 1) {
                                    mAdapter.loadMoreEnd();
                                }
                            } else {
                                mAdapter.loadMoreEnd();
                            }
                        }

                        // Set again on every response. The click opens the product detail using
                        // the goods id at the same position in dataBeanListAll.
                        mAdapter.setOnItemClickListener(new DoubleRecycleItemClickListener() {
                            @Override
                            public void onItemClickListener(BaseQuickAdapter adapter, View view, int position) {
                                StartIntentUtils.startShopDetail(getActivity(), dataBeanListAll.get(position).getGoods_id(),shopType);
                            }
                        });


                    } else {
                        if (mAdapter != null) {
                            mAdapter.loadMoreEnd();
                        }
                    }
                } catch (Exception e) {
                    // Parse or adapter errors are printed and reported through MobclickAgent, and
                    // the grid keeps the items it already had.
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        // Starts the request; the result arrives through the listener set above.
        serverControlNew.startVolley();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removed only when the fragment itself ends. While the view is rebuilt, initSubscription
        // replaces the subscription instead.
        RxSubscriptions.remove(subscription);
    }

    @Override
    public void onLoadMoreRequested() {

    }
}
