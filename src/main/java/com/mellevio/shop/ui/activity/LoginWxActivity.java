/*
 * Runs a WeChat login screen. Tapping the confirm button asks the UMeng social SDK for the user's
 * WeChat platform info. authListener stores the returned tokens and openid in fields, then calls
 * postLogin, which sends them with device details to the member server. On success the response is
 * saved, and the screen either returns a login result or opens a bind-phone screen when the
 * account has no mobile number. The "mandatoryIsLogin" value of the intentType extra is read once
 * in onCreate and then checked by onCreate, the server callback and the back-key handler to keep
 * the user here until login finishes.
 */
package com.mellevio.shop.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.gyf.barlibrary.ImmersionBar;
import com.mellevio.shop.R;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.server.Constant;
import com.mellevio.shop.server.PublicResultCode;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.LoginWxBean;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.server.net.control.ServerResult;
import com.mellevio.shop.ui.base.BaseActivity;
import com.mellevio.shop.ui.manage.FunctionManage;
import com.mellevio.shop.ui.manage.LoginSuccessManage;
import com.mellevio.shop.ui.widget.LoadDialog;
import com.mellevio.shop.ui.widget.NToast;
import com.mellevio.shop.utils.CameraProvider;
import com.mellevio.shop.utils.NetWorkUtils;
import com.mellevio.shop.utils.SetData;
import com.mellevio.shop.utils.TextViewUtils;
import com.mellevio.shop.utils.ToolsUtils;
import com.mellevio.shop.utils.UserLoginOut;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class LoginWxActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLlLoginClose;
    private Button mBtSure;
    private TextView mTvPrivacy;
    /**
     * Set from the starting Intent's "intentType" extra; only the exact value "mandatoryIsLogin"
     * changes behaviour, and it is checked again on login success and on the back key.
     */
    private String intentType;
    private ServerControlNew sc;
    /**
     * These three fields are written by authListener.onComplete and read by postLogin, so they
     * must be set before postLogin runs.
     */
    private String access_token;
    private String refresh_token;
    private String openId;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_wx);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).statusBarColor(R.color.color_f5f5f5).init();
        intentType = getIntent().getStringExtra("intentType");
        // views must be bound before the close button can be hidden
        initView();
        // In mandatory mode both swipe-back and the close button are removed, which together with
        // dispatchKeyEvent leaves login as the only way out.
        if (intentType != null && !intentType.isEmpty() && intentType.equals("mandatoryIsLogin")) {
            setSwipeBackEnable(false);
            mLlLoginClose.setVisibility(View.GONE);
        }
        initData();
    }

    public void initData() {
        UMShareConfig config = new UMShareConfig();
        // Asks the SDK to authorize when user info is fetched, so the getPlatformInfo call in
        // onClick also produces the tokens read in onComplete.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(mContext).setShareConfig(config);

        // Passes the full label, the " 隐私政策" substring and the theme blue colour; taps anywhere on
        // the TextView open the privacy page through onClick.
        mTvPrivacy.setText(TextViewUtils.textFount("我已阅读用户 隐私政策", " 隐私政策", getResources().getColor(R.color.theme_blue)));
    }

    @Override
    public void initView() {
        mLlLoginClose = (LinearLayout) findViewById(R.id.ll_login_close);
        mBtSure = (Button) findViewById(R.id.bt_sure);
        mTvPrivacy = (TextView) findViewById(R.id.tv_privacy);

        mBtSure.setOnClickListener(this);
        mLlLoginClose.setOnClickListener(this);
        mTvPrivacy.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_sure:
                // Returns immediately; the outcome arrives later on authListener, whose onStart
                // shows the loading dialog.
                UMShareAPI.get(mContext).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                break;
            case R.id.ll_login_close:
                finish();
                break;
            case R.id.tv_privacy:
                FoundWebViewActivity.goFoundWebView(mContext, Constant.PRIVACY_URL, "");
                break;
        }
    }

    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // The dialog stays up through the whole server round trip in postLogin and is
            // dismissed by onError, onCancel or serverFinish.
            LoadDialog.show(mContext, "请稍后");
        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Only WEIXIN and QQ results are handled; both copy "accessToken" and "openid" from
            // the SDK map, and only the WEIXIN branch also reads "refreshToken".
            if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                // 微信登录
                access_token = data.get("accessToken");
                refresh_token = data.get("refreshToken");
                openId = data.get("openid");
                postLogin();
            } else if (platform.equals(SHARE_MEDIA.QQ)) {
                // QQ登录
                access_token = data.get("accessToken");
                openId = data.get("openid");
                postLogin();
            }
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            LoadDialog.dismiss(mContext);
            // WEIXIN_CIRCLE and QZONE are grouped with their base platforms so each app family
            // shows one install/network hint.
            if (platform.equals(SHARE_MEDIA.WEIXIN) || platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                NToast.shortToast(mContext, "打开微信失败，请检查网络并确定已安装微信最新版");
            } else if (platform.equals(SHARE_MEDIA.QQ) || platform.equals(SHARE_MEDIA.QZONE)) {
                NToast.shortToast(mContext, "打开QQ失败，请检查网络并确定已安装QQ最新版");
            }
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            LoadDialog.dismiss(mContext);
            NToast.shortToast(mContext, "登录取消");
        }
    };

    private void postLogin() {
        try {
            // Every value is sent as a string, so device features become "1" or "0" and the memory
            // size comes back from ToolsUtils already formatted as text.
            Map<String, String> params = new HashMap<String, String>();
            params.put("openId", openId);
            params.put("jpushRegistrationId", SetData.getRegistrationId());
            params.put("access_token", access_token);
            params.put("refresh_token", refresh_token);
            // "tid" is sent only when a value is stored; the other keys are always present, even
            // when null.
            if (!TextUtils.isEmpty(SetData.getKeycodeTidTwo())) {
                params.put("tid", SetData.getKeycodeTidTwo());
            }
            params.put("camera", CameraProvider.hasCamera() ? "1" : "0");
            params.put("gyro", getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE) ? "1" : "0");
            params.put("storage", ToolsUtils.getInternalMemorySize(mContext));
            params.put("copyGoodsId", SetData.getKeycodeCopyGoodsId());

            // The endpoint is the member base URL with "api/Wechat/login" appended; the reply is
            // handled asynchronously in serverFinish.
            sc = new ServerControlNew(Request.Method.POST, TopAction.getMemberUrl() + "api/Wechat/login", params);
            sc.serverListener = new ServerControlNew.ServerListener() {
                @Override
                public void serverFinish(ServerResult result) {
                    try {
                        // When isContinue is false the server reported a failure, and its body is
                        // handed to showToastTips for the message.
                        if (result.isContinue) {
                            LoginWxBean bean = JSON.parseObject(result.bodyData.toString(), LoginWxBean.class);
                            LoginWxBean.DataBean data = bean.getData();
                            // newUser is appended to "" so it is stored as a string flag before
                            // the raw "data" object is saved for the session.
                            SetData.setIsNoNewUser(data.getNewUser() + "");
                            UserLoginOut.getInstance().SaveData(result.bodyData.optJSONObject("data"));
                            if (!TextUtils.isEmpty(SetData.getKeyCode())) {
                                FunctionManage.setInvitationCode(mContext);
                            }
                            // A non-empty mobile means the account is fully bound: the phone is
                            // saved, "userLoginYes" is broadcast on RxBus and the mandatory-login
                            // flag is cleared to "0".
                            if (data.getMobile() != null && !TextUtils.isEmpty(data.getMobile())) {
                                SetData.setUserPhone(data.getMobile());
                                RxBus.getDefault().post("userLoginYes");
                                SetData.setMandatoryIsLogin("0");

                                // In mandatory mode there is no caller waiting for a result, so
                                // LoginSuccessManage handles the follow-up; otherwise LOGIN_CODE
                                // tells the launching screen that login succeeded.
                                if (intentType != null && !intentType.isEmpty() && intentType.equals("mandatoryIsLogin")) {
                                    LoginSuccessManage.userShopDialogIsno(LoginWxActivity.this);
                                } else {
                                    Intent intent = new Intent();
                                    setResult(PublicResultCode.LOGIN_CODE, intent);
                                }
                            } else {
                                // Without a mobile the user must bind a phone; intentType is
                                // forwarded so the bind screen keeps the same mandatory behaviour.
                                Intent intent = new Intent(mContext,LoginWxBindPhoneActivity.class);
                                if (intentType != null && !intentType.isEmpty() && intentType.equals("mandatoryIsLogin")) {
                                    intent.putExtra("intentType",intentType);
                                }
                                startActivity(intent);
                            }
                            // Both the bound and unbound paths close this screen once the dialog
                            // is dismissed.
                            LoadDialog.dismiss(mContext);
                            finish();
                        } else {
                            LoadDialog.dismiss(mContext);
                            NetWorkUtils.showToastTips(mContext, result.bodyData);
                        }
                    } catch (Exception e) {
                        // Any parse or save failure dismisses the dialog and is reported to
                        // analytics instead of crashing.
                        e.printStackTrace();
                        LoadDialog.dismiss(mContext);
                        MobclickAgent.reportError(mContext,e);
                    }
                }
            };
            sc.startVolley();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so it has no effect while login is mandatory.
            if (intentType != null && !intentType.isEmpty() && intentType.equals("mandatoryIsLogin")) {
                // login is mandatory: swallow the back key
                return true;
            } else {
                // In normal mode back closes the screen directly and returns false instead of
                // passing the event to the superclass.
                finish();
                return false;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the SDK finish the WeChat authorization and deliver it to
        // authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the SDK's references to this activity once it is destroyed.
        UMShareAPI.get(this).release();
    }
}
