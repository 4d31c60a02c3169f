/*
 * Builds the home tab strip. It fetches the channel list from the server and splits it into
 * selected and unselected ChannelBean lists. Each selected channel becomes a ViewPager page: a web
 * page when the channel has a URL, a list page otherwise. Without server data it falls back to the
 * lists saved in the local channel table. After an edit in the channel dialog it rebuilds the
 * pages and saves the lists locally, and also to the server for a logged-in user. RxBus string
 * events reload, rename or insert channels, and the red-bag request runs beside the channel
 * request, so setUpTab redraws the tabs whichever answers last.
 */
package com.mellevio.shop.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mellevio.shop.R;
import com.mellevio.shop.db.Channel;
import com.mellevio.shop.db.ChannelDao;
import com.mellevio.shop.db.DBManager;
import com.mellevio.shop.others.rxbus.ChannelEvent;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.others.rxbus.RxBusSubscriber;
import com.mellevio.shop.others.rxbus.RxSubscriptions;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.ChannelBean;
import com.mellevio.shop.server.bean.HomeDialogBean;
import com.mellevio.shop.server.bean.InfoEntity;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.server.net.control.ServerResult;
import com.mellevio.shop.ui.adapter.SectionsPagerAdapter;
import com.mellevio.shop.ui.base.BaseFragment;
import com.mellevio.shop.ui.base.LazyLoadFragment;
import com.mellevio.shop.ui.widget.dialog.ChannelFragmentDialog;
import com.mellevio.shop.utils.SetData;
import com.mellevio.shop.utils.listener.OnChannelListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Func1;

/**
 * 首页Tab
 */

public class ArticleFragment extends BaseFragment implements View.OnClickListener, OnChannelListener {

    /**
     * Inflated only once per fragment instance and reused on later onCreateView calls, but the
     * views are looked up and both requests are sent again each time.
     */
    public View rootView;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    private ImageView mIvAddChannel;
    private List<LazyLoadFragment> mFragments;
    private ChannelFragmentDialog dialogFragment;
    /**
     * Page order, tab order and this list's order are the same, so a list index is also a page
     * index; the dialog callbacks below edit this list in place.
     */
    public List<ChannelBean> mSelectedDatas = new ArrayList<>();
    public List<ChannelBean> mUnSelectedDatas = new ArrayList<>();
    /**
     * The three bus subscriptions are registered with RxSubscriptions so they can be dropped
     * before re-subscribing and in onDestroy.
     */
    private Subscription subscription1;
    private Subscription subscription2;
    private Subscription subscription3;
    private TabLayout tabLayout;
    private ScrollView mSrNoEmptyView;
    private ServerControlNew sc;
    /**
     * Copy of the selected list taken when the channel dialog opens; it holds the same ChannelBean
     * objects and is compared with the edited list on dismiss.
     */
    public List<ChannelBean> mOldSelectedDatas;
    private InfoEntity infoEntity;
    private String small_img_url;
    private String small_img_type;
    private String ac_url;
    private String ac_type;
    private String pop_id;
    private Gson mGson = new Gson();
    private ChannelDao channelDao;
    private int dp10;
    /**
     * Red-bag count and status from getRedBagNum; both stay null until that request succeeds, and
     * a status of "1" turns on the flag passed to setTabItemView.
     */
    private String number;
    private String status;
    private View line;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = LayoutInflater.from(mContext).inflate(R.layout.kh_firstfragment, null);
        }

        // The DAO must be set before initChannel, because getTitleData reads and writes the
        // channel table when the response arrives.
        channelDao = DBManager.getInstance(mContext).getDaoSession().getChannelDao();
        // Views are looked up before the requests go out, since both response handlers touch line,
        // tabLayout and the pager.
        initView();
        getRedBagNum();
        initChannel();
        initSubscription();
        return rootView;
    }

    private void initSubscription() {
        // Earlier subscriptions are dropped first, so a call from a second onCreateView or from an
        // onError handler replaces the subscribers instead of adding more.
        RxSubscriptions.remove(subscription1);
        RxSubscriptions.remove(subscription2);
        RxSubscriptions.remove(subscription3);
//订阅字符类型处理事务
        subscription1 = RxBus.getDefault().toObservable(String.class)
                .map(new Func1<String, String>() {//例子，特别注意：不是必须使用这个方法的！
                    @Override
                    public String call(String s) {
                        // Identity mapping; the event string passes through unchanged.
                        return s;
                    }
                })
                .subscribe(new RxBusSubscriber<String>() {
                    @Override
                    protected void onEvent(String s) {
                        Log.i("RxBus", "onNext--->" + s);
                        switch (s) {
                            // Login and logout both reload, because getTitleData loads the saved
                            // row by the current user ID, which changes with the login state.
                            case "exitLogin":
                                //退出登录
                                initChannel();
                                break;
                            case "edLogin":
                                //登录
                                initChannel();
                                break;
                            case "refreshCity":
                                // Only the first channel with id "888" is renamed to the location
                                // city, and only while attached; the tabs are redrawn because
                                // their custom views carry the titles.
                                for (int i = 0; i < mSelectedDatas.size(); i++) {
                                    if (mSelectedDatas.get(i).getId().equals("888") && isAdded()) {
                                        mSelectedDatas.get(i).setName(SetData.getLocationCity());

                                        mSectionsPagerAdapter.notifyDataSetChanged();
                                        mViewPager.setCurrentItem(i);
                                        setUpTab();
                                        break;
                                    }
                                }
                                break;
                            case "refreshChannelCity":
                                //位置城市
                                if (mSelectedDatas.size() > 1 && TextUtils.isEmpty(mSelectedDatas.get(0).getUrl()) && !useLoop(mSelectedDatas, "888") && !useLoop(mUnSelectedDatas, "888")) {
                                    mSelectedDatas.add(2, new ChannelBean("888", SetData.getLocationCity(), "1", ""));
                                    // A full rebuild is needed because the page fragments are
                                    // created from mSelectedDatas only in initVpAdapter.
                                    initVpAdapter();
                                }
                                break;
                            case "changeHs":
                                // Jumps to the fourth page by fixed index, whatever channel sits
                                // there.
                                mViewPager.setCurrentItem(3);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("RxBus", "onError");
                        // An error ends this subscriber, so all three subscriptions are rebuilt to
                        // keep listening to the bus.
                        initSubscription();
                    }
                });
//订阅ChannelEvent类型处理事务
        subscription2 = RxBus.getDefault().toObservable(ChannelEvent.class)
                .map(new Func1<ChannelEvent, ChannelEvent>() {//例子，特别注意：不是必须使用这个方法的！
                    @Override
                    public ChannelEvent call(ChannelEvent e) {
                        return e;
                    }
                })
                .subscribe(new RxBusSubscriber<ChannelEvent>() {
                    @Override
                    protected void onEvent(ChannelEvent s) {
                        Log.i("RxBus", "onNext--->" + s);
                        // Acts only if the channel dialog was ever opened; dismissing it runs the
                        // dismiss listener set in onClick, and the page then moves to the event's
                        // position.
                        if (dialogFragment != null) {
                            dialogFragment.dismiss();
                            mViewPager.setCurrentItem(s.getPosition());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("RxBus", "onError");
                        initSubscription();
                    }
                });

        subscription3 = RxBus.getDefault().toObservable(HomeDialogBean.DataBean.class)
                .map(new Func1<HomeDialogBean.DataBean, HomeDialogBean.DataBean>() {//例子，特别注意：不是必须使用这个方法的！
                    @Override
                    public HomeDialogBean.DataBean call(HomeDialogBean.DataBean data) {
                        return data;
                    }
                })
                .subscribe(new RxBusSubscriber<HomeDialogBean.DataBean>() {
                    @Override
                    protected void onEvent(HomeDialogBean.DataBean s) {
                        Log.i("RxBus", "onNext--->" + s);
                        // Popup fields copied from the event into this fragment's state.
                        small_img_url = s.getSmall_img_url();
                        small_img_type = s.getSmall_img_type();
                        ac_url = s.getAc_url();
                        ac_type = s.getAc_type();
                        pop_id = s.getPop_id();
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
        RxSubscriptions.add(subscription3);
    }


    private void initEvent() {
        tabLayout.setupWithViewPager(mViewPager);

        initVpAdapter();
    }

    /**
     * POSTs to the task URL and stores data.num and data.status for the tab views.
     */
    private void getRedBagNum() {
        //首页红包数
        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.getTaskUrl()
                + "Taskredbag/list/");
        scn.serverListener = new ServerControlNew.ServerListener() {
            @SuppressWarnings("NullableProblems")
            @Override
            public void serverFinish(ServerResult result) {
                try {
                    if (result.isContinue) {
                        // If the body has no data object, obj is null, and the exception that
                        // follows is caught and reported below.
                        JSONObject obj = result.bodyData.optJSONObject("data");
                        number = obj.optString("num");
                        status = obj.optString("status");
                        // the tabs may be up already (the channels answered first)
                        if (mSectionsPagerAdapter != null && isAdded()) {
                            setUpTab();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        scn.startVolley();
    }

    /**
     * Records the current news channel id (the first selected id, or "0" when the list is empty),
     * builds one child fragment per selected channel, then installs a new adapter and page
     * listener.
     */
    private void initVpAdapter() {

        if (mSelectedDatas != null && mSelectedDatas.size() > 0) {

            SetData.setNewsChannelId(mSelectedDatas.get(0).getId());

        } else {

            SetData.setNewsChannelId("0");
        }

        // A new list each time; setUpTab walks mFragments, so its size must match the tab count.
        mFragments = new ArrayList<>();
        try {
            for (int i = 0; i < mSelectedDatas.size(); i++) {

                // A non-empty URL gives a web page with the URL and script as arguments; otherwise
                // a list page gets the channel id and name.
                if (!TextUtils.isEmpty(mSelectedDatas.get(i).getUrl())) {
                    ArticleWebFragment articleWebFragment = new ArticleWebFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("channelUrl", mSelectedDatas.get(i).getUrl());
                    bundle.putSerializable("webJs", mSelectedDatas.get(i).getScript());
                    articleWebFragment.setArguments(bundle);
                    mFragments.add(articleWebFragment);
                } else {

                    ArticleListFragment articleListFragment = new ArticleListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("channelType", mSelectedDatas.get(i).getId());
                    bundle.putSerializable("channelName", mSelectedDatas.get(i).getName());
                    articleListFragment.setArguments(bundle);
                    mFragments.add(articleListFragment);


                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(mContext, e);
        }

        // The adapter needs the host activity and child fragment manager, so it is set only while
        // attached; page 2 opens first, and ViewPager clamps this to the last page when there are
        // fewer than three.
        if (isAdded()) {
            mSectionsPagerAdapter = new SectionsPagerAdapter(getActivity(), getChildFragmentManager(), mFragments, mSelectedDatas);
            mViewPager.setAdapter(mSectionsPagerAdapter);
            mViewPager.setCurrentItem(2);
            setUpTab();
        }

        // The limit equals the channel count, so every page, once created, stays alive while
        // swiping; 8 channels give a limit of 8.
        mViewPager.setOffscreenPageLimit(mSelectedDatas.size());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The new page's channel id becomes the current one, and "refreshTime" is posted
                // for other subscribers.
                SetData.setNewsChannelId(mSelectedDatas.get(position).getId());
                RxBus.getDefault().post("refreshTime");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Gives each tab a new custom view from the adapter, carrying the red-bag number and the
     * status flag, marks the selected tab's view as selected, then shows the strip.
     */
    private void setUpTab() {
        for (int i = 0; i < mFragments.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View customView = tab.getCustomView();

            if (customView != null) {
                ViewParent parent = customView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(customView);
                }
            }

            // status null or anything other than "1" passes false; number may still be null if the
            // red-bag request has not answered.
            if (status != null && status.equals("1")) {
                tab.setCustomView(mSectionsPagerAdapter.setTabItemView(i, number, true, getActivity().getFragmentManager()));
            } else {
                tab.setCustomView(mSectionsPagerAdapter.setTabItemView(i, number, false, getActivity().getFragmentManager()));
            }
        }


        //默认标题色
        if (tabLayout != null) {

            // Throws NullPointerException when no tab is selected (position -1 gives a null tab)
            // or the selected tab has no custom view.
            Objects.requireNonNull(Objects.requireNonNull(tabLayout.getTabAt(tabLayout.getSelectedTabPosition())).getCustomView()).setSelected(true);
        }

        // The strip stays invisible from initView until its first custom views are set here.
        tabLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the private mTextView field of tab strip child i by reflection, then gives that child
     * the text's width and dp10 margins on each side.
     */
    private void setTabMargin(LinearLayout llTabLayout, int i) throws NoSuchFieldException, IllegalAccessException {
        View childAt = llTabLayout.getChildAt(i);
        // Throws NoSuchFieldException if the tab view class declares no such field.
        Field mTextView = childAt.getClass().getDeclaredField("mTextView");
        mTextView.setAccessible(true);
        TextView o = (TextView) mTextView.get(childAt);
        childAt.setPadding(0, 0, 0, 0);
// mTextView宽度
        int width = o.getWidth();

        // A width of 0 means the text has not been laid out yet, so it is measured with
        // unspecified specs to get its natural width.
        if (width == 0) {
            o.measure(0, 0);
            width = o.getMeasuredWidth();
        }
// 设置tab左右间距
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) childAt.getLayoutParams();
        params.width = width;
        params.leftMargin = dp10;
        params.rightMargin = dp10;
        childAt.setLayoutParams(params);
        childAt.invalidate();
    }

    private void initView() {
        mIvAddChannel = rootView.findViewById(R.id.iv_add_channel);
        tabLayout = rootView.findViewById(R.id.tabs);
        mViewPager = rootView.findViewById(R.id.container);
        mSrNoEmptyView = rootView.findViewById(R.id.sr_no_emptyview);

        rootView.findViewById(R.id.tv_no_net_work).setOnClickListener(this);//无网络
        rootView.findViewById(R.id.ll_no_emptyview).setOnClickListener(this);// 无数据
        line=rootView.findViewById(R.id.line_article);

        mIvAddChannel.setOnClickListener(this);
        mSrNoEmptyView.setOnClickListener(this);

        // Hidden until setUpTab runs, so tabs never show before their custom views exist.
        tabLayout.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_channel:
                // Remembered so the same tab position is shown again after a rebuild.
                final int selectedTabPosition = tabLayout.getSelectedTabPosition();
                mOldSelectedDatas = new ArrayList<>();
                mOldSelectedDatas.addAll(mSelectedDatas);
                // The dialog gets the live lists, and its OnChannelListener callbacks edit them
                // directly.
                dialogFragment = ChannelFragmentDialog.newInstance(mSelectedDatas, mUnSelectedDatas);
                dialogFragment.setOnChannelListener(ArticleFragment.this);
                dialogFragment.show(getChildFragmentManager(), "CHANNEL");
                dialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // compare() sorts both lists in place by weight, which leaves my
                        // channels in the order the user gave them, so a reorder compares
                        // unequal and is rebuilt and saved too.
                        if (!compare(mOldSelectedDatas, mSelectedDatas)) {
                            // The pager is rebuilt from the edited list, and then the tab position
                            // saved when the dialog opened is restored.
                            initVpAdapter();
                            mViewPager.setCurrentItem(selectedTabPosition);

                            // The first child of the TabLayout is its tab strip. It is measured
                            // with no minimum, and its minimum is then set to that width plus the
                            // add-channel icon's width: 900 px plus 120 px gives 1020 px.
                            ViewGroup childAt = (ViewGroup) tabLayout.getChildAt(0);

                            childAt.setMinimumWidth(0);
                            childAt.measure(0,0);
                            childAt.setMinimumWidth(childAt.getMeasuredWidth() + mIvAddChannel.getMeasuredWidth());

                            // The row for the current user ID is replaced: with no user ID the
                            // lists are stored under "" locally only, and with one, initPut stores
                            // them and sends them to the server.
                            channelDao.deleteByKey(SetData.getUserID());
                            if (TextUtils.isEmpty(SetData.getUserID())) {
                                channelDao.insertOrReplace(new Channel("", mGson.toJson(mSelectedDatas), mGson.toJson(mUnSelectedDatas)));
                            } else {
                                initPut();
                            }
                        }

                    }
                });
                break;
            // The click is taken by the empty view and nothing happens.
            case R.id.sr_no_emptyview:
                break;
            case R.id.ll_no_emptyview:
                // Hides the empty view and requests the channel list again.
                mSrNoEmptyView.setVisibility(View.GONE);
                initChannel();
                break;
            case R.id.tv_no_net_work:
                // Opens the system wireless settings from the no-network prompt.
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                break;
        }
    }

    /**
     * Copies of the two lists made for the upload in initPut.
     */
    public List<ChannelBean> like;
    public List<ChannelBean> nolike;

    /**
     * Saves the lists under the user ID, then POSTs them as one form parameter named data.
     */
    private void initPut() {
        like = new ArrayList<>();
        nolike = new ArrayList<>();

        channelDao.insertOrReplace(new Channel(SetData.getUserID(), mGson.toJson(mSelectedDatas), mGson.toJson(mUnSelectedDatas)));

        like.addAll(mSelectedDatas);
        nolike.addAll(mUnSelectedDatas);

        String like1 = mGson.toJson(like);
        String nolike1 = mGson.toJson(nolike);
        String data;
        // The body joins the two Gson arrays by hand; two empty lists give
        // {"like":[],"nolike":[]}.
        data = "{\"like\":" + like1 + ",\"nolike\":" + nolike1 + "}";

        Map reqParams = new HashMap<>();
        reqParams.put("data", data);
        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.getNewContentUrl() + "basis/updateAppChannel/", reqParams);
        scn.serverListener = new ServerControlNew.ServerListener() {
            @SuppressWarnings("NullableProblems")
            @Override
            public void serverFinish(ServerResult result) {
                boolean isSuccess = result.isContinue;
            }
        };
        scn.startVolley();

    }

    /**
     * @param source 比较的目标数据
     * @param dest   比较的参照数据
     * @return true:两组数据大小和值都相同
     * @description 比较两组数据是否相同（两组数据会被就地排序后逐个比较）
     */
    public static <T extends Comparable<T>> boolean compare(List<T> source, List<T> dest) {
        // Different sizes return false early, and in that case neither list is sorted.
        if (source.size() != dest.size()) {
            return false;
        }

        //自然排序
        Collections.sort(source);
        Collections.sort(dest);
        //比较时，遵循自然顺序
        for (int i = 0; i < source.size(); i++) {
            // After both sorts, equal lists in any order match: [C,A,B] and [B,C,A] both become
            // [A,B,C] and give true.
            if (!source.get(i).equals(dest.get(i))) {
                return false; //Verify one by one
            }
        }
        return true;
    }

    /**
     * Server data, when any has been parsed, wins over the saved row; the tabs are then built from
     * whichever lists result.
     */
    private void getTitleData() {

        // Loaded before the lists are replaced, but used only when there is no server data.
        Channel channel = channelDao.load(SetData.getUserID());
        mUnSelectedDatas = new ArrayList<>();
        mSelectedDatas = new ArrayList<>();
        if (infoEntity != null) {

            List<InfoEntity.DataBean.LikeBean> like = infoEntity.getData().getLike();
            List<InfoEntity.DataBean.NolikeBean> nolike = infoEntity.getData().getNolike();

            for (int i = 0; i < like.size(); i++) {

                // Entries with a null id are skipped, and the script goes to the five-argument
                // constructor only when it is non-null.
                if (like.get(i).getId() != null) {
                    if (like.get(i).getScript() != null) {
                        mSelectedDatas.add(new ChannelBean(like.get(i).getId(), like.get(i).getName(), like.get(i).getWeight(), like.get(i).getUrl(), like.get(i).getScript()));
                    } else {
                        mSelectedDatas.add(new ChannelBean(like.get(i).getId(), like.get(i).getName(), like.get(i).getWeight(), like.get(i).getUrl()));
                    }

                }
            }

            if (nolike.size() > 0) {
                for (int i = 0; i < nolike.size(); i++) {

                    if (nolike.get(i).getId() != null) {
                        if (nolike.get(i).getScript() != null) {
                            mUnSelectedDatas.add(new ChannelBean(nolike.get(i).getId(), nolike.get(i).getName(), nolike.get(i).getWeight(), nolike.get(i).getUrl(), nolike.get(i).getScript()));
                        } else {
                            mUnSelectedDatas.add(new ChannelBean(nolike.get(i).getId(), nolike.get(i).getName(), nolike.get(i).getWeight(), nolike.get(i).getUrl()));
                        }
                    }

                }
            }
            // 有定位城市且未包含城市频道时，在第三位插入城市频道
            if (!TextUtils.isEmpty(SetData.getLocationCity()) && !TextUtils.isEmpty(SetData.getLocationCityCode()) && mSelectedDatas.size() > 1 && TextUtils.isEmpty(mSelectedDatas.get(0).getUrl()) && !useLoop(mSelectedDatas, "888") && !useLoop(mUnSelectedDatas, "888")) {

                // Example: with a located city and selected [A,B,C] whose first URL is empty, the
                // list becomes [A,B,888,C], with the city as the name and weight "1".
                mSelectedDatas.add(2, new ChannelBean("888", SetData.getLocationCity(), "1", ""));
            }
            // Clears rows for every user, unlike the single-key delete after a dialog edit, before
            // one row is written.
            channelDao.deleteAll();
            if (TextUtils.isEmpty(SetData.getUserID())) {
                channelDao.insertOrReplace(new Channel("", mGson.toJson(mSelectedDatas), mGson.toJson(mUnSelectedDatas)));
            } else {
                initPut();
            }
        } else {
            // With no server data, the saved Gson lists are restored; with no saved row either,
            // the empty view is shown and the pager is built from empty lists.
            if (channel != null) {

                String selectJson = channel.getSelectJson();
                String unSelectJson = channel.getUnSelectJson();
                List<ChannelBean> mSelectedList = mGson.fromJson(selectJson, new TypeToken<List<ChannelBean>>() {
                }.getType());
                List<ChannelBean> mUnSelectedList = mGson.fromJson(unSelectJson, new TypeToken<List<ChannelBean>>() {
                }.getType());
                mSelectedDatas.addAll(mSelectedList);
                mUnSelectedDatas.addAll(mUnSelectedList);

            } else {
                mSrNoEmptyView.setVisibility(View.VISIBLE);
            }
        }
        // Runs on every path, so even empty lists reset the pager and set the news channel id to
        // "0".
        initEvent();

    }


    /**
     * Linear search comparing each channel id with targetValue; an empty list gives false, and a
     * null id checked before a match throws NullPointerException.
     */
    public static boolean useLoop(List<ChannelBean> arr, String targetValue) {
        for (int i = 0; i < arr.size(); i++) {
            if (arr.get(i).getId().equals(targetValue))
                return true;
        }
        return false;
    }


    /**
     * POSTs for the channel list; infoEntity is set only on success and never cleared, so a failed
     * reload after an earlier success rebuilds from the earlier server data, not from the saved
     * row.
     */
    private void initChannel() {
        sc = new ServerControlNew(Request.Method.POST, TopAction.NEW_CONTENT_URL + "basis/getChannelList");

        sc.serverListener = new ServerControlNew.ServerListener() {
            @SuppressWarnings({"NullableProblems", "ConstantConditions"})
            @Override
            public void serverFinish(ServerResult result) {
                try {

                    if (result.isContinue) {

                        infoEntity = JSON.parseObject(result.bodyData.toString(), InfoEntity.class);
                    }

                    // The divider is shown whether or not the request succeeded.
                    line.setVisibility(View.VISIBLE);

                    getTitleData();

                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        sc.startVolley();
    }

    @Override
    public void onItemMove(int starPos, int endPos) {
        // Dialog callback for a drag within my channels; the reorder is applied to the live
        // selected list.
        listMove(mSelectedDatas, starPos, endPos);
    }

    @Override
    public void onMoveToMyChannel(int starPos, int endPos) {
        try {
            // Moves a channel from the unselected list into my channels with weight "1"; index
            // errors are caught and reported.
            ChannelBean remove = mUnSelectedDatas.remove(starPos);
            remove.setWeight("1");
            mSelectedDatas.add(endPos, remove);
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(mContext, e);
        }

    }

    @Override
    public void onMoveToOtherChannel(int starPos, int endPos) {
        try {
            // The reverse move: the channel leaves the selected list with weight "0" and is
            // inserted into the unselected list.
            ChannelBean remove = mSelectedDatas.remove(starPos);
            remove.setWeight("0");
            mUnSelectedDatas.add(endPos, remove);
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(mContext, e);
        }

    }

    private void listMove(List datas, int starPos, int endPos) {
        // Remove, then insert at the target index: moving 0 to 2 in [A,B,C,D] gives [B,C,A,D].
        Object itemData = datas.get(starPos);
        datas.remove(starPos);
        datas.add(endPos, itemData);
    }


    /**
     * 获取当前栏目id
     */
    public String getCurrentChannelCode() {
        if (mSelectedDatas != null && mSelectedDatas.size() > 0) {
            // The page index is used as a list index, which relies on pages following
            // mSelectedDatas order.
            int currentItem = mViewPager.getCurrentItem();
            return mSelectedDatas.get(currentItem).getId();
        } else {
            return "";
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the three bus subscriptions so no event reaches this fragment after it is
        // destroyed.
        RxSubscriptions.remove(subscription1);
        RxSubscriptions.remove(subscription2);
        RxSubscriptions.remove(subscription3);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Posts "hideTipView" only when the fragment is hidden; nothing is posted when it is shown
        // again.
        if (hidden) {
            RxBus.getDefault().post("hideTipView");
        }
    }
}
