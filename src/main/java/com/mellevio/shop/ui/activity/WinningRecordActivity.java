/*
 * Shows the user's prize records as a paged list fetched by POST, filtered by a prize type picked
 * from a popup. The fields prizeType, page and pageSize hold the query state; initData reads them
 * to build each request, and its callback either replaces (page 1) or extends listDataAll, the
 * list the adapter was built over. Choosing a filter, the RxBus "refreshView" event and the retry
 * view all call initData again, while load-more raises page first. The bus subscription is set up
 * in onCreate and removed in onDestroy.
 */
package com.mellevio.shop.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request.Method;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mellevio.shop.R;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.others.rxbus.RxBusSubscriber;
import com.mellevio.shop.others.rxbus.RxSubscriptions;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.WinningRecordBean;
import com.mellevio.shop.server.bean.WinningRecordTypeBean;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.server.net.control.ServerResult;
import com.mellevio.shop.ui.adapter.RvWinningRecordAdapter;
import com.mellevio.shop.ui.base.BaseActivity;
import com.mellevio.shop.ui.widget.CheckDoubleClickListener;
import com.mellevio.shop.ui.widget.OnCheckDoubleClick;
import com.mellevio.shop.ui.widget.dialog.ShopSpecialPopup;
import com.mellevio.shop.ui.widget.text.LoadIngTextView;
import com.mellevio.shop.utils.ToolsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import rx.Subscription;
import rx.functions.Func1;

/**
 * 中奖记录
 */

public class WinningRecordActivity extends BaseActivity implements OnCheckDoubleClick, ShopSpecialPopup.SpecialPupClick, BaseQuickAdapter.RequestLoadMoreListener {

    private View noDataView, mViewLine;
    private LinearLayout mLlTitleType;
    private TextView mTvTitle;
    private ImageView mIvWinningRecordDown;
    private ShopSpecialPopup shopSpecialPopup;
    /**
     * The three filter options; a popup position is used as an index here and is mapped to a
     * prizeType in setGvOnClick.
     */
    private List<WinningRecordTypeBean> listType;
    private int mPopWindowHeight;
    /**
     * Only the page returned by the latest response; an empty or null page is what ends load-more.
     */
    private List<WinningRecordBean.DataBean.ListBean> listData;
    private RecyclerView mRecyclerView;
    private RvWinningRecordAdapter mAdapter;
    private LinearLayoutManager manager;
    private LoadIngTextView mLoadTv;
    private ScrollView mSrNoEmptyView;
    private Subscription subscription;
    /**
     * Sent as prize_type; the empty value is the one set for the first option, "全部".
     */
    private String prizeType = "";
    /**
     * One-based page number; page 1 means the response replaces the accumulated list.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * The adapter is created over this same list object, so it must be changed in place and never
     * reassigned, or notifyDataSetChanged would show stale rows.
     */
    private List<WinningRecordBean.DataBean.ListBean> listDataAll = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_winning_record);
        setTitle("中奖记录");
        // Views are bound first because dataDealWith and the response callback use mRecyclerView
        // and the loading views.
        initFindView();
        initData();
        dataDealWith();
        initSubscription();
    }

    private void initSubscription() {
        // Drops any previous subscription before making a new one, so the resubscribe in onError
        // does not leave stale subscriptions registered.
        RxSubscriptions.remove(subscription);
        subscription = RxBus.getDefault()
                .toObservable(String.class)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String event) {
                        // Passes each event through unchanged.
                        return event;
                    }
                })
                .subscribe(new RxBusSubscriber<String>() {
                    @Override
                    protected void onEvent(String msg) {
                        Log.i("RxBus", "onNext--->" + msg);
                        switch (msg) {
                            case "refreshView":
                                // Resetting page makes the reload replace the list instead of
                                // appending to it.
                                page = 1;
                                initData();
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("RxBus", "onError");
                        // Subscribes again after an error so later refresh events are still
                        // received.
                        initSubscription();//出现异常后重新订阅一下
                    }
                });
        // Registered so that onDestroy can remove it.
        RxSubscriptions.add(subscription);
    }

    private void dataDealWith() {
        listType = new ArrayList<>();
        // Only the first option starts selected, matching the initial empty prizeType.
        listType.add(new WinningRecordTypeBean("全部", true));
        listType.add(new WinningRecordTypeBean("商品", false));
        listType.add(new WinningRecordTypeBean("元宝", false));
        manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
    }

    public void showPopupWindow(List<WinningRecordTypeBean> listData) {
        try {
            int[] location = new int[2];
            mViewLine.getLocationOnScreen(location);
            int mViewLineY = location[1];
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            int height = wm.getDefaultDisplay().getHeight();
            // Popup height is screen height minus the divider's on-screen Y, for example 1920 -
            // 300 = 1620, so the popup fills the space below the divider.
            mPopWindowHeight = height - mViewLineY;
            shopSpecialPopup = new ShopSpecialPopup(this, mPopWindowHeight, listData);
            shopSpecialPopup.showPopupWindow(mViewLine);
            shopSpecialPopup.setSpecialPupClick(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initFindView() {
        CheckDoubleClickListener cdcl = new CheckDoubleClickListener(this);
        // Inflated without a parent; it is attached later as the adapter's empty view.
        noDataView = View.inflate(mContext, R.layout.no_winning_record, null);
        mLlTitleType = (LinearLayout) findViewById(R.id.ll_title_type);
        mTvTitle = ((TextView) findViewById(R.id.tv_title));
        mIvWinningRecordDown = (ImageView) findViewById(R.id.iv_winning_record_down);
        mViewLine = findViewById(R.id.view_line);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mLoadTv = (LoadIngTextView) findViewById(R.id.tv_load);
        mSrNoEmptyView = (ScrollView) findViewById(R.id.sr_no_emptyview);
        findViewById(R.id.ll_no_emptyview).setOnClickListener(cdcl);
        findViewById(R.id.tv_no_net_work).setOnClickListener(cdcl);
        mLlTitleType.setOnClickListener(cdcl);
        mLoadTv.setBitmap(R.drawable.iv_load);
        // Loading animation shows and the list stays hidden until the first response arrives.
        mLoadTv.start();
        mLoadTv.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    private void initData() {
        Map<String, Object> params = new WeakHashMap<>();
        params.put("prize_type", prizeType);
        params.put("page_no", page);
        params.put("page_size", pageSize);
        ServerControlNew serverControl = new ServerControlNew(Method.POST, TopAction.NEW_CONTENT_URL + "shoptask/getUserPrizeList", params);
        serverControl.serverListener = new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult serverResult) {
                try {
                    if (serverResult.isContinue) {
                        mLoadTv.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mSrNoEmptyView.setVisibility(View.GONE);
                        String bodyData = serverResult.bodyData.toString();
                        WinningRecordBean winningRecordBean = JSON.parseObject(bodyData, WinningRecordBean.class);
                        listData = winningRecordBean.getData().getList();
                        // A first-page response clears earlier rows, so a new filter or refresh
                        // does not mix in old results.
                        if (page == 1) {
                            listDataAll.clear();
                        }
                        if (listData != null) {
                            listDataAll.addAll(listData);
                        }
                        // The adapter is created once, on the first successful response; later
                        // responses only notify it.
                        if (mAdapter == null) {
                            mAdapter = new RvWinningRecordAdapter(R.layout.item_winning_record, listDataAll);
                            mRecyclerView.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                        // The empty view is set only when the first page brings no rows at all.
                        if (listDataAll.size()==0 && page == 1) {
                            // A view can have only one parent, so it is detached from any earlier
                            // parent before being set again.
                            ViewGroup parentView = (ViewGroup) noDataView.getParent();
                            if (parentView != null) {
                                parentView.removeView(noDataView);
                            }
                            mAdapter.setEmptyView(noDataView);
                        }
                        mAdapter.setOnLoadMoreListener(WinningRecordActivity.this);
                        // Ends the current load-more state; only a null or empty page then calls
                        // loadMoreEnd, so a short page such as 4 of 10 rows still allows one more
                        // request.
                        mAdapter.loadMoreComplete();
                        if (listData == null || listData.size() == 0) {
                            mAdapter.loadMoreEnd();
                        }
                    } else {
                        // A server result that should not continue hides the list and shows the
                        // retry/no-network view.
                        mLoadTv.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.GONE);
                        mSrNoEmptyView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // A failure while parsing or binding shows the same retry view and reports the
                    // exception.
                    mLoadTv.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.GONE);
                    mSrNoEmptyView.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        serverControl.startVolley();
    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.ll_no_emptyview:
                // Retries with the current page value, which is not reset here.
                initData();
                break;
            case R.id.tv_no_net_work:
                ToolsUtils.goSystemIntent(mContext);
                break;
            case R.id.ll_title_type:
                showPopupWindow(listType);
                break;
        }
    }

    @Override
    public void setGvOnClick(int position) {
        if (listType != null) {
            // Marks only the tapped position as selected so the popup shows one active option.
            for (int i = 0; i < listType.size(); i++) {
                if (position == i) {
                    listType.get(i).setSelect(true);
                } else {
                    listType.get(i).setSelect(false);
                }
            }
            String title = listType.get(position).getTitle();
            mTvTitle.setText(title);
            // Maps position to prizeType: 0 to "", 1 to "2", 2 to "3"; any other position keeps
            // the previous value.
            switch (position) {
                case 0:
                    prizeType = "";
                    break;
                case 1:
                    prizeType = "2";
                    break;
                case 2:
                    prizeType = "3";
                    break;
            }
            // A new filter always starts again from the first page.
            page = 1;
            initData();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // page is raised before the request, so the response is appended to the rows already
        // shown.
        page++;
        initData();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the bus subscription so events no longer reach this finished activity.
        RxSubscriptions.remove(subscription);
    }
}
