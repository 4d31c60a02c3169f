/*
 * Lets the user enter a real name and bind a WeChat account through one of two member endpoints,
 * finishing with result code 223 and the bound profile as extras. onCreate pre-fills the screen
 * from the caller's extras when a binding already exists. Tapping the WeChat row starts UMeng
 * authorization, whose listener stores the three tokens and calls goAuthorization to load and show
 * the WeChat nickname and avatar. On submit, onCheckDoubleClick validates the form and calls
 * goBindWX when all three tokens are set, and goBindWXNoAuthorization otherwise.
 */
package com.mellevio.shop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.mellevio.shop.R;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.WXUserinfoBean;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.server.net.control.ServerResult;
import com.mellevio.shop.ui.base.BaseActivity;
import com.mellevio.shop.ui.widget.CheckDoubleClickListener;
import com.mellevio.shop.ui.widget.LoadDialog;
import com.mellevio.shop.ui.widget.NToast;
import com.mellevio.shop.ui.widget.OnCheckDoubleClick;
import com.mellevio.shop.utils.NetWorkUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信绑定
 */

public class BindingWXActivity extends BaseActivity implements OnCheckDoubleClick {

    private EditText mEtBindName;
    private TextView mTvBindName;
    private TextView mTvNoBind;
    private ImageView mIvUserIcone;
    private LinearLayout mLlGoWxLogin;
    private Button mSureWithdrawal;
    /**
     * Passed to setResult as the result code, not used as a request code, so the caller sees 223
     * as resultCode in onActivityResult.
     */
    private final int INTENT_FLAG_WX = 223;
    /**
     * openId handed in by the caller for an existing binding; goBindWXNoAuthorization sends it
     * back in the result, while openId below holds the one from a fresh authorization.
     */
    private String intentOpenId;
    private String userImage;
    private String userAlias;
    private String name;

    /**
     * accessToken, refreshToken and openId stay null until WeChat authorization completes in
     * authListener; whether all three are set decides which endpoint submit calls.
     */
    private String accessToken;
    private String refreshToken;
    private String openId;
    /**
     * Profile loaded by goAuthorization; goBindWX reads it for the result extras, so a bind that
     * finishes before the profile arrives returns an intent without extras.
     */
    private WXUserinfoBean wxUserinfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_wx);
        setTitle("微信");
        initFindView();
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        userImage = intent.getStringExtra("userImage");
        userAlias = intent.getStringExtra("userAlias");
        intentOpenId = intent.getStringExtra("openId");
        // Both name and userImage must be present to show the existing binding; userAlias may
        // still be null, which leaves the nickname text empty and makes submit ask the user to
        // authorize.
        if (name != null && userImage != null) {
            mTvNoBind.setVisibility(View.GONE);
            mIvUserIcone.setVisibility(View.VISIBLE);
            mTvBindName.setText(userAlias);
            mEtBindName.setText(name);
            Glide.with(mContext).load(userImage).placeholder(R.drawable.ic_launcher).into(mIvUserIcone);
        }
    }

    private void initFindView() {
        // A single listener serves both clickable views and forwards each click to
        // onCheckDoubleClick.
        CheckDoubleClickListener cdl = new CheckDoubleClickListener(this);
        mEtBindName = (EditText) findViewById(R.id.et_bind_name);
        mTvBindName = (TextView) findViewById(R.id.tv_bind_name);
        mTvNoBind = (TextView) findViewById(R.id.tv_no_bind);
        mIvUserIcone = (ImageView) findViewById(R.id.iv_user_icon);
        mLlGoWxLogin = (LinearLayout) findViewById(R.id.ll_go_wx_login);
        mSureWithdrawal = (Button) findViewById(R.id.sure_withdrawal);
        mSureWithdrawal.setOnClickListener(cdl);
        mLlGoWxLogin.setOnClickListener(cdl);
    }

    /**
     * Posts the real name together with the tokens from authorization, then returns the WeChat
     * profile fields to the caller on success.
     */
    private void goBindWX(final String realName, String access_token, String openId, String refresh_token) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("realName", realName);
        mapParams.put("access_token", access_token);
        mapParams.put("openId", openId);
        mapParams.put("refresh_token", refresh_token);
        ServerControlNew scn = new ServerControlNew(Request.Method.POST,
                TopAction.getMemberUrl() + "api/cash/bindWechat/", mapParams);
        scn.serverListener = new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    if (sr.isContinue) {
                        NToast.shortToast(mContext, "绑定成功");
                        Intent intent = new Intent();
                        // Without a loaded profile the result intent still carries code 223 but no
                        // extras.
                        if (wxUserinfoBean != null) {
                            intent.putExtra("userAlias", wxUserinfoBean.getNickname());
                            intent.putExtra("name", realName);
                            intent.putExtra("userImage", wxUserinfoBean.getHeadimgurl());
                            intent.putExtra("openId", wxUserinfoBean.getOpenid());
                        }
                        // setResult must come before finish, or the caller receives no data.
                        setResult(INTENT_FLAG_WX, intent);
                        finish();
                    } else {
                        // On failure the whole response body is passed to NetWorkUtils to produce
                        // the message.
                        NetWorkUtils.showToastTips(mContext, sr.bodyData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        scn.startVolley();
    }

    /**
     * Posts only the real name and a type value; submit uses it when no fresh tokens exist, for
     * example when the screen was opened with an existing binding and the user only changed the
     * name.
     */
    private void goBindWXNoAuthorization(final String realName, String type) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("realName", realName);
        mapParams.put("type", type);
        ServerControlNew scn = new ServerControlNew(Request.Method.POST,
                TopAction.getMemberUrl() + "api/cash/putWechat/", mapParams);
        scn.serverListener = new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    if (sr.isContinue) {
                        NToast.shortToast(mContext, "绑定成功");
                        Intent intent = new Intent();
                        // The old profile is echoed back only when all four values are present;
                        // realName comes from getText().toString() and is therefore never null
                        // here.
                        if (userAlias != null && realName != null && userImage != null && intentOpenId != null) {
                            intent.putExtra("userAlias", userAlias);
                            intent.putExtra("name", realName);
                            intent.putExtra("userImage", userImage);
                            intent.putExtra("openId", intentOpenId);
                        }
                        setResult(INTENT_FLAG_WX, intent);
                        finish();
                    } else {
                        // The message is read from a nested "msg" object; a body without that
                        // object ends in the catch block below.
                        NToast.shortToast(mContext, sr.bodyData.optJSONObject("msg").optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        scn.startVolley();
    }

    /**
     * Receives callbacks from UMShareAPI.getPlatformInfo, started by the WeChat row click.
     */
    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LoadDialog.show(mContext, "请稍后");
        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            try {
                // Tokens are stored only for WeChat; the dialog is dismissed and the success toast
                // shown for any platform, before the profile request started here has answered.
                if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                    accessToken = data.get("accessToken");
                    refreshToken = data.get("refreshToken");
                    openId = data.get("openid");
                    goAuthorization(accessToken, openId);
                }
                LoadDialog.dismiss(mContext);
                NToast.shortToast(mContext, "成功授权");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            LoadDialog.dismiss(mContext);
            // Only the WeChat and QQ platform families get an error toast; any other platform only
            // has the dialog dismissed.
            if (platform.equals(SHARE_MEDIA.WEIXIN) || platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                NToast.shortToast(mContext, "打开微信失败，请检查网络并确定已安装微信最新版");
            } else if (platform.equals(SHARE_MEDIA.QQ) || platform.equals(SHARE_MEDIA.QZONE)) {
                NToast.shortToast(mContext, "打开QQ失败，请检查网络并确定已安装QQ最新版");
            }
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            LoadDialog.dismiss(mContext);
            NToast.shortToast(mContext, "授权取消");
            // Hides the keyboard that may still be open from typing the real name.
            hideSoftInputFromWindow();
        }
    };

    /**
     * 获取授权信息
     */
    private void goAuthorization(String accessToken, String openId) {
        // This calls the WeChat sns/userinfo endpoint with the token and openid taken from the
        // authorization, on the one server setting instead of WeChat's own host.
        ServerControlNew scn = new ServerControlNew(Request.Method.GET,
                TopAction.BASE + "/sns/userinfo?access_token=" + accessToken + "&openid=" + openId);
        // Parses the response into WXUserinfoBean; setting the nickname fills mTvBindName, which
        // submit requires to be non-empty.
        scn.serverListener = new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    wxUserinfoBean = JSON.parseObject(sr.bodyData.toString(), WXUserinfoBean.class);
                    if (wxUserinfoBean != null) {
                        mTvNoBind.setVisibility(View.GONE);
                        mIvUserIcone.setVisibility(View.VISIBLE);
                        mTvBindName.setText(wxUserinfoBean.getNickname());
                        // Glide is only called while mContext is non-null, since this callback can
                        // arrive after the screen is gone.
                        if (mContext != null) {
                            Glide.with(mContext).load(wxUserinfoBean.getHeadimgurl())
                                    .placeholder(R.drawable.ic_launcher)
                                    .into(mIvUserIcone);
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        // Sent with startVolleyExternal, unlike the two bind requests, which use startVolley.
        scn.startVolleyExternal();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("绑定微信");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("绑定微信");
        hideSoftInputFromWindow();
    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.ll_go_wx_login:// 微信
                // A real name is required before authorizing, so both bind paths always have one
                // to send.
                if (TextUtils.isEmpty(mEtBindName.getText().toString())) {
                    NToast.shortToast(mContext, "请填写真实姓名");
                } else {
                    UMShareAPI.get(mContext).getPlatformInfo(BindingWXActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                }
                break;
            case R.id.sure_withdrawal://提交
                if (TextUtils.isEmpty(mEtBindName.getText().toString())) {
                    NToast.shortToast(mContext, "请填写真实姓名");
                } else if (TextUtils.isEmpty(mTvBindName.getText().toString())) {
                    NToast.shortToast(mContext, "去授权");
                } else {
                    // Example: the screen opens with an existing binding and the user never
                    // authorizes, so the tokens stay null and putWechat is called with type "1";
                    // after a completed authorization all three are set and bindWechat is used
                    // instead.
                    if (mEtBindName != null && accessToken != null && openId != null && refreshToken != null) {
                        goBindWX(mEtBindName.getText().toString(), accessToken, openId, refreshToken);
                    } else {
                        goBindWXNoAuthorization(mEtBindName.getText().toString(), "1");
                    }
                }
                break;
            default:
                break;
        }
    }

}
