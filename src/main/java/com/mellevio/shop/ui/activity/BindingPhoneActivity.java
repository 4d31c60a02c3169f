/*
 * Binds a phone number to the current account in two server rounds. Tapping the code button checks
 * the number, then runs a Geetest captcha through gt3GeetestUtils. The captcha's first-step result
 * is kept in jiYanZhengBean. When the dialog succeeds, that result and the challenge fields are
 * posted to Shortcode/getBind/ to request a code, and a 60-second countdown starts on the handler.
 * Tapping the bind button checks the number and the 4-character code, then posts both to
 * api/Wechat/bind/. On success it saves the phone, posts RxBus events and finishes.
 */
package com.mellevio.shop.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.geetest.sdk.Bind.GT3GeetestBindListener;
import com.geetest.sdk.Bind.GT3GeetestUtilsBind;
import com.google.gson.Gson;
import com.mellevio.shop.R;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.server.SystemConfig;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.BindingPhoneBean;
import com.mellevio.shop.server.bean.JiYanZhengBean;
import com.mellevio.shop.server.bean.JiYanZhengCode;
import com.mellevio.shop.server.net.control.ServerControl;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.server.net.control.ServerResult;
import com.mellevio.shop.ui.base.BaseActivity;
import com.mellevio.shop.ui.widget.LoadDialog;
import com.mellevio.shop.ui.widget.NToast;
import com.mellevio.shop.ui.widget.text.SingleLineZoomTextView;
import com.mellevio.shop.utils.IDCard;
import com.mellevio.shop.utils.NetWorkUtils;
import com.mellevio.shop.utils.SetData;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 绑定手机号
 */
public class BindingPhoneActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEtLoginNumber;
    private SingleLineZoomTextView mTvLoginCode;
    private EditText mEtLoginCode;
    private Button mBtLogin;
    private String loginNumber;
    private String loginCode;
    private GT3GeetestUtilsBind gt3GeetestUtils;
    //获取极验证信息URL
    private static final String captchaURL = TopAction.getMemberUrl() +"Shortcode/initBindValidate/";
    //验证极验证信息URL
    private static final String validateURL = TopAction.getMemberUrl()+ "Shortcode/getBind/";
    /**
     * Filled by gt3FirstResult; its validateType and randomId are required for the code request,
     * which is skipped while this is null.
     */
    private JiYanZhengBean jiYanZhengBean;
    /**
     * A non-empty value causes "circleRead" to be posted after a successful bind.
     */
    private String bindPhone;//题库从圈子阅读 说绑定手机
    /**
     * A non-empty value causes "circleReadVideo" to be posted after a successful bind.
     */
    private String bindPhoneVideo ;//题库从视频 说绑定手机
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone);
        // Created before initView wires the click listeners, because the code button's handler
        // uses it.
        gt3GeetestUtils = new GT3GeetestUtilsBind(this);
        setTitle("绑定手机号");
        initView();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown tick, so a delayed message cannot update this activity's
        // views after it is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void initView() {
        if (getIntent()!=null){
            // Either extra may be absent and stay null, in which case its RxBus event is never
            // posted.
            bindPhone = getIntent().getStringExtra("bindPhone");
            bindPhoneVideo = getIntent().getStringExtra("bindPhoneVideo");
        }
        mEtLoginNumber = (EditText) findViewById(R.id.et_login_number);
        mTvLoginCode = (SingleLineZoomTextView) findViewById(R.id.tv_login_code);
        mEtLoginCode = (EditText) findViewById(R.id.et_login_code);
        mBtLogin = (Button) findViewById(R.id.bt_login);
        mBtLogin.setOnClickListener(this);
        mTvLoginCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
//            绑定手机号
            case R.id.bt_login:
                // Both inputs are trimmed before checking, so surrounding spaces never count
                // toward the required lengths.
                loginNumber = mEtLoginNumber.getText().toString().trim();
                loginCode = mEtLoginCode.getText().toString().trim();
                if (TextUtils.isEmpty(loginNumber)) {
                    //手机号不能为空
                    NToast.shortToast(mContext, getResources().getString(R.string.menu_login_activity_check_mobile_null));
                    return;
                }
                // The length check runs after the pattern check, so a number must pass both
                // IDCard.isMobileNO and be exactly 11 characters; both failures show the same
                // format message.
                if (!IDCard.isMobileNO(loginNumber)) {
                    NToast.shortToast(mContext, getResources().getString(R.string.menu_login_activity_check_mobile_format));
                    return;
                }
                if (loginNumber.length() != 11) {
                    NToast.shortToast(mContext, getResources().getString(R.string.menu_login_activity_check_mobile_format));
                    return;
                }

                if (TextUtils.isEmpty(loginCode)) {
                    //验证码不能为空
                    NToast.shortToast(mContext, "验证码不能为空");
                    return;
                }

                // Only the length is checked here, so any 4 characters pass, for example "12a4".
                if (loginCode.length() != 4) {
                    //验证码信息不对
                    NToast.shortToast(mContext, "验证码格式不对");
                    return;
                }
                // The loading dialog shown here is dismissed in bindPhone's listener once the
                // response arrives.
                LoadDialog.show(mContext);
                bindPhone(loginNumber, loginCode);
                break;
//            关闭
            case R.id.ll_login_close:
                finish();
                break;
//            获取验证码
            case R.id.tv_login_code:
                // An empty string from checkNumber means the number is valid; any other value is
                // the message to show.
                if (!TextUtils.isEmpty(checkNumber())) {
                    NToast.shortToast(mContext, checkNumber());
                    return;
                }
                jiYanZheng(captchaURL,validateURL);
                hideSoftInputFromWindow();
                break;
        }
    }

    /**
     * Applies the same three checks as the bind button, in order (empty, then format, then 11
     * characters), and returns the first failing message, or "" if all pass. It also refreshes
     * loginNumber from the field.
     */
    private String checkNumber() {
        String CheckRegister = "";
        loginNumber = mEtLoginNumber.getText().toString().trim();
        if (TextUtils.isEmpty(loginNumber)) {
            //手机号不能为空
            CheckRegister = getResources().getString(R.string.menu_login_activity_check_mobile_null);
        } else if (!IDCard.isMobileNO(loginNumber)) {
            CheckRegister = getResources().getString(R.string.menu_login_activity_check_mobile_format);
        } else if (loginNumber.length() != 11) {
            CheckRegister = getResources().getString(R.string.menu_login_activity_check_mobile_format);
        }
        return CheckRegister;
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            //定时器 定时60s
            if (msg.what == 22) {
                mTvLoginCode.setText(msg.arg1 + "秒");
                // Size 16 is used while counting, and the reset branch restores 12 along with the
                // label and colours.
                mTvLoginCode.setTextSize(16);
                if (msg.arg1 == 0) {
                    mTvLoginCode.setClickable(true);
                    mTvLoginCode.setText(R.string.menu_register_tv_identifyingCode);
                    mTvLoginCode.setBackgroundResource(R.drawable.roll_red_red);
                    mTvLoginCode.setTextColor(Color.WHITE);
                    mTvLoginCode.setTextSize(12);
                } else {
                    // Each tick builds a new Message, because the Looper recycles the delivered
                    // one after handleMessage returns.
                    Message m2 = new Message();
                    m2.arg1 = msg.arg1 -1;
                    m2.what = 22;
                    handler.sendMessageDelayed(m2, 1000);
                }
            }
        }
    };

    /**
     * 绑定手机号
     *
     * @param phone 手机号
     * @param code  验证码
     */
    public void bindPhone(final String phone, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("code", code);
        // Sends mobile and code as POST parameters. The listener below runs when the request
        // finishes and closes the loading dialog first.
        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.getMemberUrl() + "api/Wechat/bind/", map);
        scn.serverListener = new ServerControlNew.ServerListener() {
            private BindingPhoneBean bindingPhoneBean;
            @Override
            public void serverFinish(ServerResult serverResult) {
                LoadDialog.dismiss(mContext);
                try {
                    if (serverResult.isContinue) {
                        // Success depends on isContinue and on the body parsing to a non-null
                        // bean. Otherwise the server's message is shown as a toast, or the
                        // exception is printed and reported through MobclickAgent.
                        bindingPhoneBean = JSON.parseObject(serverResult.bodyData.toString(), BindingPhoneBean.class);
                        if (bindingPhoneBean != null){
                            if(bindPhone != null && !TextUtils.isEmpty(bindPhone)){
                                RxBus.getDefault().post("circleRead");
                            }
                            if(bindPhoneVideo != null && !TextUtils.isEmpty(bindPhoneVideo)){
                                RxBus.getDefault().post("circleReadVideo");
                            }
                            // The phone is stored locally before "getUserInfo" is posted, so
                            // listeners that refresh user data can already read it.
                            SetData.setUserPhone(phone);
                            RxBus.getDefault().post("getUserInfo");
                            NToast.shortToast(mContext, "绑定成功");
                            finish();
                        }
                    } else {
                        NetWorkUtils.showToastTips(mContext, serverResult.bodyData);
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
     * 启动极验证，验证通过后请求发送验证码
     *
     * @param captchaUrl  极验一，获取极验证信息URL
     * @param validateUrl 极验一,验证极验证信息URL
     */
    public void jiYanZheng(String captchaUrl, String validateUrl) {
        // The listener below receives the captcha callbacks. Only gt3CaptchaApi1, gt3FirstResult
        // and the two-argument gt3GetDialogResult carry logic.
        gt3GeetestUtils.getGeetest(mContext, captchaUrl, validateUrl, null, new GT3GeetestBindListener() {
            @Override
            public Map<String, String> gt3CaptchaApi1() {
                // Supplies the appId parameter map for the first captcha step.
                Map<String, String> map = new HashMap<>();
                map.put("appId", new SystemConfig().appId);
                return map;
            }

            @Override
            public void gt3DialogReady() {

            }

            @Override
            public void gt3FirstResult(JSONObject jsonObject) {
                if (jsonObject != null) {
                    Gson gson = new Gson();
                    //这里为了方便解析json数据，使用Gson
                    jiYanZhengBean = gson.fromJson(jsonObject.toString(), JiYanZhengBean.class);
                }
            }

            @Override
            public void gt3CloseDialog(int num) {

            }

            @Override
            public void gt3DialogSuccessResult(final String s) {

            }

            @Override
            public void gt3DialogOnError(String s) {
                Log.i("dsd", "gt3DialogOnError");
            }

            @Override
            public Map<String, String> gt3SecondResult() {
                //极验证1极验后的第二次验证结果，最终验证向后台发送的结果，自定义字符串格式
                return new HashMap<>();
            }

            @Override
            public void gt3GetDialogResult(String s) {

            }

            @Override
            public void gt3GeetestStatisticsJson(JSONObject jsonObject) {

            }

            @Override
            public boolean gt3SetIsCustom() {
                //设置是否开启自定义failback
                return true;
            }

            @Override
            public void gt3GetDialogResult(boolean status, String result) {
                // Only a successful dialog result triggers the code request. It must be JSON with
                // geetest_challenge, geetest_validate and geetest_seccode; a missing key throws
                // JSONException, which is only printed.
                if (status) {
                    try {
                        JSONObject res_json = new JSONObject(result);
                        if (jiYanZhengBean != null) {
                            // The phone field is read again here, so the number sent is whatever
                            // the field holds when the captcha completes.
                            jiYanZhengCode(mEtLoginNumber.getText().toString().trim(), res_json.getString("geetest_challenge"), res_json.getString("geetest_validate"), res_json.getString("geetest_seccode"),
                                    jiYanZhengBean.getData().getValidateType() + "", jiYanZhengBean.getData().getRandomId());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        gt3GeetestUtils.setDialogTouch(true);
    }

    /**
     * Posts the phone, the three captcha values and the first-step fields to Shortcode/getBind/ as
     * name/value pairs. On success it ends the captcha, starts the countdown and disables the
     * button.
     */
    private void jiYanZhengCode(String mobile, String geetest_challenge, String geetest_validate, String geetest_seccode, String validateType, String randomId) {
        ServerControl scn = new ServerControl(Request.Method.POST, TopAction.getMemberUrl() + "Shortcode/getBind/", new Object[]{"mobile", mobile, "geetest_challenge", geetest_challenge,
                "geetest_validate", geetest_validate, "geetest_seccode", geetest_seccode, "validateType", validateType, "randomId", randomId});
        scn.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult serverResult) {
                LoadDialog.dismiss(mContext);
                try {
                    if (serverResult.isContinue) {
                        JiYanZhengCode jiYanZhengCode = JSON.parseObject(serverResult.bodyData.toString(), JiYanZhengCode.class);
                        if (jiYanZhengCode != null) {
                            // The captcha session is ended with gt3TestFinish on success, and with
                            // gt3TestClose when the server refuses or parsing throws.
                            gt3GeetestUtils.gt3TestFinish();
                            Message msg = new Message();
                            msg.arg1 = 60;
                            msg.what = 22;
                            // The first tick arrives one second from now with arg1 = 60; the
                            // handler then counts down from there.
                            handler.sendMessageDelayed(msg, 1000);
                            // The button stays unclickable until the handler's arg1 reaches 0 and
                            // re-enables it.
                            mTvLoginCode.setClickable(false);
                            mTvLoginCode.setBackgroundResource(R.drawable.roll_red_gray);
                        }
                    } else {
                        gt3GeetestUtils.gt3TestClose();
                        NetWorkUtils.showToastTips(mContext, serverResult.bodyData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                    gt3GeetestUtils.gt3TestClose();
                }
            }
        };
        scn.startVolley();
    }

}
