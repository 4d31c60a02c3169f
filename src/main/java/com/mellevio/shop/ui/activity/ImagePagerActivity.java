/*
 * Shows a gallery of images fetched by id, with optional native ad content that can be shown as an
 * extra page after the images. startImagePagerActivity passes the id, quota and request id as
 * extras. onCreate binds the views and inflates the ad view, then getImageData reads the extras
 * and getImgInfo runs a GET request. On success the callback starts the ad request, parses the
 * gallery and author, and builds the pager adapter with the ad view. The page listener then drives
 * the counter, the captions, the ad-page chrome, a one-time read award and a one-time bubble
 * event. Shared flags (isnoAdvertising, isVisibility, isFirst, isShowDialog) carry state between
 * the network, ad and pager callbacks.
 */
package com.mellevio.shop.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alldk.juhe_sdk.interfaces.AdViewNativeListener;
import com.alldk.juhe_sdk.manager.AdViewNativeManager;
import com.alldk.juhe_sdk.model.natives.NativeAdModel;
import com.android.volley.Request;
import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.mellevio.shop.R;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.TitleBean;
import com.mellevio.shop.server.net.control.ServerControl;
import com.mellevio.shop.server.net.control.ServerResult;
import com.mellevio.shop.ui.adapter.ImagePageAdapter;
import com.mellevio.shop.ui.base.BaseActivity;
import com.mellevio.shop.ui.fragment.ButtonCommentFragment;
import com.mellevio.shop.ui.manage.FunctionManage;
import com.mellevio.shop.ui.widget.NToast;
import com.mellevio.shop.ui.widget.SwipeViewPager;
import com.mellevio.shop.utils.AdConstant;
import com.mellevio.shop.utils.img.CircleImageView;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GDTLogger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Full-screen gallery screen that also acts as the GDT native ad listener, so onADLoaded, onNoAD
 * and onADError below receive results from nativeAD.
 */
public class ImagePagerActivity extends BaseActivity implements View.OnClickListener, NativeAD.NativeAdListener {
    private SwipeViewPager mImgVp;
    private LinearLayout mLlImgExplain;
    private TextView mTvImgPagePos;
    private FrameLayout mArticleBottom;
    private ImagePageAdapter imagePageAdapter;
    private TextView mTvImgContent;
    /**
     * Image URLs of the gallery, one per pager page; their count sets the page counter, the
     * ad-page index and the award and bubble triggers.
     */
    private List<String> imgsrc;
    /**
     * Captions indexed like imgsrc; this list may be shorter than imgsrc, so every read is
     * bounds-checked.
     */
    private List<String> imgtext;
    private ScrollView mSrNoEmptyView;
    private TitleBean imgBean;
    private TitleBean mediaBean;
    private CircleImageView mIvHpHead;
    private TextView mTvHpAuthor;
    private ImageView mTitleLeft;
    private ImageView mTitleRight;
    private LinearLayout mLlTitle;
    private LinearLayout mLlUserInfo;
    private String imgId;
    private ServerControl scCount;
    private LinearLayout mLlAdvertising;
    private ImageView mIvPic1;
    private ImageView mIvPic2;
    private ImageView mIvPic3;
    private ImageView mIvPicOne;
    private TextView mTvTitle;
    private LinearLayout mLlPic;
    /**
     * Set to true once any ad source delivers content; onPageSelected only runs its ad-page
     * handling while this is true.
     */
    private boolean isnoAdvertising;
    /**
     * Ad view inflated once in initFindView, handed to the adapter and used as the impression
     * target for every ad source.
     */
    private View inflate;
    /**
     * Last state reported by the photo tap callback; true means the overlay chrome is hidden, and
     * page changes re-apply it.
     */
    private boolean isVisibility;

    private NativeAD nativeAD;
    private NativeADDataRef adItem;
    private static final String TAG = "GFFragment";
    private int adInt;

    private List<NativeResponse> bdList;
    /**
     * Makes sure the "showBottomBubble" event is posted at most once per activity instance.
     */
    private boolean isShowDialog;
    private String quoTa;
    private String request_id;
    /**
     * Set when the read award is claimed, so reaching the trigger page again does not claim it
     * twice.
     */
    private boolean isFirst;
    /**
     * Ads from the aggregator SDK; only the first entry is shown and receives clicks.
     */
    private List<NativeAdModel> dkBigAd;
    private Button mTvUser;


    /**
     * Launch helper; the three extras it writes are the keys that getImageData reads back.
     */
    public static void startImagePagerActivity(Context context, String quoTa, String imgId, String request_id) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("imgId", imgId);
        intent.putExtra("quoTa", quoTa);
        intent.putExtra("request_id", request_id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);
        // Configures swipe-back for this screen and a black status bar with light icons before any
        // views are bound.
        getSwipeBackLayout().setEdgeSize(300);
        //设置侧滑方向
        getSwipeBackLayout().setSwipeMode(49);
        getSwipeBackLayout().setEdgeTrackingEnabled(9);
        ImmersionBar.with(this).statusBarDarkFont(false).statusBarColor(R.color.black).init();
        // Binding must come first: getImgInfo's callback uses the bound views and the inflated ad
        // view, and initEvent attaches to the pager.
        initFindView();
        getImageData();
        initEvent();
    }
    //接收图集数据源
    private void getImageData() {
        Intent intent = getIntent();
        if (intent != null) {
            imgId = intent.getStringExtra("imgId");
            quoTa = intent.getStringExtra("quoTa");
            request_id = intent.getStringExtra("request_id");
            // A null or empty quota falls back to "100", which is later passed to the comment
            // fragment and the share dialog.
            if (quoTa == null || quoTa.equals("")) {
                quoTa = "100";
            }
            getImgInfo();
        }
    }

    /**
     * 根据id查询图集详情
     */
    private void getImgInfo() {
        // Picks the base URL: if the content URL equals either content flag, the CDN base is used,
        // otherwise the content URL itself; for example, id "123" gives base +
        // "view/info/id/123/".
        if (TopAction.getContentUrl().equals(TopAction.FLAG_CONTENT) || TopAction.getContentUrl().equals(TopAction.FLAG_CONTENT_TEST)) {
            scCount = new ServerControl(Request.Method.GET, TopAction.getCdnUrl() + "view/info/id/" + imgId + "/", new Object[0]);
        }else{
            scCount = new ServerControl(Request.Method.GET, TopAction.getContentUrl() + "view/info/id/" +imgId+"/", new Object[0]);
        }
        // The callback runs when the request finishes; a failed result or any exception while
        // parsing shows the empty view, from which the user can retry.
        scCount.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    if (sr.isContinue) {
                        //获取广告
                        getAdvertising();
                        // Both beans come from the same response: "newsinfo" holds the gallery and
                        // "userinfo" the author, and both are mapped onto TitleBean.
                        imgBean = JSON.parseObject(sr.bodyData.optJSONObject("data").optJSONObject("newsinfo").toString(), TitleBean.class);
                        mediaBean = JSON.parseObject(sr.bodyData.optJSONObject("data").optJSONObject("userinfo").toString(), TitleBean.class);
                        imgsrc = imgBean.getImgsrc();
                        imgtext = imgBean.getImgtext();
                        // The adapter and page counter are set up only when the image list is
                        // non-empty. The first caption is hidden if it is missing or blank after
                        // trimming.
                        if ( imgsrc.size() > 0) {
                            mTvImgPagePos.setText("1" + "/" + imgsrc.size());
                            imagePageAdapter = new ImagePageAdapter(mContext, imgsrc,inflate);
                            mImgVp.setAdapter(imagePageAdapter);
                           if(imgtext.isEmpty() || TextUtils.isEmpty(imgtext.get(0).trim())){
                               mTvImgContent.setVisibility(View.GONE);
                           }else{
                               mTvImgContent.setVisibility(View.VISIBLE);
                               mTvImgContent.setText(imgtext.get(0));
                           }
                        }
                        // Glide is only called while the activity is still running, because this
                        // callback can arrive after the user has left the screen.
                        if(mContext != null && !((Activity)mContext).isFinishing()){
                            Glide.with(mContext)
                                    .load(mediaBean.getHeadimg().get(0))
                                    .placeholder(R.drawable.ic_launcher).into(mIvHpHead);
                        }
                        mTvHpAuthor.setText(mediaBean.getAlias());
                        mLlUserInfo.setVisibility(View.VISIBLE);
                        // Places the comment bar fragment in the bottom container with the gallery
                        // bean, the "img" type, the quota and the request id.
                        showFragmentreplace(ButtonCommentFragment.getInstance(imgBean, "img", quoTa, request_id), R.id.article_bottom);
                        // Registers the tap handler on the adapter; each tap reports whether the
                        // overlay should be hidden, which toggles the title, caption and bottom
                        // bar.
                        imagePageAdapter.getPhotoOnClick(new ImagePageAdapter.PhotoOnClick() {
                            @Override
                            public void setPhotoOnClick(boolean isVisibility) {
                                // 控制部件的显隐
                                ImagePagerActivity.this.isVisibility = isVisibility;
                                if (isVisibility) {
                                    // INVISIBLE rather than GONE keeps the layout space, so the
                                    // pager does not resize when the overlay is toggled.
                                    mLlTitle.setVisibility(View.INVISIBLE);
                                    mLlImgExplain.setVisibility(View.INVISIBLE);
                                    mArticleBottom.setVisibility(View.INVISIBLE);
                                } else {
                                    // Showing also restores the author head and the share icon,
                                    // because the ad page may have hidden them.
                                    mLlTitle.setVisibility(View.VISIBLE);
                                    mIvHpHead.setVisibility(View.VISIBLE);
                                    mTitleRight.setVisibility(View.VISIBLE);
                                    mLlImgExplain.setVisibility(View.VISIBLE);
                                    mArticleBottom.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    } else {
                        mSrNoEmptyView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                    mSrNoEmptyView.setVisibility(View.VISIBLE);
                }

            }

        };
        scCount.startVolley();
    }

    private void initEvent() {
        // Runs on every page change; the whole body sits in a try block, so a bad index is
        // reported to analytics instead of crashing the screen.
        mImgVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onPageSelected(int position) {
                try {
                    //控制广告部件显隐
                    if (isnoAdvertising) {
                        // A position equal to imgsrc.size() is one past the last image index and
                        // is treated as the ad page; for example, with 8 images, position 8 is the
                        // ad page.
                        if (position != imgsrc.size()) {
                            if (isVisibility) {
                                mLlTitle.setVisibility(View.INVISIBLE);
                            } else {
                                mLlTitle.setVisibility(View.VISIBLE);
                                mLlImgExplain.setVisibility(View.VISIBLE);
                                mIvHpHead.setVisibility(View.VISIBLE);
                                mTitleRight.setVisibility(View.VISIBLE);
                                mArticleBottom.setVisibility(View.VISIBLE);
                            }
                            // Leaving the ad page restores the author name, which the ad page
                            // replaced with its label text.
                            if (mTvHpAuthor.getText().toString().equals("广告")) {
                                mTvHpAuthor.setText(mediaBean.getAlias());
                            }
                        } else {
                            // On the ad page the title bar stays visible but shows the ad label,
                            // and the author head, share icon, caption and bottom bar are hidden.
                            mLlTitle.setVisibility(View.VISIBLE);
                            mLlImgExplain.setVisibility(View.INVISIBLE);
                            mIvHpHead.setVisibility(View.INVISIBLE);
                            mTitleRight.setVisibility(View.INVISIBLE);
                            mTvHpAuthor.setText("广告");
                            mArticleBottom.setVisibility(View.INVISIBLE);
                        }
                    }
                    // The counter is 1-based against the image count only; for example, position 2
                    // of 8 images shows "3/8".
                    mTvImgPagePos.setText((position + 1) + "/" + imgsrc.size());
                    int i = imgtext.size();
                    // Pages without a matching caption, or with a blank one, hide the caption
                    // view; for example, with 5 images and 3 captions, positions 3 and 4 show no
                    // caption.
                    if (position < i) {
                        if(TextUtils.isEmpty(imgtext.get(position).trim())){
                            mTvImgContent.setVisibility(View.GONE);
                        }else{
                            mTvImgContent.setText(imgtext.get(position));
                            mTvImgContent.setVisibility(View.VISIBLE);
                        }
                    } else {
                        //隐藏图集说明展示
                        mTvImgContent.setText("");
                        mTvImgContent.setVisibility(View.GONE);
                    }
                    // The read award fires on the sixth page when there are more than 5 images.
                    // Otherwise it fires on the last image. For example, 8 images trigger at
                    // position 5, while 3 images trigger at position 2.
                    if(imgsrc.size() > 5){
                        switch (position){
                            case 5://第6张
                                if(!isFirst){
                                    getReadDialog();
                                }
                                break;
                        }
                    }else {
                        switch (position){
                            case 4://第5张
                            case 3://第4张
                            case 2://第3张
                            case 1://第2张
                            case 0://第1张
                                if(position == imgsrc.size()-1){
                                    if(!isFirst){
                                        getReadDialog();
                                    }
                                }
                                break;
                            default:
                                break;

                        }
                    }

                    //底部红包
                    if (imgsrc.size() - 1 == position){
                        if (!isShowDialog){
                            //发送通知击中红包区域
                            RxBus.getDefault().post("showBottomBubble");
                            isShowDialog=true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * isFirst is set only when imgBean is loaded, so the award is claimed at most once, and it can
     * still be claimed later if the gallery was not yet loaded.
     */
    private void getReadDialog() {
        if(imgBean!=null){
            isFirst = true;
            FunctionManage.claimReadAward(mContext, this.getFragmentManager(), imgBean.getArticleId(),"3","");
        }
    }

    /**
     * Requests one native ad from the aggregator SDK for the gallery detail slot; success fills
     * the single-image layout of the ad view.
     */
    private void getAdvertising() {
        AdViewNativeManager.getInstance(mContext).requestAd(mContext, AdConstant.getImagepagerDetailBigNativeAdid(), 1, new AdViewNativeListener() {
            @Override
            public void onAdRecieved(String s, ArrayList arrayList) {
                try {
                    // The flag is set and the adapter notified before the ad content is bound, so
                    // the pager can include the ad page even if binding then throws.
                    isnoAdvertising = true;
                    if (imagePageAdapter != null) {
                        imagePageAdapter.notifyAdapter();
                    }
                    // The raw list is stored for click forwarding, and only its first ad is
                    // displayed.
                    dkBigAd = arrayList;
                    Glide.with(mContext).load(dkBigAd.get(0).getImageUrl()).into(mIvPicOne);
                    mTvTitle.setText(dkBigAd.get(0).getTitle());
                    // Reports the display of the ad against the ad container so the SDK can track
                    // the impression.
                    dkBigAd.get(0).onDisplay(mLlAdvertising);
                    mIvPicOne.setVisibility(View.VISIBLE);
                    // Shows the single large image and hides the three-image row.
                    mLlPic.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdFailed(String s) {
                Log.i("NativeTempL", "onAdFailed=====" + s);

            }

            @Override
            public void onAdStatusChanged(String s, int i) {
                Log.i("NativeTempL", "onAdStatusChanged=====" + s);
            }
        });
    }
    /**
     * Binds the screen views and registers clicks, then inflates the ad view separately, since it
     * lives inside the pager adapter rather than in this layout.
     */
    public void initFindView() {
        mSrNoEmptyView = findViewById(R.id.sr_no_emptyview);
        findViewById(R.id.ll_no_emptyview).setOnClickListener(this);
        findViewById(R.id.tv_no_net_work).setOnClickListener(this);
        // Gives the empty/error view a black background.
        mSrNoEmptyView.setBackgroundColor(Color.parseColor("#000000"));
        mLlUserInfo = findViewById(R.id.ll_user_info);
        mTitleLeft = findViewById(R.id.title_left);
        mIvHpHead = findViewById(R.id.iv_hp_head);
        mTvHpAuthor = findViewById(R.id.tv_hp_author);
        mTitleRight = findViewById(R.id.title_right);
        mLlTitle = findViewById(R.id.ll_title);
        //图集viewpager
        mImgVp = findViewById(R.id.img_vp);
        //图集说明及页数
        mTvImgContent = findViewById(R.id.tv_img_content);
        mLlImgExplain = findViewById(R.id.ll_img_explain);
        mTvImgPagePos = findViewById(R.id.tv_img_pagePos);
        mArticleBottom = findViewById(R.id.article_bottom);
        mTitleLeft.setOnClickListener(this);
        mTitleRight.setOnClickListener(this);
        mLlUserInfo.setOnClickListener(this);
        mSrNoEmptyView.setOnClickListener(this);
        //初始化广告
        inflate = View.inflate(mContext, R.layout.image_advertising,null);
        mLlAdvertising = inflate.findViewById(R.id.ll_advertising);
        mIvPic1 = inflate.findViewById(R.id.iv_pic1);
        mIvPic2 = inflate.findViewById(R.id.iv_pic2);
        mIvPic3 = inflate.findViewById(R.id.iv_pic3);
        mTvTitle = inflate.findViewById(R.id.tv_title);
        mIvPicOne = inflate.findViewById(R.id.iv_pic_one);
        mLlPic = inflate.findViewById(R.id.ll_pic);
        mTvUser = inflate.findViewById(R.id.tv_user);
        clickListen();
    }

    private void clickListen() {
        // The ad container and the user button both forward clicks to the first aggregator ad;
        // before an ad arrives, both clicks do nothing.
        mLlAdvertising.setOnClickListener(v -> {
            if(dkBigAd!=null&&dkBigAd.size()>0){
                dkBigAd.get(0).onClick(v);
            }
        });
        mTvUser.setOnClickListener(v -> {
            if(dkBigAd!=null&&dkBigAd.size()>0){
                dkBigAd.get(0).onClick(v);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                // Sharing needs the loaded gallery bean; before the response arrives, a toast asks
                // the user to try again later.
                if(imgBean!=null){
                    FunctionManage.getShareDialog(mContext, getFragmentManager(), imgBean,"4", "3",quoTa,request_id);
                }else{
                    NToast.shortToast(mContext,"未获取分享链接,请稍后再试");
                }
                break;
            // Retry: hides the empty view and repeats the detail request, which also requests the
            // ad again.
            case R.id.ll_no_emptyview:
                mSrNoEmptyView.setVisibility(View.GONE);
                getImgInfo();
                break;
            case R.id.tv_no_net_work:
                // Opens the system wireless settings so the user can fix the network.
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                break;
        }
    }

    /**
     * 加载广点通或百度广告
     */
    public void loadAD() {
        // Chooses the ad source; in the GDT branch the ad object is created and loaded only once,
        // and its results come back to this activity's listener methods.
        adInt = new Random().nextInt(1);
        if (adInt == 0) {
            if (nativeAD == null) {
                nativeAD = new NativeAD(mContext, AdConstant.getAPPADID(), AdConstant.getImageAdvertisingID(), this);
                nativeAD.loadAD(1);
                nativeAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
                nativeAD.setBrowserType(BrowserType.Inner);
            }
        } else {
            //百度广告回调
            BaiduNative baidu = new BaiduNative(mContext, AdConstant.getBDImageAdvertisingID(),
                    new BaiduNative.BaiduNativeNetworkListener() {
                        @Override
                        public void onNativeLoad(List<NativeResponse> list) {
                            if (list != null && list.size() > 0) {
                                bdList = list;
                                mIvPicOne.setVisibility(View.VISIBLE);
                                mLlPic.setVisibility(View.GONE);
                                Glide.with(mContext)
                                        .load(bdList.get(0)
                                                .getImageUrl())
                                        .asBitmap().into(mIvPicOne);
                                mTvTitle.setText(bdList.get(0).getTitle());
                                bdList.get(0).recordImpression(inflate);
                                // The adapter is notified before isnoAdvertising is set here, the
                                // reverse of the order in the other ad callbacks.
                                if (imagePageAdapter != null) {
                                    imagePageAdapter.notifyAdapter();
                                }
                                isnoAdvertising=true;
                            }
                        }

                        @Override
                        public void onNativeFail(NativeErrorCode errorCode) {
                            Log.i("AD_DEMO", "BD  " + errorCode.toString());
                        }
                    });
            RequestParameters requestParameters = new RequestParameters.Builder()
                    .downloadAppConfirmPolicy(2)
                    .build();
            baidu.makeRequest(requestParameters);
        }

    }
    /**
     * Fills the ad view from the GDT ad according to its pattern type, then reports exposure on
     * the ad view. Other pattern types only report exposure. Any exception is sent to analytics.
     */
    public void showAD() {
        try {
            // Pattern type 3 loads three image URLs into the three-image row, so a list with fewer
            // than three images throws and is caught below.
            if (adItem.getAdPatternType() == 3) {
                GDTLogger.d("show three img ad.");
                mIvPicOne.setVisibility(View.GONE);
                mLlPic.setVisibility(View.VISIBLE);
                mTvTitle.setText(adItem.getTitle());
                Glide.with(mContext).load(adItem.getImgList().get(0)).into(mIvPic1);
                Glide.with(mContext).load(adItem.getImgList().get(1)).into(mIvPic2);
                Glide.with(mContext).load(adItem.getImgList().get(2)).into(mIvPic3);
            } else if (adItem.getAdPatternType() == 1) {
                GDTLogger.d("show two img ad.");
                mIvPicOne.setVisibility(View.VISIBLE);
                mLlPic.setVisibility(View.GONE);
                Glide.with(mContext)
                        .load(adItem.getImgUrl())
                        .asBitmap().into(mIvPicOne);
                mTvTitle.setText(adItem.getTitle());
            } else if (adItem.getAdPatternType() == 4) {
                GDTLogger.d("show one img ad.");
                mIvPicOne.setVisibility(View.VISIBLE);
                mLlPic.setVisibility(View.GONE);
                Glide.with(mContext)
                        .load(adItem.getImgUrl())
                        .asBitmap().into(mIvPicOne);
                mTvTitle.setText(adItem.getTitle());
            }
            adItem.onExposured(inflate);
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
        }
    }

    @Override
    public void onADLoaded(List<NativeADDataRef> list) {
        // Only the first ad is used; it is shown, then the adapter is refreshed and the ad flag is
        // set so the pager can treat the extra page as the ad page.
        if (list.size() > 0) {
            adItem = list.get(0);
            Log.i(TAG, "onADLoaded");
            showAD();
            if (imagePageAdapter != null) {
                imagePageAdapter.notifyAdapter();
            }
            isnoAdvertising=true;
        } else {
            Log.i(TAG, "NOADReturn");
        }
    }

    @Override
    public void onNoAD(AdError error) {
        Log.i(TAG, String.format("onNoAD, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg()));
    }

    @Override
    public void onADStatusChanged(NativeADDataRef nativeADDataRef) {
    }

    @Override
    public void onADError(NativeADDataRef nativeADDataRef, AdError error) {
        Log.i(TAG, String.format("onADError, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg()));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's hold on this activity when the screen is destroyed.
        UMShareAPI.get(this).release();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the share SDK so its share and login callbacks can
        // complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
