/*
 * Shares a local image for a coupon through the Umeng share SDK and, on success, hands the stored
 * coupon link to goTbCoupon. shareImg fills static fields with the activity and link data, then
 * starts a ShareAction whose callback is the shared listener. That listener shows a spinner on
 * start, and handler closes it after three seconds if no result has closed it first. Because all
 * state is static, a later shareImg call replaces the activity and link that the listener will
 * use.
 */
package com.mellevio.shop.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mellevio.shop.ui.base.BaseApplication;
import com.mellevio.shop.ui.widget.NToast;
import com.mellevio.shop.utils.SetData;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

/**
 * 优惠券分享
 */
public class ShareCoupon {

    @SuppressLint("StaticFieldLeak")
    private static Activity mShareContext;
    // 跳转淘宝链接
    private static String jumpTbUrl;
    // 推广信息
    private static String tbappkey, tbpid, tbadzoneid;
    private static ProgressDialog pd;

    /**
     * onResult and onCancel dismiss pd without a null check, so they depend on onStart having
     * created it first.
     */
    private static UMShareListener listener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA shareMedia) {
            pd = new ProgressDialog(mShareContext);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setCancelable(true);
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage("准备分享");
            pd.show();
            // Message 100, delivered after 3000 ms, lets handler close the spinner even if the
            // share app never calls back.
            handler.sendEmptyMessageDelayed(100, 3000);
        }

        @Override
        public void onResult(SHARE_MEDIA shareMedia) {
            pd.dismiss();
            // Only a non-empty link triggers the toast, goTbCoupon and the Sharing_coupon_returns
            // event tagged with the user id. Otherwise the user is told that no coupon link was
            // found.
            if (jumpTbUrl != null && !TextUtils.isEmpty(jumpTbUrl)) {
                NToast.shortToast(mShareContext, "分享成功，正在打开淘宝...");
                goTbCoupon(jumpTbUrl);
                // 自定义事件，分享优惠券返利
                MobclickAgent.onEvent(mShareContext, "Sharing_coupon_returns", SetData.getUserID());
            } else {
                NToast.shortToast(mShareContext, "未获取到优惠券链接");
            }
        }

        @Override
        public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
            if (pd != null) {
                pd.dismiss();
            }
            // Only WeChat and WeChat Moments failures show a toast; errors on other platforms
            // close the spinner silently.
            if (shareMedia.equals(SHARE_MEDIA.WEIXIN) || shareMedia.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                NToast.shortToast(BaseApplication.mApplication, "打开微信失败，请检查网络并确定已安装微信最新版");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA shareMedia) {
            pd.dismiss();
            NToast.shortToast(mShareContext, "取消分享");
        }
    };

    @SuppressLint("HandlerLeak")
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                try {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public static void shareImg(SHARE_MEDIA shareMedia, Activity activity, String path, String goTaoBaoUrl, String appkey, String pid, String adzoneid) {
        try {
            mShareContext = activity;
            jumpTbUrl = goTaoBaoUrl;
            tbappkey = appkey;
            tbpid = pid;
            tbadzoneid = adzoneid;
            UMImage image = new UMImage(activity, new File(path));
            image.compressStyle = UMImage.CompressStyle.SCALE;
            image.setThumb(image);
            new ShareAction(activity).setPlatform(shareMedia).setCallback(listener).withMedia(image).share();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void goTbCoupon(final String jumpTbUrl) {
    }
}
