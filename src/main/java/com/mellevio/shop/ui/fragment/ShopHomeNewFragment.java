/*
 * Shows the shop home page: one POST request returns banners, a grid of entries, a six-block list
 * and a bottom list, and the callback fills the views from that response. Until the response
 * arrives, a loading animation is shown; if the call fails, an error view is shown instead, and
 * tapping it fetches again. The grid items are split into pages of mPageSize on the device, with
 * one GridView per ViewPager page and a row of dot indicators. The location title is updated from
 * two sources: city events on the RxBus, and a city picker that can start a one-off location fix
 * whose city is matched against the local city table.
 */
package com.mellevio.shop.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.Request;
import com.mellevio.shop.R;
import com.mellevio.shop.db.CityLocation;
import com.mellevio.shop.db.DBManager;
import com.mellevio.shop.others.rxbus.LocalCityEvent;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.others.rxbus.RxBusSubscriber;
import com.mellevio.shop.others.rxbus.RxSubscriptions;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.ServiceUrlBean;
import com.mellevio.shop.server.bean.ShopHomePageBean;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.ui.activity.CustomerServiceActivity;
import com.mellevio.shop.ui.activity.FoundWebViewActivity;
import com.mellevio.shop.ui.activity.SearchActivity;
import com.mellevio.shop.ui.activity.shop.ShopSpecialAreaActivity;
import com.mellevio.shop.ui.adapter.LvShopHomeBottomAdapter;
import com.mellevio.shop.ui.adapter.LvShopHomeSixAdapter;
import com.mellevio.shop.ui.adapter.MyGridViewAdapter;
import com.mellevio.shop.ui.adapter.MyViewPagerAdapter;
import com.mellevio.shop.ui.base.BaseApplication;
import com.mellevio.shop.ui.base.BaseFragment;
import com.mellevio.shop.ui.manage.FunctionManage;
import com.mellevio.shop.ui.manage.StartIntentUtils;
import com.mellevio.shop.ui.widget.CheckDoubleClickListener;
import com.mellevio.shop.ui.widget.ComScrollview;
import com.mellevio.shop.ui.widget.MyListView;
import com.mellevio.shop.ui.widget.OnCheckDoubleClick;
import com.mellevio.shop.ui.widget.city.CityPicker;
import com.mellevio.shop.ui.widget.city.adapter.OnPickListener;
import com.mellevio.shop.ui.widget.city.model.LocateState;
import com.mellevio.shop.ui.widget.city.model.LocatedCity;
import com.mellevio.shop.ui.widget.text.LoadIngTextView;
import com.mellevio.shop.utils.MapsApiUtils;
import com.mellevio.shop.utils.NetWorkUtils;
import com.mellevio.shop.utils.SetData;
import com.mellevio.shop.utils.ToolsUtils;
import com.mellevio.shop.utils.img.ImageLoaderBanner;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import rx.Subscription;
import rx.functions.Func1;

/**
 * 首页Fragment
 */
public class ShopHomeNewFragment extends BaseFragment implements OnCheckDoubleClick {

    /**
     * Filled by the home-page response; the banner click listener reads it by position, so it must
     * stay in the same order as the image paths given to the banner.
     */
    private List<ShopHomePageBean.DataBean.BannerBean> bannerList;
    private List<ShopHomePageBean.DataBean.BoxListBean> contentList;
    private GridView gridView;
    private Handler handler;
    /**
     * One dot per grid page, created in setZone; the page-change listener indexes it by page
     * position, so its length must equal totalPage.
     */
    private ImageView[] ivPoints;
    private Banner mBanner;
    private ImageView mIvService;
    private MyListView mListViewBottom;
    private MyListView mListViewSix;
    private LinearLayout mLlLocation;
    private LinearLayout mLlSearch;
    private LoadIngTextView mLoadTv;
    private LinearLayout mPoints;
    private ComScrollview mScrollView;
    private ScrollView mSrNoEmptyView;
    private TextView mTvLocationTitle;
    private ViewPager mViewPager;
    /**
     * Number of grid pages computed in setZone; the page listener loops up to this value.
     */
    private int totalPage;
    private View view;
    private List<View> viewPagerList;

    private int mPageSize = 10;//一页显示的个数

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up before the request starts, because the request callback writes to
        // them.
        view = inflater.inflate(R.layout.fragment_shop_home_new, container, false);
        initFindView();
        initGetData();
        initSubscription();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The handler is created here rather than in onCreateView; the delayed locate task in
        // onLocate uses it, so the picker must not call onLocate before this has run.
        handler = new Handler();
    }

    private void initFindView() {
        // A single listener serves every clickable view; its callback is onCheckDoubleClick, which
        // switches on the view id.
        CheckDoubleClickListener doubleClickListener = new CheckDoubleClickListener(this);
        mLlSearch = view.findViewById(R.id.ll_search);
        mBanner = view.findViewById(R.id.banner);
        mViewPager = view.findViewById(R.id.viewpager);
        mPoints = view.findViewById(R.id.points);
        mListViewSix = view.findViewById(R.id.listview_six);
        mListViewBottom = view.findViewById(R.id.listview_bottom);
        mScrollView = view.findViewById(R.id.scroll_view);
        mIvService = view.findViewById(R.id.iv_service);

        mLlLocation = view.findViewById(R.id.ll_location);
        mTvLocationTitle = view.findViewById(R.id.tv_location_title);
        mIvService.setOnClickListener(doubleClickListener);
        mLlSearch.setOnClickListener(doubleClickListener);
        mLlLocation.setOnClickListener(doubleClickListener);

        //异常及等待页面
        mLoadTv = view.findViewById(R.id.tv_load);
        // The loading animation runs and the scroll content stays hidden until the request
        // callback switches views.
        mLoadTv.setBitmap(R.drawable.iv_load);
        mLoadTv.start();
        mLoadTv.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.GONE);
        mSrNoEmptyView = view.findViewById(R.id.sr_no_emptyview);
        View llNoMessage = view.findViewById(R.id.ll_no_emptyview);
        llNoMessage.setOnClickListener(doubleClickListener);
        view.findViewById(R.id.tv_no_net_work).setOnClickListener(doubleClickListener);
    }

    /**
     * 商城首页信息(实际为获取数据无分页，分页为本地界定)
     */
    public void initGetData() {
        // The whole home page comes from one call with no paging parameters; grid paging is done
        // locally in setZone.
        ServerControlNew serverControl = new ServerControlNew(Request.Method.POST, TopAction.NEW_CONTENT_URL + "shop/promotion/get");
        serverControl.serverListener = result -> {
            try {
                // Success path: hide the loader and the error view, show the content, then parse
                // and bind each section.
                if (result.isContinue) {
                    mLoadTv.setVisibility(View.GONE);
                    mScrollView.setVisibility(View.VISIBLE);
                    mSrNoEmptyView.setVisibility(View.GONE);

                    // Any parse problem or null section here throws, and the catch below turns
                    // that into the error view.
                    ShopHomePageBean shopHomePageBean = JSON.parseObject(result.bodyData.toString(), ShopHomePageBean.class);
                    ShopHomePageBean.DataBean dataBean = shopHomePageBean.getData();
                    //轮播图
                    bannerList = dataBean.getBanner();
                    List<String> pathList = new ArrayList<>();
                    // Collects only the icon paths for the banner; the title, type and target stay
                    // in bannerList for the click handler.
                    for (int i = 0; i < bannerList.size(); i++) {
                        pathList.add(bannerList.get(i).getIcon());
                    }
                    mBanner.setImageLoader(new ImageLoaderBanner());
                    mBanner.setImages(pathList).start();
                    mBanner.setOnBannerListener(position -> {
                        // A guest with an empty user ID goes to the login screen and no page
                        // opens; a logged-in user is routed by the banner type, where "1" opens
                        // the special area, "2" the web view and "3" a shop detail page.
                        if (!SetData.getUserID().isEmpty()) {
                            if (bannerList.get(position).getType().equals("1")) {
                                ShopSpecialAreaActivity.goSpecialActivity(mContext, bannerList.get(position).getTarget(), bannerList.get(position).getTitle(), "0");
                            } else if (bannerList.get(position).getType().equals("2")) {
                                FoundWebViewActivity.goFoundWebView(mContext, bannerList.get(position).getTarget(), "");
                            } else if (bannerList.get(position).getType().equals("3")) {
                                StartIntentUtils.startShopDetail(mContext, bannerList.get(position).getTarget(), "0");
                            }
                            // The tracking event is named by the banner title and falls back to
                            // banner_id when the title is empty.
                            if (!bannerList.get(position).getTitle().isEmpty()) {
                                FunctionManage.foundBuriedPoint(mContext, "plat", bannerList.get(position).getTitle(), "MallHomeScrollerOncePage");
                            } else {
                                FunctionManage.foundBuriedPoint(mContext, "plat", bannerList.get(position).getBanner_id(), "MallHomeScrollerOncePage");
                            }
                        } else {
                            StartIntentUtils.startLoginWx(mContext, "");
                        }
                    });
                    //九宫格
                    contentList = dataBean.getBox_list();
                    // With no grid items, setZone is skipped, so no pages or dots are built.
                    if (contentList != null && contentList.size() > 0) {
                        setZone();
                    }
                    // 六格区域
                    mListViewSix.setAdapter(new LvShopHomeSixAdapter(mContext, dataBean.getStay_regions()));
                    // 底部区域
                    mListViewBottom.setAdapter(new LvShopHomeBottomAdapter(mContext, dataBean.getMove_regions()));
                    // Returns to the top after the lists are bound, because their adapters may
                    // change the content height.
                    mScrollView.smoothScrollTo(0, 0);
                } else {
                    // A response that does not continue shows the same error view as an exception,
                    // and the user can tap it to retry.
                    mLoadTv.setVisibility(View.GONE);
                    mScrollView.setVisibility(View.GONE);
                    mSrNoEmptyView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // Any exception while binding falls back to the error view and is sent to the
                // analytics error report.
                mLoadTv.setVisibility(View.GONE);
                mScrollView.setVisibility(View.GONE);
                mSrNoEmptyView.setVisibility(View.VISIBLE);
                e.printStackTrace();
                MobclickAgent.reportError(getContext(), e);
            }
        };
        serverControl.startVolley();
    }

    /**
     * 获取客服
     */
    public void setServiceUrl() {
        // Fetched each time the service icon is tapped; nothing is cached, so every tap makes a
        // new request.
        ServerControlNew serverControl = new ServerControlNew(Request.Method.POST, TopAction.NEW_CONTENT_URL + "shop/account/getAccountInfo");
        serverControl.serverListener = result -> {
            // A failed response does nothing here; no message is shown to the user.
            if (!result.isContinue) {
                return;
            }
            try {
                if (result.bodyData != null) {
                    ServiceUrlBean serviceUrlBean = JSON.parseObject(result.bodyData.toString(), ServiceUrlBean.class);
                    String serviceUrl = serviceUrlBean.getData().getService_url();
                    // The customer service screen opens only when the response has a non-null
                    // service URL.
                    if (serviceUrl != null) {
                        CustomerServiceActivity.goCustomerServiceActivity(getContext(), serviceUrl);
                    }
                } else {
                    // Shows a network tip to the user when the body is missing.
                    NetWorkUtils.showToastTips(getContext(), result.bodyData);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MobclickAgent.reportError(mContext, e);
            }
        };
        serverControl.startVolley();
    }

    //九宫格
    private void setZone() {
        //总页数=(总数+每页记录数-1)/每页记录数;
        totalPage = (int) Math.ceil(contentList.size() * 1.0 / mPageSize);
        // Example: 23 items with mPageSize 10 give ceil(2.3) = 3 pages; exactly 10 items give 1
        // page.
        viewPagerList = new ArrayList<>();
        //每个页面都是inflate出一个新实例
        for (int i = 0; i < totalPage; i++) {
            gridView = (GridView) View.inflate(mContext, R.layout.item_gridview, null);
            // Every page receives the full list plus its page index and page size, and the adapter
            // selects its own slice.
            gridView.setAdapter(new MyGridViewAdapter(mContext, contentList, i, mPageSize));
            viewPagerList.add(gridView);
        }
        //设置适配器
        mViewPager.setAdapter(new MyViewPagerAdapter(viewPagerList));
        //总页数为1则隐藏讲点
        if (totalPage == 1) {
            // A single page needs no indicator, so the dot row is hidden; the dots below are still
            // created.
            mPoints.setVisibility(View.GONE);
        }
        //加载底部的指示点
        ivPoints = new ImageView[totalPage];
        for (int i = 0; i < totalPage; i++) {
            // Only the first dot starts as focused, to match the pager's initial page 0.
            ivPoints[i] = new ImageView(mContext);

            if (i == 0) {
                //默认选中第一页
                ivPoints[i].setImageResource(R.drawable.page_focuese);
            } else {
                ivPoints[i].setImageResource(R.drawable.page_unfocused);
            }
            // The padding spaces the dots apart in the horizontal container.
            ivPoints[i].setPadding(8, 8, 8, 8);
            mPoints.addView(ivPoints[i]);
        }
        //ViewPager的事件监听
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Exactly one dot is focused after each page change: the one at the selected
                // position, while every other dot is reset.
                for (int i = 0; i < totalPage; i++) {
                    if (i == position) {
                        ivPoints[position].setImageResource(R.drawable.page_focuese);
                    } else {
                        ivPoints[i].setImageResource(R.drawable.page_unfocused);
                    }
                }
            }
        });
    }

    /**
     * 订阅对象
     */
    private Subscription subscription1;

    /**
     * 接收订阅
     */
    private void initSubscription() {
        // Drops any earlier subscription before creating a new one, so repeated calls, including
        // the retry from onError, do not stack duplicate listeners.
        RxSubscriptions.remove(subscription1);
        // The map step passes each event through unchanged; only LocalCityEvent posts reach
        // onEvent.
        subscription1 = RxBus.getDefault().toObservable(LocalCityEvent.class)
                .map(new Func1<LocalCityEvent, LocalCityEvent>() {
                    @Override
                    public LocalCityEvent call(LocalCityEvent localCityEvent) {
                        return localCityEvent;
                    }
                }).subscribe(new RxBusSubscriber<LocalCityEvent>() {
                    @Override
                    protected void onEvent(LocalCityEvent localCityEvent) {
                        Log.i("RxBus", "onNext--->" + localCityEvent);
                        // An empty city name leaves the current title unchanged.
                        if (!localCityEvent.getCity().isEmpty()) {
                            mTvLocationTitle.setText(localCityEvent.getCity());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("RxBus", "onError");
                        // Subscribes again after an error, so the title keeps following city
                        // events.
                        initSubscription();
                    }
                });
        RxSubscriptions.add(subscription1);
    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.ll_no_emptyview:
                // Shows the loader again before re-fetching; the success or failure callback then
                // hides it.
                mLoadTv.setVisibility(View.VISIBLE);
                mSrNoEmptyView.setVisibility(View.GONE);
                initGetData();
                break;
            case R.id.iv_service:
                setServiceUrl();
                break;
            case R.id.ll_search:
                startActivity(SearchActivity.class);
                break;
            case R.id.ll_location:
                // getActivity() must be non-null here, because requireNonNull throws if the
                // fragment is detached. No located city is passed, so the picker's location entry
                // is filled later by locateComplete.
                CityPicker.getInstance()
                        .setFragmentManager(Objects.requireNonNull(getActivity()).getSupportFragmentManager())
                        .enableAnimation(true)
                        .setLocatedCity(null)
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, CityLocation data) {
                                try {
                                    // The picked city must have both a name and a code before
                                    // anything is saved.
                                    if (data != null && !TextUtils.isEmpty(data.getName()) && !TextUtils.isEmpty(data.getCode())) {
                                        // The update happens only when both the name and the code
                                        // differ from the stored values; a pick that matches
                                        // either one leaves the settings and title unchanged.
                                        if (!data.getName().equals(SetData.getLocationCity()) && !data.getCode().equals(SetData.getLocationCityCode())) {
                                            SetData.setLocationCity(data.getName());
                                            SetData.setLocationCityCode(data.getCode());
                                            // Posts a plain "refreshCity" string, which other
                                            // subscribers can use to reload data for the new city.
                                            RxBus.getDefault().post("refreshCity");
                                            mTvLocationTitle.setText(data.getName());
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    MobclickAgent.reportError(getActivity(), e);
                                }
                            }

                            @Override
                            public void onLocate() {
                                // Waits 600 ms and then starts a fix only if the maps helper
                                // returns a non-empty lat/lng for the activity.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The fix result is not read here; it arrives
                                        // asynchronously in locationListener.
                                        if (! TextUtils.isEmpty(MapsApiUtils.getInstance().getLatlng(getActivity()))) {
                                            initLocations();
                                        }
                                    }
                                }, 600);
                            }
                        }).show();
                break;
            case R.id.tv_no_net_work:
                ToolsUtils.goSystemIntent(mContext);
                break;
        }
    }

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    private void initLocations() {
        // Stops and frees any earlier client first, so only one location client runs at a time.
        releaseLocationClient();
        //初始化client
        locationClient = new AMapLocationClient(getActivity());
        //设置定位参数
        locationOption = FunctionManage.getDefaultOption();
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * Order matters: stop the fix, destroy the client, then null the field so that later calls
     * treat it as released.
     */
    private void releaseLocationClient() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    /**
     * Handles each fix result: on success, it maps the city name to a code from the local table
     * and reports the match to the picker.
     */
    AMapLocationListener locationListener = location -> {
        if (null != location) {
            if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {  //定位成功回调信息
                String city = location.getCity();
                // Removes the last character of the returned city name so it matches the names in
                // the table; for example, a four-character value keeps its first three characters.
                city = city.substring(0, city.length() - 1);
                List<CityLocation> locations = DBManager.getInstance(BaseApplication.mApplication)
                        .getDaoSession()
                        .getCityLocationDao()
                        .loadAll();
                LocatedCity city1;
                // Scans the whole city table; every row with a matching name triggers
                // locateComplete, and no match leaves the picker unchanged.
                for (int i = 0; i < locations.size(); i++) {
                    if (locations.get(i).getName().equals(city)) {
                        city1 = new LocatedCity(city, locations.get(i).getCode());
                        CityPicker.getInstance().locateComplete(city1, LocateState.SUCCESS);
                    }
                }
            }
            // The location is logged for both successful and failed error codes.
            Log.e("location", location.toStr());
        } else {
            Log.e("location", "定位失败，loc is null");
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops RxBus delivery so that city events no longer reach this fragment's views.
        RxSubscriptions.remove(subscription1);
        if (handler != null) {
            // Clears a pending 600 ms locate task so it cannot start a fix after the fragment is
            // destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        // Frees any location client left from the picker's locate action.
        releaseLocationClient();
    }

}
