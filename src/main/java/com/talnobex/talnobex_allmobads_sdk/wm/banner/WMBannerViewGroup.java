/*
 * Fetches a banner ad over HTTP, downloads its first image and shows it as this view group's only
 * child, then refreshes it on a timer and reports impressions and clicks. The constructor inflates
 * the ad layout and starts a client IP lookup; when that lookup succeeds or fails it posts handler
 * message 1, which makes the first ad request. It also schedules message 0, which requests again
 * every 30 seconds. getBannerData posts a request built from the stored ids and the IP in result.
 * loadAd checks the reply, stores the click data and downloads the image, whose success calls
 * addAd. Failures go through reflux, which notifies the listener and calls destroy.
 */
package com.talnobex.talnobex_allmobads_sdk.wm.banner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.talnobex.talnobex_allmobads_sdk.R;
import com.talnobex.talnobex_allmobads_sdk.bean.IPBean;
import com.talnobex.talnobex_allmobads_sdk.util.Constant;
import com.talnobex.talnobex_allmobads_sdk.wm.bean.BannerBean;
import com.talnobex.talnobex_allmobads_sdk.wm.bean.RequestBean;
import com.talnobex.talnobex_allmobads_sdk.wm.okhttp.OkHttpUtils;
import com.talnobex.talnobex_allmobads_sdk.wm.okhttp.callback.BitmapCallback;
import com.talnobex.talnobex_allmobads_sdk.wm.okhttp.callback.GenericsCallback;
import com.talnobex.talnobex_allmobads_sdk.wm.okhttp.callback.StringCallback;
import com.talnobex.talnobex_allmobads_sdk.wm.utils.RequestJson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * <p>Title:图片广告类 </p>
 */
public class WMBannerViewGroup extends ViewGroup {
    private static final String TAG = "WMBannerViewGroup";

    private ImageView viewMain;

    private RelativeLayout viewParent;
    /**
     * Filled in onMeasure from child 0 and used by onLayout to place children side by side.
     */
    private int childHeight;// 所有子类共享一个高度
    private int childWidth;// 每一个wdith根据子类设置的不一样;宽度不同
    private int children;// 子类个数

    /**
     * Touch coordinates start at -999 until onTouchEvent overwrites them, and are passed unchanged
     * to Constant.clickEvent.
     */
    public float dX = -999;
    public float dY = -999;
    public float uX = -999;
    public float uY = -999;

    /**
     * The fields from here to clickUrls are overwritten by each successful loadAd and read when
     * the banner is touched.
     */
    private int interactionType;
    private String downloadUrl;
    private String downloadedUrl;
    //最终点击Url
    private String clickPage;
    private List<String> clickUrls = new ArrayList<String>();
    private ImageBannerListener listener;

    private Activity activity;
    private ViewGroup vp;
    private String appId;
    private String sign;
    private String posId;
    /**
     * Client IP from runIp, or the hardcoded fallback when the lookup leaves it empty;
     * getBannerData reads it for every request.
     */
    private String result;
    /**
     * Message 0 is the periodic refresh and reschedules itself 30 seconds later; message 1 is the
     * one-shot request posted after the IP lookup. Built without a Looper argument, the handler
     * runs on the looper of the thread that constructs the view.
     */
    private Handler autoHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    getBannerData(activity, appId, sign, posId, vp);
                    autoHandler.sendEmptyMessageDelayed(0, 30 * 1000);
                    break;
                case 1:
                    getBannerData(activity, appId, sign, posId, vp);
                    // Drops any other queued message 1, so queued triggers produce only this one
                    // immediate request.
                    removeMessages(1);
                    break;
            }
        }
    };

    public WMBannerViewGroup(Activity activity, String appId, String sign,
                             String posId, ViewGroup vp) {
        super(activity);
        this.activity = activity;
        this.appId = appId;
        this.sign = sign;
        this.posId = posId;
        this.vp = vp;
        // initView must run first because addAd reuses the inflated views; runIp then starts the
        // first load.
        initView();
        runIp();
        if (autoHandler != null) {
            Log.d(TAG, "WMBannerViewGroup: 1");
            autoHandler.sendEmptyMessageDelayed(0, 30 * 1000);
        }
    }

    /**
     * Sizes the ad container in one of three ways. With no measured container width, it uses the
     * screen width at a 64:10 ratio, so 1080 px wide gives 1080 * 10 / 64 = 168 px high after
     * integer division. With a known width but zero height, it applies the same ratio to the
     * container width. Otherwise it uses both measured sizes.
     */
    private void addAd(Bitmap bitmap) {

        int width = 0;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (vp.getMeasuredWidth() == 0) {
            // 默认屏幕宽度
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            width = dm.widthPixels;
            layoutParams.width = width;
            layoutParams.height = width * 10 / 64;
        } else {
            if (vp.getMeasuredHeight() == 0) {
                // 容器宽度已知、高度未知时按宽度比例计算高度
                DisplayMetrics dm = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                width = vp.getMeasuredWidth();
                layoutParams.width = width;
                layoutParams.height = width * 10 / 64;
            } else {
                layoutParams.width = vp.getMeasuredWidth();
                layoutParams.height = vp.getMeasuredHeight();
            }
        }
        // viewParent is the same instance on every refresh, and a view can have only one parent,
        // so it must be removed before addView adds it again.
        this.removeAllViewsInLayout();// 去除child的view集合，在addview不会重复叠加
        this.invalidate();

        // Publishes the computed height through Constant for other code to read.
        Constant.bannerHeight = layoutParams.height;
        viewParent.setLayoutParams(layoutParams);

        viewMain.setImageBitmap(bitmap);

        this.addView(viewParent);
        this.invalidate();
        if (listener != null)
            listener.onAdShow();
    }

    /**
     * Tells the listener the ad closed, cancels the pending refresh message and drops the handler,
     * so later checks for null in runIp skip posting.
     */
    public void destroy() {
        if (listener != null)
            listener.onADClosed();
        if (autoHandler != null) {
            autoHandler.removeMessages(0);
            autoHandler = null;
        }
        this.removeAllViewsInLayout();// 去除child的view集合，在addview不会重复叠加
        this.invalidate();// 调用onDraw()刷新视图
    }

    // 容器未被遮挡时上报展示监测
    private void isUploading(final List<String> urls) {
        // Reporting is skipped when the container is covered or the list is null or empty;
        // otherwise each URL gets one GET and its reply is only logged.
        if (Constant.isViewCovered(vp) || urls == null || urls.size() <= 0)
            return;
        for (int i = 0; i < urls.size(); i++) {
            OkHttpUtils.get()
                    .url(urls.get(i))
                    .build()
                    .execute(
                            new StringCallback() {

                                @Override
                                public void onResponse(String response, int id) {
                                    Log.d(TAG, "onResponse: ");
                                }

                                @Override
                                public void onError(Call call, Exception e,
                                                    int id) {

                                }
                            });
        }

    }

    // 点击跳转
    private void clickLoadPage(String result) {
        // Hands the landing URL, interaction type, recorded touch coordinates and download
        // tracking URLs to Constant.clickEvent; any exception is printed and sent through
        // Constant.exReport instead of propagating.
        try {
            Constant.clickEvent(result, activity, interactionType, dX, dY,
                    uX, uY, downloadUrl, downloadedUrl);
        } catch (Exception e) {
            e.printStackTrace();
            if (e != null)
                Constant.exReport(e.toString());
        }

    }

    // 请求服务器ip
    private void runIp() {
        // Both outcomes end by posting message 1, so the first ad request happens whether or not
        // the IP lookup works.
        OkHttpUtils.get().url("http://ip.chinaz.com/getip.aspx").build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d(TAG, "onError: " + e);
                        if (TextUtils.isEmpty(result)) {
                            //如果请求不到ip就赋值
                            result = "203.0.113.94";
                        }
                        if (autoHandler != null)
                            autoHandler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, "WMBannerViewGroup: 2");
                        try {
                            Gson gson = new Gson();
                            // The reply is parsed as JSON into IPBean; a parse failure falls to
                            // the catch, and the finally block still applies the fallback and
                            // triggers the request.
                            IPBean ipBean = gson.fromJson(response, IPBean.class);
                            if (ipBean != null) {
                                result = ipBean.getIp();
                                Log.d(TAG, "onResponse: " + ipBean.getAddress() + ipBean.getIp());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (e != null)
                                Constant.exReport(e.toString());
                        } finally {
                            Log.d(TAG, "WMBannerViewGroup: 3");
                            // Runs after success or failure of parsing, so result is never left
                            // empty when the first ad request is made.
                            if (TextUtils.isEmpty(result)) {
                                //如果请求不到ip就赋值
                                result = "203.0.113.94";
                            }
                            if (autoHandler != null)
                                autoHandler.sendEmptyMessage(1);
                        }
                    }
                });
    }

    private void initView() {
        // Inflated without a parent; viewParent is the root later sized and attached in addAd, and
        // viewMain receives the bitmap.
        View viewChild = LayoutInflater.from(activity).inflate(R.layout.bad,
                null);
        viewParent = (RelativeLayout) viewChild.findViewById(R.id.bad_All);
        viewMain = (ImageView) viewChild.findViewById(R.id.bad_main);
    }

    /**
     * Validates the server reply, stores the click data, starts the image download and reports win
     * notices. A null bean or a nonzero error code ends in reflux; code 5, for example, sends
     * "java.lang.Exception: errorCode5".
     */
    private void loadAd(BannerBean bannerBean) {
        Log.d(TAG, "WMBannerViewGroup: 6");
        if (bannerBean == null) {
            reflux("未请求到广告");
            return;
        }
        BannerBean.WxadBean wxad = bannerBean.getWxad();
        if (bannerBean.getError_code() != 0 || wxad == null) {
            Exception e = new Exception("errorCode" + bannerBean.getError_code());
            if (e != null)
                reflux(e.toString());
            return;
        }
        // onADReceiv fires before the image is fetched, so it can precede onNoAD if the download
        // fails.
        if (listener != null) // 通知请求成功可以渲染了
            listener.onADReceiv();
        clickPage = wxad.getLanding_page_url();
        clickUrls = wxad.getClick_url();
        interactionType = wxad.getInteraction_type();
        downloadUrl = wxad.getDownload_track_urls();
        downloadedUrl = wxad.getDownloaded_track_urls();
        // Only the first of the semicolon-separated image URLs is used: "a.jpg;b.jpg" loads
        // "a.jpg".
        String[] bannerImgUrl = bannerBean.getWxad().getImage_src().split(";");
        Log.d(TAG, "WMBannerViewGroup: 7 src" + bannerImgUrl[0]);
        //suc_track_url监测
        final List<String> suc_track_url = bannerBean.getWxad().getWin_notice_url();

        OkHttpUtils.get().url(bannerImgUrl[0]).build().execute(new BitmapCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (listener != null)
                    listener.onNoAD(e);
            }

            @Override
            public void onResponse(Bitmap response, int id) {
                addAd(response);
            }
        });
        // Runs right after the download starts, so win notices are reported whether or not the
        // image arrives.
        isUploading(suc_track_url);
    }

    /**
     * Does nothing when no listener is set. Otherwise onNoAD fires only for a non-empty message
     * when Constant.requestWay is 1, while requestNext and destroy always run.
     */
    private void reflux(String errorMsg) {

        if (listener != null) {
            Exception exception = new Exception(errorMsg);
            if (!TextUtils.isEmpty(errorMsg))
                if (Constant.requestWay == 1)
                    listener.onNoAD(exception);
            listener.requestNext();
            destroy();
        }
    }


    /**
     * 展现渲染数据
     *
     * @param activity    当前app的上下文
     * @param appId       app申请的id
     * @param sign        签名
     * @param posId       广告位id
     * @param bannerLayout 承载广告的容器
     */
    private void getBannerData(final Activity activity, final String appId, final String sign,
                               final String posId, ViewGroup bannerLayout) {
        // The parameter shadows the field, but both the constructor-time handler calls and this
        // request use the same container.
        final ViewGroup vp = bannerLayout;
        RequestJson requestJson = new RequestJson();
        // The IP in result is read now, so a request that runs before runIp finishes uses whatever
        // value it holds.
        final RequestBean requestBean = requestJson.getRequestJson(activity, appId, sign, posId, result, vp);
        Gson gson = new Gson();
        final String strEntity = gson.toJson(requestBean);
        // Posts the JSON to Constant.baseApi + Constant.getAd with 500 as both the connect and
        // read timeout.
        OkHttpUtils
                .postString()
                .addHeader("Content-type", "application/json")
                .url(Constant.baseApi + Constant.getAd)
                .content(strEntity)
                .build()
                .connTimeOut(500)
                .readTimeOut(500)
                .execute(new GenericsCallback<BannerBean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network errors go to reflux, which ends in destroy and so stops the
                        // periodic refresh.
                        if (e != null) {
                            reflux(e.toString());
                            Log.d(TAG, "onError: " + e);
                        }
                    }

                    @Override
                    public void onResponse(BannerBean bannerBean, int id) {
                        Log.d(TAG, "WMBannerViewGroup: 5");
                        //渲染广告
                        loadAd(bannerBean);
                    }
                });

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Lays children out left to right, each childWidth wide and childHeight tall, only when
        // the bounds change.
        if (changed) {
            int childleft = 0;
            for (int i = 0; i < children; i++) {
                View childView = getChildAt(i);
                // 每一个childView指定位置显示
                childView.layout(childleft, 0, childleft + childWidth, childHeight);
                // 下一个子View的left累加
                childleft += childWidth;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every child is assumed to match child 0, so one 1080x168 child gives a measured size of
        // 1080x168 and two would give 2160x168.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 获取子类个数
        children = getChildCount();
        // 没有子类时尺寸为0
        if (children == 0) {
            setMeasuredDimension(0, 0);
            return;// 不执行接下来的语句
        }
        measureChildren(widthMeasureSpec, heightMeasureSpec);// 使用系统测量子类宽高
        View childView = getChildAt(0);// 每一个子类宽度高度都一样
        childHeight = childView.getMeasuredHeight();
        childWidth = childView.getMeasuredWidth();
        setMeasuredDimension(childWidth * children, childHeight);
    }

    public void setListener(ImageBannerListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepts every touch so children never receive events and this group's onTouchEvent
        // handles all of them.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // All click work happens on ACTION_DOWN: notifying the listener, firing each click
            // tracking URL and opening the landing page. The up coordinates passed then come from
            // the previous tap, or -999 on the first one.
            case MotionEvent.ACTION_DOWN:
                dX = event.getX();
                dY = event.getY();
                if (listener != null)
                    listener.onADClicked();
                if (clickUrls != null && clickUrls.size() > 0) {
                    for (int i = 0; i < clickUrls.size(); i++) {
                        OkHttpUtils.get().url(clickUrls.get(i)).build().execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.d(TAG, "response: ");
                            }

                        });
                    }
                }


                if (!TextUtils.isEmpty(clickPage))
                    clickLoadPage(clickPage);
                break;
            case MotionEvent.ACTION_UP:
                uX = event.getX();
                uY = event.getY();
                break;
        }
        // Returning true claims the gesture so that ACTION_UP is delivered and uX and uY get
        // recorded.
        return true;

    }

    /**
     * Listener callbacks: onADReceiv after a valid reply, onAdShow after the image is attached,
     * onADClicked on touch down, onADClosed from destroy, and onNoAD or requestNext on failure.
     */
    public interface ImageBannerListener {
        //成功请求广告
        void onADReceiv();

        // 展示第一帧
        void onAdShow();

        // 点击
        void onADClicked();

        // 关闭广告
        void onADClosed();

        // 无广告
        void onNoAD(Exception e);

        //请求下一个
        void requestNext();
    }
}
