/*
 * Shows a list of related videos for one TitleBean and mixes in native feed ads from two ad SDKs.
 * onCreate reads the bean from the arguments. onCreateView starts both ad requests through
 * getNewsAd, then calls initEvent, which wires item clicks and, only for beans of i_type "2",
 * posts the article id to fetch related items. Article data, the NativeAD results (adList) and the
 * BaiduNative results (bdList) can arrive in any order, and putNewsAd merges whatever ads are
 * already stored into the shared lists at fixed spacing. Clicks on ad rows go back to the ad SDK;
 * other rows open the video player and finish the host activity.
 */
package com.mellevio.shop.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.mellevio.shop.R;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.TitleBean;
import com.mellevio.shop.server.net.control.ServerControl;
import com.mellevio.shop.server.net.control.ServerResult;
import com.mellevio.shop.ui.activity.VideoPlayerActivity;
import com.mellevio.shop.ui.adapter.CorrelationAdapter;
import com.mellevio.shop.ui.base.BaseFragment;
import com.mellevio.shop.ui.manage.FunctionManage;
import com.mellevio.shop.ui.widget.MyListView;
import com.mellevio.shop.utils.AdConstant;
import com.mellevio.shop.utils.DateUtil;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;

/**
 * 新闻推荐fragment
 */

public class IssuerInfoFragment extends BaseFragment implements View.OnClickListener, NativeAD.NativeAdListener, CorrelationAdapter.OnDeleteLikeCallBack {
    /**
     * Root view kept across onCreateView calls; it is inflated only while null, so a recreated
     * view reuses the same hierarchy.
     */
    public View v;
    // 数据bean
    private TitleBean mBean;
    private MyListView mLv;
    private CorrelationAdapter correlationAdapter;
    /**
     * Related items from the server. putNewsAd inserts ad rows into this same list, and it is the
     * list handed to the adapter, so onItemClick reads rows here by position.
     */
    private List<TitleBean> lists;
    // 广点通数据
    private List<NativeADDataRef> adList;
    // 百度数据
    private List<NativeResponse> bdList;

    /**
     * Stores the bean under the "WXPayBean" key that onCreate reads back; both sides must use the
     * same key.
     */
    public static IssuerInfoFragment getInstance(TitleBean bean) {
        IssuerInfoFragment fragment = new IssuerInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("WXPayBean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the host activity is finished and mBean stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mBean = (TitleBean) bundle.getSerializable("WXPayBean");
        } else {
            Objects.requireNonNull(getActivity()).finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates; later calls return the kept view, while the list lookup,
        // ad requests and event setup run again each time.
        if (v == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.find_noation_include, null);
        }
        mLv = (MyListView) v.findViewById(R.id.listView_video);
        getNewsAd();
        initEvent();
        return v;
    }

    private void initEvent() {
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row type decides the action: "4" rows hold a NativeAD item and "5" rows a
                // BaiduNative item, both inserted by putNewsAd; any other value is treated as a
                // video article.
                switch (lists.get(position).getI_type()) {
                    case "4":// 广点通点击
                        // The click is handed to the ad object rather than opening the player.
                        lists.get(position).getAd().onClicked(view);
                        break;
                    case "5":// 百度点击
                        lists.get(position).getNativeResponse().handleClick(view);
                        break;
                    default:
                        // The player is started first, then the history entry is saved with the
                        // current time and the analytics event is sent, and only then is the host
                        // activity finished.
                        VideoPlayerActivity.startVideoActivity(mContext, lists.get(position).getQuota(), lists.get(position).getArticleId(), lists.get(position).getRequest_id());
                        FunctionManage.addHistory(lists.get(position).getArticleId(), DateUtil.getNowTime(), lists.get(position).getRequest_id());
                        Map<String, String> map = new HashMap<>();
                        map.put("type", "视频");
                        map.put("newsId", lists.get(position).getArticleId());
                        MobclickAgent.onEvent(mContext, "news_click", map);
                        Objects.requireNonNull(IssuerInfoFragment.this.getActivity()).finish();
                        break;
                }
            }
        });
        // Related items are requested only when the bean's i_type is "2"; for any other type no
        // adapter is ever set on the list.
        if (mBean.getI_type().equals("2")) {
            // POSTs the article id as "id" to the content server's view/like/ endpoint.
            ServerControl sc = new ServerControl(Request.Method.POST, TopAction.getContentUrl() + "view/like/", "id", mBean.getArticleId());
            sc.serverListener = new ServerControl.ServerListener() {

                @Override
                public void serverFinish(ServerResult result) {
                    // Only a result marked to continue is parsed; other results leave the list
                    // unchanged.
                    if (result.isContinue) {
                        try {
                            JSONArray array = result.bodyData.optJSONArray("data");
                            // The "data" array is mapped to TitleBean objects; if the array is
                            // missing, toString throws, and the exception is caught below and
                            // reported to analytics.
                            lists = JSON.parseArray(array
                                    .toString(), TitleBean.class);
                            if (lists != null) {
                                // Ads already loaded by this time are inserted now; NativeAD items
                                // that arrive later are added by onADLoaded.
                                List<TitleBean> list = putNewsAd(lists);
                                correlationAdapter = new CorrelationAdapter(mContext, list, R.layout.kh_video_list_detail_small);
                                correlationAdapter.setOnDeleteCallBack(IssuerInfoFragment.this);
                                mLv.setAdapter(correlationAdapter);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(IssuerInfoFragment.this.getContext(), e);
                        }
                    }
                }

            };
            sc.startVolley();
        }
    }

    /**
     * Starts both ad requests alongside the related-items request; results are only stored or
     * merged when their callbacks fire.
     */
    private void getNewsAd() {
        // 广点通新闻流广告
        NativeAD adManager = new NativeAD(mContext, AdConstant.getAPPADID(), AdConstant.getRecommendLikeADID(), this);
        // Requests five NativeAD items; results come back to onADLoaded or onNoAD on this
        // fragment.
        adManager.loadAD(5);
        //自定义是否模拟App下载前的确认弹窗
        adManager.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
        //自定义是否使用APP内部浏览器，关闭后点击后通知栏开始下载，成功后拉起安装
        adManager.setBrowserType(BrowserType.Inner);
        // 百度新闻流广告
        BaiduNative baiduNative = new BaiduNative(mContext, AdConstant.getBDRecommendLikeADID(), new BaiduNative.BaiduNativeNetworkListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> arg0) {
                if (arg0 != null && arg0.size() > 0) {
                    // BaiduNative results are only stored here; they reach the list only if stored
                    // before putNewsAd next runs.
                    bdList = arg0;
                }
            }

            @Override
            public void onNativeFail(NativeErrorCode arg0) {
                Log.i("AD_DEMO", "BD  " + arg0.toString());
            }
        });
        baiduNative.makeRequest(new RequestParameters.Builder()
                .downloadAppConfirmPolicy(2)
                .build());
    }

    @Override
    public void onADLoaded(List<NativeADDataRef> list) {
        // An empty result keeps any earlier adList. If related items are already shown, the new
        // ads are inserted into that list and the adapter is refreshed; otherwise they wait for
        // serverFinish.
        if (list.size() > 0) {
            adList = list;
            if (lists != null && lists.size() > 0) {
                putNewsAd(lists);
                correlationAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Inserts ad rows into the given list in place and returns the same list. NativeAD items go
     * first at indexes 2 + 5i, then BaiduNative items at 5 + 6i. An index is used only if it is
     * below the list size at that moment, so earlier insertions can let later ones fit.
     */
    public List<TitleBean> putNewsAd(List<TitleBean> list) {
        if (adList != null && list != null && list.size() > 0) {
            if (adList.size() > 0) {
                int k;
                for (int i = 0; i < adList.size(); i++) {
                    // For 10 articles and 5 ads: k=2 fits (size 11), k=7 fits (size 12), and k=12,
                    // 17 and 22 do not fit, so two ads are added.
                    k = 2 + (i * 5);
                    if (k >= 0 && k < list.size()) {
                        NativeADDataRef bean = adList.get(i);
                        // Only pattern types 1 and 4 become rows; any other type is skipped but
                        // still uses up its slot index.
                        switch (bean.getAdPatternType()) {
                            case 1:// 纯图片
                                list.add(k, new TitleBean("4", "kuaixun_tpl", bean));
                                break;
                            case 4:// 图文混合
                                list.add(k, new TitleBean("4", "kuaixun_tpl", bean));
                                break;
                        }
                    }
                }
            }
        }
        if (bdList != null && bdList.size() > 0 && list != null && list.size() > 0) {
            int z;
            for (int i = 0; i < bdList.size(); i++) {
                // Continuing with 12 rows and 3 BaiduNative items: z=5 fits (size 13), z=11 fits
                // (size 14), and z=17 does not. These inserts shift any NativeAD row at or after
                // each index down by one.
                z = 5 + i * 6;
                if (z >= 0 && z < list.size()) {
                    NativeResponse nativeResponse = bdList.get(i);
                    list.add(z, new TitleBean("5", "kuaixun_tpl", nativeResponse));
                }
            }
        }
        return list;
    }

    @Override
    public void onNoAD(AdError adError) {
        // With no ads this only logs the code and message; the list keeps showing articles alone.
        Log.i(
                "AD_DEMO",
                String.format("LoadSplashADFail, eCode=%d, errorMsg=%s",
                        adError.getErrorCode(), adError.getErrorMsg()));
    }

    @Override
    public boolean OnDeleteLikeCallBack(boolean b, final TitleBean bean, List<String> objectList) {
        // Removes the row only when the adapter passes b as true, and returns false in every case.
        if (b) {
            correlationAdapter.removeObj(bean);
            correlationAdapter.notifyDataSetChanged();
        }
        return false;
    }

    @Override
    public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {

    }

    @Override
    public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

    }
}
