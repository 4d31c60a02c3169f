/*
 * Fills rows of a list that mixes content entries with two kinds of ad, choosing what to show by
 * the item's i_type string. Types "4" and "5" take title and image from the attached ad object,
 * record an impression on the row and show an ad badge and a dismiss control; any other type shows
 * title, view count, relative time, duration, source and first image. The dismiss control opens a
 * FitPopupUtil popup, and a non-empty tag choice goes to the registered OnDeleteLikeCallBack while
 * an empty one just closes the popup. The context must be an Activity, because the popup is built
 * with it cast to one.
 */
package com.mellevio.shop.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mellevio.shop.R;
import com.mellevio.shop.server.bean.TitleBean;
import com.mellevio.shop.utils.DateUtil;
import com.mellevio.shop.utils.fitpop.FitPopupUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 功能: 视频、广告详情的Adapter
 */

public class CorrelationAdapter extends CommonAdapter<TitleBean> {
    /**
     * Set through setOnDeleteCallBack; it is called without a null check, so it must be set before
     * a user submits tags in the popup.
     */
    private OnDeleteLikeCallBack onDeleteCallBack;

    public CorrelationAdapter(Context context, List<TitleBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    public void setOnDeleteCallBack(OnDeleteLikeCallBack callBack) {
        this.onDeleteCallBack = callBack;
    }

    @Override
    public void convert(ViewHolder holder, final TitleBean videoBean, int position) {
        try {
            // getI_type is read before any check, so every item needs a non-null type.
            if (videoBean.getI_type().equals("4") || videoBean.getI_type().equals("5")) {
                //类型4的广告展示
                if (videoBean.getI_type().equals("4")) {
                    // The impression is recorded on each bind of the row, which includes every
                    // rebind of a recycled view for this item.
                    videoBean.getAd().onExposured(holder.getView(R.id.layout_album_list));
                    holder.setText(R.id.tv_home_list_title, videoBean.getAd().getTitle());
                    holder.setImageBitmap(R.id.tv_home_list_img, videoBean.getAd().getImgUrl());
                    holder.setText(R.id.text_source, "");
                }
                //类型5的广告展示
                else if (videoBean.getI_type().equals("5")) {
                    videoBean.getNativeResponse().recordImpression(holder.getView(R.id.layout_album_list));
                    holder.setText(R.id.tv_home_list_title, videoBean.getNativeResponse().getTitle());
                    holder.setImageBitmap(R.id.tv_home_list_img, videoBean.getNativeResponse().getImageUrl());
                    holder.setText(R.id.text_source, "");
                }
                // Rows are recycled, so each branch sets the visibility of every shared view and
                // the time and source text, keeping state from an item of the other kind from
                // showing through.
                holder.getView(R.id.text_pageview).setVisibility(View.GONE);
                holder.getView(R.id.ll_video_second).setVisibility(View.GONE);
                holder.getView(R.id.iv_ad_type).setVisibility(View.VISIBLE);
                holder.getView(R.id.rl_lost_interest).setVisibility(View.VISIBLE);
                holder.getView(R.id.text_add_money).setVisibility(View.INVISIBLE);
                holder.setText(R.id.text_time, "");
            } else {
                holder.getView(R.id.iv_ad_type).setVisibility(View.GONE);
                holder.getView(R.id.ll_video_second).setVisibility(View.VISIBLE);
                holder.getView(R.id.text_pageview).setVisibility(View.VISIBLE);
                holder.getView(R.id.rl_lost_interest).setVisibility(View.GONE);
                holder.getView(R.id.text_add_money).setVisibility(View.VISIBLE);
                holder.setText(R.id.text_add_money, videoBean.getQuota_des());
                holder.setText(R.id.tv_home_list_title, videoBean.getTitle());
                holder.setText(R.id.text_pageview, videoBean.getClick());
                holder.setText(R.id.text_time, DateUtil.DatetimeDisplay(videoBean.getAddtime()));
                // Duration must be a decimal integer string; a value like "1:20" makes parseInt
                // throw NumberFormatException, the catch below reports it, and the source text,
                // image and dismiss listener for this row are then left unbound.
                holder.setText(R.id.tv_video_second, DateUtil.getTime(Integer.parseInt(videoBean.getDuration())));
                holder.setText(R.id.text_source, videoBean.getAlias());
                if (null != videoBean.getImgsrc() && videoBean.getImgsrc().size() > 0) {
                    holder.setImageBitmap(R.id.tv_home_list_img, videoBean.getImgsrc().get(0));
                }
            }
            // The listener is attached for every item type, though the control is only visible for
            // ad rows.
            holder.getView(R.id.rl_lost_interest).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FitPopupUtil fitPopupUtil = new FitPopupUtil((Activity) mContext, videoBean.getI_type());
                    fitPopupUtil.setOnClickListener(new FitPopupUtil.OnCommitClickListener() {
                        @Override
                        public void onClick(List<String> choicestags) {
                            // With no tags chosen the popup is closed here; with tags chosen it is
                            // not dismissed in this method and the choice goes to the callback
                            // instead.
                            if (choicestags.size() == 0) {
                                fitPopupUtil.mPopupWindow.dismiss();
                            } else {
                                // true is always passed as isLike, and the callback's boolean
                                // result is not used.
                                onDeleteCallBack.OnDeleteLikeCallBack(true, videoBean, choicestags);
                            }
                        }
                    });
                    fitPopupUtil.showPopup(view);
                }
            });
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // Only NumberFormatException is caught here; any other exception from the binding
            // above leaves getView.
            MobclickAgent.reportError(mContext, e);
        }
    }

    /**
     * 删除喜好监听
     */
    public interface OnDeleteLikeCallBack {
        /**
         * Receives the isLike flag, the item the user acted on and the list of tags chosen in the
         * popup, which is never empty when called from this adapter.
         */
        boolean OnDeleteLikeCallBack(boolean isLike, TitleBean titleBean, List<String> choicestags);
    }
}
