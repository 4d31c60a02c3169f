/*
 * Gathers static helpers used across screens: a preset location option, handling of native-ad
 * clicks, query-string parsing, analytics events, a share dialog launcher, two POST requests and a
 * WeChat check. Ad clicks are routed on the landing address. An address ending in apk starts a
 * download, and one containing PIN_APP.COM is split into query parameters with URLRequest. For
 * article ads, any other address opens a web view. No state is held between calls: each request
 * builds its own map and control object, and the analytics helpers read the signed-in user id from
 * SetData.
 */
package com.mellevio.shop.ui;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.amap.api.location.AMapLocationClientOption;
import com.android.adsdk.flowinfo.PCNativeAd;
import com.android.volley.Request;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.ArticleDetailADBean;
import com.mellevio.shop.server.bean.ShareBean;
import com.mellevio.shop.server.net.control.ServerControl;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.server.net.control.ServerResult;
import com.mellevio.shop.ui.activity.FoundWebViewActivity;
import com.mellevio.shop.ui.widget.LoadDialog;
import com.mellevio.shop.ui.widget.NToast;
import com.mellevio.shop.ui.widget.dialog.ShareFragmentDialog;
import com.mellevio.shop.utils.SetData;
import com.mellevio.shop.utils.update.UpdateService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FunctionManage {

    /**
     * 配置LocationClientOption
     */
    public static AMapLocationClientOption getDefaultOption() {
        // Builds a fresh option on every call, so one caller's changes don't reach another.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
        mOption.setInterval(2000);//可选，设置定位间隔。默认为2秒
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息。默认是true
        mOption.setOnceLocation(true);//可选，设置是否单次定位。默认是false
        mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        // Called on the class rather than on mOption, so the protocol is set on the class, not on
        // this instance.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议。可选HTTP或者HTTPS。默认为HTTP
        mOption.setSensorEnable(false);//可选，设置是否使用传感器。默认是false
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描。默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位，默认为true
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//可选，设置逆地理信息的语言，默认值为默认语言（根据所在地区选择语言）
        return mOption;
    }

    /**
     * Handles a click on a feed native ad, then reports the click.
     */
    public static void clickAD(Context mContext, final PCNativeAd item) {

        try {
            // A null jump URL throws here and is caught below, so the click is then not reported.
            if (item.getJumpUrl().endsWith("apk")) {
                UpdateService.Builder.create(item.getJumpUrl(), item.getTitle())
                        .setStoreDir("update/flag")
                        .setDownloadSuccessNotificationFlag(-1)
                        .setDownloadErrorNotificationFlag(-1)
                        .build(mContext);
            } else if (item.getJumpUrl().contains("PIN_APP.COM")) {
                // URLRequest parses the same address again on each of these five calls; a key that
                // is absent gives null.
                String pinUrlType = URLRequest(item.getJumpUrl()).get("for");//#链接类型
                String mallEnterType = URLRequest(item.getJumpUrl()).get("category");//#商城分区
                String mallEnterTitle = URLRequest(item.getJumpUrl()).get("category_title");//#商城分区标题
                String pinGood = URLRequest(item.getJumpUrl()).get("good");//#商品type
                String pinCategoryType = URLRequest(item.getJumpUrl()).get("flag");//#商城类别标识
                // A switch on a null String throws, so a missing for value is mapped to an empty
                // string, which matches no case.
                switch (pinUrlType == null ? "" : pinUrlType) {
                    case "GOOD_DETAIL":
                        break;
                    case "MALL_CATEGORY":
                        break;
                    case "CHANNEL":
                        break;
                }
            }
            // Runs after either branch, so a download and a link both report the click with the
            // click and jump addresses.
            item.onAdClicked(item.getCliUrl(), item.getJumpUrl());
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 文章详情页Ad点击
     *
     * @param mContext
     * @param articleDetailADBean
     */
    public static void articleClickAD(Context mContext, final ArticleDetailADBean articleDetailADBean) {
        try {
            // The landing address comes from ad_info, while the download's title comes from
            // flow_info.
            if (articleDetailADBean.getAd_info().getLpg_url().endsWith("apk")) {
                UpdateService.Builder.create(articleDetailADBean.getAd_info().getLpg_url(), articleDetailADBean.getFlow_info().getTitle())
                        .setStoreDir("update/flag")
                        .setDownloadSuccessNotificationFlag(-1)
                        .setDownloadErrorNotificationFlag(-1)
                        .build(mContext);
            } else if (articleDetailADBean.getAd_info().getLpg_url().contains("PIN_APP.COM")) {
                String pinUrlType = URLRequest(articleDetailADBean.getAd_info().getLpg_url()).get("for");//#链接类型
                String mallEnterType = URLRequest(articleDetailADBean.getAd_info().getLpg_url()).get("category");//#商城分区
                String mallEnterTitle = URLRequest(articleDetailADBean.getAd_info().getLpg_url()).get("category_title");//#商城分区标题
                String pinGood = URLRequest(articleDetailADBean.getAd_info().getLpg_url()).get("good");//#商品type
                String pinCategoryType = URLRequest(articleDetailADBean.getAd_info().getLpg_url()).get("flag");//#商城类别标识
                switch (pinUrlType) {
                    case "GOOD_DETAIL":
                        break;
                    case "MALL_CATEGORY":
                        break;
                    case "CHANNEL":
                        break;
                }
            } else {
                // Only the plain-link case opens a page, with an empty title; unlike clickAD, no
                // click is reported from this method.
                if (mContext != null) {
                    FoundWebViewActivity.goFoundWebView(mContext, articleDetailADBean.getAd_info().getLpg_url(), "");
                }
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析http get 后面的参数并形成键值对
     *
     * @param strUrl
     * @return 键值对
     */
    public static Map<String, String> URLRequest(String strUrl) {
        //每个键值为一组
        Map<String, String> mapRequest = new HashMap<String, String>();
        // Null means there is no query part, so the caller gets an empty map rather than null.
        String strUrlParam = TruncateUrlPage(strUrl);
        if (strUrlParam == null) {
            return mapRequest;
        }

        // Example: for host/page?for=CHANNEL&x&y= the pieces are for=CHANNEL, x and y=; for maps
        // to CHANNEL, and x and y both map to an empty string, since split drops the empty text
        // after the = in y=.
        String[] arrSplit = strUrlParam.split("[&]");
        for (String strSplit : arrSplit) {
            String[] arrSplitEqual = strSplit.split("[=]");
            // Only the text between the first and second = is kept, so a=b=c stores a as b; values
            // are not URL-decoded, and a repeated key keeps its last value.
            if (arrSplitEqual.length > 1) {
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
            } else {
                // An empty piece, as from && or a leading &, is skipped instead of adding an empty
                // key.
                if (!"".equals(arrSplitEqual[0])) {
                    mapRequest.put(arrSplitEqual[0], "");
                }
            }
        }
        return mapRequest;
    }

    /**
     * 去掉url中的路径，留下请求参数部分
     *
     * @param strURL url地址
     * @return url请求参数部分
     */
    private static String TruncateUrlPage(String strURL) {
        String strAllParam = null;
        // strURL must not be null, since trim is called on it.
        strURL = strURL.trim();

        // Splits on every ?, so for a?b?c only b is returned. With no ?, or nothing after it (x?
        // splits to just x), the result stays null.
        String[] arrSplit = strURL.split("[?]");
        // An address of one character or fewer gives null.
        if (strURL.length() > 1) {
            if (arrSplit.length > 1) {
                if (arrSplit[1] != null) {
                    strAllParam = arrSplit[1];
                }
            }
        }
        return strAllParam;
    }

    /**
     * 上报新闻分享平台统计
     *
     * @param mContext
     * @param platform
     */
    public static void sharePlat(Context mContext, String platform) {
        Map<String, String> map = new HashMap<String, String>();
        // The user id is added only when a user is signed in; otherwise the event carries just the
        // platform.
        if (!TextUtils.isEmpty(SetData.getUserID())) {
            map.put("plat", platform);
            map.put("uid", SetData.getUserID());
        } else {
            map.put("plat", platform);
        }
        MobclickAgent.onEvent(mContext, "ShareNews", map);
    }

    /**
     * 上报热文分享平台统计
     *
     * @param mContext
     * @param platform
     */
    public static void highSharePlat(Context mContext, String platform) {
        Map<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(SetData.getUserID())) {
            map.put("plat", platform);
            map.put("uid", SetData.getUserID());
        } else {
            map.put("plat", platform);
        }
        // Same data as sharePlat; only the event id differs.
        MobclickAgent.onEvent(mContext, "High_Articles", map);
    }

    public static void getShareUrl(Context mContext, FragmentManager fg, ShareBean shareBean, String shareType, int jumpType) {

        // A null shareBean shows a toast instead of the dialog; a non-null one needs a non-null
        // shareType, since equals is called on it.
        if (shareBean != null) {
            ShareFragmentDialog shareFragmentDialog;
            if (shareType.equals("img")) {
                shareFragmentDialog = ShareFragmentDialog.newInstance("", shareBean.getTitle(), shareBean.getDescription(), shareBean.getImgUrl(), shareType, jumpType + "", "", "h5", "30", "");
            } else {
                shareFragmentDialog = ShareFragmentDialog.newInstance("", shareBean.getTitle(), shareBean.getDescription(), shareBean.getImgUrl(), shareType, jumpType + "", "", "h5", "30", "");
            }
            // The dialog is added under the tag H5share.
            shareFragmentDialog.show(fg, "H5share");
        } else {
            NToast.shortToast(mContext, "未获取到分享链接");
        }

        // Runs in both branches, so the loading dialog closes whether or not sharing could start.
        LoadDialog.dismiss(mContext);
    }

    public static void putJPushRegistrationId(String jpushRegistrationId) {
        // Parameters are passed as a flat array of alternating names and values.
        ServerControl serverControl = new ServerControl(Request.Method.POST, TopAction.getMemberUrl() + "userInfo/postPush", new Object[]{"jpushRegistrationId", jpushRegistrationId});
        // The reply is ignored; the listener is set before startVolley so it is in place when the
        // request finishes.
        serverControl.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult serverResult) {
            }
        };
        serverControl.startVolley();
    }

    public static void setInvitationCode(final Context mContext) {
        Map<String, String> map = new HashMap<>();
        // Sends the stored source invite code as toInvicode.
        map.put("toInvicode", SetData.getKeycodeSource());
        ServerControlNew serverControlNew = new ServerControlNew(Request.Method.POST, TopAction.getMemberUrl() + "api/Relation/relationDetermine", map);
        serverControlNew.serverListener = new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult result) {
                try {
                    // getUserInfo is posted on RxBus only when result.isContinue is set and a user
                    // id is stored.
                    if (result.isContinue) {
                        if (!TextUtils.isEmpty(SetData.getUserID()))
                            RxBus.getDefault().post("getUserInfo");
                    }
                    // Both stored codes are cleared whatever isContinue holds, so the same stored
                    // values are not sent again.
                    SetData.setKeycodeSource("");
                    SetData.setKeyCode("");
                } catch (Exception e) {
                    e.printStackTrace();
                    // Errors are printed and also reported to Umeng.
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        serverControlNew.startVolley();
    }

    public static boolean isWeChatAppInstalled(Context context) {
        // The cast needs an Activity; any other Context type throws ClassCastException, which is
        // not caught here.
        if (UMShareAPI.get(context).isInstall((Activity) context, SHARE_MEDIA.WEIXIN)) {
            return true;
        }
        // Fallback: scans the installed packages for com.tencent.mm, ignoring case.
        List<PackageInfo> packageinfos = context.getPackageManager().getInstalledPackages(0);
        if (packageinfos != null) {
            for (int i = 0; i < packageinfos.size(); i++) {
                if (packageinfos.get(i).packageName.equalsIgnoreCase("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void foundBuriedPoint(Context mContext, String key, String value, String eventId) {
        // With a null context nothing is sent; the event carries a single key and value.
        if (mContext != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put(key, value);
            MobclickAgent.onEvent(mContext, eventId, map);
        }
    }
}
