/*
 * Shows an article's share-and-reward footer and fills it with native ads from two ad SDKs. The
 * factory methods pack a TitleBean and strings into the arguments; onCreateView reads them back,
 * looks up views and routes every tap to one onClick. onCreate starts both ad requests before
 * onCreateView runs, so the SDK callbacks write into view fields that are assumed to be set by the
 * time results arrive. Share taps go through setShareData, while dismiss icons open a FitPopupUtil
 * whose non-empty selection hides the matching ad block. Loaded ad objects are kept in fields so
 * that later taps can be forwarded to them.
 */
package com.mellevio.shop.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alldk.juhe_sdk.model.natives.NativeAdModel;
import com.android.adsdk.admin.PCAdSlotBean;
import com.android.adsdk.admin.SdkDirector;
import com.android.adsdk.banner.PCNativeBannerInfo;
import com.android.adsdk.flowinfo.PCNativeAd;
import com.android.adsdk.flowinfo.PCNativeAdError;
import com.baidu.mobad.feeds.NativeResponse;
import com.bumptech.glide.Glide;
import com.mellevio.shop.R;
import com.mellevio.shop.server.bean.TitleBean;
import com.mellevio.shop.ui.base.BaseFragment;
import com.mellevio.shop.ui.manage.FunctionManage;
import com.mellevio.shop.ui.manage.ShopAdClickUtils;
import com.mellevio.shop.utils.AdConstant;
import com.mellevio.shop.utils.fitpop.FitPopupUtil;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GDTLogger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Serves as its own click listener for every tappable view and as the NativeAD load listener
 * passed in loadAD.
 */
public class GeneralFunctionFragment extends BaseFragment implements View.OnClickListener, NativeAD.NativeAdListener {
    private static final String TAG = "GFFragment";
    /**
     * Inflated only while null, so a repeated onCreateView reuses the same tree and just repeats
     * the lookups on it.
     */
    public View rootView;
    private TitleBean mTitleBean;
    private LinearLayout mLlPic;
    private ImageView mIvPicOne;
    private ImageView mIvPic1;
    private ImageView mIvPic2;
    private ImageView mIvPic3;
    private TextView mTvTitle;
    private ImageView mIvDismiss;
    private RelativeLayout mRlLostInterest;
    private LinearLayout mLlAdvertising;
    private ImageView mIvHomeListImg;
    private TextView mTvHomeListTitle;
    private LinearLayout mLlAdSmall;
    private ImageView mIvBdDismiss;
    private LinearLayout mLlBdSix;
    private GridView mGvAdSix;
    /**
     * onClick forwards a tap on ll_ad_small to the first element of this list.
     */
    private List<NativeResponse> bdList;
    private List<NativeResponse> bdSixList;
    private List<NativeAdModel> dkBigAd;
    /**
     * Copied from the arguments in onCreateView; property and jumpUrl choose the share path, and
     * quoTa drives the reward label.
     */
    private String property, jumpUrl, quoTa, articleType, jumpTitle, jumpSrc, requestId;
    private LinearLayout mLlPcAd;
    private ImageView mIvAdArticleBottom;
    /**
     * Set by the success callback in loadAD; the bottom image forwards clicks only once this is
     * non-null.
     */
    private PCNativeAd pcNativeAd;
    private NativeAD nativeAD;
    private View mNativeADContainer;
    /**
     * First ad from the latest onADLoaded list; showAD renders it and a tap on ll_advertising is
     * forwarded to it.
     */
    private NativeADDataRef adItem;

    /**
     * The short form carries no jump target, so property and jumpUrl read back as null and
     * setShareData takes the article branch with requestId.
     */
    public static GeneralFunctionFragment getInstance(TitleBean mTitleBean, String quoTa, String requestId) {
        GeneralFunctionFragment fragment = new GeneralFunctionFragment();
        Bundle bundle = new Bundle();
        // The bean key must match the one read in onCreateView.
        bundle.putSerializable("WXPayBean", mTitleBean);
        bundle.putString("quoTa", quoTa);
        bundle.putString("requestId", requestId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The long form carries a jump target; with property "11" and a non-null jumpUrl, setShareData
     * sends these jump fields. requestId is not stored here and reads back as null.
     */
    public static GeneralFunctionFragment getInstance(TitleBean mTitleBean, String quoTa, String property, String jumpUrl, String jumpSrc, String jumpTitle, String articleType) {
        GeneralFunctionFragment fragment = new GeneralFunctionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("WXPayBean", mTitleBean);
        bundle.putString("property", property);
        bundle.putString("quoTa", quoTa);
        bundle.putString("jumpUrl", jumpUrl);
        bundle.putString("jumpSrc", jumpSrc);
        bundle.putString("jumpTitle", jumpTitle);
        bundle.putString("articleType", articleType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null parent is passed, so the layout's root layout params are not applied from a
        // container.
        if (rootView == null) {
            rootView = LayoutInflater.from(mContext).inflate(R.layout.kh_comment_gf, null);
        }

        // A key that the chosen factory did not store reads back as null, for example requestId
        // after the long form.
        mTitleBean = (TitleBean) (getArguments() != null ? getArguments().getSerializable("WXPayBean") : null);
        property = getArguments().getString("property");
        jumpUrl = getArguments().getString("jumpUrl");
        quoTa = getArguments().getString("quoTa");
        articleType = getArguments().getString("articleType");
        jumpSrc = getArguments().getString("jumpSrc");
        jumpTitle = getArguments().getString("jumpTitle");
        requestId = getArguments().getString("requestId");
        //未传入奖励金币数时默认100
        if (quoTa == null || quoTa.equals("")) {
            quoTa = "100";
        }
        TextView mTvFontMoney;
        mTvFontMoney = rootView.findViewById(R.id.tv_font_money);
        mNativeADContainer = rootView.findViewById(R.id.nativeADContainer);
        mLlAdvertising = rootView.findViewById(R.id.ll_advertising);

        mIvPic1 = rootView.findViewById(R.id.iv_pic1);
        mIvPic2 = rootView.findViewById(R.id.iv_pic2);
        mIvPic3 = rootView.findViewById(R.id.iv_pic3);
        mTvTitle = rootView.findViewById(R.id.tv_title);
        mIvPicOne = rootView.findViewById(R.id.iv_pic_one);
        mLlPic = rootView.findViewById(R.id.ll_pic);
        mIvDismiss = rootView.findViewById(R.id.iv_dismiss);

        //百度广告
        mLlAdSmall = rootView.findViewById(R.id.ll_ad_small);
        mTvHomeListTitle = rootView.findViewById(R.id.tv_home_list_title);
        mIvHomeListImg = rootView.findViewById(R.id.iv_home_list_img);
        mRlLostInterest = rootView.findViewById(R.id.rl_lost_interest);
        //广告六
        mGvAdSix = rootView.findViewById(R.id.gv_ad_six);
        mLlBdSix = rootView.findViewById(R.id.ll_bd_six);
        mIvBdDismiss = rootView.findViewById(R.id.iv_bd_dismiss);

        mLlPcAd = rootView.findViewById(R.id.ll_pc_ad);
        mIvAdArticleBottom = rootView.findViewById(R.id.iv_ad_article_bottom);

        //分享与广告的点击事件
        rootView.findViewById(R.id.iv_ad_dismiss).setOnClickListener(this);
        rootView.findViewById(R.id.wx_share).setOnClickListener(this);
        rootView.findViewById(R.id.wxpy_share).setOnClickListener(this);
        rootView.findViewById(R.id.wb_share).setOnClickListener(this);
        mLlAdSmall.setOnClickListener(this);
        mLlAdvertising.setOnClickListener(this);
        mIvDismiss.setOnClickListener(this);
        mRlLostInterest.setOnClickListener(this);
        mIvBdDismiss.setOnClickListener(this);
        mIvAdArticleBottom.setOnClickListener(this);

        // After the default above, quoTa is never null or empty here, so the label is always
        // written; for example, "30" shows "+30金币/位".
        if (quoTa != null && !TextUtils.isEmpty(quoTa)) {
            mTvFontMoney.setText("+" + quoTa + "金币/位");
        }
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ad loading starts here, before any view lookup; results are applied to views found later
        // in onCreateView.
        loadAD();
    }

    /**
     * Collapses the outer container only when both the ll_advertising block and the ll_bd_six
     * block are gone, so hiding one block leaves room for the other.
     */
    private void setAdGone() {
        if (mLlAdvertising.getVisibility() == View.GONE && mLlBdSix.getVisibility() == View.GONE) {
            mNativeADContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wx_share:
                setShareData(SHARE_MEDIA.WEIXIN, "1");
                break;
            case R.id.wxpy_share:
                setShareData(SHARE_MEDIA.WEIXIN_CIRCLE, "2");
                break;
            case R.id.wb_share:
                setShareData(SHARE_MEDIA.SINA, "5");
                break;
            case R.id.iv_ad_dismiss:
                // adGone hides only mLlPcAd on a selection and does not call setAdGone, so the
                // outer container keeps its visibility.
                adGone(mLlPcAd).showPopup(v);
                break;
            case R.id.rl_lost_interest:
                adGone(mLlAdSmall).showPopup(v);
                break;
            case R.id.iv_dismiss:
                FitPopupUtil popupUtil = new FitPopupUtil(mContext, "4");
                popupUtil.setOnClickListener(new FitPopupUtil.OnCommitClickListener() {
                    @Override
                    public void onClick(List<String> selectList) {
                        // An empty selection only closes the popup; any selected item hides the
                        // block and may then collapse the outer container.
                        if (selectList.size() == 0) {
                            popupUtil.mPopupWindow.dismiss();
                        } else {
                            mLlAdvertising.setVisibility(View.GONE);
                            setAdGone();
                        }
                    }
                });
                popupUtil.showPopup(v);
                break;
            case R.id.ll_ad_small:
                // Hands the tap to the ad response so that the SDK handles it.
                bdList.get(0).handleClick(v);
                break;
            case R.id.iv_bd_dismiss:
                FitPopupUtil fitPopupUtil2 = new FitPopupUtil(mContext, "4");
                fitPopupUtil2.setOnClickListener(new FitPopupUtil.OnCommitClickListener() {
                    @Override
                    public void onClick(List<String> selectList) {
                        if (selectList.size() == 0) {
                            fitPopupUtil2.mPopupWindow.dismiss();
                        } else {
                            mLlBdSix.setVisibility(View.GONE);
                            setAdGone();
                        }
                    }
                });
                fitPopupUtil2.showPopup(v);
                break;
            case R.id.ll_advertising:
                // Forwards the tap to the loaded ad data so that the SDK can record and handle the
                // click.
                adItem.onClicked(v);
                break;
            case R.id.iv_ad_article_bottom:
                // The image can be tapped before an ad has loaded, so the click is forwarded only
                // when one is held.
                if (pcNativeAd != null) {
                    ShopAdClickUtils.clickAD(mContext, pcNativeAd);
                }
                break;
            default:
                break;
        }
    }

    @NonNull
    private FitPopupUtil adGone(View view) {
        FitPopupUtil fitPopupUtil1 = new FitPopupUtil(mContext, "4");
        fitPopupUtil1.setOnClickListener(new FitPopupUtil.OnCommitClickListener() {
            @Override
            public void onClick(List<String> selectList) {
                if (selectList.size() == 0) {
                    fitPopupUtil1.mPopupWindow.dismiss();
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        });
        return fitPopupUtil1;
    }

    private void setShareData(SHARE_MEDIA url, String type) {
        // The jump branch needs property exactly "11" and a non-null jumpUrl; otherwise the
        // article branch passes the button's type code plus requestId. Both branches throw via
        // requireNonNull when no activity is attached.
        if (property != null && property.equals("11") && jumpUrl != null) {
            // parseInt turns "17" into an int, which makes the call resolve to the int-taking
            // getShareOne overload.
            FunctionManage.getShareOne(url, mContext, Objects.requireNonNull(getActivity()).getFragmentManager(), mTitleBean, Integer.parseInt("17"), jumpUrl, jumpSrc, jumpTitle, articleType);
        } else {
            FunctionManage.getShareOne(url, mContext, Objects.requireNonNull(getActivity()).getFragmentManager(), mTitleBean, "article", type, "1", requestId);
        }
    }

    public void loadAD() {
        // Each call builds fresh banner info and asks SdkDirector for an instance tied to it.
        PCNativeBannerInfo nativeBannerInfo = new PCNativeBannerInfo();
        SdkDirector instance = SdkDirector.getInstance(mContext, nativeBannerInfo);

        List<Integer> size = new ArrayList<>();
        size.add(13);
        PCAdSlotBean adSlot = new PCAdSlotBean(AdConstant.AIDE_ADID, "YOUR_PC_AD_SLOT_ID",
                size, 1, 3, 4, 690, 150, 1);
        instance.getAd(mContext, adSlot, new SdkDirector.pcAdListener() {
            @Override
            public void onADSuccess(PCNativeAd pcNativeAdBean) {
                // A null success result leaves mLlPcAd's visibility unchanged.
                if (pcNativeAdBean != null) {
                    pcNativeAd = pcNativeAdBean;
                    mLlPcAd.setVisibility(View.VISIBLE);
                    // Skips the image load when there is no URL or the activity is finishing;
                    // exposure is still reported below.
                    if (pcNativeAdBean.getImgUrl() != null && !mContext.isFinishing()) {
                        Glide.with(mContext).load(pcNativeAdBean.getImgUrl()).into(mIvAdArticleBottom);
                    }
                    // Exposure is reported as soon as the ad arrives, using the ad's own pv URL.
                    pcNativeAdBean.onAdExposure(pcNativeAdBean.getPvUrl());
                }
            }

            @Override
            public void onNoAD(PCNativeAdError adError) {
                mLlPcAd.setVisibility(View.GONE);
            }

            @Override
            public void onADFailure(PCNativeAdError error) {
                mLlPcAd.setVisibility(View.GONE);
            }
        });

        // The guard creates only one NativeAD per fragment instance, while the request above is
        // sent on every loadAD call.
        if (nativeAD == null) {
            nativeAD = new NativeAD(mContext, AdConstant.getAPPADID(), AdConstant.getArticleAdvertisingID(), this);
            // Requests one ad; the result arrives in onADLoaded or onNoAD on this fragment.
            nativeAD.loadAD(1);
            nativeAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
            nativeAD.setBrowserType(BrowserType.Inner);
        }
    }

    /**
     * The ad's pattern type chooses the layout: 3 fills three images in ll_pic, while 1 and 4 show
     * one image in iv_pic_one. Any other type changes no views but still reports exposure. An
     * exception, such as get(2) on a list with fewer than three images, is sent to MobclickAgent
     * instead of crashing.
     */
    public void showAD() {
        try {
            if (adItem.getAdPatternType() == 3) {
                GDTLogger.d("show three img ad.");
                mIvPicOne.setVisibility(View.GONE);
                mLlPic.setVisibility(View.VISIBLE);
                mTvTitle.setText(adItem.getTitle());
                // In the three-image path the image loads are skipped while the activity is
                // finishing, but the title is still set.
                if (!mContext.isFinishing()) {
                    Glide.with(mContext).load(adItem.getImgList().get(0)).into(mIvPic1);
                    Glide.with(mContext).load(adItem.getImgList().get(1)).into(mIvPic2);
                    Glide.with(mContext).load(adItem.getImgList().get(2)).into(mIvPic3);
                }
            } else if (adItem.getAdPatternType() == 1) {
                GDTLogger.d("show two img ad.");
                mIvPicOne.setVisibility(View.VISIBLE);
                mLlPic.setVisibility(View.GONE);
                Glide.with(mContext).load(adItem.getImgUrl()).into(mIvPicOne);
                mTvTitle.setText(adItem.getTitle());
            } else if (adItem.getAdPatternType() == 4) {
                GDTLogger.d("show one img ad.");
                mIvPicOne.setVisibility(View.VISIBLE);
                mLlPic.setVisibility(View.GONE);
                Glide.with(mContext).load(adItem.getImgUrl()).into(mIvPicOne);
                mTvTitle.setText(adItem.getTitle());
            }
            // Exposure is reported against the ll_advertising container that the user sees and
            // taps.
            adItem.onExposured(mLlAdvertising);
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
        }
    }

    @Override
    public void onADLoaded(List<NativeADDataRef> list) {
        // Only the first ad is used, and both the block and the outer container become visible,
        // undoing any earlier collapse.
        if (list.size() > 0) {
            mLlAdvertising.setVisibility(View.VISIBLE);
            mNativeADContainer.setVisibility(View.VISIBLE);
            adItem = list.get(0);
            Log.i(TAG, "onADLoaded");
            showAD();
        } else {
            Log.i(TAG, "NOADReturn");
        }
    }

    @Override
    public void onADStatusChanged(NativeADDataRef adItem) {

    }

    @Override
    public void onADError(NativeADDataRef adItem, AdError error) {
        // Only logs the error; the block keeps its current visibility.
        Log.i(TAG, String.format("onADError, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg()));
    }

    @Override
    public void onNoAD(AdError error) {
        Log.i(TAG, String.format("onNoAD, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg()));
        // Hides only ll_advertising without calling setAdGone, so the outer container keeps its
        // visibility.
        mLlAdvertising.setVisibility(View.GONE);
    }

}
