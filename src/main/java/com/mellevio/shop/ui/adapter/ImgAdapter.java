/*
 * Binds TitleBean rows for an image-article list that also holds ads. i_type "4", "5" and "11" are
 * ad rows: each is driven by its own ad object (getAd, getNativeResponse, getNativeAdModel) for
 * impression, title, image and click, and shows a "not interested" button. Every other type is an
 * image article showing comments, author, time, views, image count, first image and avatar, with
 * the title greyed once read. Opening an article launches ImagePagerActivity, logs a Umeng event,
 * writes browsing history and marks the bean read. Chosen "not interested" reasons go to
 * OnDeleteImgCallBack.
 */
package com.mellevio.shop.ui.adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellevio.shop.R;
import com.mellevio.shop.db.BrowsingHistory;
import com.mellevio.shop.db.BrowsingHistoryDao;
import com.mellevio.shop.db.DBManager;
import com.mellevio.shop.server.bean.TitleBean;
import com.mellevio.shop.ui.activity.ImagePagerActivity;
import com.mellevio.shop.ui.base.BaseActivity;
import com.mellevio.shop.ui.manage.FunctionManage;
import com.mellevio.shop.utils.DateUtil;
import com.mellevio.shop.utils.fitpop.FitPopupUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片文章
 */

public class ImgAdapter extends CommonAdapter<TitleBean> {
    /**
     * Cast to BaseActivity and Activity further down, so it must be an activity that extends
     * BaseActivity.
     */
    Context mContext;
    FragmentManager fragmentManager;
    /**
     * Called without a null check once the user submits reasons, so it must be set before any ad
     * row can be dismissed.
     */
    private OnDeleteImgCallBack onDeleteCallBack;

    public ImgAdapter(Context context, FragmentManager fragmentManager, ArrayList<TitleBean> arrayList, int layoutId) {
        super(context, arrayList, layoutId);
        this.mContext = context;
        this.fragmentManager = fragmentManager;
    }

    /**
     * 点击”不喜欢“之后的回调
     */
    public interface OnDeleteImgCallBack {
        /**
         * This adapter always passes isOk as true and a non-empty reason list, because an empty
         * list only closes the popup.
         */
        boolean OnDeleteImgCallBack(boolean isOk, TitleBean titleBean, List<String> resons);
    }

    public void setOnDeleteCallBack(OnDeleteImgCallBack onDeleteCallBack) {
        this.onDeleteCallBack = onDeleteCallBack;
    }
    @Override
    public void convert(ViewHolder holder, final TitleBean imgBean, int position) {
        try {
            // Fetched on each bind and captured by the row's click handler for the history write.
            final BrowsingHistoryDao browsingHistoryDao = DBManager.getInstance(mContext).getDaoSession().getBrowsingHistoryDao();
            final TextView mTvImgTitle = holder.getView(R.id.tv_img_title);
            if (imgBean != null) {
                // getI_type() must be non-null. The catch below covers only NumberFormatException
                // and Resources.NotFoundException, so a NullPointerException here is not caught.
                if (imgBean.getI_type().equals("4") || imgBean.getI_type().equals("5") || imgBean.getI_type().equals("11")) {
                    holder.getView(R.id.tv_img_comment).setVisibility(View.GONE);
                    holder.getView(R.id.tv_img_number).setVisibility(View.GONE);
                    holder.getView(R.id.rl_video_share).setVisibility(View.GONE);
                    holder.getView(R.id.tv_img_author).setVisibility(View.GONE);
                    // Both branches set every one of these views, because a recycled row may last
                    // have shown the other kind of item.
                    holder.getView(R.id.iv_ad_type).setVisibility(View.VISIBLE);
                    holder.getView(R.id.iv_img_comment).setVisibility(View.GONE);
                    holder.getView(R.id.ll_img_number).setVisibility(View.GONE);
                    holder.getView(R.id.iv_author_headImg).setVisibility(View.GONE);
                    holder.getView(R.id.rl_lost_interest).setVisibility(View.VISIBLE);
                    //广告曝光并显示标题和图片
                    switch (imgBean.getI_type()) {
                        case "4":
                            // Each ad type records its impression on ll_img_item, the same view
                            // whose click is later forwarded to that ad.
                            imgBean.getAd().onExposured(holder.getView(R.id.ll_img_item));
                            holder.setText(R.id.tv_img_title, imgBean.getAd().getTitle());
                            // Ad titles are set even while the activity is finishing; only the
                            // image load is skipped.
                            if (!((BaseActivity)mContext).isFinishing()) {
                                holder.setImageBitmap(R.id.iv_first_img, imgBean.getAd().getImgUrl());
                            }
                            break;
                        case "5":
                            imgBean.getNativeResponse().recordImpression(holder.getView(R.id.ll_img_item));
                            holder.setText(R.id.tv_img_title, imgBean.getNativeResponse().getTitle());
                            if (!((BaseActivity)mContext).isFinishing()) {
                                holder.setImageBitmap(R.id.iv_first_img, imgBean.getNativeResponse().getImageUrl());
                            }
                            break;
                        case "11":
                            imgBean.getNativeAdModel().onDisplay(holder.getView(R.id.ll_img_item));
                            holder.setText(R.id.tv_img_title, imgBean.getNativeAdModel().getTitle());
                            if (!((BaseActivity)mContext).isFinishing()) {
                                holder.setImageBitmap(R.id.iv_first_img, imgBean.getNativeAdModel().getImageUrl());
                            }
                            break;
                    }
                } else {
                    holder.getView(R.id.tv_img_comment).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_img_number).setVisibility(View.VISIBLE);
                    holder.getView(R.id.rl_video_share).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_img_author).setVisibility(View.VISIBLE);
                    holder.getView(R.id.iv_ad_type).setVisibility(View.GONE);
                    holder.getView(R.id.iv_img_comment).setVisibility(View.VISIBLE);
                    holder.getView(R.id.ll_img_number).setVisibility(View.VISIBLE);
                    holder.getView(R.id.iv_author_headImg).setVisibility(View.VISIBLE);
                    holder.getView(R.id.rl_lost_interest).setVisibility(View.GONE);
                    //评论数为0则显示为空
                    int commentCount;
                    try {
                        // parseInt throws NumberFormatException for null or non-numeric text. For
                        // example, "abc" and "0" both become 0 and show a blank label, while "12"
                        // shows "12".
                        commentCount = Integer.parseInt(imgBean.getComment());
                    } catch (NumberFormatException nfe) {
                        commentCount = 0;
                    }
                    if (commentCount == 0) {
                        holder.setText(R.id.tv_img_comment, "");
                    } else {
                        holder.setText(R.id.tv_img_comment, imgBean.getComment());
                    }
                    //标题
                    holder.setText(R.id.tv_img_title, imgBean.getTitle());
                    // The colour is set on every bind from isRead, so a recycled row never keeps
                    // another item's read colour.
                    if (imgBean.isRead()) {
                        mTvImgTitle.setTextColor(mContext.getResources().getColor(R.color.tvGray));
                    } else {
                        mTvImgTitle.setTextColor(mContext.getResources().getColor(R.color.tvBlack));
                    }
                    holder.setText(R.id.tv_img_addtime, DateUtil.DatetimeDisplay(imgBean.getAddtime()));//图片发布时间
                    holder.setText(R.id.tv_img_author, imgBean.getAlias());//作者
                    holder.setText(R.id.tv_img_pageview, imgBean.getClick());//阅读数
                    if (imgBean.getImgsrc() != null && imgBean.getImgsrc().size() > 0) {
                        // One label per URL list size, so three URLs show "3图".
                        holder.setText(R.id.tv_img_number, imgBean.getImgsrc().size() + "图");
                    } else {
                        holder.setText(R.id.tv_img_number, "");
                        ImageView firstImg = holder.getView(R.id.iv_first_img);
                        // With no images, the pending Glide request is cleared and the drawable
                        // removed, so a recycled row does not keep or later receive the previous
                        // item's picture.
                        Glide.clear(firstImg);
                        firstImg.setImageDrawable(null);
                    }
                    // The first image loads only when a URL exists and the activity is not
                    // finishing.
                    if (imgBean.getImgsrc() != null && imgBean.getImgsrc().size() > 0
                            && !((BaseActivity)mContext).isFinishing()) {
                        holder.setImageBitmap(R.id.iv_first_img, imgBean.getImgsrc().get(0));
                    }
                    //设置头像
                    if (imgBean.getHeadimg() != null && imgBean.getHeadimg().size() > 0) {
                        // Only the first avatar URL is used, with the launcher icon shown until it
                        // loads.
                        Glide.with(mContext).load(imgBean.getHeadimg().get(0)).asBitmap()
                                .placeholder(R.drawable.ic_launcher).into((ImageView) holder.getView(R.id.iv_author_headImg));
                    }
                }
                //设置点击事件
                holder.getView(R.id.ll_img_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ad rows forward the click to their own SDK object. Every other type
                        // takes the article path.
                        switch (imgBean.getI_type()) {
                            case "4":
                                imgBean.getAd().onClicked(v);
                                break;
                            case "5":
                                imgBean.getNativeResponse().handleClick(v);
                                break;
                            case "11":
                                imgBean.getNativeAdModel().onClick(v);
                                break;
                            default:
                                // The article id and request id are passed along with the quota to
                                // the pager screen, and the same two ids are used for the history
                                // entry.
                                ImagePagerActivity.
                                        startImagePagerActivity(mContext, imgBean.getQuota(), imgBean.getArticleId(), imgBean.getRequest_id());
                                        /*友盟统计*/
                                Map<String, String> map = new HashMap<>();
                                map.put("type", "图片");
                                map.put("newsId", imgBean.getArticleId());
                                // A "news_click" event is logged with the type and the article id.
                                MobclickAgent.onEvent(mContext, "news_click", map);
                               //添加至浏览记录中
                                FunctionManage.addHistory(imgBean.getArticleId(), DateUtil.getNowTime(),imgBean.getRequest_id());
                                // History is written both through FunctionManage and to the local
                                // BrowsingHistory table.
                                browsingHistoryDao.insertOrReplace(new BrowsingHistory(imgBean.getArticleId()));
                                // The title is greyed at once and the bean flagged read, so the
                                // next bind keeps it grey through the isRead check above.
                                mTvImgTitle.setTextColor(mContext.getResources().getColor(R.color.tvGray));
                                imgBean.setRead(true);
                        }
                    }
                });
                //点击分享跳转
                holder.getView(R.id.rl_video_share).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the share dialog for this bean with its quota and request id.
                        FunctionManage.getShareDialog(mContext, fragmentManager, imgBean, "4", "3",imgBean.getQuota(),imgBean.getRequest_id());
                    }
                });
                //广告点击
                holder.getView(R.id.ll_video_media).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only types "4" and "5" react to a tap on the media area; type "11" and
                        // articles do nothing here.
                        switch (imgBean.getI_type()) {
                            case "4":
                                imgBean.getAd().onClicked(v);
                                break;
                            case "5":
                                imgBean.getNativeResponse().handleClick(v);
                                break;
                        }
                    }
                });
                //点击不喜欢
                holder.getView(R.id.rl_lost_interest).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is built from the item's i_type and needs mContext to be an
                        // Activity.
                        FitPopupUtil fitPopupUtil = new FitPopupUtil(((Activity) mContext),imgBean.getI_type());
                        fitPopupUtil.setOnClickListener(new FitPopupUtil.OnCommitClickListener() {
                            @Override
                            public void onClick(List<String> list) {
                                // An empty selection only closes the popup; a non-empty one is
                                // handed to the delete callback.
                                if (list.size() == 0) {
                                    fitPopupUtil.mPopupWindow.dismiss();
                                } else {
                                    onDeleteCallBack.OnDeleteImgCallBack(true, imgBean, list);
                                }
                            }
                        });
                        fitPopupUtil.showPopup(v);
                    }
                });
            }
        } catch (NumberFormatException | Resources.NotFoundException e) {
            e.printStackTrace();
            MobclickAgent.reportError(mContext,e);
        }
    }

}
