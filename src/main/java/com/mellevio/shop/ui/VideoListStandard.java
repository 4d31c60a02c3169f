/*
 * Extends JZVideoPlayerStandard for list items. Besides the share overlay and share buttons, it
 * posts "secGone" or "secVisible" plus the item's position on the RxBus as playback state changes,
 * so a subscriber can hide or show content for that row. setUp records the position and hides the
 * overlay. Clicks read the setUp extras by index and dispatch to replay, continue, the share
 * dialog or a single-platform share. Completion shows the overlay, while playing, errors and
 * replay hide it.
 */
package com.mellevio.shop.ui;

import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZUserAction;
import cn.jzvd.JZUserActionStandard;
import cn.jzvd.JZVideoPlayerStandard;

import com.mellevio.shop.R;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.server.bean.TitleBean;
import com.mellevio.shop.ui.manage.FunctionManage;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class VideoListStandard extends JZVideoPlayerStandard {

    private RelativeLayout mRlShareLayout;

    private Context mContext;
    private TitleBean mTitleBean;
    private FragmentManager fragmentManager;

    private String position;
    private LinearLayout mContinueLayout;
    private String requestId;

    public VideoListStandard(Context context) {
        super(context);
    }

    public VideoListStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the overlay and the continue layout are kept as fields; the other views are needed just
     * to attach this player as their click listener.
     */
    public void init(Context context) {
        super.init(context);
        ImageView mIvShare = findViewById(R.id.video_share);
        mRlShareLayout = findViewById(R.id.rl_share_layout);
        LinearLayout mLlVideoShareWxf = findViewById(R.id.ll_video_share_wxf);
        LinearLayout mLlVideoShareWx = findViewById(R.id.ll_video_share_wx);
        LinearLayout mLlVideoShareQq = findViewById(R.id.ll_video_share_qq);
        LinearLayout mLlVideoShareWb = findViewById(R.id.ll_video_share_wb);
        TextView mTvVideoReply = findViewById(R.id.tv_video_reply);
        mContinueLayout = findViewById(R.id.continue_layout);
        TextView mTvVideoContinue = findViewById(R.id.video_continue);
        mLlVideoShareWxf.setOnClickListener(this);
        mLlVideoShareWx.setOnClickListener(this);
        mLlVideoShareQq.setOnClickListener(this);
        mLlVideoShareWb.setOnClickListener(this);
        mTvVideoReply.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mTvVideoContinue.setOnClickListener(this);
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        super.setUp(url, screen, objects);
        // Index 1 of the extras is the list position as text, so for position 3 the bus messages
        // become "secGone3" and "secVisible3". Callers must pass at least two extras, or this
        // indexing fails.
        position = objects[1].toString();
        mRlShareLayout.setVisibility(View.GONE);
    }

    @Override
    public void startVideo() {
        super.startVideo();
        // An empty or null position suppresses every bus message, so items set up without one
        // never notify the list.
        if (!TextUtils.isEmpty(position)) {
            RxBus.getDefault().post("secGone" + position);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The click extras are read by position: [2] TitleBean, [3] Context, [4] FragmentManager,
        // [5] request id.
        if (objects != null) {
            mTitleBean = (TitleBean) objects[2];
            mContext = (Context) objects[3];
            fragmentManager = (FragmentManager) objects[4];
            requestId = (String) objects[5];
        }
        switch (v.getId()) {
            case R.id.tv_video_reply:
                mRlShareLayout.setVisibility(View.GONE);
                onEvent(JZUserAction.ON_CLICK_START_AUTO_COMPLETE);
                startVideo();
                break;
            case R.id.video_continue:
                // Continue hides its prompt and start button, notifies the list, reports the Wi-Fi
                // dialog start action and starts playback. The startVideo override then posts the
                // same "secGone" message again.
                mContinueLayout.setVisibility(GONE);
                startButton.setVisibility(INVISIBLE);
                if (!TextUtils.isEmpty(position)) {
                    RxBus.getDefault().post("secGone" + position);
                }
                onEvent(JZUserActionStandard.ON_CLICK_START_WIFIDIALOG);
                startVideo();
                break;
            case R.id.video_share:
                // The share icon opens the full share dialog with codes "4" and "2", using the
                // TitleBean's own quota and request id rather than the requestId extra.
                FunctionManage.getShareDialog(mContext, fragmentManager, mTitleBean,
                        "4", "2", mTitleBean.getQuota(), mTitleBean.getRequest_id());
                break;
            case R.id.ll_video_share_wx:
                // Single-platform buttons differ only in their SHARE_MEDIA target and code ("1",
                // "2", "3", "5"), and all of them pass the requestId extra.
                FunctionManage.getShareOne(SHARE_MEDIA.WEIXIN, mContext, fragmentManager,
                        mTitleBean, "article", "1", "2", requestId);
                break;
            case R.id.ll_video_share_wxf:
                FunctionManage.getShareOne(SHARE_MEDIA.WEIXIN_CIRCLE, mContext, fragmentManager,
                        mTitleBean, "article", "2", "2", requestId);
                break;
            case R.id.ll_video_share_qq:
                FunctionManage.getShareOne(SHARE_MEDIA.QQ, mContext, fragmentManager,
                        mTitleBean, "article", "3", "2", requestId);
                break;
            case R.id.ll_video_share_wb:
                FunctionManage.getShareOne(SHARE_MEDIA.SINA, mContext, fragmentManager,
                        mTitleBean, "article", "5", "2", requestId);
                break;
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        // On completion the row is told to hide, and then the share overlay takes the place of the
        // replay and start controls.
        if (!TextUtils.isEmpty(position)) {
            RxBus.getDefault().post("secGone" + position);
        }
        mRlShareLayout.setVisibility(View.VISIBLE);
        replayTextView.setVisibility(INVISIBLE);
        startButton.setVisibility(INVISIBLE);
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        mRlShareLayout.setVisibility(View.GONE);
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        // Pausing posts "secGone" just as playing does, so only the normal state posts
        // "secVisible".
        if (!TextUtils.isEmpty(position)) {
            RxBus.getDefault().post("secGone" + position);
        }
    }

    /**
     * 分享层显示时隐藏重播和开始按钮
     */
    @Override
    public void onStateNormal() {
        super.onStateNormal();
        // Normal is the only state that posts "secVisible", which lets the row reappear when the
        // player is reset.
        if (!TextUtils.isEmpty(position)) {
            RxBus.getDefault().post("secVisible" + position);
        }
        if (mRlShareLayout.getVisibility() == View.VISIBLE) {
            replayTextView.setVisibility(View.INVISIBLE);
            startButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (!TextUtils.isEmpty(position)) {
            // Playing hides the row's content, the overlay and the start button together.
            RxBus.getDefault().post("secGone" + position);
        }
        // 播放的时候隐藏分享
        mRlShareLayout.setVisibility(View.GONE);
        startButton.setVisibility(INVISIBLE);
    }

    /**
     * 错误的时候让背景显示
     */
    @Override
    public void onStateError() {
        super.onStateError();
        thumbImageView.setVisibility(VISIBLE);
        thumbImageView.setBackgroundColor(Color.BLACK);
    }

    @Override
    public void startWindowTiny() {
        super.startWindowTiny();
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_liststandard;
    }
}
