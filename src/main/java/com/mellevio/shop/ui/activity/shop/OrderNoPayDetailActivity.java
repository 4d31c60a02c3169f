/*
 * Shows one unpaid order and lets the user cancel it or go on to pay. onCreate wires the views and
 * subscribes to RxBus. If an "orderId" extra is present, it then posts that value as order_sn to
 * the getWaitOrder endpoint. The parsed response fills the views and is kept in orderData, which
 * the pay button needs. Cancelling posts the same key to delWaitOrder, broadcasts
 * "refreshOrderList" and closes the screen. A "finishShopPay" string on the bus also closes it,
 * and onDestroy removes that subscription.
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
import com.mellevio.shop.server.bean.OrderNoPayDetailBean;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.server.net.control.ServerResult;
import com.mellevio.shop.ui.base.BaseActivity;
import com.mellevio.shop.ui.widget.CheckDoubleClickListener;
import com.mellevio.shop.ui.widget.NToast;
import com.mellevio.shop.ui.widget.OnCheckDoubleClick;
import com.mellevio.shop.ui.widget.text.LoadIngTextView;
import com.mellevio.shop.utils.DateUtil;
import com.mellevio.shop.utils.ToolsUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.functions.Func1;

/**
 * 订单待付详情
 */

public class OrderNoPayDetailActivity extends BaseActivity implements OnCheckDoubleClick {

    private TextView mTvMoney;
    private TextView mTvOrderConsignee;
    private TextView mTvOrderPhone;
    private TextView mTvOrderAddress;
    private ImageView mIvOrderPic;
    private TextView mTvOrderTitle;
    private TextView mTvNickname;
    private TextView mTvOrderNumber;
    private TextView mTvOrderTime;
    private Button mBtCancel;
    private Button mBtSure;
    /**
     * Current RxBus subscription; it is replaced on every initSubscription call and removed in
     * onDestroy.
     */
    private Subscription subscription;
    private ScrollView mSrNoEmptyView;
    /**
     * Order number from the launching intent. Both requests send it as order_sn, and it is passed
     * on to the payment screen.
     */
    private String orderId;
    private ScrollView mScrollview;
    /**
     * Null until a load succeeds with data; the pay button does nothing while it is null.
     */
    private OrderNoPayDetailBean.DataBean orderData;
    private TextView mTvPayNumber;
    private TextView mTvTime;


    /**
     * 启动这个Activity的Intent
     */
    public static void startOrderDetailActivity(Context context, String orderId) {
        Intent intent = new Intent(context, OrderNoPayDetailActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_no_pay_detail);
        setTitle("我的订单");

        // Views must exist before the subscription or the request callback can touch them.
        initFindView();
        initSubscription();
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra("orderId");
            // Without an order number no request is made, so the loading indicator stays on
            // screen.
            if (orderId != null) {
                initGetData();
            }
        }
    }

    /**
     * 相关订阅
     */
    private void initSubscription() {
        // The old subscription is removed first so that re-subscribing from onError does not stack
        // a second listener on the bus.
        RxSubscriptions.remove(subscription);
        subscription = RxBus.getDefault().toObservable(String.class)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String o) {
                        return o;
                    }
                })
                .subscribe(new RxBusSubscriber<String>() {
                    @Override
                    protected void onEvent(String id) {
                        Log.i("RxBus", "onNext--->" + id);
                        int code = -1;
                        // Only the exact string "finishShopPay" maps to code 0 and closes the
                        // screen. Every other bus string is logged and ignored, including the
                        // "refreshOrderList" this screen posts on cancel.
                        switch (id) {
                            case "finishShopPay":
                                code = 0;
                                break;
                            default:
                                break;
                        }
                        switch (code) {
                            case 0:
                                finish();
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("RxBus", "onError");
                        // Subscribes again so that the screen still receives later bus messages
                        // after an error ends this subscription.
                        initSubscription();
                    }
                });
        RxSubscriptions.add(subscription);

    }


    private void initFindView() {
        CheckDoubleClickListener checkDoubleClickListener = new CheckDoubleClickListener(this);
        mTvMoney = (TextView) findViewById(R.id.tv_money);

        mTvOrderConsignee = (TextView) findViewById(R.id.tv_order_consignee);
        mTvOrderPhone = (TextView) findViewById(R.id.tv_order_phone);
        mTvOrderAddress = (TextView) findViewById(R.id.tv_order_address);
        mIvOrderPic = (ImageView) findViewById(R.id.iv_order_pic);

        mTvOrderTitle = (TextView) findViewById(R.id.tv_order_title);
        mTvNickname = (TextView) findViewById(R.id.tv_nickname);
        mTvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
        mTvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        mBtCancel = (Button) findViewById(R.id.bt_cancel);
        mBtSure = (Button) findViewById(R.id.bt_sure);
        mScrollview = (ScrollView) findViewById(R.id.scroll_view);
        mTvPayNumber = (TextView) findViewById(R.id.tv_pay_number);
        mTvTime = (TextView) findViewById(R.id.tv_time);

        mBtCancel.setOnClickListener(checkDoubleClickListener);
        mBtSure.setOnClickListener(checkDoubleClickListener);
        mLoadTv = (LoadIngTextView) findViewById(R.id.tv_load);
        mLoadTv.setBitmap(R.drawable.iv_load);
        mLoadTv.start();
        // Starting state: the loader is shown and the order content stays hidden until
        // initGetData's response arrives.
        mLoadTv.setVisibility(View.VISIBLE);
        mScrollview.setVisibility(View.GONE);
        // 列表为空
        mSrNoEmptyView = (ScrollView) findViewById(R.id.sr_no_emptyview);
        findViewById(R.id.ll_no_emptyview).setOnClickListener(checkDoubleClickListener);
        // 网络异常
        findViewById(R.id.tv_no_net_work).setOnClickListener(checkDoubleClickListener);
    }
    /**
     * Assigned in initFindView; the retry tap shows it again before reloading.
     */
    private LoadIngTextView mLoadTv;

    /**
     * 获得订单详细信息
     */
    private void initGetData() {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("order_sn", orderId);
        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.NEW_CONTENT_URL + "goods/order/getWaitOrder", parameter);
        scn.serverListener = new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult dataStruct) {
                try {
                    // When isContinue is false nothing changes here, so the loader stays visible
                    // and the content stays hidden.
                    if (dataStruct.isContinue) {
                        mScrollview.setVisibility(View.VISIBLE);
                        mLoadTv.setVisibility(View.GONE);
                        mSrNoEmptyView.setVisibility(View.GONE);

                        // bodyData is a JSONObject; its string form is re-parsed with fastjson
                        // into the bean. A parse failure, or any other exception in this block,
                        // lands in the catch, which switches to the empty view.
                        OrderNoPayDetailBean orderNoPayDetailBean = JSON.parseObject(dataStruct.bodyData.toString(), OrderNoPayDetailBean.class);
                        orderData = orderNoPayDetailBean.getData();
                        // If the data object is null, the content area is still shown but its
                        // fields keep their layout defaults.
                        if (orderData != null) {
                            mTvMoney.setText("¥" + orderData.getPay_fee());
                            mTvTime.setText(orderData.getCount_down());

                            mTvOrderConsignee.setText(orderData.getConsignee());
                            mTvOrderPhone.setText(orderData.getMobile());
                            mTvOrderAddress.setText(orderData.getAddress());
                            Glide.with(mContext)
                                    .load(orderData.getGoods_thumb())
                                    .placeholder(R.drawable.coupons_no_iv_title_bg)
                                    .crossFade()
                                    .into(mIvOrderPic);
                            mTvOrderTitle.setText(orderData.getGoods_name());
                            mTvNickname.setText("买家昵称：" + orderData.getAlias());
                            mTvOrderNumber.setText("订单信息：" + orderData.getOrder_sn());
                            // order_time is in seconds. Multiplying by 1000L does the math in long
                            // arithmetic, so 1,500,000,000 s becomes 1,500,000,000,000 ms for
                            // stampToDate instead of overflowing int.
                            mTvOrderTime.setText("下单时间：" + DateUtil.stampToDate(orderData.getOrder_time() * 1000L));

                            // The quantity is shown with an X prefix, so 2 becomes "X2".
                            mTvPayNumber.setText("X" + orderData.getPay_goods_number());
                        }
                    }
                } catch (Exception e) {
                    // Failure path: hide the content and the loader and show the empty view, whose
                    // tap calls initGetData again.
                    mScrollview.setVisibility(View.GONE);
                    mLoadTv.setVisibility(View.GONE);
                    mSrNoEmptyView.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                    // Also sends the exception to Umeng analytics.
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        scn.startVolley();
    }

    /**
     * 删除未付款订单
     */
    private void cancelOrder() {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("order_sn", orderId);
        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.NEW_CONTENT_URL + "goods/order/delWaitOrder", parameter);
        scn.serverListener = new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult dataStruct) {
                try {
                    if (dataStruct.isContinue) {
                        JSONObject jsonObject = dataStruct.bodyData;
                        // The server message sits at bodyData.msg.msg. optString returns an empty
                        // string when the inner key is missing, so the check below then skips the
                        // toast.
                        String msg = jsonObject.optJSONObject("msg").optString("msg");
                        if (msg != null && !TextUtils.isEmpty(msg)) {
                            NToast.shortToast(mContext, msg);
                        }
                        // Posted before finish so any subscriber to "refreshOrderList" can reload
                        // its list; this activity's own subscriber ignores it.
                        RxBus.getDefault().post("refreshOrderList");
                        finish();
                    } else {
                        // If the cancel is rejected, the server message is shown and the screen
                        // stays open.
                        JSONObject jsonObject = dataStruct.bodyData;
                        String msg = jsonObject.optJSONObject("msg").optString("msg");
                        if (msg != null && !TextUtils.isEmpty(msg)) {
                            NToast.shortToast(mContext, msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        scn.startVolley();
    }


    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancel:
                //取消
                cancelOrder();
                break;
            case R.id.bt_sure:
                //付款
                if (orderData != null) {
                    // Payment needs the loaded order, so this hands over orderId together with the
                    // fetched pay_fee and goods_id. Before a successful load the tap is ignored.
                    ShopPayTypeActivity.startPayTypeActivity(mContext, orderId, orderData.getPay_fee(), orderData.getGoods_id());
                }
                break;
            case R.id.ll_no_emptyview:
                // Retry: show the loader, hide the empty view and request the order again.
                mLoadTv.setVisibility(View.VISIBLE);
                // 点击重新加载
                mSrNoEmptyView.setVisibility(View.GONE);
                initGetData();
                break;
            case R.id.tv_no_net_work:
                ToolsUtils.goSystemIntent(mContext);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the subscription created in initSubscription, pairing with the add made there.
        RxSubscriptions.remove(subscription);
    }
}
