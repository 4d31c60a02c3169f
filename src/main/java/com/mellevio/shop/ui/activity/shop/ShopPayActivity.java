/*
 * Runs the checkout screen for one goods item. On create it posts the shopId extra to the
 * getPayInfo endpoint and fills in the picture, title, quantity stepper, prices, Pec deduction
 * checkbox and default address from the reply. The fields data and isNoTokens drive calculateShow,
 * which recomputes the money total, the deduction and the amount to pay whenever the quantity or
 * the checkbox changes. The address block is replaced by a pick from the address list, or
 * refetched through getAddress when RxBus posts "addAddress" or "deleteAddress". The pay button
 * either confirms a zero-cost exchange and orders directly with pay_type "3", or hands the
 * computed amount to ShopPayTypeActivity. Most handlers do nothing until data has loaded.
 */
package com.mellevio.shop.ui.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.mellevio.shop.server.bean.NetWorkErrorBean;
import com.mellevio.shop.server.bean.ShopAddressListBean;
import com.mellevio.shop.server.bean.ShopPayBean;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.ui.activity.FoundWebViewActivity;
import com.mellevio.shop.ui.base.BaseActivity;
import com.mellevio.shop.ui.widget.CheckDoubleClickListener;
import com.mellevio.shop.ui.widget.LoadDialog;
import com.mellevio.shop.ui.widget.MyAddAndReduceView;
import com.mellevio.shop.ui.widget.NToast;
import com.mellevio.shop.ui.widget.OnCheckDoubleClick;
import com.mellevio.shop.ui.widget.dialog.RedPacketNoCoinDialog;
import com.mellevio.shop.ui.widget.text.LoadIngTextView;
import com.mellevio.shop.ui.widget.view.BoundsImageView;
import com.mellevio.shop.utils.ToolsUtils;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.functions.Func1;

/**
 * 功能：支付页面
 */
public class ShopPayActivity extends BaseActivity implements OnCheckDoubleClick, MyAddAndReduceView.AddAndReduceViewListen {
    private ScrollView mScrollView;
    private BoundsImageView mIvPic;
    private TextView mTvTitle;
    private MyAddAndReduceView mTvNumber;

    private RelativeLayout mRlNewAddress;
    private LinearLayout mLlSeeAddress;
    private LinearLayout mLlBottom;
    private TextView mTvName;
    private TextView mTvPhone;
    private TextView mTvAdress;
    private TextView mTvTotalPrice;
    private Button mBtGoPay;
    private TextView mTvCoin;
    private ImageView mIvAddressDefau;

    /**
     * Request code for the address list. onActivityResult compares this value with the result
     * code, not the request code, so a chosen address is applied only when the list finishes with
     * 1002 as its result code.
     */
    private final int CODE_SELECT_ADDRESS = 1002;
    private ShopAddressListBean.DataBean.ListBean selectAddress; //选择的地址
    private LoadIngTextView mLoadTv;//加载中
    private TextView mTvCoinNumber;
    private String mAddressId;//地址ID
    private LinearLayout mLlMoneyPay;
    private TextView mTvPecDes;
    private ImageView mIvDesUrl;
    private CheckBox mCbSelect;
    private ImageView mIvCoin;
    private LinearLayout mLlPecPay;
    private TextView mTvMoney;
    private TextView mTvDecMoney;
    /**
     * Holds "1" when the Pec deduction is applied and "0" when it is not. It stays null until the
     * pay info loads, and calculateShow does nothing while it is null.
     */
    private String isNoTokens;//是否使用积分
    /**
     * The latest parsed pay info. It is null until the first successful load, and getAddress
     * replaces it as well, so later recalculations read whatever the most recent reply held.
     */
    private ShopPayBean.DataBean data;
    private BigDecimal shopBuyAllPec;
    private BigDecimal shopBuyAllMoney;
    private TextView mTvPayTypeDes;
    private ScrollView mSrNoEmptyView;
    /**
     * Starting quantity for the stepper and the quantity the first totals are computed for.
     */
    private int shopBuyMin = 1;//商品最小购买
    private String shopId;
    /**
     * Amount actually to pay, equal to the money total minus the Pec deduction, at scale 2. It
     * stays null until calculateShow first runs, and the pay button reads it to choose between
     * direct exchange and the pay-type page.
     */
    private BigDecimal shopBuyAllNumber;
    private BigDecimal shopBuyAllCoin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_pay);
        setTitle("支付页面");
        //找控件
        initFindView();
        //处理数据
        dataToDealWith();

        // Without a non-empty shopId no request is sent, so the loading view stays up.
        if (getIntent() != null) {
            //获取页面传递过来的详情ID
            shopId = getIntent().getStringExtra("shopId");
            if (shopId != null && !TextUtils.isEmpty(shopId)) {
                //进来获取地址信息
                initGetData(shopId);
            }
        }
        initSubscription();
    }


    /**
     * Kept so the same subscription can be dropped before re-subscribing and again in onDestroy.
     */
    private Subscription subscription;

    private void initSubscription() {
        // Drops the previous subscription first, because onError calls this method again and would
        // otherwise leave the failed one registered.
        RxSubscriptions.remove(subscription);
        subscription = RxBus.getDefault().toObservable(String.class).map(new Func1<String, String>() {
            @Override
            public String call(String s) {
                return s;
            }
        }).subscribe(new RxBusSubscriber<String>() {
            @Override
            protected void onEvent(String s) {
                Log.i("RxBus", "onNext--->" + s);
                switch (s) {
                    // Both address events refetch the pay info through getAddress, which redraws
                    // only the address block. The spinner shown here is dismissed in that
                    // request's callback.
                    case "deleteAddress":
                        LoadDialog.show(mContext, "请稍后");
                        getAddress(shopId);
                        break;
                    // Sent once payment succeeds elsewhere; it closes this checkout page.
                    case "finishShopPay":
                        //接收成功支付完成后结束此页面
                        finish();
                        break;
                    case "addAddress":
                        LoadDialog.show(mContext, "请稍后");
                        getAddress(shopId);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Log.e("RxBus", "onError");
                // Re-subscribes so RxBus strings keep arriving after an error ends the stream.
                initSubscription();
            }
        });
        RxSubscriptions.add(subscription);
    }

    private void initFindView() {
        // One listener is shared by every clickable view, and each click lands in
        // onCheckDoubleClick.
        CheckDoubleClickListener listener = new CheckDoubleClickListener(this);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        mIvPic = (BoundsImageView) findViewById(R.id.iv_pic);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvNumber = (MyAddAndReduceView) findViewById(R.id.tv_number);


        mRlNewAddress = (RelativeLayout) findViewById(R.id.rl_new_address);
        mLlSeeAddress = (LinearLayout) findViewById(R.id.ll_see_address);
        mLlBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);//收货人手机
        mTvAdress = (TextView) findViewById(R.id.tv_address);//收货人地址
        mTvTotalPrice = (TextView) findViewById(R.id.tv_total_price); //合计
        mBtGoPay = (Button) findViewById(R.id.bt_go_pay); //去支付
        mTvCoin = (TextView) findViewById(R.id.tv_coin); //兑换价
        mIvAddressDefau = (ImageView) findViewById(R.id.iv_address_defau);
        mTvCoinNumber = (TextView) findViewById(R.id.tv_coin_number);
        mLlMoneyPay = (LinearLayout) findViewById(R.id.ll_money_pay);
        mTvPecDes = (TextView) findViewById(R.id.tv_pec_des);
        mIvDesUrl = (ImageView) findViewById(R.id.iv_des_url);//规则说明
        mCbSelect = (CheckBox) findViewById(R.id.cb_select);
        mIvCoin = (ImageView) findViewById(R.id.iv_coin);
        mLlPecPay = (LinearLayout) findViewById(R.id.ll_pec_pay);
        mTvMoney = (TextView) findViewById(R.id.tv_money);
        mTvDecMoney = (TextView) findViewById(R.id.tv_dec_money);
        mTvPayTypeDes = (TextView) findViewById(R.id.tv_pay_type_des);
        mLlIsnoPec = (LinearLayout) findViewById(R.id.ll_isno_pec);

        //点击事件
        mRlNewAddress.setOnClickListener(listener);
        mLlSeeAddress.setOnClickListener(listener);
        mBtGoPay.setOnClickListener(listener);
        mIvDesUrl.setOnClickListener(listener);

        //加载中
        mLoadTv = (LoadIngTextView) findViewById(R.id.tv_load);
        // Shows the loading animation and hides the content and the bottom bar until initGetData
        // answers.
        mLoadTv.setBitmap(R.drawable.iv_load);
        mLoadTv.start();
        mLoadTv.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.GONE);
        mLlBottom.setVisibility(View.GONE);

        // Empty page shown on failure. Tapping it retries the load, and its tv_no_net_work view
        // calls ToolsUtils.goSystemIntent.
        mSrNoEmptyView = (ScrollView) findViewById(R.id.sr_no_emptyview);//缺省页面
        findViewById(R.id.ll_no_emptyview).setOnClickListener(listener);
        findViewById(R.id.tv_no_net_work).setOnClickListener(listener);
        // Quantity changes from the stepper are delivered to setListen.
        mTvNumber.setAddAndReduceView(this);
    }

    //启动页面
    public static void startPayActivity(Context mContext, String shopId) {
        // The goods ID goes out as the "shopId" extra, which onCreate reads back under the same
        // key.
        Intent intent = new Intent(mContext, ShopPayActivity.class);
        intent.putExtra("shopId", shopId);
        mContext.startActivity(intent);
    }

    private LinearLayout mLlIsnoPec;

    //点击事件
    private void dataToDealWith() {
        //选择积分
        mCbSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Changes made before the data loads are ignored. When initGetData calls setChecked,
            // data is already set, so this listener also recalculates at that point.
            if (data != null) {
                if (isChecked) {
                    isNoTokens = "1";
                } else {
                    isNoTokens = "0";
                }
                if (mTvNumber != null) {
                    calculateShow(mTvNumber.getNumber());
                }
            }
        });
    }

    //获取商品详情数据
    private void initGetData(String goodsId) {
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", goodsId);
        // is_prize "0" is sent only on the first load; getAddress omits it.
        map.put("is_prize", "0");
        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.NEW_CONTENT_URL + "goods/address/getPayInfo", map);
        scn.serverListener = result -> {
            try {
                // isContinue marks a successful reply; on any other reply the empty page is shown
                // instead.
                if (result.isContinue) {
                    LoadDialog.dismiss(mContext);
                    mScrollView.setVisibility(View.VISIBLE);
                    mLoadTv.setVisibility(View.GONE);
                    mSrNoEmptyView.setVisibility(View.GONE);
                    mLlBottom.setVisibility(View.VISIBLE);
                    // Parses the reply body as ShopPayBean and keeps only its data part. Any parse
                    // failure falls into the catch below.
                    data = JSON.parseObject(result.bodyData.toString(), ShopPayBean.class).getData();
                    if (data != null) {
                        //图片
                        Glide.with(mContext).load(data.getGoods_thumb())
                                .placeholder(R.drawable.coupons_no_iv_title_bg)
                                .crossFade()
                                .into(mIvPic);

                        //标题名称
                        mTvTitle.setText(data.getGoods_name());
                        // Sets the stepper to the range shopBuyMin through goods_number. A
                        // goods_number that is not an integer makes parseInt throw, and the catch
                        // then shows the empty page.
                        mTvNumber.setNumber(shopBuyMin, Integer.parseInt(data.getGoods_number()));
                        mLlMoneyPay.setVisibility(View.VISIBLE);
                        mTvTotalPrice.setVisibility(View.GONE);//只显示支付的
                        mLlPecPay.setVisibility(View.VISIBLE);
                        mIvCoin.setVisibility(View.GONE);
                        mLlIsnoPec.setVisibility(View.VISIBLE);
                        //支付说明描述
                        mTvPayTypeDes.setText(data.getPec_mode_explain());
                        mTvPecDes.setText(data.getPec_account_explain());

                        //check是否可以使用仟仞
                        if (data.getPec_now_num() < data.getPec_target_num() || data.getPec_now_num() == 0 || data.getPec_target_num() == 0) {
                            //默认不选中
                            mCbSelect.setChecked(false);
                            // The deduction is offered only when the held count and the target
                            // count are both non-zero and held is at least target. For example,
                            // now 50 and target 100 hides the box and zeroes the deduction, while
                            // now 100 and target 100 shows it checked.
                            isNoTokens = "0";
                            mCbSelect.setVisibility(View.GONE);
                            shopBuyAllPec = BigDecimal.ZERO;
                        } else {
                            //默认
                            mCbSelect.setChecked(true);
                            // When the deduction is allowed it starts checked, so the first totals
                            // already subtract it.
                            isNoTokens = "1";
                            mCbSelect.setVisibility(View.VISIBLE);
                        }
                        //商品兑换价格
                        mTvCoin.setText("￥" + data.getCheck_price());
                        //处理显示赋值
                        calculateShow(shopBuyMin);
                        //地址处理
                        ShopPayBean.DataBean.DefaultAddressBean default_address = data.getDefault_address();
                        // A default address fills the address block and sets mAddressId. Without
                        // one, the new-address row is shown and mAddressId becomes empty.
                        if (default_address != null) {
                            mAddressId = default_address.getAddress_id();
                            mRlNewAddress.setVisibility(View.GONE);
                            mLlSeeAddress.setVisibility(View.VISIBLE);
                            mTvName.setText(default_address.getConsignee());
                            mTvPhone.setText(default_address.getMobile());
                            mTvAdress.setText(default_address.getProvince() + " " + default_address.getCity() + " " + default_address.getDistrict() + " " + default_address.getAddress());
                            // A default_status of "0" hides the default badge and any other value
                            // shows it. A null status throws, and the catch then shows the empty
                            // page.
                            if (default_address.getDefault_status().equals("0")) {
                                mIvAddressDefau.setVisibility(View.GONE);
                            } else {
                                //默认地址
                                mIvAddressDefau.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // An empty address ID makes the pay button show a "choose an address"
                            // toast instead of paying.
                            mAddressId = "";
                            mRlNewAddress.setVisibility(View.VISIBLE);
                            mLlSeeAddress.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // On an unsuccessful reply the empty page is shown and the bottom bar is left
                    // visible.
                    mScrollView.setVisibility(View.GONE);
                    mLoadTv.setVisibility(View.GONE);
                    mSrNoEmptyView.setVisibility(View.VISIBLE);
                    mLlBottom.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // On an exception the bottom bar is hidden as well, and the error is sent to
                // MobclickAgent.
                mScrollView.setVisibility(View.GONE);
                mLoadTv.setVisibility(View.GONE);
                mSrNoEmptyView.setVisibility(View.VISIBLE);
                mLlBottom.setVisibility(View.GONE);
                e.printStackTrace();
                MobclickAgent.reportError(mContext, e);
            }
        };
        scn.startVolley();
    }

    //获取地址
    private void getAddress(String goodsId) {
        // Uses the same endpoint as initGetData but only redraws the address views. It still
        // replaces data, so later recalculations use the new reply while the item views stay as
        // they were.
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", goodsId);
        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.NEW_CONTENT_URL + "goods/address/getPayInfo", map);
        scn.serverListener = result -> {
            try {
                // Dismisses the spinner shown by the RxBus handler before the result is checked,
                // so it closes on both success and failure.
                LoadDialog.dismiss(mContext);
                if (result.isContinue) {
                    data = JSON.parseObject(result.bodyData.toString(), ShopPayBean.class).getData();
                    if (data != null) {
                        ShopPayBean.DataBean.DefaultAddressBean default_address = data.getDefault_address();
                        if (default_address != null) {
                            mAddressId = default_address.getAddress_id();
                            mRlNewAddress.setVisibility(View.GONE);
                            mLlSeeAddress.setVisibility(View.VISIBLE);
                            // The name is shown with a label prefix here, as in onActivityResult,
                            // while initGetData shows the bare consignee name.
                            mTvName.setText("收货人：" + default_address.getConsignee());
                            mTvPhone.setText(default_address.getMobile());
                            mTvAdress.setText(default_address.getProvince() + " " + default_address.getCity() + " " + default_address.getDistrict() + " " + default_address.getAddress());
                            if (default_address.getDefault_status().equals("0")) {
                                mIvAddressDefau.setVisibility(View.GONE);
                            } else {
                                //默认地址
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

    //去购买
    private void goPay(String goodsId, String addressId, String payType) {

        // A raw Map is used because pay_num is put in as the stepper's int value rather than as a
        // String.
        Map map = new HashMap<>();
        map.put("goods_id", goodsId);
        map.put("address_id", addressId);//地址ID
        map.put("pay_type", payType);//支付方式
        map.put("pay_num", mTvNumber.getNumber());//商品数量
        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.NEW_CONTENT_URL + "goods/order/addOrderInfo", map);
        scn.serverListener = result -> {
            try {
                LoadDialog.dismiss(mContext);
                if (result.isContinue) {

                    if (data != null) {
                        // pay_type "3" is the zero-cost exchange and reports "0.00" as paid.
                        // pay_type "0" passes shopBuyAllCoin instead.
                        if (payType.equals("3")) {
                            ShopPaySuccessActivity.goShopPayNewSuccess(mContext, data.getGoods_id(), "0.00", payType);
                        } else if (payType.equals("0")) {
                            ShopPaySuccessActivity.goShopPayNewSuccess(mContext, data.getGoods_id(), shopBuyAllCoin.toString(), payType);
                        }
                        // Posts "refreshView" to other RxBus listeners. The page then finishes
                        // after every successful order, even when data is null.
                        RxBus.getDefault().post("refreshView");
                    }
                    finish();
                } else {
                    NetWorkErrorBean bean = JSON.parseObject(result.bodyData.toString(), NetWorkErrorBean.class);
                    // Server code 900002 opens RedPacketNoCoinDialog, and any other error code
                    // shows the server message as a toast.
                    if (bean.getMsg().getCode() == 900002) {
                        RedPacketNoCoinDialog.newInstance().show(getFragmentManager(), "redPacketNoCoin");
                    } else {
                        NToast.shortToast(mContext, bean.getMsg().getMsg());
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
    public void onCheckDoubleClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.rl_new_address:
                    //跳转到新增地址页面
                    startActivity(ShopNewAddressActivity.class);
                    break;
                case R.id.ll_see_address:
                    startActivityForResult(new Intent(this, ShopAddressActivity.class), CODE_SELECT_ADDRESS);
                    break;
                case R.id.bt_go_pay:
                    if (data != null) {
                        // Paying needs loaded data and a non-empty address ID. After that the
                        // amount decides the path. A total of 0 or less, such as price 10.00 with
                        // a deduction of 10.00, asks for confirmation and orders directly.
                        if (mAddressId == null || TextUtils.isEmpty(mAddressId)) {
                            NToast.shortToast(mContext, "请选择收货地址");
                        } else {
                            //跳转到选择支付类型页面,首先判断用什么方式支付
                            if (shopBuyAllNumber.compareTo(BigDecimal.ZERO) <= 0) {
                                //实付款不大于零时直接确认兑换
                                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                builder.setTitle("确定兑换？");
                                builder.setNegativeButton("取消", null);
                                builder.setPositiveButton("确定", (dialog, which) -> {
                                    LoadDialog.show(mContext, "请稍后");
                                    goPay(data.getGoods_id(), mAddressId, "3");
                                });
                                AlertDialog dialog = builder.create();
                                dialog.show();
                                // Returning here keeps the pay-type page from opening after the
                                // confirmation dialog.
                                return;
                            }

                            // Passes the amount to pay, the isNoTokens flag, the address ID, the
                            // goods ID and the quantity as text.
                            ShopPayTypeActivity.startPayTypeActivity(mContext, shopBuyAllNumber.toString(), isNoTokens, mAddressId, data.getGoods_id(), mTvNumber.getNumber() + "");
                        }
                    }
                    break;
                case R.id.iv_des_url:
                    if (data != null)
                        FoundWebViewActivity.goFoundWebView(mContext, data.getPec_rule_url(), "");
                    break;
                // Retry: shows the loading view again and reloads the full pay info.
                case R.id.ll_no_emptyview:
                    mLoadTv.setVisibility(View.VISIBLE);
                    mSrNoEmptyView.setVisibility(View.GONE);
                    initGetData(shopId);
                    break;
                case R.id.tv_no_net_work:
                    ToolsUtils.goSystemIntent(mContext);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Exceptions from any click are printed and otherwise swallowed.
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == CODE_SELECT_ADDRESS) {
            try {
                // In this method, data is the result Intent and shadows the pay info field. If the
                // Intent is null, the exception is caught and nothing changes.
                selectAddress = (ShopAddressListBean.DataBean.ListBean) data.getSerializableExtra("selectAddress");
                if (selectAddress != null) {
                    mAddressId = selectAddress.getAddress_id();
                    mRlNewAddress.setVisibility(View.GONE);
                    mLlSeeAddress.setVisibility(View.VISIBLE);
                    mTvName.setText("收货人：" + selectAddress.getConsignee());
                    mTvPhone.setText(selectAddress.getMobile());
                    mTvAdress.setText(selectAddress.getProvince() + " " + selectAddress.getCity() + " " + selectAddress.getDistrict() + " " + selectAddress.getAddress());
                    if (selectAddress.getDefault_status().equals("0")) {
                        mIvAddressDefau.setVisibility(View.GONE);
                    } else {
                        //默认地址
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
        // Unregisters from RxBus so events stop reaching this page once it is destroyed.
        RxSubscriptions.remove(subscription);
    }

    //商品改变数量监听
    @Override
    public void setListen(int number) {
        try {
            if (data != null) {
                // Totals are recomputed first using the current isNoTokens. If the box is then
                // unchecked, its listener recalculates again with "0". For example, with now 250
                // and target 100, quantity 2 needs 200 and keeps the box enabled, while quantity 3
                // needs 300, which is more than 250, so the box is unchecked and disabled.
                calculateShow(number);
                //判断当数量大于他的最大值的时候，就不选中仟仞币支付
                if (data.getPec_target_num() * number > data.getPec_now_num()) {
                    //默认不选中
                    mCbSelect.setChecked(false);
                    mCbSelect.setEnabled(false);
                } else {
                    mCbSelect.setEnabled(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //处理显示计算
    private void calculateShow(int number) {
        // Does nothing until both the pay info and the deduction flag are set.
        if (data != null && isNoTokens != null) {
            //仟仞的数量
            //判断是否可以使用仟仞
            if (isNoTokens.equals("1")) {
                // The deduction is pec_price times quantity, or zero when unchecked. For example,
                // check_price 19.9, pec_price 5 and quantity 3 give a money total of 59.70, a
                // deduction of 15.00 and 44.70 to pay.
                shopBuyAllPec = new BigDecimal(data.getPec_price()).multiply(new BigDecimal(number));
            } else {
                shopBuyAllPec = BigDecimal.ZERO;
            }

            //货币支付
            shopBuyAllMoney = new BigDecimal(data.getCheck_price()).multiply(new BigDecimal(number));
            // Each value is rounded half up to 2 decimal places before it is displayed or
            // subtracted.
            shopBuyAllMoney = shopBuyAllMoney.setScale(2, BigDecimal.ROUND_HALF_UP);
            mTvCoinNumber.setText("￥" + shopBuyAllMoney);

            shopBuyAllPec = shopBuyAllPec.setScale(2, BigDecimal.ROUND_HALF_UP);
            mTvDecMoney.setText("-￥" + shopBuyAllPec);
            //实付款=货币 - 仟仞
            shopBuyAllNumber = shopBuyAllMoney.subtract(shopBuyAllPec);
            shopBuyAllNumber = shopBuyAllNumber.setScale(2, BigDecimal.ROUND_HALF_UP);
            // The amount to pay is shown through ToolsUtils.numberSeparatedDecimal, while the
            // other two amounts use the BigDecimal string directly.
            mTvMoney.setText("￥" + ToolsUtils.numberSeparatedDecimal(shopBuyAllNumber));

        }
    }
}
