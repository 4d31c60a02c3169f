/*
 * Static helpers that send small server requests and react to their replies on screen, in the
 * local database and through RxBus string events. Each request is built the same way: a
 * ServerControl (a field-name and value array) or a ServerControlNew (a map) is created,
 * serverListener is assigned, and startVolley is called, with the UI and DAO changes placed inside
 * the listener. The share entry points read the "isShowShare" preference and the user ID and
 * channel from SetData, and use them to choose between a login-share dialog and the share dialog
 * or a direct platform share. City setup runs in two steps: getCity fetches the city list, then
 * GetCityTask writes it to the CityLocation table in the background and stores the code whose name
 * matches the located city. The reporting helpers post read history and operation logs and record
 * MobclickAgent events, and addGold keeps its latest request in the static scAddCoin field.
 */
package com.mellevio.shop.ui.manage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocationClientOption;
import com.android.volley.Request;
import com.mellevio.shop.R;
import com.mellevio.shop.db.Attention;
import com.mellevio.shop.db.AttentionDao;
import com.mellevio.shop.db.CityLocation;
import com.mellevio.shop.db.CityLocationDao;
import com.mellevio.shop.db.Collect;
import com.mellevio.shop.db.CollectDao;
import com.mellevio.shop.db.DBManager;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.CityBean;
import com.mellevio.shop.server.bean.ReportBean;
import com.mellevio.shop.server.bean.ShareBean;
import com.mellevio.shop.server.bean.TitleBean;
import com.mellevio.shop.server.net.control.ServerControl;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.server.net.control.ServerResult;
import com.mellevio.shop.ui.widget.LoadDialog;
import com.mellevio.shop.ui.widget.NToast;
import com.mellevio.shop.ui.widget.alert.GoldAlert;
import com.mellevio.shop.ui.widget.alert.RemindAlert;
import com.mellevio.shop.ui.widget.dialog.AdReadAwardFragmentDialog;
import com.mellevio.shop.ui.widget.dialog.ShareFragmentDialog;
import com.mellevio.shop.ui.widget.dialog.ShareLoginFragmentDialog;
import com.mellevio.shop.utils.DateUtil;
import com.mellevio.shop.utils.JsonMananger;
import com.mellevio.shop.utils.SetData;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every member is static, so callers use the class directly. The only mutable state held here is
 * scAddCoin; SetData and the preference files hold the rest.
 */
public class FunctionManage {


    /**
     * Set by addGold to the request it builds. Each addGold call that passes its checks reassigns
     * it, so it refers to the most recent one. addAdDialog declares a local variable of the same
     * name and leaves this field alone.
     */
    static private ServerControl scAddCoin;

    /**
     * Returns a new option object on each call, set for one high-accuracy fix with a
     * reverse-geocoded address, a 30 s network timeout, Wi-Fi scanning and cached locations.
     * setLocationProtocol is called on the class, so its setting is not stored on mOption, and it
     * runs again on every call.
     */
    public static AMapLocationClientOption getDefaultOption(){
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式为高精度
        mOption.setGpsFirst(false);//可选，设置是否gps优先
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间
        mOption.setInterval(2000);//可选，设置定位间隔
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息
        mOption.setOnceLocation(true);//可选，设置是否单次定位
        mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议
        mOption.setSensorEnable(false);//可选，设置是否使用传感器
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//可选，设置逆地理信息的语言
        return mOption;
    }

    /**获取分享链接*/
    public static void getShareUrl(Context mContext, FragmentManager fragmentManager, ShareBean bean, String o, int i){

        // Shows the share dialog for a non-null bean, or a toast otherwise, then closes the
        // loading dialog for mContext. A null o makes the equals call throw. The catch only prints
        // the error, and the dismiss below is skipped because it sits inside the same try.
        try {
            DialogFragment dialogFragment = null;

            // A null bean shows no dialog, only the toast below.
            if (bean != null) {

                if (o.equals("img")) {
                    // The int i is passed as its decimal string, so 3 becomes "3". The last
                    // argument is fixed to "web".
                    dialogFragment = ShareFragmentDialog.webHShare(bean.getTitle(), bean.getDescription(), bean.getImgUrl(),o,""+i,"web");
                } else {

                    dialogFragment = ShareFragmentDialog.webHShare(bean.getTitle(), bean.getDescription(), bean.getImgUrl(),o,""+i,"web");
                }

                // "H5share" is the tag under which the fragment manager records this dialog.
                dialogFragment.show(fragmentManager, "H5share");
            } else {
                NToast.shortToast(mContext, "未获取到分享链接");
            }
            // Runs after both the dialog path and the toast path, so the loading dialog closes in
            // either case.
            LoadDialog.dismiss(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**上报极光推送注册ID*/
    public static void putJPushRegistrationId(String id) {
        // The array holds the field name "jpushRegistrationId" followed by the id. The id is not
        // checked before it is sent.
        ServerControl serverControl = new ServerControl(Request.Method.POST,
                TopAction.getMemberUrl() + "userInfo/postPush",
                new Object[]{"jpushRegistrationId", id});
        // The listener body is empty, so the result is neither shown nor retried.
        serverControl.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult serverResult) {
            }
        };
        // The listener is assigned before the request starts, as with every request in this class.
        serverControl.startVolley();
    }

    /**上报邀请码*/
    public static void setInvitationCode(Context mContext){

       // Reads the stored key code at call time and sends it under the field name toInvicode.
       Map<String ,String> map=new HashMap<>();
        map.put("toInvicode",SetData.getKeyCode());

        // ServerControlNew takes its fields as a Map rather than the name-value array that
        // ServerControl uses.
        ServerControlNew  serverControlNew=new ServerControlNew(Request.Method.POST,
                TopAction.getMemberUrl() + "api/Relation/relationDetermine",
                map);

        serverControlNew.serverListener = new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult serverResult) {
                try {
                    // Only a successful reply with a stored user ID posts "getUserInfo", which
                    // lets subscribers reload the profile. A logged-out user gets no event.
                    if (serverResult.isContinue) {
                        if(!TextUtils.isEmpty(SetData.getUserID())){
                            RxBus.getDefault().post("getUserInfo");
                        }
                    }
                    // Both stored values are cleared after every reply, successful or not. A later
                    // call therefore sends whatever code is stored by then.
                    SetData.setKeycodeSource("");
                    SetData.setKeyCode("");
                } catch (Exception e) {
                    e.printStackTrace();
                    // Errors thrown in the callback are printed and also sent to analytics with
                    // mContext.
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        // The call returns at once; the stored code is cleared only when the reply arrives.
        serverControlNew.startVolley();
    }

    /**判断微信是否已经安装到手机*/
    public static boolean isWeChatAppInstalled(Context context) {
        // context must be an Activity, because the cast throws ClassCastException otherwise and
        // nothing here catches it. When the share library reports SHARE_MEDIA.WEIXIN as installed,
        // no package scan runs.
        if(UMShareAPI.get(context).isInstall((Activity) context, SHARE_MEDIA.WEIXIN)){
            return true;
        }

        // The fallback scans the installed packages for the client's package name.
        PackageManager manager = context.getPackageManager();

        // Flag 0 asks for basic package info only. The null check guards the returned list.
        List<PackageInfo> pinfo = manager.getInstalledPackages(0);
        if (null != pinfo) {
            // Compares each package name case-insensitively and returns on the first match. An
            // empty list falls through to false.
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;

                if (pn.equalsIgnoreCase("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**获取城市编码*/
    public static void getCity(final Context mContext,final String locationCity){

        // The empty array sends no fields. The city list comes from the content server.
        ServerControl serverControl = new ServerControl(Request.Method.POST,
                TopAction.getNewContentUrl() + "basis/getLocalInfo/",
                new Object[0]);
        serverControl.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult serverResult) {
                // On success, the parsed list goes to GetCityTask so the database writes run off
                // the main thread. On failure, fixed fallback values are stored instead.
                if (serverResult.isContinue) {

                    try {
                        // bodyData is turned back into JSON text so fastjson can map it onto
                        // CityBean. A parse failure is caught and reported, and no task starts.
                        CityBean  bean = JSON.parseObject(serverResult.bodyData.toString(), CityBean.class);

                        GetCityTask getCityTask=new GetCityTask(mContext,bean,locationCity);
                        // execute gets no arguments; doInBackground reads only the fields set in
                        // the constructor.
                        getCityTask.execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(mContext, e);
                    }
                } else {

                    // Only this failure path sets the city name. The success path changes only the
                    // city code, and only when a name matches locationCity.
                    SetData.setLocationCity("北京");
                    SetData.setLocationCityCode("010");
                }
            }
        };
        // getCity returns as soon as the request starts and stores nothing itself; all storing
        // happens in the listener.
        serverControl.startVolley();
    }

    /**
     * 分享对话框
     *H5页面
     */
    public static void getShareDialog(Context mContext, FragmentManager fragmentManager, TitleBean bean, int isVideo, String requestCode, String sort, String newsId, String list_id, String strId){

        /**是否弹出登录分享页面*/
        SharedPreferences sp = mContext.getSharedPreferences("showShareDialog", Context.MODE_PRIVATE);//私有数据
        // The "showShareDialog" preference file is read with a default of true, so the flag stays
        // true until false is stored under "isShowShare".
        Boolean showShare = sp.getBoolean("isShowShare", true);   //获取存储的Boolean值

        // The login-share dialog is possible only for a user with no stored ID on a channel other
        // than "0". For example, an empty ID on channel "1" with the flag true shows that dialog,
        // while channel "0" shares directly even without a login.
        if (TextUtils.isEmpty(SetData.getUserID())&&!SetData.getAppChannel().equals("0")) {
            // Both share fallbacks call the int-isVideo getShareUrl. They pass requestCode, sort,
            // newsId, list_id and strId into its source, sort, requestId, shareFrom and IsFlag
            // slots, in that order.
            if (showShare) {

                /**登录分享页面*/
                DialogFragment dialogFragment = ShareLoginFragmentDialog.newInstance();
                // Only the login-share dialog opens on this path; this call does not go on to open
                // a share dialog.
                dialogFragment.show(fragmentManager, "showShareDialog");


            } else {

                /**分享*/
                getShareUrl(fragmentManager,bean,isVideo,requestCode,sort,newsId,list_id,strId);


            }
        }else {
            /**分享*/
            getShareUrl(fragmentManager,bean,isVideo,requestCode,sort,newsId,list_id,strId);
        }
    }

    /*** 分享对话框 APP 第一步弹出登录分享页面*/
    public static void getShareDialog(Context context,FragmentManager fragmentManager,TitleBean mBean, String isVideo, String sort, String requestId, String shareFrom){

        /**是否弹出登录分享页面*/
        SharedPreferences sp = context.getSharedPreferences("showShareDialog", Context.MODE_PRIVATE);//私有数据
        // Uses the same preference file, key and default as the H5 overload above.
        Boolean showShare = sp.getBoolean("isShowShare", true);   //获取存储的Boolean值

        // Same gate as the H5 overload. Here the share fallbacks go to the String-isVideo
        // getShareUrl, whose parameters match these one to one.
        if (TextUtils.isEmpty(SetData.getUserID())&&!SetData.getAppChannel().equals("0")) {
            // When the flag is false, a logged-out user on a channel other than "0" goes straight
            // to the share dialog.
            if (showShare) {

                /**登录分享页面*/
                DialogFragment dialogFragment = ShareLoginFragmentDialog.newInstance();
                // "showShareDialog" is the tag used by every login-share dialog opened in this
                // class.
                dialogFragment.show(fragmentManager, "showShareDialog");


            } else {

                /**分享*/
                getShareUrl(fragmentManager,mBean,isVideo,sort,requestId,shareFrom);

            }
        }else {
            /**分享*/
            getShareUrl(fragmentManager,mBean,isVideo,sort,requestId,shareFrom);
        }
    }

    /**分享*/
    private static void getShareUrl(FragmentManager fragmentManager,TitleBean mBean, String isVideo, String sort, String requestId, String shareFrom){
        // A null mBean also throws inside the try and gets the same print-only handling.
        try {

            // The fixed "web" and "short" arguments set this path apart from the int-isVideo
            // overload, which passes "hs". An empty image list shares without a picture; a null
            // one throws inside the try, so no dialog is shown and the error is only printed.
            DialogFragment dialogFragment = ShareFragmentDialog.newInstance(mBean.getArticleId(),
                    mBean.getTitle(),
                    mBean.getNews_des(),
                    mBean.getImgsrc().isEmpty() ? null : mBean.getImgsrc().get(0),
                    "web",
                    isVideo,
                    sort,
                    "short" ,
                    requestId,
                    shareFrom);


            // The dialog is shown under the tag "share", the same tag the int-isVideo overload
            // uses.
            dialogFragment.show(fragmentManager, "share");

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**分享一个平台*/
    public static void getShareOne(final SHARE_MEDIA platform, Context context, FragmentManager fragmentManager, TitleBean bean, String shareType, String referer, String sort, String shareFrom){

        /**是否弹出登录分享页面*/
        SharedPreferences sp = context.getSharedPreferences("showShareDialog", Context.MODE_PRIVATE);//私有数据
        // The flag is read on each call, so a value stored elsewhere takes effect on the next
        // share.
        Boolean showShare = sp.getBoolean("isShowShare", true);   //获取存储的Boolean值

        // Same login gate as getShareDialog. When sharing goes ahead, context is cast to Activity
        // for ShareFragmentDialog.shareOne, so a non-Activity context throws ClassCastException,
        // which nothing here catches.
        if (TextUtils.isEmpty(SetData.getUserID())&&!SetData.getAppChannel().equals("0")) {
            // With the flag false, a logged-out user shares to the platform directly.
            if (showShare) {

                /**登录分享页面*/
                DialogFragment dialogFragment = ShareLoginFragmentDialog.newInstance();
                // Unlike getShareDialog, this path also posts an RxBus event after it shows the
                // login-share dialog.
                dialogFragment.show(fragmentManager, "showShareDialog");
                /**关闭阅读提醒对话框*/
                RxBus.getDefault().post("hideReadAward");

            } else {

                /**分享*/
                ShareFragmentDialog.shareOne(platform, (Activity) context, bean, shareType, referer, sort, shareFrom);

            }
        }else {
            /**分享*/
            ShareFragmentDialog.shareOne(platform, (Activity) context, bean, shareType, referer, sort, shareFrom);
        }
    }

    /**浏览记录上报*/
    public static void addHistory(String articleId,String sort, String requestId){
        // Sends one read-history entry. A failure while building the request is only printed.
        try {

            // A null or empty articleId returns before any request, so no empty entry is recorded.
            if(articleId==null){
                return;
            }else if(TextUtils.isEmpty(articleId)){
                return;
            }

            // A null requestId is sent as "", so every request carries request_id.
            if(requestId==null){
                requestId="";
            }
            Map<String,String> map=new HashMap<>();
            map.put("articleId",articleId);
            map.put("request_id",requestId);


            ServerControlNew  serverControl = new ServerControlNew(Request.Method.POST,
                    TopAction.getMemberUrl() + "api/Readhistory/post",
                    map);
            // The reply is ignored; the report is sent once and not retried.
            serverControl.serverListener = serverResult -> {
            };
            // Returns as soon as the request starts.
            serverControl.startVolley();


        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**阅读完成后领取金币*/
    public static void claimReadAward(Context mContext, FragmentManager fragmentManager,String id ,String sort, String redbag){
        SharedPreferences sp = mContext.getSharedPreferences("showReadAward", Context.MODE_PRIVATE);//私有数据
        sp.getBoolean("isShowAward", true);
        // Runs addGold for a logged-in user, or for anyone on channel "0". On channel "0", addGold
        // then only records the analytics event, because its server call requires a different
        // channel. Example: an empty ID on channel "1" does nothing at all.
        if (!TextUtils.isEmpty(SetData.getUserID()) || SetData.getAppChannel().equals("0")) {
            addGold(mContext,id, sort, redbag);
        }
    }

    /**
     * Records a read-complete analytics event for sort "1", "2" or "3". Then, for a non-null id
     * outside channel "0", it asks the task server for a reading reward and shows the coins
     * granted. A null sort throws NullPointerException at the switch, as switching on a null
     * String does, and nothing here catches it.
     */
    public static void addGold(Context mContext, String id , String sort,String redbag) {
        // Each case logs the same event id with a different type label. Any other sort skips the
        // event but still reaches the reward request.
        switch (sort) {
            case "1": {
                Map<String, String> map = new HashMap<>();
                map.put("type", "文章");
                map.put("newsId", id);
                MobclickAgent.onEvent(mContext, "news_read_complete", map);
            }
            break;
            case "2": {
                Map<String, String> map = new HashMap<>();
                map.put("type", "视频");
                map.put("newsId", id);
                MobclickAgent.onEvent(mContext, "news_read_complete", map);
            }
            break;
            case "3": {
                Map<String, String> map = new HashMap<>();
                map.put("type", "图片");
                map.put("newsId", id);
                MobclickAgent.onEvent(mContext, "news_read_complete", map);
            }
            break;
        }
        // The reward request needs a non-null id and a channel other than "0". sort is sent as
        // given.
        if(id!=null && !SetData.getAppChannel().equals("0")) {
            // Only redbag "1" adds the redBag field. A null or any other value sends just the
            // three base fields.
            if(redbag!=null&&redbag.equals("1")){
                // The request is kept in the static scAddCoin, replacing any earlier one.
                scAddCoin =new ServerControl(Request.Method.POST,
                        TopAction.getTaskUrl() + "Readsec/ReadSec",
                        new Object[]{"tid","2","wzId",id,"sort",sort,"redBag",redbag});
            }else {
                scAddCoin =new ServerControl(Request.Method.POST,
                        TopAction.getTaskUrl() + "Readsec/ReadSec",
                        new Object[]{"tid","2","wzId",id,"sort",sort});
            }

            scAddCoin.serverListener = new ServerControl.ServerListener() {
                @Override
                public void serverFinish(ServerResult serverResult) {
                    {
                        try {
                            if (serverResult.isContinue) {
                                // optJSONObject yields null when "data" is missing or is not an
                                // object, and then the alert is skipped.
                                JSONObject dataJson = serverResult.bodyData.optJSONObject("data");
                                if (dataJson != null) {

                                    // optString gives "" for a missing cash key, so no alert or
                                    // event follows. With cash "10", the alert text is "+10"
                                    // followed by the coin label.
                                    String cash = dataJson.optString("cash");

                                    if (!TextUtils.isEmpty(cash)) {
                                        new GoldAlert().show("+" + cash + "金币");
                                        /**更新个人信息*/
                                        RxBus.getDefault().post("getUserInfo");

                                        // Red-bag rewards post "refreshRedBagNum"; other rewards
                                        // post "circle". Either event follows "getUserInfo".
                                        if(redbag!=null&&redbag.equals("1")){
                                            RxBus.getDefault().post("refreshRedBagNum");
                                        }else {
                                            RxBus.getDefault().post("circle");
                                        }

                                    }
                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(mContext, e);
                        }
                    }
                }
            };
            // Started after the listener is attached, so the reply handling above applies to this
            // request.
            scAddCoin.startVolley();
        }
    }

    /*** 取消关注*/
    public static void cancelAttention(Context mContext, TitleBean mBean, TextView tv, AttentionDao attentionDao){

        // The local follow row, keyed by media id, supplies the follow time the request sends.
        // Without a row, the loading dialog closes and no request is sent.
        Attention  attention=attentionDao.load(mBean.getMediaId());
        if (attention==null){
            LoadDialog.dismiss(mContext);
            return;
        }

        // The stored follow time is the only field sent.
        ServerControl serverControl = new ServerControl(Request.Method.POST,
                TopAction.getMemberUrl() + "Follow/put",
                new Object[]{"followTime", attention.getTime()});
        serverControl.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult serverResult) {
                try {

                    if (serverResult.isContinue) {
                        // The local row is removed only after the server confirms, so a failed
                        // request leaves it in place.
                        attentionDao.deleteByKey(mBean.getMediaId());
                        tv.setText("关注");
                        tv.setTextColor(Color.parseColor("#ffffff"));
                        tv.setBackgroundResource(R.drawable.roll_wd_red);
                        NToast.shortToast(mContext, "取消关注");
                    } else {
                        // On failure only a toast appears, and the button keeps its followed
                        // style.
                        NToast.shortToast(mContext, "取消关注失败");
                    }
                    // The loading dialog closes and "checkAttention" is posted on both outcomes.
                    // An exception before this point skips both.
                    LoadDialog.dismiss(mContext);
                    /**检测关注状态*/
                    RxBus.getDefault().post("checkAttention");

                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        serverControl.startVolley();
    }


    /**关注*/
    public static void addAttention(Context mContext, TitleBean mBean,String clickTime, TextView tv, AttentionDao attentionDao){
        // headimg must have at least one entry. get(0) on an empty list throws
        // IndexOutOfBoundsException here, before any request, and nothing catches it.
        List<Attention> followList=new ArrayList<>();
        followList.add(new Attention(
                mBean.getMediaId(),
                SetData.getUserID(),
                mBean.getHeadimg().get(0),
                mBean.getAlias(),
                clickTime));


        // The one-element list is sent as a JSON string under "medias".
        ServerControl serverControl = new ServerControl(Request.Method.POST,
                TopAction.getMemberUrl() + "Follow/post",
                new Object[]{"medias", JsonMananger.beanToJson(followList)});
        serverControl.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult serverResult) {
                try {

                    if (serverResult.isContinue) {

                        // The row is written only after success, with the same clickTime that was
                        // sent. insertOrReplace replaces any row with the same key, and load and
                        // deleteByKey take that key as the media id.
                        attentionDao.insertOrReplace(new Attention(
                                mBean.getMediaId(),
                                SetData.getUserID(),
                                mBean.getHeadimg().get(0),
                                mBean.getAlias(),
                                clickTime));
                        // Success switches the button to the followed text, grey colour and stroke
                        // background. The unfollow path restores white text on the red background.
                        tv.setText("已关注");
                        tv.setTextColor(Color.parseColor("#676767"));
                        tv.setBackgroundResource(R.drawable.stroke_gray);
                        NToast.shortToast(mContext, "关注成功");
                    } else {
                        NToast.shortToast(mContext, "关注失败");
                    }

                    /**检测关注状态*/
                    RxBus.getDefault().post("checkAttention");
                    // Here "checkAttention" is posted before the loading dialog closes; the
                    // single-view cancelAttention does it the other way round.
                    LoadDialog.dismiss(mContext);

                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        serverControl.startVolley();
    }

    /**获取分享链接*/
    private static void getShareUrl(FragmentManager fragmentManager,TitleBean mBean, int isVideo, String source, String sort, String requestId, String shareFrom, String IsFlag){
        // Passes "hs" where the String-isVideo overload passes "web". It also forwards isVideo as
        // an int and adds the IsFlag value.
        try {

            // The first image is used, or none when the list is empty. Any exception is printed
            // and no dialog appears.
            DialogFragment dialogFragment = ShareFragmentDialog.newInstance(mBean.getArticleId(),
                    mBean.getTitle(),
                    mBean.getNews_des(),
                    mBean.getImgsrc().isEmpty() ? null : mBean.getImgsrc().get(0),
                    "hs",
                    isVideo,
                    source,
                    sort,
                    requestId,
                    shareFrom,
                    IsFlag);


                    // Shown under the tag "share".
                    dialogFragment.show(fragmentManager, "share");

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 用户历史行为上报 用户点击
     */
    public static void newUserFewOperLog(String articleId, String action,String removeGbId,String cvTimeJson) {

        // Sends one operation record. articleId and action are sent as given, while a null
        // removeGbId or cvTimeJson becomes "" first.
        try {
            List<ReportBean> list = new ArrayList<>();
            if(removeGbId==null){
                removeGbId="";
            }
            if(cvTimeJson==null){
                cvTimeJson="";
            }
            // The map holds a list even for a single record, so the body has the same "report"
            // shape as in newUserMoreOperLog.
            list.add(new ReportBean(articleId, action,removeGbId,cvTimeJson));
            Map<String,Object> map = new HashMap<>();
            map.put("report", list);

            ServerControlNew serverControl = new ServerControlNew (Request.Method.POST,
                    TopAction.getNewContentUrl() + "user/operLog",
                    map);
            // The reply is only logged, at error level under the tag "report", with the action and
            // the success flag. For example, an action "x" that fails logs "x  false".
            serverControl.serverListener = serverResult -> Log.e("report", action + "  " + serverResult.isContinue);
            serverControl.startVolley();


        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /*** 取消关注*/
    public static void cancelAttention(Context mContext, TitleBean mBean, TextView tv, TextView tvHpAttention1, AttentionDao attentionDao){

        // With no local row or no stored time, this makes no request and closes the loading
        // dialog.
        Attention  attention=attentionDao.load(mBean.getMediaId());

        if (attention==null){
            LoadDialog.dismiss(mContext);
            return;
        }

        if(attention.getTime()==null){
            LoadDialog.dismiss(mContext);
            return;
        }

        // Same request as the single-view overload: only the stored follow time is sent.
        ServerControl serverControl = new ServerControl(Request.Method.POST,
                TopAction.getMemberUrl() + "Follow/put",
                new Object[]{"followTime", attention.getTime()});
        serverControl.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult serverResult) {
                try {

                    if (serverResult.isContinue) {
                        // On success, the row is deleted and both views get the unfollowed style.
                        // On failure, neither view changes.
                        attentionDao.deleteByKey(mBean.getMediaId());
                        tv.setText("关注");
                        tv.setTextColor(Color.parseColor("#ffffff"));
                        tv.setBackgroundResource(R.drawable.roll_wd_red);
                        tvHpAttention1.setText("关注");
                        tvHpAttention1.setTextColor(Color.parseColor("#ffffff"));
                        tvHpAttention1.setBackgroundResource(R.drawable.roll_wd_red);
                        NToast.shortToast(mContext, "取消关注");
                    } else {
                        NToast.shortToast(mContext, "取消关注失败");
                    }
                    // On both outcomes, the loading dialog closes before "checkAttention" is
                    // posted.
                    LoadDialog.dismiss(mContext);

                    /**刷新关注状态*/
                    RxBus.getDefault().post("checkAttention");

                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        serverControl.startVolley();
    }

    /**关注*/
    public static void addAttention(Context mContext, TitleBean mBean, String clickTime, TextView tv, TextView tvHpAttention1, AttentionDao attentionDao){
        // This works like the single-view addAttention, but updates both buttons to the followed
        // style on success.
        List<Attention> followList=new ArrayList<>();
        // Same headimg precondition as the single-view overload: an empty list throws here, before
        // the request.
        followList.add(new Attention(
                mBean.getMediaId(),
                SetData.getUserID(),
                mBean.getHeadimg().get(0),
                mBean.getAlias(),
                clickTime));

            ServerControl serverControl = new ServerControl(Request.Method.POST,
                    TopAction.getMemberUrl() + "Follow/post",
                    new Object[]{"medias", JsonMananger.beanToJson(followList)});
            serverControl.serverListener = new ServerControl.ServerListener() {
                @Override
                public void serverFinish(ServerResult serverResult) {
                    try {

                        if (serverResult.isContinue) {

                            // Written only after success, with the same clickTime as the request.
                            attentionDao.insertOrReplace(new Attention(
                                    mBean.getMediaId(),
                                    SetData.getUserID(),
                                    mBean.getHeadimg().get(0),
                                    mBean.getAlias(),
                                    clickTime));
                            tv.setText("已关注");
                            tv.setTextColor(Color.parseColor("#676767"));
                            tv.setBackgroundResource(R.drawable.stroke_gray);
                            tvHpAttention1.setText("已关注");
                            tvHpAttention1.setTextColor(Color.parseColor("#676767"));
                            tvHpAttention1.setBackgroundResource(R.drawable.stroke_gray);
                            NToast.shortToast(mContext, "关注成功");
                        } else {
                            NToast.shortToast(mContext, "关注失败");
                        }

                        LoadDialog.dismiss(mContext);
                        /**刷新关注状态*/
                        RxBus.getDefault().post("checkAttention");


                    } catch (Exception e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(mContext, e);
                    }
                }
            };
            // The listener is attached before the request starts.
            serverControl.startVolley();

    }

    /**
     * 用户多次历史行为上报
     * @param titleBeans
     */
    public static void newUserMoreOperLog(List<TitleBean> titleBeans) {

        // Builds one "show" record per item and sends them all in a single request, so three items
        // give a report list of three. An empty list still sends a request with an empty report. A
        // null list throws at size() and is only printed.
        try {
            List<ReportBean> list = new ArrayList<>();
            for (int k = 0; k < titleBeans.size(); k++) {
                // The item set id and scene id fill the removeGbId and cvTimeJson slots of
                // ReportBean, with null sent as "".
                String removeGbId=titleBeans.get(k).getItemSetId();
                String cvTimeJson=titleBeans.get(k).getSceneId();
                if(removeGbId==null){
                    removeGbId="";
                }
                if(cvTimeJson==null){
                    cvTimeJson="";
                }
                list.add(new ReportBean( titleBeans.get(k).getArticleId(),"show",removeGbId,cvTimeJson));
            }
            Map<String,Object> map = new HashMap<>();
            map.put("report",list);

            ServerControlNew serverControl = new ServerControlNew (Request.Method.POST,
                    TopAction.getNewContentUrl() + "user/operLog",
                    map);


            // Only the success flag is logged, under "report" with the action "show".
            serverControl.serverListener = serverResult -> Log.e("report", "show" + "   " + serverResult.isContinue);
            serverControl.startVolley();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Requests a read reward from "Read/Read". When the reply carries a non-empty cash value, it
     * shows AdReadAwardFragmentDialog with that value instead of the coin alert that addGold uses.
     * Nothing happens for a null id or on channel "0".
     */
    public static void addAdDialog(FragmentManager fragmentManager, Context mContext, String id, String sort) {

        if(id!=null && !SetData.getAppChannel().equals("0")) {

            // This local variable shadows the static scAddCoin, so the static field stays as it
            // was.
            ServerControl scAddCoin =new ServerControl(Request.Method.POST,
                    TopAction.getTaskUrl() + "Read/Read",
                    new Object[]{"tid", "2", "wzId", id, "sort", sort});

            scAddCoin.serverListener = new ServerControl.ServerListener() {
                @Override
                public void serverFinish(ServerResult serverResult) {
                    {
                        try {
                            if (serverResult.isContinue) {
                                // Same reply parsing as addGold: a missing data object or an empty
                                // cash ends the callback without any output.
                                JSONObject dataJson = serverResult.bodyData.optJSONObject("data");
                                if (dataJson != null) {

                                    String cash = dataJson.optString("cash");

                                    if (!TextUtils.isEmpty(cash)) {
                                        /**弹广告领取页面*/
                                        DialogFragment dialogFragment = AdReadAwardFragmentDialog.newInstance(cash);
                                        // The dialog is shown under the tag "showAdDialog". No
                                        // RxBus event is posted here.
                                        dialogFragment.show(fragmentManager, "showAdDialog");
                                    }
                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(mContext, e);
                        }
                    }
                }
            };
            // Returns as soon as the request starts; the dialog can appear only later, from the
            // listener.
            scAddCoin.startVolley();
        }
    }

/*** 用户时长上报*/

    public static void userTimeOperLog(String articleId, String stime, String etime, String operation, String removeGbId,String cvTimeJson) {
        // Works like newUserFewOperLog, but operation names the action. The request also carries
        // startTime and endTime next to the report list, put into the map as given, null included.
        try {

            List<ReportBean> list = new ArrayList<>();
            if(removeGbId==null){
                removeGbId="";
            }
            if(cvTimeJson==null){
                cvTimeJson="";
            }
            list.add(new ReportBean(articleId, operation,removeGbId,cvTimeJson));
            Map<String,Object> map = new HashMap<>();

            map.put("report", list);
            map.put("startTime", stime);
            map.put("endTime", etime);

            ServerControlNew serverControl = new ServerControlNew (Request.Method.POST,
                    TopAction.getNewContentUrl() + "user/operLog",
                    map);

            // Logs the operation name and the success flag under "report".
            serverControl.serverListener = serverResult -> Log.e("report", operation + "  " + serverResult.isContinue);
            serverControl.startVolley();


        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Removes one collected article. The request names aid, and on success the icon goes back to
     * its uncollected drawable and the local row keyed by the bean's article id is deleted. A
     * failed reply changes nothing and shows no message.
     */
    public static void deleteCollect(Context mContext, TitleBean mBean, ImageView mIvImgCollect, CollectDao collectDao,String aid, String type){

        List<String> aidList=new ArrayList<>();
        // The server takes a list of ids; this call always sends exactly one.
        aidList.add(aid);

        ServerControl serverControl = new ServerControl(Request.Method.POST,
                TopAction.getMemberUrl() + "Collect/put",
                new Object[]{"collectIds", aidList});
        serverControl.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult serverResult) {
                try
                {
                    if (serverResult.isContinue) {

                        // type "img" selects iv_collect_white; any other value, null included,
                        // selects iv_collect.
                        if(type!=null&&type.equals("img")){
                            mIvImgCollect.setBackgroundResource(R.drawable.iv_collect_white);
                        }else {
                            mIvImgCollect.setBackgroundResource(R.drawable.iv_collect);
                        }

                        // The local delete is keyed by the bean's article id, while the request
                        // uses aid.
                        collectDao.deleteByKey(mBean.getArticleId());

                        RemindAlert.show(mContext, "取消收藏");

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        // The icon and the local table change only once the reply arrives.
        serverControl.startVolley();
    }

    /**
     * Collects an article. It sends the bean with a timestamp and a request id, and on success
     * sets the collected icon and stores the same record locally.
     */
    public static void addCollect(Context mContext, TitleBean mBean, ImageView mIvImgCollect, CollectDao collectDao,String type, String requestId){

        if(requestId==null){
            requestId="";
        }
        // The time is taken once, so the server record and the local row carry the same value.
        String time=DateUtil.getNowTime();
        List<Collect> collectList=new ArrayList<>();
        // Collect holds the whole TitleBean, which JsonMananger serializes into the "article"
        // field.
        collectList.add(new Collect(
                mBean.getArticleId(),
                SetData.getUserID(),
                time,
                mBean));

        ServerControl serverControl = new ServerControl(Request.Method.POST,
                TopAction.getMemberUrl() + "Collect/post",
                new Object[]{"article", JsonMananger.beanToJson(collectList),"request_id",requestId});
        serverControl.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult serverResult) {
                try {

                    if (serverResult.isContinue) {

                        // Image pages get iv_collect_yellow and others get iv_collect_red; these
                        // are the collected counterparts of the icons set in deleteCollect.
                        if(type!=null&&type.equals("img")){
                            mIvImgCollect.setBackgroundResource(R.drawable.iv_collect_yellow);
                        }else {
                            mIvImgCollect.setBackgroundResource(R.drawable.iv_collect_red);
                        }


                        // Written only after success, so a failed request leaves the local table
                        // as it was.
                        collectDao.insertOrReplace(new Collect(
                                mBean.getArticleId(),
                                SetData.getUserID(),
                                time,
                                mBean));

                        RemindAlert.show(mContext, "收藏成功");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        serverControl.startVolley();
    }

    /*** 是否已收藏过*/
    public static void isCollected(Context mContext, TitleBean mBean, ImageView mIvImgCollect, CollectDao collectDao,String type, String requestId){


        // A null requestId becomes "", as in addCollect.
        if(requestId==null){
            requestId="";
        }

        Map<String,String> map=new HashMap<>();

        map.put("articleId",mBean.getArticleId());
        map.put("request_id",requestId);

        // Posts only the article id and request id to the api endpoint. On success, the icon and
        // alert match addCollect, but no local row is written here.
        ServerControlNew serverControl = new ServerControlNew (Request.Method.POST,
                TopAction.getMemberUrl() + "api/Collect/post",
                map);
        serverControl.serverListener = new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult serverResult) {
                try {

                    if (serverResult.isContinue) {

                        if(type!=null&&type.equals("img")){
                            mIvImgCollect.setBackgroundResource(R.drawable.iv_collect_yellow);
                        }else {
                            mIvImgCollect.setBackgroundResource(R.drawable.iv_collect_red);
                        }


                        RemindAlert.show(mContext, "收藏成功");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        serverControl.startVolley();
    }

    /**分享一个平台*/
    public static void getShareOne(final SHARE_MEDIA platform, Context context, FragmentManager fragmentManager, TitleBean bean, int position, String shareType, String referer, String sort, String shareFrom){

        // The position is passed on as its decimal string, so position 4 becomes "4".
        String   p=String.valueOf(position);
        /**是否弹出登录分享页面*/
        SharedPreferences sp = context.getSharedPreferences("showShareDialog", Context.MODE_PRIVATE);//私有数据
        Boolean showShare = sp.getBoolean("isShowShare", true);   //获取存储的Boolean值

        // Same login gate as the other share entry points. The direct path calls shareWeb with the
        // article id, title, content and first image (null for an empty list) taken from bean.
        // context is cast to Activity there, so a non-Activity context throws.
        if (TextUtils.isEmpty(SetData.getUserID())&&!SetData.getAppChannel().equals("0")) {
            // With the flag true, a login-share dialog opens and the read-award dialog is asked to
            // close. With it false, sharing goes ahead even without a login.
            if (showShare) {

                /**登录分享页面*/
                DialogFragment dialogFragment = ShareLoginFragmentDialog.newInstance();
                dialogFragment.show(fragmentManager, "showShareDialog");
                /**关闭阅读提醒对话框*/
                RxBus.getDefault().post("hideReadAward");

            } else {

                /**分享*/
                ShareFragmentDialog.shareWeb(platform,  (Activity)context,bean.getArticleId(),bean.getTitle(),bean.getContent(),bean.getImgsrc().isEmpty() ? null : bean.getImgsrc().get(0),p,shareType, referer,sort,shareFrom);
            }
        }else {
            /**分享*/
            ShareFragmentDialog.shareWeb(platform,  (Activity)context, bean.getArticleId(),bean.getTitle(),bean.getContent(),bean.getImgsrc().isEmpty() ? null : bean.getImgsrc().get(0),p,shareType, referer,sort,shareFrom);
        }
    }

    /*** 分享统计上报*/
    public static void getShareStatistics(String newsId) {
        // Posts the news id to Highshare/Forward. The reply is ignored.
        ServerControl serverControl = new ServerControl(Request.Method.POST,
                TopAction.getTaskUrl() + "Highshare/Forward",
                new Object[]{"news_id", newsId});
        serverControl.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult serverResult) {
            }
        };
        serverControl.startVolley();
    }

    public static void foundBuriedPoint(Context mContext, String key, String value, String eventId) {
        // A null context records nothing. Otherwise one event with a single key-value pair is
        // sent.
        if (mContext != null) {
            Map<String, String> map = new HashMap<>();
            map.put(key, value);
            MobclickAgent.onEvent(mContext, eventId, map);
        }
    }

    /**
     * Writes the fetched city list into the CityLocation table on a background thread. It also
     * stores the code of the city whose name equals locationCity.
     */
    public static class GetCityTask extends AsyncTask<String, Integer, String> {
        /**
         * The lint warning is suppressed. The task keeps mContext and uses it for the database and
         * for error reports.
         */
        @SuppressLint("StaticFieldLeak")
        Context mContext;
        String locationCity;
        CityBean cityBean;

        /**
         * Package-private, so only code in this package, such as getCity, builds the task.
         */
        GetCityTask(Context mContext, CityBean cityBean, String locationCity) {
            this.mContext = mContext;
            this.locationCity = locationCity;
            this.cityBean = cityBean;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The DAO comes from the DBManager instance for mContext. Any exception below is
                // reported and ends the remaining work, but rows already written are kept.
                CityLocationDao cityLocationDao = DBManager.getInstance(mContext).getDaoSession().getCityLocationDao();

                // The data object exposes 22 lists, getA through getZ, each read once here. A null
                // data object or a null list throws and lands in the catch.
                List<CityBean.DataBean.ABean> aList=cityBean.getData().getA();
                List<CityBean.DataBean.BBean> bList=cityBean.getData().getB();
                List<CityBean.DataBean.CBean> cList=cityBean.getData().getC();
                List<CityBean.DataBean.DBean> dList=cityBean.getData().getD();
                List<CityBean.DataBean.EBean> eList=cityBean.getData().getE();
                List<CityBean.DataBean.FBean> fList=cityBean.getData().getF();
                List<CityBean.DataBean.GBean> gList=cityBean.getData().getG();
                List<CityBean.DataBean.HBean> hList=cityBean.getData().getH();
                List<CityBean.DataBean.JBean> jList=cityBean.getData().getJ();
                List<CityBean.DataBean.KBean> kList=cityBean.getData().getK();
                List<CityBean.DataBean.LBean> lList=cityBean.getData().getL();
                List<CityBean.DataBean.MBean> mList=cityBean.getData().getM();
                List<CityBean.DataBean.NBean> nList=cityBean.getData().getN();
                List<CityBean.DataBean.PBean> pList=cityBean.getData().getP();
                List<CityBean.DataBean.QBean> qList=cityBean.getData().getQ();
                List<CityBean.DataBean.RBean> rList=cityBean.getData().getR();
                List<CityBean.DataBean.SBean> sList=cityBean.getData().getS();
                List<CityBean.DataBean.TBean> tList=cityBean.getData().getT();
                List<CityBean.DataBean.WBean> wList=cityBean.getData().getW();
                List<CityBean.DataBean.XBean> xList=cityBean.getData().getX();
                List<CityBean.DataBean.YBean> yList=cityBean.getData().getY();
                List<CityBean.DataBean.ZBean> zList=cityBean.getData().getZ();

                // Each city is inserted or replaced, then compared by exact name with
                // locationCity. On a match its code is stored, and a match in a later list
                // overwrites it, so the last match in read order wins. A null locationCity never
                // matches; a null city name throws.
                for(int i=0;i<aList.size();i++){
                    cityLocationDao.insertOrReplace(new CityLocation(
                            aList.get(i).getName(),
                            aList.get(i).getPinyin(),
                            aList.get(i).getCode()));
                    if(aList.get(i).getName().equals(locationCity)){
                        SetData.setLocationCityCode(aList.get(i).getCode());
                    }
                }
                // The B list and every list after it repeat the same insert-then-match steps, in
                // the order the lists are read.
                for(int i=0;i<bList.size();i++){
                    cityLocationDao.insertOrReplace(new CityLocation(
                            bList.get(i).getName(),
                            bList.get(i).getPinyin(),
                            bList.get(i).getCode()));
                    if(bList.get(i).getName().equals(locationCity)){
                        SetData.setLocationCityCode(bList.get(i).getCode());
                    }
                }
                for(int i=0;i<cList.size();i++){
                    cityLocationDao.insertOrReplace(new CityLocation(
                            cList.get(i).getName(),
                            cList.get(i).getPinyin(),
                            cList.get(i).getCode()));
                    if(cList.get(i).getName().equals(locationCity)){
                        SetData.setLocationCityCode(cList.get(i).getCode());
                    }
                }
                for(int i=0;i<dList.size();i++){
                    cityLocationDao.insertOrReplace(new CityLocation(
                            dList.get(i).getName(),
                            dList.get(i).getPinyin(),
                            dList.get(i).getCode()));
                    if(dList.get(i).getName().equals(locationCity)){
                        SetData.setLocationCityCode(dList.get(i).getCode());
                    }
                }
                for(int i=0;i<eList.size();i++){
                    cityLocationDao.insertOrReplace(new CityLocation(
                            eList.get(i).getName(),
                            eList.get(i).getPinyin(),
                            eList.get(i).getCode()));
                    if(eList.get(i).getName().equals(locationCity)){
                        SetData.setLocationCityCode(eList.get(i).getCode());
                    }
                }
                for(int i=0;i<fList.size();i++){
                    cityLocationDao.insertOrReplace(new CityLocation(
                            fList.get(i).getName(),
                            fList.get(i).getPinyin(),
                            fList.get(i).getCode()));
                    if(fList.get(i).getName().equals(locationCity)){
                        SetData.setLocationCityCode(fList.get(i).getCode());
                    }
                }
                for(int i=0;i<gList.size();i++){
                    cityLocationDao.insertOrReplace(new CityLocation(
                            gList.get(i).getName(),
                            gList.get(i).getPinyin(),
                            gList.get(i).getCode()));
                    if(gList.get(i).getName().equals(locationCity)){
                        SetData.setLocationCityCode(gList.get(i).getCode());
                    }
                }
                for(int i=0;i<hList.size();i++){
                    cityLocationDao.insertOrReplace(new CityLocation(
                            hList.get(i).getName(),
                            hList.get(i).getPinyin(),
                            hList.get(i).getCode()));
                    if(hList.get(i).getName().equals(locationCity)){
                        SetData.setLocationCityCode(hList.get(i).getCode());
                    }
                }
                for(int i=0;i<jList.size();i++){
                    cityLocationDao.insertOrReplace(new CityLocation(
                            jList.get(i).getName(),
                            jList.get(i).getPinyin(),
                            jList.get(i).getCode()));
                    if(jList.get(i).getName().equals(locationCity)){
                        SetData.setLocationCityCode(jList.get(i).getCode());
                    }
                }
                for(int i=0;i<kList.size();i++){
                    cityLocationDao.insertOrReplace(new CityLocation(
                            kList.get(i).getName(),
                            kList.get(i).getPinyin(),
                            kList.get(i).getCode()));
                    if(kList.get(i).getName().equals(locationCity)){
                        SetData.setLocationCityCode(kList.get(i).getCode());
                    }
                }
                for(int i=0;i<lList.size();i++){
                    cityLocationDao.insertOrReplace(new CityLocation(
                            lList.get(i).getName(),
                            lList.get(i).getPinyin(),
                            lList.get(i).getCode()));
                    if(lList.get(i).getName().equals(locationCity)){
                        SetData.setLocationCityCode(lList.get(i).getCode());
                    }
                }
                for(int i=0;i<mList.size();i++){
                    cityLocationDao.insertOrReplace(new CityLocation(
                            mList.get(i).getName(),
                            mList.get(i).getPinyin(),
                            mList.get(i).getCode()));
                    if(mList.get(i).getName().equals(locationCity)){
                        SetData.setLocationCityCode(mList.get(i).getCode());
                    }
                }
                for(int i=0;i<nList.size();i++){
                    cityLocationDao.insertOrReplace(new CityLocation(
                            nList.get(i).getName(),
                            nList.get(i).getPinyin(),
                            nList.get(i).getCode()));
                    if(nList.get(i).getName().equals(locationCity)){
                        SetData.setLocationCityCode(nList.get(i).getCode());
                    }
                }
                for(int i=0;i<pList.size();i++){
                    cityLocationDao.insertOrReplace(new CityLocation(
                            pList.get(i).getName(),
                            pList.get(i).getPinyin(),
                            pList.get(i).getCode()));
                    if(pList.get(i).getName().equals(locationCity)){
                        SetData.setLocationCityCode(pList.get(i).getCode());
                    }
                }
                for(int i=0;i<qList.size();i++){
                    cityLocationDao.insertOrReplace(new CityLocation(
                            qList.get(i).getName(),
                            qList.get(i).getPinyin(),
                            qList.get(i).getCode()));
                    if(qList.get(i).getName().equals(locationCity)){
                        SetData.setLocationCityCode(qList.get(i).getCode());
                    }
                }
                for(int i=0;i<rList.size();i++){
                    cityLocationDao.insertOrReplace(new CityLocation(
                            rList.get(i).getName(),
                            rList.get(i).getPinyin(),
                            rList.get(i).getCode()));
                    if(rList.get(i).getName().equals(locationCity)){
                        SetData.setLocationCityCode(rList.get(i).getCode());
                    }
                }
                for(int i=0;i<sList.size();i++){
                    cityLocationDao.insertOrReplace(new CityLocation(
                            sList.get(i).getName(),
                            sList.get(i).getPinyin(),
                            sList.get(i).getCode()));
                    if(sList.get(i).getName().equals(locationCity)){
                        SetData.setLocationCityCode(sList.get(i).getCode());
                    }
                }
                for(int i=0;i<tList.size();i++){
                    cityLocationDao.insertOrReplace(new CityLocation(
                            tList.get(i).getName(),
                            tList.get(i).getPinyin(),
                            tList.get(i).getCode()));
                    if(tList.get(i).getName().equals(locationCity)){
                        SetData.setLocationCityCode(tList.get(i).getCode());
                    }
                }
                for(int i=0;i<wList.size();i++){
                    cityLocationDao.insertOrReplace(new CityLocation(
                            wList.get(i).getName(),
                            wList.get(i).getPinyin(),
                            wList.get(i).getCode()));
                    if(wList.get(i).getName().equals(locationCity)){
                        SetData.setLocationCityCode(wList.get(i).getCode());
                    }
                }
                for(int i=0;i<xList.size();i++){
                    cityLocationDao.insertOrReplace(new CityLocation(
                            xList.get(i).getName(),
                            xList.get(i).getPinyin(),
                            xList.get(i).getCode()));
                    if(xList.get(i).getName().equals(locationCity)){
                        SetData.setLocationCityCode(xList.get(i).getCode());
                    }
                }
                for(int i=0;i<yList.size();i++){
                    cityLocationDao.insertOrReplace(new CityLocation(
                            yList.get(i).getName(),
                            yList.get(i).getPinyin(),
                            yList.get(i).getCode()));
                    if(yList.get(i).getName().equals(locationCity)){
                        SetData.setLocationCityCode(yList.get(i).getCode());
                    }
                }
                // The Z list is read last, so a match here is the final code stored.
                for(int i=0;i<zList.size();i++){
                    cityLocationDao.insertOrReplace(new CityLocation(
                            zList.get(i).getName(),
                            zList.get(i).getPinyin(),
                            zList.get(i).getCode()));
                    if(zList.get(i).getName().equals(locationCity)){
                        SetData.setLocationCityCode(zList.get(i).getCode());
                    }
                }

            } catch (Exception e) {
                // Errors are printed and sent to analytics; the method still returns null.
                e.printStackTrace();
                MobclickAgent.reportError(mContext, e);
            }

            // The return value carries nothing, and onPostExecute does not use it.
            return null;
        }

        /**
         * Only the base behaviour runs before the background work starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Nothing runs on the main thread after the work, since the results are already in the
         * database and SetData.
         */
        @Override
        protected void onPostExecute(String result) {

        }
    }
}
