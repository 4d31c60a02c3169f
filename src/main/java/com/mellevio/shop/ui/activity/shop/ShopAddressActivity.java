/*
 * Shows the user's delivery addresses, loaded page by page from the server, and lets the user edit
 * one, delete one, or pick one to return to the caller. onCreate binds the views, requests page 1
 * and subscribes to RxBus string events. Each response is appended to dataAll, which the adapter
 * displays, and the row listeners are attached again. Scrolling to the end bumps page and fetches
 * again. An "addAddress" or "updateAddress" event clears the list and starts again from page 1.
 * Tapping a row hands that address back through setResult with code 1002 and closes the screen.
 */
package com.mellevio.shop.ui.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mellevio.shop.R;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.others.rxbus.RxBusSubscriber;
import com.mellevio.shop.others.rxbus.RxSubscriptions;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.ShopAddressListBean;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.ui.adapter.MyShopAdAdapter;
import com.mellevio.shop.ui.base.BaseActivity;
import com.mellevio.shop.ui.widget.CheckDoubleClickListener;
import com.mellevio.shop.ui.widget.LoadDialog;
import com.mellevio.shop.ui.widget.NToast;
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

/**
 * 收货地址列表；
 */

public class ShopAddressActivity extends BaseActivity implements OnCheckDoubleClick, BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView mRecyclerView;
    private MyShopAdAdapter mAdapter;
    private LoadIngTextView mLoadTv;
    private RelativeLayout mRlNewAddress;
    private ScrollView mSrNoEmptyView;
    private LinearLayoutManager linearLayoutManager;
    private Subscription subscription;
    /**
     * One-based page number sent as page_no; onLoadMoreRequested raises it and the RxBus refresh
     * sets it back to 1.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Holds every page loaded so far; the adapter is built on this same list, so changing it and
     * calling notifyDataSetChanged updates the rows.
     */
    private List<ShopAddressListBean.DataBean.ListBean> dataAll = new ArrayList<>();
    /**
     * Used as the result code when a row is picked, not as a request code.
     */
    private final int CODE_SELECT_ADDRESS = 1002;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_address);
        setTitle("收货地址");
        initFindView();
        initGetData();
        initSubscription();
    }

    /**
     * RxBus刷新地址列表
     */
    private void initSubscription() {
        // Drops any earlier subscription first, so that resubscribing from onError does not leave
        // two subscribers.
        RxSubscriptions.remove(subscription);
        subscription = RxBus.getDefault()
                .toObservable(String.class)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        return s;
                    }
                })
                .subscribe(new RxBusSubscriber<String>() {
                    @Override
                    protected void onEvent(String aBoolean) {
                        Log.i("RxBus", "onNext--->" + aBoolean);
                        switch (aBoolean) {
                            // "addAddress" falls through into "updateAddress", so both clear the
                            // loaded rows and reload from page 1; other strings, such as the
                            // "deleteAddress" this screen posts itself, are ignored.
                            case "addAddress":
                                //添加或者编辑成功刷新列表
                            case "updateAddress":
                                dataAll.clear();
                                page = 1;
                                initGetData();
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("RxBus", "onError");
                        // Subscribes again after an error so that later refresh events are still
                        // received.
                        initSubscription();
                    }
                });
        RxSubscriptions.add(subscription);
    }

    private void initFindView() {
        CheckDoubleClickListener clickListener = new CheckDoubleClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRlNewAddress = (RelativeLayout) findViewById(R.id.rl_new_address);
        mRlNewAddress.setOnClickListener(clickListener);
        mLoadTv = (LoadIngTextView) findViewById(R.id.tv_load);
        mLoadTv.setBitmap(R.drawable.iv_load);
        mLoadTv.start();
        // Only the loading text is visible until the first response decides between the list and
        // the empty view.
        mLoadTv.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mRlNewAddress.setVisibility(View.GONE);
        mSrNoEmptyView = (ScrollView) findViewById(R.id.sr_no_emptyview);
        findViewById(R.id.ll_no_emptyview).setOnClickListener(clickListener);
        findViewById(R.id.tv_no_net_work).setOnClickListener(clickListener);
        linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    private void initGetData() {
        // For example, the third page sends page_no=3 and page_size=10.
        Map map = new HashMap<>();
        map.put("page_no", page);
        map.put("page_size", pageSize);
        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.NEW_CONTENT_URL + "goods/address/listByUser", map);
        scn.serverListener = result -> {
            try {
                // On success, shows the list and the new-address button and hides the loading and
                // empty views before the body is parsed.
                if (result.isContinue) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mLoadTv.setVisibility(View.GONE);
                    mSrNoEmptyView.setVisibility(View.GONE);
                    mRlNewAddress.setVisibility(View.VISIBLE);
                    ShopAddressListBean bean = JSON.parseObject(result.bodyData.toString(), ShopAddressListBean.class);
                    ShopAddressListBean.DataBean data = bean.getData();
                    // A null data block leaves the list and the adapter untouched, with the views
                    // already switched to the list.
                    if (data == null) {
                    } else {
                        List<ShopAddressListBean.DataBean.ListBean> dataList = data.getList();
                        if (dataList != null) {
                            dataAll.addAll(dataList);
                        }

                        // The adapter is created once, on the first usable response; later pages
                        // only notify it, because it already wraps dataAll.
                        if (mAdapter == null) {
                            mAdapter = new MyShopAdAdapter(R.layout.item_shop_address, dataAll, mContext);
                            mRecyclerView.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                        mAdapter.setOnLoadMoreListener(this);
                        // Resets the load-more footer, then marks the end when a page is null or
                        // empty; with 10 addresses, page 1 returns 10 rows and page 2 returns
                        // none, so paging stops.
                        mAdapter.loadMoreComplete();
                        if (dataList == null || dataList.size() == 0) {
                            mAdapter.loadMoreEnd();
                        }
                        // Attaches the row listeners again after each successful page.
                        clickListener();
                    }
                } else {

                    // A failure once rows exist only ends paging; a failure before the first page
                    // shows the empty view.
                    if (mAdapter != null) {
                        mAdapter.loadMoreEnd();
                    } else {
                        mLoadTv.setVisibility(View.GONE);
                        mSrNoEmptyView.setVisibility(View.VISIBLE);
                    }
                }

            } catch (Exception e) {
                // A parse or view error switches to the empty view and reports the exception to
                // Umeng analytics.
                mRecyclerView.setVisibility(View.GONE);
                mLoadTv.setVisibility(View.GONE);
                mSrNoEmptyView.setVisibility(View.VISIBLE);
                mRlNewAddress.setVisibility(View.GONE);
                e.printStackTrace();
                MobclickAgent.reportError(mContext, e);
            }
        };
        scn.startVolley();
    }

    private void deleteAddress(String address_id) {
        Map map = new HashMap<>();
        map.put("address_id", address_id);
        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.NEW_CONTENT_URL + "goods/address/deleteAddress", map);
        scn.serverListener = result -> {
            try {
                // Closes the loading dialog opened by the confirm button, whatever the result.
                LoadDialog.dismiss(mContext);
                if (result.isContinue) {
                    // Removes matching rows locally instead of reloading the page from the server.
                    for (int i = 0; i < dataAll.size(); i++) {
                        if (dataAll.get(i).getAddress_id().equals(address_id)) {
                            dataAll.remove(i);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    NToast.shortToast(mContext, "删除成功");
                    // Tells other RxBus subscribers about the deletion; this screen's own switch
                    // does not react to it.
                    RxBus.getDefault().post("deleteAddress");
                }
            } catch (Exception e) {
                e.printStackTrace();
                MobclickAgent.reportError(mContext, e);
            }
        };
        scn.startVolley();
    }

    @Override
    public void onCheckDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.ll_no_emptyview:
                // Retry from the empty view shows the loading text again and requests the current
                // page.
                mLoadTv.setVisibility(View.VISIBLE);
                mSrNoEmptyView.setVisibility(View.GONE);
                initGetData();
                break;
            case R.id.tv_no_net_work:
                ToolsUtils.goSystemIntent(mContext);
                break;
            case R.id.rl_new_address:
                // A successful save there posts "addAddress", which makes this list reload from
                // page 1.
                startActivity(ShopNewAddressActivity.class);
                break;

        }
    }

    private void clickListener() {
        try {
            if (mAdapter != null) {
                // The adapter reports type 1 for edit and type 0 for delete; delete asks for
                // confirmation first.
                mAdapter.setAddressClickListen((type, dataBean) -> {
                    switch (type) {
                        case 1:
                            Intent intent = new Intent(mContext, ShopUpdateAddressActivity.class);
                            intent.putExtra("dataBean", dataBean);
                            startActivity(intent);
                            break;
                        case 0:
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setTitle("删除");
                            builder.setNegativeButton("取消", null);
                            builder.setPositiveButton("确定", (dialogInterface, i) -> {
                                // The dialog opened here is closed in the deleteAddress callback.
                                LoadDialog.show(mContext, "请稍后");
                                deleteAddress(dataBean.getAddress_id());
                            });
                            builder.create().show();
                            break;
                    }
                });
                mAdapter.setOnItemClickListener((adapter, view, position) -> {
                    Intent intent1 = new Intent();
                    // The position indexes dataAll directly, because the adapter shows that same
                    // list.
                    intent1.putExtra("selectAddress", dataAll.get(position));
                    setResult(CODE_SELECT_ADDRESS, intent1);
                    finish();
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onLoadMoreRequested() {
        // The next page is appended to dataAll rather than replacing it.
        page++;
        initGetData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes so that RxBus events stop reaching this destroyed screen.
        RxSubscriptions.remove(subscription);
    }
}
