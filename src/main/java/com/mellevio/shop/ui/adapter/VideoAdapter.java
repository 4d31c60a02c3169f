/*
 * Binds TitleBean rows into a video feed list and picks one of three row layouts by i_type: "4"
 * and "5" are two kinds of ad, and any other value is a normal video. Video rows fill their text,
 * images and list player through ViewHolder. Ad rows hide the video controls and report an
 * impression on the ad object. Click listeners send taps to the ad handlers, or open
 * VideoPlayerActivity with analytics and history. Each bind also replaces the row's RxBus
 * listeners, which show or hide the duration label when a message carries the row's position.
 */
package com.mellevio.shop.ui.adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.util.Log;
import android.view.View;

import cn.jzvd.JZVideoPlayer;

import com.bumptech.glide.Glide;
import com.mellevio.shop.R;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.others.rxbus.RxBusSubscriber;
import com.mellevio.shop.others.rxbus.RxSubscriptions;
import com.mellevio.shop.server.bean.TitleBean;
import com.mellevio.shop.ui.VideoListStandard;
import com.mellevio.shop.ui.activity.VideoPlayerActivity;
import com.mellevio.shop.ui.base.BaseActivity;
import com.mellevio.shop.ui.manage.FunctionManage;
import com.mellevio.shop.utils.BeijTimeModel;
import com.mellevio.shop.utils.DateUtil;
import com.mellevio.shop.utils.fitpop.FitPopupUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * Rows are TitleBean items whose i_type string picks the layout, and the layout id passed in must
 * contain every view id used in convert.
 */
public class VideoAdapter extends CommonAdapter<TitleBean> {
    /**
     * Called from the not-interested popup; it has to be set before a user can pick a reason on an
     * ad row.
     */
    private VideoAdapter.OnDeleteVideoCallBack onDeleteCallBack;
    /**
     * Passed on to the player setUp and to the share dialog so both can show fragments.
     */
    private FragmentManager fragmentManager;
    Context mContext;

    /**
     * The context must be a BaseActivity, because convert casts it to BaseActivity and to
     * Activity.
     */
    public VideoAdapter(Context context, FragmentManager fgm, ArrayList<TitleBean> datas, int layoutId) {
        super(context, datas, layoutId);
        this.mContext = context;
        this.fragmentManager = fgm;
    }

    public void setOnDeleteCallBack(VideoAdapter.OnDeleteVideoCallBack onDeleteCallBack) {
        this.onDeleteCallBack = onDeleteCallBack;
    }

    /**
     * Runs for every bind, including recycled rows, so every view whose visibility differs between
     * layouts is set explicitly in both branches.
     */
    @Override
    public void convert(ViewHolder holder, final TitleBean videoBean, final int position) {
        try {
            VideoListStandard videoPlayerStandard = holder.getView(R.id.item_videoPlayer);
            // A static call on the player class, so the fill mode is not limited to this row's
            // player.
            JZVideoPlayer.setVideoImageDisplayType(JZVideoPlayer.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT);
            // Stores the row index on the player so it can tell which list item it belongs to.
            videoPlayerStandard.positionInList = position;
            // A null i_type would throw NullPointerException here, which the catch below does not
            // handle.
            if (!videoBean.getI_type().equals("4") && !videoBean.getI_type().equals("5")) {
                holder.getView(R.id.ll_video_second).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_video_author).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_video_comment).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv_video_comment).setVisibility(View.VISIBLE);
                holder.getView(R.id.rl_video_share).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv_author_headImg).setVisibility(View.VISIBLE);
                holder.getView(R.id.start).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv_ad_type).setVisibility(View.GONE);
                // The inline player stays hidden for every row type; video rows show the cover in
                // iv_video_img, and a tap on the row opens the full player instead.
                videoPlayerStandard.setVisibility(View.GONE);
                holder.getView(R.id.rl_lost_interest).setVisibility(View.GONE);
                holder.setText(R.id.tv_video_author, videoBean.getAlias());
                holder.setText(R.id.tv_video_title, videoBean.getTitle());
                // A null or non-positive count shows an empty label, so "12" shows "12" and "0"
                // shows "". A non-numeric string throws NumberFormatException, and the catch at
                // the end then skips the rest of this bind.
                if (videoBean.getComment() != null && Integer.parseInt(videoBean.getComment()) > 0) {
                    holder.setText(R.id.tv_video_comment, videoBean.getComment());
                } else {
                    holder.setText(R.id.tv_video_comment, "");
                }
                holder.setText(R.id.tv_video_pageview, videoBean.getClick());
                holder.setText(R.id.tv_video_addtime, DateUtil.DatetimeDisplay(videoBean.getAddtime()));
                // The duration must be an integer string; it is parsed and then formatted by
                // DateUtil.getTime.
                holder.setText(R.id.tv_video_second, DateUtil.getTime(Integer.parseInt(videoBean.getDuration())));
                // Uses the first head image with the launcher icon as placeholder, so the list
                // must hold at least one entry.
                holder.setImageBitmap(R.id.iv_author_headImg, R.drawable.ic_launcher, videoBean.getHeadimg().get(0));
                if (videoBean.getImgsrc() != null && videoBean.getImgsrc().size() > 0) {
                    holder.setImageBitmap(R.id.iv_video_img, videoBean.getImgsrc().get(0));
                }
                // The player is configured only when both the source and the title exist; the
                // request id goes with it for later reporting.
                if (videoBean.getVideosrc() != null && videoBean.getTitle() != null) {
                    videoPlayerStandard.setUp(videoBean.getVideosrc(), JZVideoPlayer.SCREEN_WINDOW_LIST, videoBean.getTitle(), position, videoBean, mContext, fragmentManager, videoBean.getRequest_id());
                }
                // Skips the Glide load once the activity is finishing, as the ViewHolder image
                // setters do.
                if (!((BaseActivity) mContext).isFinishing()) {
                    if (videoBean.getImgsrc() != null && videoBean.getImgsrc().size() > 0) {
                        Glide.with(mContext).load(videoBean.getImgsrc().get(0)).into(videoPlayerStandard.thumbImageView);
                    }
                }
            } else {
                holder.getView(R.id.tv_video_comment).setVisibility(View.GONE);
                holder.getView(R.id.iv_video_comment).setVisibility(View.GONE);
                holder.getView(R.id.rl_video_share).setVisibility(View.GONE);
                holder.getView(R.id.ll_video_second).setVisibility(View.GONE);
                holder.getView(R.id.tv_video_author).setVisibility(View.GONE);
                holder.getView(R.id.iv_author_headImg).setVisibility(View.GONE);
                holder.getView(R.id.start).setVisibility(View.GONE);
                videoPlayerStandard.setVisibility(View.GONE);
                holder.getView(R.id.iv_ad_type).setVisibility(View.VISIBLE);
                holder.getView(R.id.rl_lost_interest).setVisibility(View.VISIBLE);
                // The impression is reported with the row view on every bind, not only on first
                // display.
                if (videoBean.getI_type().equals("4")) {
                    videoBean.getAd().onExposured(holder.getView(R.id.ll_video_item));
                    holder.setText(R.id.tv_video_title, videoBean.getAd().getTitle());
                    holder.setImageBitmap(R.id.iv_video_img, videoBean.getAd().getImgUrl());
                } else if (videoBean.getI_type().equals("5")) {
                    videoBean.getNativeResponse().recordImpression(holder.getView(R.id.ll_video_item));
                    holder.setText(R.id.tv_video_title, videoBean.getNativeResponse().getTitle());
                    holder.setImageBitmap(R.id.iv_video_img, videoBean.getNativeResponse().getImageUrl());
                }
            }
            // Attached for every row type, but rl_lost_interest is visible only on ad rows. An
            // empty selection just closes the popup. Otherwise the chosen reasons go to
            // onDeleteCallBack with state true, and removing the row is left to the callback.
            holder.getView(R.id.rl_lost_interest).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FitPopupUtil fitPopupUtil = new FitPopupUtil((Activity) mContext, videoBean.getI_type());
                    fitPopupUtil.setOnClickListener(new FitPopupUtil.OnCommitClickListener() {
                        @Override
                        public void onClick(List<String> selecteds) {
                            if (selecteds.size() == 0) {
                                fitPopupUtil.mPopupWindow.dismiss();
                            } else {
                                onDeleteCallBack.OnDeleteVideoCallBack(true, videoBean, selecteds);
                            }
                        }
                    });
                    fitPopupUtil.showPopup(v);
                }


            });

            holder.getView(R.id.rl_video_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the share dialog this item with fixed argument values plus its quota
                    // and request id.
                    FunctionManage.getShareDialog(mContext, fragmentManager, videoBean, "4", "2", videoBean.getQuota(), videoBean.getRequest_id());
                }
            });

            // Only ad rows react to a tap on the media area; the switch has no default, so video
            // rows ignore it.
            holder.getView(R.id.ll_video_media).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (videoBean.getI_type()) {
                        case "4":
                            videoBean.getAd().onClicked(v);
                            break;
                        case "5":
                            videoBean.getNativeResponse().handleClick(v);
                            break;
                    }

                }
            });

            // Ad rows forward the tap to their ad object. Any other type opens the player
            // activity, logs a news_click event with the article id, adds a history entry stamped
            // with the current time, and posts a click with fromid, or "" when fromid is null.
            holder.getView(R.id.ll_video_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (videoBean.getI_type()) {
                        case "4":
                            videoBean.getAd().onClicked(v);
                            break;
                        case "5":
                            videoBean.getNativeResponse().handleClick(v);
                            break;
                        default:
                            VideoPlayerActivity.startVideoActivity(mContext, videoBean.getQuota(), videoBean.getArticleId(), videoBean.getRequest_id());
                            Map<String, String> map = new HashMap<>();
                            map.put("type", "视频");
                            map.put("newsId", videoBean.getArticleId());
                            MobclickAgent.onEvent(mContext, "news_click", map);
                            FunctionManage.addHistory(videoBean.getArticleId(), DateUtil.getNowTime(), videoBean.getRequest_id());
                            if (videoBean.getFromid() == null) {
                                BeijTimeModel.getInstant().loginByPost("", "click");
                            } else {
                                BeijTimeModel.getInstant().loginByPost(videoBean.getFromid(), "click");
                            }
                            break;
                    }
                }
            });

            // Each row view keeps the bus listeners of its last bind, and they are removed when
            // the row is bound again, so a recycled row follows only its current position.
            CompositeSubscription rowSubscriptions = (CompositeSubscription) holder.getConvertView().getTag(R.id.ll_video_second);
            // On the first bind of a row the tag is unset and rowSubscriptions is null at this
            // point.
            RxSubscriptions.remove(rowSubscriptions);
            rowSubscriptions = new CompositeSubscription();
            // The keyed tag uses a resource id as its key, so it does not clash with the plain tag
            // where ViewHolder stores itself.
            holder.getConvertView().setTag(R.id.ll_video_second, rowSubscriptions);
            // Also registered with RxSubscriptions, so it can be removed from there as well as on
            // the next bind.
            RxSubscriptions.add(rowSubscriptions);
            // Matches the whole message against the position captured at bind time: for position
            // 3, "secGone3" hides the label and "secVisible3" shows it, while "secGone30" matches
            // neither.
            rowSubscriptions.add(RxBus.getDefault().toObservable(String.class)
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String msg) {
                            if (msg.equals(String.valueOf("secGone" + position))) {
                                holder.getView(R.id.ll_video_second).setVisibility(View.GONE);
                            } else if (msg.equals(String.valueOf("secVisible" + position))) {
                                holder.getView(R.id.ll_video_second).setVisibility(View.VISIBLE);
                            }
                        }
                    }));


            // A second listener with the same toggle, built on RxBusSubscriber: it logs every
            // message and logs errors after the base class handles them, and the map step passes
            // each string through unchanged.
            rowSubscriptions.add(RxBus.getDefault().toObservable(String.class).map(new Func1<String, String>() {
                @Override
                public String call(String s) {
                    return s;
                }
            }).subscribe(new RxBusSubscriber<String>() {
                @Override
                protected void onEvent(String s) {
                    Log.i("RxBus", "onNext--->" + s);
                    if (s.equals(String.valueOf("secGone" + position))) {
                        holder.getView(R.id.ll_video_second).setVisibility(View.GONE);
                    } else if (s.equals(String.valueOf("secVisible" + position))) {
                        holder.getView(R.id.ll_video_second).setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    Log.e("RxBus", "onError");
                }
            }));

        } catch (NumberFormatException e) {
            e.printStackTrace();
            MobclickAgent.reportError(mContext, e);
        }
    }

    /**
     * The adapter ignores the returned boolean and always passes state true.
     */
    public interface OnDeleteVideoCallBack {
        boolean OnDeleteVideoCallBack(boolean state, TitleBean videoBean, List<String> selecteds);
    }
}
