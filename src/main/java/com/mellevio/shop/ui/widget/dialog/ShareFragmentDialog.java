/*
 * A bottom-sheet share dialog that sends an article, web page, image or text through the
 * ShareAction API to WEIXIN, WEIXIN_CIRCLE, QQ, QZONE or SINA. Factory methods pack arguments into
 * a Bundle. onCreateView reads them into fields, picks one of three layouts and slides the buttons
 * in. onClick slides the sheet out and hands the chosen medium to setShareData, which dispatches
 * on mShareType. The static helpers can also be called without a dialog, and they share static
 * state (tid, mShareNewsId, shareSort, mShareContext, pd) and one static listener, so the most
 * recent writer of tid and mShareContext decides what the listener sees. When SetData reports
 * share type or show form "2", WEIXIN and WEIXIN_CIRCLE shares go through SystemShareUtils instead
 * of ShareAction.
 */
package com.mellevio.shop.ui.widget.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.mellevio.shop.R;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.ShareBean;
import com.mellevio.shop.server.bean.TitleBean;
import com.mellevio.shop.server.net.control.ServerControl;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.server.net.control.ServerResult;
import com.mellevio.shop.ui.base.BaseApplication;
import com.mellevio.shop.ui.base.BaseFragmentDialog;
import com.mellevio.shop.ui.manage.ShareSuccessUtils;
import com.mellevio.shop.ui.widget.LoadDialog;
import com.mellevio.shop.ui.widget.NToast;
import com.mellevio.shop.utils.BitmapUtils;
import com.mellevio.shop.utils.SetData;
import com.mellevio.shop.utils.SystemShareUtils;
import com.mellevio.shop.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class ShareFragmentDialog extends BaseFragmentDialog {
    @SuppressLint("StaticFieldLeak")
    private static ShareFragmentDialog instance;
    @SuppressLint("StaticFieldLeak")
    private static Activity mShareContext;
    /**
     * Static article id. It is written by onCreateView and by the static shareWeb, and read by
     * shareShortWeb as the wzId request field.
     */
    private static String mShareNewsId;
    private     String mShareTitle;
    private     String mShareContent;
    private     String mShareImageUrl;
    private     String mShareType;
    /**
     * Static link kind; "h5" selects layout comm_share_dialog_fragment1 in onCreateView.
     */
    private static String  mShareShort;
    private     String mShareJumpUrl;
    private     String mShareJumpTitle;
    private     String mShareJumpSrc;
    private     String requestId;
    /**
     * This dialog's tid from the arguments; onClick copies it into the static tid before every
     * share.
     */
    private     String shareTid="";
    private     String articleType;
    /**
     * Static tid shared by all share paths. It is sent to the server and checked by
     * listener.onResult for "1004". In this file "4" means article, "14" friend and "3" image.
     */
    private static String tid = "4";
    /**
     * Keyframes for the buttons' translationY slide-in, built once per instance in onCreateView.
     */
    float[] animatorProperty = null;
    /**
     * top and bottom hold pixel values of 230 dp and 120 dp; only bottom enters the keyframes.
     */
    int top = 0;
    int bottom = 0;
    /**
     * Progress dialog created in listener.onStart and dismissed by onResult, onError, onCancel, or
     * by the handler after three seconds.
     */
    private static ProgressDialog pd;
    /**
     * Static sort value sent to searchShort. It defaults to "1" in onCreateView and shareOne
     * overwrites it.
     */
    private static String shareSort;
    /**
     * Coin amount shown in the banner text; empty or missing arguments fall back to "30".
     */
    private static String quoTa="30";
    private LinearLayout sina_share, wx_share, wxpy_share,mQQShare,mQzongShare,mRlShareDialog;
    private TextView cancel_share;
    /**
     * Static, so a callback set on one dialog keeps receiving results for later shares from any
     * dialog or static helper.
     */
    private static ShareFragmentDialog.ShareClickListen shareClickListen;

    /**
     * 分享文章，带渠道、短链接类型、金币数量和请求id
     */
    public static ShareFragmentDialog newInstance(String articleId, String mShareTitle, String mShareContent, String mShareImageUrl, String mShareType, String tid, String sort, String mShareShort, String quoTa, String request_id) {
        ShareFragmentDialog shareFragmentDialog = new ShareFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putString("mShareNewsId", articleId);
        bundle.putString("mShareTitle", mShareTitle);
        bundle.putString("mShareContent", mShareContent);
        bundle.putString("mShareImageUrl", mShareImageUrl);
        bundle.putString("mShareType", mShareType);
        bundle.putString("mShareTid", tid);
        bundle.putString("mShareSort", sort);
        bundle.putString("mShareShort", mShareShort);//短连接区分h5短链接和普通链接
        bundle.putString("quoTa", quoTa);//转发金币/位量
        bundle.putString("requestId", request_id);
        shareFragmentDialog.setArguments(bundle);
        return shareFragmentDialog;
    }

    /**
     * Same as the ten-argument factory without the article id, sort, quota and request id.
     * onCreateView then sets mShareNewsId to null and falls back to quota "30" and sort "1".
     */
    public static ShareFragmentDialog webHShare(String mShareTitle, String mShareContent, String mShareImageUrl, String mShareType, String tid, String mShareShort) {
        ShareFragmentDialog shareFragmentDialog = new ShareFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putString("mShareTitle", mShareTitle);
        bundle.putString("mShareContent", mShareContent);
        bundle.putString("mShareImageUrl", mShareImageUrl);
        bundle.putString("mShareType", mShareType);
        bundle.putString("mShareTid", tid);
        bundle.putString("mShareShort", mShareShort);//短连接区分h5短链接和普通链接

        shareFragmentDialog.setArguments(bundle);
        return shareFragmentDialog;
    }

    /**
     * 仅分享内容
     * @param shareContent
     * @param shareType 分享方式 text/hs(高价分享)
     * @return
     */
    public static ShareFragmentDialog newInstance(String shareContent, String shareType) {
        // Only content and type are set. With type "text", onCreateView picks layout
        // comm_share_dialog_fragment2 and setShareData sends mShareContent as plain text.
        ShareFragmentDialog shareFragmentDialog = new ShareFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putString("mShareContent", shareContent);
        bundle.putString("mShareType", shareType);
        shareFragmentDialog.setArguments(bundle);
        return shareFragmentDialog;
    }

    /**
     * 6 个参数分享url 模式
     */
    public static ShareFragmentDialog newInstance(String articleId, String shareTitle, String shareContent, String shareImgUrl,String mShareShort, String mShareType) {
        // No tid is stored, so shareTid reads back as null and onClick sets the static tid to null
        // before sharing.
        ShareFragmentDialog shareFragmentDialog = new ShareFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putString("mShareNewsId", articleId);
        bundle.putString("mShareTitle", shareTitle);
        bundle.putString("mShareContent", shareContent);
        bundle.putString("mShareImageUrl", shareImgUrl);
        bundle.putString("mShareShort", mShareShort);//短连接区分h5短链接和普通链接
        bundle.putString("mShareType", mShareType);//分享模式
        shareFragmentDialog.setArguments(bundle);
        return shareFragmentDialog;
    }

    /**
     * 11 个参数分享url 模式
     */
    public static ShareFragmentDialog newInstance(String articleId, String mShareTitle, String mShareContent, String mShareImageUrl, String mShareType, int tid, String mShareJumpUrl, String mShareJumpSrc, String mShareJumpTitle, String quoTa, String articleType) {
        // This is the only factory that stores the jump URL, jump source, jump title and
        // articleType, which the "hs" branch of setShareData reads; the int tid is stored as a
        // string.
        ShareFragmentDialog shareFragmentDialog = new ShareFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putString("mShareNewsId", articleId);
        bundle.putString("mShareTitle", mShareTitle);
        bundle.putString("mShareContent", mShareContent);
        bundle.putString("mShareImageUrl", mShareImageUrl);
        bundle.putString("mShareType", mShareType);
        bundle.putString("mShareTid", String.valueOf(tid));
        bundle.putString("mShareJumpUrl", mShareJumpUrl);
        bundle.putString("mShareJumpSrc", mShareJumpSrc);
        bundle.putString("mShareJumpTitle", mShareJumpTitle);
        bundle.putString("quoTa", quoTa);//转发金币/位量
        bundle.putString("articleType", articleType);
        shareFragmentDialog.setArguments(bundle);
        return shareFragmentDialog;
    }

    /**
     * Lazily creates one shared dialog with double-checked locking on the class. Every caller gets
     * that same object, and it carries no arguments.
     */
    public static ShareFragmentDialog getInstance() {
        if (instance == null) {
            synchronized (ShareFragmentDialog.class) {
                if (instance == null) {
                    instance = new ShareFragmentDialog();
                }
            }
        }
        return instance;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The full-screen no-title theme is set before the dialog is used; the window background
        // is then made transparent so only the layout's own sheet shows.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
        if (getArguments() != null) {
            // The static fields mShareNewsId, shareSort and mShareShort are overwritten here, so
            // opening a new dialog changes the values that static helpers and other dialogs read.
            mShareNewsId = getArguments().getString("mShareNewsId");
            mShareTitle = getArguments().getString("mShareTitle");
            mShareContent = getArguments().getString("mShareContent");
            mShareImageUrl = getArguments().getString("mShareImageUrl");
            mShareType = getArguments().getString("mShareType");
            shareTid = getArguments().getString("mShareTid");
            shareSort = getArguments().getString("mShareSort");
            mShareShort=getArguments().getString("mShareShort");
            mShareJumpUrl = getArguments().getString("mShareJumpUrl");
            quoTa =  getArguments().getString("quoTa");
            articleType = getArguments().getString("articleType");
            mShareJumpSrc = getArguments().getString("mShareJumpSrc");
            mShareJumpTitle = getArguments().getString("mShareJumpTitle");
            requestId = getArguments().getString("requestId");

            // Defaults are applied after reading. An empty quota becomes "30" and the banner shows
            // 30金币/位; an empty sort becomes "1".
            if(quoTa==null||quoTa.equals("")){
                quoTa="30";
            }
            if(shareSort==null||shareSort.equals("")){
                shareSort="1";
            }
        }
        View view=null;
        // mShareShort is checked first. With "h5" and type "text" together, layout fragment1 wins
        // over fragment2; all other cases use the default layout.
        if(mShareShort!=null&&mShareShort.equals("h5")){
            view = View.inflate(getActivity(), R.layout.comm_share_dialog_fragment1, null);;
        }else
     if(mShareType!=null&&mShareType.equals("text")){
            view = View.inflate(getActivity(), R.layout.comm_share_dialog_fragment2, null);
        }else{
         view = View.inflate(getActivity(), R.layout.comm_share_dialog_fragment, null);;
     }

//去掉dialog的背景色

        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
     // Removes the title bar; together with the transparent background, only the inflated sheet is
     // visible.
     getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //新浪微博
        sina_share = (LinearLayout) view.findViewById(R.id.ll_sina_share);
        //微信好友
        wx_share = (LinearLayout) view.findViewById(R.id.ll_wx_share);
        //微信朋友圈
        wxpy_share = (LinearLayout) view.findViewById(R.id.ll_wxpy_share);
        //取消分享
        cancel_share = (TextView) view.findViewById(R.id.cancel_share);
        //保存图片
        LinearLayout ll_share_code_save = (LinearLayout) view.findViewById(R.id.ll_share_code_save);
        // QQ 控件
        mQQShare = (LinearLayout) view.findViewById(R.id.ll_qq_share);
        // The code dereferences every view found below without null checks, so each of the three
        // layouts must define all of these ids.
        mQzongShare = (LinearLayout) view.findViewById(R.id.ll_qzong_share);
        mRlShareDialog = (LinearLayout) view.findViewById(R.id.rl_share_dialog);
        TextView tv_share_font1= (TextView) view.findViewById(R.id.tv_share_font1);
        TextView tv_share_font2= (TextView) view.findViewById(R.id.tv_share_font2);
        //设置文字
        tv_share_font1.setText(Html.fromHtml("转发文章，被朋友阅读<font color='#edfe00'><big>"+quoTa+"金币/位</big></font>"));
        tv_share_font2.setText(Html.fromHtml("转发到<font color='#edfe00'><big>朋友圈</big></font>  微信群  收益更高"));
        // share_view, cancel_share and ll_share_code_save also go to onClick. They have no case in
        // its switch, so they only run the slide-out and dismiss.
        view.findViewById(R.id.share_view).setOnClickListener(this);
        mQzongShare.setOnClickListener(this);
        mQQShare.setOnClickListener(this);
        sina_share.setOnClickListener(this);
        wxpy_share.setOnClickListener(this);
        wx_share.setOnClickListener(this);
        //点击取消，dialog 收回动画
        cancel_share.setOnClickListener(this);
        //保存图片
        ll_share_code_save.setOnClickListener(this);

        // Built once per instance. If 120 dp comes back as 240 px, the keyframes are 240, 60, -30,
        // -30, 0: each button starts below, overshoots 30 px upward, pauses there, and settles at
        // rest.
        if (animatorProperty == null) {
            top = UIUtils.dip2Px(mContext, 230);
            bottom = UIUtils.dip2Px(mContext, 120);
            animatorProperty = new float[]{bottom, 60, -30, -30, 0};
        }
        //dialog 弹出动画
        openDialogAnimation();

        return view;
    }

    @Override
    public void onClick(View v) {
        // tid must be set before sharing because shareShortWeb sends it and listener.onResult
        // checks it.
        tid=shareTid;
        // The slide-out starts first; the dialog dismisses itself when the 300 ms animation ends,
        // while the share started below proceeds.
        dismissDialogAnimation();
        switch (v.getId()) {
            // Platform codes follow the plat legend in shareShortWeb: 1 for WEIXIN, 2 for
            // WEIXIN_CIRCLE, 3 for QQ, 4 for QZONE and 5 for SINA.
            case R.id.ll_wx_share:
                setShareData(SHARE_MEDIA.WEIXIN, "1");

                break;
            case R.id.ll_wxpy_share:
                setShareData(SHARE_MEDIA.WEIXIN_CIRCLE,"2");
                break;
            case R.id.ll_sina_share:
                setShareData(SHARE_MEDIA.SINA,"5");
                break;
            case R.id.ll_qq_share:
                setShareData(SHARE_MEDIA.QQ,"3");
                break;
            case R.id.ll_qzong_share:
                setShareData(SHARE_MEDIA.QZONE,"4");
                break;

        }
    }

    /**
     * 设置分享参数
     *  @param shareMedia
     * @param platform
     */
    private void setShareData(SHARE_MEDIA shareMedia, String platform) {
        // Only "img", "web", "hs" and "text" start a share; any other value, or none (a dialog
        // from getInstance has no arguments), does nothing.
        if (mShareType == null) {
            return;
        }
        // mContext comes from BaseFragmentDialog and is passed as the Activity for every share.
        switch (mShareType) {
            case "img"://分享图片
                // For "img", mShareImageUrl holds base64 image data, not a URL; it is decoded to a
                // Bitmap and sent through the Bitmap overload of shareImg.
                if(!TextUtils.isEmpty(mShareImageUrl)){
                    shareImg(shareMedia, mContext, BitmapUtils.base64ToBitmap(mShareImageUrl), listener);
                }
                break;
            case "web"://分享web页面
                // The link is fetched from the server first. The content becomes the card
                // description and the image URL becomes the thumbnail.
                shareShortWeb(shareMedia, mContext, mShareTitle, mShareContent, mShareImageUrl, platform, requestId, listener);
                break;
            case "hs"://分享高价短视频
                // articleType "9" renders an image through SystemShareUtils. Any other value
                // shares a web card with the jump title as the title, the content as the
                // description, the jump source as the thumbnail and the jump URL as the link.
                if("9".equals(articleType)){
                    SystemShareUtils.viewToImgHighPrice(shareMedia, mContext,mShareJumpUrl,mShareImageUrl,mShareTitle);
                }else{
                    shareWeb(shareMedia, mContext, mShareJumpTitle, mShareContent, mShareJumpSrc, mShareJumpUrl, articleType,listener);
                }
                break;
            case "text"://分享文本
                shareText(shareMedia, mContext, mShareContent, listener);
                break;
            default:
                break;
        }
    }

    /**
     * 分享 短址连接 微信单独设置
     */
    private void shareShortWeb(final SHARE_MEDIA media, final Activity info, final String title, final String imgs, final String thumb, final String platform, String request_id, final UMShareListener listener) {

        // plat：1微信 2微信朋友圈 3QQ 4QQ空间 5新浪
        if (request_id == null) {
            // A missing request id is sent as an empty string so the form map never holds null for
            // it.
            request_id = "";
        }
        Map<String, String> map = new HashMap<String, String>();
        // wzId and sort come from the static fields, and tid is the value onClick just copied from
        // this dialog.
        map.put("wzId", mShareNewsId );
        map.put("tid", tid);
        map.put("sort", shareSort);
        map.put("plat", platform);
        map.put("request_id", request_id);

        // POSTs to the member host, unlike shareOne, which uses the task host for the same path.
        ServerControlNew serverControlNew = new ServerControlNew(Request.Method.POST, TopAction.getMemberUrl() + "api/Newsshare/searchShort", map);
        serverControlNew.serverListener = new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult result) {
                try {
                    // A failed result, a body without data, or any exception all show the same
                    // toast. Exceptions are also reported through MobclickAgent.
                    if (result.isContinue) {
                        JSONObject bodyData = result.bodyData;
                        JSONObject data = bodyData.optJSONObject("data");

                        if (data != null) {
                            // The link is read from the key domaiName as the server sends it.
                            // optString yields "" for missing keys, so a missing link still
                            // reaches shareWeb as an empty URL.
                            String domainName = data.optString("domaiName");
                            String weSmallProUrl = data.optString("weSmallProUrl");
                            String weSmallProStatus = data.optString("weSmallProStatus");

                            // The mini-program URL and status go to the nine-argument shareWeb,
                            // which decides between a mini-program and a web card.
                            shareWeb(media,weSmallProUrl,weSmallProStatus,info,title,imgs,thumb,domainName,listener);
                        } else {
                            NToast.shortToast(info, "未获取分享链接,请稍后再试");
                        }
                    } else {
                        NToast.shortToast(info, "未获取分享链接,请稍后再试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(info,e);
                    NToast.shortToast(info, "未获取分享链接,请稍后再试");
                }
            }
        };
        serverControlNew.startVolley();
    }

    /**
     * 分享网页，小程序可用时微信好友分享小程序
     */
    private void shareWeb(SHARE_MEDIA media, String smallProUrl, String smallProStatus, Activity info, String title, String imgs, String thumb,String domainName,UMShareListener listener) {
        try {
            // Checks run in order: share type "2" on WEIXIN or WEIXIN_CIRCLE renders an image;
            // otherwise show form "2" on those media sends the text 【title】 followed by the link;
            // anything else goes through ShareAction.
            if (media.equals(SHARE_MEDIA.WEIXIN_CIRCLE) && SetData.getShareType().equals("2") || media.equals(SHARE_MEDIA.WEIXIN) && SetData.getShareType().equals("2")) {
                SystemShareUtils.viewToImg(info, domainName, thumb, title);
            }else if (SetData.getShareShowForm().equals("2")&& media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)  ||  SetData.getShareShowForm().equals("2")&& media.equals(SHARE_MEDIA.WEIXIN)  ){//系统分享
                SystemShareUtils.shareText(info, "【"+title+"】\n"+domainName);

            } else {
                mShareContext = info;
                // Only WEIXIN with status "1" becomes a mini-program. For example, status "1" on
                // WEIXIN_CIRCLE still shares a web card.
                if(smallProStatus!=null&&smallProStatus.equals("1")&&media.equals(SHARE_MEDIA.WEIXIN)){
                    shareMiniProgram(media,info,smallProUrl,title,imgs,thumb,domainName,listener);
                    return;
                }

                UMWeb web = new UMWeb(domainName);
                web.setTitle(title);//标题
                // An empty description falls back to the title, and an empty thumbnail falls back
                // to the app logo drawable.
                if (imgs == null || TextUtils.isEmpty(imgs)) {
                    web.setDescription(title);
                } else {
                    web.setDescription(imgs);//描述
                }
                if (thumb == null || TextUtils.isEmpty(thumb)) {
                    UMImage image = new UMImage(info, R.drawable.iv_logo);
                    web.setThumb(image);  //缩略图
                } else {
                    UMImage image = new UMImage(info, thumb);
                    web.setThumb(image);  //缩略图
                }

                try {
                    // Sharing exceptions are swallowed here, so the listener is the only place
                    // that learns about failures it reports.
                    new ShareAction(info).setPlatform(media).setCallback(listener).withMedia(web).share();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 分享视频
     */
    private void shareVideo(SHARE_MEDIA media, Activity info, String url, String title, String imgs, String thumb) {
        // Builds the same web card as shareWeb but has no SystemShareUtils branches and always
        // reports to the static listener.
        mShareContext = info;
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        if (imgs == null || TextUtils.isEmpty(imgs)) {
            web.setDescription(title);
        } else {
            web.setDescription(imgs);//描述
        }
        if (thumb == null || TextUtils.isEmpty(thumb)) {
            UMImage image = new UMImage(info, R.drawable.iv_logo);
            web.setThumb(image);  //缩略图
        } else {
            UMImage image = new UMImage(info, thumb);
            web.setThumb(image);  //缩略图
        }

        try {
            new ShareAction(info).setPlatform(media).setCallback(listener).withMedia(web).share();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取短链接后分享好友邀请或文章
     */
    public static void shareOne(final SHARE_MEDIA media, final Activity c, final TitleBean info, final String type, final String platform,String sort,String requestId) {
        // Static entry point. It writes the shared shareSort and tid that later dialogs and the
        // listener also read.
        shareSort=sort;
        String request_id = requestId;
        if (request_id == null) {
            request_id = "";
        }
        // "friend" sets tid to 14 and "article" sets it to 4; any other type leaves tid at its
        // previous value and builds no request.
        if (type.equals("friend")) {
            tid = "14";
        } else if (type.equals("article")) {
            tid = "4";
        }
        ServerControl serverControl = null;

        if(type.equals("friend")){
            // The friend request sends no article id or sort, only tid, platform and request id.
            serverControl = new ServerControl(Request.Method.POST, TopAction.getTaskUrl() + "api/Newsshare/searchShort", new Object[]{
                    "tid", tid,
                    "plat", platform,
                    "request_id", request_id,
            });
        }else if(type.equals("article")){
            serverControl = new ServerControl(Request.Method.POST, TopAction.getTaskUrl() + "api/Newsshare/searchShort", new Object[]{
                    "wzId", info.getArticleId(),
                    "tid", tid,
                    "sort", shareSort,
                    "plat", platform,
                    "request_id", request_id,
            });
        }

        if (serverControl != null) {
            serverControl.serverListener = new ServerControl.ServerListener() {

                @Override
                public void serverFinish(ServerResult result) {
                    try {
                        if (result.isContinue) {
                            JSONObject bodyData = result.bodyData;
                            JSONObject data = bodyData.optJSONObject("data");

                            if (data != null) {
                                String domainName = data.optString("domaiName");
                                // For friend invites, the title, text and logo all come from the
                                // server response rather than from info.
                                if(type.equals("friend")){
                                    String title = data.optString("title");
                                    String content = data.optString("content");
                                    String logo = data.optString("logo");
                                    if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {

                                        shareWeb(SHARE_MEDIA.WEIXIN_CIRCLE, c, title ,content, logo, domainName, listener);
                                    } else if (media == SHARE_MEDIA.WEIXIN) {
                                        shareWeb(SHARE_MEDIA.WEIXIN, c, title, content, logo, domainName, listener);
                                    } else if (media == SHARE_MEDIA.QQ) {
                                        shareWeb(SHARE_MEDIA.QQ, c, title, content, logo, domainName, listener);
                                    } else if (media == SHARE_MEDIA.QZONE) {
                                        shareWeb(SHARE_MEDIA.QZONE, c, title, content, logo, domainName, listener);
                                    } else if (media == SHARE_MEDIA.SINA) {
                                        shareWeb(SHARE_MEDIA.SINA, c, title, content, logo, domainName, listener);
                                    }
                                }else if(type.equals("article")){
                                    String img = info.getImgsrc().isEmpty() ? null : info.getImgsrc().get(0);
                                    if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                        // Article shares use the first image, or no thumbnail
                                        // when info.getImgsrc() is empty.
                                        shareWeb(SHARE_MEDIA.WEIXIN_CIRCLE, c, info.getTitle(), info.getNews_des(), img, domainName, listener);
                                    } else if (media == SHARE_MEDIA.WEIXIN) {
                                        shareWeb(SHARE_MEDIA.WEIXIN, c, info.getTitle(), info.getNews_des(), img, domainName, listener);
                                    } else if (media == SHARE_MEDIA.QQ) {
                                        shareWeb(SHARE_MEDIA.QQ, c, info.getTitle(), info.getNews_des(), img, domainName, listener);
                                    } else if (media == SHARE_MEDIA.QZONE) {
                                        shareWeb(SHARE_MEDIA.QZONE, c, info.getTitle(), info.getNews_des(), img, domainName, listener);
                                    } else if (media == SHARE_MEDIA.SINA) {
                                        shareWeb(SHARE_MEDIA.SINA, c, info.getTitle(), info.getNews_des(), img, domainName, listener);
                                    }
                                }
                            } else {
                                NToast.shortToast(c, "未获取分享链接,请稍后再试");
                            }
                        } else {
                            NToast.shortToast(c, "未获取分享链接,请稍后再试");
                        }
                        // Runs after the success and both failure branches, so the loading dialog
                        // is cleared whether or not a link came back.
                        LoadDialog.dismiss(c);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        }
        serverControl.startVolley();
    }

    /**
     * 分享给朋友：图片或网页
     */
    public static void shareFriend(final SHARE_MEDIA media, final Activity c, final ShareBean info, String type) {
        // Maps type to tid; types other than the three listed keep whatever tid the last share
        // left.
        switch (type) {
            case "article":
                tid = "4";
                break;
            case "friend":
                tid="14";
                break;
            case "img":
                tid = "3";
                break;
            default:
                break;
        }

        // tid "3" or "14" shares info's imgUrl decoded from base64 as an image; other tids share a
        // web card to wwwUrl. Because unknown types keep the old tid, an unknown type after an
        // "img" call still takes the image path.
        if (tid.equals("3") || tid.equals("14")) {
            if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                shareImg(SHARE_MEDIA.WEIXIN_CIRCLE, c, info.getImgUrl(), listener);
            } else if (media == SHARE_MEDIA.WEIXIN) {
                shareImg(SHARE_MEDIA.WEIXIN, c, info.getImgUrl(), listener);
            } else if (media == SHARE_MEDIA.QQ) {
                shareImg(SHARE_MEDIA.QQ, c, info.getImgUrl(), listener);
            } else if (media == SHARE_MEDIA.QZONE) {
                shareImg(SHARE_MEDIA.QZONE, c, info.getImgUrl(), listener);
            } else if (media == SHARE_MEDIA.SINA) {
                shareImg(SHARE_MEDIA.SINA, c, info.getImgUrl(), listener);
            }
        } else {
            if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                shareWeb(SHARE_MEDIA.WEIXIN_CIRCLE, c, info.getTitle(), info.getDescription(), info.getImgUrl(), info.getWwwUrl(), listener);
            } else if (media == SHARE_MEDIA.WEIXIN) {
                shareWeb(SHARE_MEDIA.WEIXIN, c, info.getTitle(), info.getDescription(), info.getImgUrl(), info.getWwwUrl(), listener);
            } else if (media == SHARE_MEDIA.QQ) {
                shareWeb(SHARE_MEDIA.QQ, c, info.getTitle(), info.getDescription(), info.getImgUrl(), info.getWwwUrl(), listener);
            } else if (media == SHARE_MEDIA.QZONE) {
                shareWeb(SHARE_MEDIA.QZONE, c, info.getTitle(), info.getDescription(), info.getImgUrl(), info.getWwwUrl(), listener);
            } else if (media == SHARE_MEDIA.SINA) {
                shareWeb(SHARE_MEDIA.SINA, c, info.getTitle(), info.getDescription(), info.getImgUrl(), info.getWwwUrl(), listener);
            }
        }
    }

    /**
     * 分享图片给朋友
     */
    public static void shareFriend(final SHARE_MEDIA media, final Activity c, final Bitmap bitmap, String type) {
        // tid is always "3" here and type is not read.
        tid = "3";

        if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            shareImg(SHARE_MEDIA.WEIXIN_CIRCLE, c, bitmap, listener);
        } else if (media == SHARE_MEDIA.WEIXIN) {
            shareImg(SHARE_MEDIA.WEIXIN, c, bitmap, listener);
        } else if (media == SHARE_MEDIA.QQ) {
            shareImg(SHARE_MEDIA.QQ, c, bitmap, listener);
        } else if (media == SHARE_MEDIA.QZONE) {
            shareImg(SHARE_MEDIA.QZONE, c, bitmap, listener);
        } else if (media == SHARE_MEDIA.SINA) {
            shareImg(SHARE_MEDIA.SINA, c, bitmap, listener);
        }
    }

    /**
     * 共享图片（base64）
     */
    public static void shareImg(SHARE_MEDIA shareMedia, Activity c, String img, UMShareListener listener) {
        // Base64 variant. It has no SystemShareUtils branch, and the image serves as its own
        // thumbnail.
        mShareContext = c;

        Bitmap bitmap = BitmapUtils.base64ToBitmap(img);
        UMImage image = new UMImage(c, bitmap);
        image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩，默认为大小压缩，适合普通很大的图
        image.setThumb(image);
        new ShareAction(c)
                .setPlatform(shareMedia)
                .setCallback(listener)
                .withMedia(image)
                .share();
    }

    /**
     * 共享图片文件
     */
    public static void shareImg(SHARE_MEDIA shareMedia, Activity c, String filePath) {
        // File variant. Any exception, including an unreadable path, is printed and nothing is
        // shared.
        try{
            mShareContext = c;

            File file = new File(filePath);
            UMImage image = new UMImage(c, file);//图片文件
            image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩，默认为大小压缩，适合普通很大的图
            image.setThumb(image);
            new ShareAction(c)
                    .setPlatform(shareMedia)
                    .setCallback(listener)
                    .withMedia(image)
                    .share();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 分享图片
     */
    public static void shareImg(SHARE_MEDIA shareMedia, Activity c, Bitmap bitmap, UMShareListener listener) {

        try{
            // With share type "2", WEIXIN and WEIXIN_CIRCLE go to the system share sheet and
            // return before mShareContext is set, so no listener callback follows.
            if((shareMedia.equals(SHARE_MEDIA.WEIXIN) || shareMedia.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) && SetData.getShareType().equals("2")){
                SystemShareUtils.sharePic(c,bitmap);
                return;
            }
            mShareContext = c;

            UMImage image = new UMImage(c, bitmap);
            image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩，默认为大小压缩，适合普通很大的图
            image.setThumb(image);
            new ShareAction(c)
                    .setPlatform(shareMedia)
                    .setCallback(listener)
                    .withMedia(image)
                    .share();

        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * 以类型加时间戳生成标识
     */
    private String buildTransaction(final String type) {
        // Returns the type followed by the current milliseconds, or the milliseconds alone when
        // type is null; for example, "img" gives "img" followed by the millisecond digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 设置 tid 和文章id 后分享网页，articleType 为 9 时用另一组标题和缩略图
     */
    public static void shareWeb(SHARE_MEDIA shareMedia, Activity c, String articleId, String title, String img, String url, String tid,  String mShareJumpTitle, String mShareJumpSrc,String quoTa,String articleType){
        // Writes the static tid and article id before sharing, so the listener and any later
        // shareShortWeb see these values.
        ShareFragmentDialog.tid=tid;
        ShareFragmentDialog.mShareNewsId = articleId;
        // For "9", the title is the card title, img is the description, url is the thumbnail and
        // mShareJumpTitle is the link. Otherwise quoTa is the card title, mShareJumpSrc is the
        // thumbnail and mShareJumpTitle is still the link.
        if(articleType.equals("9")){
            shareWeb(shareMedia,c,title,img,url,mShareJumpTitle,articleType,listener);
        }else{
            shareWeb(shareMedia,c,quoTa,img,mShareJumpSrc,mShareJumpTitle,articleType,listener);
        }
    }
    /**
     * 分享网页，articleType 为 8 时朋友圈以图片分享
     */
    public static void shareWeb(SHARE_MEDIA shareMedia, Activity c, String contents, String imgs, String mShareJumpSrc, String url,String articleType, UMShareListener listener) {
            try {
            // Order matters: share type "2" on WEIXIN or WEIXIN_CIRCLE, then WEIXIN_CIRCLE with
            // articleType "8", both render an image; then show form "2" sends plain text;
            // otherwise a web card is shared. QQ with articleType "8" still gets a web card.
            if(shareMedia.equals(SHARE_MEDIA.WEIXIN_CIRCLE) && SetData.getShareType().equals("2")||shareMedia.equals(SHARE_MEDIA.WEIXIN) && SetData.getShareType().equals("2")) {
                SystemShareUtils.viewToImg(c, url, mShareJumpSrc,contents);
            }else if((shareMedia.equals(SHARE_MEDIA.WEIXIN_CIRCLE)  && articleType.equals("8"))){
                SystemShareUtils.viewToImg(c, url, mShareJumpSrc,contents);
            }else if(SetData.getShareShowForm().equals("2")&& shareMedia.equals(SHARE_MEDIA.WEIXIN_CIRCLE)  ||  SetData.getShareShowForm().equals("2")&& shareMedia.equals(SHARE_MEDIA.WEIXIN)  ){//系统分享
                SystemShareUtils.shareText(c, "【"+contents+"】\n"+url);
            }  else {
                mShareContext = c;

                UMWeb web = new UMWeb(url);
                web.setTitle(contents);//标题
                if (imgs == null || TextUtils.isEmpty(imgs)) {
                    web.setDescription(contents);
                } else {
                    web.setDescription(imgs);//描述
                }
                // The thumbnail here is mShareJumpSrc, falling back to the app logo when empty.
                if (mShareJumpSrc == null || TextUtils.isEmpty(mShareJumpSrc)) {
                    UMImage image = new UMImage(c, R.drawable.iv_logo);
                    web.setThumb(image);  //缩略图
                } else {
                    UMImage image = new UMImage(c, mShareJumpSrc);
                    web.setThumb(image);  //缩略图
                }

                try {
                    new ShareAction(c).setPlatform(shareMedia).setCallback(listener).withMedia(web).share();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 分享网页
     */
    public static void shareWeb(SHARE_MEDIA media, Activity c, String title, String imgs, String thumb, String url, UMShareListener listener){
        try {
            // Same decision order as the nine-argument shareWeb, but with no mini-program option.
            if((media.equals(SHARE_MEDIA.WEIXIN_CIRCLE) && SetData.getShareType().equals("2")||media.equals(SHARE_MEDIA.WEIXIN) && SetData.getShareType().equals("2"))) {
                SystemShareUtils.viewToImg(c, url, thumb,title);
            }else if(SetData.getShareShowForm().equals("2")&& media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)  ||  SetData.getShareShowForm().equals("2")&& media.equals(SHARE_MEDIA.WEIXIN)  ){//系统分享
                SystemShareUtils.shareText(c, "【"+title+"】\n"+url);
            }  else {
                mShareContext = c;

                UMWeb web = new UMWeb(url);
                web.setTitle(title);//标题
                if (imgs == null || TextUtils.isEmpty(imgs)) {
                    web.setDescription(title);
                } else {
                    web.setDescription(imgs);//描述
                }
                if (thumb == null || TextUtils.isEmpty(thumb)) {
                    UMImage image = new UMImage(c, R.drawable.iv_logo);
                    web.setThumb(image);  //缩略图
                } else {
                    UMImage image = new UMImage(c, thumb);
                    web.setThumb(image);  //缩略图
                }

                try {
                    new ShareAction(c).setPlatform(media).setCallback(listener).withMedia(web).share();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 分享文本
     */
    private void shareText(SHARE_MEDIA shareMedia, Activity c, String shareText, UMShareListener listener) {

        // The ShareAction call is skipped for null or empty text, so the listener gets no callback
        // at all in that case.
        try{
            mShareContext = c;
            //分享文字
            if(shareText!=null && !TextUtils.isEmpty(shareText)) {
                new ShareAction(c).withText(shareText)
                        .setPlatform(shareMedia)
                        .setCallback(listener)
                        .share();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     *  分享小程序
     */
    private static void shareMiniProgram(SHARE_MEDIA media, Activity c, String path, String title, String des, String thumbUrl, String wwwUrl, UMShareListener listener) {

        //兼容低版本的网页链接
        UMMin umMin = new UMMin(wwwUrl);
        //小程序消息title
        umMin.setTitle(title);
        //小程序消息描述
        if(des==null|| TextUtils.isEmpty(des)){
            // As in the web cards, an empty description falls back to the title and an empty cover
            // falls back to the app logo; wwwUrl above is the web link used by clients that cannot
            // open the mini-program.
            umMin.setDescription(title);
        }else{
            umMin.setDescription(des);//描述
        }
        //小程序消息封面图片
        if(thumbUrl==null|| TextUtils.isEmpty(thumbUrl)){
            UMImage image = new UMImage(c, R.drawable.iv_logo);
            umMin.setThumb(image);  //缩略图
        }else{
            UMImage image=new UMImage(c, thumbUrl);
            umMin.setThumb(image);  //缩略图
        }
        //小程序页面路径
        umMin.setPath(path);
        //小程序原始id
        umMin.setUserName("YOUR_MINI_PROGRAM_ID");
        // path is the weSmallProUrl returned by searchShort.
        new ShareAction(c).withMedia(umMin)
                .setPlatform(media)
                .setCallback(listener)
                .share();
    }


    /**
     * The single static callback for every ShareAction in this class. It reads mShareContext and
     * tid at callback time, so they reflect the most recent share.
     */
    static private UMShareListener listener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            hideSoftInputFromWindow();
            // Shows a cancellable spinner on the sharing Activity and posts message 100 to hide it
            // after 3000 ms even if no result arrives.
            pd =new ProgressDialog(mShareContext);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setCancelable(true);// 设置是否可以通过点击Back键取消
            pd.setCanceledOnTouchOutside(false);// 设置在点击Dialog外是否取消Dialog进度条
            pd.setMessage("准备分享");
            pd.show();
            //3秒后取消显示对话框
             handler.sendEmptyMessageDelayed(100,3000);
        }


        @Override
        public void onResult(SHARE_MEDIA share_media) {
            hideSoftInputFromWindow();
            pd.dismiss();
            // Reports the medium's string form to the registered callback.
            if (shareClickListen!=null){
                shareClickListen.setOnClickListen(share_media+"");
            }
            // tid "1004" is not assigned in this file; it arrives through a factory's tid argument
            // or the static shareWeb.
            if(tid!=null&&tid.equals("1004")){//分享卡片
                //增加翅膀
                ShareSuccessUtils.phoneCardShareSuccessAddWing(mShareContext);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            hideSoftInputFromWindow();
            // Shows a toast only for the WEIXIN and QQ families; a SINA error only dismisses the
            // progress dialog. The application context is used so the toast does not depend on
            // mShareContext.
            if(pd!=null){
                pd.dismiss();
            }
            if (share_media.equals(SHARE_MEDIA.WEIXIN) || share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                NToast.shortToast(BaseApplication.mApplication, "打开微信失败，请检查网络并确定已安装微信最新版");
            } else if (share_media.equals(SHARE_MEDIA.QQ) || share_media.equals(SHARE_MEDIA.QZONE)) {
                NToast.shortToast(BaseApplication.mApplication, "打开QQ失败，请检查网络并确定已安装QQ最新版");
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            hideSoftInputFromWindow();
            // Cancellation dismisses the spinner and shows a toast on the sharing Activity.
            pd.dismiss();
            NToast.shortToast(mShareContext, "取消分享");
        }

    };

    @SuppressLint("HandlerLeak")
    private static Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 100:
                    try {
                        if(pd.isShowing()){
                            pd.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /***
     *  隐藏输入法键盘
     */
    private static void hideSoftInputFromWindow() {
        // Uses the sharing Activity's focused view; does nothing when no view has focus.
        InputMethodManager imm = (InputMethodManager) mShareContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = mShareContext.getCurrentFocus();
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(mShareContext.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * 获得当前屏幕截图并保存
     */
    private void GetandSaveCurrentImage() {
        //1.构建Bitmap
        Display display = mContext.getWindowManager().getDefaultDisplay();
        // The screen size is read from the default display, but the bitmap created from it is
        // replaced by the decor view's drawing cache on the next steps.
        int w = display.getWidth();
        int h = display.getHeight();

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        //2.获取屏幕
        View decorview = mContext.getWindow().getDecorView();
        decorview.setDrawingCacheEnabled(true);
        bitmap = decorview.getDrawingCache();
        // Each call writes the same file, Screen_1.png, under qianbei/ScreenImage on external
        // storage, so an earlier capture is overwritten.
        String SavePath = getSDCardPath() + "/qianbei/ScreenImage";

        //3.保存Bitmap
        try {
            File path = new File(SavePath);
            //文件
            String filepath = SavePath + "/Screen_1.png";
            File file = new File(filepath);
            if (!path.exists()) {
                path.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }

            FileOutputStream fos = null;
            fos = new FileOutputStream(file);
            if (null != fos) {
                // PNG is lossless, so the quality value 90 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                fos.close();
                Toast.makeText(mContext,
                        "截屏文件已保存至SDCard/qianbei/ScreenImage/下", Toast.LENGTH_LONG)
                        .show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取SD卡根目录路径
     */
    private String getSDCardPath() {
        // Returns the external storage root when the state is MEDIA_MOUNTED.
        File sdcardDir = null;
        //判断SDCard是否存在
        boolean sdcardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        if (sdcardExist) {
            sdcardDir = Environment.getExternalStorageDirectory();
        }
        return sdcardDir.toString();
    }


    private void openDialogAnimation() {
        // The five share buttons slide in with the same keyframes. WEIXIN_CIRCLE and SINA take 430
        // ms instead of 500 ms, so they settle slightly earlier.
        startAnimation(wx_share, 500, animatorProperty);
        startAnimation(wxpy_share, 430, animatorProperty);
        startAnimation(mQQShare, 500, animatorProperty);
        startAnimation(mQzongShare, 500, animatorProperty);
        startAnimation(sina_share, 430, animatorProperty);
    }
    /**
     * dialog 向下消失动画
     */
    public void dismissDialogAnimation() {
        // Slides the whole sheet down by its own height over 300 ms. The dialog is dismissed only
        // when the animation ends and the dialog is still showing.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mRlShareDialog, "translationY", new float[]{0, mRlShareDialog.getHeight()});
        animator.setDuration(300);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (getDialog() != null && getDialog().isShowing()) {
                    // The state-loss variant lets the dismissal run even if the host has already
                    // saved its state during the animation.
                    dismissAllowingStateLoss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * True only while a dialog exists and is visible.
     */
    public boolean isShow(){
        return  getDialog() != null && getDialog().isShowing();
    }

    /**
     * Runs a translationY animation through the given keyframes; used for the slide-in.
     */
    private void startAnimation(View view, int time, float[] value) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", value);
        animator.setDuration(time);
        animator.start();
    }



    /**
     *  监听分享回调提供ui交互
     */
    public void setShareClickListen(ShareFragmentDialog.ShareClickListen listen) {
        // Stores the callback in a static field, replacing any earlier one for all dialogs and
        // static share paths.
        ShareFragmentDialog.shareClickListen=listen;
    }

    /**
     * 分享点击click 回调
     */
    public interface ShareClickListen {
        /**
         * Called from listener.onResult with the string form of the medium that was shared.
         */
        public void setOnClickListen(String QQ);
    }

}
