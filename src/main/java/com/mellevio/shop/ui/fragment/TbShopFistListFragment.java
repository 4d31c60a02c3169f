/*
 * Builds one category tab of the shop home screen from two POST requests: shop/promotion/get fills
 * the banner, a paged grid of shortcut entries, up to four promotion images and an activity list,
 * while shop/goods/list fills a two-column goods grid at the bottom. onCreateView binds the views
 * and listeners, and both requests start from loadData, the LazyLoadFragment hook. Goods pages
 * pile up in dataAllList, the list the goods adapter is built on, and the fields page and
 * isLoadFinish decide whether reaching the bottom of the scroll view asks for another page. When
 * the first request fails or its body cannot be handled, the content is replaced by a placeholder
 * whose click sends the requests again.
 */
package com.mellevio.shop.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mellevio.shop.R;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.ShopHomePageBean;
import com.mellevio.shop.server.bean.ShopListNewBean;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.ui.manage.StartIntentUtils;
import com.mellevio.shop.ui.activity.FoundWebViewActivity;
import com.mellevio.shop.ui.activity.shop.ShopSpecialAreaActivity;
import com.mellevio.shop.ui.adapter.LvTaobaoShopRecommendAdapter;
import com.mellevio.shop.ui.adapter.MyGridViewAdapter;
import com.mellevio.shop.ui.adapter.MyViewPagerAdapter;
import com.mellevio.shop.ui.adapter.RvShopProprietaryAdapter;
import com.mellevio.shop.ui.base.LazyLoadFragment;
import com.mellevio.shop.ui.widget.CheckDoubleClickListener;
import com.mellevio.shop.ui.widget.ComScrollview;
import com.mellevio.shop.ui.widget.DoubleRecycleItemClickListener;
import com.mellevio.shop.ui.widget.MyListView;
import com.mellevio.shop.ui.widget.MyRecyclerView;
import com.mellevio.shop.ui.widget.NoDoubleItemClickListener;
import com.mellevio.shop.ui.widget.OnCheckDoubleClick;
import com.mellevio.shop.ui.widget.RecycleItemDecoration;
import com.mellevio.shop.ui.widget.text.LoadIngTextView;
import com.mellevio.shop.utils.ToolsUtils;
import com.mellevio.shop.utils.img.GlideUtils;
import com.mellevio.shop.utils.img.ImageLoaderBanner;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *描述：淘宝首页tab
 */

public class TbShopFistListFragment extends LazyLoadFragment implements
        BaseQuickAdapter.RequestLoadMoreListener, OnCheckDoubleClick {


    /**
     * Root view inflated in onCreateView; initFindView looks up every child through it, so it must
     * be set before any lookup.
     */
    private View view;

    private ComScrollview mScrollView;


    private ViewPager viewPager;
    private LinearLayout group;
    private MyRecyclerView mRecyclerView;
    // 底部数据相关
    private RvShopProprietaryAdapter adapter;
    /**
     * 1-based page number sent as page_no. Only the scroll listener raises it and nothing resets
     * it, so it counts up for the life of the fragment.
     */
    private int page = 1;
    /**
     * Sent as page_size, so each goods response is asked for at most 20 items.
     */
    private int pageSize = 20;
    private LinearLayoutManager manager;
    /**
     * Nothing sets this back to false, so once it is set, reaching the bottom never sends another
     * goods request.
     */
    private boolean isLoadFinish;
    /**
     * Every goods page received is appended here. The adapter is built on this same list, so later
     * pages show after notifyDataSetChanged, and item clicks use the adapter position directly as
     * an index into it.
     */
    private List<ShopListNewBean.DataBean.GoodsListBean.ListBean> dataAllList = new ArrayList<>();
    // 底部数据相关

    private List<ShopListNewBean.DataBean.GoodsListBean.ListBean> dataList;
    /**
     * Category id read from the "cat_id" argument and sent with every goods request; it is null
     * when the fragment has no arguments.
     */
    private String mCatId;
    /**
     * Promotion entries behind the four channel images, index i belonging to image i; it stays
     * null until shop/promotion/get succeeds.
     */
    private List<ShopHomePageBean.DataBean.PromotionBean.PromListBean> prom_list;
    private LoadIngTextView mLoadTv;
    private ScrollView mSrNoEmptyView;
    private TextView mTvEasyPurchase;
    /**
     * Banner entries in the same order as the icon URLs handed to the banner, so a click position
     * indexes both.
     */
    private List<ShopHomePageBean.DataBean.BannerBean> bannerList;
    private ServerControlNew sc;
    private Banner mBanner;
    private MyListView mHotListView;
    private ImageView mIvSelectChannelOne,mIvSelectChannelTwo,mIvSelectChannelThree,mIvSelectChannelFour;

    /**
     * Stores the id under "cat_id", the key onCreateView reads back; arguments set this way are
     * kept when the framework recreates the fragment.
     */
    public static TbShopFistListFragment getInstance(String catId) {
        TbShopFistListFragment listFragment = new TbShopFistListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cat_id", catId);
        listFragment.setArguments(bundle);
        return listFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.shop_taobao_list_fragment, container, false);
        // Falls back to null instead of throwing when the fragment was created without arguments.
        mCatId = getArguments() != null ? getArguments().getString("cat_id") : null;
        // initEvent attaches listeners to views that initFindView looks up, so this order is
        // required.
        initFindView();
        initEvent();
        return view;
    }

    private void initFindView() {
        // A single listener serves the placeholder, the settings link and the four channel images.
        // It is given this fragment as its OnCheckDoubleClick, whose onCheckDoubleClick tells the
        // views apart by id.
        CheckDoubleClickListener doubleClickListener = new CheckDoubleClickListener(this);
        mBanner = (Banner) view.findViewById(R.id.banner);
        mIvSelectChannelOne = (ImageView) view.findViewById(R.id.iv_select_channel_one);
        mIvSelectChannelTwo = (ImageView) view.findViewById(R.id.iv_select_channel_two);
        mIvSelectChannelThree = (ImageView) view.findViewById(R.id.iv_select_channel_three);
        mIvSelectChannelFour = (ImageView) view.findViewById(R.id.iv_select_channel_four);
        mHotListView = (MyListView) view.findViewById(R.id.hot_listview);
        mRecyclerView = (MyRecyclerView) view.findViewById(R.id.recyclerView_bottom);
        mScrollView = (ComScrollview) view.findViewById(R.id.scroll_view);
        mTvEasyPurchase = (TextView) view.findViewById(R.id.tv_easy_purchase);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        group = (LinearLayout) view.findViewById(R.id.points);
        mBanner.setImageLoader(new ImageLoaderBanner());

        mLoadTv = (LoadIngTextView) view.findViewById(R.id.tv_load);
        mLoadTv.setBitmap(R.drawable.iv_load);
        mLoadTv.start();
        // The loader stays visible until the first-level request returns, either with content or
        // with the placeholder.
        mLoadTv.setVisibility(View.VISIBLE);

        mSrNoEmptyView = (ScrollView) view.findViewById(R.id.sr_no_emptyview);
        View llNoEmptyView = view.findViewById(R.id.ll_no_emptyview);
        llNoEmptyView.setOnClickListener(doubleClickListener);//占位图点击事件
        View tvNoNetWork = view.findViewById(R.id.tv_no_net_work);
        tvNoNetWork.setOnClickListener(doubleClickListener);//去设置跳转

        // Content stays hidden until shop/promotion/get succeeds and makes it visible.
        mScrollView.setVisibility(View.GONE);

        mIvSelectChannelOne.setOnClickListener(doubleClickListener);
        mIvSelectChannelTwo.setOnClickListener(doubleClickListener);
        mIvSelectChannelThree.setOnClickListener(doubleClickListener);
        mIvSelectChannelFour.setOnClickListener(doubleClickListener);
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        //实现上拉加载底部数据
        mScrollView.setOnScrollChangeListener(new ComScrollview.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(ComScrollview scrollView, int x, int y, int oldx, int oldy) {
                try {
                    // True only at the bottom: the offset equals content height minus viewport
                    // height. Example: 3000 px of content in an 1800 px viewport matches at y =
                    // 1200. An empty scroll view makes getChildAt(0) null, and the catch swallows
                    // the resulting exception.
                    if (y == scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight()) {
                        // isLoadFinish stops scroll-triggered requests once a page came back empty
                        // or failed. Once a first page has loaded, page is raised before the call,
                        // so the request asks for the next page.
                        if (!isLoadFinish) {
                            if (adapter != null) {
                                page++;
                            }
                            initGetBottomData();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // pos is the banner index, valid for bannerList because the icons were built from it in
        // order. Type "1" opens the special area with mode "0"; every other type opens the target
        // as a web page.
        mBanner.setOnBannerListener((pos) -> { // banner图片点击事件
            if (bannerList != null) {
                if (bannerList.get(pos).getType().equals("1")) {
                    ShopSpecialAreaActivity.goSpecialActivity(getContext(), bannerList.get(pos).getTarget(), bannerList.get(pos).getTitle(), "0");
                } else {
                    FoundWebViewActivity.goFoundWebView(getContext(), bannerList.get(pos).getTarget(), "");
                }
            }
        });
    }

    private void dataWith() {

        // Two columns; the decoration and fixed-size settings are applied once, before any goods
        // arrive.
        manager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new RecycleItemDecoration(16, 2));
        mRecyclerView.setHasFixedSize(true);
        // With nested scrolling off, the grid moves with the outer ComScrollview, whose bottom
        // check drives paging.
        mRecyclerView.setNestedScrollingEnabled(false);

    }

    //取一级数据
    public void initGetData() {
        // Unlike the goods request, this one sends no parameters.
        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.getNewContentUrl() + "shop/promotion/get");
        scn.serverListener = result -> {
            try {
                if (result.isContinue) {
                    // Success swaps the loader and placeholder for the content.
                    mScrollView.setVisibility(View.VISIBLE);
                    mLoadTv.setVisibility(View.GONE);
                    mSrNoEmptyView.setVisibility(View.GONE);
                    ShopHomePageBean homePageBean = JSON.parseObject(result.bodyData.toString(), ShopHomePageBean.class);
                    ShopHomePageBean.DataBean data = homePageBean.getData();

                    //banner
                    bannerList = data.getBanner();

                    //开启轮播图
                    List<String> icons = new ArrayList<>();
                    // A null banner list throws here, and the catch then shows the placeholder.
                    for (int i = 0; i < bannerList.size(); i++) {
                        icons.add(bannerList.get(i).getIcon());
                    }

                    mBanner.setImageLoader(new ImageLoaderBanner());
                    mBanner.setImages(icons).start();

                    // initData reads contentList, so it must be assigned first.
                    contentList = data.getBox_list2();
                    initData();//多选项

                    prom_list = data.getPromotion().getProm_list();
                    // More than three entries fill all four images. Exactly three fill the first
                    // three and leave the fourth unchanged. With fewer than three, no image is
                    // loaded.
                    if (prom_list != null && prom_list.size() > 3) {
                        GlideUtils.loadImageGlide(getContext(), prom_list.get(0).getIcon(), R.drawable.coupons_no_iv_title_bg, mIvSelectChannelOne);
                        GlideUtils.loadImageGlide(getContext(), prom_list.get(1).getIcon(), R.drawable.coupons_no_iv_title_bg, mIvSelectChannelTwo);
                        GlideUtils.loadImageGlide(getContext(), prom_list.get(2).getIcon(), R.drawable.coupons_no_iv_title_bg, mIvSelectChannelThree);
                        GlideUtils.loadImageGlide(getContext(), prom_list.get(3).getIcon(), R.drawable.coupons_no_iv_title_bg, mIvSelectChannelFour);
                    } else if (prom_list != null && prom_list.size() > 2) {
                        GlideUtils.loadImageGlide(getContext(), prom_list.get(0).getIcon(), R.drawable.coupons_no_iv_title_bg, mIvSelectChannelOne);
                        GlideUtils.loadImageGlide(getContext(), prom_list.get(1).getIcon(), R.drawable.coupons_no_iv_title_bg, mIvSelectChannelTwo);
                        GlideUtils.loadImageGlide(getContext(), prom_list.get(2).getIcon(), R.drawable.coupons_no_iv_title_bg, mIvSelectChannelThree);
                    }

                    //开启活动区
                    LvTaobaoShopRecommendAdapter adapter = new LvTaobaoShopRecommendAdapter(getActivity(), data.getActivitys());
                    mHotListView.setAdapter(adapter);


                } else {
                    // A response that does not continue hides both the loader and the content and
                    // shows the retry placeholder.
                    mLoadTv.setVisibility(View.GONE);
                    mScrollView.setVisibility(View.GONE);
                    mSrNoEmptyView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // Parse errors and null data end up here too: the placeholder is shown and the
                // exception is reported through MobclickAgent.
                mLoadTv.setVisibility(View.GONE);
                mScrollView.setVisibility(View.GONE);
                mSrNoEmptyView.setVisibility(View.VISIBLE);
                e.printStackTrace();
                MobclickAgent.reportError(getContext(), e);
            }
        };
        // The request is asynchronous; the listener above runs only once the response arrives.
        scn.startVolley();
    }

    /**
     * Requests one goods page for the current page, page size and category. The first success sets
     * the header text and creates the adapter on dataAllList; each later success appends and
     * refreshes. An empty or null page marks the end.
     */
    private void initGetBottomData() {
        Map<String, Object> map = new HashMap<>();
        map.put("page_no", page);
        map.put("page_size", pageSize);
        map.put("cat_id", mCatId);

        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.getNewContentUrl() + "shop/goods/list", map);
        scn.serverListener = result -> {
            try {
                if (result.isContinue) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    ShopListNewBean listNewBean = JSON.parseObject(result.bodyData.toString(), ShopListNewBean.class);
                    ShopListNewBean.DataBean data = listNewBean.getData();

                    // 获取所有
                    dataList = data.getGoods_list().getList();
                    if (dataList != null) {
                        dataAllList.addAll(dataList);
                    }

                    // A null adapter means no page has loaded yet, so the header text and the
                    // adapter are set up only once.
                    if (adapter == null) {
                        // ----------第一次加载以页面数据基本设置--------- //
                        mTvEasyPurchase.setText(data.getList_desc());
                        // ---------底部数据--------- //
                        adapter = new RvShopProprietaryAdapter(R.layout.item_shop_taobao_hot, dataAllList, getActivity());
                        mRecyclerView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    //RecyclerView条目的点击事件
                    adapter.setOnItemClickListener(new DoubleRecycleItemClickListener() {
                        @Override
                        public void onItemClickListener(BaseQuickAdapter adapter, View view, int pos) {
                            // pos is used directly as an index into dataAllList, the list the
                            // adapter was built on.
                            StartIntentUtils.startShopDetail(getActivity(), dataAllList.get(pos).getGoods_id(), dataAllList.get(pos).getSource());
                        }
                    });

                    adapter.setOnLoadMoreListener(TbShopFistListFragment.this);
                    // Only an empty or null page ends paging, not a short one. Example: with 45
                    // goods at 20 per page, pages 1 to 3 return 20, 20 and 5 items, and page 4
                    // ends paging only if it comes back empty.
                    adapter.loadMoreComplete();
                    if (dataList == null || dataList.size() == 0) {
                        adapter.loadMoreEnd();
                        isLoadFinish = true;
                    }

                } else {
                    // If no page has loaded yet, isLoadFinish stays false and page stays 1, so a
                    // later bottom scroll or retry asks for page 1 again.
                    if (adapter != null) {
                        adapter.loadMoreEnd();
                        isLoadFinish = true;
                    }
                }

            } catch (Exception e) {
                // The flags stay unchanged here, so a failed parse does not stop later
                // scroll-triggered requests.
                e.printStackTrace();
                MobclickAgent.reportError(getContext(), e);
            }
        };
        scn.startVolley();
    }

    @Override
    protected void loadData() {
        // dataWith runs first so the grid has its layout manager before goods arrive. The two
        // requests are independent, and either may finish first.
        dataWith();
        initGetData();
        initGetBottomData();
    }

    @Override
    public void onLoadMoreRequested() {

    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            // Retry shows the loader again and reissues the first-level request, and the goods
            // request only if no page has loaded yet.
            case R.id.ll_no_emptyview:
                mLoadTv.setVisibility(View.VISIBLE);
                mSrNoEmptyView.setVisibility(View.GONE);
                initGetData();
                if (adapter == null) {
                    initGetBottomData();
                }
                break;
            case R.id.tv_no_net_work:
                ToolsUtils.goSystemIntent(getContext());
                break;
            // The four channel images map to prom_list indexes 0 to 3.
            case R.id.iv_select_channel_one:
                threeSpecialJump(0);
                break;
            case R.id.iv_select_channel_two:
                threeSpecialJump(1);
                break;
            case R.id.iv_select_channel_three:
                threeSpecialJump(2);
                break;
            case R.id.iv_select_channel_four:
                threeSpecialJump(3);
                break;
        }
    }

    //跳转哪里==点击事件
    public void threeSpecialJump(int i) {
        // Does nothing when i is past the end of prom_list. Types "1" and "3" both open the
        // special area, with mode "0" and "1" respectively; "2" opens a web page; any other type
        // does nothing.
        if(prom_list.size()>i){
            if (prom_list.get(i).getType().equals("1")) {
                ShopSpecialAreaActivity.goSpecialActivity(getContext(), prom_list.get(i).getTarget(), prom_list.get(i).getTitle(), "0");
            } else if (prom_list.get(i).getType().equals("3")) {
                ShopSpecialAreaActivity.goSpecialActivity(getContext(), prom_list.get(i).getTarget(), prom_list.get(i).getTitle(), "1");
            } else if (prom_list.get(i).getType().equals("2")) {
                FoundWebViewActivity.goFoundWebView(getContext(), prom_list.get(i).getTarget(), "");
            }
        }
    }

    //GridView初始化=========================================================================================================
    private List<ShopHomePageBean.DataBean.BoxList2Bean> contentList;
    /**
     * One indicator dot per grid page, rebuilt in initData.
     */
    private ImageView ivPoints[];
    private List<View> viewPagerList;
    private int totalPage; //总的页数
    /**
     * Shortcut entries per grid page, used both to count pages and to turn an in-page position
     * back into a list index.
     */
    private int mPageSize = 8; //每页显示的最大的数量

    private void initData() {
        /**
         * 总页数=总数/每页数量，并取整
         */
        totalPage = (int) Math.ceil(contentList.size() * 1.0 / mPageSize);
        viewPagerList = new ArrayList<View>();
        for (int i = 0; i < totalPage; i++) {
            //每个页面都是inflate出一个新实例
            GridView gridView = (GridView) View.inflate(getActivity(), R.layout.item_gridview, null);
            final int pageIndex = i;
            // Each page adapter gets the whole list together with its page index and the page
            // size.
            gridView.setAdapter(new MyGridViewAdapter(getActivity(), contentList, i, mPageSize));
            gridView.setOnItemClickListener(new NoDoubleItemClickListener() {
                @Override
                public void NoDoubleItemClickListener(AdapterView<?> parent, View view, int position, long id) {
                    // Turns the in-page position into an index in contentList; for example, item 2
                    // on the second page (pageIndex 1) becomes 2 + 8 = 10.
                    position += pageIndex * mPageSize;
                    // Spread type "1" opens the special area with mode "0"; every other type opens
                    // the target as a web page.
                    if (contentList.get(position).getSpread_type().equals("1")) {
                        ShopSpecialAreaActivity.goSpecialActivity(getContext(), contentList.get(position).getSpread_target(), contentList.get(position).getTitle(), "0");
                    } else {
                        FoundWebViewActivity.goFoundWebView(getContext(), contentList.get(position).getSpread_target(), "");
                    }
                }
            });
            viewPagerList.add(gridView);
        }
        viewPager.setAdapter(new MyViewPagerAdapter(viewPagerList));

        //如果只有一个选项卡，隐藏起来
        if (totalPage == 1) {
            group.setVisibility(View.GONE);
        }
        //创建下方小点指示器
        ivPoints = new ImageView[totalPage];
        //循环把要显示的下分点的加到linearLayout中
        for (int i = 0; i < totalPage; i++) {
            ivPoints[i] = new ImageView(getActivity());
            //判断，如果是第一张页面就把下方的小点设置为激活状态，直接拿资源的小圆点图片
            if (i == 0) {
                ivPoints[i].setImageResource(R.drawable.page_focuese);
            } else {
                //不是第一张页面，所以要设置灰色的资源图片
                ivPoints[i].setImageResource(R.drawable.page_unfocused);
            }
            //给小点设置内边距
            ivPoints[i].setPadding(8, 8, 8, 8);
            //把imageView添加到线性布局里面
            group.addView(ivPoints[i]);
        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //准备切换的时候调用的方法
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            //当页面切换完成后用于更新小点使用
            @Override
            public void onPageSelected(int position) {
                // Exactly one dot, the one at the selected page, gets the focused image and every
                // other dot gets the unfocused one.
                for (int i = 0; i < totalPage; i++) {
                    //如果position这个值相等，激活指定位置的圆形的指示器
                    if (i == position) {
                        ivPoints[i].setImageResource(R.drawable.page_focuese);
                    } else {
                        ivPoints[i].setImageResource(R.drawable.page_unfocused);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

}
