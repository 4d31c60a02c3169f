/*
 * Shares a product image through the Umeng share SDK and reports the outcome with toasts. shareImg
 * stores the activity and goods id in static fields and starts a ShareAction with the shared
 * listener. onStart shows a cancelable spinner, and handler dismisses it three seconds later if a
 * result callback has not already done so. A later call replaces the stored activity, so toasts
 * and the dialog use whichever activity started the most recent share.
 */
package com.mellevio.shop.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.mellevio.shop.ui.base.BaseApplication;
import com.mellevio.shop.ui.widget.NToast;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

/**
 * 商品分享
 */
public class ShareShopCoupon {
    @SuppressLint("StaticFieldLeak")
    private static Activity mShareContext;
    // 商品ID
    private static String goodsId;
    private static ProgressDialog pd;

    private static UMShareListener listener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA shareMedia) {
            // The dialog is built from mShareContext, so shareImg must have set it before the SDK
            // invokes onStart.
            pd = new ProgressDialog(mShareContext);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setCancelable(true);
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage("准备分享");
            pd.show();
            handler.sendEmptyMessageDelayed(100, 3000);
        }

        @Override
        public void onResult(SHARE_MEDIA shareMedia) {
            pd.dismiss();
            NToast.shortToast(mShareContext, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
            if (pd != null) {
                pd.dismiss();
            }
            // Only WeChat and WeChat Moments failures are announced, using the application context
            // rather than the activity.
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

    public static void shareImg(SHARE_MEDIA shareMedia, Activity activity, String path, String goodsId) {
        try {
            mShareContext = activity;
            ShareShopCoupon.goodsId = goodsId;
            // The file at path serves as both the shared image and its own thumbnail, scaled by
            // CompressStyle.SCALE. A failure here is printed and no share starts.
            UMImage image = new UMImage(activity, new File(path));
            image.compressStyle = UMImage.CompressStyle.SCALE;
            image.setThumb(image);
            new ShareAction(activity).setPlatform(shareMedia).setCallback(listener).withMedia(image).share();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
