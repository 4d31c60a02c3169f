/*
 * Lets the user prove they own the phone number passed in the "phone" extra before changing it,
 * first by an SMS code and then by submitting that code. Tapping the code button calls
 * jiYanZhengOne, which asks the server whether a Geetest captcha is needed. If it is, jiYanZheng
 * runs the captcha dialog and its result feeds jiYanZhengCode; if not, jiYanZhengCode is called at
 * once with empty captcha fields. A successful SMS request starts a countdown driven by the
 * handler. The submit button then runs bindPhone, which opens BindingPhoneNewActivity on success,
 * and a "finishBindingPhone" string on RxBus closes this screen.
 */
package com.mellevio.shop.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.geetest.sdk.Bind.GT3Geetest;
import com.geetest.sdk.Bind.GT3GeetestBindListener;
import com.geetest.sdk.Bind.GT3GeetestUtilsBind;
import com.google.gson.Gson;
import com.mellevio.shop.R;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.others.rxbus.RxBusSubscriber;
import com.mellevio.shop.others.rxbus.RxSubscriptions;
import com.mellevio.shop.server.SystemConfig;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.BindingPhoneBean;
import com.mellevio.shop.server.bean.JiYanZhengBean;
import com.mellevio.shop.server.bean.JiYanZhengCode;
import com.mellevio.shop.server.net.control.ServerControl;
import com.mellevio.shop.server.net.control.ServerResult;
import com.mellevio.shop.ui.base.BaseActivity;
import com.mellevio.shop.ui.widget.LoadDialog;
import com.mellevio.shop.ui.widget.NToast;
import com.mellevio.shop.ui.widget.text.SingleLineZoomTextView;
import com.mellevio.shop.utils.Clickable;
import com.mellevio.shop.utils.NetWorkUtils;
import com.mellevio.shop.utils.SetData;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Func1;

/**
 * 更改手机号认证
 */
public class BindingPhoneOldActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Submit button; its click runs the checks and then bindPhone.
     */
    private Button mBtLogin;
    /**
     * Button that requests the SMS code; it also shows the countdown and is disabled while the
     * countdown runs.
     */
    private SingleLineZoomTextView mTvLoginCode;
    //验证码输入框
    private EditText mEtLoginCode;
    private TextView mTvService;
    private EditText mEtLoginNumber;
    /**
     * Number received in the "phone" extra. Both buttons go ahead only when the typed number
     * equals it.
     */
    private String phone;

    /**
     * Overwritten by onClick and again by checkNumber, so it always holds the latest trimmed
     * input.
     */
    private String loginNumber;
    /**
     * Overwritten by onClick and again by checkInputValue.
     */
    private String loginCode;
    /**
     * Source of the appId sent by jiYanZhengOne and jiYanZhengCode.
     */
    private SystemConfig config;

    /**
     * Built once when the class loads. It points to the same endpoint that jiYanZhengOne posts to
     * and is handed to the Geetest helper.
     */
    private static final String captchaURL = TopAction.getMemberUrl() + "Shortcode/initReplaceValidate/";
    /**
     * Same endpoint that jiYanZhengCode posts to; it is handed to the Geetest helper as the
     * validate address.
     */
    private static final String validateURL = TopAction.getMemberUrl() + "Shortcode/getReplaceBind/";
    private GT3GeetestUtilsBind gt3GeetestUtils;
    /**
     * Set by gt3FirstResult and read by gt3GetDialogResult. While it is null, a passed captcha
     * does not lead to an SMS request.
     */
    private JiYanZhengBean jiYanZhengBean;
    private Subscription subscription;
    GT3Geetest captcha;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 22) {
                mTvLoginCode.setText(msg.arg1 + "s");
                // At 0 the "0s" text just set is replaced at once by the normal label, and the
                // button becomes clickable again.
                if (msg.arg1 == 0) {
                    mTvLoginCode.setClickable(true);
                    mTvLoginCode.setText(R.string.menu_register_tv_identifyingCode);
                    mTvLoginCode.setBackgroundResource(R.drawable.public_gray_gray);
                    mTvLoginCode.setTextColor(getResources().getColor(R.color.grey));
                } else {
                    // A new Message is built instead of re-sending msg, because the Looper
                    // recycles msg after handleMessage returns.
                    Message message = new Message();
                    message.arg1 = msg.arg1 - 1;
                    message.what = 22;
                    handler.sendMessageDelayed(message, 1000);
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone_old);
        gt3GeetestUtils = new GT3GeetestUtilsBind(this);
        setTitle("更换手机号");
        // If the extra is missing, phone is null and no typed number can equal it, so both buttons
        // only show the "请输入原手机号" toast.
        phone = getIntent().getStringExtra("phone");

        initFindView();
        // Must be set before any click, because both captcha requests read config.getAppID().
        config = new SystemConfig();
        //初始化RxBus
        initSubscription();
    }

    /**
     * 初始化RxBus
     */
    private void initSubscription() {
        // Drops the earlier subscription before making a new one, so the re-subscribe from onError
        // does not leave two listeners registered.
        RxSubscriptions.remove(subscription);
        // Receives every String posted on RxBus, and only "finishBindingPhone" is acted on.
        // BindingPhoneUpdateActivity listens for the same string, so one post closes both screens.
        subscription = RxBus.getDefault().toObservable(String.class)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        return s;
                    }
                }).subscribe(new RxBusSubscriber<String>() {
                    @Override
                    protected void onEvent(String o) {
                        Log.i("RxBus", "onNext--->" + o);
                        switch (o) {
                            case "finishBindingPhone":
                                finish();
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends an Rx stream, so the code subscribes again to keep
                        // receiving events.
                        super.onError(e);
                        Log.e("RxBus", "onError");
                        //出错后重新订阅
                        initSubscription();
                    }
                });
        RxSubscriptions.add(subscription);
    }


    public void initFindView() {
        mEtLoginNumber = (EditText) findViewById(R.id.et_login_number);
        mTvLoginCode = (SingleLineZoomTextView) findViewById(R.id.tv_login_code);
        mEtLoginCode = (EditText) findViewById(R.id.et_login_code);
        mBtLogin = (Button) findViewById(R.id.bt_login);
        mTvService = (TextView) findViewById(R.id.tv_service);
        mBtLogin.setOnClickListener(this);
        mTvLoginCode.setOnClickListener(this);
        // A transparent highlight stops the clickable span from showing a coloured background when
        // pressed.
        mTvService.setHighlightColor(getResources().getColor(android.R.color.transparent));
        mTvService.setText(textFount(mTvService.getText().toString(), "请联系客服"));
        // Without LinkMovementMethod the ClickableSpan set by textFount would not receive touches.
        mTvService.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Click target of the "请联系客服" span created in textFount.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openHelpFeedBack(v);
        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login:
                loginNumber = mEtLoginNumber.getText().toString().trim();
                loginCode = mEtLoginCode.getText().toString().trim();

                // Checks run in this order: number format, then code format, then match with the
                // original number. The first failing check shows its message and stops the rest.
                if (!TextUtils.isEmpty(checkNumber())) {
                    NToast.shortToast(mContext, checkNumber());
                    return;
                }
                if (!TextUtils.isEmpty(checkInputValue())) {
                    NToast.shortToast(mContext, checkInputValue());
                    return;
                }
                if (loginNumber.equals(phone)) {
                    // The loading dialog is dismissed in bindPhone's serverFinish, whether the
                    // request succeeds or fails.
                    LoadDialog.show(mContext);
                    bindPhone(loginNumber, loginCode);
                } else {
                    NToast.shortToast(mContext, "请输入原手机号");
                }

                break;
            case R.id.tv_login_code:
                //获取验证码
                if (!TextUtils.isEmpty(checkNumber())) {
                    NToast.shortToast(mContext, checkNumber());
                    return;
                }
                // The code is only requested for the original number. Because the comparison uses
                // equals, a null phone always fails it.
                if (mEtLoginNumber.getText().toString().trim().equals(phone)) {
                    //验证成功进入获取短信验证码
                    jiYanZhengOne();

                    //隐藏键盘
                    hideSoftInputFromWindow();
                } else {
                    NToast.shortToast(mContext, "请输入原手机号");
                }
                break;
            case R.id.ll_login_close:
                //关闭
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 判断填入的手机号是否正确
     *
     * @return
     */
    private String checkNumber() {
        // Returns an empty string when the number passes and an error text otherwise. Only
        // emptiness and a length of exactly 11 are checked; the characters themselves are not.
        String numberMessage = "";
        loginNumber = mEtLoginNumber.getText().toString().trim();
        if (TextUtils.isEmpty(loginNumber)) {
            numberMessage = this.getString(R.string.menu_login_activity_check_mobile_null);
            return numberMessage;
        }
        if (loginNumber.length() != 11) {
            numberMessage = this.getString(R.string.menu_login_activity_check_mobile_format);
            return numberMessage;
        }
        return numberMessage;
    }

    /**
     * 判断填入的验证码是否正确
     *
     * @return
     */
    private String checkInputValue() {
        // Same contract as checkNumber: an empty string means the code is valid. Only a trimmed
        // length of exactly 4 is accepted, so "12345" gives "验证码格式不对".
        String message = "";
        loginCode = mEtLoginCode.getText().toString().trim();
        if (TextUtils.isEmpty(loginCode)) {
            message = "验证码不能为空";
            return message;
        }
        if (loginCode.length() != 4) {
            message = "验证码格式不对";
            return message;
        }
        return message;
    }


    /**
     * Posts mobile, step "1" and code to the replaceMobile endpoint. The phone parameter hides the
     * field of the same name, so the typed number is what gets stored.
     */
    public void bindPhone(final String phone, String code) {
        ServerControl serverControl = new ServerControl(Request.Method.POST,
                TopAction.getMemberUrl() + "Userinfo/replaceMobile/",
                new Object[]{"mobile", phone,
                "step", "1",
                "code", code}

        );
        serverControl.serverListener = new ServerControl.ServerListener() {
            private BindingPhoneBean bindingPhoneBean;

            @Override
            public void serverFinish(ServerResult serverResult) {
                LoadDialog.dismiss(mContext);
                try {
                    if (serverResult.isContinue) {
                        // Any body that parses to a non-null bean counts as success; its fields
                        // are not inspected.
                        bindingPhoneBean = JSON.parseObject(serverResult.bodyData.toString(), BindingPhoneBean.class);
                        if (bindingPhoneBean != null) {
                            //验证完成，将手机号写入
                            SetData.setUserPhone(phone);

                            // This screen stays open underneath and is closed only by the
                            // "finishBindingPhone" RxBus event.
                            startActivity(BindingPhoneNewActivity.class);
                        }
                    } else {
                        // When isContinue is false, the server's body is shown as a toast.
                        NetWorkUtils.showToastTips(mContext, serverResult.bodyData);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors are only logged and sent to Umeng, so the user sees nothing.
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        serverControl.startVolley();
    }

    /**
     * Starts the Geetest dialog. gt3FirstResult stores the first server answer in jiYanZhengBean,
     * and a successful gt3GetDialogResult turns the three geetest values into an SMS request
     * through jiYanZhengCode.
     */
    public void jiYanZheng(String captchaURL, String validateURL) {
        this.gt3GeetestUtils.getGeetest(mContext, captchaURL, validateURL, null, new GT3GeetestBindListener() {
            @Override
            public Map<String, String> gt3CaptchaApi1() {
                //用于用户扩展需要的参数
                Map<String, String> params = new HashMap<>();
                return params;
            }

            @Override
            public boolean gt3SetIsCustom() {
                //设置是否需要自定义加载等待dialog
                return true;
            }

            @Override
            public void gt3GetDialogResult(boolean status, String result) {
                if (status) {
                    try {
                        // If any of the three geetest keys is missing, getString throws, the error
                        // is only printed and no SMS is requested.
                        JSONObject res_json = new JSONObject(result);
                        if (jiYanZhengBean != null) {
                            jiYanZhengCode(mEtLoginNumber.getText().toString().trim(), res_json.getString("geetest_challenge"), res_json.getString("geetest_validate"), res_json.getString("geetest_seccode"), jiYanZhengBean.getData().getValidateType() + "", jiYanZhengBean.getData().getRandomId());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void gt3GetDialogResult(String result) {
            }

            @Override
            public void gt3DialogOnError(String error) {
                Log.i("dsd", "gt3DialogOnError");
            }

            @Override
            public void gt3GeetestStatisticsJson(JSONObject jsonObject) {
            }

            // Keeps the validateType and randomId that the later jiYanZhengCode call needs.
            @Override
            public void gt3FirstResult(JSONObject jsonObject) {
                if (jsonObject != null) {
                    Gson gson = new Gson();
                    jiYanZhengBean = gson.fromJson(jsonObject.toString(), JiYanZhengBean.class);
                }
            }

            @Override
            public void gt3DialogSuccessResult(String res) {
            }

            @Override
            public void gt3DialogReady() {
                //dialog初始化成功
            }

            @Override
            public void gt3CloseDialog(int num) {
                //dialog被关闭
            }

            @Override
            public Map<String, String> gt3SecondResult() {
                //用于用户扩展需要的参数
                Map<String, String> params = new HashMap<>();
                return params;
            }
        });
        this.gt3GeetestUtils.setDialogTouch(true);
    }

    /**
     * 初始化极验验证,根据后台返回判断是否显示行为验证
     */
    private void jiYanZhengOne() {
        // Asks the server whether the captcha is needed for this number. A failed response
        // (isContinue false) or a null data block ends silently, with no message to the user.
        ServerControl serverControl = new ServerControl(Request.Method.POST,
                TopAction.getMemberUrl() + "Shortcode/initReplaceValidate/",
                new Object[]{"step", "1",
                "mobile", mEtLoginNumber.getText().toString().trim(),
                "appId", config.getAppID()}

        );
        serverControl.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult serverResult) {
                LoadDialog.dismiss(mContext);
                try {
                    if (serverResult.isContinue) {
                        JiYanZhengBean mloginBean = JSON.parseObject(serverResult.bodyData.toString(), JiYanZhengBean.class);

                        if (mloginBean.getData() != null) {
                            //判断是否显示行为验证
                            if (mloginBean.getData().getIsShowValidate() == 1) {
                                captcha = new GT3Geetest(captchaURL, validateURL, null);
                                // Hands this response body to the Geetest helper before jiYanZheng
                                // opens the dialog.
                                gt3GeetestUtils.gtSetApi1Json(serverResult.bodyData);
                                jiYanZheng(captchaURL, validateURL);
                            } else {
                                //发送获取验证码的请求
                                jiYanZhengCode(mEtLoginNumber.getText().toString().trim(), "", "", "", mloginBean.getData().getValidateType() + "", mloginBean.getData().getRandomId());
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        serverControl.startVolley();
    }

    /**
     * 验证正确后,得到极验回调值,传入会员后台,判断是否发送短信验证码
     */
    private void jiYanZhengCode(String number, String geetest_challenge, String geetest_validate, String geetest_seccode, String validateType, String randomId) {
        // Posts the number, the captcha values, validateType, randomId, appId and step "1" to the
        // getReplaceBind endpoint, which decides whether an SMS code is sent.
        ServerControl serverControl = new ServerControl(Request.Method.POST,
                TopAction.getMemberUrl() + "Shortcode/getReplaceBind/",
                new Object[]{"mobile", number,
                "geetest_challenge", geetest_challenge,
                "geetest_validate", geetest_validate,
                "geetest_seccode", geetest_seccode,
                "validateType", validateType,
                "randomId", randomId,
                "appId", config.getAppID(),
                "step", "1"}

        );
        serverControl.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult serverResult) {
                LoadDialog.dismiss(mContext);
                try {
                    if (serverResult.isContinue) {
                        JiYanZhengCode jiYanZhengCode = JSON.parseObject(serverResult.bodyData.toString(), JiYanZhengCode.class);
                        if (jiYanZhengCode != null) {
                            // Success ends the Geetest flow with gt3TestFinish. Server errors and
                            // exceptions call gt3TestClose instead.
                            gt3GeetestUtils.gt3TestFinish();
                            Message msg = new Message();
                            // With arg1 60 and a one-second delay, the first tick shows "60s"
                            // after one second. It counts down to 0, so the button is re-enabled
                            // about 61 seconds after success.
                            msg.arg1 = 60;
                            msg.what = 22;
                            handler.sendMessageDelayed(msg, 1000);
                            // Disabling the button blocks further code requests until the handler
                            // reaches 0.
                            mTvLoginCode.setClickable(false);
                            mTvLoginCode.setBackgroundResource(R.drawable.public_gray_light_gray);
                            mTvLoginCode.setTextColor(getResources().getColor(R.color.color_grey_999999));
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
        serverControl.startVolley();
    }

    /**
     * Styles and makes clickable only the first occurrence of fount. If fount is not found (p ==
     * -1), the text comes back unchanged. For example, with p = 4 and the five-character "请联系客服",
     * the spans cover indexes 4 to 9.
     */
    public SpannableStringBuilder textFount(String text, String fount) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        int p = text.indexOf(fount);
        if (p >= 0) {
            // All three spans use the same range. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at
            // either edge outside the link.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#46a1ea")), p,
                    p + fount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new UnderlineSpan(), p, p + fount.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new Clickable(clickListener), p,
                    p + fount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    final void openHelpFeedBack(View v) {
        // Opens the help and feedback screen when the span is tapped.
        startActivity(new Intent(mContext, HelpFeedBackActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //移除监听
        RxSubscriptions.remove(subscription);
        // Pending countdown messages would otherwise keep firing and touch the views of the
        // destroyed activity.
        handler.removeMessages(22);
    }
}
