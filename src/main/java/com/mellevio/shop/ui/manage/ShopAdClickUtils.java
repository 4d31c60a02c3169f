/*
 * Routes a tap on an ad or an ad link to the matching action. clickAD and articleClickAD hand a
 * URL ending in "apk" to UpdateService's builder. For a URL containing "PIN_APP.COM", and for any
 * URL given to adClick, URLRequest and TruncateUrlPage split the query into parameters, and the
 * "for" value picks the shop category screen or the product detail through StartIntentUtils. In
 * articleClickAD any other URL opens a web view. The three entry points catch and print every
 * exception, so a bad ad never reaches the caller.
 */
package com.mellevio.shop.ui.manage;

import android.app.Activity;
import android.content.Context;

import com.android.adsdk.flowinfo.PCNativeAd;
import com.mellevio.shop.server.bean.ArticleDetailADBean;
import com.mellevio.shop.ui.activity.FoundWebViewActivity;
import com.mellevio.shop.ui.activity.shop.ShopSpecialAreaActivity;
import com.mellevio.shop.utils.update.UpdateService;

import java.util.HashMap;
import java.util.Map;

/**
 * 专门处理点击自定义广告url
 */
public class ShopAdClickUtils {

    /**
     * The ad and its jump URL must be non-null, or the call ends in the catch. The endsWith test
     * is case-sensitive and also matches a URL whose query string ends in "apk".
     */
    public static void clickAD(Context mContext, PCNativeAd pcNativeAd) {
        try {

            if (pcNativeAd.getJumpUrl().endsWith("apk")) {
                UpdateService.Builder builder = UpdateService.Builder.create(pcNativeAd.getJumpUrl(),
                        pcNativeAd.getTitle())
                        .setStoreDir("update/flag")
                        .setDownloadSuccessNotificationFlag(-1)
                        .setDownloadErrorNotificationFlag(-1);
                builder.build(mContext);
            } else {
                if (pcNativeAd.getJumpUrl().contains("PIN_APP.COM")) {
                    // Each get parses the whole URL again. A missing key gives null, so category,
                    // category_title or good may be passed on as null.
                    String forWhat = URLRequest(pcNativeAd.getJumpUrl()).get("for");
                    String category = URLRequest(pcNativeAd.getJumpUrl()).get("category");
                    String category_title = URLRequest(pcNativeAd.getJumpUrl()).get("category_title");
                    String good = URLRequest(pcNativeAd.getJumpUrl()).get("good");
                    String flag = URLRequest(pcNativeAd.getJumpUrl()).get("flag");
                    // A missing "for" is turned into "" so it reaches default, because a switch on
                    // a null String would throw.
                    switch (forWhat == null ? "" : forWhat) {
                        case "CHANNEL":

                            break;
                        case "MALL_CATEGORY"://商城活动区
                            ShopSpecialAreaActivity.goSpecialActivity(mContext, category, category_title,"1");
                            break;
                        case "GOOD_DETAIL":
                            // The cast needs mContext to be an Activity. Any other Context throws
                            // ClassCastException, which the catch swallows, and onAdClicked below
                            // is then skipped.
                            StartIntentUtils.startShopDetail((Activity) mContext, good,"0");
                            break;
                        default:
                            break;
                    }
                }
            }

            // This runs after routing and inside the same try, so the click is reported for apk,
            // PIN_APP.COM and other URLs alike, but not when the routing above threw.
            pcNativeAd.onAdClicked(pcNativeAd.getCliUrl(), pcNativeAd.getJumpUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses the same "for" routing as clickAD, but on a raw URL, with no apk or marker check and no
     * click report. A null or empty URL is ignored. MALL_CATEGORY passes "0" here where clickAD
     * passes "1".
     */
    public static void adClick(Activity mContext, String jumpUrl) {
        try {
            if (jumpUrl != null && !jumpUrl.isEmpty()) {
                String forWhat = URLRequest(jumpUrl).get("for");
                String category = URLRequest(jumpUrl).get("category");
                String category_title = URLRequest(jumpUrl).get("category_title");
                String good = URLRequest(jumpUrl).get("good");
                String flag = URLRequest(jumpUrl).get("flag");
                switch (forWhat) {
                    case "CHANNEL":

                        break;
                    case "MALL_CATEGORY"://商城活动区
                        ShopSpecialAreaActivity.goSpecialActivity(mContext, category, category_title,"0");
                        break;
                    case "GOOD_DETAIL":
                        StartIntentUtils.startShopDetail(mContext, good,"0");
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the landing URL from getAd_info() and the title from getFlow_info(). Unlike clickAD,
     * it reports no click.
     */
    public static void articleClickAD(Context mContext, ArticleDetailADBean articleDetailADBean) {
        try {

            if (articleDetailADBean.getAd_info().getLpg_url().endsWith("apk")) {
                UpdateService.Builder builder = UpdateService.Builder.create(articleDetailADBean.getAd_info().getLpg_url(),
                        articleDetailADBean.getFlow_info().getTitle())
                        .setStoreDir("update/flag")
                        .setDownloadSuccessNotificationFlag(-1)
                        .setDownloadErrorNotificationFlag(-1);
                builder.build(mContext);
            } else {
                if (articleDetailADBean.getAd_info().getLpg_url().contains("PIN_APP.COM")) {
                    String forWhat = URLRequest(articleDetailADBean.getAd_info().getLpg_url()).get("for");
                    String category = URLRequest(articleDetailADBean.getAd_info().getLpg_url()).get("category");
                    String category_title = URLRequest(articleDetailADBean.getAd_info().getLpg_url()).get("category_title");
                    String good = URLRequest(articleDetailADBean.getAd_info().getLpg_url()).get("good");
                    String flag = URLRequest(articleDetailADBean.getAd_info().getLpg_url()).get("flag");
                    switch (forWhat) {
                        case "CHANNEL":

                            break;
                        case "MALL_CATEGORY"://商城活动区
                            break;
                        case "GOOD_DETAIL":
                            break;
                        default:
                            break;
                    }
                } else {
                    if (mContext != null) {
                        // A URL that is neither an apk nor a PIN_APP.COM link opens in
                        // FoundWebViewActivity, but only when a context is present. The third
                        // argument is an empty string.
                        FoundWebViewActivity.goFoundWebView(mContext, articleDetailADBean.getAd_info().getLpg_url(), "");
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the map from the query part and keeps each value as written, with no
     * percent-decoding. Example: "x?for=GOOD_DETAIL&good=12&hot" gives {for=GOOD_DETAIL, good=12,
     * hot=""}. A repeated key keeps its last value, and a URL with no query gives an empty map,
     * never null.
     */
    public static Map<String, String> URLRequest(String url) {
        Map<String, String> mapRequest = new HashMap<>();

        String[] arrSplit = null;

        String strUrlParam = TruncateUrlPage(url);
        if (strUrlParam == null) {
            return mapRequest;
        }
        //每个键值为一组
        arrSplit = strUrlParam.split("[&]");
        for (String strSplit : arrSplit) {
            String[] arrSplitEqual = null;
            // Only the first two pieces are used, so "k=a=b" stores k→a. "k=" splits to just ["k"]
            // because split drops trailing empty strings, and so it goes to the else branch.
            arrSplitEqual = strSplit.split("[=]");

            //解析出键值
            if (arrSplitEqual.length > 1) {
                //正确解析
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);

            } else {
                // An empty piece, as from "&&", adds nothing. "=v" still stores the empty key with
                // value v, because it splits into two pieces.
                if (!"".equals(arrSplitEqual[0])) {
                    //只有参数没有值，值记为空串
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
        // strURL must be non-null, since trim() is called on it. Example: "a?x=1?y=2" splits into
        // three parts and only "x=1" is returned. Both "a" and "a?" give null; for "a?" this is
        // because split drops the trailing empty part.
        String strAllParam = null;
        String[] arrSplit = null;
        strURL = strURL.trim();
        arrSplit = strURL.split("[?]");
        if (strURL.length() > 1) {
            if (arrSplit.length > 1) {
                if (arrSplit[1] != null) {
                    strAllParam = arrSplit[1];
                }
            }
        }
        return strAllParam;
    }
}
