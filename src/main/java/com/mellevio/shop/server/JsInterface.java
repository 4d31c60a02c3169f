/*
 * Exposes @JavascriptInterface methods for a WebView page to call. The five platform share methods
 * parse the JSON argument into a ShareBean and open ShareFragmentDialog for a fixed platform,
 * casting the stored Context to Activity. Every other method hands a payload and its own method
 * name to the single static SignShareOnClient registered with setSignShare. When no listener is
 * registered, those calls do nothing.
 */
package com.mellevio.shop.server;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.mellevio.shop.server.bean.ShareBean;
import com.mellevio.shop.ui.widget.dialog.ShareFragmentDialog;
import com.mellevio.shop.utils.SystemUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * JS与Android注册的接口
 */

public class JsInterface {
    /**
     * Must be an Activity, because every share method casts it to one and would throw
     * ClassCastException otherwise.
     */
    private Context mContext;
    /**
     * 分享弹层中数据
     */
    private ShareBean shareBean;

    /**
     * h5分享监听
     */
    private static SignShareOnClient shareOnClient;

    public JsInterface(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 分享接口
     */
    public interface SignShareOnClient {
        /**
         * The second argument is the JavaScript method name, which lets one listener tell the
         * calls apart; backNews, goWithdrawal and h5GetUserInfo always pass "" as data.
         */
        void shareData(String shareData, String methods);
    }

    /**
     * 分享微信好友接口
     */
    @JavascriptInterface
    public void funShareWx(String shareData) {
        // WebView calls these methods on a background thread, not the UI thread; each share method
        // overwrites shareBean with the latest payload and passes "friend" whatever the platform.
        shareBean = JSON.parseObject(shareData, ShareBean.class);
        ShareFragmentDialog.shareFriend(SHARE_MEDIA.WEIXIN, (Activity) mContext, shareBean, "friend");
    }

    /**
     * 分享朋友圈
     */
    @JavascriptInterface
    public void funShareWxpyq(String shareData) {
        shareBean = JSON.parseObject(shareData, ShareBean.class);
        ShareFragmentDialog.shareFriend(SHARE_MEDIA.WEIXIN_CIRCLE, (Activity) mContext, shareBean, "friend");
    }

    /**
     * 分享qq接口
     */
    @JavascriptInterface
    public void funShareQq(String shareData) {
        shareBean = JSON.parseObject(shareData, ShareBean.class);
        ShareFragmentDialog.shareFriend(SHARE_MEDIA.QQ, (Activity) mContext, shareBean, "friend");
    }

    /**
     * 分享qq空间接口
     */
    @JavascriptInterface
    public void funShareQqkj(String shareData) {
        shareBean = JSON.parseObject(shareData, ShareBean.class);
        ShareFragmentDialog.shareFriend(SHARE_MEDIA.QZONE, (Activity) mContext, shareBean, "friend");
    }

    /**
     * 分享微博接口
     */
    @JavascriptInterface
    public void funShareWb(String shareData) {
        shareBean = JSON.parseObject(shareData, ShareBean.class);
        ShareFragmentDialog.shareFriend(SHARE_MEDIA.SINA, (Activity) mContext, shareBean, "friend");
    }

    /**
     * 分享短信接口
     */
    @JavascriptInterface
    public void funShareDx(String shareData) {
        // With no listener registered, the call is silently dropped.
        if (shareOnClient != null) {
            shareOnClient.shareData(shareData, "funShareDx");
        }
    }

    /**
     * 分享复制链接
     */
    @JavascriptInterface
    public void userCopy(String shareData) {
        if (shareOnClient != null) {
            shareOnClient.shareData(shareData, "userCopy");
        }
    }

    /**
     * 去意见反馈
     */
    @JavascriptInterface
    public void helpFeedNew(String shareData) {
        if (shareOnClient != null) {
            shareOnClient.shareData(shareData, "helpFeedNew");
        }
    }

    /**
     * 从H5处返回到新闻中
     */
    @JavascriptInterface
    public void backNews() {
        if (shareOnClient != null) {
            // Sends an empty payload because the JavaScript call carries no data.
            shareOnClient.shareData("", "backNews");
        }
    }

    /**
     * 超级分享邀请跳转(邀请入口、提现入口、任务中心)
     */
    @JavascriptInterface
    public void sharePass(String shareData) {
        // Forwards only when SystemUtils.isFastClick() returns true; otherwise the call is
        // dropped.
        if (SystemUtils.isFastClick()) {
            if (shareOnClient != null) {
                shareOnClient.shareData(shareData, "sharePass");
            }
        }
    }

    /**
     * 提现入口
     */
    @JavascriptInterface
    public void goWithdrawal(String shareData) {
        if (shareOnClient != null) {
            // The shareData argument is ignored and "" is forwarded instead.
            shareOnClient.shareData("", "goWithdrawal");
        }
    }

    /**
     * 添加地址
     */
    @JavascriptInterface
    public void ClickLuckyAddAddress(String shareData) {
        if (shareOnClient != null) {
            shareOnClient.shareData(shareData, "ClickLuckyAddAddress");
        }
    }

    /**
     * 页面调用原生的获取用户信息的方法
     */
    @JavascriptInterface
    public void h5GetUserInfo(String shareData) {
        if (shareOnClient != null) {
            // The shareData argument is ignored and "" is forwarded instead.
            shareOnClient.shareData("", "h5GetUserInfo");
        }
    }

    /**
     * 支付相关功能
     */
    @JavascriptInterface
    public void h5ActionGoPay(String shareData) {
        if (shareOnClient != null) {
            shareOnClient.shareData(shareData, "h5ActionGoPay");
        }
    }

    /**
     * 分享监听接口
     */
    public static void setSignShare(SignShareOnClient signShare) {
        // The listener is static, so it is shared by every JsInterface instance; each call
        // replaces the previous one, and passing null stops all forwarding.
        shareOnClient = signShare;
    }
}
