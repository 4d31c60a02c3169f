/*
 * Shows one shop order, loaded by its order number, in an Android screen: goods, consignee, order
 * times, courier and tracking events, plus a product list fragment underneath. onCreate reads the
 * order number from the Intent, shows a loading view and calls initGetData, whose POST callback
 * fills the views and then starts getTraceInfo for the tracking list. Three views swap on every
 * outcome: the loading text, the content scroll view, and an empty view whose tap retries the
 * request. An RxBus string subscription, kept in the subscription field until onDestroy, reopens
 * the electronic card panel after the dialog opened from that panel.
 */
package com.mellevio.shop.ui.activity.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.mellevio.shop.server.bean.OrderDetailBean;
import com.mellevio.shop.server.bean.TraceInfoBean;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.server.net.control.ServerResult;
import com.mellevio.shop.ui.adapter.LogisticsRecycleViewAdapter;
import com.mellevio.shop.ui.base.BaseActivity;
import com.mellevio.shop.ui.fragment.CommodityLikeListFragment;
import com.mellevio.shop.ui.manage.PrimaryClipUtils;
import com.mellevio.shop.ui.manage.StartIntentUtils;
import com.mellevio.shop.ui.widget.CheckDoubleClickListener;
import com.mellevio.shop.ui.widget.OnCheckDoubleClick;
import com.mellevio.shop.ui.widget.dialog.GetElectionMsgDialog;
import com.mellevio.shop.ui.widget.text.LoadIngTextView;
import com.mellevio.shop.ui.widget.view.BoundsImageView;
import com.mellevio.shop.utils.DateUtil;
import com.mellevio.shop.utils.ToolsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Func1;

/**
 * 订单详情
 **/

public class OrderDetailActivity extends BaseActivity implements OnCheckDoubleClick {
    private LinearLayout mLlOrderBanner;
    private BoundsImageView mIvOrderPic;
    private TextView mTvOrderTitle;
    private TextView mTvOrderCoin;
    private TextView mTvOrderNumber;
    private LinearLayout mLlOrderCod;
    private RecyclerView mRvElectronicRule;
    private RecyclerView mRvLogistics;
    private LinearLayout mLlLikeShop;
    private LinearLayout mLlOrderDetail;
    private ImageView mIvNoNetwork;
    private LoadIngTextView mLoadTv;
    private TextView mShowTvLoad;
    private NestedScrollView mNsView;
    private ScrollView mSrNoEmptyView;
    private TextView mTvOrderSerialNumber;
    private TextView mTvOrderCopy;
    private TextView mTvOrderCreateTime;
    private TextView mTvOrderSendTime;
    /**
     * Order number taken from the Intent extra "orderId"; it is sent as order_sn by both the
     * detail and the trace requests.
     */
    private String orderId;
    private TextView mTvSecretKey;
    private LinearLayout mLlElectronicMsg;
    private TextView mTvOrderPayTime;
    private TextView mTvCardNumber;
    private TextView mTvValidity;
    private TextView mTvOrderConsignee;
    private TextView mTvOrderConsigneePhone;
    private TextView mTvOrderConsigneeAddress;
    /**
     * Stays null until the first detail response parses, so click handlers must check it before
     * reading goods data.
     */
    private OrderDetailBean.DataBean detailBeanData;
    private LinearLayout mLlElectionCard;
    /**
     * Current RxBus subscription; it is swapped on each resubscribe and released in onDestroy.
     */
    private Subscription subscription;
    private TextView mTvElectionStatus;
    private ImageView mIvElectionStatus;
    private TextView mTvLogisticsName;
    private TextView mTvLogisticsNum;
    private TextView mTvLogisticsCard;
    private ImageView mIvLogisticsHm;
    private LinearLayout mLlLogisticsMsg;

    /**
     * 跳转到当前页面
     *
     * @param context
     */
    public static void startOrderDetailActivity(Context context, String orderId) {
        // The extra key must match the one read by getStringExtra in onCreate, or orderId arrives
        // null.
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        initView();
        setTitle("订单详情");
        // orderId must be set before initGetData runs, because both requests read it.
        orderId = getIntent().getStringExtra("orderId");
        initFindView();
        // initFindView has to run first, since mLoadTv and mNsView are null until it binds them;
        // content stays hidden until a response decides which view to show.
        mLoadTv.setBitmap(R.drawable.iv_load);
        mLoadTv.start();
        mLoadTv.setVisibility(View.VISIBLE);
        mNsView.setVisibility(View.GONE);
        initGetData(orderId);

    }

    private void initFindView() {
        mLlOrderBanner = (LinearLayout) findViewById(R.id.ll_order_detail_banner);
        mNsView = (NestedScrollView) findViewById(R.id.ns_view);
        mTvOrderConsignee = (TextView) findViewById(R.id.tv_order_consignee);
        mTvOrderConsigneePhone = (TextView) findViewById(R.id.tv_order_consignee_phone);
        mTvOrderConsigneeAddress = (TextView) findViewById(R.id.tv_order_consignee_address);
        mIvOrderPic = (BoundsImageView) findViewById(R.id.iv_order_pic);
        mTvOrderTitle = (TextView) findViewById(R.id.tv_order_title);
        mTvOrderCoin = (TextView) findViewById(R.id.tv_order_coin);
        mTvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
        mLlOrderCod = (LinearLayout) findViewById(R.id.ll_order_cod);
        mTvOrderSerialNumber = (TextView) findViewById(R.id.tv_order_serial_number);
        mTvOrderCopy = (TextView) findViewById(R.id.tv_order_copy);
        mTvOrderCreateTime = (TextView) findViewById(R.id.tv_order_create_time);
        mTvOrderPayTime = (TextView) findViewById(R.id.tv_order_pay_time);
        mTvOrderSendTime = (TextView) findViewById(R.id.tv_order_send_time);
        mRvElectronicRule = (RecyclerView) findViewById(R.id.rv_electronic_rule);
        mRvLogistics = (RecyclerView) findViewById(R.id.rv_logistics);
        mLlLikeShop = (LinearLayout) findViewById(R.id.ll_like_shop);
        mLlOrderDetail = (LinearLayout) findViewById(R.id.ll_order_detail);
        mIvNoNetwork = (ImageView) findViewById(R.id.iv_no_network);
        mShowTvLoad = (TextView) findViewById(R.id.show_tv_load);
        mSrNoEmptyView = (ScrollView) findViewById(R.id.sr_no_emptyview);
        mLoadTv = (LoadIngTextView) findViewById(R.id.tv_load);
        mLlElectronicMsg = (LinearLayout) findViewById(R.id.ll_electronic_message);
        mTvCardNumber = (TextView) findViewById(R.id.tv_card_number);
        mTvSecretKey = (TextView) findViewById(R.id.tv_secret_key);
        mTvValidity = (TextView) findViewById(R.id.tv_validity);
        mLlLogisticsMsg = (LinearLayout) findViewById(R.id.ll_logistics_message);
        mLlElectionCard = (LinearLayout) findViewById(R.id.ll_election_card);
        mTvElectionStatus = (TextView) findViewById(R.id.tv_election_status);
        mIvElectionStatus = (ImageView) findViewById(R.id.iv_election_status);
        mIvLogisticsHm = (ImageView) findViewById(R.id.iv_logistics_hm);
        mTvLogisticsName = (TextView) findViewById(R.id.tv_logistics_name);
        mTvLogisticsNum = (TextView) findViewById(R.id.tv_logistics_num);
        mTvLogisticsCard = (TextView) findViewById(R.id.tv_logistics_card);
        // All six clickable views share one listener, which forwards each tap to
        // onCheckDoubleClick, where the view id picks the action.
        CheckDoubleClickListener listener = new CheckDoubleClickListener(this);
        findViewById(R.id.ll_no_emptyview).setOnClickListener(listener);
        findViewById(R.id.tv_no_net_work).setOnClickListener(listener);
        findViewById(R.id.tv_order_copy).setOnClickListener(listener);
        findViewById(R.id.ll_order_cod).setOnClickListener(listener);
        findViewById(R.id.ll_election).setOnClickListener(listener);
        findViewById(R.id.tv_logistics_copy).setOnClickListener(listener);
        // Nested scrolling is turned off on both lists so they scroll with the enclosing
        // NestedScrollView instead of on their own.
        mRvElectronicRule.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRvElectronicRule.setNestedScrollingEnabled(false);
        mRvLogistics.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRvLogistics.setNestedScrollingEnabled(false);
        initSubscription();
    }

    private void initSubscription() {
        // Removing the old subscription first means a resubscribe from onError replaces the
        // registration instead of adding a second one to RxSubscriptions.
        RxSubscriptions.remove(subscription);
        subscription = RxBus.getDefault().toObservable(String.class)
                .map(new Func1<String, String>() {


                    @Override
                    public String call(String string) {
                        return string;
                    }
                })
                .subscribe(new RxBusSubscriber<String>() {
                    @Override
                    protected void onEvent(String string) {

                        Log.i("RxBus", "onNext--->" + string);
                        // Only the exact string dialogDismiss reacts; every other bus string is
                        // just logged. It expands the card and rule list and sets the arrow and
                        // label to the collapse state, the reverse of the ll_election branch.
                        if (string.equals("dialogDismiss")) {
                            hideSoftInputFromWindow();
                            mLlElectionCard.setVisibility(View.VISIBLE);
                            mRvElectronicRule.setVisibility(View.VISIBLE);
                            mTvElectionStatus.setText("上拉关闭");
                            mIvElectionStatus.setBackgroundResource(R.drawable.iv_election_down);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("RxBus", "onError");
                        // Resubscribes after an error so later bus events still reach this screen;
                        // initSubscription drops the failed subscription before creating the new
                        // one.
                        initSubscription();
                    }
                });
        RxSubscriptions.add(subscription);
    }

    /**
     * 获取订单详情
     */
    private void initGetData(String mOrderId) {
        // The order number is the only request parameter; a null orderId is still put into the
        // map.
        Map<String, Object> params = new HashMap<>();
        params.put("order_sn", mOrderId);
        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.NEW_CONTENT_URL + "goods/order/getOrderById", params);
        scn.serverListener = new ServerControlNew.ServerListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void serverFinish(ServerResult sr) {


                try {
                    // isContinue false shows the empty view without reading bodyData; true swaps
                    // the loading text for the content before parsing, so a parse failure below is
                    // undone by the catch.
                    if (sr.isContinue) {
                        mLoadTv.setVisibility(View.GONE);
                        mSrNoEmptyView.setVisibility(View.GONE);
                        mNsView.setVisibility(View.VISIBLE);
                        // Any null along the getData, getGoods, getAddress, getOrder or getExpress
                        // chains throws here or below and lands in the catch, which shows the
                        // empty view and reports the error.
                        OrderDetailBean detailBean = JSON.parseObject(sr.bodyData.toString(), OrderDetailBean.class);
                        detailBeanData = detailBean.getData();
                        Glide.with(mContext).load(detailBeanData.getGoods().getGoods_thumb()).placeholder(R.drawable.iv_cod_pich)
                                .error(R.drawable.iv_cod_pich)
                                .into(mIvOrderPic);
                        mTvOrderTitle.setText(detailBeanData.getGoods().getGoods_name());
                        mTvOrderNumber.setText("X" + detailBeanData.getGoods().getGoods_number());
                        mTvOrderCoin.setText("¥" + detailBeanData.getGoods().getPay_fee());
                        mTvOrderConsignee.setText(detailBeanData.getAddress().getConsignee());
                        mTvOrderConsigneePhone.setText(detailBeanData.getAddress().getMobile());
                        mTvOrderConsigneeAddress.setText("收货地址："+detailBeanData.getAddress().getAddress());
                        // These three checks only hide views on the first load; nothing here shows
                        // them again when a later response has values.
                        if (TextUtils.isEmpty(detailBeanData.getOrder().getOrder_sn())) {
                            mTvOrderSerialNumber.setVisibility(View.GONE);
                        }
                        if (TextUtils.isEmpty(detailBeanData.getOrder().getOrder_time())) {
                            mTvOrderCreateTime.setVisibility(View.GONE);
                        }
                        if (TextUtils.isEmpty(detailBeanData.getOrder().getPay_time())) {
                            mTvOrderPayTime.setVisibility(View.GONE);
                        }
                        // Set without a check, so an empty order_sn still becomes the label with
                        // nothing after it, though the view is hidden by then.
                        mTvOrderSerialNumber.setText("订单编号: " + detailBeanData.getOrder().getOrder_sn());
                        if (!TextUtils.isEmpty(detailBeanData.getOrder().getOrder_time())) {
                            // The server sends seconds and stampToDate is given milliseconds:
                            // "1500000000" becomes 1500000000000 after the multiply by 1000. A
                            // non-numeric string throws NumberFormatException into the catch.
                            mTvOrderCreateTime.setText("创建时间: " + DateUtil.stampToDate(Long.parseLong(detailBeanData.getOrder().getOrder_time()) * 1000));
                        }
                        if (!TextUtils.isEmpty(detailBeanData.getOrder().getPay_time())) {
                            mTvOrderPayTime.setText("付款时间: " + DateUtil.stampToDate(Long.parseLong(detailBeanData.getOrder().getPay_time()) * 1000));
                        }
                        // send_time is parsed only when present, and then it must be a numeric
                        // string of seconds. Any other value throws into the catch below, and the
                        // whole page falls back to the empty view.
                        if (!TextUtils.isEmpty(detailBeanData.getOrder().getSend_time())) {
                            mTvOrderSendTime.setText("发货时间: " + DateUtil.stampToDate(Long.parseLong(detailBeanData.getOrder().getSend_time()) * 1000));
                        }
                        // Courier logo, name, phone and tracking number are filled whatever the
                        // shipping status; the check below decides whether they are seen.
                        Glide.with(mContext).load(detailBeanData.getExpress().getExpressHeadImg()).placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher)
                                .into(mIvLogisticsHm);
                        mTvLogisticsName.setText(detailBeanData.getExpress().getExpressName());
                        mTvLogisticsNum.setText("官方电话：" + detailBeanData.getExpress().getExpressPhone());
                        mTvLogisticsCard.setText("快递单号：" + detailBeanData.getExpress().getExpressCardNum());
                        // Status "0" hides the courier block and the send time; any other value
                        // shows both. A null status throws into the catch.
                        if (detailBeanData.getOrder().getShipping_status().equals("0")) {
                            mLlLogisticsMsg.setVisibility(View.GONE);
                            mTvOrderSendTime.setVisibility(View.GONE);
                        } else {
                            mLlLogisticsMsg.setVisibility(View.VISIBLE);
                            mTvOrderSendTime.setVisibility(View.VISIBLE);
                        }
                        // Tracking is requested only after the detail succeeds, and its result
                        // never changes which of the three views is shown.
                        getTraceInfo();
                        // A new product list fragment is placed in fra_like_cod on each successful
                        // load, including loads started by the retry tap.
                        showFragment(CommodityLikeListFragment.newInstance("1", "", 20, false,"0"), R.id.fra_like_cod);
                    } else {
                        mSrNoEmptyView.setVisibility(View.VISIBLE);
                        mLoadTv.setVisibility(View.GONE);
                        mNsView.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    mSrNoEmptyView.setVisibility(View.VISIBLE);
                    mLoadTv.setVisibility(View.GONE);
                    mNsView.setVisibility(View.GONE);
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        scn.startVolley();
    }

    /**
     * 获取快递详情
     */
    private void getTraceInfo() {
        Map<String, Object> params = new HashMap<>();
        // Reads the orderId field instead of taking a parameter, so it must be called after
        // onCreate has set it.
        params.put("order_sn", orderId);
        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.NEW_CONTENT_URL + "goods/order/getTraceInfoById", params);
        scn.serverListener = new ServerControlNew.ServerListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void serverFinish(ServerResult sr) {


                try {
                    if (sr.isContinue) {
                        TraceInfoBean traceInfoBean = JSON.parseObject(sr.bodyData.toString(), TraceInfoBean.class);
                        List<TraceInfoBean.DataBean> traceInfoDataLists = traceInfoBean.getData();
                        // The adapter is set only for a non-empty list; an empty or missing list
                        // leaves the RecyclerView without rows.
                        if (traceInfoDataLists != null && traceInfoDataLists.size() > 0) {
                            mRvLogistics.setAdapter(new LogisticsRecycleViewAdapter(R.layout.item_logistics, traceInfoDataLists, mContext));
                        }
                    }
                } catch (Exception e) {
                    // Trace failures are only printed: the order detail stays on screen and the
                    // tracking list stays empty.
                    e.printStackTrace();
                }
            }
        };
        scn.startVolley();
    }

    @Override
    public void onCheckDoubleClick(View v) {
        // Reused by both copy branches; each copies only when the result is non-empty.
        String copy = "";
        switch (v.getId()) {
            // Retry from the empty view: shows the loading text and re-sends the detail request,
            // which then picks the visible view again.
            case R.id.ll_no_emptyview:
                mLoadTv.setVisibility(View.VISIBLE);
                mSrNoEmptyView.setVisibility(View.GONE);
                initGetData(orderId);
                break;
            case R.id.tv_no_net_work:
                ToolsUtils.goSystemIntent(mContext);
                break;
            // Copies the serial number view's whole displayed text as is, the label included,
            // unlike the tracking copy below which strips its label.
            case R.id.tv_order_copy:
                copy = mTvOrderSerialNumber.getText().toString();
                if (!TextUtils.isEmpty(copy)) {
                    PrimaryClipUtils.setCopy(mContext, copy);
                }


                break;
            case R.id.ll_order_cod:
                // Guards the case where no detail has loaded yet or the goods have no id; the
                // source value is passed along without a check.
                if (detailBeanData != null && detailBeanData.getGoods().getGoods_id() != null) {
                    StartIntentUtils.startShopDetail(this, detailBeanData.getGoods().getGoods_id(), detailBeanData.getGoods().getSource());
                }
                break;
            // An expanded panel collapses here straight away; a collapsed one is not expanded here
            // but opens a dialog, and the panel only expands when the bus string handled in
            // initSubscription arrives.
            case R.id.ll_election:
                if (mLlElectionCard.getVisibility() == View.VISIBLE) {
                    mLlElectionCard.setVisibility(View.GONE);
                    mRvElectronicRule.setVisibility(View.GONE);
                    mTvElectionStatus.setText("下拉查看");
                    mIvElectionStatus.setBackgroundResource(R.drawable.iv_election_up);
                } else {
                    GetElectionMsgDialog.newInstance("").show(getFragmentManager(), "GetElectionMsgDialog");
                }
                break;
            case R.id.tv_logistics_copy:
                // Strips the label added in initGetData so only the tracking number reaches the
                // clipboard; before any response the text is whatever the layout holds.
                copy = mTvLogisticsCard.getText().toString().replace("快递单号：", "");
                if (!TextUtils.isEmpty(copy)) {
                    PrimaryClipUtils.setCopy(mContext, copy);
                }


                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the bus subscription so events sent after the screen is destroyed no longer
        // reach its views.
        RxSubscriptions.remove(subscription);
    }
}
