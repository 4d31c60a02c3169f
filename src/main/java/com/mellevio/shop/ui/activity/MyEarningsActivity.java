/*
 * Shows the account's balance figures in a list header and a paged list of balance log entries
 * below it, fetched by two POST requests. onCreate builds the views, then initGetData() loads the
 * balance; on success it creates the adapter once, attaches the header and asks initGetData(type)
 * for the current page of entries. page, moneyList and the adapter are shared by pull-to-refresh,
 * load-more and a "refreshView" string posted on RxBus: refresh resets page to 1 and load-more
 * advances it before the list is requested. The RxBus subscription is handed to RxSubscriptions
 * and removed again in onDestroy.
 */
package com.mellevio.shop.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.mellevio.shop.server.bean.MoneyDetailBean;
import com.mellevio.shop.server.bean.MyEarningsBean;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.server.net.control.ServerResult;
import com.mellevio.shop.ui.adapter.MyMoneyDetailAdapterRecycler;
import com.mellevio.shop.ui.base.BaseActivity;
import com.mellevio.shop.ui.manage.StartIntentUtils;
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
 * 我的收益 Activity
 */
public class MyEarningsActivity extends BaseActivity implements OnCheckDoubleClick, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Created on the first successful balance response and reused afterwards; list callbacks test
     * it for null because a list response can arrive before that.
     */
    private MyMoneyDetailAdapterRecycler myAdapterRecycler;

    private RecyclerView mIncomeListView;

    private LinearLayoutManager manager;
    private LoadIngTextView mLoadTv;

    private ScrollView mSrNoEmptyView;

    /**
     * Last parsed balance data; it also supplies the URL opened from the title's right text, so it
     * stays null until a balance response parses.
     */
    private MyEarningsBean.DataBean cashData;
    private MySwipeRefreshLayout mSwipe;
    /**
     * The 1-based page to request; dataRefresh sets it to 1, onLoadMoreRequested raises it, and a
     * failed later page steps it back.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Fixed value sent as cashType with every list request and handed to the adapter.
     */
    private int type = 2;
    /**
     * Entries from the most recent list response only; moneyList accumulates every page and is
     * handed to the adapter, which is notified after each append.
     */
    private List<MoneyDetailBean.DataBean> data;
    private List<MoneyDetailBean.DataBean> moneyList = new ArrayList<>();
    private TextView mTvNoshop;
    private TextView mTvCash;
    private View headView;
    private TextView mTvTodayCoin;
    private TextView mTvLastCoin;
    private Button mBtTransfer;
    private Subscription subscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are found before initEvent and the requests run, since the callbacks write to
        // mSwipe, the header views and the loading view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_earnings);
        setTitle("我的收益");
        mTitle.setRightText("佣金说明");
        initFindView();
        initEvent();
        initGetData();
        initSubscription();
    }

    private void initSubscription() {
        // Also called again from onError to subscribe anew after the stream fails; the previous
        // subscription is passed to RxSubscriptions.remove before the new one is made.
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
                    protected void onEvent(String s) {
                        Log.i("RxBus", "onNext--->" + s);
                        // Only the string "refreshView" acts; any other posted string is just
                        // logged.
                        switch (s) {
                            case "refreshView":
                                dataRefresh();
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("RxBus", "onError");
                        initSubscription();
                    }
                });
        RxSubscriptions.add(subscription);
    }

    private void initFindView() {
        // One listener serves all three clickable views and routes to onCheckDoubleClick by view
        // id.
        CheckDoubleClickListener listener = new CheckDoubleClickListener(this);
        // The header views come from a separately inflated layout that joins the list only when
        // the adapter is created after the balance loads; the list, swipe and loading views belong
        // to the activity layout.
        headView = View.inflate(mContext, R.layout.head_money_earnings, null);
        mTvCash = (TextView) headView.findViewById(R.id.tv_cash);//总提现
        mTvTodayCoin = (TextView) headView.findViewById(R.id.tv_today_coin);//今日收益
        mTvLastCoin = (TextView) headView.findViewById(R.id.tv_lastCoin);//上月收益
        mLoadTv = (LoadIngTextView) findViewById(R.id.tv_load);
        mSrNoEmptyView = (ScrollView) findViewById(R.id.sr_no_emptyview);

        mBtTransfer = (Button) headView.findViewById(R.id.bt_transfer);
        mTvNoshop = (TextView) headView.findViewById(R.id.tv_noshop);
        mIncomeListView = (RecyclerView) findViewById(R.id.income_list_view);//每条提现记录
        mSwipe = (MySwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);//下拉刷新

        manager = new LinearLayoutManager(mContext, OrientationHelper.VERTICAL, false);//纵向窗口布局，recycleView管理功能
        mIncomeListView.setLayoutManager(manager);//添加

        findViewById(R.id.tv_no_net_work).setOnClickListener(listener);
        findViewById(R.id.ll_no_emptyview).setOnClickListener(listener);
        // The loading indicator starts visible and is hidden by the balance response whether it
        // succeeds, fails or throws.
        mLoadTv.setBitmap(R.drawable.iv_load);
        mLoadTv.start();
        mLoadTv.setVisibility(View.VISIBLE);

        mBtTransfer.setOnClickListener(listener);//申请提现
    }

    private void initEvent() {
        mSwipe.setColorSchemeColors(getResources().getColor(R.color.theme_blue));
        // The refresh listener is registered from a Runnable queued on the swipe layout, so it is
        // set after onCreate returns.
        mSwipe.post(new Runnable() {
            @Override
            public void run() {
                mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        dataRefresh();
                    }
                });
            }
        });
    }

    /**
     * Restarts paging: resets page, empties moneyList in place and refreshes the list, then
     * requests page 1 again.
     */
    private void dataRefresh() {
        page = 1;
        if (moneyList != null) {
            moneyList.clear();
            if (myAdapterRecycler != null) {
                myAdapterRecycler.notifyDataSetChanged();
            }
        }
        initGetData(type);
    }

    /**
     * 我的余额
     */
    private void initGetData() {
        // A failed or unparseable response shows the empty view, whose click calls this method
        // again.
        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.getMemberUrl() + "api/Account/myMoney");
        scn.serverListener = new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult result) {
                try {
                    if (result.isContinue) {
                        mLoadTv.setVisibility(View.GONE);
                        mSrNoEmptyView.setVisibility(View.GONE);
                        if (myAdapterRecycler == null) {
                            myAdapterRecycler = new MyMoneyDetailAdapterRecycler(R.layout.kh_money_detail_item, moneyList,
                                    MyEarningsActivity.this, type);
                            mIncomeListView.setAdapter(myAdapterRecycler);
                            myAdapterRecycler.addHeaderView(headView);
                        }
                        // The list request is issued before the balance body is parsed, so a parse
                        // exception below still leaves that request running while the empty view
                        // is shown.
                        initGetData(type);//初始化收益明细列表数据
                        cashData = JSON.parseObject(result.bodyData.toString(), MyEarningsBean.class).getData();
                        if (cashData != null) {
                            // Each figure is shown as a ¥ prefix followed by the value as
                            // returned.
                            mTvTodayCoin.setText("¥" + cashData.getMoney());
                            mTvLastCoin.setText("¥" + cashData.getCash_money());
                            mTvCash.setText("¥" + cashData.getTotal());
                        }
                    } else {
                        mLoadTv.setVisibility(View.GONE);
                        mSrNoEmptyView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                    mLoadTv.setVisibility(View.GONE);
                    mSrNoEmptyView.setVisibility(View.VISIBLE);
                }
            }
        };
        scn.startVolley();
    }

    /**
     * 每条提现信息
     *
     * @param cashType 收益类型
     */
    public void initGetData(int cashType) {
        // page and pageSize are read at call time, so callers set page first: after the first
        // page, load-more raises it to 2; refresh puts it back to 1.
        Map params = new HashMap<>();
        params.put("cashType", cashType);
        params.put("page", page);
        params.put("pageSize", pageSize);
        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.getMemberUrl() + "api/account/balanceLog/", params);
        scn.serverListener = new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult result) {
                try {
                    if (result.isContinue) {
                        data = JSON.parseObject(result.bodyData.toString(), MoneyDetailBean.class).getData();
                        // A list response that arrives before the first successful balance
                        // response is dropped; that balance response requests the page again.
                        if (data != null && myAdapterRecycler != null) {
                            moneyList.addAll(data);
                            myAdapterRecycler.notifyDataSetChanged();
                            // The no-data label shows only when the first page comes back empty;
                            // an empty later page keeps the entries already shown.
                            if (moneyList != null && moneyList.size() == 0 && page == 1) {
                                mTvNoshop.setVisibility(View.VISIBLE);
                            } else {
                                mTvNoshop.setVisibility(View.GONE);
                            }
                            // The load-more listener is attached only after a list response is
                            // applied, so paging cannot begin before the first page.
                            myAdapterRecycler.setOnLoadMoreListener(MyEarningsActivity.this);
                            myAdapterRecycler.loadMoreComplete();
                            // Only an empty page ends paging; a short non-empty page, say 3 of 10,
                            // leaves load-more active, so one more request is made and its empty
                            // result ends it.
                            if (data == null || data.size() == 0) {
                                myAdapterRecycler.loadMoreEnd();
                            }
                        } else if (myAdapterRecycler != null) {
                            myAdapterRecycler.loadMoreEnd();
                        }
                    } else if (page > 1) {
                        page--;
                        myAdapterRecycler.loadMoreFail();
                    }
                    // The refresh spinner stops on every outcome, including the catch path below.
                    mSwipe.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                    mSwipe.setRefreshing(false);
                }
            }
        };
        scn.startVolley();
    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.tv_no_net_work://网络问题
                ToolsUtils.goSystemIntent(mContext);
                break;
            case R.id.ll_no_emptyview://空数据
                // Retrying from the empty view restarts at the balance request, which in turn
                // requests the current list page.
                initGetData();
                break;
            case R.id.bt_transfer://申请提现
                StartIntentUtils.startWithdrawal(mContext, "");
                break;
        }
    }

    @Override
    public void fClick(int viewId) {
        super.fClick(viewId);
        switch (viewId) {
            case R.id.tv_right://佣金说明
                // The description opens only after a balance has loaded with a non-empty URL;
                // otherwise the tap does nothing.
                if (cashData != null && !TextUtils.isEmpty(cashData.getMoneyDescUrl())) {
                    FoundWebViewActivity.goFoundWebView(mContext, cashData.getMoneyDescUrl(), "");
                }
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Called by the adapter once a list response has attached the listener; initGetData undoes
        // this increase if the request fails.
        page++;
        initGetData(type);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the RxBus subscription so later refreshView events no longer reach this
        // activity.
        RxSubscriptions.remove(subscription);
    }
}
