/*
 * Lets a user who signed in through WeChat bind a mobile number by requesting an SMS code and then
 * submitting it. Tapping the code label checks the number and fetches captcha settings. It then
 * either runs a Geetest challenge or asks the server to send the SMS directly. A successful send
 * starts a countdown on a Handler that keeps the label disabled. Tapping the login button checks
 * number and code and posts both to the bind endpoint; on success it stores the phone, broadcasts
 * login events over RxBus and closes the screen. The intentType value "mandatoryIsLogin" disables
 * skipping, swipe-back and the back key.
 */
package com.mellevio.shop.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.geetest.sdk.Bind.GT3Geetest;
import com.geetest.sdk.Bind.GT3GeetestBindListener;
import com.geetest.sdk.Bind.GT3GeetestUtilsBind;
import com.google.gson.Gson;
import com.mellevio.shop.R;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.server.PublicResultCode;
import com.mellevio.shop.server.SystemConfig;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.BindingPhoneBean;
import com.mellevio.shop.server.bean.JiYanZhengBean;
import com.mellevio.shop.server.bean.JiYanZhengCode;
import com.mellevio.shop.server.net.control.ServerControl;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.server.net.control.ServerResult;
import com.mellevio.shop.ui.base.BaseActivity;
import com.mellevio.shop.ui.manage.LoginSuccessManage;
import com.mellevio.shop.ui.widget.LoadDialog;
import com.mellevio.shop.ui.widget.NToast;
import com.mellevio.shop.utils.NetWorkUtils;
import com.mellevio.shop.utils.SetData;
import com.mellevio.shop.utils.UserLoginOut;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信登录  绑定手机号
 */

public class LoginWxBindPhoneActivity extends BaseActivity implements View.OnClickListener{

    private EditText mEtLoginNumber;
    private EditText mEtLoginCode;
    private TextView mTvLoginCode;
    private Button mBtLogin;
    //登录跳过的条件
    private LinearLayout mLlLoginClose;
    /**
     * Read once in onCreate; only the exact value "mandatoryIsLogin" switches on forced mode,
     * which is checked again in the bind success path and in the back-key handler.
     */
    private String intentType;//是否是强制登录
    /**
     * Set as a side effect of checkNumber, which onClick always calls before bindPhone, so
     * bindPhone receives the trimmed text currently in the field.
     */
    private String loginNumber;//手机号码
    private String loginCode;//验证码

    //极验证相关
    private GT3GeetestUtilsBind gt3GeetestUtils;
    /**
     * Both URLs are built once when the class loads, from whatever TopAction.getMemberUrl returns
     * then; validateURL is the same path that jiYanZhengCode posts to.
     */
    private static final String captchaURL = TopAction.getMemberUrl() + "Shortcode/initBindValidate/";
    private static final String validateURL = TopAction.getMemberUrl() + "Shortcode/getBind/";
    /**
     * Filled only by the Geetest first-result callback, because jiYanZhengOne parses into its own
     * local variable; gt3GetDialogResult sends nothing while this is still null.
     */
    private JiYanZhengBean jiYanZhengBean;

    private GT3Geetest captcha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginwx_bindphone);

        initView();

        intentType = getIntent().getStringExtra("intentType");
        // In forced mode, hiding the skip row and disabling swipe-back leave binding as the only
        // way forward from the visible controls.
        if(intentType!=null&&!intentType.isEmpty()&&intentType.equals("mandatoryIsLogin")){//是否是强制登录
            setSwipeBackEnable(false);
            mLlLoginClose.setVisibility(View.GONE);
        }

        // Created here so that it exists before any click can reach jiYanZhengOne or jiYanZheng,
        // which both use it.
        gt3GeetestUtils = new GT3GeetestUtilsBind(this);
    }

    @Override
    public void initView() {
        mEtLoginNumber = (EditText) findViewById(R.id.et_login_number);
        mTvLoginCode = (TextView) findViewById(R.id.tv_login_code);
        mEtLoginCode = (EditText) findViewById(R.id.et_login_code);
        mBtLogin = (Button) findViewById(R.id.bt_login);
        mLlLoginClose = (LinearLayout) findViewById(R.id.ll_login_close);
        mBtLogin.setOnClickListener(this);
        mTvLoginCode.setOnClickListener(this);
        mLlLoginClose.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_login_code://验证码
                // checkNumber returns an empty string when the number passes; it is called a
                // second time only to get the message for the toast.
                if (!TextUtils.isEmpty(checkNumber())){//验证手机号码
                    NToast.shortToast(mContext,checkNumber());
                    return;
                }

                jiYanZhengOne();

                hideSoftInputFromWindow();

                break;
            case R.id.bt_login://登录
                loginCode = mEtLoginCode.getText().toString().trim();
                if (!TextUtils.isEmpty(checkNumber())){//验证手机号码
                    NToast.shortToast(mContext,checkNumber());
                    return;
                }
                if (!TextUtils.isEmpty(checkInputValue())){//验证验证码
                    NToast.shortToast(mContext,checkInputValue());
                    return;
                }
                // Shown before the request; bindPhone dismisses it on a server or parse failure,
                // while on success the screen finishes.
                LoadDialog.show(mContext);
                bindPhone(loginNumber,loginCode);

                break;
            case R.id.ll_login_close://跳过

                finish();

                break;
            default:
                break;
        }
    }

    /**
     * Returns an empty string for an accepted number, otherwise the message to show. Empty input
     * gives the null message, and any length other than 11 gives the format message, so a 10-digit
     * entry fails. Only the length is checked, not the characters.
     */
    private String checkNumber() {
        String msg = "";
        loginNumber = mEtLoginNumber.getText().toString().trim();
        if (TextUtils.isEmpty(loginNumber)) {
            msg = getString(R.string.menu_login_activity_check_mobile_null);
        } else if (loginNumber.length() != 11) {
            msg = getString(R.string.menu_login_activity_check_mobile_format);
        }
        return msg;
    }

    /**
     * Same contract as checkNumber, applied to the SMS code: empty input fails, and only exactly 4
     * characters pass, so "12345" gives the format message.
     */
    private String checkInputValue() {
        String msg = "";
        loginCode = mEtLoginCode.getText().toString().trim();
        if (TextUtils.isEmpty(loginCode)) {
            msg = "验证码不能为空";
        }else if(loginCode.length() != 4){
            msg = "验证码格式不对";
        }
        return msg;
    }

    /**
     * 绑定手机号
     * @param phone 手机号码
     * @param verification 验证码
     */
    public void bindPhone(final String phone, final String verification) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("code", verification);
        // The phone and code go as POST form fields to the WeChat bind endpoint.
        ServerControlNew control = new ServerControlNew(Request.Method.POST, TopAction.getMemberUrl() + "api/Wechat/bind/", map);
        control.serverListener = new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult serverResult) {
                try {
                    // When isContinue is false, the response body is shown as a toast tip instead
                    // of being parsed.
                    if (serverResult.isContinue) {
                        final BindingPhoneBean bindingPhoneBean = JSON.parseObject(serverResult.bodyData.toString(),BindingPhoneBean.class);
                        if(bindingPhoneBean!=null){
                            //改变订阅列表中登录状态
                            SetData.setUserPhone(phone);
                            // These events let subscribed screens refresh user info and switch to
                            // the logged-in state, and the stored mandatory-login flag is reset to
                            // "0".
                            RxBus.getDefault().post("getUserInfo");
                            RxBus.getDefault().post("userLoginYes");
                            SetData.setMandatoryIsLogin("0");
                            if(intentType!=null&&!intentType.isEmpty()&&intentType.equals("mandatoryIsLogin")){//强制登录
                                // In forced mode, control passes to LoginSuccessManage; otherwise
                                // the caller receives LOGIN_CODE as the activity result.
                                LoginSuccessManage.userShopDialogIsno(LoginWxBindPhoneActivity.this);
                            }else{
                                Intent intent = new Intent();
                                setResult(PublicResultCode.LOGIN_CODE,intent);
                            }

                            finish();
                        }
                    } else {
                        LoadDialog.dismiss(mContext);
                        NetWorkUtils.showToastTips(mContext, serverResult.bodyData);
                    }
                } catch (Exception e) {
                    // Any exception while parsing or handling the response is printed and reported
                    // to Umeng analytics.
                    LoadDialog.dismiss(mContext);
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext,e);
                }
            }
        };
        control.startVolley();
    }

    //极验证相关
    public void jiYanZheng(String idURL,String afterValidateURL){
        //创建验证实例
        gt3GeetestUtils.getGeetest(mContext, idURL, afterValidateURL, null, new GT3GeetestBindListener(){

            @Override
            public Map<String, String> gt3CaptchaApi1() {
                // The first captcha API call carries the configured app id as its only extra
                // parameter.
                Map<String, String> map = new HashMap<>();
                map.put("appId", new SystemConfig().appId);
                return map;
            }

            @Override
            public void gt3FirstResult(JSONObject jsonObject)  {
                // Keeps the parsed first-step data so that the later dialog result can be paired
                // with its validateType and randomId.
                if(jsonObject!=null){
                    Gson gson = new Gson();
                    jiYanZhengBean = gson.fromJson(jsonObject.toString(),JiYanZhengBean.class);
                }
            }


            @Override
            public void gt3DialogOnError(String error) {
                Log.i("dsd","gt3DialogOnError");
            }





            //验证结果回调
            @Override
            public void gt3GetDialogResult(boolean status, String result) {
                // On a passed challenge, the result JSON holds geetest_challenge, geetest_validate
                // and geetest_seccode. These are forwarded to request the SMS, together with the
                // number currently typed and the stored validateType and randomId. A JSONException
                // is only printed.
                if (status) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if(jiYanZhengBean!=null){
                            jiYanZhengCode(mEtLoginNumber.getText().toString().trim(),jsonObject.getString("geetest_challenge"), jsonObject.getString("geetest_validate"),
                                    jsonObject.getString("geetest_seccode"),""+jiYanZhengBean.getData().getValidateType(),jiYanZhengBean.getData().getRandomId());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }


            // 二次验证
            @Override
            public Map<String, String> gt3SecondResult() {
                // Empty, because the second check is made through jiYanZhengCode from
                // gt3GetDialogResult instead.
                return new HashMap<String, String>();
            }

            @Override
            public void gt3DialogReady() {
            }

            @Override
            public void gt3CloseDialog(int num) {
            }

            @Override
            public boolean gt3SetIsCustom() {
                // Returning true lets this listener handle the dialog result itself through
                // gt3GetDialogResult, in place of the SDK's own second request.
                return true;
            }

            @Override
            public void gt3DialogSuccessResult(String result) {
            }

            @Override
            public void gt3GeetestStatisticsJson(JSONObject jsonObject) {
            }

            @Override
            public void gt3GetDialogResult(String string) {
            }

        });
        gt3GeetestUtils.setDialogTouch(true);
    }

    /**
     * 初始化验证码
     */
    private void jiYanZhengOne() {
        SystemConfig sysConfig = new SystemConfig();
        // The object array pairs "appId/" with the configured app id for this GET request to the
        // captcha init URL.
        ServerControl control = new ServerControl(Request.Method.GET, captchaURL,new Object[]{"appId/", sysConfig.appId});
        control.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult serverResult) {
                LoadDialog.dismiss(mContext);
                try {
                    if (serverResult.isContinue) {
                        JiYanZhengBean jiYanZhengBean = JSON.parseObject(serverResult.bodyData.toString(),JiYanZhengBean.class);
                        // A missing data block ends the flow without feedback. When isShowValidate
                        // is 1, the response already fetched is handed to the SDK as its
                        // first-step JSON and the challenge dialog opens. Any other value skips
                        // the captcha and requests the SMS at once with empty Geetest fields.
                        if(jiYanZhengBean.getData()!=null){
                            //是否显示极验证
                            if(jiYanZhengBean.getData().getIsShowValidate()==1){
                                captcha = new GT3Geetest(captchaURL, validateURL,null);
                                gt3GeetestUtils.gtSetApi1Json(serverResult.bodyData);//设置使用外部json数据
                                 jiYanZheng(captchaURL,validateURL);
                            }else {
                                jiYanZhengCode(mEtLoginNumber.getText().toString().trim(),"","","",""+jiYanZhengBean.getData().getValidateType(),jiYanZhengBean.getData().getRandomId());
                            }

                        }
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext,e);
                }
            }
        };
        control.startVolley();
    }

    /**
     * 发送短信验证码
     */
    private void jiYanZhengCode(String mobile,String geetest_challenge,String geetest_validate,String geetest_seccode,String validateType,String randomId) {
        // Posts the number, the three Geetest values (empty strings when no challenge ran),
        // validateType and randomId to the endpoint that sends the SMS.
        ServerControl control = new ServerControl(Request.Method.POST, TopAction.getMemberUrl() + "Shortcode/getBind/",new Object[] {"mobile",mobile,"geetest_challenge",geetest_challenge,"geetest_validate",geetest_validate,"geetest_seccode",geetest_seccode,"validateType",validateType,"randomId",randomId});
        control.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult serverResult) {
                // The loading dialog is dismissed for every response, before the result is
                // checked.
                LoadDialog.dismiss(mContext);
                try {
                    if (serverResult.isContinue) {
                        final JiYanZhengCode jiYanZhengCode = JSON.parseObject(serverResult.bodyData.toString(),JiYanZhengCode.class);
                        if(jiYanZhengCode!=null){
                            //验证通过
                            gt3GeetestUtils.gt3TestFinish();

                            // Starts the countdown. After 1 s the handler shows "60s", then
                            // reposts with 59, 58 and so on down to 0, so the label stays
                            // unclickable for about 61 s.
                            Message message = new Message();
                            message.arg1 = 60;
                            message.what = 22;
                            handler.sendMessageDelayed(message, 1000);
                            // Disabling clicks blocks a second SMS request while the countdown
                            // runs, and the gray background and text mark that state.
                            mTvLoginCode.setClickable(false);
                            mTvLoginCode.setBackgroundResource(R.drawable.public_gray_light_gray);
                            mTvLoginCode.setTextColor(LoginWxBindPhoneActivity.this.getResources().getColor(R.color.color_grey_999999));
                        }
                    } else {
                        // On a failed send, or on an exception below, the Geetest dialog is closed
                        // so the user can try again.
                        gt3GeetestUtils.gt3TestClose();
                        NetWorkUtils.showToastTips(mContext, serverResult.bodyData);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext,e);
                    gt3GeetestUtils.gt3TestClose();
                }
            }
        };
        control.startVolley();
    }

    /**
     * 控制登陆跳过的条件是否成立
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is swallowed in forced mode; otherwise the screen finishes and the event is
        // reported as not consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if(intentType!=null&&!intentType.isEmpty()&&intentType.equals("mandatoryIsLogin")){
                return true;
            }
            finish();
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Drives the SMS countdown, using what 22 and the remaining seconds in arg1. Each message
     * schedules the next one second later with arg1 minus one. At 0 the label becomes clickable
     * again and gets back its original text, background and color.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message message) {
            if (message.what == 22) {
                mTvLoginCode.setText(message.arg1 + "s");

                if (message.arg1 == 0) {
                    mTvLoginCode.setClickable(true);
                    mTvLoginCode.setText(R.string.menu_register_tv_identifyingCode);
                    mTvLoginCode.setBackgroundResource(R.drawable.public_gray_gray);
                    mTvLoginCode.setTextColor(LoginWxBindPhoneActivity.this.getResources().getColor(R.color.grey));

                } else {
                    Message msg = new Message();
                    msg.arg1 = message.arg1 - 1;
                    msg.what = 22;
                    handler.sendMessageDelayed(msg, 1000);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Removes pending countdown messages so that none reaches the views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();

        // If no phone is stored, for example when the screen is left without a successful bind,
        // the user's login data is cleared through UserLoginOut.
        if (TextUtils.isEmpty(SetData.getUserPhone())) {
            UserLoginOut.getInstance().CleanData();
        }
    }
}
