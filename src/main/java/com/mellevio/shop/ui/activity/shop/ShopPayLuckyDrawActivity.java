/*
 * Shows the checkout page for a goods item won in a lucky draw. onCreate reads the shop id and
 * prize log id from the launch intent, shows the views in a loading state and posts to the
 * pay-info endpoint to load the picture, price, postage and default address. A string-event
 * subscription on RxBus refreshes only the address block after addresses are added or deleted, and
 * closes the page on request. An address picked in the address list overwrites the shown address
 * directly. The pay button needs the fields data, mAddressId and totalPrice to have been filled by
 * a successful response before it forwards anything to the payment-type screen.
 */
package com.mellevio.shop.ui.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.mellevio.shop.R;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.others.rxbus.RxBusSubscriber;
import com.mellevio.shop.others.rxbus.RxSubscriptions;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.ShopAddressListBean;
import com.mellevio.shop.server.bean.ShopPayBean;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.ui.base.BaseActivity;
import com.mellevio.shop.ui.widget.CheckDoubleClickListener;
import com.mellevio.shop.ui.widget.LoadDialog;
import com.mellevio.shop.ui.widget.NToast;
import com.mellevio.shop.ui.widget.OnCheckDoubleClick;
import com.mellevio.shop.ui.widget.text.LoadIngTextView;
import com.mellevio.shop.ui.widget.view.BoundsImageView;
import com.mellevio.shop.utils.ToolsUtils;
import com.mellevio.shop.utils.img.GlideUtils;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.functions.Func1;

/**
 * Clicks on the registered views reach onCheckDoubleClick through the CheckDoubleClickListener
 * built in initFindView, which is given this activity as its callback.
 */
public class ShopPayLuckyDrawActivity extends BaseActivity implements OnCheckDoubleClick {
    private LinearLayout mLlBottom;
    private RelativeLayout mRlNewAddress;
    private LinearLayout mLlSeeAddress;
    private TextView mTvTitle;
    private TextView mTvName;
    private TextView mTvPhone;
    private TextView mTvAdress;
    private TextView mTvPostage;
    private TextView mTvCoin;
    private TextView mTvMoney;
    private Button mBtGoPay;
    private BoundsImageView mIvPic;
    /**
     * Latest parsed pay-info payload; null until a request succeeds, and while null the pay button
     * does nothing.
     */
    private ShopPayBean.DataBean data;

    /**
     * Null before any response and empty when the server returns no default address; the pay
     * button rejects both and asks the user to pick an address.
     */
    private String mAddressId;//地址ID
    private ImageView mIvAddressDefau;
    private TextView mTvCoinNumber;
    private ShopAddressListBean.DataBean.ListBean selectAddress;
    /**
     * Request code passed to the address list when it is opened for a result.
     */
    private final int CODE_SELECT_ADDRESS = 1002;
    private ScrollView mScrollView;
    /**
     * Postage plus check price, summed in initGetData; the pay button refuses values of zero or
     * below.
     */
    private double totalPrice;
    private String shopId;
    private LoadIngTextView mLoadTv;
    private ScrollView mSrNoEmptyView;
    private Subscription subscription;
    private ImageView mIvRuleUrl;
    /**
     * Passed unchanged to the payment-type screen; it is null if the launching intent had no such
     * extra.
     */
    private String prizeLogId;//抽奖记录id


    /**
     * Entry point for other screens; both ids travel as string extras read back in onCreate.
     */
    public static void startPayActivity(Context context, String shopId, String prizeLogId) {
        Intent intent = new Intent(context, ShopPayLuckyDrawActivity.class);
        intent.putExtra("shopId", shopId);
        intent.putExtra("prizeLogId", prizeLogId);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_pay_luck_draw);
        setTitle("支付页面");
        initFindView();
        // The request is only sent for a non-empty shop id; otherwise the loading indicator stays
        // on and the content stays hidden.
        if (getIntent() != null) {
            shopId = getIntent().getStringExtra("shopId");
            prizeLogId = getIntent().getStringExtra("prizeLogId");
            if (shopId != null && !TextUtils.isEmpty(shopId)) {
                initGetData(shopId);
            }
        }
        // Subscribed after the views are found because the event handler shows a dialog and
        // reloads views.
        initSubscription();
    }

    /**
     * 初始化rxbus监听
     */
    private void initSubscription() {
        // Removing the previous subscription first keeps re-subscription from onError from leaving
        // two live listeners.
        RxSubscriptions.remove(subscription);
        subscription = RxBus.getDefault().toObservable(String.class)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        return s;
                    }
                }).subscribe(new RxBusSubscriber<String>() {
                    @Override
                    protected void onEvent(String s) {
                        Log.i("RxBus", "onNext--->" + s);
                        switch (s) {
                            // Both address events re-query pay info; the dialog shown here is
                            // dismissed in the getAddress callback.
                            case "deleteAddress":
                            case "addAddress":
                                LoadDialog.show(mContext, "请稍后");
                                getAddress(shopId);
                                break;
                            case "finishShopPay":
                                finish();
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("RxBus", "onError");
                        // An error ends this subscription, so a new one is created to keep
                        // receiving events.
                        initSubscription();
                    }
                });
        RxSubscriptions.add(subscription);
    }

    private void initFindView() {
        // One listener instance is shared by every clickable view on the page.
        CheckDoubleClickListener listener = new CheckDoubleClickListener(this);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        mIvPic = (BoundsImageView) findViewById(R.id.iv_pic);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mRlNewAddress = (RelativeLayout) findViewById(R.id.rl_new_address);
        mLlSeeAddress = (LinearLayout) findViewById(R.id.ll_see_address);
        mLlBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mTvAdress = (TextView) findViewById(R.id.tv_address);
        mBtGoPay = (Button) findViewById(R.id.bt_go_pay);
        mTvCoin = (TextView) findViewById(R.id.tv_coin);
        mIvAddressDefau = (ImageView) findViewById(R.id.iv_address_defau);
        mTvCoinNumber = (TextView) findViewById(R.id.tv_coin_number);
        mTvPostage = (TextView) findViewById(R.id.tv_postage);
        mIvRuleUrl = (ImageView) findViewById(R.id.iv_rule_url);
        mTvMoney = (TextView) findViewById(R.id.tv_money);
        mRlNewAddress.setOnClickListener(listener);
        mLlSeeAddress.setOnClickListener(listener);
        mBtGoPay.setOnClickListener(listener);
        // Initial state: the animated loading text is visible while the scroll content and bottom
        // bar stay hidden until the first response arrives.
        mLoadTv = (LoadIngTextView) findViewById(R.id.tv_load);
        mLoadTv.setBitmap(R.drawable.iv_load);
        mLoadTv.start();
        mLoadTv.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.GONE);
        mLlBottom.setVisibility(View.GONE);
        mSrNoEmptyView = (ScrollView) findViewById(R.id.sr_no_emptyview);
        findViewById(R.id.ll_no_emptyview).setOnClickListener(listener);
        findViewById(R.id.tv_no_net_work).setOnClickListener(listener);
    }


    /**
     * 初始化请求数据
     *
     * @param shopId
     */
    private void initGetData(String shopId) {
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", shopId);
        map.put("is_prize", "1");//1幸运抽赏进入该页面
        ServerControlNew scn = new ServerControlNew(Request.Method.POST,
                TopAction.NEW_CONTENT_URL + "goods/address/getPayInfo", map);
        scn.serverListener = result -> {
            try {
                // Success path: content and bottom bar are shown and the empty view hidden before
                // the payload is parsed.
                if (result.isContinue) {
                    LoadDialog.dismiss(mContext);
                    mScrollView.setVisibility(View.VISIBLE);
                    mLoadTv.setVisibility(View.GONE);
                    mSrNoEmptyView.setVisibility(View.GONE);

                    mLlBottom.setVisibility(View.VISIBLE);
                    // Overwrites data, which the pay button later reads for the goods id and
                    // minimum quantity.
                    data = JSON.parseObject(result.bodyData.toString(),
                            ShopPayBean.class).getData();
                    if (data != null) {
                        Glide.with(mContext).load(data.getGoods_thumb())
                                .placeholder(R.drawable.coupons_no_iv_title_bg).crossFade().into(mIvPic);
                        mTvTitle.setText(data.getGoods_name());
                        mTvCoin.setText("￥" + data.getCheck_price());
                        // BigDecimal.valueOf uses the decimal string of each double, so postage
                        // 0.1 plus price 0.2 gives 0.3, not 0.30000000000000004. A null or
                        // non-numeric price throws here and drops into the catch, which shows the
                        // empty view.
                        totalPrice = BigDecimal.valueOf(Double.parseDouble(data.getPostage()))
                                .add(BigDecimal.valueOf(Double.parseDouble(data.getCheck_price()))).doubleValue();
                        mTvMoney.setText("￥" + totalPrice);
                        mTvPostage.setText("￥" + data.getPostage());
                        mTvCoinNumber.setText("￥" + data.getCheck_price());
                        // The rule image is loaded only when the server sends a URL.
                        if (data.getPrize_rule_url() != null){
                            GlideUtils.loadImageGlide(mContext, data.getPrize_rule_url() , mIvRuleUrl);
                        }

                        ShopPayBean.DataBean.DefaultAddressBean default_address = data.getDefault_address();
                        if (default_address != null) {
                            mAddressId = default_address.getAddress_id();
                            mRlNewAddress.setVisibility(View.GONE);
                            mLlSeeAddress.setVisibility(View.VISIBLE);
                            mTvName.setText(default_address.getConsignee());
                            mTvPhone.setText(default_address.getMobile());
                            mTvAdress.setText(default_address.getProvince() + " "
                                    + default_address.getCity() + " " + default_address.getDistrict() + " " + default_address.getAddress());
                            // Status "0" hides the default-address badge and any other value shows
                            // it; a null status throws and is caught below.
                            if (default_address.getDefault_status().equals("0")) {
                                mIvAddressDefau.setVisibility(View.GONE);
                            } else {
                                mIvAddressDefau.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Empty id marks the no-address state and shows the create-address row
                            // instead of the address card.
                            mAddressId = "";
                            mRlNewAddress.setVisibility(View.VISIBLE);
                            mLlSeeAddress.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Server-side failure: the empty view replaces the content, while the bottom
                    // bar is still made visible.
                    mScrollView.setVisibility(View.GONE);
                    mLoadTv.setVisibility(View.GONE);
                    mSrNoEmptyView.setVisibility(View.VISIBLE);
                    mLlBottom.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // Parse or display failure: empty view shown, bottom bar hidden, and the error
                // reported to analytics.
                mScrollView.setVisibility(View.GONE);
                mLoadTv.setVisibility(View.GONE);
                mSrNoEmptyView.setVisibility(View.VISIBLE);
                mLlBottom.setVisibility(View.GONE);
                e.printStackTrace();
                MobclickAgent.reportError(mContext, e);
            }
        };
        // Sends the request; the listener above runs later with the result.
        scn.startVolley();
    }

    /**
     * 获取收货地址
     *
     * @param shopId 商品id
     */
    private void getAddress(String shopId) {
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", shopId);
        map.put("is_prize", "1");
        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.NEW_CONTENT_URL + "goods/address/getPayInfo", map);
        scn.serverListener = result -> {
            try {
                // Dismissed before the result is checked so the wait dialog closes on failure too.
                LoadDialog.dismiss(mContext);
                if (result.isContinue) {
                    // Replaces data, but totalPrice and the price texts keep the values from the
                    // first load.
                    data = JSON.parseObject(result.bodyData.toString(),
                            ShopPayBean.class).getData();
                    if (data != null) {
                        ShopPayBean.DataBean.DefaultAddressBean default_address = data.getDefault_address();
                        if (default_address != null) {
                            mAddressId = default_address.getAddress_id();
                            mRlNewAddress.setVisibility(View.GONE);
                            mLlSeeAddress.setVisibility(View.VISIBLE);
                            // Unlike initGetData, the consignee name here carries a label prefix.
                            mTvName.setText("收货人：" + default_address.getConsignee());
                            mTvPhone.setText(default_address.getMobile());
                            mTvAdress.setText(default_address.getProvince() + " "
                                    + default_address.getCity() + " "
                                    + default_address.getDistrict() + " "
                                    + default_address.getAddress());
                            if (default_address.getDefault_status().equals("0")) {
                                mIvAddressDefau.setVisibility(View.GONE);
                            } else {
                                mIvAddressDefau.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mAddressId = "";
                            mRlNewAddress.setVisibility(View.VISIBLE);
                            mLlSeeAddress.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                MobclickAgent.reportError(mContext, e);
            }
        };
        scn.startVolley();
    }

    @Override
    public void onCheckDoubleClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.ll_see_address://查看收货地址
                    Intent intent = new Intent(this, ShopAddressActivity.class);
                    // The chosen address comes back through onActivityResult.
                    startActivityForResult(intent, CODE_SELECT_ADDRESS);
                    break;
                case R.id.rl_new_address://新建收货地址
                    // Started without a result, so this page learns of a new address only from the
                    // addAddress event handled in initSubscription.
                    startActivity(ShopNewAddressActivity.class);
                    break;
                case R.id.bt_go_pay:
                    // Before a successful load the click is ignored without any message.
                    if (null != data) {
                        if (mAddressId == null || TextUtils.isEmpty(mAddressId)) {
                            NToast.shortToast(mContext, "请选择收货地址");
                            return;
                        }
                        // A total of zero or below blocks payment, for example zero postage on a
                        // zero-priced prize.
                        if (totalPrice <= 0) {
                            NToast.shortToast(mContext, "暂不支持购买");
                            return;
                        }

                        // Amount and minimum quantity are passed as strings; a total of 18.5
                        // becomes "18.5".
                        ShopPayTypeActivity.luckyPayTypeActivity(mContext, totalPrice + "",
                                mAddressId, data.getGoods_id(), data.getBuy_min_num() + "",prizeLogId);
                    }
                    break;
                case R.id.ll_no_emptyview://无数据，点击重新加载
                    // Retry from the empty view: show the loading text again and repeat the full
                    // load.
                    mLoadTv.setVisibility(View.VISIBLE);
                    mSrNoEmptyView.setVisibility(View.GONE);
                    initGetData(shopId);
                    break;
                case R.id.tv_no_net_work://无网络数据，跳转网络设置界面
                    ToolsUtils.goSystemIntent(mContext);
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            // Any exception from a click is only printed, so a failing click leaves the page as it
            // was.
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Here data is the returned Intent, which shadows the ShopPayBean field of the same name;
        // the selectAddress extra fills the address card and mAddressId used by the pay button.
        if (resultCode == 1002) {
            try {
                //地址选中后回填
                selectAddress = (ShopAddressListBean.DataBean.ListBean) data.getSerializableExtra("selectAddress");
                if (null != selectAddress) {
                    mAddressId = selectAddress.getAddress_id();
                    mRlNewAddress.setVisibility(View.GONE);
                    mLlSeeAddress.setVisibility(View.VISIBLE);
                    mTvName.setText("收货人：" + selectAddress.getConsignee());
                    mTvPhone.setText(selectAddress.getMobile());
                    mTvAdress.setText(selectAddress.getProvince() + " " + selectAddress.getCity() + " " +
                            selectAddress.getDistrict() + " " + selectAddress.getAddress());
                    // Same badge rule as the server address: "0" hides it, anything else shows it.
                    if (selectAddress.getDefault_status().equals("0")) {
                        mIvAddressDefau.setVisibility(View.GONE);
                    } else {
                        mIvAddressDefau.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the RxBus from delivering events to a destroyed activity.
        RxSubscriptions.remove(subscription);
    }


}
