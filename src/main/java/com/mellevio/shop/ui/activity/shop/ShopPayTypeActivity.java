/*
 * Lets the user pick Alipay or WeChat Pay for a purchase, then asks the server to create or pay
 * the order and hands the returned payment data to that provider's SDK. Three starters fill
 * different extras, and goPay picks the endpoint from which ones are present: an existing
 * order_sn, a prize log id, or a new order. Alipay reports back through the Alipay callback
 * methods. WeChat reports back as String events on RxBus, received by the subscription made in
 * initSubscription. On success, goPaySuccessOver sets a flag, and the next onResume opens the
 * success screen and closes this one. On cancel, goOrderNoPayDetail opens the unpaid order's
 * detail.
 */
package com.mellevio.shop.ui.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.mellevio.shop.R;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.others.rxbus.RxBusSubscriber;
import com.mellevio.shop.others.rxbus.RxSubscriptions;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.AliShopPayBean;
import com.mellevio.shop.server.bean.PayTypeListBean;
import com.mellevio.shop.server.bean.WXPayBean;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.ui.adapter.ShopPayLvAdapter;
import com.mellevio.shop.ui.base.BaseActivity;
import com.mellevio.shop.ui.widget.CheckDoubleClickListener;
import com.mellevio.shop.ui.widget.LoadDialog;
import com.mellevio.shop.ui.widget.NToast;
import com.mellevio.shop.ui.widget.OnCheckDoubleClick;
import com.mellevio.shop.utils.Alipay;
import com.mellevio.shop.utils.NetWorkUtils;
import com.mellevio.shop.utils.WXPayUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Func1;

public class ShopPayTypeActivity extends BaseActivity implements OnCheckDoubleClick, Alipay.AlipayResultCallBack {

    private TextView mTvMoney;
    private ListView mListView;
    private RelativeLayout mBtSure;
    private String money;
    private List<PayTypeListBean> payList;
    private TextView mTvPayMoney;
    private AliShopPayBean.DataBean dataAli;
    /**
     * Set from the WeChat order response; wxPayBeandata is what the RxBus handler checks to find
     * the order id later.
     */
    private WXPayBean.DataBean.WechatBean wechatBean;
    private WXPayBean.DataBean wxPayBeandata;
    private ServerControlNew sc;
    /**
     * Pay id of the selected method: "2" for Alipay (the default), "1" for WeChat. goPay and its
     * response handler both read it.
     */
    private String payType;
    private String isNoTokens;
    private String addressId;
    private String shopId;
    private String order_sn;

    /**
     * Starts payment for a new order; isNoTokens is sent as is_pec.
     */
    public static void startPayTypeActivity(Context context, String money, String isNoTokens, String addressId, String shopId, String buyNumber) {
        Intent intent = new Intent(context, ShopPayTypeActivity.class);
        intent.putExtra("money", money);
        intent.putExtra("isNoTokens", isNoTokens);
        intent.putExtra("addressId", addressId);
        intent.putExtra("shopId", shopId);
        intent.putExtra("buyNumber", buyNumber);
        context.startActivity(intent);
    }

    /**
     * Starts payment with a prizeLogId, which makes goPay use the postage order endpoint.
     */
    public static void luckyPayTypeActivity(Context context, String money, String addressId, String shopId, String buyNumber, String prizeLogId) {
        Intent intent = new Intent(context, ShopPayTypeActivity.class);
        intent.putExtra("money", money);
        intent.putExtra("addressId", addressId);
        intent.putExtra("shopId", shopId);
        intent.putExtra("buyNumber", buyNumber);
        intent.putExtra("prizeLogId", prizeLogId);
        context.startActivity(intent);
    }

    private String prizeLogId;

    /**
     * Starts payment for an order that already exists; order_sn takes priority over every other
     * extra in goPay.
     */
    public static void startPayTypeActivity(Context context, String order_sn, String money, String shopId) {
        Intent intent = new Intent(context, ShopPayTypeActivity.class);
        intent.putExtra("order_sn", order_sn);
        intent.putExtra("money", money);
        intent.putExtra("shopId", shopId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_pay_type);
        setTitle("订单支付");
        // Extras not put by the starter used read as null, and goPay's branch choice depends on
        // those nulls.
        Intent intent = getIntent();
        if (intent != null) {
            shopId = intent.getStringExtra("shopId");
            money = intent.getStringExtra("money");
            isNoTokens = intent.getStringExtra("isNoTokens");
            addressId = intent.getStringExtra("addressId");
            order_sn = intent.getStringExtra("order_sn");
            buyNumber = intent.getStringExtra("buyNumber");
            prizeLogId = intent.getStringExtra("prizeLogId");
        }
        // Views must be found before dataToDealWith writes the amount into them.
        initFindView();
        initSubscription();
        dataToDealWith();
    }

    private String buyNumber;
    private Subscription subscription;

    /**
     * Subscribes to every String posted on the bus; strings other than the three WeChat results
     * fall through the switch unhandled. That includes the ones this activity posts itself.
     */
    private void initSubscription() {
        //只保留最新的一个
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
                            case "WXChat_error":
                                Log.i("WXChat_error", "onResp: 错误");
                                break;
                            case "WXChat_cancel":
                                NToast.shortToast(mContext, "支付取消");
                                // Only acts if a WeChat order response was received here, since
                                // the order id comes from it.
                                if (wxPayBeandata != null) {
                                    goOrderNoPayDetail(wxPayBeandata.getOrderId());
                                }
                                break;
                            case "WXChat_Successful":
                                if (wxPayBeandata != null) {
                                    goPaySuccessOver();
                                }
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("RxBus", "onError");
                        // Resubscribes after an error so later WeChat results still arrive.
                        initSubscription();
                    }
                });
        RxSubscriptions.add(subscription);
    }

    private void initFindView() {
        CheckDoubleClickListener listener = new CheckDoubleClickListener(this);
        mTvMoney = findViewById(R.id.tv_money);
        mListView = findViewById(R.id.listview);
        mBtSure = findViewById(R.id.bt_sure);
        mTvPayMoney = findViewById(R.id.tv_pay_money);
        mBtSure.setOnClickListener(listener);
    }


    /**
     * Builds the two-option list with Alipay first and preselected, so payType starts as "2". A
     * tap marks only the tapped row selected and copies its pay id. For example, tapping position
     * 1 sets payType to "1".
     */
    public void dataToDealWith() {
        payList = new ArrayList<>();
        payList.add(new PayTypeListBean("支付宝支付", "2", true));
        payList.add(new PayTypeListBean("微信支付", "1", false));
        mTvMoney.setText("需支付：￥" + money);
        mTvPayMoney.setText("立即支付 ￥" + money);
        ShopPayLvAdapter adapter = new ShopPayLvAdapter(mContext, payList);
        mListView.setAdapter(adapter);
        if (payList.size() > 0) {
            payType = payList.get(0).getPay_id();
        }
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            for (int i = 0; i < payList.size(); i++) {
                if (i == position) {
                    payList.get(i).setSelected(true);
                    payType = payList.get(i).getPay_id();
                } else {
                    payList.get(i).setSelected(false);
                }
            }
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * order_sn is checked before prizeLogId, so an existing order is paid even if both are
     * present. Each branch sends pay_type, and only the new-order branch sends is_pec.
     */
    private void goPay() {
        Map<String, Object> params = new HashMap<>();
        if (order_sn != null) {
            params.put("order_sn", order_sn);
            params.put("pay_type", payType);
            sc = new ServerControlNew(Request.Method.POST, TopAction.NEW_CONTENT_URL + "goods/order/payWaitOrder", params);
        } else if (prizeLogId != null) {
            params.put("goods_id", shopId);
            params.put("address_id", addressId);
            params.put("prize_log_id", prizeLogId);
            params.put("pay_type", payType);
            params.put("pay_num", buyNumber);
            sc = new ServerControlNew(Request.Method.POST, TopAction.NEW_CONTENT_URL + "goods/order/addOrderByPostage", params);
        } else {
            params.put("goods_id", shopId);
            params.put("address_id", addressId);
            params.put("is_pec", isNoTokens);
            params.put("pay_type", payType);
            params.put("pay_num", buyNumber);
            sc = new ServerControlNew(Request.Method.POST, TopAction.NEW_CONTENT_URL + "goods/order/addOrderInfo", params);
        }
        sc.serverListener = result -> {
            try {
                // Dismisses the dialog shown in onCheckDoubleClick whatever the outcome.
                LoadDialog.dismiss(mContext);
                if (result.isContinue) {
                    // The response is parsed by the pay type chosen in the list: WeChat data goes
                    // to the WeChat SDK, Alipay data goes to Alipay with this activity as
                    // callback.
                    if (payType.equals("1")) {
                        WXPayBean wxPayBean = JSON.parseObject(result.bodyData.toString(), WXPayBean.class);
                        // Kept in a field so the WeChat result event can later reach the order id.
                        wxPayBeandata = wxPayBean.getData();
                        if (wxPayBeandata != null) {
                            wechatBean = wxPayBeandata.getWechat();
                            if (wechatBean != null) {
                                new WXPayUtils().toWXPayNotSign(mContext, wechatBean.getAppId(), wechatBean);
                            }
                        }
                    } else if (payType.equals("2")) {
                        AliShopPayBean bean = JSON.parseObject(result.bodyData.toString(), AliShopPayBean.class);
                        // Kept in a field so onCancelAl can reach the order id.
                        dataAli = bean.getData();
                        if (dataAli != null) {
                            new Alipay(mContext, dataAli.getAlipay(), this).doPay();
                        }
                    }
                } else {
                    // On failure the server body is shown as a toast and the user stays here.
                    NetWorkUtils.showToastTips(mContext, result.bodyData);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MobclickAgent.reportError(mContext, e);
            }
        };

        sc.startVolley();
    }

    @Override
    public void onCheckDoubleClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.bt_sure:
                    // A loading dialog covers the screen until the response handler dismisses it.
                    LoadDialog.show(mContext, "请稍后");
                    goPay();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessAl(String resultMsg) {
        goPaySuccessOver();
    }

    @Override
    public void onErrorAl(int code) {

    }

    @Override
    public void onDealingAl() {

    }

    @Override
    public void onCancelAl() {
        NToast.shortToast(mContext, "支付取消");
        if (dataAli != null) {
            goOrderNoPayDetail(dataAli.getOrderId());
        }
    }

    /**
     * Posts refresh and finish events for other screens, and only sets a flag. The success screen
     * is opened in onResume, so navigation waits until this activity returns to the foreground.
     */
    public void goPaySuccessOver() {
        RxBus.getDefault().post("refreshView");
        RxBus.getDefault().post("finishShopPay");
        RxBus.getDefault().post("refreshOrderList");
        flagIsnoPay = true;
    }

    private boolean flagIsnoPay;

    @Override
    protected void onResume() {
        super.onResume();
        if (flagIsnoPay) {
            // Passes shopId as the goods id and the chosen payType. Because payType is non-null,
            // the success screen always shows the amount.
            ShopPaySuccessActivity.goShopPayNewSuccess(mContext, shopId, money, payType);
            finish();
        }
    }

    /**
     * A null orderId does nothing, leaving the user on this screen. Otherwise it opens the unpaid
     * order detail, posts refresh and finish events, and closes this activity.
     */
    private void goOrderNoPayDetail(String orderId) {
        if (orderId != null) {
            OrderNoPayDetailActivity.startOrderDetailActivity(mContext, orderId);
            RxBus.getDefault().post("refreshView");
            RxBus.getDefault().post("finishShopPay");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the bus subscription so the event handler no longer runs for this destroyed
        // activity.
        RxSubscriptions.remove(subscription);
    }

}
