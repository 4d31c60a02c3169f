/*
 * Shows one video's detail screen. It reads the video id from the launching intent, fetches the
 * item from a content or CDN endpoint, and fills the publisher header, title and issuer fragment
 * from two JSON objects in the response. Playback starts through initBjGid and initData, which
 * either use the item's own source URL or first POST a signed request for a play URL. An RxBus
 * string subscription drives pausing, sharing, follow-state refresh, a delayed read-award message
 * through the handler and a one-time bubble timer. Follow state lives in a local AttentionDao
 * table, mirrored by the isAttention flag and the follow button's look.
 */
package com.mellevio.shop.ui.activity;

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
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.mellevio.shop.R;
import com.mellevio.shop.db.Attention;
import com.mellevio.shop.db.AttentionDao;
import com.mellevio.shop.db.DBManager;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.others.rxbus.RxBusSubscriber;
import com.mellevio.shop.others.rxbus.RxSubscriptions;
import com.mellevio.shop.server.Constant;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.TitleBean;
import com.mellevio.shop.server.net.control.ServerControl;
import com.mellevio.shop.server.net.control.ServerResult;
import com.mellevio.shop.ui.VideoDetailStandard;
import com.mellevio.shop.ui.base.BaseActivity;
import com.mellevio.shop.ui.fragment.IssuerInfoFragment;
import com.mellevio.shop.ui.fragment.ListLoadFragment;
import com.mellevio.shop.ui.manage.FunctionManage;
import com.mellevio.shop.ui.widget.ArticleScrollview;
import com.mellevio.shop.ui.widget.LoadDialog;
import com.mellevio.shop.ui.widget.NToast;
import com.mellevio.shop.utils.BeijTimeModel;
import com.mellevio.shop.utils.DateUtil;
import com.mellevio.shop.utils.MdUtils;
import com.mellevio.shop.utils.SetData;
import com.mellevio.shop.utils.img.CircleImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Func1;

/**
 * 视频详情
 */

public class VideoPlayerActivity  extends BaseActivity {
    /**
     * Header views filled by initVideoInfo and kept in step with the follow state by isAttention,
     * follow and cancelFollow.
     */
    private TextView article_detail_title, article_detail_author, article_detail_attention;
    private CircleImageView article_detail_img;

    /**
     * Sections made visible only after a successful detail response; mUnderTriangle and
     * mOnTriangle are the collapsed and expanded markers for the title.
     */
    private LinearLayout mLlVideoShare,  mLlVideoInfo, mLlHomePage, mLlBack,mUnderTriangle,mOnTriangle;
    private ArticleScrollview mScVideo;
    private ScrollView mSrNoEmptyView;
    private RelativeLayout mRlTitle;
    /**
     * lineVideo is the divider shown once the scroll view leaves the top; mViewLine is shown
     * together with the error view.
     */
    private View lineVideo,mViewLine;
    /**
     * Mirrors whether a row for mediaBean's media id exists in the local attention table; the
     * follow click uses it to choose follow or unfollow.
     */
    private boolean isAttention;
    /**
     * quoTa falls back to "100" when the intent has none, and is only passed on to the share
     * dialog.
     */
    private String videoId, quoTa, request_id;
    /**
     * mBean holds the "newsinfo" object and mediaBean the "userinfo" object of the same response,
     * both parsed into TitleBean.
     */
    private TitleBean mediaBean,mBean;
    private AttentionDao attentionDao;
    private Attention attentionDB;
    private Intent intent;
    /**
     * videoKey is set by initBjGid for signing; nowTime is the timestamp the click handler stamps
     * onto follow records.
     */
    private String videoKey, nowTime;
    /**
     * The single RxBus subscription; initSubscription removes it from RxSubscriptions before
     * replacing it, so only one is registered at a time.
     */
    private Subscription subscription;
    private VideoDetailStandard videoDetailStandard;
    private ListLoadFragment mLoadLayout;
    /**
     * Kept in a field so the global layout listener can remove itself from the same observer.
     */
    private ViewTreeObserver vto2;
    /**
     * Request for the detail data; replaced on every retry.
     */
    private ServerControl scCount;
    private ImageView mIvBackLeft;
    private LinearLayout mLlVideo;
    /**
     * Created at most once, on the first "startVideoMessage" event, because creation is guarded by
     * a null check.
     */
    private CountDownTimer bubbleTimer;

    /**
     * Message 100 is the delayed read-award claim: posted 10 s after "startVideoMessage", and
     * removed by "hideReadAward", onPause and onDestroy.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100://视频阅读领奖反馈
                    // The claim is skipped when the loaded item has no article id.
                    if (mBean.getArticleId() != null) {
                        FunctionManage.claimReadAward(mContext, getFragmentManager(), mBean.getArticleId(), "2", "");
                    }
                    break;

            }
        }
    };
    /**
     * Set when the bubble timer finishes; together with the bubbleTimer null check it keeps a
     * second timer from starting.
     */
    private boolean isShowDialog;
    /**
     * Title expansion state, flipped by taps on rl_title.
     */
    private boolean isExpandDescripe = false;

    /**
     * Starts this screen with the extras that onCreate reads back under the same keys; request_id
     * is forwarded to the player and share calls.
     */
    public static void startVideoActivity(Context context, String quoTa, String videoId, String reqid) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("videoId", videoId);
        intent.putExtra("quoTa", quoTa);
        intent.putExtra("request_id", reqid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        // Swipe-back is turned off on API 26 and 19 only; all other versions keep it.
        if (Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 19) {
            setSwipeBackEnable(false);
        }
        this.setSensitivity(0.3f);
        setTitle("视频详情");
        ImmersionBar.with(this).statusBarDarkFont(false).statusBarColor(R.color.black).init();
        mLoadLayout = (ListLoadFragment) getSupportFragmentManager().findFragmentById(R.id.fra_list_load);
        // The detail request starts here, before initViews. Its callback writes to views that
        // initViews assigns, so it relies on the response arriving after onCreate has finished.
        intent = getIntent();
        if (intent != null) {
            videoId = intent.getStringExtra("videoId");
            quoTa = intent.getStringExtra("quoTa");
            request_id = intent.getStringExtra("request_id");
            // Example: an intent without "quoTa", or with "", leaves quoTa as "100".
            if (quoTa == null || quoTa.equals("")) {
                quoTa = "100";
            }
            mLoadLayout.setVisibility(View.VISIBLE);
            getVideoInfo(videoId);
        }
        // initViews must run before initEvent, which registers a listener on the mScVideo found
        // there.
        initViews();
        initEvent();
        initSubscription();
    }

    private void initEvent() {
        // Any scroll position below the top (y > 0) shows lineVideo; returning to y = 0 hides it.
        mScVideo.setOnScrollChangeListener(new ArticleScrollview.OnScrollChangeListener(){

            @Override
            public void onScrollChanged(ArticleScrollview scrollView, int x, int y, int oldx, int oldy) {
                if (y>0){
                    lineVideo.setVisibility(View.VISIBLE);
                }else {
                    lineVideo.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initSubscription() {
        // Removing first keeps repeated calls, such as the resubscribe in onError, from leaving
        // the old subscription registered.
        RxSubscriptions.remove(subscription);
        subscription = RxBus.getDefault().toObservable(String.class)
                .map(new Func1<String, String>() {
                        @Override
                        public String call(String info) {
                            return info;
                        }
                    })
                .subscribe(new RxBusSubscriber<String >() {
                    @Override
                    protected void onEvent(String info) {
                        Log.i("RxBus", "onNext--->"+info);
                        // Events are plain strings; any string not listed here is logged and
                        // otherwise ignored.
                        switch (info) {
                            case "checkAttention":
                                isAttention();
                                break;
                            // Performs the same action as tapping the player's start button, and
                            // is skipped until the detail data has loaded.
                            case "video_pause":
                                if (mBean!=null){
                                    videoDetailStandard.startButton.performClick();
                                }
                                break;
                            case "video_share":
                                videoShareDialog();
                                break;
                            case "startVideoMessage":
                                // Each event posts its own message 100; nothing removes an earlier
                                // pending one first.
                                handler.sendEmptyMessageDelayed(100, 10000);
                                if (!isShowDialog && bubbleTimer == null){
                                    // The bubble is posted 15 s after playback first starts.
                                    // Only one timer is started, and it is cancelled in onDestroy.
                                    // After it has finished, no more timers start.
                                    bubbleTimer = new CountDownTimer(15000, 100) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                        }

                                        @Override
                                        public void onFinish() {
                                            RxBus.getDefault().post("showBottomBubble");
                                            isShowDialog = true;
                                        }
                                    }.start();
                                }
                                break;
                            case "hideReadAward":
                                handler.removeMessages(100);
                                break;
                        }
                    }

                    @Override
                    public void onError( Throwable t) {
                        super.onError(t);
                        Log.e("RxBus", "onError");
                        initSubscription();
                    }
                });
        RxSubscriptions.add(subscription);
    }

    public void initViews() {
        mLlVideoShare = (LinearLayout) findViewById(R.id.ll_video_share);
        mLlVideoInfo = (LinearLayout) findViewById(R.id.ll_video_info);
        lineVideo =  findViewById(R.id.line_video);
        mScVideo= (ArticleScrollview) findViewById(R.id.sc_video);
        mLlHomePage = (LinearLayout) findViewById(R.id.ll_homepage);
        article_detail_title = (TextView) findViewById(R.id.article_detail_title);
        article_detail_attention = (TextView) findViewById(R.id.article_detail_attention);
        article_detail_img = (CircleImageView) findViewById(R.id.article_detail_img);
        article_detail_author = (TextView) findViewById(R.id.article_detail_author);
        mRlTitle= (RelativeLayout) findViewById(R.id.rl_title);
        mOnTriangle= (LinearLayout) findViewById(R.id.on_triangle);
        mUnderTriangle= (LinearLayout) findViewById(R.id.under_triangle);
        // Clicks on every view registered with this activity are handled in onClick below.
        findViewById(R.id.video_share).setOnClickListener(this);
        findViewById(R.id.video_back).setOnClickListener(this);

        mLlVideo= (LinearLayout) findViewById(R.id.ll_video);
        mLlBack= (LinearLayout) findViewById(R.id.ll_back);
        mViewLine= findViewById(R.id.view_line);
        mSrNoEmptyView= (ScrollView) findViewById(R.id.sr_no_emptyview);
        findViewById(R.id.ll_no_emptyview).setOnClickListener(this);
        findViewById(R.id.tv_no_net_work).setOnClickListener(this);
        mIvBackLeft= (ImageView) findViewById(R.id.iv_back_left);
        videoDetailStandard = (VideoDetailStandard) findViewById(R.id.detail_video);
        mSrNoEmptyView.setOnClickListener(this);
        mIvBackLeft.setOnClickListener(this);
        mLlHomePage.setOnClickListener(this);
        article_detail_attention.setOnClickListener(this);
        mRlTitle.setOnClickListener(this);

        findViewById(R.id.video_wx_share).setOnClickListener(this);
        findViewById(R.id.video_wxf_share).setOnClickListener(this);
        findViewById(R.id.video_wb_share).setOnClickListener(this);
        // The DAO is used by initVideoInfo, isAttention, follow and cancelFollow.
        attentionDao = DBManager.getInstance(mContext).getDaoSession().getAttentionDao();
    }

    private void initVideoInfo() {
        // Without mBean the header stays hidden, but the title layout listener below is still
        // attached.
        if (mBean != null) {
            // The Glide load is skipped once the activity is finishing; only the first headimg
            // entry is used.
            if (!((BaseActivity) mContext).isFinishing()) {
                Glide.with(mContext).load(mediaBean.getHeadimg().get(0))
                        .placeholder(R.drawable.ic_launcher)
                        .into(article_detail_img);
            }
            article_detail_title.setText(mBean.getTitle());
            article_detail_author.setText(mediaBean.getAlias());
            mLlHomePage.setVisibility(View.VISIBLE);
            mLlVideoInfo.setVisibility(View.VISIBLE);
            mLlVideoShare.setVisibility(View.VISIBLE);

            // Only the followed state is applied here; the unfollowed look is whatever the layout
            // sets.
            attentionDB = attentionDao.load(mediaBean.getMediaId());
            if (attentionDB != null) {
                isAttention = true;
                //已关注
                article_detail_attention.setText("已关注");
                article_detail_attention.setTextColor(Color.parseColor("#676767"));
                article_detail_attention.setBackgroundResource(R.drawable.stroke_gray);
            }
        }
         // After the next layout, the trimmed title's drawn width is compared with the view width.
         // A title wider than the view keeps the header tappable, and one that fits has both
         // markers hidden and taps disabled. Example: a 900 px title in a 600 px view stays
         // expandable.
         vto2 =article_detail_title.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //当 layout 结束时得到回调
                TextPaint paint = article_detail_title.getPaint();
                paint.setTextSize(article_detail_title.getTextSize());
                int length = (int) (paint.measureText(article_detail_title.getText().toString().trim()));

                if (length>article_detail_title.getWidth()){
                    mRlTitle.setClickable(true);
                }else {
                    mOnTriangle.setVisibility(View.GONE);
                    mUnderTriangle.setVisibility(View.GONE);
                    mRlTitle.setClickable(false);
                }
                // The listener removes itself, so the check runs once per initVideoInfo call.
                vto2.removeGlobalOnLayoutListener(this);
            }
        });
    }

    private void getVideoInfo(String id) {
        // Two content-host flags send the request to the CDN host instead; any other content host
        // is used directly. Example: id "42" gives ".../view/info/id/42/".
        if (TopAction.getContentUrl().equals(TopAction.FLAG_CONTENT) || TopAction.getContentUrl().equals(TopAction.FLAG_CONTENT_TEST)) {
            scCount = new ServerControl(Request.Method.GET, TopAction.getCdnUrl() + "view/info/id/" + id + "/");
        } else {
            scCount = new ServerControl(Request.Method.GET, TopAction.getContentUrl() + "view/info/id/" + id + "/");
        }
        scCount.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult serverResult) {

                // isContinue chooses between the content view and the error/retry view; in either
                // case the loading overlay is hidden at the end.
                if (serverResult.isContinue) {
                    mLlVideo.setVisibility(View.VISIBLE);
                    mSrNoEmptyView.setVisibility(View.GONE);
                    mLlBack.setVisibility(View.GONE);
                    mViewLine.setVisibility(View.GONE);
                    try {
                        // optJSONObject returns null for a missing key, and toString on it then
                        // throws. That exception lands in the catch below and is reported, and the
                        // retry view is shown.
                        mBean = JSON.parseObject(serverResult.bodyData.optJSONObject("data").optJSONObject("newsinfo").toString(), TitleBean.class);
                        // A missing "userinfo" object falls through to the catch the same way as a
                        // missing "newsinfo".
                        mediaBean = JSON.parseObject(serverResult.bodyData.optJSONObject("data").optJSONObject("userinfo").toString(), TitleBean.class);
                        initVideoInfo();
                        //请求重定向地址 若是北京时间，需再次请求才可获取正确地址
                        initBjGid();
                        // Only items with a non-empty fromid trigger the BeijTimeModel call.
                        if (!TextUtils.isEmpty(mBean.getFromid())) {
                            BeijTimeModel.getInstant().loginByPost(mBean.getFromid(), "detail-view");
                        }
                        // The issuer panel is built from mBean and put into fra_comment on each
                        // successful load, so a retry replaces it.
                        IssuerInfoFragment issuerInfoFragment = IssuerInfoFragment.getInstance(mBean);
                        issuerInfoFragment.setUserVisibleHint(true);
                        showFragmentreplace(issuerInfoFragment, R.id.fra_comment);
                    } catch (Exception e) {
                        // A failure in parsing, header setup or playback setup ends here: it is
                        // reported to analytics and the retry view is shown, while the overlay is
                        // still hidden below.
                        e.printStackTrace();
                        MobclickAgent.reportError(mContext, e);
                        mLlVideo.setVisibility(View.GONE);
                        mSrNoEmptyView.setVisibility(View.VISIBLE);
                        mLlBack.setVisibility(View.VISIBLE);
                        mViewLine.setVisibility(View.VISIBLE);
                    }
                } else {
                    mLlVideo.setVisibility(View.GONE);
                    mSrNoEmptyView.setVisibility(View.VISIBLE);
                    mLlBack.setVisibility(View.VISIBLE);
                    mViewLine.setVisibility(View.VISIBLE);
                }
                // Runs for success, parse failure and server failure alike.
                mLoadLayout.setVisibility(View.GONE);
            }
        };
        // Sends the request; the listener above handles the result.
        scCount.startVolley();
    }

    private void initBjGid() {
        // Items whose source equals this literal need a signed POST to get their play URL; all
        // others play their videosrc directly. Items with that source but empty content do nothing
        // further.
        if (mBean.getSource().equals("北京时间")) {
            if (!TextUtils.isEmpty(mBean.getContent())) {
                // A key stored in SetData takes precedence; otherwise the literal in the else
                // branch is used for signing.
                if (!TextUtils.isEmpty(SetData.getBJVideoKey())) {
                    videoKey = SetData.getBJVideoKey();
                } else {
                    videoKey = "YOUR_BJ_VIDEO_KEY";
                }
                // A local nowTime, separate from the field used for follow records.
                String nowTime = DateUtil.getNowTime();
                // The signature is the MD5 of "gid=<content>&timestamp=<now><key>". The timestamp
                // in the signature and the timestamp parameter come from the same nowTime value,
                // so they always match.
                String md5 = MdUtils.md5("gid=" + mBean.getContent() + "&timestamp=" + nowTime + videoKey);
                // Only the characters at indices 3 through 9 of the digest are sent, giving a
                // 7-character sign.
                md5=md5.substring(3,10);
                // Sent as the form fields gid, timestamp and sign.
                ServerControl scVideo = new ServerControl(Request.Method.POST, Constant.BJ_VIDEOURL,
                        "gid",mBean.getContent(),"timestamp",nowTime,"sign",md5);
                scVideo.serverListener = new ServerControl.ServerListener() {
                    @Override
                    public void serverFinish(ServerResult serverResult) {
                        try {
                            // A null body shows a toast and a body without "data" is ignored. A
                            // missing "playurl" reaches initData as an empty string from
                            // optString, which then shows its toast.
                            if (serverResult.bodyData != null) {
                                JSONObject data = serverResult.bodyData.optJSONObject("data");
                                if (data != null) {
                                    initData(data.optString("playurl"));
                                }
                            } else {
                                NToast.shortToast(mContext, "未获取到视频地址，请稍后重试");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(mContext, e);
                        }
                    }
                };
                scVideo.startVolley();
            }

        } else {
            initData(mBean.getVideosrc());
        }
    }

    private void initData(String videoSrc) {
        // Playback needs both the loaded item and a non-empty URL; otherwise a toast is shown and
        // nothing is set up.
        if (mBean != null && videoSrc != null && !TextUtils.isEmpty(videoSrc)) {
            // Sets up the player at position 0 with an empty title string, passing mBean, the
            // fragment manager and request_id.
            videoDetailStandard.setUp(videoSrc, 0, "", mBean, mContext, getFragmentManager(), request_id);
            // The thumbnail uses the first imgsrc entry, and only when that list is non-null.
            if (!((BaseActivity) mContext).isFinishing() && mBean.getImgsrc() != null) {
                Glide.with(mContext).load(mBean.getImgsrc().get(0))
                        .into(videoDetailStandard.thumbImageView);
            }
            JZVideoPlayer.setVideoImageDisplayType(0);
            // Clicking the start button right after setUp starts playback at once.
            videoDetailStandard.startButton.performClick();
        } else {
            NToast.shortToast(mContext, "未获取到视频地址，请稍后重试");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen cancels a pending read-award claim and releases all players, so
        // playback stops while the activity is paused.
        handler.removeMessages(100);
        handler.removeMessages(200);
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check guards against a second call; after this the handler field is null.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Drops the bus subscription so events no longer reach this destroyed activity.
        RxSubscriptions.remove(subscription);
        // The timer only exists if a "startVideoMessage" event arrived.
        if (bubbleTimer != null) {
            bubbleTimer.cancel();
        }
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed on so the share SDK receives the results of screens it opened.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_back:
                finish();
                break;
            case R.id.iv_back_left:
                finish();
                break;
            // Toggles between one line with the down marker and unlimited lines with the up
            // marker; taps only arrive when the layout check left the header clickable.
            case R.id.rl_title:
                if (isExpandDescripe) {
                    isExpandDescripe =false;
                    article_detail_title.setMaxLines(1);
                    mOnTriangle.setVisibility(View.GONE);
                    mUnderTriangle.setVisibility(View.VISIBLE);
                } else {
                    isExpandDescripe=true;
                    article_detail_title.setMaxLines(Integer.MAX_VALUE);
                    mOnTriangle.setVisibility(View.VISIBLE);
                    mUnderTriangle.setVisibility(View.GONE);
                }
                break;
            // Retry re-reads videoId from the original intent and repeats the detail request with
            // the overlay shown.
            case R.id.ll_no_emptyview:
                if (intent != null) {
                    videoId = intent.getStringExtra("videoId");
                    mLoadLayout.setVisibility(View.VISIBLE);
                    getVideoInfo(videoId);
                }
                break;
            case R.id.article_detail_attention:
                // Ignored until the publisher info has loaded.
                if (mediaBean != null) {
                    LoadDialog.show(mContext);
                    nowTime = DateUtil.getNowTime();
                    // With a non-empty user id, the change goes through FunctionManage with the
                    // button and the DAO, and the flag flips right away without waiting for a
                    // result. Without a user id, the change is made only in the local table and
                    // the loading dialog is closed here.
                    if (!TextUtils.isEmpty(SetData.getUserID())) {
                        if (isAttention) {
                            FunctionManage.cancelAttention(mContext, mediaBean, article_detail_attention, attentionDao);
                            isAttention = false;
                        } else {
                            FunctionManage.addAttention(mContext, mediaBean, nowTime, article_detail_attention, attentionDao);
                            isAttention = true;
                        }
                    } else {
                        if (isAttention) {
                            cancelFollow();
                        } else {
                            follow();
                        }
                        LoadDialog.dismiss(mContext);
                    }
                }
                break;
            case R.id.video_wx_share:
                // Each direct-share button passes its own platform and its own code string,
                // together with mBean and request_id.
                FunctionManage.getShareOne(SHARE_MEDIA.WEIXIN, mContext, getFragmentManager(), mBean, "article", "1", "2", request_id);
                break;
            case R.id.video_wb_share:
                FunctionManage.getShareOne(SHARE_MEDIA.SINA, mContext, getFragmentManager(), mBean, "article", "5", "2", request_id);
                break;
            case R.id.video_wxf_share:
                FunctionManage.getShareOne(SHARE_MEDIA.WEIXIN_CIRCLE, mContext, getFragmentManager(), mBean, "article", "2", "2", request_id);
                break;
            case R.id.video_share:
                videoShareDialog();
                break;
            case R.id.tv_no_net_work:
                // Opens the system wireless settings from the no-network view.
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));//跳转系统网络设置界面
                break;

        }
    }

    /**
     * Re-reads the local table and sets the flag and button style for both cases, unlike
     * initVideoInfo, which only applies the followed state; triggered by the "checkAttention"
     * event.
     */
    private void isAttention() {
        attentionDB = attentionDao.load(mediaBean.getMediaId());
        if (attentionDB != null) {
            isAttention = true;
            article_detail_attention.setText("已关注");
            article_detail_attention.setTextColor(Color.parseColor("#676767"));
            article_detail_attention.setBackgroundResource(R.drawable.stroke_gray);
        } else {
            isAttention = false;
            article_detail_attention.setText("关注");
            article_detail_attention.setTextColor(Color.parseColor("#ffffff"));
            article_detail_attention.setBackgroundResource(R.drawable.roll_wd_red);
        }
    }
    //关注
    private void follow() {
        // Writes or overwrites the row keyed by media id with the user id, first avatar, alias and
        // the nowTime set just before in onClick.
        attentionDao.insertOrReplace(new Attention(mediaBean.getMediaId(),
                SetData.getUserID(), mediaBean.getHeadimg().get(0),
                mediaBean.getAlias(), nowTime));
        article_detail_attention.setText("已关注");
        article_detail_attention.setTextColor(Color.parseColor("#676767"));
        article_detail_attention.setBackgroundResource(R.drawable.stroke_gray);
        isAttention=true;
        NToast.shortToast(mContext, "关注成功");
    }
    //取消关注
    private void cancelFollow() {
        // Deleting by media id removes the row that follow inserted.
        attentionDao.deleteByKey(mediaBean.getMediaId());
        article_detail_attention.setText("关注");
        article_detail_attention.setTextColor(Color.parseColor("#ffffff"));
        article_detail_attention.setBackgroundResource(R.drawable.roll_wd_red);
        isAttention=false;
        NToast.shortToast(mContext, "取消关注");
    }
    /**
     * Used by both the share button and the "video_share" event; before the data has loaded it
     * shows a toast instead.
     */
    private void videoShareDialog(){
        if (mBean != null) {
            FunctionManage.getShareDialog(mContext, getFragmentManager(), mBean, "4", "2", quoTa, request_id);
        } else {
            NToast.shortToast(mContext, "未获取分享链接,请稍后再试");
        }
    }
    @Override
    public void onBackPressed() {
        // The player gets the back press first; when it consumes the press, the activity stays
        // open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
