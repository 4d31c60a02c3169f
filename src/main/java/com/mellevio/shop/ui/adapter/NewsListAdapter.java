/*
 * Turns a list of TitleBean items into list rows, choosing one of eight layouts from each item's
 * i_show value and filling titles, counts, badges, images and read colouring. Taps either flip a
 * row's check mark, hand ad clicks to the ad SDK objects, or open article, video, image-pager or
 * web screens while recording history and analytics. The rl_lost_interest control opens a
 * FitPopupUtil popup whose chosen reasons reach OnDeleteCallBack. An RxBus listener clears the
 * redBag flag of the row whose index an article tap stored through SetData. The context must be a
 * BaseActivity, because binding and clicks cast it.
 */
package com.mellevio.shop.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.alldk.juhe_sdk.model.natives.NativeAdModel;
import com.bumptech.glide.Glide;
import com.donkingliang.banner.CustomBanner;
import com.mellevio.shop.R;
import com.mellevio.shop.db.BrowsingHistory;
import com.mellevio.shop.db.BrowsingHistoryDao;
import com.mellevio.shop.db.DBManager;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.others.rxbus.RxBusSubscriber;
import com.mellevio.shop.others.rxbus.RxSubscriptions;
import com.mellevio.shop.server.bean.MainMsgBean;
import com.mellevio.shop.server.bean.TitleBean;
import com.mellevio.shop.ui.VideoListStandard;
import com.mellevio.shop.ui.activity.ArticleDetailActivity;
import com.mellevio.shop.ui.activity.FoundWebViewActivity;
import com.mellevio.shop.ui.activity.HighShareWebViewActivity;
import com.mellevio.shop.ui.activity.ImagePagerActivity;
import com.mellevio.shop.ui.activity.LoginWxActivity;
import com.mellevio.shop.ui.activity.VideoPlayerActivity;
import com.mellevio.shop.ui.base.BaseActivity;
import com.mellevio.shop.ui.manage.FunctionManage;
import com.mellevio.shop.ui.manage.ShopAdClickUtils;
import com.mellevio.shop.utils.BeijTimeModel;
import com.mellevio.shop.utils.DateUtil;
import com.mellevio.shop.utils.SetData;
import com.mellevio.shop.utils.fitpop.FitPopupUtil;
import com.mellevio.shop.utils.img.CircleImageView;
import com.mellevio.shop.utils.img.CropCircleTransformation;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import rx.Subscription;
import rx.functions.Func1;

/**
 * Passes layout id 0 to ArrayAdapter because getView inflates a different layout for each view
 * type itself, instead of relying on the adapter's single-resource inflation.
 */
public class NewsListAdapter extends ArrayAdapter<TitleBean> {
    private Context mContext;
    /**
     * Same list object handed to the ArrayAdapter constructor, so ArrayAdapter keeps it as its
     * data. Changes made through add(List) or through getData() change what the adapter counts and
     * binds, and getView and getItemViewType index this list directly by position.
     */
    private List<TitleBean> jsonList;
    private LayoutInflater mInflater;
    /**
     * Substring coloured by textFount in every title the templates draw. Only the four-argument
     * constructor sets it.
     */
    private String searchStr = "";
    /**
     * Only ever compared with "gone". When it matches, the templates for view types 0 to 4 hide
     * rl_lost_interest after their badge logic has run, so the check overrides whatever the badge
     * switch chose.
     */
    private String mode;
    /**
     * Must be set before a row is tapped while selectionMode is true, because the click handlers
     * call it with no null check.
     */
    private OnClickCallBack onClickCallBack;
    /**
     * Must be set before a popup reason list is committed, because every rl_lost_interest handler
     * calls it with no null check once the list is non-empty.
     */
    private OnDeleteCallBack onDeleteCallBack;
    /**
     * This field holds the refreshRedBagNum listener from initSubscription. It is removed before
     * the next one is assigned.
     */
    private Subscription subscription;

    private boolean selectionMode = false;

    /**
     * Replaces any earlier callback. Listeners already attached to rows read the field when they
     * run, so the new callback applies to them at once.
     */
    public void setOnClickCallBack(OnClickCallBack onClickCallBack) {
        this.onClickCallBack = onClickCallBack;
    }

    public void setOnDeleteCallBack(OnDeleteCallBack onDeleteCallBack) {
        this.onDeleteCallBack = onDeleteCallBack;
    }

    /**
     * Called right after a row's isCheck flag and check box are flipped in selection mode. Every
     * call from this adapter passes true, and the adapter ignores the boolean it returns.
     */
    public interface OnClickCallBack {
        boolean OnClickCallBack(boolean ads);
    }

    /**
     * Receives the bound row's bean and the reasons chosen in the FitPopupUtil popup, only when
     * that list is non-empty. Every call here passes true as the first argument, and the returned
     * boolean is not used.
     */
    public interface OnDeleteCallBack {
        boolean OnDeleteCallBack(boolean ads, TitleBean titleBean, List<String> stringed);

    }

    // 定义Context上下文,adapter类初始化用以获得资源
    public NewsListAdapter(Context context, List<TitleBean> objects, String mod) {
        // The context is used for inflation, resources, Glide loads, analytics and starting
        // activities. It is also cast to BaseActivity and Activity during binding and clicks, so
        // it has to be such an activity. searchStr keeps its empty default here.
        super(context, 0, objects);
        this.jsonList = objects;
        this.mContext = context;
        this.mode = mod;
        mInflater = LayoutInflater.from(mContext);
    }

    // 定义Context上下文,adapter类初始化用以获得资源
    public NewsListAdapter(Context context, List<TitleBean> objects, String mod, String str) {
        // Same setup as the three-argument constructor, plus the search keyword. The first
        // occurrence of the keyword in each title is coloured by textFount.
        super(context, 0, objects);
        this.jsonList = objects;
        this.mContext = context;
        this.mode = mod;
        mInflater = LayoutInflater.from(mContext);
        searchStr = str;
    }

    //添加数据
    public void add(List<TitleBean> data) {
        // Inserts the new items in front of the current ones, keeping their order, then refreshes
        // the list. Example: [A, B] after add([C, D]) becomes [C, D, A, B]. Positions stored
        // earlier by SetData.setRedBagNews now point two rows further up.
        this.jsonList.addAll(0, data);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy. A caller that edits it must call
     * notifyDataSetChanged for the rows to redraw.
     */
    public List<TitleBean> getData() {
        return this.jsonList;
    }

    @Override
    public TitleBean getItem(int position) {
        return super.getItem(position);
    }

    /**
     * Maps the item's i_show string to a view type that getView switches on. Example: "video_tpl"
     * gives 3, which inflates kh_video_list_item with ViewHolder3. "kuaixun_tpl" and any unlisted
     * value fall through to 0, the default small-row template. A null i_show makes the String
     * switch throw NullPointerException.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        switch (jsonList.get(position).getI_show()) {
            case "datu_tpl":
                type = 1;
                break;
            case "three_tpl":
                type = 2;
                break;
            case "video_tpl":
                type = 3;
                break;
            case "img_tpl":
                type = 4;
                break;
            case "msg_tpl":
                type = 5;
                break;
            case "DK_small_tpl":
                type = 6;
                break;
            case "GDT_small_tpl":
                type = 7;
                break;
            case "kuaixun_tpl":
                break;
        }
        return type;
    }

    /**
     * ListView needs every value from getItemViewType to be below this count. The eight types 0 to
     * 7 fit exactly, so adding a template means raising this number as well.
     */
    @Override
    public int getViewTypeCount() {
        return 8;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public
    @NonNull
    View getView(final int position, View convertView, final ViewGroup parent) {
        View view;
        // Runs on every bind. It removes the previous adapter-wide refresh subscription before
        // creating the next one, so the field only ever references the latest listener.
        initSubscription();

        // Looked up once per bind and captured by this row's click listeners, which write the
        // tapped article id into local browsing history.
        final BrowsingHistoryDao browsingHistoryDao = DBManager.getInstance(mContext).getDaoSession().getBrowsingHistoryDao();

        // Final so the anonymous listeners below can capture it. Each bind passes the current
        // item, not the one a recycled view was first built for.
        final TitleBean bean = jsonList.get(position);

        // ListView only hands back a convertView that came from a row of the same type. That is
        // why each branch can cast the view's tag straight to its own holder class.
        int type = getItemViewType(position);

        switch (type) {
            case 1:
                final ViewHolder1 holder;
                // A new view is inflated without a parent, its child views are looked up once, and
                // the holder is stored in the tag so later binds can skip findViewById.
                if (convertView == null) {
                    view = mInflater.inflate(R.layout.kh_home_list_item_big, null);
                    holder = new ViewHolder1();
                    holder.layout_album_list = view.findViewById(R.id.layout_album_list);
                    holder.tv_home_list_title = (TextView) view.findViewById(R.id.tv_home_list_title);
                    holder.iv_ad_type = (ImageView) view.findViewById(R.id.iv_ad_type);
                    holder.rl_lost_interest = (RelativeLayout) view.findViewById(R.id.rl_lost_interest);
                    holder.text_source = (TextView) view.findViewById(R.id.text_source);
                    holder.text_top_news = (TextView) view.findViewById(R.id.text_top_news);
                    holder.text_comment = (TextView) view.findViewById(R.id.text_comment);
                    holder.tv_home_list_img = (ImageView) view.findViewById(R.id.tv_home_list_img);
                    holder.cb_select = (CheckBox) view.findViewById(R.id.cb_select);
                    holder.text_time = (TextView) view.findViewById(R.id.text_time);
                    holder.text_add_money = (TextView) view.findViewById(R.id.text_add_money);
                    holder.text_pageview = (TextView) view.findViewById(R.id.text_pageview);
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (ViewHolder1) view.getTag();
                }
                if (bean != null) {
                    try {
                        // Time, page view and quota text are written only when the item has a
                        // value for them. Whether they are visible is decided further down.
                        if (!TextUtils.isEmpty(bean.getAddtime()))
                            holder.text_time.setText(DateUtil.DatetimeDisplay(bean.getAddtime()));
                        if (!TextUtils.isEmpty(bean.getClick()))
                            holder.text_pageview.setText(bean.getClick());
                        if (!TextUtils.isEmpty(bean.getComment())) {
                            // The comment count must be numeric. "0" shows nothing and "12" shows
                            // "12评论". A non-numeric value throws NumberFormatException, which the
                            // catch below reports, and the rest of this try block is then skipped
                            // for the row.
                            if (Integer.parseInt(bean.getComment()) == 0) {
                                holder.text_comment.setText("");
                            } else {
                                holder.text_comment.setText(bean.getComment() + "评论");
                            }
                        }
                        if (!TextUtils.isEmpty(bean.getQuota_des()))
                            holder.text_add_money.setText(bean.getQuota_des());

                        // Items with i_type "4" or "11" are ad rows. They hide the article meta,
                        // show iv_ad_type and take the title from the ad object. On each bind they
                        // also report the ad as shown, passing the row container.
                        switch (bean.getI_type()) {
                            case "4":
                            case "11":
                                holder.text_add_money.setVisibility(View.INVISIBLE);
                                holder.text_pageview.setVisibility(View.GONE);
                                holder.text_time.setVisibility(View.GONE);
                                holder.text_comment.setVisibility(View.GONE);
                                holder.iv_ad_type.setVisibility(View.VISIBLE);
                                holder.text_source.setText("");
                                if (bean.getI_type().equals("4")) {
                                    bean.getAd().onExposured(holder.layout_album_list);
                                    holder.tv_home_list_title.setText(bean.getAd().getTitle());
                                } else if (bean.getI_type().equals("11")) {
                                    bean.getNativeAdModel().onDisplay(holder.layout_album_list);
                                    holder.tv_home_list_title.setText(bean.getNativeAdModel().getTitle());
                                }
                                break;
                            // Non-ad rows restore the check mark from bean.isCheck, because the
                            // check box may be a recycled one. They choose the eye icon by whether
                            // itemSetId is present, and show page views only when click is
                            // non-empty.
                            default:
                                holder.text_add_money.setVisibility(View.VISIBLE);
                                holder.iv_ad_type.setVisibility(View.GONE);
                                holder.cb_select.setChecked(bean.isCheck);
                                holder.text_source.setText(bean.getAlias());
                                if (bean.getItemSetId() != null) {
                                    holder.text_pageview.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.iv_di_si_fanshi_eyes), null, null, null);
                                } else {
                                    holder.text_pageview.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.iv_top_eyes), null, null, null);
                                }
                                holder.text_pageview.setVisibility(TextUtils.isEmpty(bean.getClick()) ? View.GONE : View.VISIBLE);
                                holder.text_time.setVisibility(View.GONE);
                                holder.text_comment.setVisibility(View.GONE);
                                if (!TextUtils.isEmpty(bean.getTitle())) {//用于设置标题的字体的颜色
                                    holder.tv_home_list_title.setText(textFount(bean.getTitle(), searchStr));
                                    // A read item is drawn gray and an unread one black. The
                                    // colour is set in both cases so a recycled view does not keep
                                    // the previous row's colour.
                                    if (bean.isRead()) {
                                        holder.tv_home_list_title.setTextColor(mContext.getResources().getColor(R.color.tvGray));
                                    } else {
                                        holder.tv_home_list_title.setTextColor(mContext.getResources().getColor(R.color.tvBlack));
                                    }
                                }

                                break;
                        }
                        // Badge by tuijian: "1" shows the "置顶" label and hides rl_lost_interest,
                        // "2" shows the "热点" label, and any other non-empty value hides the badge.
                        // Each of these hides text_time. An empty tuijian leaves the badge views
                        // as they were.
                        if (!TextUtils.isEmpty(bean.getTuijian())) {
                            switch (bean.getTuijian()) {
                                case "1":
                                    holder.text_top_news.setText("置顶");
                                    holder.text_top_news.setVisibility(View.VISIBLE);
                                    holder.text_time.setVisibility(View.GONE);
                                    holder.rl_lost_interest.setVisibility(View.GONE);
                                    break;
                                case "2":
                                    holder.text_top_news.setText("热点");
                                    holder.text_top_news.setVisibility(View.VISIBLE);
                                    holder.text_time.setVisibility(View.GONE);
                                    break;
                                default:
                                    holder.text_top_news.setVisibility(View.GONE);
                                    holder.text_time.setVisibility(View.GONE);
                                    break;
                            }
                        }
                        // Placed after the badge switch so that mode "gone" wins over a "2" or
                        // default badge that left rl_lost_interest untouched.
                        if (mode.equals("gone"))
                            holder.rl_lost_interest.setVisibility(View.GONE);
                    } catch (Exception e) {
                        // Binding failures are printed and also sent to MobclickAgent.reportError,
                        // so a bad item shows up in error reports instead of crashing the list.
                        e.printStackTrace();
                        MobclickAgent.reportError(mContext, e);
                    }
                }

                // selectionMode turns on selection mode and shows the check box on every row of this
                // template.
                if (selectionMode) {
                    holder.cb_select.setVisibility(View.VISIBLE);
                } else {
                    holder.cb_select.setVisibility(View.GONE);
                }

                // Re-attached on every bind so the listener's captured bean, position and holder
                // always match the item now shown in this view.
                holder.layout_album_list.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // requireNonNull turns a null bean into a NullPointerException that
                            // the catch reports. For ad types the tap is handed to the ad object
                            // with the tapped view.
                            switch (Objects.requireNonNull(bean).getI_type()) {
                                case "4":
                                    bean.getAd().onClicked(v);
                                    break;
                                case "11":
                                    bean.getNativeAdModel().onClick(v);
                                    break;
                                default:
                                    // While selectionMode is true, a tap only toggles the check box and
                                    // notifies onClickCallBack, which must then be set. Otherwise
                                    // the row opens its article.
                                    if (selectionMode) {
                                        if (bean.isCheck) {
                                            bean.isCheck = false;
                                            holder.cb_select.setChecked(false);
                                        } else {
                                            bean.isCheck = true;
                                            holder.cb_select.setChecked(true);
                                        }
                                        onClickCallBack.OnClickCallBack(true);
                                    } else {
                                        // Without an article id a tap outside selection mode does
                                        // nothing. The detail screen, analytics, history and read
                                        // marking all need the id.
                                        if (bean.getArticleId() != null) {
                                            // Stores this row's index as a string for the refresh
                                            // listener in initSubscription. Example: tapping row 3
                                            // stores "3", and a later "refreshRedBagNum" bus event
                                            // sets jsonList item 3's redBag to "0", which hides
                                            // its red-bag label on the next redraw.
                                            SetData.setRedBagNews(position + "");
                                            ArticleDetailActivity.startWebActivity(mContext, bean.getRedBag(),bean.getQuota(),bean.getArticleId(), bean.getRequest_id());
                                            Map<String, String> map = new HashMap<>();
                                            map.put("type", "文章");
                                            map.put("newsId", bean.getArticleId());
                                            // Sends a "news_click" analytics event whose map
                                            // carries the content kind and the article id.
                                            MobclickAgent.onEvent(mContext, "news_click", map);
                                            // History is recorded twice: in the local greenDAO
                                            // table and through FunctionManage.addHistory with the
                                            // current time and the request id.
                                            browsingHistoryDao.insertOrReplace(new BrowsingHistory(bean.getArticleId()));
                                            FunctionManage.addHistory(bean.getArticleId(), DateUtil.getNowTime(), bean.getRequest_id());
                                            // The title is grayed at once so the tap shows without
                                            // a redraw. setRead(true) makes later binds choose
                                            // gray too.
                                            holder.tv_home_list_title.setTextColor(mContext.getResources().getColor(R.color.tvGray));
                                            bean.setRead(true);
                                            // loginByPost gets the item's fromid, or an empty
                                            // string when there is none, together with the "click"
                                            // action.
                                            if(bean.getFromid()==null){
                                                BeijTimeModel.getInstant().loginByPost("", "click");
                                            }else{
                                                BeijTimeModel.getInstant().loginByPost(bean.getFromid(), "click");
                                            }

                                        }
                                    }
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(mContext, e);
                        }

                    }
                });

                // Glide refuses to start loads for a destroyed activity, so images load only while
                // the BaseActivity is not finishing. Failures from the cast or the load are only
                // printed here, not reported.
                try {
                    if (!((BaseActivity) mContext).isFinishing()) {
                        switch (bean.getI_type()) {
                            case "4":
                                Glide.with(mContext).load(bean.getAd().getImgUrl()).asBitmap()
                                        .placeholder(R.drawable.kh_img_default).into(holder.tv_home_list_img);
                                break;
                            case "11":
                                Glide.with(mContext).load(bean.getNativeAdModel().getImageUrl()).asBitmap()
                                        .placeholder(R.drawable.kh_img_default).into(holder.tv_home_list_img);
                                break;
                            default:
                                // Non-ad rows use the first imgsrc entry. An item with no images
                                // starts no load.
                                if (bean.getImgsrc() != null && bean.getImgsrc().size() > 0)
                                    Glide.with(mContext).load(bean.getImgsrc().get(0)).asBitmap()
                                            .placeholder(R.drawable.kh_img_default).into(holder.tv_home_list_img);
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Opens a FitPopupUtil popup anchored to the tapped control. Committing a
                // non-empty reason list passes this row's bean to onDeleteCallBack.
                holder.rl_lost_interest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // This template passes i_type to the popup. The video, image-list and
                        // default templates build it without a type.
                        final FitPopupUtil fitPopupUtil = new FitPopupUtil((Activity) mContext, bean.getI_type());
                        fitPopupUtil.setOnClickListener(new FitPopupUtil.OnCommitClickListener() {
                            @Override
                            public void onClick(List<String> stringList) {
                                // An empty selection just dismisses the popup. A non-empty one is
                                // forwarded, and this listener does not dismiss the popup itself
                                // in that case.
                                if (stringList.size() == 0) {
                                    fitPopupUtil.mPopupWindow.dismiss();
                                } else {
                                    onDeleteCallBack.OnDeleteCallBack(true, bean, stringList);
                                }
                            }
                        });
                        fitPopupUtil.showPopup(v);
                    }
                });
                break;
            // Three-picture template. It holds three images, the red-bag label and two high-share
            // icons, and its popup opens at iv_close_news.
            case 2:
                final ViewHolder holder2;
                if (convertView == null) {
                    view = mInflater.inflate(R.layout.kh_home_list_item_three, null);
                    holder2 = new ViewHolder();
                    holder2.tv_redBag_news = view.findViewById(R.id.tv_redBag_news);
                    holder2.layout_album_list = view.findViewById(R.id.layout_album_list);
                    holder2.tv_home_list_title = (TextView) view
                            .findViewById(R.id.tv_home_list_title);
                    holder2.iv_ad_type = (ImageView) view.findViewById(R.id.iv_ad_type);
                    holder2.rl_lost_interest = (RelativeLayout) view.findViewById(R.id.rl_lost_interest);
                    holder2.text_time = (TextView) view.findViewById(R.id.text_time);
                    holder2.text_comment = (TextView) view.findViewById(R.id.text_comment);
                    holder2.text_source = (TextView) view.findViewById(R.id.text_source);
                    holder2.text_top_news = (TextView) view.findViewById(R.id.text_top_news);
                    holder2.text_pageview = (TextView) view.findViewById(R.id.text_pageview);
                    holder2.cb_select = (CheckBox) view.findViewById(R.id.cb_select);
                    holder2.text_add_money = (TextView) view.findViewById(R.id.text_add_money);
                    holder2.tv_home_list_img1 = view.findViewById(R.id.tv_home_list_img1);
                    holder2.tv_home_list_img = (ImageView) view.findViewById(R.id.tv_home_list_img);
                    holder2.tv_home_list_img2 = view.findViewById(R.id.tv_home_list_img2);
                    holder2.iv_high_share = view.findViewById(R.id.iv_high_share);
                    holder2.iv_hs_wxf = view.findViewById(R.id.iv_hs_wxf);
                    holder2.iv_close_news = view.findViewById(R.id.iv_close_news);
                    view.setTag(holder2);
                } else {
                    view = convertView;
                    holder2 = (ViewHolder) view.getTag();
                }
                if (bean != null) {
                    try {
                        // Time and comment stay hidden for every row of this template, because no
                        // later step shows them again. Their text is still written below.
                        holder2.text_time.setVisibility(View.GONE);
                        holder2.text_comment.setVisibility(View.GONE);
                        // Ad rows of the four SDK kinds ("4", "5", "11", "12") hide money, page
                        // views and the share icons, and keep rl_lost_interest visible.
                        switch (bean.getI_type()) {
                            case "4":
                            case "5":
                            case "11":
                            case "12":
                                holder2.text_add_money.setVisibility(View.INVISIBLE);
                                holder2.text_pageview.setVisibility(View.GONE);
                                holder2.iv_ad_type.setVisibility(View.VISIBLE);
                                holder2.text_source.setText("");
                                holder2.iv_high_share.setVisibility(View.GONE);
                                holder2.iv_hs_wxf.setVisibility(View.GONE);
                                holder2.rl_lost_interest.setVisibility(View.VISIBLE);
                                break;
                            // Non-ad rows restore the check mark, show the source alias and money,
                            // and pick the eye icon by itemSetId.
                            default:
                                holder2.iv_ad_type.setVisibility(View.GONE);
                                holder2.cb_select.setChecked(bean.isCheck);
                                holder2.iv_hs_wxf.setVisibility(View.GONE);
                                holder2.iv_high_share.setVisibility(View.GONE);
                                holder2.text_source.setVisibility(View.VISIBLE);
                                holder2.text_source.setText(bean.getAlias());
                                if (bean.getItemSetId() != null) {
                                    holder2.text_pageview.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.iv_di_si_fanshi_eyes), null, null, null);
                                } else {
                                    holder2.text_pageview.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.iv_top_eyes), null, null, null);
                                }
                                holder2.text_pageview.setVisibility(TextUtils.isEmpty(bean.getClick()) ? View.GONE : View.VISIBLE);
                                holder2.text_add_money.setVisibility(View.VISIBLE);
                                // Resets the money colour on each bind, because the tuijian "11"
                                // branch below switches it to another colour and a recycled view
                                // would otherwise keep that colour.
                                holder2.text_add_money.setTextColor(Color.parseColor("#9b9b9b"));

                                if (!TextUtils.isEmpty(bean.getTitle())) {//用于设置标题的字体的颜色
                                    holder2.tv_home_list_title.setText(textFount(bean.getTitle(), searchStr));
                                    if (bean.isRead()) {
                                        holder2.tv_home_list_title.setTextColor(mContext.getResources().getColor(R.color.tvGray));
                                    } else {
                                        holder2.tv_home_list_title.setTextColor(mContext.getResources().getColor(R.color.tvBlack));
                                    }
                                }
                                break;
                        }

                        // Second pass for ad rows: each SDK object reports its own impression with
                        // the row container and supplies the title. Type "12" only sets the title.
                        // Non-ad i_type values match no case, so their title stays the one set
                        // above.
                        switch (bean.getI_type()) {
                            case "4":
                                bean.getAd().onExposured(holder2.layout_album_list);
                                holder2.tv_home_list_title.setText(bean.getAd().getTitle());
                                break;
                            case "5":
                                bean.getNativeResponse().recordImpression(holder2.layout_album_list);
                                holder2.tv_home_list_title.setText(bean.getNativeResponse().getTitle());
                                break;
                            case "11":
                                bean.getNativeAdModel().onDisplay(holder2.layout_album_list);
                                holder2.tv_home_list_title.setText(bean.getNativeAdModel().getTitle());
                                break;
                            case "12":
                                holder2.tv_home_list_title.setText(bean.getPcNativeAd().getTitle());
                                break;
                        }

                        // The red-bag label shows only when redBag is exactly "1". The refresh
                        // event in initSubscription sets it to "0" to hide it.
                        if (bean.getRedBag() != null && bean.getRedBag().equals("1")) {
                            holder2.tv_redBag_news.setVisibility(View.VISIBLE);
                        } else {
                            holder2.tv_redBag_news.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(bean.getAddtime()))
                            holder2.text_time.setText(DateUtil.DatetimeDisplay(bean.getAddtime()));
                        if (!TextUtils.isEmpty(bean.getClick()))
                            holder2.text_pageview.setText(bean.getClick());
                        if (!TextUtils.isEmpty(bean.getComment())) {
                            if (Integer.parseInt(bean.getComment()) == 0) {
                                holder2.text_comment.setText("");
                            } else {
                                holder2.text_comment.setText(bean.getComment() + "评论");
                            }
                        }
                        if (!TextUtils.isEmpty(bean.getQuota_des()))
                            holder2.text_add_money.setText(bean.getQuota_des());
                        // Badge by tuijian. "1" and "2" show their labels and hide the share
                        // icons. "11" switches to the high-share look, hiding badge, source, page
                        // views and rl_lost_interest and showing money in its own colour. Any
                        // other value shows rl_lost_interest.
                        if (!TextUtils.isEmpty(bean.getTuijian())) {
                            switch (bean.getTuijian()) {
                                case "1":
                                    holder2.text_top_news.setText("置顶");
                                    holder2.iv_high_share.setVisibility(View.GONE);
                                    holder2.iv_hs_wxf.setVisibility(View.GONE);
                                    holder2.text_top_news.setVisibility(View.VISIBLE);
                                    holder2.rl_lost_interest.setVisibility(View.GONE);
                                    break;
                                case "2":
                                    holder2.text_top_news.setText("热点");
                                    holder2.iv_high_share.setVisibility(View.GONE);
                                    holder2.iv_hs_wxf.setVisibility(View.GONE);
                                    holder2.text_top_news.setVisibility(View.VISIBLE);
                                    holder2.rl_lost_interest.setVisibility(View.VISIBLE);
                                    break;
                                case "11":
                                    holder2.text_top_news.setVisibility(View.GONE);
                                    holder2.iv_high_share.setVisibility(View.VISIBLE);
                                    holder2.rl_lost_interest.setVisibility(View.GONE);
                                    holder2.text_source.setVisibility(View.GONE);
                                    holder2.text_pageview.setVisibility(View.GONE);
                                    holder2.iv_hs_wxf.setVisibility(View.VISIBLE);
                                    holder2.text_add_money.setVisibility(View.VISIBLE);
                                    holder2.text_add_money.setTextColor(Color.parseColor("#e53836"));
                                    break;
                                default:
                                    holder2.rl_lost_interest.setVisibility(View.VISIBLE);
                                    holder2.text_top_news.setVisibility(View.GONE);
                                    holder2.iv_hs_wxf.setVisibility(View.GONE);
                                    holder2.iv_high_share.setVisibility(View.GONE);
                                    break;
                            }
                        }
                        // Runs after the badge switch so mode "gone" hides rl_lost_interest even
                        // where the badge branch made it visible.
                        if (mode.equals("gone"))
                            holder2.rl_lost_interest.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(mContext, e);
                    }
                }
                // Loads three pictures into the three image views from the source that fits the
                // i_type. Each source needs more than two entries: with three URLs, entries 0, 1
                // and 2 load; with only two, no picture loads for the row.
                try {
                    if (!((BaseActivity) mContext).isFinishing()) {
                        if (Objects.requireNonNull(bean).getI_type() != null) {
                            if (bean.getI_type().equals("4") && (bean.getAd().getImgList().size() > 2)) {
                                Glide.with(mContext).load(bean.getAd().getImgList().get(0)).asBitmap()
                                        .placeholder(R.drawable.kh_img_default).into(holder2.tv_home_list_img);
                                Glide.with(mContext).load(bean.getAd().getImgList().get(1)).asBitmap()
                                        .placeholder(R.drawable.kh_img_default).into(holder2.tv_home_list_img1);
                                Glide.with(mContext).load(bean.getAd().getImgList().get(2)).asBitmap()
                                        .placeholder(R.drawable.kh_img_default).into(holder2.tv_home_list_img2);
                            } else if (bean.getI_type().equals("5") && (bean.getNativeResponse().getMultiPicUrls() != null)
                                    && (bean.getNativeResponse().getMultiPicUrls().size() > 2)) {
                                Glide.with(mContext).load(bean.getNativeResponse().getMultiPicUrls().get(0)).asBitmap()
                                        .placeholder(R.drawable.kh_img_default).into(holder2.tv_home_list_img);
                                Glide.with(mContext).load(bean.getNativeResponse().getMultiPicUrls().get(1)).asBitmap()
                                        .placeholder(R.drawable.kh_img_default).into(holder2.tv_home_list_img1);
                                Glide.with(mContext).load(bean.getNativeResponse().getMultiPicUrls().get(2)).asBitmap()
                                        .placeholder(R.drawable.kh_img_default).into(holder2.tv_home_list_img2);
                            } else if (bean.getI_type().equals("11") && (bean.getNativeAdModel().getMultiPicUrls() != null)
                                    && (bean.getNativeAdModel().getMultiPicUrls().size() > 2)) {
                                Glide.with(mContext).load(bean.getNativeAdModel().getMultiPicUrls().get(0)).asBitmap()
                                        .placeholder(R.drawable.kh_img_default).into(holder2.tv_home_list_img);
                                Glide.with(mContext).load(bean.getNativeAdModel().getMultiPicUrls().get(1)).asBitmap()
                                        .placeholder(R.drawable.kh_img_default).into(holder2.tv_home_list_img1);
                                Glide.with(mContext).load(bean.getNativeAdModel().getMultiPicUrls().get(2)).asBitmap()
                                        .placeholder(R.drawable.kh_img_default).into(holder2.tv_home_list_img2);
                            } else if (bean.getImgsrc() != null && bean.getImgsrc().size() > 2) {
                                Glide.with(mContext).load(bean.getImgsrc().get(0)).asBitmap()
                                        .placeholder(R.drawable.kh_img_default).into(holder2.tv_home_list_img);
                                Glide.with(mContext).load(bean.getImgsrc().get(1)).asBitmap()
                                        .placeholder(R.drawable.kh_img_default).into(holder2.tv_home_list_img1);
                                Glide.with(mContext).load(bean.getImgsrc().get(2)).asBitmap()
                                        .placeholder(R.drawable.kh_img_default).into(holder2.tv_home_list_img2);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (selectionMode) {
                    holder2.cb_select.setVisibility(View.VISIBLE);
                } else {
                    holder2.cb_select.setVisibility(View.GONE);
                }

                // Click handling for this template, re-attached on every bind. Ad kinds are handed
                // to their SDK objects, and type "12" goes through ShopAdClickUtils.clickAD with
                // the item's pc ad.
                holder2.layout_album_list.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            switch (Objects.requireNonNull(bean).getI_type()) {
                                case "4":
                                    bean.getAd().onClicked(v);
                                    break;
                                case "5":
                                    bean.getNativeResponse().handleClick(v);
                                    break;
                                case "11":
                                    bean.getNativeAdModel().onClick(v);
                                    break;
                                case "12":
                                    ShopAdClickUtils.clickAD(mContext, bean.getPcNativeAd());
                                    break;
                                default:
                                    // i_type "7" is not a case of the outer switch, so it lands
                                    // here. It opens the high-share page before the selection
                                    // check, so in this template such rows are not toggled while
                                    // selectionMode is true. The break leaves the switch.
                                    if (bean.getI_type().equals("7")) {
                                        Intent intent = new Intent(mContext, HighShareWebViewActivity.class);
                                        intent.putExtra("newsId", bean.getArticleId());
                                        intent.putExtra("clickUrl", bean.getJump_url());
                                        intent.putExtra("title", bean.getJump_title());
                                        intent.putExtra("img", bean.getJump_src());
                                        intent.putExtra("money", bean.getQuota());
                                        mContext.startActivity(intent);
                                        break;
                                    }
                                    if (selectionMode) {
                                        if (bean.isCheck) {
                                            bean.isCheck = false;
                                            holder2.cb_select.setChecked(false);
                                        } else {
                                            bean.isCheck = true;
                                            holder2.cb_select.setChecked(true);
                                        }
                                        onClickCallBack.OnClickCallBack(true);
                                    } else {
                                        // Opens an article only when it has an id. Tuijian "11"
                                        // rows go to the high-share form of the detail screen.
                                        // Other rows store the position for the refresh listener
                                        // and open the plain detail screen.
                                        if (bean.getArticleId() != null) {
                                            // Example: an empty jump_title makes the item's own
                                            // title the title, and an empty jump_src makes the
                                            // first imgsrc entry the picture, which requires
                                            // imgsrc to have at least one entry.
                                            if ("11".equals(bean.getTuijian())) {
                                                String title = bean.getJump_title();
                                                String url = bean.getJump_src();
                                                if (bean.getJump_title() == null || TextUtils.isEmpty(bean.getJump_title())) {
                                                    title = bean.getTitle();
                                                }
                                                if (bean.getJump_src() == null || TextUtils.isEmpty(bean.getJump_src())) {
                                                    url = bean.getImgsrc().get(0);
                                                }
                                                // This overload gets quota, id, tuijian, jump URL,
                                                // picture, title, i_type and request id, but not
                                                // redBag. This branch also leaves SetData's stored
                                                // position unchanged.
                                                ArticleDetailActivity.startWebActivity(mContext, bean.getQuota(), bean.getArticleId(), bean.getTuijian(), bean.getJump_url(), url, title,bean.getI_type(), bean.getRequest_id());
                                            } else {
                                                SetData.setRedBagNews(position + "");
                                                ArticleDetailActivity.startWebActivity(mContext, bean.getRedBag(),bean.getQuota(),bean.getArticleId(), bean.getRequest_id());
                                            }
                                            Map<String, String> map = new HashMap<>();
                                            map.put("type", "文章");
                                            map.put("newsId", bean.getArticleId());
                                            MobclickAgent.onEvent(mContext, "news_click", map);
                                            browsingHistoryDao.insertOrReplace(new BrowsingHistory(bean.getArticleId()));
                                            FunctionManage.addHistory(bean.getArticleId(), DateUtil.getNowTime(), bean.getRequest_id());
                                            holder2.tv_home_list_title.setTextColor(mContext.getResources().getColor(R.color.tvGray));
                                            bean.setRead(true);
                                            if (bean.getFromid() == null) {
                                                BeijTimeModel.getInstant().loginByPost("", "click");
                                            } else {
                                                BeijTimeModel.getInstant().loginByPost(bean.getFromid(), "click");
                                            }
                                        }
                                    }
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(mContext, e);
                        }

                    }
                });

                // Same reason popup as in the other templates, but it is anchored to iv_close_news
                // instead of the tapped container.
                holder2.rl_lost_interest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        final FitPopupUtil fitPopupUtil = new FitPopupUtil((Activity) mContext, bean.getI_type());
                        fitPopupUtil.setOnClickListener(new FitPopupUtil.OnCommitClickListener() {
                            @Override
                            public void onClick(List<String> stringList) {
                                if (stringList.size() == 0) {
                                    fitPopupUtil.mPopupWindow.dismiss();
                                } else {
                                    onDeleteCallBack.OnDeleteCallBack(true, bean, stringList);
                                }
                            }
                        });

                        fitPopupUtil.showPopup(holder2.iv_close_news);
                    }
                });

                break;
            // Video template. It shows cover, author avatar, duration bar and an inline
            // VideoListStandard player, and toggles its duration bar from RxBus events keyed by
            // row position.
            case 3:
                final ViewHolder3 holder3;
                if (convertView == null) {
                    view = mInflater.inflate(R.layout.kh_video_list_item, null);
                    holder3 = new ViewHolder3();
                    holder3.cb_select = (CheckBox) view.findViewById(R.id.cb_select);
                    holder3.iv_author_headImg = (CircleImageView) view.findViewById(R.id.iv_author_headImg);
                    holder3.ll_video_item = view.findViewById(R.id.ll_video_item);
                    holder3.ll_video_second = (LinearLayout) view.findViewById(R.id.ll_video_second);
                    holder3.tv_video_title = (TextView) view.findViewById(R.id.tv_video_title);
                    holder3.tv_video_second = (TextView) view.findViewById(R.id.tv_video_second);
                    holder3.rl_lost_interest = (RelativeLayout) view.findViewById(R.id.rl_lost_interest);
                    holder3.text_comment = (TextView) view.findViewById(R.id.text_comment);
                    holder3.text_top_news = (TextView) view.findViewById(R.id.text_top_news);
                    holder3.iv_video_img = (ImageView) view
                            .findViewById(R.id.iv_video_img);
                    holder3.tv_video_author = (TextView) view
                            .findViewById(R.id.tv_video_author);
                    holder3.tv_video_addtime = (TextView) view
                            .findViewById(R.id.tv_video_addtime);
                    holder3.tv_video_pageview = (TextView) view
                            .findViewById(R.id.tv_video_pageview);
                    holder3.jzVideoPlayerStandard = (VideoListStandard) view.findViewById(R.id.item_videoPlayer);
                    holder3.text_add_money = (TextView) view.findViewById(R.id.text_add_money);
                    view.setTag(holder3);
                } else {
                    view = convertView;
                    holder3 = (ViewHolder3) view.getTag();
                }
                if (bean != null) {
                    // All text binding is skipped when the item has no title. The check box,
                    // listeners, images and the final visibility block below still run.
                    if (bean.getTitle() != null) {
                        try {
                            // Restores the check mark from the item, because the check box may
                            // carry the state of the row this view showed before.
                            holder3.cb_select.setChecked(bean.isCheck);

                            holder3.tv_video_title.setText(textFount(bean.getTitle(), searchStr));
                            if (bean.isRead()) {
                                holder3.tv_video_title.setTextColor(mContext.getResources().getColor(R.color.tvGray));
                            } else {
                                holder3.tv_video_title.setTextColor(mContext.getResources().getColor(R.color.tvBlack));
                            }
                            // The add time is written here, but every row of this template ends
                            // with it hidden: the badge switch and the final visibility block both
                            // hide it.
                            holder3.tv_video_addtime.setText(DateUtil
                                    .DatetimeDisplay(bean.getAddtime()));
                            holder3.tv_video_author.setText(bean.getAlias());
                            holder3.tv_video_pageview.setText(bean.getClick());
                            // Empty comment text or a count of 0 shows nothing. Otherwise the
                            // count is followed by "评论".
                            if (TextUtils.isEmpty(bean.getComment()) || Integer.parseInt(bean.getComment()) == 0) {
                                holder3.text_comment.setText("");
                            } else {
                                holder3.text_comment.setText(bean.getComment() + "评论");
                            }
                            if (!TextUtils.isEmpty(bean.getQuota_des()))
                                holder3.text_add_money.setText(bean.getQuota_des());
                            // duration must be an integer string for DateUtil.getTime. A null or
                            // non-numeric value throws, the catch reports it, and the badge and
                            // mode steps after it are skipped.
                            holder3.tv_video_second.setText(DateUtil.getTime(Integer
                                    .parseInt(bean.getDuration())));
                            if (!TextUtils.isEmpty(bean.getTuijian())) {
                                switch (bean.getTuijian()) {
                                    case "1":
                                        holder3.text_top_news.setText("置顶");
                                        holder3.text_top_news.setVisibility(View.VISIBLE);
                                        holder3.tv_video_addtime.setVisibility(View.GONE);
                                        holder3.rl_lost_interest.setVisibility(View.GONE);
                                        break;
                                    case "2":
                                        holder3.text_top_news.setText("热点");
                                        holder3.text_top_news.setVisibility(View.VISIBLE);
                                        holder3.tv_video_addtime.setVisibility(View.GONE);
                                        break;
                                    default:
                                        holder3.text_top_news.setVisibility(View.GONE);
                                        holder3.tv_video_addtime.setVisibility(View.GONE);
                                        break;
                                }
                            }
                            if (mode.equals("gone"))
                                holder3.rl_lost_interest.setVisibility(View.GONE);

                        } catch (Exception e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(mContext, e);
                        }
                    }
                }

                if (selectionMode) {
                    holder3.cb_select.setVisibility(View.VISIBLE);
                } else {
                    holder3.cb_select.setVisibility(View.GONE);
                }
                // In selection mode a tap flips the check mark and notifies onClickCallBack.
                // Otherwise a row with an article id opens VideoPlayerActivity and records history
                // and read state. Unlike article rows, no analytics event or loginByPost is sent
                // here.
                holder3.ll_video_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (selectionMode) {
                                if (bean.isCheck) {
                                    bean.isCheck = false;
                                    holder3.cb_select.setChecked(false);
                                } else {
                                    bean.isCheck = true;
                                    holder3.cb_select.setChecked(true);
                                }
                                onClickCallBack.OnClickCallBack(true);
                            } else {
                                if (bean.getArticleId() != null) {
                                    VideoPlayerActivity.startVideoActivity(mContext,bean.getQuota(), bean.getArticleId(), bean.getRequest_id());
                                    FunctionManage.addHistory(bean.getArticleId(), DateUtil.getNowTime(), bean.getRequest_id());
                                    browsingHistoryDao.insertOrReplace(new BrowsingHistory(bean.getArticleId()));
                                    holder3.tv_video_title.setTextColor(mContext.getResources().getColor(R.color.tvGray));
                                    bean.setRead(true);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(mContext, e);
                        }

                    }
                });


                try {
                    if (!((BaseActivity) mContext).isFinishing()) {
                        // Ad rows ("4") take the first sourceurl entry when that list exists, else
                        // the first imgsrc entry. Other rows load the first imgsrc entry and, when
                        // present, the first head image into the round avatar.
                        if (Objects.requireNonNull(bean).getI_type().equals("4")) {
                            if (bean.getSourceurl() != null) {
                                Glide.with(mContext).load(bean.getSourceurl().get(0)).asBitmap()
                                        .placeholder(R.drawable.kh_img_default).into(holder3.iv_video_img);
                            } else if (bean.getImgsrc() != null && bean.getImgsrc().size() > 0) {
                                Glide.with(mContext).load(bean.getImgsrc().get(0)).asBitmap()
                                        .placeholder(R.drawable.kh_img_default).into(holder3.iv_video_img);
                            }

                        } else {
                            Glide.with(mContext).load(bean.getImgsrc().get(0)).asBitmap()
                                    .placeholder(R.drawable.kh_img_default).into(holder3.iv_video_img);
                            if (bean.getHeadimg() != null && bean.getHeadimg().size() > 0) {
                                Glide.with(mContext).load(bean.getHeadimg().get(0)).asBitmap()
                                        .placeholder(R.drawable.ic_launcher).into(holder3.iv_author_headImg);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reason popup for video rows, built without an i_type and anchored to the tapped
                // control.
                holder3.rl_lost_interest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        final FitPopupUtil fitPopupUtil = new FitPopupUtil((Activity) mContext);
                        fitPopupUtil.setOnClickListener(new FitPopupUtil.OnCommitClickListener() {
                            @Override
                            public void onClick(List<String> stringList) {
                                if (stringList.size() == 0) {
                                    fitPopupUtil.mPopupWindow.dismiss();
                                } else {
                                    onDeleteCallBack.OnDeleteCallBack(true, bean, stringList);
                                }
                            }
                        });

                        fitPopupUtil.showPopup(v);
                    }
                });

                // Runs after all the text binding and overrides it. Both branches hide time,
                // comment and the inline player. Ad rows also hide page views and show "广告" as the
                // author. Other rows show page views and prepare the player.
                if (Objects.requireNonNull(bean).getI_type().equals("4")) {
                    holder3.tv_video_addtime.setVisibility(View.GONE);
                    holder3.text_comment.setVisibility(View.GONE);
                    holder3.tv_video_pageview.setVisibility(View.GONE);
                    holder3.jzVideoPlayerStandard.setVisibility(View.GONE);
                    holder3.tv_video_author.setText("广告");
                } else {
                    holder3.tv_video_addtime.setVisibility(View.GONE);
                    holder3.text_comment.setVisibility(View.GONE);
                    holder3.tv_video_pageview.setVisibility(View.VISIBLE);
                    holder3.jzVideoPlayerStandard.setVisibility(View.GONE);
                    // setUp receives the video source, list-window mode, row position, the bean,
                    // context, the activity's fragment manager and the request id. It is skipped
                    // when there is no video source.
                    if (bean.getVideosrc() != null) {
                        holder3.jzVideoPlayerStandard.setUp(bean.getVideosrc(), JZVideoPlayer.SCREEN_WINDOW_LIST, "",position,bean,mContext,((BaseActivity) mContext).getFragmentManager(), bean.getRequest_id());
                    }
                    // Called on the JZVideoPlayer class, not on this row's player, so the fill
                    // display type is set for every player. It is set again on each non-ad video
                    // bind.
                    JZVideoPlayer.setVideoImageDisplayType(JZVideoPlayer.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT);
                    // Stores the row index in the player so it knows which list position it
                    // belongs to.
                    holder3.jzVideoPlayerStandard.positionInList = position;
                }

                // 根据播放器发出的事件显示或隐藏时长栏
                RxSubscriptions.remove(holder3.secSubscription);
                // Each video row keeps its own duration-bar listener in its holder. The previous
                // one is removed when the row is bound again.
                holder3.secSubscription = RxBus.getDefault().toObservable(String.class)
                        .map(new Func1<String, String>() {
                            @Override
                            public String call(String code) {
                                return code;
                            }
                        })
                        .subscribe(new RxBusSubscriber<String>() {
                            @Override
                            protected void onEvent(String code) {
                                // Reacts only to events carrying this row's position, which was
                                // captured when the subscription was made. Example: at position 4,
                                // "secGone4" hides the duration bar and "secVisible4" shows it.
                                // The comparison is exact, so "secGone41" does not match row 4.
                                Log.i("RxBus", "onNext--->" + code);
                                if (code.equals(String.valueOf("secGone" + position))) {
                                    holder3.ll_video_second.setVisibility(View.GONE);
                                } else if (code.equals(String.valueOf("secVisible" + position))) {
                                    holder3.ll_video_second.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                                Log.e("RxBus", "onError");
                            }
                        });
                // Registered with RxSubscriptions so the remove call on this holder's next bind,
                // or any other RxSubscriptions cleanup, can drop it.
                RxSubscriptions.add(holder3.secSubscription);
                break;
            // Picture-gallery template. It shows the first picture, a picture-count label and the
            // author avatar, and opens ImagePagerActivity on tap.
            case 4:
                final ViewHolder4 holder4;
                if (convertView == null) {
                    view = mInflater.inflate(R.layout.kh_img_list_item, null);
                    holder4 = new ViewHolder4();
                    holder4.cb_select = (CheckBox) view.findViewById(R.id.cb_select);
                    holder4.iv_author_headImg = (CircleImageView) view.findViewById(R.id.iv_author_headImg);
                    holder4.ll_img_item = (LinearLayout) view.findViewById(R.id.ll_img_item);
                    holder4.ll_img_number = (LinearLayout) view.findViewById(R.id.ll_img_number);
                    holder4.tv_img_number = (TextView) view.findViewById(R.id.tv_img_number);
                    holder4.iv_first_img = (ImageView) view.findViewById(R.id.iv_first_img);
                    holder4.tv_img_author = (TextView) view.findViewById(R.id.tv_img_author);
                    holder4.tv_img_pageview = (TextView) view.findViewById(R.id.tv_img_pageview);
                    holder4.tv_img_title = (TextView) view.findViewById(R.id.tv_img_title);
                    holder4.tv_img_comment = (TextView) view.findViewById(R.id.tv_img_comment);
                    holder4.tv_img_addtime = (TextView) view.findViewById(R.id.tv_img_addtime);
                    holder4.rl_lost_interest = (RelativeLayout) view.findViewById(R.id.rl_lost_interest);
                    holder4.text_top_news = (TextView) view.findViewById(R.id.text_top_news);
                    holder4.text_add_money = (TextView) view.findViewById(R.id.text_add_money);
                    view.setTag(holder4);
                } else {
                    view = convertView;
                    holder4 = (ViewHolder4) view.getTag();
                }
                if (bean != null) {
                    if (bean.getTitle() != null) {
                        try {
                            // Here the badge switch runs before the mode check, so mode "gone"
                            // still overrides the rl_lost_interest visibility the badge branch
                            // chose.
                            if (!TextUtils.isEmpty(bean.getTuijian())) {
                                switch (bean.getTuijian()) {
                                    case "1":
                                        holder4.text_top_news.setText("置顶");
                                        holder4.text_top_news.setVisibility(View.VISIBLE);
                                        holder4.tv_img_addtime.setVisibility(View.GONE);
                                        holder4.rl_lost_interest.setVisibility(View.GONE);
                                        break;
                                    case "2":
                                        holder4.text_top_news.setText("热点");
                                        holder4.text_top_news.setVisibility(View.VISIBLE);
                                        holder4.tv_img_addtime.setVisibility(View.GONE);
                                        break;
                                    default:
                                        holder4.text_top_news.setVisibility(View.GONE);
                                        holder4.tv_img_addtime.setVisibility(View.GONE);
                                        break;
                                }
                            }

                            if (mode.equals("gone")) {
                                holder4.rl_lost_interest.setVisibility(View.GONE);
                            }
                            // Check state, comment text, quota text and title colour are restored
                            // from the item, because the view may be recycled from another gallery
                            // row.
                            holder4.cb_select.setChecked(bean.isCheck);
                            if (TextUtils.isEmpty(bean.getComment()) || Integer.parseInt(bean.getComment()) == 0) {
                                holder4.tv_img_comment.setText("");
                            } else {
                                holder4.tv_img_comment.setText(bean.getComment() + "评论");
                            }
                            if (!TextUtils.isEmpty(bean.getQuota_des()))
                                holder4.text_add_money.setText(bean.getQuota_des());

                            holder4.tv_img_title.setText(textFount(bean.getTitle(), searchStr));
                            if (bean.isRead()) {
                                holder4.tv_img_title.setTextColor(mContext.getResources().getColor(R.color.tvGray));
                            } else {
                                holder4.tv_img_title.setTextColor(mContext.getResources().getColor(R.color.tvBlack));
                            }

                            holder4.tv_img_addtime.setText(DateUtil.DatetimeDisplay(bean
                                    .getAddtime()));
                            holder4.tv_img_author.setText(bean.getAlias());
                            holder4.tv_img_pageview.setText(bean.getClick());
                            // Picture count label: five imgsrc entries give "5图". A missing or
                            // empty list clears the label.
                            if (bean.getImgsrc() != null && bean.getImgsrc().size() > 0) {
                                holder4.tv_img_number.setText(bean.getImgsrc().size() + "图");
                            } else {
                                holder4.tv_img_number.setText("");
                            }

                            // In this template the check box visibility and all listeners are set
                            // inside the title-present block, so they are attached only for items
                            // with a title.
                            if (selectionMode) {
                                holder4.cb_select.setVisibility(View.VISIBLE);
                            } else {
                                holder4.cb_select.setVisibility(View.GONE);
                            }
                            // In selection mode a tap flips the check mark and notifies
                            // onClickCallBack. Otherwise it opens the image pager and sends the
                            // "news_click" event even without an id. History, the gray title and
                            // read marking need an article id.
                            holder4.ll_img_item.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        if (selectionMode) {
                                            if (bean.isCheck) {
                                                bean.isCheck = false;
                                                holder4.cb_select.setChecked(false);
                                            } else {
                                                bean.isCheck = true;
                                                holder4.cb_select.setChecked(true);
                                            }
                                            onClickCallBack.OnClickCallBack(true);
                                        } else {
                                            ImagePagerActivity.startImagePagerActivity(mContext,bean.getQuota(), bean.getArticleId(), bean.getRequest_id());
                                            Map<String, String> map = new HashMap<>();
                                            map.put("type", "图片");
                                            map.put("newsId", bean.getArticleId());
                                            MobclickAgent.onEvent(mContext, "news_click", map);
                                            if (bean.getArticleId() != null) {
                                                FunctionManage.addHistory(bean.getArticleId(), DateUtil.getNowTime(), bean.getRequest_id());
                                                browsingHistoryDao.insertOrReplace(new BrowsingHistory(bean.getArticleId()));
                                                holder4.tv_img_title.setTextColor(mContext.getResources().getColor(R.color.tvGray));
                                                bean.setRead(true);
                                            }

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        MobclickAgent.reportError(mContext, e);
                                    }

                                }
                            });
                            // Loads the first imgsrc entry as the cover. An empty or missing list
                            // throws inside this try, and the catch reports it.
                            if (!((BaseActivity) mContext).isFinishing())
                                Glide.with(mContext).load(bean.getImgsrc().get(0)).asBitmap()
                                        .placeholder(R.drawable.kh_img_default).into(holder4.iv_first_img);

                            if (bean.getHeadimg() != null && bean.getHeadimg().size() > 0) {
                                Glide.with(mContext).load(bean.getHeadimg().get(0)).asBitmap()
                                        .placeholder(R.drawable.ic_launcher).into(holder4.iv_author_headImg);
                            }
                            // Reason popup for gallery rows, built without an i_type and anchored
                            // to the tapped control.
                            holder4.rl_lost_interest.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    final FitPopupUtil fitPopupUtil = new FitPopupUtil((Activity) mContext);
                                    fitPopupUtil.setOnClickListener(new FitPopupUtil.OnCommitClickListener() {
                                        @Override
                                        public void onClick(List<String> stringList) {
                                            if (stringList.size() == 0) {
                                                fitPopupUtil.mPopupWindow.dismiss();
                                            } else {
                                                onDeleteCallBack.OnDeleteCallBack(true, bean, stringList);
                                            }
                                        }
                                    });

                                    fitPopupUtil.showPopup(v);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(mContext, e);
                        }
                    }
                }
                break;
            // Message template: a single CustomBanner that cycles through the item's message list.
            case 5:
                ViewHolder5 holder5;
                if (convertView == null) {
                    view = mInflater.inflate(R.layout.kh_home_list_item_message, null);
                    holder5 = new ViewHolder5();
                    holder5.msg_banner = (CustomBanner) view.findViewById(R.id.msg_banner);
                    view.setTag(holder5);
                } else {
                    view = convertView;
                    holder5 = (ViewHolder5) view.getTag();
                }

                if (bean != null) {
                    try {
                        holder5.msg_banner.setScrollDuration(300);//设置banner的滚动速度
                        // Pages and their data are set again on each bind. createView inflates one
                        // message_banner layout per page, and updateUI fills nickname, time,
                        // title, content, avatar and icon from that page's DataBean.
                        holder5.msg_banner.setPages(new CustomBanner.ViewCreator<MainMsgBean.DataBean>() {
                            @Override
                            public View createView(Context context, int position) {
                                return LayoutInflater.from(context).inflate(R.layout.message_banner, null);
                            }

                            @Override
                            public void updateUI(Context context, View v, int position, final MainMsgBean.DataBean data) {
                                TextView tv_msg_nickname = v.findViewById(R.id.tv_msg_nickname);
                                ImageView iv_msg_headimg = (ImageView) v.findViewById(R.id.iv_msg_headimg);
                                ImageView iv_msg_icon = (ImageView) v.findViewById(R.id.iv_msg_icon);
                                TextView tv_msg_time = v.findViewById(R.id.tv_msg_time);
                                TextView tv_msg_title = v.findViewById(R.id.tv_msg_title);
                                TextView tv_msg_content = (TextView) v.findViewById(R.id.tv_msg_content);
                                tv_msg_nickname.setText(data.getAlias());
                                tv_msg_time.setText(DateUtil.DatetimeDisplay(data.getC_time()));
                                tv_msg_title.setText(data.getTitle());

                                tv_msg_content.setText(data.getContent());
                                // The circular avatar loads only while the activity is not
                                // finishing and the message has a head portrait URL.
                                if (!((BaseActivity) mContext).isFinishing()) {
                                    if (data.getHeadPortrait() != null) {
                                        Glide.with(mContext).load(data.getHeadPortrait())
                                                .bitmapTransform(new CropCircleTransformation(mContext))
                                                .placeholder(R.drawable.ic_launcher)
                                                .into(iv_msg_headimg);
                                    }

                                }
                                // A message of type "1" gets the iv_msg_iconr background. Every
                                // other type gets iv_msg_icon.
                                if (data.getType().equals("1")) {
                                    iv_msg_icon.setBackgroundResource(R.drawable.iv_msg_iconr);
                                } else {
                                    iv_msg_icon.setBackgroundResource(R.drawable.iv_msg_icon);
                                }
                            }
                        }, bean.getMsgBean());//轮播的数据数组

                        // Auto-turning is started on each bind, right after the pages are set.
                        holder5.msg_banner.startTurning(3000);//自动轮播的间隔时长
                        holder5.msg_banner.setOnPageClickListener(new CustomBanner.OnPageClickListener<MainMsgBean.DataBean>() {
                            @Override
                            public void onPageClick(int position, MainMsgBean.DataBean data) {
                                // Page taps act only for some message types. "14" opens the login
                                // screen when no user id is stored and otherwise does nothing.
                                // "19", "20" and "21" require login, then open ac_url in
                                // FoundWebViewActivity when it is non-empty. Other types are
                                // ignored.
                                switch (data.getType()) {
                                    case "14":
                                        if (TextUtils.isEmpty(SetData.getUserID())) {
                                            mContext.startActivity(new Intent(mContext,LoginWxActivity.class));
                                        }
                                        break;
                                    case "19":
                                    case "20":
                                    case "21":
                                        if (TextUtils.isEmpty(SetData.getUserID())) {
                                            mContext.startActivity(new Intent(mContext, LoginWxActivity.class));
                                        } else {
                                            if (data.getAc_url() != null && !TextUtils.isEmpty(data.getAc_url())) {
                                                FoundWebViewActivity.goFoundWebView(mContext, data.getAc_url(), "");
                                            }
                                        }
                                        break;
                                }
                            }
                        });

                    } catch (Exception e) {
                        // Failures binding the banner are only printed, not reported to
                        // MobclickAgent as in the other templates.
                        e.printStackTrace();
                    }

                }

                break;
            // Small ad template backed by a NativeAdModel. It has no try block, so the bean's ad
            // model is used directly.
            case 6:
                final ViewHolder6 holder6;
                if (convertView == null) {
                    view = mInflater.inflate(R.layout.kh_ad_list_item_small, null);
                    holder6 = new ViewHolder6();
                    holder6.tv_home_list_title = (TextView) view
                            .findViewById(R.id.tv_home_list_title);
                    holder6.iv_ad_type = (ImageView) view.findViewById(R.id.iv_ad_type);
                    holder6.rl_lost_interest = (RelativeLayout) view.findViewById(R.id.rl_lost_interest);
                    holder6.iv_home_list_img = (ImageView) view
                            .findViewById(R.id.iv_home_list_img);
                    holder6.layout_album_list = (LinearLayout) view.findViewById(R.id.layout_album_list);
                    view.setTag(holder6);
                } else {
                    view = convertView;
                    holder6 = (ViewHolder6) view.getTag();
                }
                if (bean != null) {
                    // Captured as final so the click listener below hands the tap to the same ad
                    // model whose display was reported on this bind.
                    final NativeAdModel nativeAdDataRef = bean.getNativeAdModel();
                    holder6.tv_home_list_title.setText(nativeAdDataRef.getTitle());
                    if (!((BaseActivity) mContext).isFinishing())
                        Glide.with(mContext).load(nativeAdDataRef.getImageUrl()).asBitmap()
                                .placeholder(R.drawable.kh_img_default).into(holder6.iv_home_list_img);
                    // The ad display is reported on each bind, with the row container as the shown
                    // view.
                    nativeAdDataRef.onDisplay(holder6.layout_album_list);
                    holder6.layout_album_list.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            nativeAdDataRef.onClick(v);
                        }
                    });
                    // Reason popup for this ad row, built with the row's i_type and anchored to
                    // the tapped control.
                    holder6.rl_lost_interest.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            final FitPopupUtil fitPopupUtil = new FitPopupUtil((Activity) mContext, bean.getI_type());
                            fitPopupUtil.setOnClickListener(new FitPopupUtil.OnCommitClickListener() {
                                @Override
                                public void onClick(List<String> stringList) {
                                    if (stringList.size() == 0) {
                                        fitPopupUtil.mPopupWindow.dismiss();
                                    } else {
                                        onDeleteCallBack.OnDeleteCallBack(true, bean, stringList);
                                    }
                                }
                            });

                            fitPopupUtil.showPopup(v);
                        }
                    });

                }
                break;
            // Uses the same layout as view type 6 but a NativeADDataRef from getAd. The two types
            // are kept separate so a recycled view always carries the holder class its branch
            // casts to.
            case 7:
                final ViewHolder7 holder7;
                if (convertView == null) {
                    view = mInflater.inflate(R.layout.kh_ad_list_item_small, null);
                    holder7 = new ViewHolder7();
                    holder7.tv_home_list_title = (TextView) view
                            .findViewById(R.id.tv_home_list_title);
                    holder7.iv_ad_type = (ImageView) view.findViewById(R.id.iv_ad_type);
                    holder7.rl_lost_interest = (RelativeLayout) view.findViewById(R.id.rl_lost_interest);
                    holder7.iv_home_list_img = (ImageView) view
                            .findViewById(R.id.iv_home_list_img);
                    holder7.layout_album_list = (LinearLayout) view.findViewById(R.id.layout_album_list);
                    view.setTag(holder7);
                } else {
                    view = convertView;
                    holder7 = (ViewHolder7) view.getTag();
                }
                if (bean != null) {
                    final NativeADDataRef nativeADDataRef = bean.getAd();
                    holder7.tv_home_list_title.setText(nativeADDataRef.getTitle());
                    if (!((BaseActivity) mContext).isFinishing())
                        Glide.with(mContext).load(nativeADDataRef.getImgUrl()).asBitmap()
                                .placeholder(R.drawable.kh_img_default).into(holder7.iv_home_list_img);
                    // Exposure is reported on each bind with the row container, and taps are
                    // handed to the same getAd object.
                    bean.getAd().onExposured(holder7.layout_album_list);
                    holder7.layout_album_list.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bean.getAd().onClicked(v);
                        }
                    });
                    holder7.rl_lost_interest.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            final FitPopupUtil fitPopupUtil = new FitPopupUtil((Activity) mContext, bean.getI_type());
                            fitPopupUtil.setOnClickListener(new FitPopupUtil.OnCommitClickListener() {
                                @Override
                                public void onClick(List<String> stringList) {
                                    if (stringList.size() == 0) {
                                        fitPopupUtil.mPopupWindow.dismiss();
                                    } else {
                                        onDeleteCallBack.OnDeleteCallBack(true, bean, stringList);
                                    }
                                }
                            });

                            fitPopupUtil.showPopup(v);
                        }
                    });

                }
                break;
            // Default small-row template, used for view type 0 and any unlisted i_show value. It
            // shows one picture, the red-bag label, badges, high-share icons and small_line.
            case 0:
            default:
                final ViewHolder2 holder_default;
                if (convertView == null) {
                    view = mInflater.inflate(R.layout.kh_home_list_item_small, null);
                    holder_default = new ViewHolder2();
                    holder_default.layout_album_list = view.findViewById(R.id.layout_album_list);
                    holder_default.text_top_news = (TextView) view
                            .findViewById(R.id.text_top_news);
                    holder_default.tv_redBag_news = (TextView) view
                            .findViewById(R.id.tv_redBag_news);
                    holder_default.tv_home_list_title = (TextView) view
                            .findViewById(R.id.tv_home_list_title);
                    holder_default.rl_lost_interest = (RelativeLayout) view.findViewById(R.id.rl_lost_interest);
                    holder_default.tv_home_list_img = (ImageView) view
                            .findViewById(R.id.tv_home_list_img);
                    holder_default.text_comment = (TextView) view.findViewById(R.id.text_comment);
                    holder_default.text_time = (TextView) view.findViewById(R.id.text_time);
                    holder_default.cb_select = (CheckBox) view.findViewById(R.id.cb_select);
                    holder_default.text_pageview = (TextView) view
                            .findViewById(R.id.text_pageview);
                    holder_default.small_line = view
                            .findViewById(R.id.small_line);
                    holder_default.text_source = (TextView) view
                            .findViewById(R.id.text_source);
                    holder_default.iv_close_news = (ImageView) view.findViewById(R.id.iv_close_news);
                    holder_default.text_add_money = (TextView) view.findViewById(R.id.text_add_money);
                    holder_default.iv_high_share = view.findViewById(R.id.iv_high_share);
                    holder_default.iv_hs_wxf = view.findViewById(R.id.iv_hs_wxf);
                    view.setTag(holder_default);
                } else {
                    view = convertView;
                    holder_default = (ViewHolder2) view.getTag();
                }
                if (bean != null) {
                    // All text binding is skipped when the title is null. Selection visibility,
                    // listeners and image loading below still run.
                    if (bean.getTitle() != null) {
                        try {
                            holder_default.cb_select.setChecked(bean.isCheck);
                            if (!TextUtils.isEmpty(bean.getTitle())) {//用于设置标题的字体的颜色
                                holder_default.tv_home_list_title.setText(textFount(bean.getTitle(), searchStr));
                                if (bean.isRead()) {
                                    holder_default.tv_home_list_title.setTextColor(mContext.getResources().getColor(R.color.tvGray));
                                } else {
                                    holder_default.tv_home_list_title.setTextColor(mContext.getResources().getColor(R.color.tvBlack));
                                }
                            }
                            // Page views show only with a non-empty click count, using the eye
                            // icon chosen by whether itemSetId is present.
                            if (bean.getClick() != null && !TextUtils.isEmpty(bean.getClick())) {
                                holder_default.text_pageview.setText(bean.getClick());
                                if (bean.getItemSetId() != null) {
                                    holder_default.text_pageview.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.iv_di_si_fanshi_eyes), null, null, null);
                                } else {
                                    holder_default.text_pageview.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.iv_top_eyes), null, null, null);
                                }
                                holder_default.text_pageview.setVisibility(View.VISIBLE);
                            } else {
                                holder_default.text_pageview.setVisibility(View.GONE);
                            }

                            // i_type "6" rows keep the source but hide page views, money and share
                            // icons. Other rows show money in the default colour, which is reset
                            // here because tuijian "11" recolours it.
                            switch (bean.getI_type()) {
                                case "6":
                                    holder_default.text_source.setVisibility(View.VISIBLE);
                                    holder_default.text_source.setText(bean.getAlias());
                                    holder_default.text_pageview.setVisibility(View.GONE);
                                    holder_default.text_add_money.setVisibility(View.INVISIBLE);
                                    holder_default.iv_hs_wxf.setVisibility(View.GONE);
                                    holder_default.iv_high_share.setVisibility(View.GONE);
                                    break;
                                default:
                                    holder_default.text_source.setVisibility(View.VISIBLE);
                                    holder_default.text_source.setText(bean.getAlias());
                                    if (bean.getItemSetId() != null) {
                                        holder_default.text_pageview.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.iv_di_si_fanshi_eyes), null, null, null);
                                    } else {
                                        holder_default.text_pageview.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.iv_top_eyes), null, null, null);
                                    }
                                    holder_default.text_pageview.setVisibility(TextUtils.isEmpty(bean.getClick()) ? View.GONE : View.VISIBLE);
                                    holder_default.text_add_money.setVisibility(View.VISIBLE);
                                    holder_default.iv_hs_wxf.setVisibility(View.GONE);
                                    holder_default.iv_high_share.setVisibility(View.GONE);
                                    holder_default.text_add_money.setTextColor(Color.parseColor("#9b9b9b"));
                                    break;
                            }
                            // The red-bag label shows only for redBag "1". The refresh listener in
                            // initSubscription sets it to "0" after a detail screen reports back.
                            if (bean.getRedBag() != null && bean.getRedBag().equals("1")) {
                                holder_default.tv_redBag_news.setVisibility(View.VISIBLE);
                            } else {
                                holder_default.tv_redBag_news.setVisibility(View.GONE);
                            }
                            // Time and comment end hidden for every row of this template, because
                            // no later step makes them visible again.
                            holder_default.text_time.setVisibility(View.GONE);
                            holder_default.text_comment.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(bean.getComment())) {
                                if (Integer.parseInt(bean.getComment()) == 0) {
                                    holder_default.text_comment.setText("");
                                } else {
                                    holder_default.text_comment.setText(bean.getComment() + "评论");
                                }
                            }
                            if (!TextUtils.isEmpty(bean.getAddtime()))
                                holder_default.text_time.setText(DateUtil.DatetimeDisplay(bean.getAddtime()));
                            if (!TextUtils.isEmpty(bean.getQuota_des()))
                                holder_default.text_add_money.setText(bean.getQuota_des());

                            // Badge by tuijian. Each of the four branches shows small_line. "1"
                            // also hides page views and rl_lost_interest. "11" switches to the
                            // high-share look and writes the quota text even when it is empty.
                            if (!TextUtils.isEmpty(bean.getTuijian())) {
                                switch (bean.getTuijian()) {
                                    case "1":
                                        holder_default.text_top_news.setText("置顶");
                                        holder_default.iv_high_share.setVisibility(View.GONE);
                                        holder_default.iv_hs_wxf.setVisibility(View.GONE);
                                        holder_default.text_pageview.setVisibility(View.GONE);
                                        holder_default.text_top_news.setVisibility(View.VISIBLE);
                                        holder_default.rl_lost_interest.setVisibility(View.GONE);
                                        holder_default.small_line.setVisibility(View.VISIBLE);
                                        break;
                                    case "2":
                                        holder_default.text_top_news.setText("热点");
                                        holder_default.iv_high_share.setVisibility(View.GONE);
                                        holder_default.iv_hs_wxf.setVisibility(View.GONE);
                                        holder_default.text_top_news.setVisibility(View.VISIBLE);
                                        holder_default.rl_lost_interest.setVisibility(View.VISIBLE);
                                        holder_default.small_line.setVisibility(View.VISIBLE);
                                        break;
                                    case "11":
                                        holder_default.text_top_news.setVisibility(View.GONE);
                                        holder_default.iv_high_share.setVisibility(View.VISIBLE);
                                        holder_default.rl_lost_interest.setVisibility(View.GONE);
                                        holder_default.text_source.setVisibility(View.GONE);
                                        holder_default.text_pageview.setVisibility(View.GONE);
                                        holder_default.iv_hs_wxf.setVisibility(View.VISIBLE);
                                        holder_default.text_add_money.setVisibility(View.VISIBLE);
                                        holder_default.text_add_money.setText(bean.getQuota_des());
                                        holder_default.text_add_money.setTextColor(Color.parseColor("#e53836"));
                                        holder_default.small_line.setVisibility(View.VISIBLE);
                                        break;
                                    default:
                                        holder_default.text_top_news.setVisibility(View.GONE);
                                        holder_default.rl_lost_interest.setVisibility(View.VISIBLE);
                                        holder_default.iv_hs_wxf.setVisibility(View.GONE);
                                        holder_default.iv_high_share.setVisibility(View.GONE);
                                        holder_default.small_line.setVisibility(View.VISIBLE);
                                        break;
                                }
                            }

                            // Runs last in the block so mode "gone" overrides the rl_lost_interest
                            // visibility chosen by the badge switch.
                            if (mode.equals("gone"))
                                holder_default.rl_lost_interest.setVisibility(View.GONE);

                        } catch (Exception e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(mContext, e);
                        }
                    }
                }
                if (selectionMode) {
                    holder_default.cb_select.setVisibility(View.VISIBLE);
                } else {
                    holder_default.cb_select.setVisibility(View.GONE);
                }

                // Here selection mode is checked before i_type, so every row of this template,
                // including "6" and "7", only flips its check mark while selection is on.
                holder_default.layout_album_list.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (selectionMode) {
                                if (Objects.requireNonNull(bean).isCheck) {
                                    bean.isCheck = false;
                                    holder_default.cb_select.setChecked(false);
                                } else {
                                    bean.isCheck = true;
                                    holder_default.cb_select.setChecked(true);
                                }
                                onClickCallBack.OnClickCallBack(true);
                            } else {
                                switch (Objects.requireNonNull(bean).getI_type()) {
                                    case "6":
                                        // For i_type "6", an isLogin of "0" means a user id is
                                        // required, and the login screen opens without one. With a
                                        // user id, an isSpell of "0" adds the uid and token to the
                                        // content URL. Other rows open content as it is.
                                        if (bean.getIsLogin() != null && bean.getIsLogin().equals("0")) {
                                            if (TextUtils.isEmpty(SetData.getUserID())) {
                                                mContext.startActivity(new Intent(mContext, LoginWxActivity.class));
                                            } else {
                                                if (bean.getIsSpell() != null && bean.getIsSpell().equals("0")) {
                                                    // Appends with "&", so content must already hold a
                                                    // query string. Example: content "page?x=1", user id
                                                    // "42" and token "t" give "page?x=1&uid=42&token=t".
                                                    String cutUrl = bean.getContent() + "&uid=" + SetData.getUserID() + "&token=" + SetData.getToken();
                                                    startWeb(bean.getArticleId(), cutUrl);
                                                } else {
                                                    startWeb(bean.getArticleId(), bean.getContent());
                                                }

                                            }
                                        } else {
                                            startWeb(bean.getArticleId(), bean.getContent());
                                        }
                                        break;
                                    // i_type "7" opens HighShareWebViewActivity with the jump URL,
                                    // title, picture and quota as extras, skipping history and
                                    // analytics.
                                    case "7":
                                        Intent intent = new Intent(mContext, HighShareWebViewActivity.class);
                                        intent.putExtra("newsId", bean.getArticleId());
                                        intent.putExtra("clickUrl", bean.getJump_url());
                                        intent.putExtra("title", bean.getJump_title());
                                        intent.putExtra("img", bean.getJump_src());
                                        intent.putExtra("money", bean.getQuota());
                                        mContext.startActivity(intent);
                                        break;
                                    default:
                                        // Other types open the article detail screen. Tuijian "11"
                                        // uses the high-share overload with the title and picture
                                        // fallbacks. Otherwise the position is stored for the
                                        // refresh listener. Both then record analytics, history
                                        // and read state and send loginByPost.
                                        if ("11".equals(bean.getTuijian())) {
                                            String title = bean.getJump_title();
                                            String url = bean.getJump_src();
                                            if (bean.getJump_title() == null || TextUtils.isEmpty(bean.getJump_title())) {
                                                title = bean.getTitle();
                                            }
                                            if (bean.getJump_src() == null || TextUtils.isEmpty(bean.getJump_src())) {
                                                url = bean.getImgsrc().get(0);
                                            }
                                            ArticleDetailActivity.startWebActivity(mContext,bean.getQuota(), bean.getArticleId(), bean.getTuijian(), bean.getJump_url(), url, title, bean.getI_type(), bean.getRequest_id());
                                        } else {
                                            SetData.setRedBagNews(position + "");
                                            ArticleDetailActivity.startWebActivity(mContext, bean.getRedBag(),bean.getQuota(), bean.getArticleId(), bean.getRequest_id());
                                        }
                                        Map<String, String> map = new HashMap<>();
                                        map.put("type", "文章");
                                        map.put("newsId", bean.getArticleId());
                                        MobclickAgent.onEvent(mContext, "news_click", map);
                                        FunctionManage.addHistory(bean.getArticleId(), DateUtil.getNowTime(), bean.getRequest_id());
                                        browsingHistoryDao.insertOrReplace(new BrowsingHistory(bean.getArticleId()));
                                        holder_default.tv_home_list_title.setTextColor(mContext.getResources().getColor(R.color.tvGray));
                                        bean.setRead(true);
                                        if(bean.getFromid()==null){
                                            BeijTimeModel.getInstant().loginByPost("", "click");
                                        }else{
                                            BeijTimeModel.getInstant().loginByPost(bean.getFromid(), "click");
                                        }
                                        break;
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(mContext, e);
                        }
                    }
                });

                holder_default.rl_lost_interest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        final FitPopupUtil fitPopupUtil = new FitPopupUtil((Activity) mContext);
                        fitPopupUtil.setOnClickListener(new FitPopupUtil.OnCommitClickListener() {
                            @Override
                            public void onClick(List<String> stringList) {
                                if (stringList.size() == 0) {
                                    fitPopupUtil.mPopupWindow.dismiss();
                                } else {
                                    onDeleteCallBack.OnDeleteCallBack(true, bean, stringList);
                                }
                            }
                        });
                        // The popup is anchored to iv_close_news instead of the tapped container,
                        // as in the three-picture template.
                        fitPopupUtil.showPopup(holder_default.iv_close_news);
                    }
                });

                try {
                    if (!((BaseActivity) mContext).isFinishing()) {
                        // Ad rows ("4") load only the first sourceurl entry, when that list
                        // exists. Other rows load the first imgsrc entry when there is one.
                        if (Objects.requireNonNull(bean).getI_type() != null && bean.getI_type().equals("4")) {
                            if (bean.getSourceurl() != null) {
                                Glide.with(mContext).load(bean.getSourceurl().get(0)).asBitmap()
                                        .placeholder(R.drawable.kh_img_default).into(holder_default.tv_home_list_img);
                            }
                        } else if (bean.getImgsrc() != null && bean.getImgsrc().size() > 0) {
                            Glide.with(mContext).load(bean.getImgsrc().get(0)).asBitmap()
                                    .placeholder(R.drawable.kh_img_default).into(holder_default.tv_home_list_img);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        return view;
    }

    /**
     * Re-creates the adapter-wide RxBus listener. It removes the subscription held in the field
     * first, so repeated calls from getView leave only the newest one in the field.
     */
    private void initSubscription() {
        RxSubscriptions.remove(subscription);
        subscription = RxBus.getDefault().toObservable(String.class)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String code) {
                        return code;
                    }
                })
                .subscribe(new RxBusSubscriber<String>() {
                    @Override
                    protected void onEvent(String code) {
                        Log.i("RxBus", "onNext--->" + code);
                        // Only the "refreshRedBagNum" event is handled. It reads the row index
                        // stored by SetData.setRedBagNews when an article was tapped, sets that
                        // item's redBag to "0" and redraws. Example: stored "3" clears the redBag
                        // of jsonList item 3.
                        if (code.equals("refreshRedBagNum")) {
                            Log.e("TAG", SetData.getRedBagNews());
                            jsonList.get(Integer.parseInt(SetData.getRedBagNews())).setRedBag("0");
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // After the base error handling and a log line, the listener re-subscribes
                        // through initSubscription, which first removes the failed subscription
                        // from RxSubscriptions.
                        super.onError(t);
                        Log.e("RxBus", "onError");
                        initSubscription();
                    }
                });
        // Added to RxSubscriptions so the remove call at the start of the next initSubscription
        // can drop it.
        RxSubscriptions.add(subscription);
    }

    /**
     * Holder for the three-picture template (view type 2), keeping its three image views, close
     * anchor and high-share icons.
     */
    static class ViewHolder {
        View layout_album_list;
        TextView tv_home_list_title;
        TextView tv_redBag_news;
        TextView text_top_news, text_add_money, text_source;
        RelativeLayout rl_lost_interest;
        ImageView iv_ad_type;
        ImageView tv_home_list_img, iv_close_news;
        ImageView tv_home_list_img1, iv_high_share, iv_hs_wxf;
        ImageView tv_home_list_img2;
        TextView text_comment, text_time, text_pageview;
        CheckBox cb_select;
    }

    /**
     * Holder for view type 1, the single large-picture template.
     */
    static class ViewHolder1 {
        View layout_album_list;
        TextView tv_home_list_title;
        TextView text_top_news, text_add_money, text_source;
        RelativeLayout rl_lost_interest;
        ImageView iv_ad_type;
        ImageView tv_home_list_img;
        TextView text_pageview, text_time, text_comment;
        CheckBox cb_select;
    }

    /**
     * Holder for view type 0 and the default case. small_line is made visible by each badge
     * branch.
     */
    static class ViewHolder2 {
        View layout_album_list;
        TextView tv_home_list_title;
        View small_line;
        TextView tv_redBag_news;
        TextView text_top_news, text_add_money, text_source;
        RelativeLayout rl_lost_interest;
        ImageView tv_home_list_img, iv_close_news;
        ImageView iv_high_share, iv_hs_wxf;
        TextView text_comment, text_time, text_pageview;
        CheckBox cb_select;
    }

    /**
     * Holder for the video template (view type 3). Besides views it owns the row's duration-bar
     * subscription, which is removed and replaced each time the holder is bound again.
     */
    static class ViewHolder3 {
        CircleImageView iv_author_headImg;
        TextView tv_video_title;
        TextView text_top_news, text_add_money;
        TextView tv_video_author, tv_video_second;
        TextView tv_video_addtime, text_comment, tv_video_pageview;
        VideoListStandard jzVideoPlayerStandard;
        LinearLayout ll_video_second;
        Subscription secSubscription;
        View ll_video_item;
        RelativeLayout rl_lost_interest;
        ImageView iv_video_img;
        CheckBox cb_select;
    }

    /**
     * Holder for the picture-gallery template (view type 4).
     */
    static class ViewHolder4 {
        CheckBox cb_select;
        LinearLayout ll_img_number, ll_img_item;
        TextView text_top_news, text_add_money;
        TextView tv_img_number, tv_img_title, tv_img_comment;
        TextView tv_img_author, tv_img_pageview, tv_img_addtime;
        ImageView iv_first_img;
        CircleImageView iv_author_headImg;
        RelativeLayout rl_lost_interest;
    }

    /**
     * Holder for the message banner template (view type 5).
     */
    static class ViewHolder5 {
        CustomBanner msg_banner;
    }

    /**
     * Holder for the NativeAdModel small ad template (view type 6).
     */
    static class ViewHolder6 {
        TextView tv_home_list_title;
        RelativeLayout rl_lost_interest;
        ImageView iv_ad_type;
        ImageView iv_home_list_img;
        LinearLayout layout_album_list;
    }

    /**
     * Holder for the NativeADDataRef small ad template (view type 7). Its fields match
     * ViewHolder6, but it is a separate class tied to its own view type.
     */
    static class ViewHolder7 {
        TextView tv_home_list_title;
        RelativeLayout rl_lost_interest;
        ImageView iv_ad_type;
        ImageView iv_home_list_img;
        LinearLayout layout_album_list;
    }

    /**
     * 匹配搜索关键字，将字体颜色变更为红色
     */
    private SpannableStringBuilder textFount(String source, String key) {
        // Colours only the first occurrence of key. Example: source "apple pie apple" with key
        // "apple" gives start 0 and a red span over characters 0 to 5, and the later "apple" stays
        // uncoloured. If key is absent, indexOf returns -1 and the text is returned without a
        // span.
        int startColor = Color.RED;
        SpannableStringBuilder spannableString = new SpannableStringBuilder(source);
        int start = source.indexOf(key);
        if (start >= 0) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(startColor);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at either
            // edge of the matched range. A null key would already have thrown NullPointerException
            // at indexOf.
            spannableString.setSpan(colorSpan, start, start + key.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Callers pass the article id as type. An id of "23" ignores the given URL and opens
     * FoundWebViewActivity with an empty URL and the "2008" code. Any other id opens the given URL
     * with an empty code. A null id throws NullPointerException, which the calling click handler's
     * catch reports.
     */
    private void startWeb(String type, String url) {
        if (type.equals("23")) {
            FoundWebViewActivity.goFoundWebView(mContext, "", "2008");
        } else {
            FoundWebViewActivity.goFoundWebView(mContext, url, "");
        }
    }
}
