/*
 * Extends JZVideoPlayerStandard for a detail screen, adding a share overlay that appears when
 * playback completes and share buttons that route through FunctionManage. setUp resets the overlay
 * and shows the share icon only outside fullscreen. Clicks read the extras passed to setUp by
 * index before dispatching. State callbacks then show or hide the overlay as playback finishes,
 * restarts, fails or plays. The bus messages "video_share" and "startVideoMessage" let other
 * screens react to the share icon and to the video becoming prepared.
 */
package com.mellevio.shop.ui;

import android.app.FragmentManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZUserAction;
import cn.jzvd.JZVideoPlayerStandard;

import com.mellevio.shop.R;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.server.bean.TitleBean;
import com.mellevio.shop.ui.manage.FunctionManage;
import com.mellevio.shop.utils.NetWorkUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class VideoDetailStandard extends JZVideoPlayerStandard {

    private ImageView mIvShare;
    private RelativeLayout mRlShareLayout;
    private LinearLayout mLlVideoShareWxf;
    private LinearLayout mLlVideoShareWx;
    private LinearLayout mLlVideoShareQq;
    private LinearLayout mLlVideoShareWb;
    private TextView mTvVideoReply;
    // 数据集
    private TitleBean mTitleBean;
    private Context mContext;
    private FragmentManager fragmentManager;
    private String requestId;
    private ImageView mIvFullScreen;
    private TextView mTvErrorInfo;

    public VideoDetailStandard(Context context) {
        super(context);
    }

    public VideoDetailStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * These views live in the layout from getLayoutId, which super.init inflates, so the lookups
     * must follow the super call.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        mIvShare = findViewById(R.id.video_share);
        mRlShareLayout = findViewById(R.id.rl_share_layout);
        mLlVideoShareWxf = findViewById(R.id.ll_video_share_wxf);
        mLlVideoShareWx = findViewById(R.id.ll_video_share_wx);
        mLlVideoShareQq = findViewById(R.id.ll_video_share_qq);
        mLlVideoShareWb = findViewById(R.id.ll_video_share_wb);
        mTvVideoReply = findViewById(R.id.tv_video_reply);
        mIvFullScreen = findViewById(R.id.fullscreen);
        mTvErrorInfo = findViewById(R.id.tv_error_info);
        mIvShare.setOnClickListener(this);
        mLlVideoShareWxf.setOnClickListener(this);
        mLlVideoShareWx.setOnClickListener(this);
        mLlVideoShareQq.setOnClickListener(this);
        mLlVideoShareWb.setOnClickListener(this);
        mTvVideoReply.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_detailstandard;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // objects holds the extras given to setUp: index 1 is the TitleBean, 2 the Context, 3 the
        // FragmentManager and 4 the request id. They are read again on every click, so the latest
        // setUp wins.
        if (objects != null) {
            mTitleBean = (TitleBean) objects[1];
            mContext = (Context) objects[2];
            fragmentManager = (FragmentManager) objects[3];
            requestId =(String) objects[4];
        }
        switch (v.getId()) {
            // Replay hides the overlay, reports the auto-complete start action to the player's
            // listeners, then restarts playback.
            case R.id.tv_video_reply:
                mRlShareLayout.setVisibility(View.GONE);
                onEvent(JZUserAction.ON_CLICK_START_AUTO_COMPLETE);
                startVideo();
                break;
            case R.id.video_share:
                // The share icon does not share directly; it posts "video_share" for a subscriber
                // to handle.
                RxBus.getDefault().post("video_share");
                break;
            case R.id.ll_video_share_wx:
                // Each platform button passes its own code ("1", "2", "3" or "5") together with
                // "article" and "2". Only the SHARE_MEDIA target and that code differ between the
                // four cases.
                FunctionManage.getShareOne(SHARE_MEDIA.WEIXIN, mContext, fragmentManager, mTitleBean, "article", "1", "2", requestId);
                break;
            case R.id.ll_video_share_wxf:
                FunctionManage.getShareOne(SHARE_MEDIA.WEIXIN_CIRCLE, mContext, fragmentManager, mTitleBean, "article", "2", "2", requestId);
                break;
            case R.id.ll_video_share_qq:
                FunctionManage.getShareOne(SHARE_MEDIA.QQ, mContext, fragmentManager, mTitleBean, "article", "3", "2", requestId);
                break;
            case R.id.ll_video_share_wb:
                FunctionManage.getShareOne(SHARE_MEDIA.SINA, mContext, fragmentManager, mTitleBean, "article", "5", "2", requestId);
                break;
        }
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        super.setUp(url, screen, objects);
        // Every setUp restores the custom fullscreen icon and hides any overlay left over from a
        // previous video.
        mIvFullScreen.setImageResource(R.drawable.iv_video_fullscreen);
        mRlShareLayout.setVisibility(View.GONE);
        // The share icon is hidden in fullscreen mode, and startWindowFullscreen below does the
        // same when switching into it.
        if (screen == SCREEN_WINDOW_FULLSCREEN) {
            mIvShare.setVisibility(View.GONE);
        } else {
            mIvShare.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void startWindowFullscreen() {
        super.startWindowFullscreen();
        mIvShare.setVisibility(View.GONE);
    }

    @Override
    public void showWifiDialog() {
        super.showWifiDialog();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        // When the video ends, the share overlay replaces the replay and start controls, which are
        // made invisible.
        mRlShareLayout.setVisibility(View.VISIBLE);
        replayTextView.setVisibility(INVISIBLE);
        startButton.setVisibility(INVISIBLE);
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        mRlShareLayout.setVisibility(View.GONE);
        // The error text depends on connectivity: with no network it shows a network message,
        // otherwise it blames the video address.
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            mTvErrorInfo.setText("当前网络不给力，请稍后重试！");
        } else {
            mTvErrorInfo.setText("视频地址出错，请稍后重试！");
        }
    }

    /**
     * 分享层显示时隐藏重播和开始按钮
     */
    @Override
    public void onStateNormal() {
        super.onStateNormal();
        if (mRlShareLayout.getVisibility() == View.VISIBLE) {
            replayTextView.setVisibility(View.INVISIBLE);
            startButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onStatePrepared() {
        super.onStatePrepared();
        // Tells subscribers that the player is prepared and about to play.
        RxBus.getDefault().post("startVideoMessage");
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // 播放的时候隐藏分享
        mRlShareLayout.setVisibility(View.GONE);
    }
}
