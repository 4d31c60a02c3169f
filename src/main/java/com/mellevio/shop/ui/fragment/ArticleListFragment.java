/*
 * Shows one news channel as a pull-to-refresh list with load-more paging, and mixes server
 * articles with ad entries and pinned items. Requests start from the lazy loadData hook, from
 * swipe-to-refresh, from bus events and messages, from the empty-view retry and from a city
 * change. Each one goes through getNewsData, which picks an endpoint from the channel type and the
 * request mode. The response is parsed into TitleBean items, marked as read against the browsing
 * history, passed through putNewsAd to splice in ads and pinned items, and handed to the one
 * adapter that initView created. Shared state includes mPage (negative means the list has ended),
 * the refreshTime and loadTime cursors, and readList, which ad callbacks that arrive later splice
 * into again. Bus subscriptions, delayed handler tasks and the location client are all released in
 * onDestroy.
 */
package com.mellevio.shop.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alldk.juhe_sdk.model.natives.NativeAdModel;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.adsdk.admin.PCAdSlotBean;
import com.android.adsdk.admin.SdkDirector;
import com.android.adsdk.flowinfo.PCNativeAd;
import com.android.adsdk.flowinfo.PCNativeAdError;
import com.android.adsdk.flowinfo.PCNativeFlowInfo;
import com.android.volley.Request;
import com.baidu.mobad.feeds.NativeResponse;
import com.mellevio.shop.R;
import com.mellevio.shop.db.BrowsingHistory;
import com.mellevio.shop.db.CityLocation;
import com.mellevio.shop.db.DBManager;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.others.rxbus.RxBusSubscriber;
import com.mellevio.shop.others.rxbus.RxSubscriptions;
import com.mellevio.shop.others.rxbus.TabRefreshEvent;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.MainMsgBean;
import com.mellevio.shop.server.bean.TitleBean;
import com.mellevio.shop.server.bean.WeathersBean;
import com.mellevio.shop.server.net.control.ServerControl;
import com.mellevio.shop.server.net.control.ServerResult;
import com.mellevio.shop.ui.adapter.ImgAdapter;
import com.mellevio.shop.ui.adapter.NewsListAdapter;
import com.mellevio.shop.ui.adapter.VideoAdapter;
import com.mellevio.shop.ui.base.BaseApplication;
import com.mellevio.shop.ui.base.LazyLoadFragment;
import com.mellevio.shop.ui.manage.FunctionManage;
import com.mellevio.shop.ui.widget.LoadMoreListView;
import com.mellevio.shop.ui.widget.MySwipeRefreshLayout;
import com.mellevio.shop.ui.widget.TipView;
import com.mellevio.shop.ui.widget.city.CityPicker;
import com.mellevio.shop.ui.widget.city.adapter.OnPickListener;
import com.mellevio.shop.ui.widget.city.model.LocateState;
import com.mellevio.shop.ui.widget.city.model.LocatedCity;
import com.mellevio.shop.ui.widget.text.LoadIngTextView;
import com.mellevio.shop.utils.AdConstant;
import com.mellevio.shop.utils.DateUtil;
import com.mellevio.shop.utils.MapsApiUtils;
import com.mellevio.shop.utils.NetWorkUtils;
import com.mellevio.shop.utils.NumberUtil;
import com.mellevio.shop.utils.SetData;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.json.JSONArray;

import rx.Subscription;
import rx.functions.Func1;

/**
 * Serves as the list view's load-more listener, the listener for both ad SDKs, the click listener,
 * and the delete callback for all three adapter types, so every one of these events lands in this
 * single fragment.
 */
public class ArticleListFragment extends LazyLoadFragment implements LoadMoreListView.OnLoadMoreListViewListener, SdkDirector.pcAdListener, View.OnClickListener, NewsListAdapter.OnDeleteCallBack, ImgAdapter.OnDeleteImgCallBack, VideoAdapter.OnDeleteVideoCallBack, NativeAD.NativeAdListener {
    /**
     * Copies of the mode flags from the latest getNewsData call. putNewsAd reads them to decide
     * whether pinned items go at the front, including when onADLoaded runs it later.
     */
    private boolean adFirst, adRefresh;
    private LoadMoreListView mLoadMoreListView;
    /**
     * Channel type. It starts as "1" and is replaced by the "channelType" argument. The values
     * "888", "1001", "33" and "6" choose a different endpoint, adapter or header in the switches
     * below.
     */
    private String mTagType = "1";
    /**
     * The last "data" array received. It stays null until a successful response carries one, and
     * the failure branch checks it to decide whether to show the empty view.
     */
    private JSONArray strNews;
    /**
     * sc is replaced on every list request and also by OnDeleteCallBack, so it only ever holds the
     * most recent request. scCount holds the weather request.
     */
    private ServerControl sc, scCount;
    /**
     * listNews holds the page just parsed. lisRefreshNews keeps the last non-empty page, and
     * onLoadMore reads the addtime of its last item as the paging cursor.
     */
    private List<TitleBean> listNews = new ArrayList<>();
    private List<TitleBean> lisRefreshNews = new ArrayList<>();
    /**
     * titleAd collects the pinned items fetched by getTopAd and is replaced with a new list on
     * each getTopAd call. titleBeanAd is the raw parse of the first of those responses.
     */
    private List<TitleBean> titleBeanAd;
    private List<TitleBean> titleAd;
    private NewsListAdapter mAdapter;
    private VideoAdapter mVideoAdapter;
    private ImgAdapter mImgAdapter;
    private MySwipeRefreshLayout mSwipeRefreshLayout;
    private TipView mTipView;
    /**
     * refreshTime is the cursor sent with refresh requests, and the "refreshTime" bus message
     * compares it with the current time. loadTime is the cursor sent with list requests.
     */
    private String refreshTime;
    private String loadTime;
    /**
     * 1 for a first load or refresh, incremented by onLoadMore, and -1 once the server has no more
     * items. resetRefresh and onLoadMore act on its sign.
     */
    private int mPage;
    private LoadIngTextView mLoadTv;
    /**
     * getNewsData compares this name with its literal to decide whether pinned items are fetched.
     */
    private String mTagName = "热点";
    private List<BrowsingHistory> browsingHistories;
    /**
     * After getReadList this is the same list object as lisRefreshNews, so putNewsAd and addGdt
     * both insert into the page that was handed to the adapter.
     */
    private List<TitleBean> readList;
    private List<NativeResponse> bdList;
    private List<TitleBean> titleBeanLikeAd;
    private ScrollView mSrNoEmptyView;
    private TextView mTvTemperature, mTvWeatherType, mTvTemperChanger, mTvChangeCity, mTvWeathersSries, mTvWeatherWind;

    /**
     * Stores both values as Serializable, and onCreateView reads them back with getString, which
     * works because both are Strings.
     */
    public static ArticleListFragment newInstance(String channelType, String name) {
        ArticleListFragment fra = new ArticleListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("channelType", channelType);
        bundle.putSerializable("channelName", name);
        fra.setArguments(bundle);
        return fra;
    }

    /**
     * Resets paging to the first page, applies the channel arguments over the defaults, and starts
     * the ad loads before the view exists. Ads that arrive before any page is shown are kept, and
     * they are only spliced in once readList has been set.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mPage = 1;
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        Bundle arg = getArguments();
        if (arg != null) {
            mTagType = arg.getString("channelType");
            mTagName = arg.getString("channelName");
        }
        getNewsAd();
        initView(view);
        // Runs after initView because both bus handlers use the swipe layout, tip view and list
        // view that initView binds.
        initSubscription();

        return view;
    }

    private Subscription subscription1, subscription2;

    /**
     * Removes any earlier pair first, so repeated calls (including the re-subscribe from onError)
     * do not leave duplicate handlers registered.
     */
    private void initSubscription() {
        RxSubscriptions.remove(subscription1);
        RxSubscriptions.remove(subscription2);
        // Acts only when the event's channel code equals this fragment's channel and the event is
        // for the "article" tab. A refresh already in progress is left alone.
        subscription2 = RxBus.getDefault().toObservable(TabRefreshEvent.class)
                .map(new Func1<TabRefreshEvent, TabRefreshEvent>() {
                    @Override
                    public TabRefreshEvent call(TabRefreshEvent event) {
                        return event;
                    }
                }).subscribe(new RxBusSubscriber<TabRefreshEvent>() {
                    @Override
                    protected void onEvent(TabRefreshEvent refreshTaskList) {
                        Log.i("RxBus", "onNext--->" + refreshTaskList);
                        if (refreshTaskList.getChannelCode().equals(mTagType) && refreshTaskList.getIsHomeTab().equals("article")) {
                            if (!mSwipeRefreshLayout.isRefreshing()) {
                                // When offline, shows the tip and stops the spinner, leaving mPage
                                // and the list unchanged.
                                if (!NetWorkUtils.isNetworkConnected(getActivity())) {
                                    mTipView.show(mLoadMoreListView, "网络不可用");
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    return;
                                }
                                mSwipeRefreshLayout.setRefreshing(true);
                                // Restarts from page 1 as a plain refresh and scrolls to the first
                                // row below the header.
                                mPage = 1;
                                getNewsData(true, false);
                                mLoadMoreListView.setSelectionAfterHeaderView();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An RxJava subscription ends after onError, so it is re-created here to
                        // keep receiving events.
                        super.onError(e);
                        Log.e("RxBus", "onError");
                        initSubscription();
                    }
                });
        //RxBus监听
        subscription1 = RxBus.getDefault().toObservable(String.class)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String event) {
                        return event;
                    }
                }).subscribe(new RxBusSubscriber<String>() {
                    @Override
                    protected void onEvent(String message) {
                        Log.i("RxBus", "onNext--->" + message);
                        // Refreshes with isFirst set as well. That makes the default adapter clear
                        // itself and re-add the page instead of swapping only recommended items,
                        // and it lets pinned items be prepended.
                        if (message.equals("BackTaskRefreshArticle") && SetData.getNewsChannelId().equals(mTagType)) {
                            if (!NetWorkUtils.isNetworkConnected(getActivity())) {
                                mTipView.show(mLoadMoreListView, "网络不可用");
                                mSwipeRefreshLayout.setRefreshing(false);
                                return;
                            }
                            mSwipeRefreshLayout.setRefreshing(true);
                            mPage = 1;
                            getNewsData(true, true);
                            mLoadMoreListView.setSelectionAfterHeaderView();
                        } else if (message.equals("refreshTime") && SetData.getNewsChannelId().equals(mTagType)) {
                            // Refreshes only if a previous request has set refreshTime and more
                            // than 60 units of DateUtil.getNowTime have passed. For example,
                            // stored "1000" and current "1061" give 61, so the list refreshes.
                            // Both values must parse as long.
                            if (refreshTime != null && ((Long.parseLong(DateUtil.getNowTime()) - Long.parseLong(refreshTime)) > 60)) {
                                if (!NetWorkUtils.isNetworkConnected(getActivity())) {
                                    mTipView.show(mLoadMoreListView, "网络不可用");
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    return;
                                }
                                mSwipeRefreshLayout.setRefreshing(true);
                                mPage = 1;
                                getNewsData(true, false);
                                mLoadMoreListView.setSelectionAfterHeaderView();
                            }
                        } else if (message.equals("hideTipView")) {
                            // Stops the tip animation and hides the tip 500 ms later through the
                            // shared handler, whose pending tasks onDestroy clears.
                            if (mTipView.isShowing) {
                                mTipView.clearAnimation();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mTipView.setVisibility(View.GONE);
                                    }
                                }, 500);

                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("RxBus", "onError");
                        initSubscription();
                    }
                });
        RxSubscriptions.add(subscription1);
        RxSubscriptions.add(subscription2);
    }

    /**
     * Binds the list, loading indicator, tip and empty views, builds the weather header, and
     * creates the channel's adapter.
     */
    public void initView(View view) {
        mLoadTv = (LoadIngTextView) view.findViewById(R.id.tv_load);
        mTipView = (TipView) view.findViewById(R.id.tip_view);
        LinearLayout llHomeList = (LinearLayout) view.findViewById(R.id.ll_home_list);

        mSrNoEmptyView = (ScrollView) view.findViewById(R.id.sr_no_emptyview);
        view.findViewById(R.id.ll_no_emptyview).setOnClickListener(this);
        view.findViewById(R.id.tv_no_net_work).setOnClickListener(this);
        // The weather header is inflated with no parent and is attached to the list only for
        // channel "888". The city-change click is wired either way.
        View mHeadView = View.inflate(getActivity(), R.layout.weather_chart_layout, null);//头布局
        final LinearLayout llWeather = (LinearLayout) mHeadView.findViewById(R.id.ll_weather);
        mTvTemperature = (TextView) mHeadView.findViewById(R.id.tv_temperature);
        mTvWeatherType = (TextView) mHeadView.findViewById(R.id.tv_weather_type);
        mTvTemperChanger = (TextView) mHeadView.findViewById(R.id.tv_temperature_change);
        mTvChangeCity = (TextView) mHeadView.findViewById(R.id.tv_change_city);
        mTvWeatherWind = (TextView) mHeadView.findViewById(R.id.tv_weather_wind);
        mTvWeathersSries = (TextView) mHeadView.findViewById(R.id.tv_weather_series);
        mHeadView.findViewById(R.id.tv_change_city).setOnClickListener(this);
        mSrNoEmptyView.setOnClickListener(this);
        llWeather.setEnabled(false);
        llWeather.setClickable(false);
        llWeather.setEnabled(false);
        // The loading animation stays visible until a response or resetRefresh hides it.
        mLoadTv.setBitmap(R.drawable.iv_load);
        mLoadTv.start();
        mLoadTv.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.tvRed));
        // The pull-to-refresh listener is attached only after 500 ms, so a pull during that time
        // triggers no request.
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (!NetWorkUtils.isNetworkConnected(getActivity())) {
                            mTipView.show(mLoadMoreListView, "网络不可用");
                            mSwipeRefreshLayout.setRefreshing(false);
                            return;
                        }
                        // A pull always restarts at page 1 as a plain refresh, without isFirst.
                        mPage = 1;
                        getNewsData(true, false);
                    }
                });
            }
        }, 500);
        mLoadMoreListView = (LoadMoreListView) view.findViewById(R.id.listView);
        mLoadMoreListView.setOnLoadMoreListViewListener(this);

        // Only "888" gets the header. It falls through to the empty default branch. The header is
        // added before setAdapter is called below, which older Android versions require for list
        // headers.
        switch (mTagType) {
            case "888":

                mLoadMoreListView.addHeaderView(mHeadView);
            default:
                break;
        }

        // Exactly one of mAdapter, mVideoAdapter and mImgAdapter is created, chosen by mTagType. Every
        // later use must pick the adapter by the same channel values.
        switch (mTagType) {
            case "33":

                // requireNonNull throws if the fragment is not attached to an activity at this
                // point.
                mVideoAdapter = new VideoAdapter(getActivity(), Objects.requireNonNull(getActivity()).getFragmentManager(), new ArrayList<TitleBean>(), R.layout.kh_video_listtab_item);
                mVideoAdapter.setOnDeleteCallBack(this);
                mLoadMoreListView.setAdapter(mVideoAdapter);
                break;
            case "6":

                mImgAdapter = new ImgAdapter(getActivity(), Objects.requireNonNull(getActivity()).getFragmentManager(), new ArrayList<TitleBean>(), R.layout.kh_img_item);
                mImgAdapter.setOnDeleteCallBack(this);
                mLoadMoreListView.setAdapter(mImgAdapter);
                break;

            default:
                // Every channel other than "33" and "6", including "888" and "1001", uses the news
                // adapter.
                mAdapter = new NewsListAdapter(getActivity(), new ArrayList<TitleBean>(), "");
                mAdapter.setOnDeleteCallBack(this);
                mLoadMoreListView.setAdapter(mAdapter);
                break;
        }
    }

    /**
     * 获取天气
     */
    private void getWeather() {
        // The city code is appended to the URL path. On success the six header text views are
        // filled. A missing weather object leaves the old texts in place, and parse errors are
        // reported to analytics.
        scCount = new ServerControl(Request.Method.GET, TopAction.getNewContentUrl() + "basis/getWeatherInfo/" + SetData.getLocationCityCode());
        scCount.serverListener = new ServerControl.ServerListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void serverFinish(ServerResult serverResult) {
                try {
                    if (serverResult.isContinue) {
                        WeathersBean mWeather = JSON.parseObject(serverResult.bodyData.toString(), WeathersBean.class);
                        if (mWeather.getData().getWeather() != null) {
                            mTvTemperature.setText(mWeather.getData().getWeather().getWendu());
                            mTvWeatherType.setText(mWeather.getData().getWeather().getType());
                            // Shown as the digits of the low value, a slash, the digits of the
                            // high value, and a degree sign.
                            mTvTemperChanger.setText(NumberUtil.getNumbers(mWeather.getData().getWeather().getLow()) + "/" + NumberUtil.getNumbers(mWeather.getData().getWeather().getHigh()) + "°");
                            mTvChangeCity.setText(mWeather.getData().getWeather().getCity());
                            mTvWeatherWind.setText(mWeather.getData().getWeather().getFengxiang());
                            mTvWeathersSries.setText(mWeather.getData().getWeather().getFengli());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(getActivity(), e);
                }
            }
        };

        scCount.startVolley();

    }

    /**
     * Lazy-load hook. Only channel "888" fetches weather. The list cursor is set to now, and then
     * the first-load request runs.
     */
    @Override
    protected void loadData() {
        if (mTagType.equals("888")) {
            getWeather();
        }
        loadTime = DateUtil.getNowTime();
        getNewsData(false, true);
    }

    /**
     * Does nothing once mPage has gone negative. The page is incremented before the check, so an
     * empty lisRefreshNews raises mPage without sending a request. For example, mPage goes from 1
     * to 2 and the cursor becomes the last item's addtime.
     */
    @Override
    public void onLoadMore() {
        if (mPage > 0) {
            mPage += 1;
            if (lisRefreshNews.size() > 0) {
                loadTime = lisRefreshNews.get(lisRefreshNews.size() - 1).getAddtime();
                getNewsData(false, false);
            }
        }
    }

    /**
     * Offset for channel "1001". Refresh and first loads fetch from 0 with size 10, so the first
     * paging request jumps to 10, and each successful page then adds 10, giving 10, 20, 30 and so
     * on.
     */
    private int from = 0;

    /**
     * Three modes. isRefresh queries the "Newest" endpoint with refreshTime. isFirst without
     * isRefresh queries "list" with first=1 and loadTime. Neither flag means a plain page from
     * "list" with loadTime. Channel "1001" instead uses an offset endpoint.
     */
    public void getNewsData(final boolean isRefresh, final boolean isFirst) {
        adRefresh = isRefresh;
        adFirst = isFirst;
        // Each request also refetches ads, so the ad lists are renewed for every page.
        getNewsAd();
        if (isRefresh) {
            switch (mTagType) {
                case "888":
                    // Channel "888" sends the stored city code as "local" where other channels
                    // send their type as "class".
                    sc = new ServerControl(Request.Method.POST, TopAction.getContentUrl() + "news/Newest/", "local", SetData.getLocationCityCode(), "time", refreshTime);
                    break;
                case "1001":
                    sc = new ServerControl(Request.Method.POST, TopAction.getTaskUrl() + "Highshare/listChannelThird/", "from", 0, "size", 10);
                    break;
                default:
                    // Pinned items are fetched alongside the list. getTopAd empties titleAd
                    // straight away, so they only appear if its responses arrive before this list
                    // response reaches putNewsAd.
                    if (mTagName.equals("热点")) {
                        getTopAd();
                    }
                    // The server receives the previous refresh time, and the cursor is moved to
                    // now before the response arrives.
                    sc = new ServerControl(Request.Method.POST, TopAction.getContentUrl() + "news/Newest/", "class", mTagType, "time", refreshTime);
                    refreshTime = DateUtil.getNowTime();
                    break;
            }
        } else if (isFirst) {
            switch (mTagType) {
                case "888":
                    sc = new ServerControl(Request.Method.POST, TopAction.getContentUrl() + "news/list/", "local", SetData.getLocationCityCode(), "time", loadTime, "first", "1");
                    break;
                case "1001":
                    sc = new ServerControl(Request.Method.POST, TopAction.getTaskUrl() + "Highshare/listChannelThird/", "from", 0, "size", 10, "first", "1");
                    break;
                default:
                    if (mTagName.equals("热点")) {
                        getTopAd();
                    }
                    sc = new ServerControl(Request.Method.POST, TopAction.getContentUrl() + "news/list/", "class", mTagType, "time", loadTime, "first", "1");
                    // The next refresh will ask for items newer than this first load.
                    refreshTime = loadTime;
                    break;
            }

        } else {
            switch (mTagType) {
                case "888":
                    sc = new ServerControl(Request.Method.POST, TopAction.getContentUrl() + "news/list/", "local", SetData.getLocationCityCode(), "time", loadTime);
                    break;
                case "1001":
                    if (from == 0) {
                        from = 10;
                    }
                    sc = new ServerControl(Request.Method.POST, TopAction.getTaskUrl() + "Highshare/listChannelThird/", "from", from, "size", 10);
                    break;
                default:
                    sc = new ServerControl(Request.Method.POST, TopAction.getContentUrl() + "news/list/", "class", mTagType, "time", loadTime);
                    break;
            }
        }
        // Every outcome ends in resetRefresh, either directly or through the catch block, so the
        // footer always matches mPage. The one exception is the "no more" tip path, which also
        // calls it.
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult serverResult) {

                if (serverResult.isContinue) {
                    try {
                        // optJSONArray returns null when "data" is missing or is not an array,
                        // which leads to the "no more content" branch.
                        strNews = serverResult.bodyData.optJSONArray("data");
                        if (strNews != null) {
                            listNews = JSON.parseArray(strNews.toString(), TitleBean.class);
                            FunctionManage.newUserMoreOperLog(listNews);
                            // An empty page leaves lisRefreshNews holding the previous page, so it
                            // can only be empty if no page has ever had items.
                            if (listNews.size() > 0) {
                                lisRefreshNews.clear();
                                lisRefreshNews.addAll(listNews);
                            }

                            if (isRefresh || mPage == 1) {

                                if (lisRefreshNews.size() == 0) {

                                    // A first load or a page-1 refresh that has never received
                                    // items marks the end. Any other empty case shows the server's
                                    // "msg" and keeps page 1.
                                    if (!isRefresh && isFirst) {
                                        mPage = -1;
                                        resetRefresh();
                                        return;
                                    } else if (isRefresh && mPage == 1) {
                                        mPage = -1;
                                        resetRefresh();
                                        return;
                                    } else {
                                        mLoadTv.setVisibility(View.GONE);
                                        mTipView.show(mLoadMoreListView, serverResult.bodyData.optString("msg"));
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        mPage = 1;
                                        resetRefresh();
                                        return;
                                    }
                                } else {
                                    // A non-empty first page or refresh shows the server's "msg"
                                    // and posts "swing_red_picket" on the bus.
                                    mTipView.show(mLoadMoreListView, serverResult.bodyData.optString("msg"));
                                    RxBus.getDefault().post("swing_red_picket");
                                }

                            }
                            if (listNews == null || listNews.size() <= 0) {
                                // A non-refresh response with no items marks the end of the list.
                                if (!isRefresh && listNews.size() == 0) {
                                    mPage = -1;
                                }

                            } else {
                                // The "1001" offset advances only after a successful plain page,
                                // never after a refresh or first load.
                                if (!isRefresh && !isFirst) {
                                    if (mTagType.equals("1001")) {
                                        from = from + 10;
                                    }
                                }
                                // Up to 20 browsing-history rows are read for each response, and
                                // getReadList marks the page's read items by article id.
                                browsingHistories = DBManager.getInstance(getActivity()).getDaoSession().getBrowsingHistoryDao().queryBuilder().limit(20).list();
                                readList = getReadList(lisRefreshNews, browsingHistories);
                                switch (mTagType) {
                                    case "33":
                                        // A refresh at page 1 goes through the adapter's add, and
                                        // every other case goes through addAll. Both receive the
                                        // page after ads have been spliced in.
                                        if (isRefresh && mPage == 1) {
                                            mVideoAdapter.add(putNewsAd(mVideoAdapter, readList));
                                        } else {
                                            mVideoAdapter.addAll(putNewsAd(mVideoAdapter, readList));
                                        }
                                        break;
                                    case "6":
                                        if (isRefresh && mPage == 1) {
                                            mImgAdapter.add(putNewsAd(mImgAdapter, readList));
                                        } else {
                                            mImgAdapter.addAll(putNewsAd(mImgAdapter, readList));
                                        }
                                        break;
                                    default:
                                        if (isRefresh && mPage == 1) {
                                            // The isFirst refresh from the bus message clears the
                                            // adapter first, so the list holds only the new page.
                                            if (isFirst) {
                                                mAdapter.clear();
                                                mAdapter.addAll(putNewsAd(mAdapter, readList));
                                            } else {
                                                // For a plain refresh, removes items whose i_type is
                                                // neither "4" nor "5" and whose tuijian is "1", "2"
                                                // or "3". They are collected first and removed
                                                // afterwards. For example, given A(i_type 1, tuijian
                                                // 2), B(i_type 4, tuijian 1) and C(i_type 1, tuijian
                                                // null), only A is removed.
                                                List<TitleBean> toRemove = new ArrayList<>();
                                                List<TitleBean> data = mAdapter.getData();
                                                for (int i = 0; i < data.size(); i++) {
                                                    if (!data.get(i).getI_type().equals("4") && !data.get(i).getI_type().equals("5")) {
                                                        if (data.get(i).getTuijian() != null && (data.get(i).getTuijian().equals("1") || data.get(i).getTuijian().equals("2") || data.get(i).getTuijian().equals("3"))) {
                                                            toRemove.add(data.get(i));
                                                        }
                                                    }
                                                }
                                                for (int i = 0; i < toRemove.size(); i++) {
                                                    mAdapter.remove(toRemove.get(i));
                                                }
                                                mAdapter.add(putNewsAd(mAdapter, readList));
                                            }
                                        } else {
                                            mAdapter.addAll(putNewsAd(mAdapter, readList));
                                        }
                                        break;
                                }
                                // A first load with fewer than 5 entries, counting spliced ads,
                                // ends paging. For example, 4 articles and no ads set mPage to -1.
                                if (!isRefresh && isFirst && readList.size() < 5) {
                                    mPage = -1;
                                }
                            }
                        } else {
                            mLoadTv.setVisibility(View.GONE);
                            mPage = -1;
                            mTipView.show(mLoadMoreListView, "暂无更多内容");
                        }
                        resetRefresh();
                    } catch (Exception e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(getActivity(), e);
                        resetRefresh();
                    }
                } else {
                    // A failed request ends paging. The empty view appears only if no data array
                    // has ever arrived, so an existing list stays visible.
                    mLoadTv.setVisibility(View.GONE);
                    mTipView.show(mLoadMoreListView, "网络不可用");
                    mPage = -1;
                    resetRefresh();
                    if (strNews == null) {
                        mSrNoEmptyView.setVisibility(View.VISIBLE);
                    }


                }
                mLoadTv.setVisibility(View.GONE);
            }
        };
        sc.startVolley();
    }

    /**
     * Sends two independent requests. The first sends the stored top article id when the login
     * flag is non-empty, prepends the returned items, clears the flag and stores the first item's
     * id. An empty data array ends in the catch block with no id stored.
     */
    private void getTopAd() {
        titleAd = new ArrayList<>();
        ServerControl sc;
        if (!TextUtils.isEmpty(SetData.getIsLogin())) {
            sc = new ServerControl(Request.Method.POST, TopAction.getTaskUrl() + "Topadvert/searchsec", "news_id", SetData.getTopAc());
        } else {
            sc = new ServerControl(Request.Method.POST, TopAction.getTaskUrl() + "Topadvert/searchsec");
        }
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult serverResult) {
                try {
                    if (serverResult.isContinue) {

                        JSONArray strTitleAd = serverResult.bodyData.optJSONArray("data");
                        titleBeanAd = JSON.parseArray(strTitleAd.toString(), TitleBean.class);
                        titleAd.addAll(0, titleBeanAd);
                        SetData.setIsLogin("");
                        String articleId = titleAd.get(0).getArticleId();
                        if (articleId != null) {
                            SetData.setTopAc(articleId);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(getActivity(), e);
                }
            }
        };
        sc.startVolley();
        // Wraps the whole message list as one TitleBean at index 1. This only happens if titleAd
        // already has items when the response arrives, so it depends on the first request
        // finishing first.
        ServerControl sc2 = new ServerControl(Request.Method.POST, TopAction.getTaskUrl() + "Messcenter/list");
        sc2.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult serverResult) {
                try {
                    if (serverResult.isContinue) {
                        MainMsgBean jsonContent = JSON.parseObject(serverResult.bodyData.toString(), MainMsgBean.class);
                        List<MainMsgBean.DataBean> data = jsonContent.getData();

                        if (titleAd != null && titleAd.size() > 0) {
                            TitleBean e = new TitleBean("3", "10", "msg_tpl", data);
                            titleAd.add(1, e);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(getActivity(), e);
                }
            }
        };
        sc2.startVolley();


    }

    /**
     * Appends recommended items to the end of titleAd. It assumes getTopAd has already created
     * titleAd.
     */
    private void getLikeAd() {
        ServerControl sc = new ServerControl(Request.Method.POST, TopAction.getTaskUrl() + "Highshare/listRecommend");
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult serverResult) {
                try {
                    if (serverResult.isContinue) {

                        JSONArray strTitleAd = serverResult.bodyData.optJSONArray("data");
                        titleBeanLikeAd = JSON.parseArray(strTitleAd.toString(), TitleBean.class);

                        titleAd.addAll(titleBeanLikeAd);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(getActivity(), e);
                }
            }
        };
        sc.startVolley();
    }

    /**
     * For each news item, scans the history until an article id matches and then sets the item as
     * read. Every non-matching row checked before that sets it unread, so the final flag is true
     * only when a match exists. With empty history no flag is touched. It mutates and returns the
     * same list it was given.
     */
    private List getReadList(List<TitleBean> lisRefreshNews, List<BrowsingHistory> browsingHistories) {
        try {
            int newsSize = lisRefreshNews.size();
            int historySize = browsingHistories.size();
            for (int j = 0; j < newsSize; j++) {
                for (int i = 0; i < historySize; i++) {
                    if (browsingHistories.get(i).getArticleId().equals(lisRefreshNews.get(j).getArticleId())) {
                        lisRefreshNews.get(j).setRead(true);
                        break;
                    } else {
                        lisRefreshNews.get(j).setRead(false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(getActivity(), e);
        }
        return lisRefreshNews;
    }

    /**
     * Stops the spinner, hides the loader, and shows the "no more" footer when mPage is negative
     * or the load-more footer otherwise.
     */
    public void resetRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
        mLoadTv.setVisibility(View.GONE);
        if (mPage < 0) {
            mLoadMoreListView.noMoreData("暂无更多内容");
        } else {
            mLoadMoreListView.showLoadMore();
        }
    }


    /**
     * The retry view reloads page 1 as a first load with the existing loadTime. The network text
     * opens the wireless settings. The city text opens the city picker.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_no_emptyview:
                mLoadTv.setVisibility(View.VISIBLE);
                mSrNoEmptyView.setVisibility(View.GONE);
                mPage = 1;
                getNewsData(false, true);
                break;
            case R.id.tv_no_net_work:
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                break;
            case R.id.tv_change_city:
                CityPicker.getInstance()
                        .setFragmentManager(Objects.requireNonNull(getActivity()).getSupportFragmentManager())
                        .enableAnimation(true)
                        .setLocatedCity(null)
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, CityLocation data) {
                                try {
                                    if (data != null && !TextUtils.isEmpty(data.getName()) && !TextUtils.isEmpty(data.getCode())) {
                                        // A pick is applied only when both the name and the code
                                        // differ from the stored ones. A pick with the same name
                                        // and a different code is ignored.
                                        if (!data.getName().equals(SetData.getLocationCity()) && !data.getCode().equals(SetData.getLocationCityCode())) {
                                            SetData.setLocationCity(data.getName());
                                            SetData.setLocationCityCode(data.getCode());
                                            // Other listeners get "refreshCity". Only the news
                                            // adapter is cleared, then the cursor is reset to now,
                                            // page 1 is reloaded as a first load, and the weather
                                            // is refetched.
                                            RxBus.getDefault().post("refreshCity");
                                            if (mAdapter != null) {
                                                mAdapter.clear();
                                            }
                                            loadTime = DateUtil.getNowTime();
                                            mPage = 1;
                                            getNewsData(false, true);
                                            getWeather();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    MobclickAgent.reportError(getActivity(), e);
                                }
                            }

                            @Override
                            public void onLocate() {
                                // Location starts 600 ms later, and only if a lat/lng is
                                // available. Each call replaces the location client.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        String latng = MapsApiUtils.getInstance().getLatlng(getActivity());
                                        if (!TextUtils.isEmpty(latng)) {
                                            initLocations();
                                        }
                                    }
                                }, 600);
                            }
                        })
                        .show();
                break;
        }
    }

    /**
     * Hides the tip, drops both bus subscriptions, removes every pending handler task (tip hiding
     * and delayed location starts), and destroys the location client so it stops reporting.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mTipView.setVisibility(View.GONE);
        mTipView.clearAnimation();
        RxSubscriptions.remove(subscription1);
        RxSubscriptions.remove(subscription2);
        handler.removeCallbacksAndMessages(null);
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    /**
     * On success, drops the last character of the reported city name and compares the rest with
     * every stored city name. Each matching row reports a completed location with its code to the
     * picker, and with no match the picker is not notified. The result is logged either way.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (null != loc) {
                //解析定位结果
                if (loc.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    String city = loc.getCity().substring(0, loc.getCity().length() - 1);
                    List<CityLocation> cityLocation = DBManager.getInstance(BaseApplication.mApplication).getDaoSession().getCityLocationDao().loadAll();
                    for (int i = 0; i < cityLocation.size(); i++) {
                        if (cityLocation.get(i).getName().equals(city)) {
                            // 定位完成状态码
                            CityPicker.getInstance().locateComplete(new LocatedCity(city, cityLocation.get(i).getCode()), LocateState.SUCCESS);
                        }
                    }
                }
                Log.e("location", loc.toStr());

            } else {
                Log.e("location", "定位失败，loc is null");
            }
        }
    };
    /**
     * Created along with the fragment and bound to the looper of the thread that constructs it. It
     * is shared by the tip-hiding and locate tasks.
     */
    Handler handler = new Handler();

    /**
     * Destroys any earlier client before creating a new one, so at most one client reports to
     * locationListener.
     */
    private void initLocations() {
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        locationClient = new AMapLocationClient(getActivity());
        //初始化定位参数
        locationOption = FunctionManage.getDefaultOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
        //启动定位
        locationClient.startLocation();
    }

    /**
     * Hides the tip 500 ms after pausing. The analytics page end pairs with the page start in
     * onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        mTipView.clearAnimation();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTipView.setVisibility(View.GONE);
            }
        }, 500);
        MobclickAgent.onPageEnd("文章列表");
    }

    /**
     * When confirmed, shows the tip and removes the item locally only. It always returns false.
     */
    @Override
    public boolean OnDeleteImgCallBack(boolean b, TitleBean bean, List<String> reson) {
        if (b) {
            mTipView.show(mLoadMoreListView, "将为你减少此类内容");
            mImgAdapter.removeObj(bean);
            mImgAdapter.notifyDataSetChanged();
        }
        return false;
    }

    @Override
    public boolean OnDeleteVideoCallBack(boolean b, TitleBean bean, List<String> reson) {
        if (b) {
            mTipView.show(mLoadMoreListView, "将为你减少此类内容");
            mVideoAdapter.removeObj(bean);
            mVideoAdapter.notifyDataSetChanged();
        }
        return false;
    }

    /**
     * For items whose i_type is not "4", and only when a user id is stored, reports the article id
     * to the server and ignores the response. The item is removed from the adapter either way.
     * This reassigns the shared sc field.
     */
    @Override
    public boolean OnDeleteCallBack(boolean b, TitleBean bean, List<String> reson) {
        if (b) {
            if (!bean.getI_type().equals("4") && !TextUtils.isEmpty(SetData.getUserID())) {
                sc = new ServerControl(Request.Method.POST, TopAction.getContentUrl() + "news/closenews/", "newsid", bean.getArticleId());
                sc.serverListener = new ServerControl.ServerListener() {
                    @Override
                    public void serverFinish(ServerResult serverResult) {
                    }
                };
                sc.startVolley();
            }

            mTipView.show(mLoadMoreListView, "将为你减少此类内容");
            mAdapter.remove(bean);
            mAdapter.notifyDataSetChanged();

        }
        return false;
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("文章列表");
    }

    private PCAdSlotBean pcAdSlotBean;
    private SdkDirector sdkDirector;
    private List<PCNativeAd> pcNativeAd = new ArrayList<>();
    private List<String> listPcAd;

    /**
     * For every channel except "6", asks the first SDK twice for the same slot. pcNativeAd is
     * replaced first, so only ads from this round are collected through onADSuccess. Then a native
     * ad is loaded for the channel's slot.
     */
    private void getNewsAd() {
        if (!mTagType.equals("6")) {
            pcNativeAd = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                List<Integer> arrType = new ArrayList<>();
                arrType.add(13);
                pcAdSlotBean = new PCAdSlotBean("YOUR_AD_APP_ID", "YOUR_AD_SLOT_ID", arrType, 1, 3, 4, 600, 400, 1);
                //初始化回调不同类型广告的类
                PCNativeFlowInfo nativeFlowInfo = new PCNativeFlowInfo();
                //获取SDK实例
                sdkDirector = SdkDirector.getInstance(getActivity(), nativeFlowInfo);
                sdkDirector.getAd(getActivity(), pcAdSlotBean, this);
            }
        }
        NativeAD ad;
        switch (mTagType) {
            case "33":
                ad = new NativeAD(getActivity(), AdConstant.getAPPADID(), AdConstant.getVideoListADID(), this);
                AdConstant.getBDVideoListADID();
                break;
            case "6":
                ad = new NativeAD(getActivity(), AdConstant.getAPPADID(), AdConstant.getImgListADID(), this);
                AdConstant.getBDImgListADID();
                break;
            default:
                ad = new NativeAD(getActivity(), AdConstant.getAPPADID(), AdConstant.getArticleListADID(), this);
                AdConstant.getBDArticleListADID();
                break;
        }
        // The analytics channel name also controls putNewsAd. For the listed name, 15 native ads
        // are requested instead of 5.
        channel = AnalyticsConfig.getChannel(BaseApplication.mApplication);
        if (channel != null && channel.equals("examplechannel")) {
            ad.loadAD(15);
        } else {
            ad.loadAD(5);
        }
        // 设置广告点击后的确认弹窗
        ad.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
        // 设置广告点击后的以何种方式打开落地页
        ad.setBrowserType(BrowserType.Inner);

    }

    private String channel;
    /**
     * Read by putNewsAd. A null or empty list skips its pass.
     */
    private List<NativeAdModel> dkBigList, dkBigImgList, dkThreeList;

    /**
     * Mutates the given list in place and returns it. The passes run in order: big items at 3 and
     * 8, three-image items at 12 and 17, big-image items at 3+5i, native ads at 3+5i, and pinned
     * items at the front. Later passes insert into the list already grown by earlier ones. Native
     * ads go through addGdt, which writes into readList, so callers pass readList.
     */
    public List<TitleBean> putNewsAd(BaseAdapter adapter, List<TitleBean> lisRefreshNews) {
        if (dkBigList != null && dkBigList.size() > 0 && lisRefreshNews != null && lisRefreshNews.size() > 0 && adapter != null) {
            for (int i = 0; i < dkBigList.size(); i++) {
                if (i == 2) break;
                int insertIndex = 3 + (i * 5);
                // An index equal to the size appends the item, and a larger one skips it. For
                // example, with 5 items index 3 is used and index 8 is skipped.
                if (insertIndex < 0 || insertIndex > lisRefreshNews.size()) continue;
                // nextInt(9) gives 0 to 8, so values 6 to 8 (3 in 9) pick the small template.
                // Otherwise only slot 0 with a first-SDK ad uses that ad, and every other case
                // falls back to the small template.
                if (new Random().nextInt(9) > 5) {
                    lisRefreshNews.add(insertIndex, new TitleBean("11", "DK_small_tpl", dkBigList.get(i)));
                    continue;
                } else {
                    if (i == 0 && pcNativeAd != null && pcNativeAd.size() > 0) {
                        listPcAd = new ArrayList<>();
                        // The ad's image URLs are stored comma-separated, so "a,b,c" becomes three
                        // entries for the three-image template.
                        String[] split = pcNativeAd.get(0).getImgUrl().split(",");
                        for (String aSplit : split) {
                            listPcAd.add(aSplit);
                        }
                        lisRefreshNews.add(insertIndex, new TitleBean("12", "three_tpl", listPcAd, pcNativeAd.get(0)));
                        continue;
                    }
                }
                lisRefreshNews.add(insertIndex, new TitleBean("11", "DK_small_tpl", dkBigList.get(i)));

            }
        }
        if (dkThreeList != null && dkThreeList.size() > 0 && lisRefreshNews != null && lisRefreshNews.size() > 0 && adapter != null) {
            for (int i = 0; i < dkThreeList.size(); i++) {
                if (i == 2) break;
                int insertIndex = 12 + (i * 5);
                if (insertIndex < 0 || insertIndex > lisRefreshNews.size()) continue;
                // Slot 0 uses the second first-SDK ad when two have arrived.
                if (i == 0 && pcNativeAd != null && pcNativeAd != null && pcNativeAd.size() > 1) {
                    listPcAd = new ArrayList<>();
                    String[] split = pcNativeAd.get(1).getImgUrl().split(",");
                    for (String aSplit : split) {
                        listPcAd.add(aSplit);
                    }
                    lisRefreshNews.add(insertIndex, new TitleBean("12", "three_tpl", listPcAd, pcNativeAd.get(1)));
                } else {
                    // More than two pictures use the three-image template, and fewer use the
                    // big-picture template.
                    if (dkThreeList.get(i).getMultiPicUrls() != null && dkThreeList.get(i).getMultiPicUrls().size() > 2) {
                        lisRefreshNews.add(insertIndex, new TitleBean("11", "three_tpl", dkThreeList.get(i)));
                    } else {
                        lisRefreshNews.add(insertIndex, new TitleBean("11", "datu_tpl", dkThreeList.get(i)));
                    }
                }
            }
        }
        if (dkBigImgList != null && dkBigImgList.size() > 0 && lisRefreshNews != null && lisRefreshNews.size() > 0 && adapter != null) {
            for (int i = 0; i < dkBigImgList.size(); i++) {
                int insertIndex = 3 + (i * 5);
                if (insertIndex < 0 || insertIndex > lisRefreshNews.size()) continue;
                lisRefreshNews.add(insertIndex, new TitleBean("11", "datu_tpl", dkBigImgList.get(i)));
            }
        }

        if (adList != null && adList.size() > 0 && lisRefreshNews != null && lisRefreshNews.size() > 0 && adapter != null) {
            // For the listed channel name the page is emptied and each native ad is inserted at
            // index 0, so the ads end up in reverse order of adList.
            if (channel != null && channel.equals("examplechannel")) {
                lisRefreshNews.clear();
            }
            for (int i = 0; i < adList.size(); i++) {
                if (channel == null || !channel.equals("examplechannel")) {
                    int insertIndex = 3 + (i * 5);
                    // Uses >= where the other passes use >, so a native ad is never appended at
                    // the very end.
                    if (insertIndex < 0 || insertIndex >= lisRefreshNews.size()) continue;
                    setAdData(lisRefreshNews, i, insertIndex);
                } else {
                    setAdData(lisRefreshNews, i, 0);
                }
            }

        }
        // Pinned items go first, in order, only for a first load or a page-1 refresh. For example,
        // titleAd [T0, T1] makes the list begin with T0, T1.
        if ((adFirst || (adRefresh && mPage == 1)) && lisRefreshNews != null && lisRefreshNews.size() > 0 && titleAd != null && titleAd.size() > 0) {
            for (int i = 0; i < titleAd.size(); i++) {
                lisRefreshNews.add(i, titleAd.get(i));
            }

        }

        return lisRefreshNews;
    }

    /**
     * Slot 0 with a first-SDK ad available uses that ad 3 times in 9 and the native ad otherwise.
     * All other slots use the native ad.
     */
    private void setAdData(List<TitleBean> lisRefreshNews, int i, int insertIndex) {
        NativeADDataRef nativeADDataRef = adList.get(i);
        if (i == 0 && pcNativeAd != null && pcNativeAd.size() > 0) {
            if (new Random().nextInt(9) > 5) {
                listPcAd = new ArrayList<>();
                String[] split = pcNativeAd.get(0).getImgUrl().split(",");
                for (String aSplit : split) {
                    listPcAd.add(aSplit);
                }
                lisRefreshNews.add(insertIndex, new TitleBean("12", "three_tpl", listPcAd, pcNativeAd.get(0)));
            } else {
                addGdt(nativeADDataRef, insertIndex);
            }

        } else {
            addGdt(nativeADDataRef, insertIndex);
        }
    }


    private List<NativeADDataRef> adList;

    /**
     * Pattern type 1 uses the big template only at index 13 and the small template elsewhere, type
     * 3 uses three images, type 4 uses the big template, and other types add nothing. The
     * parameter shadows the adList field.
     */
    private void addGdt(NativeADDataRef adList, int i) {
        // 按广告样式类型选择模板
        switch (adList.getAdPatternType()) {
            case 1:
                if (i == 13) {
                    readList.add((i), new TitleBean("4", "datu_tpl", adList));
                } else {
                    readList.add((i), new TitleBean("4", "GDT_small_tpl", adList));
                }
                break;
            case 3:
                readList.add((i), new TitleBean("4", "three_tpl", adList));
                break;
            case 4:
                readList.add((i), new TitleBean("4", "datu_tpl", adList));
                break;
        }
    }

    /**
     * An empty result is ignored. Otherwise the list is stored, and if a page has been shown,
     * every putNewsAd pass runs again over readList before the channel's adapter is notified.
     */
    @Override
    public void onADLoaded(List<NativeADDataRef> list) {
        if (list.size() > 0) {
            adList = list;
            if (readList != null && readList.size() > 0) {
                switch (mTagType) {
                    case "33":
                        putNewsAd(mVideoAdapter, readList);
                        mVideoAdapter.notifyDataSetChanged();
                        break;
                    case "6":
                        putNewsAd(mImgAdapter, readList);
                        mImgAdapter.notifyDataSetChanged();
                        break;
                    default:
                        putNewsAd(mAdapter, readList);
                        mAdapter.notifyDataSetChanged();
                        break;

                }
            }
        }
    }


    /**
     * Only logs the error code and message, so adList keeps any earlier ads.
     */
    @Override
    public void onNoAD(AdError adError) {
        Log.i(
                "AD_DEMO",
                String.format("onADError, error code: %d, error msg: %s",
                        adError.getErrorCode(), adError.getErrorMsg()));

    }

    @Override
    public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

    }

    @Override
    public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
    }

    /**
     * Appended in arrival order, which decides which ad putNewsAd treats as index 0 and which as
     * index 1.
     */
    @Override
    public void onADSuccess(PCNativeAd pcNativeAd) {
        this.pcNativeAd.add(pcNativeAd);
    }

    /**
     * Only printed, so pcNativeAd stays shorter and the passes that need it fall back to other
     * ads.
     */
    @Override
    public void onNoAD(PCNativeAdError pcNativeAdError) {
        System.out.println("onNoAD---------" + pcNativeAdError.toString());
    }

    @Override
    public void onADFailure(PCNativeAdError pcNativeAdError) {
        System.out.println("onADFailure---------" + pcNativeAdError.toString());
    }
}
