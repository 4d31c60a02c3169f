/*
 * Loads a balance summary and a paged log of balance entries, and shows them in a RecyclerView
 * with the summary in a header view. onCreate finds the views, sets up pull-to-refresh, requests
 * the summary and registers an RxBus string subscription. A successful summary response builds a
 * new adapter over moneyList, attaches the header and requests page 1 of the log. Later pages come
 * from the adapter's load-more callback. The two requests share page, moneyList and
 * myAdapterRecycler, so log responses rely on the adapter that the summary callback creates.
 */
package com.mellevio.shop.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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
import com.mellevio.shop.server.bean.IncomeIntegralBean;
import com.mellevio.shop.server.bean.MoneyDetailBean;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.server.net.control.ServerResult;
import com.mellevio.shop.ui.adapter.MyMoneyDetailAdapterRecycler;
import com.mellevio.shop.ui.base.BaseActivity;
import com.mellevio.shop.ui.widget.CheckDoubleClickListener;
import com.mellevio.shop.ui.widget.MySwipeRefreshLayout;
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
 * Receives taps on the no-network and empty views through OnCheckDoubleClick, and receives paging
 * requests from the adapter through RequestLoadMoreListener.
 */
public class MyIncomeIntegralActivity extends BaseActivity implements OnCheckDoubleClick, BaseQuickAdapter.RequestLoadMoreListener {

    private TextView mTvCash, mTvTodayCoin, mTvLastCoin;
    private RecyclerView mIncomeListView;
    private MySwipeRefreshLayout mSwipe;
    private LinearLayoutManager manager;

    private View headView;

    /**
     * One-based log page number: load-more increments it before the request, and a failed later
     * page decrements it again.
     */
    private int page = 1;
    private int pageSize = 10;

    /**
     * data holds only the latest page, while moneyList is the adapter's backing list, so addAll or
     * clear followed by notifyDataSetChanged changes the rows shown.
     */
    private List<MoneyDetailBean.DataBean> data;
    private List<MoneyDetailBean.DataBean> moneyList = new ArrayList<>();

    private MyMoneyDetailAdapterRecycler myAdapterRecycler;

    private LoadIngTextView mLoadTv;
    private ScrollView mSrNoEmptyView;
    private TextView mTvNoshop;

    private Subscription subscription;
    /**
     * Passed both to the adapter and as cashType in every log request; no code in this class
     * changes it.
     */
    private int type = 4;
    private IncomeIntegralBean.DataBean integralData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_integral);
        setTitle("我的元宝");
        mTitle.setRightText("元宝说明");
        initFindView();
        initEvent();
        initGetData();
        initSubscription();
    }

    private void initSubscription() {
        // The previous subscription is removed first, so only one stays registered when onError
        // calls this method again.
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
                    protected void onEvent(String s) {
                        Log.i("RxBus", "onNext--->" + s);
                        switch (s) {
                            case "refreshView":

                                break;
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("RxBus", "onError");
                        // Subscribes again because an Rx subscription ends once onError is
                        // delivered.
                        initSubscription();
                    }
                });

        RxSubscriptions.add(subscription);
    }

    /**
     * 查找视图
     */
    private void initFindView() {
        CheckDoubleClickListener listener = new CheckDoubleClickListener(this);
        // Inflated without a parent; each successful summary response detaches it and adds it to
        // the new adapter.
        headView = View.inflate(mContext, R.layout.head_money_integral, null);
        mTvCash = (TextView) headView.findViewById(R.id.tv_cash);
        mTvTodayCoin = (TextView) headView.findViewById(R.id.tv_today_coin);
        mTvLastCoin = (TextView) headView.findViewById(R.id.tv_lastCoin);
        mLoadTv = (LoadIngTextView) findViewById(R.id.tv_load);
        mSrNoEmptyView = (ScrollView) findViewById(R.id.sr_no_emptyview);
        // tv_noshop lives in the header rather than the activity layout, so the empty-log message
        // scrolls with the summary.
        mTvNoshop = (TextView) headView.findViewById(R.id.tv_noshop);
        mIncomeListView = (RecyclerView) findViewById(R.id.income_list_view);
        mSwipe = (MySwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mIncomeListView.setLayoutManager(manager);
        findViewById(R.id.tv_no_net_work).setOnClickListener(listener);
        findViewById(R.id.ll_no_emptyview).setOnClickListener(listener);
        mLoadTv.setBitmap(R.drawable.iv_load);
        // The loading view stays visible until the summary response hides it, on success or
        // failure.
        mLoadTv.start();
        mLoadTv.setVisibility(View.VISIBLE);

    }

    /**
     * 事件
     */
    private void initEvent() {
        mSwipe.setColorSchemeColors(getResources().getColor(R.color.theme_blue));
        // Each refresh once the adapter exists sets page back to 1 and empties moneyList before the
        // request, because responses are appended rather than replacing the list.
        mSwipe.post(() -> mSwipe.setOnRefreshListener(() -> {
            // Until a summary request has succeeded there is no adapter, so a refresh only stops
            // the spinner.
            if (myAdapterRecycler == null) {
                mSwipe.setRefreshing(false);
                return;
            }
            page = 1;
            if (moneyList != null) {

                moneyList.clear();
                myAdapterRecycler.notifyDataSetChanged();
            }
            initGetData(type);
        }));
    }

    /**
     * 初始化元宝数据
     */
    private void initGetData() {
        // The summary request is posted with no parameter map.
        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.getMemberUrl() + "api/Account/pec");
        scn.serverListener = result -> {
            try {
                if (result.isContinue) {
                    mLoadTv.setVisibility(View.GONE);
                    mSrNoEmptyView.setVisibility(View.GONE);
                    page = 1;
                    moneyList.clear();
                    // A View can have only one parent, so the header must be detached from the old
                    // adapter's layout before addHeaderView on the new one.
                    if (headView.getParent() != null) {
                        ((ViewGroup) headView.getParent()).removeView(headView);
                    }
                    // A new adapter on every successful response means a retry from the empty view
                    // rebuilds the list from page 1.
                    myAdapterRecycler = new MyMoneyDetailAdapterRecycler(R.layout.kh_money_detail_item, moneyList
                            , MyIncomeIntegralActivity.this, type);
                    mIncomeListView.setAdapter(myAdapterRecycler);
                    myAdapterRecycler.addHeaderView(headView);
                    // The log request is sent before the summary is parsed, so a parse exception
                    // still leaves page 1 in flight while the empty view is shown.
                    initGetData(type);

                    integralData = JSON.parseObject(result.bodyData.toString(), IncomeIntegralBean.class).getData();
                    if (integralData != null) {
                        mTvTodayCoin.setText(integralData.getProfitOfPec() + "");
                        mTvLastCoin.setText(integralData.getLastProfitOfPec() + "");
                        mTvCash.setText(integralData.getPec() + "");
                    }
                } else {
                    // A failed summary hides the loader and shows the empty view, whose tap calls
                    // this method again.
                    mLoadTv.setVisibility(View.GONE);
                    mSrNoEmptyView.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
                MobclickAgent.reportError(mContext, e);
                mLoadTv.setVisibility(View.GONE);
                mSrNoEmptyView.setVisibility(View.VISIBLE);
            }
        };
        scn.startVolley();
    }

    /**
     * 初始化数据
     */
    public void initGetData(int cashType) {
        // For the first page the body is cashType 4, page 1, pageSize 10.
        Map<String, Object> map = new HashMap<>();
        map.put("cashType", cashType);
        map.put("page", page);
        map.put("pageSize", pageSize);
        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.getMemberUrl() + "api/account/balanceLog/", map);
        scn.serverListener = result -> {
            try {
                if (result.isContinue) {
                    data = JSON.parseObject(result.bodyData.toString(), MoneyDetailBean.class).getData();
                    if (data != null) {
                        // Pages accumulate in moneyList; a refresh or a new summary clears it.
                        moneyList.addAll(data);
                        if (myAdapterRecycler != null) {
                            myAdapterRecycler.notifyDataSetChanged();
                        }
                        // Example: page 1 returns an empty list, moneyList stays at size 0 and the
                        // header message shows. If an empty page 3 arrives after earlier rows, the
                        // message stays hidden.
                        if (moneyList != null && moneyList.size() == 0 && page == 1) {
                            mTvNoshop.setVisibility(View.VISIBLE);
                        } else {
                            mTvNoshop.setVisibility(View.GONE);
                        }
                    }


                    // After each response the listener is set again and the loading state is
                    // ended; a null or empty page then marks the end, so no further load-more
                    // requests are made.
                    myAdapterRecycler.setOnLoadMoreListener(MyIncomeIntegralActivity.this);
                    myAdapterRecycler.loadMoreComplete();
                    if (data == null || data.size() == 0) {
                        myAdapterRecycler.loadMoreEnd();
                    }
                } else if (page > 1) {
                    page--;
                    myAdapterRecycler.loadMoreFail();
                }
                // The refresh spinner is stopped after every response, including when an exception
                // is caught below.
                mSwipe.setRefreshing(false);
            } catch (Exception e) {
                e.printStackTrace();
                MobclickAgent.reportError(mContext, e);
                mSwipe.setRefreshing(false);
            }
        };
        scn.startVolley();
    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.tv_no_net_work:
                // The no-network view hands off to ToolsUtils.goSystemIntent, and the empty view
                // reruns the whole summary load.
                ToolsUtils.goSystemIntent(mContext);
                break;
            case R.id.ll_no_emptyview:
                initGetData();
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request; the failure branch of initGetData(int) undoes this.
        page++;
        initGetData(type);
    }

    @Override
    public void fClick(int ord) {
        super.fClick(ord);
        switch (ord) {
            case R.id.tv_right:
                // The right title text does nothing until a summary has loaded with a non-empty
                // description URL.
                if (integralData != null && !TextUtils.isEmpty(integralData.getUseDescUrl())) {
                    FoundWebViewActivity.goFoundWebView(mContext, integralData.getUseDescUrl(), "");
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops RxBus from delivering events to this activity after it is destroyed.
        RxSubscriptions.remove(subscription);
    }
}
