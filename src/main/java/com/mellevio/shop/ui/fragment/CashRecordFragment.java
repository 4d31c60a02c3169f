/*
 * Shows a cash-withdrawal screen: it loads the withdrawal config from the member server, shows the
 * description and available balance, and lets the user pick a WeChat or Alipay account and submit
 * an amount. The displayed account comes from two sources, the server's userAccount and values
 * returned by the binding activities through onActivityResult, and the returned values take
 * precedence wherever both exist. onCreateView must find the views before initGetData runs,
 * because the network callback writes to them. A successful withdrawal posts "refreshView" on
 * RxBus, which this fragment's own subscription turns into a reload of the config.
 */
package com.mellevio.shop.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.mellevio.shop.R;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.others.rxbus.RxBusSubscriber;
import com.mellevio.shop.others.rxbus.RxSubscriptions;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.AppUpdateBean;
import com.mellevio.shop.server.bean.CashRecordBean;
import com.mellevio.shop.server.bean.CashRecordFourBean;
import com.mellevio.shop.server.net.control.ServerControl;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.ui.activity.BindingAlipayNewActivity;
import com.mellevio.shop.ui.activity.BindingWXActivity;
import com.mellevio.shop.ui.activity.WithdrawCashActivity;
import com.mellevio.shop.ui.activity.WithdrawalPhoneNewActivity;
import com.mellevio.shop.ui.base.BaseFragment;
import com.mellevio.shop.ui.widget.CheckDoubleClickListener;
import com.mellevio.shop.ui.widget.LoadDialog;
import com.mellevio.shop.ui.widget.NToast;
import com.mellevio.shop.ui.widget.OnCheckDoubleClick;
import com.mellevio.shop.ui.widget.dialog.CheckVersionDialog;
import com.mellevio.shop.ui.widget.text.LoadIngTextView;
import com.mellevio.shop.utils.SetData;
import com.mellevio.shop.utils.ToolsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Func1;

/**
 * Every click goes through CheckDoubleClickListener, which forwards to onCheckDoubleClick, so all
 * view ids are handled in one switch there.
 */
public class CashRecordFragment extends BaseFragment implements OnCheckDoubleClick {
    /**
     * Inflated only once and reused when onCreateView runs again, so listeners and watchers are
     * re-registered on the same views.
     */
    private View view;
    private Button mBtWithDrawal;
    private ScrollView mScCashWithDrawal;
    private ScrollView mSrNoEmptyView;
    private TextView tv_color;
    private ImageView mIvNoNetWork;
    private RadioButton mRbWeichat, mRbAli;
    private TextView user_pay_treasure;
    private ImageView mIvIncoNo;
    private LoadIngTextView mLoadTv;
    private EditText mEdMoney;
    private Subscription subscription;
    private TextView mTvMoney;
    private List<CashRecordFourBean.DataBean.ConfigListBean> configList;
    private LinearLayout user_zhifubao;
    /**
     * Server-side bound accounts from cashConfig, used as the fallback whenever no account was
     * returned by a binding activity.
     */
    private CashRecordFourBean.DataBean.UserAccountBean userAccount;
    /**
     * Used both as the request code when launching a binding screen and as the result code matched
     * in onActivityResult.
     */
    private final int INTENT_FLAG_WX = 223;
    private final int INTENT_FLAG_AL = 222;
    /**
     * Filled only by onActivityResult; userAlias, name, userImage and openId belong to WeChat,
     * realName and account to Alipay.
     */
    private String userAlias, name, userImage, openId, realName, account;
    private CashRecordFourBean.DataBean data;
    /**
     * Kept in a field so dataDealWith can detach the previous watcher before adding a new one on
     * the reused view.
     */
    private TextWatcher moneyWatcher;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_cash_withdrawal_five, container, false);
        }
        // Order matters: initFindView starts the loader and binds the fields that the initGetData
        // callback and the text watcher use.
        initFindView();
        initGetData();
        initSubscription();
        dataDealWith();
        return view;
    }

    private void initSubscription() {
        // Dropping the previous subscription first keeps repeated onCreateView calls and the
        // onError retry from stacking duplicate listeners.
        RxSubscriptions.remove(subscription);
        subscription = RxBus.getDefault().toObservable(String.class)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        return s;
                    }
                })
                .subscribe(new RxBusSubscriber<String>() {
                    @Override
                    protected void onEvent(String s) {
                        Log.i("RxBus", "onNext--->" + s);
                        switch (s) {
                            // Posted by goWithdrawCash after a successful withdrawal, so the
                            // balance shown here is reloaded.
                            case "refreshView":
                                initGetData();
                                break;
                            default:
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("RxBus", "onError");
                        // An errored Rx stream stops delivering, so a fresh subscription is
                        // created to keep receiving events.
                        initSubscription();
                    }
                });
        RxSubscriptions.add(subscription);
    }

    private void initGetData() {
        // POST with no parameters; the listener below is set before startVolley so it is in place
        // when the response arrives.
        ServerControlNew serverControlNew = new ServerControlNew(Request.Method.POST, TopAction.getMemberUrl() + "api/Cash/cashConfig");
        serverControlNew.serverListener = result -> {
            try {
                // On success the content replaces the loader; on failure or any exception the
                // empty view is shown instead.
                if (result.isContinue) {
                    mScCashWithDrawal.setVisibility(View.VISIBLE);
                    mSrNoEmptyView.setVisibility(View.GONE);
                    mLoadTv.setVisibility(View.GONE);

                    data = JSON.parseObject(result.bodyData.toString(), CashRecordFourBean.class).getData();
                    // If the body has no data, the content stays visible with whatever text it
                    // already had.
                    if (data == null) {
                        return;
                    }
                    configList = data.getConfigList();
                    userAccount = data.getUserAccount();
                    // Only the WeChat row is filled here: the alias if one exists, otherwise the
                    // not-bound prompt; with no userAccount the label is left untouched.
                    if (userAccount != null) {
                        if (userAccount.getWechat() != null) {
                            mIvIncoNo.setBackgroundResource(R.drawable.is_iv_wx);
                            if (userAccount.getWechat().getAlias() != null) {
                                user_pay_treasure.setText(userAccount.getWechat().getAlias());
                            }
                        } else {
                            mIvIncoNo.setBackgroundResource(R.drawable.is_iv_wx);
                            user_pay_treasure.setText("您尚未绑定微信账号?");
                        }
                    }

                    tv_color.setText(data.getCashDesc());
                    // The yuan sign is prefixed to the raw value, e.g. cashMoney 12.5 shows
                    // "￥12.5".
                    mTvMoney.setText("￥" + data.getCashMoney());
                } else {
                    mScCashWithDrawal.setVisibility(View.GONE);//不占用位置不显示
                    mSrNoEmptyView.setVisibility(View.VISIBLE);
                    mLoadTv.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MobclickAgent.reportError(mContext, e);
                mScCashWithDrawal.setVisibility(View.GONE);//不占用位置不显示
                mSrNoEmptyView.setVisibility(View.VISIBLE);
                mLoadTv.setVisibility(View.GONE);
            }
        };
        serverControlNew.startVolley();
    }

    /**
     * Besides binding views, it starts the loading animation and hides the content until
     * initGetData answers.
     */
    public void initFindView() {
        CheckDoubleClickListener checkDoubleListener = new CheckDoubleClickListener(this);
        mBtWithDrawal = (Button) view.findViewById(R.id.bt_withdrawal);
        mScCashWithDrawal = (ScrollView) view.findViewById(R.id.sc_cash_withdrawal);
        mSrNoEmptyView = (ScrollView) view.findViewById(R.id.sr_no_emptyview);
        view.findViewById(R.id.ll_no_emptyview).setOnClickListener(checkDoubleListener);
        mIvNoNetWork = (ImageView) view.findViewById(R.id.iv_no_network);
        mRbWeichat = (RadioButton) view.findViewById(R.id.rb_weichat);
        mRbAli = (RadioButton) view.findViewById(R.id.rb_ali);
        mIvIncoNo = (ImageView) view.findViewById(R.id.iv_inco_no);
        user_zhifubao = (LinearLayout) view.findViewById(R.id.user_zhifubao);
        user_pay_treasure = (TextView) view.findViewById(R.id.user_pay_treasure);
        tv_color = (TextView) view.findViewById(R.id.tv_color);
        mLoadTv = (LoadIngTextView) view.findViewById(R.id.tv_load);
        mEdMoney = (EditText) view.findViewById(R.id.ed_money);
        mTvMoney = (TextView) view.findViewById(R.id.tv_money);
        view.findViewById(R.id.tv_no_net_work).setOnClickListener(checkDoubleListener);
        mBtWithDrawal.setOnClickListener(checkDoubleListener);
        mIvNoNetWork.setOnClickListener(checkDoubleListener);
        user_zhifubao.setOnClickListener(checkDoubleListener);
        mRbAli.setOnClickListener(checkDoubleListener);
        mRbWeichat.setOnClickListener(checkDoubleListener);
        mLoadTv.setBitmap(R.drawable.iv_load);
        mLoadTv.start();
        mLoadTv.setVisibility(View.VISIBLE);
        mScCashWithDrawal.setVisibility(View.GONE);
    }

    /**
     * The amount is read from mEdMoney when the request is built; accountType is "1" for WeChat
     * and "2" for Alipay, as passed by the withdrawal button.
     */
    private void goWithdrawCash(String realName, String account, String accountType) {
        Map<String, Object> map = new HashMap<>();
        map.put("moneyNum", mEdMoney.getText().toString().trim());
        map.put("realName", realName);
        map.put("account", account);
        map.put("accountType", accountType);
        ServerControlNew serverControlNew = new ServerControlNew(Request.Method.POST, TopAction.getMemberUrl() + "api/Cash/putForward", map);
        serverControlNew.serverListener = result -> {
            try {
                if (result.isContinue) {
                    // The loading dialog shown by the withdrawal button is dismissed here on
                    // success and in the failure branch below.
                    LoadDialog.dismiss(mContext);  /////////关闭加载窗口
                    Intent intent = new Intent(mContext, WithdrawCashActivity.class);
                    // The raw response body is handed to WithdrawCashActivity as the "json" extra
                    // for it to parse.
                    intent.putExtra("json", result.bodyData.toString());
                    startActivity(intent);
                    RxBus.getDefault().post("refreshView");
                    RxBus.getDefault().post("finishActivity");
                } else {
                    LoadDialog.dismiss(mContext);  /////////关闭加载窗口
                    if (result.bodyData != null) {
                        CashRecordBean cashRecordbean = JSON.parseObject(result.bodyData.toString(), CashRecordBean.class);
                        // Error code 140019 sends the user to WithdrawalPhoneNewActivity instead
                        // of showing the server message.
                        if (cashRecordbean.getMsg() != null && cashRecordbean.getMsg().getCode() == 140019) {///手机号不存在
                            startActivity(WithdrawalPhoneNewActivity.class);
                            return;
                        }
                        if (cashRecordbean.getMsg() != null && cashRecordbean.getMsg().getMsg() != null) {
                            // Any other failure shows the server's message text when present,
                            // otherwise nothing.
                            NToast.shortToast(mContext, cashRecordbean.getMsg().getMsg());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                MobclickAgent.reportError(mContext, e);
            }
        };
        serverControlNew.startVolley();
    }

    private void dataDealWith() {
        // Removing the previous watcher prevents one watcher per onCreateView call from piling up
        // on the reused EditText.
        mEdMoney.removeTextChangedListener(moneyWatcher);
        moneyWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String contents = editable.toString();
                try {
                    // Any text starting with '0' is cleared: "0" and "05" become empty, "10"
                    // stays. The setText call re-enters this method with "", where indexOf returns
                    // -1, so it stops there.
                    int indexs = contents.indexOf('0');
                    if (indexs == 0) {
                        mEdMoney.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mEdMoney.addTextChangedListener(moneyWatcher);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branch is chosen by resultCode, not requestCode, so the binding activities must
        // return 223 or 222 as their result code.
        try {
            switch (resultCode) {
                case INTENT_FLAG_WX:
                    userAlias = data.getStringExtra("userAlias");//1.微信的昵称
                    name = data.getStringExtra("name");
                    userImage = data.getStringExtra("userImage");//2.头像url
                    openId = data.getStringExtra("openId");//3.微信号
                    mIvIncoNo.setBackgroundResource(R.drawable.is_iv_wx);
                    // The four WeChat values are stored even if null; only the label update is
                    // skipped when the alias is missing.
                    if (userAlias != null) {
                        user_pay_treasure.setText(userAlias);
                    }
                    break;
                case INTENT_FLAG_AL:
                    realName = data.getStringExtra("realName");
                    account = data.getStringExtra("account");
                    // The Alipay label changes only when both values came back, shown as "name
                    // account" with two spaces.
                    if (realName != null && account != null) {
                        mIvIncoNo.setBackgroundResource(R.drawable.is_zhifu);
                        user_pay_treasure.setText(realName + "  " + account);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 获取版本更新
     */
    @SuppressWarnings("unchecked")
    public void versionUpdating() {
        ServerControl serverControl = new ServerControl(Request.Method.POST, TopAction.getMemberUrl() + "Policy/appUpdate/");
        serverControl.serverListener = result -> {
            try {
                if (result.isContinue) {
                    if (result.bodyData != null) {
                        AppUpdateBean appversion = JSON.parseObject(result.bodyData.toString(), AppUpdateBean.class);
                        if (appversion != null) {
                            if (appversion.getData() != null) {
                                // The update dialog appears only when isUpdate equals "1"; other
                                // values do nothing.
                                if (appversion.getData().getIsUpdate().equals("1")) {
                                    CheckVersionDialog.newInstance(appversion).show(getActivity().getFragmentManager(), "CheckVersionDialog");
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                MobclickAgent.reportError(mContext, e);
            }
        };
        serverControl.startVolley();
    }

    @Override
    public void onCheckDoubleClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.ll_no_emptyview:
                    initGetData();
                    break;
                case R.id.user_zhifubao:
                    
                    // Opens the binding screen for whichever method is checked, prefilled from
                    // locally returned values first, else from the server account.
                    Intent weichatIntent = new Intent(getActivity(), BindingWXActivity.class);
                    if (mRbWeichat.isChecked()) {
                        // All four local WeChat values are needed to use them; otherwise the
                        // server account is tried.
                        if (userAlias != null && name != null && userImage != null && openId != null) {
                            weichatIntent.putExtra("name", name);
                            weichatIntent.putExtra("userImage", userImage);
                            weichatIntent.putExtra("userAlias", userAlias);
                            weichatIntent.putExtra("openId", openId);
                            startActivityForResult(weichatIntent, INTENT_FLAG_WX);
                        } else {
                            if (userAccount != null) {
                                if (userAccount.getWechat() != null) {
                                    // Server prefill needs both realName and headPortrait; without
                                    // them the binding screen opens with no extras.
                                    if (userAccount.getWechat().getRealName() != null && userAccount.getWechat().getHeadPortrait() != null) {
                                        weichatIntent.putExtra("name", userAccount.getWechat().getRealName());
                                        weichatIntent.putExtra("userImage", userAccount.getWechat().getHeadPortrait());
                                        weichatIntent.putExtra("userAlias", userAccount.getWechat().getAlias());
                                        weichatIntent.putExtra("openId", userAccount.getWechat().getOpenId());
                                    }
                                }
                            }
                            startActivityForResult(weichatIntent, INTENT_FLAG_WX);
                        }
                    } else if (mRbAli.isChecked()) {
                        Intent intent = new Intent(getActivity(), BindingAlipayNewActivity.class);
                        // Alipay uses the local pair, then the server Ali account, then an empty
                        // intent; every path launches with INTENT_FLAG_AL.
                        if (realName != null && account != null) {
                            intent.putExtra("name", realName);
                            intent.putExtra("account", account);
                            startActivityForResult(intent, INTENT_FLAG_AL);
                        } else {
                            if (userAccount != null) {
                                if (userAccount.getAli() != null) {
                                    intent.putExtra("name", userAccount.getAli().getRealName());
                                    intent.putExtra("account", userAccount.getAli().getAccount());
                                    startActivityForResult(intent, INTENT_FLAG_AL);
                                } else {
                                    startActivityForResult(intent, INTENT_FLAG_AL);
                                }
                            } else {
                                startActivityForResult(intent, INTENT_FLAG_AL);
                            }
                        }
                    }
                    break;

                case R.id.rb_weichat:
                    // Label priority: local alias, then the server WeChat account, then the
                    // not-bound prompt; the backgrounds below mark WeChat as selected.
                    if (userAlias != null) {//判断是否有绑定微信并且有保存微信
                        mIvIncoNo.setBackgroundResource(R.drawable.is_iv_wx);
                        user_pay_treasure.setText(userAlias);
                    } else {
                        if (userAccount != null) {
                            if (userAccount.getWechat() != null) {
                                mIvIncoNo.setBackgroundResource(R.drawable.is_iv_wx);
                                if (userAccount.getWechat().getRealName() != null) {
                                    // Even with a server WeChat account, the label changes only
                                    // when its realName is non-null, and the alias is what gets
                                    // shown.
                                    user_pay_treasure.setText(userAccount.getWechat().getAlias());
                                }
                            } else {
                                mIvIncoNo.setBackgroundResource(R.drawable.is_iv_wx);
                                user_pay_treasure.setText("您尚未绑定微信账号?");
                            }
                        } else {
                            mIvIncoNo.setBackgroundResource(R.drawable.is_iv_wx);
                            user_pay_treasure.setText("您尚未绑定微信账号?");
                        }
                    }
                    mRbWeichat.setBackgroundResource(R.drawable.withdrawal_wx_yes_select);
                    mRbAli.setBackgroundResource(R.drawable.withdrawal_ali_no_select);
                    break;
                case R.id.rb_ali:
                    // Same priority as WeChat: local realName/account, then the server Ali
                    // account, then the not-bound prompt.
                    if (realName != null && account != null) {
                        mIvIncoNo.setBackgroundResource(R.drawable.is_zhifu);
                        user_pay_treasure.setText(realName + "  " + account);
                    } else {
                        if (userAccount != null) {
                            if (userAccount.getAli() != null) {
                                mIvIncoNo.setBackgroundResource(R.drawable.is_zhifu);
                                if (userAccount.getAli().getRealName() != null) {
                                    user_pay_treasure.setText(userAccount.getAli().getRealName() + "  " + userAccount.getAli().getAccount());
                                }
                            } else {
                                mIvIncoNo.setBackgroundResource(R.drawable.is_zhifu);
                                user_pay_treasure.setText("您尚未绑定支付宝账号?");
                            }
                        } else {
                            mIvIncoNo.setBackgroundResource(R.drawable.is_zhifu);
                            user_pay_treasure.setText("您尚未绑定支付宝账号?");
                        }
                    }
                    mRbWeichat.setBackgroundResource(R.drawable.withdrawal_wx_no_select);
                    mRbAli.setBackgroundResource(R.drawable.withdrawal_ali_yes_select);
                    break;
                // Registered as a click target but does nothing.
                case R.id.iv_no_network:
                    break;
                case R.id.tv_no_net_work:
                    // Delegates to ToolsUtils.goSystemIntent, the only action for the no-network
                    // text.
                    ToolsUtils.goSystemIntent(mContext);
                    break;
                case R.id.bt_withdrawal:
                    // Without a stored phone number the click returns silently, with no toast.
                    if (TextUtils.isEmpty(SetData.getUserPhone())) {
                        return;
                    }
                    // An empty or whitespace-only amount only shows the "请输入" toast.
                    if (!TextUtils.isEmpty(mEdMoney.getText().toString().trim())) {
                        if (mRbWeichat.isChecked()) {
                            // Local WeChat values win; the server account is used only if it has a
                            // realName. The dialog is shown before the request and closed in
                            // goWithdrawCash's callback.
                            if (name != null && openId != null) {
                                LoadDialog.show(mContext, "加载中");
                                goWithdrawCash(name, openId, "1");
                            } else if (userAccount != null && userAccount.getWechat() != null
                                    && userAccount.getWechat().getRealName() != null) {
                                LoadDialog.show(mContext, "加载中");
                                goWithdrawCash(userAccount.getWechat().getRealName(), userAccount.getWechat().getOpenId(), "1");
                            } else {
                                NToast.shortToast(mContext, "您尚未绑定微信账号?");
                            }
                        } else if (mRbAli.isChecked()) {
                            // Alipay follows the same order as WeChat, sending accountType "2".
                            if (realName != null && account != null) {
                                LoadDialog.show(mContext, "加载中");
                                goWithdrawCash(realName, account, "2");
                            } else if (userAccount != null && userAccount.getAli() != null
                                    && userAccount.getAli().getRealName() != null) {
                                LoadDialog.show(mContext, "加载中");
                                goWithdrawCash(userAccount.getAli().getRealName(), userAccount.getAli().getAccount(), "2");
                            } else {
                                NToast.shortToast(mContext, "您尚未绑定支付宝账号?");
                            }
                        }
                    } else {
                        NToast.shortToast(mContext, "请输入");
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the RxBus subscription so "refreshView" events stop reaching this fragment
        // after it is destroyed.
        RxSubscriptions.remove(subscription);
    }
}
