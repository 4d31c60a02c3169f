/*
 * Replaces the signed-in user's phone number in two steps: get an SMS code for a new number, then
 * submit the number with that code. Tapping the code view validates the number and posts to
 * initReplaceValidate. If the response says so, a Geetest dialog runs first and its challenge,
 * validate and seccode values go to getReplaceBind; otherwise getReplaceBind is called with empty
 * Geetest fields. When getReplaceBind succeeds, a Handler message chain disables the code view for
 * a 60-second countdown. Submitting posts the number and code to replaceMobile, and on success the
 * activity updates the stored phone, posts two RxBus events and closes.
 */
package com.mellevio.shop.ui.activity;

import android.annotation.SuppressLint;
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
import com.mellevio.shop.others.rxbus.RxBus;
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
import com.mellevio.shop.utils.NetWorkUtils;
import com.mellevio.shop.utils.SetData;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingPhoneNewActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtLoginNumber, mEtLoginCode;

    private SingleLineZoomTextView mTvLoginCode;


    /**
     * Both constants are passed to the Geetest dialog; jiYanZhengOne and jiYanZhengCode build the
     * same two paths inline rather than reading these fields.
     */
    private static final String captchaURL = TopAction.getMemberUrl() + "Shortcode/initReplaceValidate/";
    private static final String validateURL = TopAction.getMemberUrl() + "Shortcode/getReplaceBind/";

    /**
     * 极验验证的核心处理类
     */
    private GT3GeetestUtilsBind gt3GeetestUtils;

    private Button mBtLogin;


    private SystemConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone_new);
        // The helper is built before initView, so it exists before any click can reach
        // jiYanZhengOne or jiYanZhengCode.
        gt3GeetestUtils = new GT3GeetestUtilsBind(this);
        this.setTitle("更换手机号");
        initView();
        config = new SystemConfig();
    }

    @Override
    protected void onDestroy() {
        // Each countdown message schedules the next one, so clearing the queue here is what stops
        // the chain from writing to views for up to a minute after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    @Override
    public void initView() {
        mEtLoginNumber = (EditText) findViewById(R.id.et_login_number);
        mTvLoginCode = (SingleLineZoomTextView) findViewById(R.id.tv_login_code);
        mEtLoginCode = (EditText) findViewById(R.id.et_login_code);

        mBtLogin = (Button) findViewById(R.id.bt_login);
        mBtLogin.setOnClickListener(this);
        mTvLoginCode.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_login:
                loginNumber = mEtLoginNumber.getText().toString().trim();
                loginCode = mEtLoginCode.getText().toString().trim();
                // checkNumber is called twice, once to test and once to get the toast text; apart
                // from re-reading the number field it has no side effects, so both calls return
                // the same message.
                if (!TextUtils.isEmpty(checkNumber())) {
                    NToast.shortToast(mContext, checkNumber());
                    return;
                }
                if (!TextUtils.isEmpty(checkInputValue())) {
                    NToast.shortToast(mContext, checkInputValue());
                    return;
                }
                // The loading dialog is shown before the request, and bindPhone's listener
                // dismisses it as soon as any result arrives.
                LoadDialog.show(mContext);
                bindPhone(loginNumber, loginCode);

                break;
            case R.id.tv_login_code:
                // Requesting a code only needs a valid number; the code field is not checked on
                // this path.
                if (!TextUtils.isEmpty(checkNumber())) {
                    NToast.shortToast(mContext, checkNumber());
                    return;
                }
                jiYanZhengOne();
                hideSoftInputFromWindow();

                break;
            case R.id.ll_login_close:
                finish();

                break;
        }

    }
    private String loginNumber;
    private String loginCode;

    /**
     * Returns an empty string when the number is acceptable, otherwise the message to toast. Only
     * the length is checked, not whether the characters are digits: "1380013800" has 10 characters
     * and gets the format message.
     */
    private String checkNumber(){
        String toast ="";
        loginNumber = mEtLoginNumber.getText().toString().trim();
        if (TextUtils.isEmpty(loginNumber)) {
            toast = getString(R.string.menu_login_activity_check_mobile_null);
        } else if (loginNumber.length() != 11) {
            toast = getString(R.string.menu_login_activity_check_mobile_format);
        }
        return toast ;
    }

    /**
     * Same contract as checkNumber, for the SMS code: the trimmed input must be exactly 4
     * characters, so "123" or "12345" return the format message.
     */
    private String checkInputValue(){
        String toast ="";
        loginCode = mEtLoginCode.getText().toString().trim();
        if (TextUtils.isEmpty(loginCode)) {
            toast = "验证码不能为空";
        } else if (loginCode.length() != 4) {
            toast = "验证码格式不对";
        }
        return toast ;
    }


    /**
     * phone is final because the listener reads it after the response arrives and stores it as the
     * user's new number.
     */
    public void bindPhone(final String phone, String code) {
        ServerControl serverControl = new ServerControl(Request.Method.POST, TopAction.getMemberUrl() + "Userinfo/replaceMobile/",
                new Object[]{
                        "mobile", phone,
                        "step", "2",
                        "code", code
                });
        serverControl.serverListener = new ServerControl.ServerListener() {
            private BindingPhoneBean bindingPhoneBean;

            @Override
            public void serverFinish(ServerResult result) {
                LoadDialog.dismiss(mContext);
                try {
                    // When isContinue is false, the server's own message is shown. Parse errors
                    // are logged and sent to analytics instead of crashing the screen.
                    if (result.isContinue) {
                        bindingPhoneBean = JSON.parseObject(result.bodyData.toString(), BindingPhoneBean.class);
                        // Any non-null parsed bean counts as success; none of its fields are
                        // inspected.
                        if (bindingPhoneBean != null) {
                            SetData.setUserPhone(phone);
                            // Two events go out on the shared bus: one to reload user info and one
                            // to close the related binding screen, before this activity finishes.
                            RxBus.getDefault().post("getUserInfo");
                            RxBus.getDefault().post("finishBindingPhone");

                            NToast.shortToast(mContext, "更换成功");
                            finish();
                        }
                    } else {
                        NetWorkUtils.showToastTips(mContext, result.bodyData);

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
     * Opens the Geetest dialog for the given URLs. The listener returns true from gt3SetIsCustom,
     * so the second check goes through gt3GetDialogResult(boolean, String), which forwards the
     * dialog's tokens to jiYanZhengCode.
     */
    public void jiYanZheng(String captchaUrl ,String validateUrl ) {

        gt3GeetestUtils.getGeetest(mContext, captchaUrl , validateUrl , null, new
                GT3GeetestBindListener() {

                    /**
                     * 关闭验证码验证窗口回调
                     */
                    @Override
                    public void gt3CloseDialog(int num) {

                    }

                    /**
                     * 验证码验证过程发生错误执行的回调
                     */
                    @Override
                    public void gt3DialogOnError(String error) {
                        Log.i("dsd", "gt3DialogOnError");


                    }

                    /**
                     * 加载dialog完成执行的回调，即验证码页面的回调
                     */
                    @Override
                    public void gt3DialogReady() {

                    }

                    /**
                     * 使用自定义的api2二次验证
                     */
                    @Override
                    public boolean gt3SetIsCustom() {

                        return true;
                    }

                    /**
                     * 自定义api1回调
                     */
                    @Override
                    public Map<String, String> gt3CaptchaApi1() {
                        // Returns an empty map, so this listener adds no custom fields to the
                        // first request.
                        Map<String, String> map = new HashMap<String, String>();
                        return map;
                    }

                    /**
                     * 自定义api2回调，进行二次验证
                     */
                    @Override
                    public Map<String, String> gt3SecondResult() {
                        Map<String, String> map = new HashMap<String, String>();
                        return map;
                    }

                    /**
                     * 自定义api2回调数据
                     */
                    @Override
                    public void gt3GetDialogResult(boolean status, String result) {
                        if (status) {
                            try {
                                // getString throws a JSONException if any of the three keys is
                                // missing; it is caught below, so no code request is sent in that
                                // case.
                                JSONObject jsonObject= new JSONObject(result);
                                // The field is set only by gt3FirstResult, so nothing is sent
                                // until that callback has run. The number is re-read from the
                                // input here, so any edit made while the dialog was open is what
                                // gets sent.
                                if (jiYanZhengBean != null){
                                    jiYanZhengCode(mEtLoginNumber.getText().toString().trim(), jsonObject.getString("geetest_challenge"), jsonObject.getString("geetest_validate"), jsonObject.getString("geetest_seccode"), jiYanZhengBean.getData().getValidateType() + "", jiYanZhengBean.getData().getRandomId());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    /**
                     * 返回第一个api接口的数据
                     */
                    @Override
                    public void gt3FirstResult(JSONObject geetestApi1Result) {

                        if (geetestApi1Result != null) {
                            Gson gson = new Gson();
                            // Stores the first-step response in the field, which supplies
                            // validateType and randomId to the later code request.
                            jiYanZhengBean = gson.fromJson(geetestApi1Result.toString(), JiYanZhengBean.class);
                        }
                    }

                    @Override
                    public void gt3GeetestStatisticsJson(JSONObject geetestStatisticsJson) {
                    }

                    /**
                     * 用于接收api2结果的回调方法
                     */
                    @Override
                    public void gt3GetDialogResult(String result) {
                    }

                    /**
                     * 用于接收成功数据
                     */
                    @Override
                    public void gt3DialogSuccessResult(String res) {

                    }

                });
        // Called after getGeetest has been given the listener.
        gt3GeetestUtils.setDialogTouch(true);

    }
    /*判断当前手机号是否可以绑定*/
    private void jiYanZhengOne() {
        // Posts step 2, the trimmed number and the app id, and the server decides whether a
        // Geetest check is required for this number.
        ServerControl serverControl = new ServerControl(Request.Method.POST, TopAction.getMemberUrl() + "Shortcode/initReplaceValidate/",
                new Object[]{
                        "step", "2",
                        "mobile", mEtLoginNumber.getText().toString().trim(),
                "appId",config.getAppID()});
        serverControl.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult result) {
                LoadDialog.dismiss(mContext);
                try {
                    if (result.isContinue) {
                        // This local variable hides the field of the same name, so this response
                        // never reaches the field that gt3GetDialogResult checks.
                        JiYanZhengBean jiYanZhengBean = JSON.parseObject(result.bodyData.toString(), JiYanZhengBean.class);
                        if (jiYanZhengBean.getData() != null) {
                            // Only the value 1 opens the challenge. Any other value requests the
                            // SMS code at once, with empty strings for the three Geetest tokens.
                            if (jiYanZhengBean.getData().getIsShowValidate() == 1) {
                                captcha = new GT3Geetest(captchaURL, validateURL, null);
                                // The same response body is handed to the Geetest helper as its
                                // first-step data before the dialog is started.
                                gt3GeetestUtils.gtSetApi1Json(result.bodyData);
                                jiYanZheng( captchaURL ,validateURL);
                            } else {
                                jiYanZhengCode(mEtLoginNumber.getText().toString().trim(), "", "", "", jiYanZhengBean.getData().getValidateType() + "", jiYanZhengBean.getData().getRandomId());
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


    private JiYanZhengBean jiYanZhengBean;

    GT3Geetest captcha;
    /**
     * Requests the SMS code for the number, passing the Geetest tokens (or empty strings) with
     * validateType, randomId, the app id and step 2. On success it marks the Geetest dialog
     * finished and starts the resend countdown; on failure or an exception it closes the dialog.
     */
    private void jiYanZhengCode(String mobile, String geetest_challenge, String geetest_validate, String geetest_seccode, String validateType, String randomId) {
        ServerControl serverControl = new ServerControl(Request.Method.POST, TopAction.getMemberUrl() + "Shortcode/getReplaceBind/",
                new Object[]{
                "mobile", mobile,
                "geetest_challenge", geetest_challenge,
                "geetest_validate", geetest_validate,
                "geetest_seccode", geetest_seccode,
                "validateType", validateType,
                "randomId", randomId
                ,"appId",config.getAppID(),
                        "step", "2"});
        serverControl.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult result) {
                LoadDialog.dismiss(mContext);
                try {
                    if (result.isContinue) {
                        JiYanZhengCode jiyanzhengcode = JSON.parseObject(result.bodyData.toString(), JiYanZhengCode.class);
                        // As in bindPhone, a non-null bean is treated as success without checking
                        // its fields.
                        if (jiyanzhengcode != null) {
                            gt3GeetestUtils.gt3TestFinish();
                            Message message = new Message();
                            // Trace: the first tick arrives after 1 s and shows "60s", and each
                            // tick reschedules itself with one less. The tick carrying 0 briefly
                            // sets "0s", then restores the label, so the view becomes clickable
                            // again about 61 s after this point.
                            message.arg1 = 60;
                            message.what = 22;
                            handler.sendMessageDelayed(message, 1000);

                            // The view is disabled immediately, not on the first tick, so a second
                            // tap within that first second cannot send another request.
                            mTvLoginCode.setClickable(false);
                            mTvLoginCode.setBackgroundResource(R.drawable.public_gray_light_gray);
                            mTvLoginCode.setTextColor(getResources().getColor(R.color.color_grey_999999));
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

            }
        };
        serverControl.startVolley();
    }

    /**
     * Created while the activity is constructed on the main thread, so its messages run there and
     * may update views directly.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 22 is the only message id this handler acts on, and arg1 carries the seconds left.
            if (msg.what == 22) {

                mTvLoginCode.setText(msg.arg1 + "s");
                mTvLoginCode.setTextSize(16);
                if (msg.arg1 == 0) {
                    mTvLoginCode.setClickable(true);
                    mTvLoginCode.setText(R.string.menu_register_tv_identifyingCode);
                    mTvLoginCode.setBackgroundResource(R.drawable.public_gray_gray);
                    mTvLoginCode.setTextColor(getResources().getColor(R.color.grey));
                } else {
                    Message message = new Message();
                    // Each tick posts a new message rather than reusing msg, because the handler
                    // recycles the delivered message after handleMessage returns.
                    message.arg1 = msg.arg1 - 1;
                    message.what = 22;
                    handler.sendMessageDelayed(message, 1000);
                }


            }

        }
    };

}
