/*
 * Shows a full-screen share sheet and passes the chosen target to the Umeng socialize ShareAction
 * API. Each newInstance factory packs the share type, image, title, text and link into the
 * argument bundle. onCreateView reads them back, binds the buttons, shows the ones named in the
 * share array and slides them in. A click slides the panel out and, for a share button, builds
 * text, web or image content according to the share type. The listener, progress dialog, handler,
 * context and callback are static, so every instance and the static shareImg helpers share them,
 * and the latest share call decides which Activity they use.
 */
package com.mellevio.shop.ui.widget.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mellevio.shop.R;
import com.mellevio.shop.ui.base.BaseApplication;
import com.mellevio.shop.ui.base.BaseFragmentDialog;
import com.mellevio.shop.ui.widget.NToast;
import com.mellevio.shop.utils.BitmapUtils;
import com.mellevio.shop.utils.ToolsUtils;
import com.mellevio.shop.utils.UIUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.Objects;

/**
 * Dialog fragment that receives every button click of the sheet in onClick; the inherited mContext
 * is used as the Activity for each share.
 */
public class ShareDialogUtils extends BaseFragmentDialog {
    /**
     * Keyframes for the slide-in, built on the first open and reused on later opens of the same
     * instance.
     */
    float[] animatorProperty = null;
    private LinearLayout mSinaShare;
    private LinearLayout mWxShare;
    private LinearLayout mWxpyShare;
    private LinearLayout mShareCodeSave;
    private LinearLayout mQQShare;
    private LinearLayout mQzongShare;
    private Button mBtDismiss;
    private View inflate;
    /**
     * Button codes from 1 to 6 taken from the arguments; null means dataDeal shows the default
     * five.
     */
    private int[] shareArrays;
    /**
     * Chooses the content kind in setShareData: "img", "text" or "web"; any other value, or null,
     * shares nothing.
     */
    private String mShareType;
    /**
     * For "img" this holds base64 image data that is decoded into a bitmap; for "web" it is the
     * thumbnail address.
     */
    private String mShareImageUrl;
    private String mShareTitle;
    private String mShareContent;
    private String mShareJumpUrl;
    private LinearLayout mRlShareDialog;
    int top =0;
    int bottom=0;
    private static ShareDialogUtils instance;
    /**
     * Static so the static listener can build its progress dialog and hide the keyboard; each
     * share call overwrites it with its own Activity.
     */
    private static Activity mShareContext;
    /**
     * Static, so a callback set on one instance also receives results reported for shares started
     * from other instances.
     */
    private static ShareClickListen shareClickListen;
    /**
     * Progress dialog shown while a share starts; there is only this one slot, and each onStart
     * replaces it.
     */
    private static ProgressDialog pd;

    /**
     * Every factory stores its values under fixed keys that initGetData reads back; a key left out
     * reads as null there.
     */
    public static ShareDialogUtils newInstance(int[] shareArray, String shareType, String shareImageUrl) {
        ShareDialogUtils fragment = new ShareDialogUtils();
        Bundle args = new Bundle();
        args.putIntArray("shareArray", shareArray);
        args.putString("mShareType", shareType);
        args.putString("mShareImageUrl", shareImageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Leaves out the share array, so dataDeal falls back to the five default targets.
     */
    public static ShareDialogUtils newInstance(String shareType, String shareImageUrl) {
        ShareDialogUtils fragment = new ShareDialogUtils();
        Bundle args = new Bundle();
        args.putString("mShareType", shareType);
        args.putString("mShareImageUrl", shareImageUrl);
        fragment.setArguments(args);
        return fragment;
    }
    public static ShareDialogUtils newInstance(int[] shareArray, String shareType, String shareImageUrl,String mShareTitle,String mShareContent,String mShareJumpUrl) {
        ShareDialogUtils fragment = new ShareDialogUtils();
        Bundle args = new Bundle();
        args.putIntArray("shareArray", shareArray);
        args.putString("mShareType", shareType);
        args.putString("mShareImageUrl", shareImageUrl);
        args.putString("mShareTitle", mShareTitle);
        args.putString("mShareContent", mShareContent);
        args.putString("mShareJumpUrl", mShareJumpUrl);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Web or text share without a share array, which again gives the default five targets.
     */
    public static ShareDialogUtils newInstance(String shareType, String shareImageUrl,String mShareTitle,String mShareContent,String mShareJumpUrl) {
        ShareDialogUtils fragment = new ShareDialogUtils();
        Bundle args = new Bundle();
        args.putString("mShareType", shareType);
        args.putString("mShareImageUrl", shareImageUrl);
        args.putString("mShareTitle", mShareTitle);
        args.putString("mShareContent", mShareContent);
        args.putString("mShareJumpUrl", mShareJumpUrl);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Lazily creates one shared instance with double-checked locking. This instance is built
     * with an empty argument bundle.
     */
    public static ShareDialogUtils getInstance() {
        if (instance == null) {
            synchronized (ShareDialogUtils.class) {
                if (instance == null) {
                    instance = new ShareDialogUtils();
                    instance.setArguments(new Bundle());
                }
            }
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window background is made transparent below, so only the inflated sheet is visible
        // over the black no-title theme.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
        // Arguments must be read first, because dataDeal depends on shareArrays and setShareData
        // on the share fields.
        initGetData();
        inflate = View.inflate(getActivity(), R.layout.share_dialog_utils, null);
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Views must be bound before dataDeal changes their visibility and before the animations
        // target them.
        initFindView();
        dataDeal();
        openDialogAnimation();
        return inflate;

    }

    private void initGetData() {
        // Puts this fragment's context into the static slot that the share listener uses.
        mShareContext = mContext;
        shareArrays = getArguments().getIntArray("shareArray");
        mShareType = getArguments().getString("mShareType");
        mShareImageUrl = getArguments().getString("mShareImageUrl");
        mShareTitle = getArguments().getString("mShareTitle");
        mShareContent = getArguments().getString("mShareContent");
        mShareJumpUrl = getArguments().getString("mShareJumpUrl");

    }

    private void dataDeal() {
        // Example: the array {3, 4} shows only the QQ and QZone buttons, and the other buttons
        // keep the visibility set in the layout; codes outside 1 to 6 are ignored.
        if (shareArrays == null) {
            //默认显示微信、朋友圈、QQ、QQ空间、新浪微博
            shareArrays = new int[]{1, 2, 3, 4, 5};
        }
        for (int i = 0; i < shareArrays.length; i++) {
            switch (shareArrays[i]) {
                case 1:
                    mWxShare.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mWxpyShare.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    mQQShare.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    mQzongShare.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    mSinaShare.setVisibility(View.VISIBLE);
                    break;
                // Code 6 shows the same WeChat button as code 1.
                case 6:
                    mWxShare.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    private void initFindView() {
        mSinaShare = (LinearLayout) inflate.findViewById(R.id.ll_sina_share);
        mWxShare = (LinearLayout) inflate.findViewById(R.id.ll_wx_share);
        mWxpyShare = (LinearLayout) inflate.findViewById(R.id.ll_wxpy_share);
        mShareCodeSave = (LinearLayout) inflate.findViewById(R.id.ll_share_code_save);
        mQQShare = (LinearLayout) inflate.findViewById(R.id.ll_qq_share);
        mQzongShare = (LinearLayout) inflate.findViewById(R.id.ll_qzong_share);
        mRlShareDialog = (LinearLayout) inflate.findViewById(R.id.rl_share_dialog);
        mBtDismiss = (Button) inflate.findViewById(R.id.bt_dismiss);

        // All seven views send their clicks to onClick below.
        mQzongShare.setOnClickListener(this);
        mQQShare.setOnClickListener(this);
        mSinaShare.setOnClickListener(this);
        mWxpyShare.setOnClickListener(this);
        mWxShare.setOnClickListener(this);
        mShareCodeSave.setOnClickListener(this);
        mBtDismiss.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click, including the dismiss and save buttons, first slides the panel out; only
        // the five share buttons go on to share.
        dismissDialogAnimation();
        switch (v.getId()) {
            case R.id.ll_qq_share:
                setShareData(SHARE_MEDIA.QQ);
                break;
            case R.id.ll_qzong_share:
                setShareData(SHARE_MEDIA.QZONE);
                break;
            case R.id.ll_sina_share:
                setShareData(SHARE_MEDIA.SINA);
                break;
            case R.id.ll_wxpy_share:
                setShareData(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.ll_wx_share:
                setShareData(SHARE_MEDIA.WEIXIN);
                break;
        }
    }
    /**
     * 设置分享sdk数据
     *
     * @param platform 分享到平台的区分
     */
    private void setShareData(SHARE_MEDIA platform) {
        // A null type is mapped to the empty string so the string switch does not throw; the empty
        // string then matches no case.
        switch (mShareType == null ? "" : mShareType) {
            case "img":
                // The base64 data is decoded here and passed to the Bitmap overload, which reports
                // to the static listener.
                ShareDialogUtils.shareImg(platform, mContext, BitmapUtils.base64ToBitmap(mShareImageUrl));
                break;
            case "text":
                shareText(platform,mContext,mShareContent,listener);
                break;
            case "web":
                shareWeb(platform,mContext,mShareJumpUrl,mShareTitle,mShareContent,mShareImageUrl);
                break;

        }
    }
    /**
     * @Title: shareText
     * @Description: 分享文本
     * @param text
     * @Return void
     */
    private void shareText(SHARE_MEDIA share,Activity activity, String text, UMShareListener listener)
    {
        try
        {
            mShareContext=activity;

            // Null or empty text ends the call before the SDK is contacted, so no listener
            // callback fires and no progress dialog appears.
            if(text==null||  TextUtils.isEmpty(text))
                return;
            new ShareAction(activity).withText(text).setPlatform(share).setCallback(listener).share();
        }
        catch (Exception e)
        {
            // Any exception during setup is printed and the share is dropped.
            e.printStackTrace();
        }
    }


    /**
     * @Title: shareWeb
     * @Description: 分享web
     * @param activity      当前Activity
     * @param sharejumpUrl  网路跳转路径
     * @param shareTitle	分享标题
     * @param shareText		分享内容
     * @param imageurl		图片地址或图片
     * @return void
     */
    private void shareWeb(SHARE_MEDIA share,Activity activity, String sharejumpUrl, String shareTitle, String shareText, String imageurl)
    {
        try
        {
            mShareContext=activity;
            UMWeb web = new UMWeb(sharejumpUrl);
            web.setTitle(shareTitle);

            // When the text is empty, the title is used as the description too.
            if(shareText!=null&&!TextUtils.isEmpty(shareText))
                web.setDescription(shareText);
            else
                web.setDescription(shareTitle);

            // Without an image address, the app's logo drawable becomes the thumbnail.
            if(imageurl!=null&&!TextUtils.isEmpty(imageurl))
                web.setThumb(new UMImage(activity, imageurl));
            else
                web.setThumb(new UMImage(activity, R.drawable.iv_logo));
            new ShareAction(activity).setPlatform(share)
                    .setCallback(listener)
                    .withMedia(web)
                    .share();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shared callback for each share in this class, except a base64 shareImg call given its own
     * listener; it manages the static progress dialog and reports results.
     */
    private static UMShareListener listener=new UMShareListener()
    {

        @Override
        public void onStart(SHARE_MEDIA media) {

            ToolsUtils.hideSoftInputFromWindow(mShareContext);
            pd = new ProgressDialog(mShareContext);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setCancelable(true);
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage("准备分享");
            pd.show();
            // Message 100 closes the progress dialog after 3000 ms if no SDK callback has closed
            // it by then.
            handler.sendEmptyMessageDelayed(100, 3000);
        }

        @Override
        public void onResult(SHARE_MEDIA media) {
            ToolsUtils.hideSoftInputFromWindow(mShareContext);
            pd.dismiss();
            if(shareClickListen!=null){
                // Passes the platform's string form to the registered callback, if there is one.
                shareClickListen.setOnClickListen(media+"");
            }

        }


        @Override
        public void onError(SHARE_MEDIA platform, Throwable t)
        {
            ToolsUtils.hideSoftInputFromWindow(mShareContext);
            if (pd!=null)
            {
                pd.dismiss();
            }
            // WeChat and moments failures show a WeChat hint, and QQ and QZone failures show a QQ
            // hint; other platforms such as Sina only close the dialog.
            if(platform.equals(SHARE_MEDIA.WEIXIN)||platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE))
            {
                NToast.shortToast(BaseApplication.mApplication, "打开微信失败，请检查网络并确定已安装微信最新版");//WX
            }

            if (platform.equals(SHARE_MEDIA.QQ)||platform.equals(SHARE_MEDIA.QZONE))
            {
                NToast.shortToast(BaseApplication.mApplication, "打开QQ失败，请检查网络并确定已安装QQ最新版");//QQ
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA platform)
        {
            ToolsUtils.hideSoftInputFromWindow(mShareContext);
            pd.dismiss();
            NToast.shortToast(mShareContext, "取消分享");
        }
    };

    /**
     * 分享图片
     * @param share
     * @param activity
     * @param base64
     * @param listener
     */
    public static void shareImg(SHARE_MEDIA share,Activity activity, String base64,UMShareListener listener)
    {
        // Unlike the other overloads, this one reports to the listener the caller passes in, not
        // to the static one.
        try{
            mShareContext=activity;
            Bitmap bmp=BitmapUtils.base64ToBitmap(base64);
            UMImage image = new UMImage(activity, bmp);
            // The image serves as its own thumbnail and is scaled by the SDK's SCALE compression.
            image.compressStyle=UMImage.CompressStyle.SCALE;
            image.setThumb(image);
            new ShareAction(activity).setPlatform(share).setCallback(listener).withMedia(image).share();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 分享图片
     * @param share
     * @param activity
     * @param filePath
     */
    public static void shareImg(SHARE_MEDIA share,Activity activity, String filePath)
    {
        try{
            mShareContext=activity;
            // The path is wrapped in a File as given, and the SDK reads the image from it.
            File file=new File(filePath);
            UMImage image = new UMImage(activity, file);
            image.compressStyle=UMImage.CompressStyle.SCALE;
            image.setThumb(image);
            new ShareAction(activity).setPlatform(share).setCallback(listener).withMedia(image).share();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
    @SuppressLint("HandlerLeak")
    private static Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only message 100 from onStart is handled; the check and dismiss sit in a try block,
            // so a failure there is only printed.
            if(msg.what==100){
                try {
                    if(pd.isShowing()){
                        pd.dismiss();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 分享图片
     * @param share
     * @param activity
     * @param bmp
     */
    public static void shareImg(SHARE_MEDIA share, Activity activity, Bitmap bmp)
    {
        try{
            mShareContext=activity;
            UMImage image = new UMImage(activity, bmp);
            image.compressStyle=UMImage.CompressStyle.SCALE;
            image.setThumb(image);
            new ShareAction(activity).setPlatform(share).setCallback(listener).withMedia(image).share();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Stored in a static field, so the callback outlives this instance and receives every result
     * the static listener reports.
     */
    public void setShareClickListen(ShareClickListen shareClickListen){
        ShareDialogUtils.shareClickListen = shareClickListen;
    }

    public interface ShareClickListen{
        /**
         * 分享监听
         * @param shareMedia
         */
        void setOnClickListen(String shareMedia);
    }

    /**
     * 打开动画
     */
    private void openDialogAnimation() {
        // Converts 120 dp to pixels once; the buttons start that far below, pass through 60 and
        // -30 pixels, and settle at 0 in a short bounce.
        if (animatorProperty ==null) {
             top = UIUtils.dip2Px(mContext,230);
             bottom = UIUtils.dip2Px(mContext,120);
            animatorProperty = new float[]{bottom, 60, -30, -30, 0};
        }
        // The moments and Sina buttons run for 430 ms and the rest for 500 ms, so those two settle
        // slightly sooner.
        startAnimation(mWxShare, 500, animatorProperty);
        startAnimation(mShareCodeSave, 500, animatorProperty);
        startAnimation(mWxpyShare, 430, animatorProperty);
        startAnimation(mQQShare, 500, animatorProperty);
        startAnimation(mQzongShare, 500, animatorProperty);
        startAnimation(mSinaShare, 430, animatorProperty);
    }

    /**
     * dialog 取消动画
     */
    public void dismissDialogAnimation() {
        // Moves the whole panel down by its own height over 300 ms; the dialog is dismissed only
        // when this animation ends.
        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(mRlShareDialog, "translationY", 0, mRlShareDialog.getHeight());
        mAnimator.setDuration(300);
        mAnimator.start();
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Skips the dismissal if the dialog is already gone; allowing state loss lets it
                // run even after the host has saved its state.
                if (getDialog() != null && getDialog().isShowing()) {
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
     * 这个Dialog 是否显示着
     * @return
     */
    public boolean isShow() {
        return getDialog() != null && getDialog().isShowing();
    }

    /**
     * The delay argument is used as the animation duration, and the varargs values are the
     * translationY keyframes.
     */
    private void startAnimation(View view, int delay, float... value) {
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "translationY", value);
        anim1.setDuration(delay);
        anim1.start();
    }
}
