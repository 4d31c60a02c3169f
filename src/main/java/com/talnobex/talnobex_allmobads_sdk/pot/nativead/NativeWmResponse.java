/*
 * Wraps one native ad from any of three sources behind a single set of getters and event methods,
 * switching on the type given to the constructor. The values are 0 for the com.baidu.mobad.feeds
 * NativeResponse, 1 for the com.qq.e NativeADDataRef and 2 for NativeWmSelfResponse. Each
 * constructor fills only one source field, so the type must match the constructor used, or the
 * getters dereference a null field. For types 0 and 1, the click and exposure methods also send
 * report requests keyed by Constant.requestId before forwarding the event to the underlying SDK
 * object.
 */
package com.talnobex.talnobex_allmobads_sdk.pot.nativead;

import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.talnobex.talnobex_allmobads_sdk.util.Constant;
import com.talnobex.talnobex_allmobads_sdk.wm.nativead.NativeWmSelfResponse;
import com.talnobex.talnobex_allmobads_sdk.wm.okhttp.OkHttpUtils;
import com.talnobex.talnobex_allmobads_sdk.wm.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class NativeWmResponse {
    /**
     * Selects the live source field; any value outside 0 to 2 makes the text getters return an
     * empty string, the list getters an empty list, and the event methods do nothing.
     */
    private int type;
    private NativeADDataRef nativeADDataRef;
    private NativeResponse nativeResponse;
    private NativeWmSelfResponse nativeWmSelfResponse;

    public NativeWmResponse(NativeResponse nativeResponse, int type) {
        this.nativeResponse = nativeResponse;
        this.type = type;
    }

    public NativeWmResponse(NativeADDataRef nativeADDataRef, int type) {
        this.type = type;
        this.nativeADDataRef = nativeADDataRef;
    }

    public NativeWmResponse(NativeWmSelfResponse nativeWmSelfResponse, int type) {
        this.type = type;
        this.nativeWmSelfResponse = nativeWmSelfResponse;
    }


    /**
     * Only the self-served ad carries click tracking URLs; the other types get a fresh empty list.
     */
    public List<String> getClickUrls() {
        List<String> list = new ArrayList<>();
        switch (type) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                list = nativeWmSelfResponse.getClickImgList();
                break;
            default:
                break;
        }
        return list;
    }

    public String getDesc() {
        switch (type) {
            case 0:
                return nativeResponse.getDesc();
            case 1:
                return nativeADDataRef.getDesc();
            case 2:
                return nativeWmSelfResponse.description();
            default:
                return "";
        }

    }

    /**
     * The icon comes from whichever source matches type; the self-served ad's URL is read through
     * getIconSrc.
     */
    public String getIconUrl() {
        switch (type) {
            case 0:
                return nativeResponse.getIconUrl();
            case 1:
                return nativeADDataRef.getIconUrl();
            case 2:
                return nativeWmSelfResponse.getIconSrc();
            default:
                return "";
        }
    }

    /**
     * Only types 0 and 1 provide several images; the self-served type returns an empty list.
     */
    public List<String> getImageList() {
        List<String> list = new ArrayList<>();
        switch (type) {
            case 0:
                list = nativeResponse.getMultiPicUrls();
                break;
            case 1:
                list = nativeADDataRef.getImgList();
                break;
            default:
                break;
        }
        return list;
    }

    /**
     * For type 1, a null image URL is replaced by a single space, so callers get a non-null string
     * from that source.
     */
    public String getImgUrl() {
        switch (type) {
            case 0:
                return nativeResponse.getImageUrl();
            case 1:
                String imageUrl = nativeADDataRef.getImgUrl();
                if (imageUrl == null) {
                    imageUrl = " ";
                }
                return imageUrl;
            case 2:
                return nativeWmSelfResponse.getImageSrc();
            default:
                return "";
        }
    }

    public String getTitle() {
        switch (type) {
            case 0:
                return nativeResponse.getTitle();
            case 1:
                return nativeADDataRef.getTitle();
            case 2:
                return nativeWmSelfResponse.getAdTitle();
            default:
                return "";
        }
    }

    /**
     * Win-notice URLs exist only for the self-served ad; the other types return an empty list.
     */
    public List<String> getWinUrls() {
        List<String> list = new ArrayList<>();
        switch (type) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                list = nativeWmSelfResponse.getWinNoticeImgList();
                break;
            default:
                break;
        }
        return list;
    }

    /**
     * For types 0 and 1, the click report is sent first and its outcome ignored, then the click is
     * passed to the SDK object; type 2 leaves all handling to its own response object.
     */
    public void onClick(View view) {
        switch (type) {
            case 0:
                OkHttpUtils.get().url(Constant.getClickReport + Constant.requestId).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                    }
                });
                nativeResponse.handleClick(view);
                break;
            case 1:
                OkHttpUtils.get().url(Constant.getClickReport + Constant.requestId).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                    }
                });
                nativeADDataRef.onClicked(view);
                break;
            case 2:
                // Falls into default, which only breaks, so nothing else runs after the
                // self-served click.
                nativeWmSelfResponse.onClick(view);
            default:
                break;
        }
    }

    public void onExposured(View view) {
        switch (type) {
            case 0:
                // The show report is sent only when Constant.isViewCovered says the view is not
                // covered, but the SDK impression is recorded either way.
                if (!Constant.isViewCovered(view)) {
                    OkHttpUtils.get().url(Constant.getShowReport + Constant.requestId).build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {

                        }
                    });
                }
                nativeResponse.recordImpression(view);
                break;
            case 1:
                if (!Constant.isViewCovered(view)) {
                    OkHttpUtils.get().url(Constant.getShowReport + Constant.requestId).build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {

                        }
                    });
                }
                nativeADDataRef.onExposured(view);
                break;
            case 2:
                // Self-served ads handle exposure themselves, with no report sent from here.
                nativeWmSelfResponse.onExposured(view);
            default:
                break;
        }


    }
}
