/*
 * Verifies the user's phone number before a cash withdrawal in two stages. Tapping the code view
 * checks the number and asks the member server, through jiYanZhengOne, whether a Geetest captcha
 * is needed. If it is, jiYanZheng runs the captcha; then jiYanZhengCode requests the code, and on
 * success the handler drives a 60-second countdown. Tapping the submit button checks the number
 * and a 4-character code and sends both to bindPhone, which closes the screen once the server
 * accepts them. The field jiYanZhengBean carries the captcha's first-stage response from
 * gt3FirstResult to the dialog-result callback.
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
import com.geetest.sdk.Bind.GT3Geetest;
import com.geetest.sdk.Bind.GT3GeetestBindListener;
import com.geetest.sdk.Bind.GT3GeetestUtilsBind;
import com.google.gson.Gson;
import com.mellevio.shop.R;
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
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现验证手机号
 */
public class WithdrawalPhoneNewActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEtLoginNumber;
    private SingleLineZoomTextView mTvLoginCode;
    private EditText mEtLoginCode;
    private Button mBtLogin;
    /**
     * Both endpoint strings are built once, when the class loads, from TopAction.getMemberUrl().
     * They name the same paths that jiYanZhengOne and jiYanZhengCode post to, and they are handed
     * to the captcha SDK.
     */
    private static final String captchaURL = TopAction.getMemberUrl() + "Shortcode/initCashValidate/";
    private static final String validateURL = TopAction.getMemberUrl() + "Shortcode/getCash/";
    private String loginNumber;
    private String loginCode;
    private SystemConfig config;
    private GT3GeetestUtilsBind gt3GeetestUtils;
    GT3Geetest captcha;
    /**
     * Set only by gt3FirstResult and read in the two-argument gt3GetDialogResult. The local of the
     * same name in jiYanZhengOne does not touch it, so on the captcha path the code is requested
     * only after the SDK's first result has filled it.
     */
    private JiYanZhengBean jiYanZhengBean;
    /**
     * Holds the parsed reply of bindPhone; the code only checks whether it is non-null.
     */
    private BindingPhoneBean bindingPhoneBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_phone_new);
        // Created before initView registers any click listener, so it exists before jiYanZhengOne
        // can use it in a server reply.
        gt3GeetestUtils=new GT3GeetestUtilsBind(this);
        setTitle("验证手机号");
        initView();
        // Supplies the appId sent with both captcha requests. It is only read in requests started
        // by a click, so creating it after initView is enough.
        config = new SystemConfig();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown message so the handler stops updating mTvLoginCode once the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void initView() {
        mEtLoginNumber =  findViewById(R.id.et_login_number);
        mTvLoginCode =  findViewById(R.id.tv_login_code);
        mEtLoginCode =  findViewById(R.id.et_login_code);
        mBtLogin = findViewById(R.id.bt_login);
        mBtLogin.setOnClickListener(this);
        mTvLoginCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_login_close:
                finish();
                break;
            case R.id.tv_login_code:
                // checkNumber returns an empty string when the number passes, otherwise the
                // message to show; it is called a second time to get that message for the toast.
                if (!TextUtils.isEmpty(checkNumber())) {
                    NToast.shortToast(mContext, checkNumber());
                    return;
                }
                //验证手机号
                jiYanZhengOne();
                hideSoftInputFromWindow();
                break;
            case R.id.bt_login:
                // The submit path repeats the checks of checkNumber inline and then also checks
                // the code.
                loginNumber = mEtLoginNumber.getText().toString().trim();
                loginCode = mEtLoginCode.getText().toString().trim();

                if (TextUtils.isEmpty(loginNumber)) {
                    NToast.shortToast(mContext, getString(R.string.menu_login_activity_check_mobile_null));
                    return;
                }

                if (!IDCard.isMobileNO(loginNumber)) {
                    NToast.shortToast(mContext, getString(R.string.menu_login_activity_check_mobile_format));
                    return;
                }

                // This check runs after IDCard.isMobileNO and refuses anything that is not exactly
                // 11 characters; for example, 13812345678 passes.
                if (loginNumber.length() != 11) {
                    NToast.shortToast(mContext, getString(R.string.menu_login_activity_check_mobile_format));
                    return;
                }

                if (TextUtils.isEmpty(loginCode)) {
                    NToast.shortToast(mContext, "验证码不能为空");
                    return;
                }
                // The code must be exactly 4 characters; 123 or 12345 gets the format toast and no
                // request is sent.
                if (loginCode.length() != 4) {
                    NToast.shortToast(mContext, "验证码格式不对");
                    return;
                }
                // The loading dialog opened here is dismissed first thing in bindPhone's server
                // listener, for both success and failure replies.
                LoadDialog.show(mContext);
                bindPhone(loginNumber, loginCode);
                break;
            default:
                break;
        }
    }

    /**
     * Trims the number and stores it in loginNumber as a side effect. It returns the first failing
     * message, checking emptiness, then format, then length.
     */
    private String checkNumber() {
        String tips = "";
        loginNumber = mEtLoginNumber.getText().toString().trim();
        if (TextUtils.isEmpty(loginNumber)) {
            tips = getString(R.string.menu_login_activity_check_mobile_null);
        } else if (!IDCard.isMobileNO(loginNumber)) {
            tips = getString(R.string.menu_login_activity_check_mobile_format);
        } else if (loginNumber.length() != 11) {
            tips = getString(R.string.menu_login_activity_check_mobile_format);
        }
        return tips;
    }

    /**
     * 检测绑定手机号
     */
    public void bindPhone(String mobile, String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("mobile", mobile);
        // Posts the typed code and number to the cash code check endpoint; the listener runs when
        // the reply arrives.
        ServerControlNew control = new ServerControlNew(Request.Method.POST, TopAction.getMemberUrl() + "api/Cash/cashCodeCheck/", params);
        control.serverListener = (ServerResult result) -> {
            LoadDialog.dismiss(mContext);
            try {
                if (result.isContinue) {
                    // A parseable success reply is enough: the toast shows and the screen closes,
                    // ending the withdrawal phone check.
                    bindingPhoneBean = JSON.parseObject(result.bodyData.toString(), BindingPhoneBean.class);
                    if (bindingPhoneBean != null) {
                        NToast.shortToast(mContext, "验证成功");
                        finish();
                    }
                } else {
                    // On failure, the error text is read from the msg object nested in the body.
                    // If that object is missing, the resulting exception is caught below and
                    // reported through MobclickAgent.
                    NToast.shortToast(mContext, result.bodyData.optJSONObject("msg").optString("msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                MobclickAgent.reportError(mContext, e);
            }
        };
        control.startVolley();
    }
    /**
     * 极验开始
     */
    public void jiYanZheng(String caotchaURL, String validateURL) {
        // Starts the SDK's captcha flow with the two endpoints; the listener callbacks below
        // receive its stages.
        gt3GeetestUtils.getGeetest(mContext, caotchaURL, validateURL, null, new GT3GeetestBindListener() {

            @Override
            public Map<String, String> gt3CaptchaApi1() {
                // No extra parameters are added to the first API request.
                Map<String, String> params = new HashMap<>();
                return params;
            }

            @Override
            public boolean gt3SetIsCustom() {
                // Always returns true; the result handling this code relies on is the two-argument
                // gt3GetDialogResult below.
                return true;
            }

            @Override
            public void gt3GetDialogResult(String result) {

            }

            @Override
            public void gt3DialogOnError(String error) {
                Log.i("dsd", "gt3DialogOnError");
            }

            @Override
            public void gt3CloseDialog(int num) {

            }

            public void gt3FirstResult(JSONObject jsonObject) {
                if (jsonObject != null) {
                    Gson gson = new Gson();
                    // Parses the first-stage response into the shared field so that validateType
                    // and randomId are available when the dialog reports success.
                    jiYanZhengBean = gson.fromJson(jsonObject.toString(), JiYanZhengBean.class);
                }

            }
            @Override
            public void gt3DialogSuccessResult(String s) {

            }

            public void gt3GetDialogResult(boolean success, String result) {
                // Only a successful dialog continues. The result is JSON carrying
                // geetest_challenge, geetest_validate and geetest_seccode, which are passed to
                // jiYanZhengCode with the number and the first-stage values. If jiYanZhengBean is
                // still null nothing is sent, and a missing key raises JSONException, which is
                // only printed.
                if (success) {
                    try {
                        JSONObject json = new JSONObject(result);
                        if (jiYanZhengBean != null) {
                            jiYanZhengCode(mEtLoginNumber.getText().toString().trim(), json.getString("geetest_challenge"), json.getString("geetest_validate"), json.getString("geetest_seccode"),
                                    jiYanZhengBean.getData().getValidateType() + "", jiYanZhengBean.getData().getRandomId());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
            @Override
            public Map<String, String> gt3SecondResult() {
                Map<String, String> params = new HashMap<>();
                return params;
            }
            @Override
            public void gt3DialogReady() {

            }


            @Override
            public void gt3GeetestStatisticsJson(JSONObject jsonObject) {

            }
        });
        // Enables touch handling on the captcha dialog; this is set after the flow has been
        // started.
        gt3GeetestUtils.setDialogTouch(true);
    }

    /**
     * 极验验证一 如果返回了0 则不用进行二次验证(也就是调用极验的二次验证);只用执行jiYanZhengCode就OK
     * 如果返回了1 则先进行二次验证；然后执行jiYanZhengCode
     */
    private void jiYanZhengOne() {
        // Sends appId and the trimmed number. The reply body is parsed into a local
        // JiYanZhengBean, separate from the field of the same name; if its data is null, nothing
        // further happens.
        ServerControl control = new ServerControl(Request.Method.POST, TopAction.getMemberUrl() + "Shortcode/initCashValidate/",
                new Object[]{
                        "appId", config.getAppID(),
                        "mobile", mEtLoginNumber.getText().toString().trim(),
                });
        control.serverListener = (ServerResult result) -> {
            LoadDialog.dismiss(mContext);
            try {
                if (result.isContinue) {
                    JiYanZhengBean jiYanZhengBean = JSON.parseObject(result.bodyData.toString(), JiYanZhengBean.class);
                    if (jiYanZhengBean.getData() != null) {
                        // With 1, the same body is given to the SDK through gtSetApi1Json before
                        // the captcha starts. Any other value skips the captcha and requests the
                        // code straight away with empty challenge, validate and seccode.
                        if (jiYanZhengBean.getData().getIsShowValidate() == 1) {
                            captcha = new GT3Geetest(captchaURL, validateURL, null);
                            gt3GeetestUtils.gtSetApi1Json(result.bodyData);
                            jiYanZheng(captchaURL, validateURL);
                        } else {
                            jiYanZhengCode(mEtLoginNumber.getText().toString().trim(), "", "", "", jiYanZhengBean.getData().getValidateType() + "", jiYanZhengBean.getData().getRandomId());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                MobclickAgent.reportError(mContext, e);
            }
        };
        control.startVolley();
    }

    /**
     * 验证码
     */
    private void jiYanZhengCode(String mobile, String challenge, String validate, String seccode, String validateType, String randomId) {
        // Posts the number, the three captcha values (empty when no captcha ran), validateType,
        // randomId and appId to the endpoint that sends the code.
        ServerControl control = new ServerControl(Request.Method.POST, TopAction.getMemberUrl() + "Shortcode/getCash/", new Object[]{
                "mobile", mobile,
                "geetest_validate", validate,
                "geetest_challenge", challenge,
                "geetest_seccode", seccode,
                "validateType", validateType,
                "randomId", randomId,
                "appId", config.getAppID()
        });
        control.serverListener = (ServerResult result) -> {
            LoadDialog.dismiss(mContext);
            try {
                if (result.isContinue) {
                    JiYanZhengCode jiYanZhengCode = JSON.parseObject(result.bodyData.toString(), JiYanZhengCode.class);
                    if (jiYanZhengCode != null) {
                        // On success the captcha is closed in the finish state. On a failed reply
                        // or any exception it is closed with gt3TestClose instead, and a failed
                        // reply is shown through NetWorkUtils.showToastTips.
                        gt3GeetestUtils.gt3TestFinish();
                        Message message = new Message();
                        // Starts the countdown at 60 with a one-second delay and disables the code
                        // view so the code cannot be requested again meanwhile.
                        message.arg1 = 60;
                        message.what = 22;
                        handler.sendMessageDelayed(message, 1000);
                        mTvLoginCode.setClickable(false);
                        mTvLoginCode.setBackgroundResource(R.drawable.roll_red_gray);
                    }
                } else {
                    gt3GeetestUtils.gt3TestClose();
                    NetWorkUtils.showToastTips(mContext, result.bodyData);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MobclickAgent.reportError(mContext, e);
                gt3GeetestUtils.gt3TestClose();
            }
        };
        control.startVolley();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 22) {
                mTvLoginCode.setText(msg.arg1 + "秒");
                mTvLoginCode.setTextSize(16);
                if (msg.arg1 == 0) {
                    mTvLoginCode.setClickable(true);
                    mTvLoginCode.setText(R.string.menu_register_tv_identifyingCode);
                    mTvLoginCode.setBackgroundResource(R.drawable.roll_red_red);
                    mTvLoginCode.setTextColor(Color.WHITE);
                    mTvLoginCode.setTextSize(12);
                } else {
                    Message message = new Message();
                    message.arg1 = msg.arg1 - 1;
                    message.what = 22;
                    handler.sendMessageDelayed(message, 1000);
                }
            }
        }
    };
}
