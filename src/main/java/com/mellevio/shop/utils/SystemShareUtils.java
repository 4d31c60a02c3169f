/*
 * Builds Android share intents for text, images and generated poster images. Plain text goes
 * straight to the system chooser or to one named package. Image sharing first gets a Bitmap,
 * either downloaded through Glide on a worker thread or passed in, writes it to a file via
 * BitmapUtils.bitMap2File and sends that file's Uri. The poster methods inflate
 * kh_share_img_layout off screen and fill it with title, top image, avatar, user name and a QR
 * code. They size it to the screen, then after a delay on the shared handler take a snapshot with
 * viewSaveToImageShare and pass the path on for sharing.
 */
package com.mellevio.shop.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellevio.shop.R;
import com.mellevio.shop.ui.manage.FunctionManage;
import com.mellevio.shop.ui.widget.LoadDialog;
import com.mellevio.shop.ui.widget.NToast;
import com.mellevio.shop.ui.widget.dialog.ShareFragmentDialog;
import com.mellevio.shop.utils.img.CircleImageView;
import com.mellevio.shop.utils.img.ImageUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

/**
 * 系统分享工具类
 */
public class SystemShareUtils {
    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that first
     * loads this class; the delayed poster snapshots run on that thread, which must own a Looper
     * (normally the main thread).
     */
    private static Handler handler = new Handler();

    /**
     * Wraps the text in an ACTION_SEND text/plain intent and shows the system chooser titled 分享,
     * so the user picks the target app.
     */
    public static void shareText(Context context, String result) {
        Intent textIntent = new Intent(Intent.ACTION_SEND);
        textIntent.setType("text/plain");
        textIntent.putExtra(Intent.EXTRA_TEXT, result);
        context.startActivity(Intent.createChooser(textIntent, "分享"));
    }

    /**
     * Runs on a new thread because Glide's get() blocks until the image is downloaded and decoded;
     * the image is center-cropped to 500 by 500 pixels before being written to a file.
     */
    public static void sharePic(final Activity context, final String imagePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = Glide.with(context).load(imagePath).asBitmap().centerCrop().into(500, 500).get();
                    final File file = BitmapUtils.bitMap2File(bitmap);
                    // Only a file that exists and is a regular file is shared; otherwise nothing
                    // happens and no message is shown.
                    if (file != null && file.exists() && file.isFile()) {
                        ArrayList<Uri> imageUris = new ArrayList();
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        context.startActivity(Intent.createChooser(shareIntent, "分享"));
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Same flow as the path variant but skips the download: the given bitmap is written to a file
     * on a worker thread and shared through the chooser as image/jpeg.
     */
    public static void sharePic(final Activity context, final Bitmap bitmap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = BitmapUtils.bitMap2File(bitmap);
                if (file != null && file.exists() && file.isFile()) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    context.startActivity(Intent.createChooser(shareIntent, "分享"));
                }
            }
        }).start();
    }

    /**
     * Sends the text directly to the package com.tencent.mm without a chooser; if no activity
     * there accepts the intent, startActivity throws ActivityNotFoundException, which this method
     * does not catch.
     */
    public static void shareWeixinText(Context context, String result) {
        Intent textIntent = new Intent(Intent.ACTION_SEND);
        textIntent.setPackage("com.tencent.mm");
        textIntent.setType("text/plain");
        textIntent.putExtra(Intent.EXTRA_TEXT, result);
        context.startActivity(textIntent);
    }

    /**
     * Same as shareWeixinText but targets the package com.tencent.mobileqq, with the same uncaught
     * ActivityNotFoundException when nothing there handles the intent.
     */
    public static void shareQQText(Context context, String result) {
        Intent textIntent = new Intent(Intent.ACTION_SEND);
        textIntent.setPackage("com.tencent.mobileqq");
        textIntent.setType("text/plain");
        textIntent.putExtra(Intent.EXTRA_TEXT, result);
        context.startActivity(textIntent);
    }

    //发送朋友圈
    public static void sendImgFriends(final Activity mContext, final String mShareTitle, final String mShareUrl, final String mShareImgUrl) {
        // The install check runs on the calling thread; only when it passes is the image fetched
        // in the background, otherwise a toast asks the user to check the network and install the
        // app.
        boolean islegal = FunctionManage.isWeChatAppInstalled(mContext);
        if (islegal) {
            new Thread() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    try {
                        // Blocks this worker thread until Glide delivers a 500 by 500
                        // center-cropped bitmap of mShareImgUrl.
                        bitmap = Glide.with(mContext).load(mShareImgUrl).asBitmap().centerCrop().into(500, 500).get();
                        File shareFile = BitmapUtils.bitMap2File(bitmap);
                        if (shareFile != null && shareFile.exists() && shareFile.isFile()) {
                            ArrayList<Uri> imageUris = new ArrayList();
                            imageUris.add(Uri.fromFile(shareFile));

                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // Names one activity inside com.tencent.mm directly, so the share
                            // bypasses the chooser; the image goes in a one-element Uri list sent
                            // with ACTION_SEND_MULTIPLE.
                            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                            intent.setComponent(comp);
                            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                            intent.setType("image/*");
                            // The Kdescription extra carries the caption as title and URL on two
                            // lines, for example title Sale and URL u give "Sale", a newline, then
                            // "u".
                            intent.putExtra("Kdescription", mShareTitle + "\n" + mShareUrl);
                            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                            mContext.startActivity(intent);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(mContext, e);
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(mContext, e);
                    }
                }
            }.start();
        } else {
            NToast.shortToast(mContext, "打开微信失败，请检查网络并确定已安装微信最新版");
        }
    }

    /**
     * 将布局转换为图片并分享
     */
    public static void viewToImg(final Activity mContext, final String qrContent, String topImageUrl, String title) {
        // Exceptions while building the poster are caught below and close the loading dialog;
        // exceptions inside the delayed runnable are outside this try.
        try {
            //解决动态权限申请的问题
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Without both storage permissions the method asks for them with request code 1001
                // and returns without sharing, so the caller has to invoke it again after the
                // grant.
                NToast.shortToast(mContext, "要使用分享功能，需要获取存储权限");
                ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
                return;
            }

            // Shown before inflation so the user sees progress during the snapshot delay; it is
            // dismissed when the save fails, after the chooser starts, or on an exception below.
            LoadDialog.show(mContext);
            // Inflated with no parent, so the view is never attached to a window and has zero size
            // until it is measured and laid out explicitly.
            View viewShareImgLayout = LayoutInflater.from(mContext).inflate(R.layout.kh_share_img_layout, null, false);
            final LinearLayout mLlShareImgLayout = (LinearLayout) viewShareImgLayout.findViewById(R.id.ll_share_img_layout);

            ImageView ivImgQrcode = (ImageView) viewShareImgLayout.findViewById(R.id.iv_img_qrcode);
            ImageView ivViewImgTop = (ImageView) viewShareImgLayout.findViewById(R.id.iv_view_img_top);
            TextView tvViewTitle = (TextView) viewShareImgLayout.findViewById(R.id.tv_view_title);
            CircleImageView ivViewImgHead = (CircleImageView) viewShareImgLayout.findViewById(R.id.iv_view_img_head);
            TextView tvViewName = (TextView) viewShareImgLayout.findViewById(R.id.tv_view_name);
            TextView tvViewExplain = (TextView) viewShareImgLayout.findViewById(R.id.tv_view_explain);

            //标题
            String shareTitle = title;
            tvViewTitle.setText(shareTitle);

            //顶部图片
            String shareImage = topImageUrl;
            // A null top image URL leaves the layout's own image; otherwise the load is
            // asynchronous, with iv_view_bg shown until it finishes.
            if (shareImage != null) {
                Glide.with(mContext).load(shareImage).asBitmap().placeholder(R.drawable.iv_view_bg).dontAnimate().into(ivViewImgTop);
            }

            //加载用户头像
            Glide.with(mContext).load(SetData.getHeadImg()).asBitmap().placeholder(R.drawable.ic_launcher).dontAnimate().into(ivViewImgHead);

            // The id is fixed at "6", whose hashCode is 54, so no case below matches and sNews
            // keeps its default 全民头条.
            String mNewsId = "6";
            String sNews = "全民头条";
            // Switching on hashCode and then confirming with equals picks the label by id; for
            // example "3" hashes to 51 and selects 抖转.
            switch (mNewsId.hashCode()) {
                case 49:
                    if (mNewsId.equals("1")) {
                        //全民头条
                        sNews = "全民头条";
                    }
                    break;
                case 50:
                    if (mNewsId.equals("2")) {
                        sNews = "阅看阅赚";
                    }
                    break;
                case 51:
                    if (mNewsId.equals("3")) {
                        sNews = "抖转";
                    }
                    break;
                case 52:
                    if (mNewsId.equals("4")) {
                        sNews = "抖转丽人";
                    }
                    break;
                case 53:
                    if (mNewsId.equals("5")) {
                        sNews = "抖转养生";
                    }
                    break;
            }
            // The chosen name is wrapped in a font tag so it renders in colour #e53836 between the
            // fixed words.
            tvViewExplain.setText(Html.fromHtml("进入  <font color='#e53836'>" + sNews + "</font>  阅读全文"));
            Bitmap logoBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.iv_logo);
            // Encodes qrContent into a 400 by 400 QR bitmap that includes the app logo.
            Bitmap img = CodeUtils.createImage(qrContent, 400, 400, logoBitmap);
            ivImgQrcode.setImageBitmap(img);
            tvViewName.setText(SetData.getUserName());


            final Activity context = mContext;

            // The off-screen view is laid out to the screen's pixel size so it has a real width
            // and height; loadBitmapFromView sizes its bitmap from those, and Bitmap.createBitmap
            // rejects zero sizes.
            DisplayMetrics dm = new DisplayMetrics();
            mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
            ImageUtils.layoutView(viewShareImgLayout, dm.widthPixels, dm.heightPixels);

            // The snapshot waits 1200 ms so the asynchronous Glide loads into the top image and
            // avatar can finish; an image arriving later is missing from the picture.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String viewSavePath = viewSaveToImageShare(mLlShareImgLayout);
                    // A null path means bitMap2File produced no file; the dialog is closed and
                    // nothing is shared.
                    if (viewSavePath == null) {
                        LoadDialog.dismiss(context);
                        return;
                    }
                    setSharePath(context, viewSavePath);
                }
            }, 1200);
        } catch (Exception e) {
            e.printStackTrace();
            LoadDialog.dismiss(mContext);
        }
    }

    /**
     * 将布局转换为图片并分享
     * 本地生成图片
     */
    public static void viewToImgHighPrice(final SHARE_MEDIA shareMedia, final Activity mContext, final String qrContent, final String topImageUrl, final String title) {
        // Builds the same poster as viewToImg, but the finished image goes to
        // ShareFragmentDialog.shareImg for the given shareMedia instead of the system chooser.
        try {
            //解决动态权限申请的问题
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                NToast.shortToast(mContext, "要使用分享功能，需要获取存储权限");
                ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
                return;
            }

            // The dialog text tells the user the picture is being generated.
            LoadDialog.show(mContext, "正在生成图片...");
            View viewShareImgLayout = LayoutInflater.from(mContext).inflate(R.layout.kh_share_img_layout, null, false);
            final LinearLayout mLlShareImgLayout = (LinearLayout) viewShareImgLayout.findViewById(R.id.ll_share_img_layout);

            ImageView ivImgQrcode = (ImageView) viewShareImgLayout.findViewById(R.id.iv_img_qrcode);
            ImageView ivViewImgTop = (ImageView) viewShareImgLayout.findViewById(R.id.iv_view_img_top);
            TextView tvViewTitle = (TextView) viewShareImgLayout.findViewById(R.id.tv_view_title);
            CircleImageView ivViewImgHead = (CircleImageView) viewShareImgLayout.findViewById(R.id.iv_view_img_head);
            TextView tvViewName = (TextView) viewShareImgLayout.findViewById(R.id.tv_view_name);
            TextView tvViewExplain = (TextView) viewShareImgLayout.findViewById(R.id.tv_view_explain);

            //标题
            String shareTitle = title;
            tvViewTitle.setText(shareTitle);

            //顶部图片
            String shareImage = topImageUrl;
            if (shareImage != null) {
                Glide.with(mContext).load(shareImage).asBitmap().placeholder(R.drawable.iv_view_bg).dontAnimate().into(ivViewImgTop);
            }

            //加载用户头像
            Glide.with(mContext).load(SetData.getHeadImg()).asBitmap().placeholder(R.drawable.ic_launcher).dontAnimate().into(ivViewImgHead);

            String mNewsId = "6";
            String sNews = "全民头条";
            switch (mNewsId.hashCode()) {
                case 49:
                    if (mNewsId.equals("1")) {
                        //全民头条
                        sNews = "全民头条";
                    }
                    break;
                case 50:
                    if (mNewsId.equals("2")) {
                        sNews = "阅看阅赚";
                    }
                    break;
                case 51:
                    if (mNewsId.equals("3")) {
                        sNews = "抖转";
                    }
                    break;
                case 52:
                    if (mNewsId.equals("4")) {
                        sNews = "抖转丽人";
                    }
                    break;
                case 53:
                    if (mNewsId.equals("5")) {
                        sNews = "抖转养生";
                    }
                    break;
            }
            tvViewExplain.setText(Html.fromHtml("进入  <font color='#e53836'>" + sNews + "</font>  阅读全文"));
            Bitmap logoBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.iv_logo);
            Bitmap img = CodeUtils.createImage(qrContent, 400, 400, logoBitmap);
            ivImgQrcode.setImageBitmap(img);
            tvViewName.setText(SetData.getUserName());

            DisplayMetrics dm = new DisplayMetrics();
            mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
            ImageUtils.layoutView(viewShareImgLayout, dm.widthPixels, dm.heightPixels);

            // Waits 1500 ms here; the dialog is dismissed before the snapshot, so a failed save
            // ends with no share and no message.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoadDialog.dismiss(mContext);
                    String viewSavePath = viewSaveToImageShare(mLlShareImgLayout);
                    if (viewSavePath != null) {
                        ShareFragmentDialog.shareImg(shareMedia, mContext, viewSavePath);
                    }
                }
            }, 1500);
        } catch (Exception e) {
            e.printStackTrace();
            LoadDialog.dismiss(mContext);
        }
    }


    /**
     * Sends the saved poster through a chooser titled 分享到, then dismisses the loading dialog that
     * viewToImg opened.
     */
    private static void setSharePath(Activity activity, String viewSavePath) {
        Uri imageUri = Uri.fromFile(new File(viewSavePath));
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.setType("image/*");
        activity.startActivity(Intent.createChooser(shareIntent, "分享到 "));
        LoadDialog.dismiss(activity);
    }

    /**
     * Measures v at exactly width pixels with a height spec of at most 10000 pixels, then lays it
     * out to its measured size; for width 1080 and content 2400 high, v ends at 1080 by 2400.
     */
    public static void layoutView(View v, int width, int height) {
        // 整个View的大小 参数是左上角 和右下角的坐标
        v.layout(0, 0, width, height);
        /** 当然，测量出来的宽和高，在有些时候 不一定和图片的宽高一致 */
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST);
        v.measure(measuredWidth, measuredHeight);
        // The first layout call only gives v provisional bounds; this second call replaces them
        // with the measured size.
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    /**
     * 获取view截图并返回保存的文件路径
     *
     * @param view 截图的View
     */
    public static String viewSaveToImageShare(View view) {
        // Returns the saved file path, or null when bitMap2File gives no file; the view must
        // already be laid out, because the bitmap takes its current width and height.
        Bitmap bitmap = loadBitmapFromView(view);
        File filePath = BitmapUtils.bitMap2File(bitmap);
        // Releases any drawing cache the view holds; the bitmap itself came from drawing into a
        // Canvas, not from that cache.
        view.destroyDrawingCache();
        return filePath == null ? null : filePath.getPath();
    }

    private static Bitmap loadBitmapFromView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        // ARGB_8888 uses 4 bytes per pixel, so a 1080 by 2400 view needs about 10 MB; a view with
        // zero width or height makes createBitmap throw IllegalArgumentException.
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        // Re-lays the view at the origin with its current size so drawing starts at the bitmap's
        // top-left corner.
        v.layout(0, 0, w, h);
        v.draw(c);
        return bmp;
    }

}
