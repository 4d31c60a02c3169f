/*
 * Shows one news article and runs its reading reward. It loads the article by id, or a random one
 * when the id is "rand". It fills the header, mounts the body, bottom bar, function and comment
 * fragments, and builds a recommendation list with feed ads mixed in. A progress circle advances
 * 120 degrees per qualifying scroll release, and at 360 it claims a read award after a delay. A
 * red-packet overlay shrinks in step with the circle. Following an author uses a local table when
 * logged out and server calls when logged in. RxBus string events connect it with the fragments,
 * and each pause reports the reading span.
 */
package com.mellevio.shop.ui.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alldk.juhe_sdk.model.natives.NativeAdModel;
import com.android.adsdk.admin.PCAdSlotBean;
import com.android.adsdk.admin.SdkDirector;
import com.android.adsdk.banner.PCNativeBannerInfo;
import com.android.adsdk.flowinfo.PCNativeAd;
import com.android.adsdk.flowinfo.PCNativeAdError;
import com.android.adsdk.flowinfo.PCNativeFlowInfo;
import com.android.volley.Request;
import com.baidu.mobad.feeds.NativeResponse;
import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.mellevio.shop.R;
import com.mellevio.shop.db.Attention;
import com.mellevio.shop.db.AttentionDao;
import com.mellevio.shop.db.BrowsingHistory;
import com.mellevio.shop.db.BrowsingHistoryDao;
import com.mellevio.shop.db.DBManager;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.others.rxbus.RxBusSubscriber;
import com.mellevio.shop.others.rxbus.RxSubscriptions;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.TitleBean;
import com.mellevio.shop.server.net.control.ServerControl;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.server.net.control.ServerResult;
import com.mellevio.shop.ui.adapter.RecommendArticleAdapter;
import com.mellevio.shop.ui.base.BaseActivity;
import com.mellevio.shop.ui.fragment.ArticleDetailNewFragment;
import com.mellevio.shop.ui.fragment.ButtonCommentFragment;
import com.mellevio.shop.ui.fragment.CommentListFragment;
import com.mellevio.shop.ui.fragment.GeneralFunctionFragment;
import com.mellevio.shop.ui.fragment.ListLoadFragment;
import com.mellevio.shop.ui.manage.FunctionManage;
import com.mellevio.shop.ui.manage.ShopAdClickUtils;
import com.mellevio.shop.ui.widget.ArticleScrollview;
import com.mellevio.shop.ui.widget.CircleProgressBar;
import com.mellevio.shop.ui.widget.LoadDialog;
import com.mellevio.shop.ui.widget.NToast;
import com.mellevio.shop.ui.widget.alert.GoldAlert;
import com.mellevio.shop.ui.widget.dialog.RpNewsKeyDialog;
import com.mellevio.shop.utils.AdConstant;
import com.mellevio.shop.utils.BeijTimeModel;
import com.mellevio.shop.utils.DateUtil;
import com.mellevio.shop.utils.SetData;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Func1;

/**
 * 文章详情
 */
public class ArticleDetailActivity extends BaseActivity implements View.OnClickListener, NativeAD.NativeAdListener, RecommendArticleAdapter.OnDeleteLikeCallBack, SdkDirector.pcAdListener {

    /**
     * Message code sent through touchEventId on ACTION_UP; circleHandler only advances the circle
     * for messages carrying this code, while ACTION_DOWN and ACTION_MOVE are posted with another
     * code that handleMessage ignores.
     */
    private static final int POLLING = -9983761;
    private ScrollView mSrNoEmptyView;
    private LinearLayout mLlTitleBack;
    private TextView mTvTitleAttention1;
    private ListLoadFragment mLoadLayout;
    private CircleProgressBar mProBar;
    /**
     * Set by stopCircle after a recommended article is opened or the activity is destroyed; the
     * delayed award runnable in circleHandler returns early when it is true, so the pending claim
     * is dropped.
     */
    private boolean isStopHandler;
    /**
     * True once a read award claim has started, either from a full circle or from the "circleRead"
     * event; while true a full circle does not schedule another claim. The "circle" and
     * "refreshRedBagNum" events reset it.
     */
    private boolean addCoin = false;
    private TextView mTvTitleAuthor;
    private String acUrl;
    private ServerControl scCircle;
    private String status;
    private RelativeLayout mRlCircle;
    private ImageView mIvBgCircle;
    /**
     * Full circle in degrees; three steps of 120 in circleHandler reach it.
     */
    private int totalProgress = 360;
    /**
     * Degrees filled so far, restored from SetData.getCircleValue in initCircleTime and
     * stopCircle; "" or "360" restart it at 0. initCircleTime sizes the overlay only for 0, 120
     * and 240.
     */
    private int currentProgress;
    /**
     * Two-entry arrays passed to CircleProgressBar.setColorArray when the circle is shown in its
     * active state (status "1" or "5").
     */
    private int[] colorArrayLight = {Color.parseColor("#f8eb94"), Color.parseColor("#f8eb94")};
    private int[] colorArrayGray = {Color.parseColor("#8c817f"), Color.parseColor("#8c817f")};
    private RelativeLayout mRlRpNews;
    /**
     * Read from the ReadVerifiThird response; "1" makes the red packet clickable at once, whatever
     * the circle state.
     */
    private String key_status;
    /**
     * Gates the iv_rp_news click: the chest key request is only sent while this is true. It is set
     * when key_status is "1" or when a full circle uncovers a visible packet.
     */
    private boolean isClickRp;
    private YoYo.YoYoString yoYo;
    private TextView mTvNoNetWork;
    private LinearLayout mLlBindPhone;
    private View viewBlack;
    /**
     * Keeps showBottomBubble from being posted more than once per activity instance.
     */
    private boolean isShowBubble;
    /**
     * Scroll offset past which the bottom bubble may show: the article fragment's measured height
     * minus 500, set 3 seconds after initSvTouch. While it is 0 the bubble check is skipped.
     */
    private int height;
    private LinearLayout mLlMediaInfo;
    private int articleDetailHeight;
    private TextView mTvBgBindPhone;
    private ServerControl scCount;
    private String jumpTitle;
    private RelativeLayout mRlAdArticleTop;
    /**
     * Set in onDestroy; articleInfo checks it before committing fragment transactions from a late
     * network callback.
     */
    private boolean isDestroy;
    private String request_id;
    /**
     * Intent extra; when true, notificationAddCoin asks the server for the push-news coin reward.
     */
    private boolean notification;

    /**
     * @param context
     * @param redBag       是否是红包新闻 0：不是 1：是
     * @param quoTa        新闻时间限制
     * @param newsId       新闻id 传id type 字段为空时，是普通新闻
     * @param request_id   新闻添加到数据库中的id
     */
    public static void startWebActivity(Context context, String redBag, String quoTa, String newsId, String request_id) {
        // Starts the screen for a list item that may be a red-packet article. No property or jump
        // extras are set, so articleInfo uses the plain fragment overloads.
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("newsId", newsId);
        intent.putExtra("quoTa", quoTa);
        intent.putExtra("request_id", request_id);
        intent.putExtra("redBag", redBag);
        context.startActivity(intent);
    }

    /**
     * @param context
     * @param quoTa      新闻时间限制
     * @param newsId     文章id
     * @param property   跳转字段
     * @param jumpUrl    跳转字段
     * @param jumpSrc    跳转字段
     * @param jumpTitle  跳转字段
     * @param type       文章类型
     * @param request_id 新闻添加到数据库中的id
     */
    public static void startWebActivity(Context context, String quoTa, String newsId, String property, String jumpUrl, String jumpSrc, String jumpTitle, String type, String request_id) {
        // Starts the screen with jump data. When property is "11" and jumpUrl is non-null,
        // articleInfo hands all jump fields to the bottom and function fragments.
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("newsId", newsId);
        intent.putExtra("property", property);
        intent.putExtra("jumpUrl", jumpUrl);
        intent.putExtra("jumpSrc", jumpSrc);
        intent.putExtra("jumpTitle", jumpTitle);
        intent.putExtra("quoTa", quoTa);
        intent.putExtra("type", type);
        intent.putExtra("request_id", request_id);
        context.startActivity(intent);
    }

    /**
     * Minimal start: no quoTa, so onCreate falls back to "30"; no redBag, so initCircleTime sends
     * only wzId and no red-packet logic runs.
     */
    public static void startWebActivity(Context context, String newsId, String jumpTitle, String jumpUrl) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("newsId", newsId);
        intent.putExtra("jumpTitle", jumpTitle);
        intent.putExtra("jumpUrl", jumpUrl);
        context.startActivity(intent);
    }

    private ListView listView_article;
    private FrameLayout commentaries;
    private FrameLayout fraGf;
    private FrameLayout mFraArticleDetail;
    private boolean coin;

    private ArticleScrollview mScArticle;
    private boolean isAttention;
    private AttentionDao attentionDao;
    private Attention attentionDB;
    /**
     * Article parsed from data.newsinfo by articleInfo. It stays null until the first successful
     * load, and the click, pause and award paths read it.
     */
    private TitleBean mBean;
    private RecommendArticleAdapter recommendArticleAdapter;
    private TextView mArticleDetailTitle;
    private TextView mArticleDetailAuthor;
    private TextView mArticleDetailTime;
    private TextView mArticleDetailCount;
    private TextView mArticleDetailAttention;
    private LinearLayout mLlHomePage;
    private LinearLayout mLlTitleTop;

    /**
     * Author record. It is first parsed from data.userinfo, then replaced by the fuller media/info
     * response. Its media id is the primary key of the local Attention table.
     */
    private TitleBean mediaBean;
    private String articleType;
    private String articleId;

    private String headStr;
    private String pauseTime;
    private String resumeTime;
    private String nowTime;
    private Subscription subscription;

    /**
     * Recommendation items. putNewsAd inserts ad entries into this same list, so the adapter and
     * the item click handler share one indexing.
     */
    private List<TitleBean> listLike;
    private BrowsingHistoryDao browsingHistoryDao;

    /**
     * GDT native ads from onADLoaded; putNewsAd inserts ads of pattern type 1 or 4 into the
     * recommendation list.
     */
    private List<NativeADDataRef> adList;
    private List<NativeAdModel> likeDkAd;

    private String jumpUrl;
    private String likeTitle;
    private String likeItemSetId;
    private String likeSceneId;
    private String redBag;
    /**
     * Cooldown flag: cleared when the circle advances and set again 10 seconds later, so scroll
     * releases add at most one 120-degree step per 10 seconds.
     */
    private boolean isAdd = true;
    private int time;
    private String property;
    private String quoTa;
    private String jumpSrc;
    private boolean isShowDialog;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 100) {
                time = 1;
            }

        }
    };
    /**
     * Top banner ad from getTopAd, kept so a tap on iv_ad_article_top can report the click.
     */
    private PCNativeAd pcNativeAd;
    private List<String> listPcAd;
    /**
     * Feed ads collected by onADSuccess in arrival order; recreated by each getNewsAd.
     * addPcNativeAd reads indexes 0 to 2 for list slots 8, 17 and 26.
     */
    private List<PCNativeAd> pcNativeAdList;
    private PCAdSlotBean pcAdSlotBean;
    private SdkDirector sdkDirector;
    private List<NativeResponse> bdList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before initViews and the loaders run, because getArticleDetail,
        // initCircleTime and notificationAddCoin all read articleId, redBag or notification.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        // Swipe-back is turned off only on API 19; all other versions keep it with a 0.3
        // sensitivity.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            setSwipeBackEnable(false);
        }
        setSensitivity(0.3f);
        Intent intent = getIntent();
        if (intent != null) {
            articleId = intent.getStringExtra("newsId");
            property = intent.getStringExtra("property");
            jumpUrl = intent.getStringExtra("jumpUrl");
            jumpSrc = intent.getStringExtra("jumpSrc");
            jumpTitle = intent.getStringExtra("jumpTitle");
            quoTa = intent.getStringExtra("quoTa");
            articleType = intent.getStringExtra("type");
            request_id = intent.getStringExtra("request_id");
            notification = intent.getBooleanExtra("notification", false);
            redBag = intent.getStringExtra("redBag");
            // A missing or empty time limit becomes "30"; the value is then passed to the bottom
            // and function fragments.
            if (quoTa == null || quoTa.equals("")) {
                quoTa = "30";
            }
        }
        initViews();
        // The loading layout stays up until the article response arrives; both response branches
        // hide it.
        mLoadLayout.setVisibility(View.VISIBLE);
        getArticleDetail();
        initCircleTime();
        notificationAddCoin();
        initSubscription();
        initSvTouch();
        // Delayed message 100; only message code 100 sets time to 1 in handler.
        handler.sendEmptyMessageDelayed(100, 15000);
    }

    /**
     * 通知栏新闻奖励金币
     */
    private void notificationAddCoin() {
        // Runs only when the activity was opened with the notification extra. On success it shows
        // the returned data string as a coin alert and posts "getUserInfo" for other subscribers.
        if (notification) {
            ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.getTaskUrl() + "Tpushnews/add");
            scn.serverListener = new ServerControlNew.ServerListener() {
                @Override
                public void serverFinish(ServerResult result) {
                    try {
                        if (result.isContinue) {
                            String coin = result.bodyData.optString("data");
                            new GoldAlert().show("+" + coin + "金币");
                            RxBus.getDefault().post("getUserInfo");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            scn.startVolley();
        }

    }

    /**
     * rxjava 事件通知
     */
    private void initSubscription() {
        // Any earlier subscription is removed first, so re-subscribing from onError does not leave
        // two listeners on the bus.
        RxSubscriptions.remove(subscription);
        subscription = RxBus.getDefault()
                .toObservable(String.class)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String type) {
                        return type;
                    }
                })
                .subscribe(new RxBusSubscriber<String>() {
                    @Override
                    protected void onEvent(String taskPhone) {
                        Log.i("RxBus", "onNext--->" + taskPhone);
                        // Unknown event strings fall through and do nothing. "showBindPhone" is
                        // also posted by this activity when a full circle hits status "5".
                        switch (taskPhone) {
                            case "showBindPhone":
                                mLlBindPhone.setVisibility(View.VISIBLE);
                                break;
                            case "checkAttention":
                                isAttention();
                                break;
                            case "circleRead":
                                addCoin = true;
                                // addCoin is set before the claim so a full circle reached
                                // afterwards does not schedule a second claim for the same
                                // article.
                                FunctionManage.claimReadAward(mContext, getFragmentManager(), mBean.getArticleId(), "1", redBag);
                                break;
                            case "circle":
                                addCoin = false;
                                break;
                            case "hideReadAward":
                                // Cancels the pending 15-second message so time is not set.
                                handler.removeMessages(100);
                                break;
                            case "refreshRedBagNum":
                                addCoin = false;
                                // Marks this article as no longer a red-packet article, so a later
                                // full circle skips uncovering the packet. The chest key success
                                // path in onClick posts this event.
                                redBag = "0";
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("RxBus", "onError");
                        // RxBus subscriptions end after an error, so the method subscribes again
                        // to keep receiving events.
                        initSubscription();
                    }
                });
        RxSubscriptions.add(subscription);
    }

    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    private void initViews() {
        // The loading view is a fragment found through the support fragment manager; the fragment
        // transactions in articleInfo use helper methods.
        mLoadLayout = (ListLoadFragment) getSupportFragmentManager().findFragmentById(R.id.fra_list_load);
        listView_article = (ListView) findViewById(R.id.listView_article);
        View headerView = View.inflate(mContext, R.layout.find_noation_include, null);
        mSrNoEmptyView = (ScrollView) findViewById(R.id.sr_no_emptyview);
        findViewById(R.id.ll_no_emptyview).setOnClickListener(this);
        mTvNoNetWork = (TextView) findViewById(R.id.tv_no_net_work);
        mFraArticleDetail = (FrameLayout) findViewById(R.id.fra_article_detail);
        mLlBindPhone = (LinearLayout) findViewById(R.id.ll_bind_phone);
        mTvBgBindPhone = (TextView) findViewById(R.id.tv_bg_bind_phone);
        mScArticle = (ArticleScrollview) findViewById(R.id.sc_article);
        mArticleDetailTitle = (TextView) findViewById(R.id.article_detail_title);
        mArticleDetailAuthor = (TextView) findViewById(R.id.article_detail_author);
        mArticleDetailTime = (TextView) findViewById(R.id.article_detail_time);
        mArticleDetailCount = (TextView) findViewById(R.id.article_detail_count);
        mArticleDetailAttention = (TextView) findViewById(R.id.article_detail_attention);
        mLlHomePage = (LinearLayout) findViewById(R.id.ll_homepage);
        mLlTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        mTvTitleAuthor = (TextView) findViewById(R.id.tv_title_author);
        mTvTitleAttention1 = (TextView) findViewById(R.id.tv_title_attention1);
        mLlTitleTop = (LinearLayout) findViewById(R.id.ll_title_top);
        mLlMediaInfo = (LinearLayout) findViewById(R.id.ll_media_info);
        commentaries = (FrameLayout) findViewById(R.id.commentaries);
        fraGf = (FrameLayout) findViewById(R.id.fra_gf);
        mProBar = (CircleProgressBar) findViewById(R.id.circleProgressbar);
        mRlCircle = (RelativeLayout) findViewById(R.id.rl_circle);
        mIvBgCircle = (ImageView) findViewById(R.id.iv_bg_circle);
        mRlRpNews = (RelativeLayout) findViewById(R.id.rl_rp_news);
        viewBlack = findViewById(R.id.view_black);
        mRlAdArticleTop = (RelativeLayout) findViewById(R.id.rl_ad_article_top);
        mIvAdArticleTop = (ImageView) findViewById(R.id.iv_ad_article_top);

        findViewById(R.id.iv_ad_close).setOnClickListener(this);
        findViewById(R.id.iv_close_news).setOnClickListener(this);
        findViewById(R.id.iv_close_phone).setOnClickListener(this);
        mTvBgBindPhone.setOnClickListener(this);
        mIvAdArticleTop.setOnClickListener(this);
        mLlTitleBack.setOnClickListener(this);
        mLlHomePage.setOnClickListener(this);
        mLlTitleTop.setOnClickListener(this);
        mArticleDetailAttention.setOnClickListener(this);
        mTvTitleAttention1.setOnClickListener(this);
        mSrNoEmptyView.setOnClickListener(this);
        mTvNoNetWork.setOnClickListener(this);
        mRlCircle.setOnClickListener(this);
        findViewById(R.id.iv_rp_news).setOnClickListener(this);
        // The list, comments and function areas stay hidden until the 800 ms timer in articleInfo
        // shows them after the body is loaded.
        if (listView_article != null) {
            commentaries.setVisibility(View.GONE);
            fraGf.setVisibility(View.GONE);
            listView_article.setVisibility(View.GONE);
            listView_article.addHeaderView(headerView);
        }
        // Both DAOs come from the shared DBManager session; attentionDao backs the local follow
        // state and browsingHistoryDao records opened recommendations.
        attentionDao = DBManager.getInstance(mContext).getDaoSession().getAttentionDao();
        browsingHistoryDao = DBManager.getInstance(mContext).getDaoSession().getBrowsingHistoryDao();

        listView_article.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long id) {
                // Position 0 is the header view added in initViews, so item i of listLike sits at
                // position i + 1.
                if (position != 0) {
                    // The i_type string picks the click path. "4" holds a GDT NativeADDataRef, "5"
                    // a NativeResponse, "11" a NativeAdModel, and "12" a feed ad handled by
                    // ShopAdClickUtils. Any other type opens another ArticleDetailActivity.
                    String type = listLike.get(position - 1).getI_type();
                    switch (type) {
                        case "4":
                            listLike.get(position - 1).getAd().onClicked(view);
                            break;
                        case "5":
                            listLike.get(position - 1).getNativeResponse().handleClick(view);
                            break;
                        case "11":
                            listLike.get(position - 1).getNativeAdModel().onClick(view);
                            break;
                        case "12":
                            ShopAdClickUtils.clickAD(mContext, listLike.get(position - 1).getPcNativeAd());
                            break;
                        default:
                            // Opens through the red-bag overload with the item's own redBag,
                            // quota, id and request_id, so the new screen runs its own circle
                            // check.
                            ArticleDetailActivity.startWebActivity(mContext, listLike.get(position - 1).getRedBag(), listLike.get(position - 1).getQuota(), listLike.get(position - 1).getArticleId(), listLike.get(position - 1).getRequest_id());
                            Map<String, String> map = new HashMap<>();
                            map.put("type", "文章");
                            map.put("newsId", listLike.get(position - 1).getArticleId());
                            MobclickAgent.onEvent(mContext, "news_click", map);
                            // insertOrReplace keeps one local history row per article id, even
                            // when the same item is opened again.
                            browsingHistoryDao.insertOrReplace(new BrowsingHistory(listLike.get(position - 1).getArticleId()));
                            //send history
                            FunctionManage.addHistory(listLike.get(position - 1).getArticleId(), DateUtil.getNowTime(), listLike.get(position - 1).getRequest_id());
                            // Freezes this activity's circle so its pending award does not fire
                            // while the user reads the new article.
                            stopCircle();
                            break;
                    }
                }
            }
        });
    }

    /**
     * After 800 ms, and only while the circle is visible, this cancels the bar animation and
     * restores progress from the stored value. Stored "240" gives 240, while "" or "360" give 0.
     * It also sets isStopHandler so any scheduled award runnable exits.
     */
    private void stopCircle() {
        circleHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRlCircle.getVisibility() == View.VISIBLE) {
                    mProBar.setCancelAnimator(true);
                    String circleValue = SetData.getCircleValue();
                    if (circleValue.equals("") || circleValue.equals("360")) {
                        currentProgress = 0;
                    } else {
                        currentProgress = Integer.valueOf(circleValue);
                    }
                    mProBar.setProgress(currentProgress);
                    isStopHandler = true;
                }
            }
        }, 800);
    }

    @Override
    public void onClick(View view) {
        // Every view registered in initViews routes here by id; ids without a case are ignored.
        switch (view.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.article_detail_attention:
            case R.id.tv_title_attention1:
                // The dialog is dismissed here only in the logged-out branch; the logged-in branch
                // hands the button views and DAO to FunctionManage.
                LoadDialog.show(mContext);
                nowTime = DateUtil.getNowTime();
                // An empty user id means logged out: follow state is then kept only in the local
                // Attention table through follow and cancelFollow.
                if (TextUtils.isEmpty(SetData.getUserID())) {
                    //未登录时本地关注
                    if (isAttention) {
                        cancelFollow();
                    } else {
                        follow();
                    }
                    LoadDialog.dismiss(mContext);
                    return;
                }
                // For a logged-in user the local flag is flipped as soon as the FunctionManage
                // call is made; this method does not wait for a server result.
                if (isAttention) {
                    FunctionManage.cancelAttention(mContext, mediaBean, mArticleDetailAttention, mTvTitleAttention1, attentionDao);
                    isAttention = false;
                } else {
                    FunctionManage.newUserFewOperLog(mBean.getArticleId(), "follow", mBean.getItemSetId(), mBean.getSceneId());
                    FunctionManage.addAttention(mContext, mediaBean, nowTime, mArticleDetailAttention, mTvTitleAttention1, attentionDao);
                    isAttention = true;
                }

                break;
            case R.id.tv_no_net_work:
                // Opens the system wireless settings from the no-network text.
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                break;
            // Retry from the empty view: shows loading, hides the empty view and runs
            // getArticleDetail again, which also requests the feed ads again.
            case R.id.ll_no_emptyview:
                mLoadLayout.setVisibility(View.VISIBLE);
                mSrNoEmptyView.setVisibility(View.GONE);
                getArticleDetail();
                break;
            case R.id.iv_ad_article_top:
                if (pcNativeAd != null) {
                    ShopAdClickUtils.clickAD(mContext, pcNativeAd);
                }
                break;
            case R.id.rl_circle:
                // The circle only opens a page when the ReadVerifiThird response supplied an
                // acUrl.
                if (acUrl != null && !TextUtils.isEmpty(acUrl)) {
                    FoundWebViewActivity.goFoundWebView(mContext, acUrl, "");
                }
                break;
            case R.id.iv_rp_news:
                // A tap does nothing until the packet is unlocked, either by key_status "1" or by
                // a full circle with the packet visible.
                if (isClickRp) {
                    if (yoYo != null)
                        yoYo.stop(true);
                    ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.getTaskUrl() + "Taskchest/ReKey/");
                    scn.serverListener = new ServerControlNew.ServerListener() {
                        @Override
                        public void serverFinish(ServerResult result) {
                            try {
                                if (result.isContinue) {
                                    JSONObject dataObj = result.bodyData.optJSONObject("data");
                                    // On success it shows the coin and chest key, hides the
                                    // packet, clears isClickRp so it cannot be claimed twice, and
                                    // posts "refreshRedBagNum". This activity's own subscriber
                                    // then sets redBag to "0".
                                    RpNewsKeyDialog.newInstance(dataObj.optString("coin"), dataObj.optString("chest_key")).show(getFragmentManager(), "RpNewsKeyDialog");
                                    mRlRpNews.setVisibility(View.GONE);
                                    isClickRp = false;
                                    RxBus.getDefault().post("refreshRedBagNum");
                                } else {
                                    // On failure the packet stays visible and isClickRp stays
                                    // true, so the user can tap again.
                                    NToast.shortToast(mContext, "领取失败，请再试一次");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    scn.startVolley();
                }

                break;
            case R.id.iv_ad_close:
                mRlAdArticleTop.setVisibility(View.GONE);
                break;
            case R.id.iv_close_news:
                mRlRpNews.setVisibility(View.GONE);

                break;
            case R.id.iv_close_phone:
                mLlBindPhone.setVisibility(View.GONE);
                break;
            case R.id.tv_bg_bind_phone:
                Intent intent = new Intent(mContext, BindingPhoneActivity.class);
                intent.putExtra("bindPhone", "bindPhone");
                startActivity(intent);
                break;
        }
    }

    /**
     * 不登录关注作者
     */
    private void follow() {
        // The row is keyed by media id and stores the first head image, so mediaBean.getHeadimg()
        // must hold at least one entry. The buttons then switch to the followed style.
        attentionDao.insertOrReplace(new Attention(mediaBean.getMediaId(), SetData.getUserID(), mediaBean.getHeadimg().get(0), mediaBean.getAlias(), nowTime));
        mArticleDetailAttention.setText("已关注");
        mArticleDetailAttention.setTextColor(Color.parseColor("#676767"));
        mArticleDetailAttention.setBackgroundResource(R.drawable.stroke_gray);
        mTvTitleAttention1.setText("已关注");
        mTvTitleAttention1.setTextColor(Color.parseColor("#676767"));
        mTvTitleAttention1.setBackgroundResource(R.drawable.stroke_gray);
        isAttention = true;
        NToast.shortToast(mContext, "关注成功");
        // Only following is logged through newUserFewOperLog; cancelFollow sends no log.
        FunctionManage.newUserFewOperLog(mBean.getArticleId(), "follow", mBean.getItemSetId(), mBean.getSceneId());
    }

    /**
     * 不登录取消关注
     */
    private void cancelFollow() {
        // Removes the local row by media id and switches both buttons back to the unfollowed
        // style.
        attentionDao.deleteByKey(mediaBean.getMediaId());
        mArticleDetailAttention.setText("关注");
        mArticleDetailAttention.setTextColor(Color.parseColor("#ffffff"));
        mArticleDetailAttention.setBackgroundResource(R.drawable.roll_wd_red);
        mTvTitleAttention1.setText("关注");
        mTvTitleAttention1.setTextColor(Color.parseColor("#ffffff"));
        mTvTitleAttention1.setBackgroundResource(R.drawable.roll_wd_red);
        isAttention = false;
        NToast.shortToast(mContext, "取消关注");
    }

    /**
     * 获取文章信息
     */
    private void getArticleDetail() {

        // Feed ads are requested first so they can arrive before the recommendations; putNewsAd
        // merges whichever ads are already present.
        getNewsAd();

        // The id "rand" asks for a random article by POST. Any other id is fetched by GET with the
        // id in the path. On failure both branches show the empty view, which offers a retry.
        if (articleId.equals("rand")) {
            ServerControl sc = new ServerControl(Request.Method.POST,
                    TopAction.getContentUrl() + "news/rand/");
            sc.serverListener = new ServerControl.ServerListener() {

                @Override
                public void serverFinish(ServerResult result) {
                    mLoadLayout.setVisibility(View.GONE);

                    if (result.isContinue) {
                        try {
                            // The "rand" tag makes articleInfo record server history itself,
                            // because the real id is only known from the response.
                            articleInfo(result, "rand");
                        } catch (Exception e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(mContext,e);
                        }

                    } else {
                        mSrNoEmptyView.setVisibility(View.VISIBLE);
                    }
                }
            };
            sc.startVolley();
        } else {
            scCount = new ServerControl(Request.Method.GET,
                    TopAction.getNewContentUrl() + "api/getNewsInfoForApp/" + articleId + "/");
            scCount.serverListener = new ServerControl.ServerListener() {

                @Override
                public void serverFinish(ServerResult result) {
                    mLoadLayout.setVisibility(View.GONE);

                    if (result.isContinue) {
                        try {
                            articleInfo(result, "normal");
                        } catch (Exception e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(mContext,e);
                        }
                    } else {
                        mSrNoEmptyView.setVisibility(View.VISIBLE);
                    }

                }
            };
            scCount.startVolley();

        }
        if (isDestroy) {
            return;
        }
    }

    /**
     * Skipped for "rand", whose response already carries newslist. Title, set and scene ids are
     * only overwritten when the bean has them, so earlier values stay otherwise. The request sends
     * the id and title under two key pairs.
     */
    private void getLikeNews() {
        if (!articleId.equals("rand")) {
            if (mBean.getTitle() != null) {
                likeTitle = mBean.getTitle();
            }
            if (mBean.getItemSetId() != null) {
                likeItemSetId = mBean.getItemSetId();
            }
            if (mBean.getSceneId() != null) {
                likeSceneId = mBean.getSceneId();
            }
            ServerControl scLike = new ServerControl(Request.Method.POST,
                    TopAction.getContentUrl() + "view/like/", "itemid", articleId, "itemTitle", likeTitle, "id", articleId, "title", likeTitle,
                    "itemSetId", likeItemSetId, "sceneId", likeSceneId);
            scLike.serverListener = new ServerControl.ServerListener() {

                @Override
                public void serverFinish(ServerResult result) {
                    if (result.isContinue) {
                        try {
                            JSONObject jsonObject = result.bodyData;
                            JSONArray jsonArray = jsonObject.optJSONArray("data");
                            if (jsonArray != null) {
                                // A response without a data array leaves the list empty and
                                // without an adapter.
                                setRecommend(jsonArray);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(mContext,e);
                        }

                    }
                }
            };
            scLike.startVolley();
        }

    }

    /**
     * The redBag parameter is only sent when the article is a red-packet article ("1"); otherwise
     * the request carries the article id alone.
     */
    private void initCircleTime() {
        if (redBag != null && redBag.equals("1")) {
            scCircle = new ServerControl(Request.Method.POST,
                    TopAction.getTaskUrl() + "Readsec/ReadVerifiThird", "wzId", articleId, "redBag", redBag);
        } else {
            scCircle = new ServerControl(Request.Method.POST,
                    TopAction.getTaskUrl() + "Readsec/ReadVerifiThird", "wzId", articleId);
        }
        scCircle.serverListener = new ServerControl.ServerListener() {

            @Override
            public void serverFinish(ServerResult result) {
                try {
                    if (result.isContinue) {
                        JSONObject jsonObject = result.bodyData.optJSONObject("data");
                        acUrl = jsonObject.optString("acUrl");
                        status = jsonObject.optString("status");
                        key_status = jsonObject.optString("key_status");
                        // Progress carries over between articles through SetData: a stored "240"
                        // starts this circle at 240, while "" or "360" start at 0.
                        String circleValue = SetData.getCircleValue();
                        if (circleValue.equals("") || circleValue.equals("360")) {
                            currentProgress = 0;
                        } else {
                            currentProgress = Integer.valueOf(circleValue);
                        }
                        mProBar.setProgress(currentProgress);

                        // Status picks the circle's look. "1" and "5" show it in the active
                        // colours, "3" shows it greyed, and "2" and "4" hide it. Only "1" and "5"
                        // let circleHandler advance it.
                        switch (status) {
                            case "1":
                                mRlCircle.setVisibility(View.VISIBLE);
                                mProBar.setFirstColor(Color.parseColor("#c4483d"));
                                mProBar.setSecondColor(Color.parseColor("#f8eb94"));
                                mProBar.setColorArray(colorArrayLight);
                                break;
                            case "2":
                                mRlCircle.setVisibility(View.GONE);
                                break;
                            case "3":
                                //置灰
                                mRlCircle.setVisibility(View.VISIBLE);
                                mProBar.setFirstColor(Color.parseColor("#8c817f"));
                                mRlCircle.setBackgroundResource(R.drawable.roll_gray);
                                mIvBgCircle.setBackgroundResource(R.drawable.iv_circle_article_gray);
                                break;
                            case "5":
                                mRlCircle.setVisibility(View.VISIBLE);
                                mProBar.setFirstColor(Color.parseColor("#c4483d"));
                                mProBar.setSecondColor(Color.parseColor("#f8eb94"));
                                mProBar.setColorArray(colorArrayLight);
                                break;
                            case "4":
                                mRlCircle.setVisibility(View.GONE);
                                break;
                        }
                        // Posted so the overlay has been laid out before its height is read.
                        // endHeight is a third of that height, and finalHeight removes one third
                        // per 120 degrees. With a 300 px overlay: 0 gives 300, 120 gives 200, 240
                        // gives 100.
                        viewBlack.post(new Runnable() {
                            @Override
                            public void run() {
                                int viewWidht = viewBlack.getWidth();
                                int viewheight = viewBlack.getHeight();
                                endHeight = viewheight / 3;
                                Log.e("viewheight", viewheight + "     " + endHeight);
                                switch (currentProgress) {
                                    case 0:
                                        finalHeight = viewheight;
                                        break;
                                    case 120:
                                        finalHeight = viewheight - endHeight;
                                        break;
                                    case 240:
                                        finalHeight = viewheight - endHeight - endHeight;
                                        break;
                                }
                                ViewGroup.LayoutParams lp = viewBlack.getLayoutParams();
                                lp.height = finalHeight;
                                viewBlack.requestLayout();
                            }
                        });


                        // key_status "1" means the packet can be opened at once: no overlay,
                        // clickable and swinging. repeat(YoYo.INFINITE) keeps the swing running until
                        // yoYo.stop is called on click.
                        if (key_status.equals("1")) {
                            mRlRpNews.setVisibility(View.VISIBLE);
                            viewBlack.setVisibility(View.GONE);
                            isClickRp = true;
                            yoYo = YoYo.with(Techniques.Swing).duration(1000).repeat(YoYo.INFINITE).playOn(mRlRpNews);
                        } else if (redBag != null && redBag.equals("1")) {
                            switch (status) {
                                case "1":
                                    mRlRpNews.setVisibility(View.VISIBLE);
                                    viewBlack.setVisibility(View.VISIBLE);
                                    isClickRp = false;
                                    break;
                                case "2":
                                    mRlRpNews.setVisibility(View.GONE);
                                    break;
                                case "5":
                                    mRlRpNews.setVisibility(View.VISIBLE);
                                    viewBlack.setVisibility(View.VISIBLE);
                                    isClickRp = false;
                                    break;
                                case "3":
                                    mRlRpNews.setVisibility(View.GONE);
                                    break;
                                case "4":
                                    mRlRpNews.setVisibility(View.GONE);
                                    break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        scCircle.startVolley();
    }

    /**
     * Runs for both article sources and requests the top banner each time. mBean is only replaced
     * when data is present, so a response without data does nothing further on the first load.
     */
    private void articleInfo(ServerResult result, String str) {
        getTopAd();
        JSONObject jsonObject = result.bodyData;
        JSONObject dataObj = jsonObject.optJSONObject("data");
        if (dataObj != null) {
            mBean = JSON.parseObject(dataObj.optJSONObject("newsinfo").toString(), TitleBean.class);
        }
        if (mBean != null) {
            // Recommendations are requested only after mBean exists, because the request sends its
            // title and set ids.
            getLikeNews();
            String content = mBean.getContent();
            FunctionManage.newUserFewOperLog(mBean.getArticleId(), "detailPageShow", mBean.getItemSetId(), mBean.getSceneId());
            if (str.equals("rand")) {
                FunctionManage.addHistory(mBean.getArticleId(), DateUtil.getNowTime(), request_id);
            }
            // A random article's recommendations come in the same response as newslist, so no
            // separate like request is made.
            if (dataObj != null && articleId.equals("rand")) {
                JSONArray jsonArray = dataObj.optJSONArray("newslist");
                if (jsonArray != null) {
                    setRecommend(jsonArray);
                }
            }
            mediaBean = JSON.parseObject(dataObj.optJSONObject("userinfo").toString(), TitleBean.class);
            // The embedded userinfo gives the media id; getMediaInfo then fills the author name
            // and shows the homepage link.
            if (mediaBean != null && !TextUtils.isEmpty(mediaBean.getMediaId())) {
                getMediaInfo(mediaBean.getMediaId());
            }
            mArticleDetailTitle.setText(mBean.getTitle());
            mArticleDetailTime.setText(DateUtil.DatetimeDisplay(mBean.getAddtime()));
            mArticleDetailCount.setText("查看次数：" + mBean.getClick());

            // Fragment transactions are skipped once the activity is destroyed, since this runs
            // from a network callback.
            if (!isDestroy) {
                // Jump data is used only for property "11" with a jumpUrl; every other case uses
                // the overloads that take quoTa and request_id.
                if (property != null && property.equals("11") && jumpUrl != null) {
                    showFragmentreplace(ButtonCommentFragment.getInstance(mBean, "article", quoTa, property, jumpUrl, jumpSrc, jumpTitle, articleType, request_id), R.id.article_bottom);
                    showFragmentreplace(GeneralFunctionFragment.getInstance(mBean, quoTa, property, jumpUrl, jumpSrc, jumpTitle, articleType), R.id.fra_gf);
                } else {
                    showFragmentreplace(ButtonCommentFragment.getInstance(mBean, "article", quoTa, request_id), R.id.article_bottom);
                    showFragmentreplace(GeneralFunctionFragment.getInstance(mBean, quoTa, request_id), R.id.fra_gf);
                }
                showFragmentreplace(CommentListFragment.newInstance(mBean.getArticleId()), R.id.commentaries);
            }
            if (!TextUtils.isEmpty(mBean.getFromid())) {
                BeijTimeModel.getInstant().loginByPost(mBean.getFromid(), "detail-view");
            }
            if (!TextUtils.isEmpty(content)) {
                if (!TextUtils.isEmpty(SetData.getNewsStyle())) {
                    headStr = SetData.getNewsStyle();
                } else {
                    headStr = "<style type=\"text/css\">body{background-color: white;word-wrap: break-word;margin-right:15px;margin-left:15px; font-size: 62.5%} img{width:100% ;height:auto;} p{ color:#272727;  sans-serif; font-size:1.7em; line-height:160%; text-align:justify; letter-spacing:0.06em; } </style>";
                }
                String html = "<html><head>" + headStr + "</head>" + "<body>" + content + "</body></html>";
                if (!isDestroy) {
                    // The body fragment receives the raw content string and is added with
                    // showFragment into the article container.
                    showFragment(ArticleDetailNewFragment.newInstance(content), R.id.fra_article_detail);
                }
                // After 800 ms the list, comments and function areas are revealed; the ticks do
                // nothing. This only happens when the article has content.
                new CountDownTimer(800,100){
                    @Override
                    public void onTick(long l) {

                    }

                    @Override
                    public void onFinish() {
                        listView_article.setVisibility(View.VISIBLE);
                        commentaries.setVisibility(View.VISIBLE);
                        fraGf.setVisibility(View.VISIBLE);
                    }
                }.start();
            }
            // Refreshes the follow buttons from the local table; mediaBean must already be parsed
            // at this point.
            isAttention();
            mLoadLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 获取广告
     */
    private void getTopAd() {
        // Requests one banner through its own SdkDirector. On success it stores the ad for clicks,
        // shows the container, loads the image unless the activity is finishing, and reports the
        // exposure URL. Failure or no ad hides the container.
        SdkDirector sdkDirector = SdkDirector.getInstance(this, new PCNativeBannerInfo());
        List<Integer> type = new ArrayList<>();
        type.add(13);
        PCAdSlotBean pcAdSlotBean = new PCAdSlotBean(AdConstant.AIDE_ADID, "YOUR_TOP_AD_SLOT_ID", type, 1, 1, 4, 726, 155, 1);
        sdkDirector.getAd(mContext, pcAdSlotBean, new SdkDirector.pcAdListener() {
            @Override
            public void onADSuccess(PCNativeAd pcNativeAd) {
                if (pcNativeAd != null) {
                    ArticleDetailActivity.this.pcNativeAd = pcNativeAd;
                    mRlAdArticleTop.setVisibility(View.VISIBLE);
                    if (!((BaseActivity) mContext).isFinishing() && pcNativeAd.getImgUrl() != null) {
                        Glide.with(mContext).load(pcNativeAd.getImgUrl()).into(mIvAdArticleTop);
                    }
                    pcNativeAd.onAdExposure(pcNativeAd.getPvUrl());
                }
            }

            @Override
            public void onADFailure(PCNativeAdError pcNativeAdError) {
                mRlAdArticleTop.setVisibility(View.GONE);
            }

            @Override
            public void onNoAD(PCNativeAdError pcNativeAdError) {
                mRlAdArticleTop.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 是否关注
     */
    private void isAttention() {
        // Follow state comes only from the local Attention table: a row for the media id means
        // followed. Both the header and the pinned title button are styled together.
        attentionDB = attentionDao.load(mediaBean.getMediaId());
        if (attentionDB != null) {
            isAttention = true;
            mArticleDetailAttention.setText("已关注");
            mArticleDetailAttention.setTextColor(Color.parseColor("#676767"));
            mArticleDetailAttention.setBackgroundResource(R.drawable.stroke_gray);
            mTvTitleAttention1.setText("已关注");
            mTvTitleAttention1.setTextColor(Color.parseColor("#676767"));
            mTvTitleAttention1.setBackgroundResource(R.drawable.stroke_gray);
        } else {
            isAttention = false;
            mArticleDetailAttention.setText("关注");
            mArticleDetailAttention.setTextColor(Color.parseColor("#ffffff"));
            mArticleDetailAttention.setBackgroundResource(R.drawable.roll_wd_red);
            mTvTitleAttention1.setText("关注");
            mTvTitleAttention1.setTextColor(Color.parseColor("#ffffff"));
            mTvTitleAttention1.setBackgroundResource(R.drawable.roll_wd_red);
        }
    }

    /**
     * 推荐列表
     *
     * @param jsonArray
     */
    private void setRecommend(JSONArray jsonArray) {
        // putNewsAd changes listLike in place and returns it, so the adapter and the logged list
        // both hold the merged items, ads included. A new adapter is created on every call.
        listLike = JSON.parseArray(jsonArray.toString(), TitleBean.class);
        List<TitleBean> beanList = putNewsAd(listLike);
        recommendArticleAdapter = new RecommendArticleAdapter(mContext, beanList, R.layout.kh_home_list_item_small);
        recommendArticleAdapter.setOnDeleteCallBack(this);
        listView_article.setAdapter(recommendArticleAdapter);
        FunctionManage.newUserMoreOperLog(listLike);

    }

    /**
     * 自媒体信息
     *
     * @param userId
     */
    private void getMediaInfo(String userId) {

        // Requests page 1 of the media info. The fuller userinfo replaces mediaBean, so later
        // follow actions use this record.
        ServerControl scMedia = new ServerControl(Request.Method.POST,
                TopAction.getContentUrl() + "media/info/", "mediaId", userId, "page", 1);
        scMedia.serverListener = new ServerControl.ServerListener() {

            @Override
            public void serverFinish(ServerResult result) {
                if (result.isContinue) {
                    try {
                        JSONObject jsonObject = result.bodyData;
                        JSONObject dataObj = jsonObject.optJSONObject("data");
                        mediaBean = JSON.parseObject(dataObj.optJSONObject("userinfo").toString(), TitleBean.class);
                        mArticleDetailAuthor.setText(mediaBean.getAlias());
                        mTvTitleAuthor.setText(mediaBean.getAlias());
                        mLlHomePage.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        scMedia.startVolley();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Start of the current foreground span; onPause pairs it with pauseTime.
        resumeTime = DateUtil.getNowTime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing cancels the pending 15-second message, so time is only set if the screen stays
        // in front that long.
        handler.removeMessages(100);

        pauseTime = DateUtil.getNowTime();
        if (mBean != null) {
            // Each pause reports one span, both to FunctionManage and to the server, so a user who
            // leaves and returns produces several reports.
            FunctionManage.userTimeOperLog(mBean.getArticleId(), resumeTime, pauseTime, "duration", mBean.getItemSetId(), mBean.getSceneId());
        }
        Map<String, String> map = new HashMap<>();
        map.put("startTime", resumeTime);
        map.put("endTime", pauseTime);
        ServerControlNew scn = new ServerControlNew(Request.Method.POST,
                TopAction.getTaskUrl() + "Lengthread/add", map);
        scn.serverListener = new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult result) {
                try {
                    if (result.isContinue) {
                        Log.e("qmtp", "上报成功 开始时间：" + resumeTime + "  结束时间：" + pauseTime);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext,e);
                }
            }
        };
        scn.startVolley();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is set first so late network callbacks skip their fragment work. The plain
        // handler is cleared and nulled, and the bus subscription and share API are released.
        isDestroy = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        RxSubscriptions.remove(subscription);
        UMShareAPI.get(this).release();

        // stopCircle posts on circleHandler, which is not cleared here; it sets isStopHandler so a
        // scheduled award does not run after destroy.
        stopCircle();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to UMShareAPI so share flows started from this screen get their
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取金币
     *
     * @param userCoin  用户金币数
     * @param quotaCoin 高于每日限额的金币数
     * @param type      是否领取4次获取金币
     */
    private boolean getCoin(int userCoin, int quotaCoin, int type) {
        // Claims the read award only when all four checks pass. For example userCoin 50, quotaCoin
        // 30 and type 1 with a known article claim and return true; userCoin 30 returns false.
        if (userCoin > quotaCoin && type == 1 && mBean != null && mBean.getArticleId() != null) {
            FunctionManage.claimReadAward(mContext, getFragmentManager(), mBean.getArticleId(), "1", redBag);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Receives the scroll view's touch messages. A step is taken only for touchEventId (finger up)
     * when the scroll position differs from lastY and the last scroll moved down by more than 3
     * px. Progress must also be under 360, status "1" or "5", and the 10-second cooldown over.
     */
    @SuppressLint("HandlerLeak")
    Handler circleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            View s = (View) msg.obj;
            if (msg.what == touchEventId) {
                if (lastY != s.getScrollY()) {
                    if (scrollviewHeight - scrollviewOldHeight > 3 && currentProgress < totalProgress) {
                        if (status == null) {
                            return;
                        }
                        if (!status.equals("1") && !status.equals("5")) {
                            return;
                        }
                        if (!isAdd) {
                            return;
                        }
                        // Re-enables stepping 10 seconds later; isAdd is cleared right after, so
                        // releases inside that window are ignored.
                        circleHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isAdd = true;
                            }
                        }, 10000);
                        isAdd = false;
                        // Each step adds 120, so three steps go 0, 120, 240, 360; changeViewHeight
                        // shrinks the overlay by one third per step.
                        currentProgress += 120;
                        mProBar.setProgress(currentProgress, true);
                        changeViewHeight();
                        // At 360 with no claim made yet, a 10-second delay follows. Status "5"
                        // then asks to bind a phone through the bus, and any other status claims
                        // the award. If the packet is showing on a red-packet article, the claim
                        // also removes the overlay and unlocks and swings the packet.
                        if (currentProgress == totalProgress && !addCoin) {
                            circleHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isStopHandler) {
                                        return;
                                    }
                                    if (status.equals("5")) {
                                        //提示绑定手机
                                        RxBus.getDefault().post("showBindPhone");
                                        isClickRp = false;
                                    } else {
                                        addCoin = true;
                                        FunctionManage.claimReadAward(mContext, getFragmentManager(), mBean.getArticleId(), "1", redBag);
                                        if (redBag != null && redBag.equals("1")) {
                                            if (mRlRpNews.getVisibility() == View.VISIBLE) {
                                                viewBlack.setVisibility(View.GONE);
                                                isClickRp = true;
                                                yoYo = YoYo.with(Techniques.Swing).duration(1000).repeat(YoYo.INFINITE).playOn(mRlRpNews);
                                            }
                                        }
                                    }
                                }
                            }, 10000);
                        }
                    }
                }
            }
        }
    };

    /**
     * Compared with the view's scroll position in circleHandler.
     */
    private int lastY = 0;
    /**
     * The message code that marks a finger-up event; see POLLING.
     */
    private int touchEventId = POLLING;

    @SuppressLint("ClickableViewAccessibility")
    private void initSvTouch() {
        // The media info block is measured with unspecified specs. Its height plus 200 is the
        // scroll offset past which the pinned title bar appears.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mLlMediaInfo.measure(w, 0);
        mFraArticleDetail.measure(w, 0);
        final int measuredHeight = mLlMediaInfo.getMeasuredHeight();
        // After 3 seconds the article container's measured height minus 500 becomes the bubble
        // threshold; 2000 px gives 1500.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                articleDetailHeight = mFraArticleDetail.getMeasuredHeight();
                height = articleDetailHeight - 500;
            }
        }, 3000);
        int heightPixels = getResources().getDisplayMetrics().heightPixels;
        mScArticle.setOnScrollChangeListener(new ArticleScrollview.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(ArticleScrollview sv, int l, int t, int oldl, int oldt) {
                // The latest and previous offsets are stored for circleHandler, which steps only
                // when t minus oldt is more than 3.
                scrollviewHeight = t;
                scrollviewOldHeight = oldt;
                mLlTitleTop.setVisibility(t > measuredHeight + 200 ? View.VISIBLE : View.GONE);
                // Random articles never show the bottom bubble.
                if (!articleId.equals("rand")) {
                    if (height != 0 && t > height) {
                        if (!isShowBubble) {
                            //当天日期
                            String format1 = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(System.currentTimeMillis()));
                            String isShowStrategy = getSharedPreferences("share_strategy", MODE_PRIVATE).getString("isShowStrategy", "");
                            if (!TextUtils.isEmpty(isShowStrategy)) {
                                if (!isShowStrategy.equals(format1)) {
                                    RxBus.getDefault().post("showBottomBubble");
                                    isShowBubble = true;
                                }
                            } else {
                                RxBus.getDefault().post("showBottomBubble");
                                isShowBubble = true;
                            }
                        }
                    }
                }


            }
        });
        // Returning false leaves the scroll view's own handling intact. Every down, move and up
        // event posts a message, but only the finger-up code can advance the circle.
        mScArticle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    circleHandler.sendMessage(circleHandler.obtainMessage(touchEventId, v));
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    circleHandler.sendMessage(circleHandler.obtainMessage(123456, v));
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    circleHandler.sendMessage(circleHandler.obtainMessage(123456, v));
                }
                return false;
            }
        });
    }

    /**
     * Current overlay height and the one-third step, both set in initCircleTime after layout and
     * reduced by changeViewHeight.
     */
    private int finalHeight;
    private int endHeight;

    /**
     * Runs only while both the packet and its overlay are visible. It animates the overlay from
     * finalHeight down by endHeight over 10 seconds, which matches the stepping cooldown, and
     * stores the new height when the animation ends, so 300 becomes 200.
     */
    private void changeViewHeight() {
        if (mRlRpNews.getVisibility() == View.VISIBLE && viewBlack.getVisibility() == View.VISIBLE) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(finalHeight, finalHeight - endHeight);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ViewGroup.LayoutParams lp = viewBlack.getLayoutParams();
                    lp.height = (Integer) animation.getAnimatedValue();
                    viewBlack.requestLayout();
                }
            });
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    finalHeight = finalHeight - endHeight;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            valueAnimator.setDuration(10000);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.start();
        }
    }

    /**
     * Latest scroll offsets from the scroll listener, read by circleHandler.
     */
    private int scrollviewHeight;
    private int scrollviewOldHeight;

    /**
     * Asks GDT for 5 native ads with this activity as listener, so results come back through
     * onADLoaded and onNoAD.
     */
    private void getNewsAd() {
        NativeAD nativeAD = new NativeAD(mContext, AdConstant.getAPPADID(),
                AdConstant.getRecommendLikeADID(), ArticleDetailActivity.this);
        nativeAD.loadAD(5);
        nativeAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
        nativeAD.setBrowserType(BrowserType.Inner);

        // The feed ad list is recreated before the three requests below. Each request uses this
        // activity as listener, so results are appended by onADSuccess in the order they arrive.
        pcNativeAdList = new ArrayList<>();

            for (int i = 0; i < 3; i++) {
                List<Integer> type = new ArrayList<>();
                type.add(13);
                pcAdSlotBean = new PCAdSlotBean("YOUR_APP_ID", "YOUR_FEED_AD_SLOT_ID", type, 1, 3, 4, 600, 400, 1);
                sdkDirector = SdkDirector.getInstance(mContext, new PCNativeFlowInfo());
                sdkDirector.getAd(mContext, pcAdSlotBean, this);
            }
    }

    @Override
    public void onADLoaded(List<NativeADDataRef> list) {
        // Stores non-empty results. If recommendations are already on screen they are merged now
        // and the adapter, which holds the same list, is refreshed; otherwise setRecommend merges
        // them later.
        if (list.size() > 0) {
            adList = list;
            if (listLike != null && listLike.size() > 0) {

                putNewsAd(listLike);

                recommendArticleAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Inserts ads into the given list in place, at indexes 2, 5, 8 and so on (i * 3 + 2). Because
     * the list grows with each insert, later indexes count earlier ads. For example, 10 articles
     * and 2 GDT ads of type 1 give inserts at 2 and then at 5, for 12 items.
     */
    public List<TitleBean> putNewsAd(List<TitleBean> listLike) {
        // 进行广点通 dkapi 广告融合
        if (likeDkAd != null && likeDkAd.size() > 0) {
            if (listLike != null && listLike.size() > 0) {
                for (int i = 0; i < likeDkAd.size(); i++) {
                    int j = i * 3 + 2;
                    // This block accepts j equal to the size, so an ad may be appended at the end.
                    // When feed ads exist, slots 8, 17 and 26 (i = 2, 5, 8) take feed ads 0, 1 and
                    // 2 instead of the item at i.
                    if (j >= 0 && j <= listLike.size()) {
                        if (pcNativeAdList != null && pcNativeAdList.size() > 0) {
                            switch (j) {
                                case 8:
                                    addPcNativeAd(listLike, 0, j);
                                    break;
                                case 17:
                                    addPcNativeAd(listLike, 1, j);
                                    break;
                                case 26:
                                    addPcNativeAd(listLike, 2, j);
                                    break;
                                default:
                                    listLike.add(j, new TitleBean("11", "DK_small_tpl", likeDkAd.get(i)));
                                    break;
                            }
                        } else {
                            listLike.add(j, new TitleBean("11", "DK_small_tpl", likeDkAd.get(i)));
                        }
                    }
                }
            }
        }
        // 将广点通广告添加到列表中
        if (adList != null && listLike != null && listLike.size() > 0) {
            if (adList.size() > 0) {
                for (int i = 0; i < adList.size(); i++) {
                    int j = i * 3 + 2;
                    // GDT ads need j strictly below the current size, so they are never appended
                    // at the end. Only pattern types 1 and 4 are inserted, and ads of other types
                    // leave their slot empty.
                    if (j >= 0 && j < listLike.size()) {
                        NativeADDataRef nad = adList.get(i);
                        int adPatternType = nad.getAdPatternType();
                        switch (adPatternType) {
                            case 1:
                                listLike.add(j, new TitleBean("4", "kuaixun_tpl", nad));
                                break;
                            case 4:
                                listLike.add(j, new TitleBean("4", "kuaixun_tpl", nad));
                                break;
                        }
                    }
                }
            }
        }
        return listLike;
    }

    /**
     * If a feed ad exists at index s, its comma-separated image URLs are split into a new list and
     * a type "12" entry is inserted at j. When fewer than s + 1 ads have arrived, that slot gets
     * nothing.
     */
    private void addPcNativeAd(List<TitleBean> listLike, int s, int j) {
        listPcAd = new ArrayList<>();
        if (pcNativeAdList != null && pcNativeAdList.size() > s) {
            String imgUrl = pcNativeAdList.get(s).getImgUrl();
            String[] split = imgUrl.split(",");
            for (int i = 0, length = split.length; i < length; i++) {
                listPcAd.add(split[i]);

            }
            listLike.add(j, new TitleBean("12", "kuaixun_tpl", listPcAd, pcNativeAdList.get(s)));
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // GDT load failures are only logged, with their error code and message; the list stays as
        // it is.
        Log.i(
                "AD_DEMO",
                String.format("LoadSplashADFail, eCode=%d, errorMsg=%s",
                        adError.getErrorCode(), adError.getErrorMsg()));
    }

    private ImageView mIvAdArticleTop;

    @Override
    public boolean OnDeleteLikeCallBack(boolean isDelete, TitleBean deleteTitle, List<String> listStr) {
        if (isDelete) {
            recommendArticleAdapter.removeObj(deleteTitle);
            recommendArticleAdapter.notifyDataSetChanged();
        }
        return false;
    }

    @Override
    public void onADSuccess(PCNativeAd pcNativeAd) {
        // Feed ads land here in response order, and that order decides which of slots 8, 17 and 26
        // each one fills.
        pcNativeAdList.add(pcNativeAd);
    }

    @Override
    public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {

    }

    @Override
    public void onADFailure(PCNativeAdError pcNativeAdError) {

    }

    @Override
    public void onNoAD(PCNativeAdError pcNativeAdError) {

    }

}
