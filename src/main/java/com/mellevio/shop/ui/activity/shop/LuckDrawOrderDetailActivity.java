/*
 * Shows the recipient, courier details and delivery trace for a prize order whose order number
 * arrives as the "orderId" extra. onCreate shows a loading animation and hides the content, then
 * initGetData posts the order number to getOrderById and, on success, fills the recipient and
 * courier views and switches between the shipped and not-shipped panels. Only after that success
 * does getTraceInfo request the trace list for the same order and hand it to the RecyclerView
 * adapter. A failed or throwing order request swaps in the empty view, and tapping it repeats the
 * request; a copy button places the tracking number on the clipboard.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.mellevio.shop.R;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.OrderDetailBean;
import com.mellevio.shop.server.bean.TraceInfoBean;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.server.net.control.ServerResult;
import com.mellevio.shop.ui.adapter.LogisticsRecycleViewAdapter;
import com.mellevio.shop.ui.base.BaseActivity;
import com.mellevio.shop.ui.manage.PrimaryClipUtils;
import com.mellevio.shop.ui.widget.CheckDoubleClickListener;
import com.mellevio.shop.ui.widget.OnCheckDoubleClick;
import com.mellevio.shop.ui.widget.text.LoadIngTextView;
import com.mellevio.shop.utils.ToolsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 抽奖获得物品的序列详情
 */
public class LuckDrawOrderDetailActivity extends BaseActivity implements OnCheckDoubleClick {


    private LoadIngTextView mLoadTv;
    private RecyclerView mRvLogistics;
    private TextView mTvOrderConsignee;
    private TextView mTvOrderConsigneePhone;
    private TextView mTvOrderConsigneeAddress;
    private TextView mTvLogisticsName;
    private TextView mTvLogisticsNum;
    private TextView mTvLogisticsCard;
    private ScrollView mSrNoEmptyView;
    private ImageView mIvNoNetwork;
    private TextView mShowTvLoad;
    private NestedScrollView mNsView;
    private OrderDetailBean.DataBean detailBeanData;
    private ImageView mIvLogisticsHm;
    private LinearLayout mLlLogisticsMsg;
    private LinearLayout mLlNoLogistics;
    private LinearLayout mLlOrderBanner;
    /**
     * Kept as a field because the trace request and the retry click both reuse it after onCreate.
     */
    private String orderId;


    public static void startOrderDetailActivity(Context context, String orderId) {

        Intent intent = new Intent(context, LuckDrawOrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luck_draworder_detail);
        setTitle("物流信息");
        Intent intent = getIntent();
        // Read without a null check on the intent, so this screen expects to be opened through
        // startOrderDetailActivity.
        orderId = intent.getStringExtra("orderId");

        initFindView();

        // The loader stays visible and the content hidden until the first response decides which
        // view to show.
        mLoadTv.setBitmap(R.drawable.iv_load);
        mLoadTv.start();
        mLoadTv.setVisibility(View.VISIBLE);

        mNsView.setVisibility(View.GONE);


        initGetData(orderId);

    }

    private void initFindView() {
        mNsView = (NestedScrollView) findViewById(R.id.ns_view);
        mTvOrderConsignee = (TextView) findViewById(R.id.tv_order_consignee);
        mTvOrderConsigneePhone = (TextView) findViewById(R.id.tv_order_consignee_phone);
        mTvOrderConsigneeAddress = (TextView) findViewById(R.id.tv_order_consignee_address);
        mRvLogistics = (RecyclerView) findViewById(R.id.rv_logistics);


        mIvNoNetwork = (ImageView) findViewById(R.id.iv_no_network);
        mShowTvLoad = (TextView) findViewById(R.id.show_tv_load);
        mSrNoEmptyView = (ScrollView) findViewById(R.id.sr_no_emptyview);

        mLoadTv = (LoadIngTextView) findViewById(R.id.tv_load);

        mLlLogisticsMsg = (LinearLayout) findViewById(R.id.ll_logistics_message);
        mIvLogisticsHm = (ImageView) findViewById(R.id.iv_logistics_hm);
        mTvLogisticsName = (TextView) findViewById(R.id.tv_logistics_name);
        mTvLogisticsNum = (TextView) findViewById(R.id.tv_logistics_num);
        mTvLogisticsCard = (TextView) findViewById(R.id.tv_logistics_card);

        mLlNoLogistics = (LinearLayout) findViewById(R.id.ll_no_logistics);

        CheckDoubleClickListener listener = new CheckDoubleClickListener(this);
        // The empty-view container doubles as the retry button, and the no-network text opens a
        // system screen.
        findViewById(R.id.ll_no_emptyview).setOnClickListener(listener);
        findViewById(R.id.tv_no_net_work).setOnClickListener(listener);
        findViewById(R.id.tv_logistics_copy).setOnClickListener(listener);

        mRvLogistics.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        //设置禁止滑动
        mRvLogistics.setNestedScrollingEnabled(false);
    }

    /**
     * 获取订单详情
     *
     * @param orderSn
     */
    private void initGetData(String orderSn) {
        // The value passed in is sent under "order_sn"; the server looks up the order by it.
        Map<String, String> map = new HashMap<>();
        map.put("order_sn", orderSn);
        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.NEW_CONTENT_URL + "goods/order/getOrderById", map);
        scn.serverListener = new ServerControlNew.ServerListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void serverFinish(ServerResult result) {
                try {
                    if (result.isContinue) {
                        // The views are switched before parsing, so if parsing or filling throws,
                        // the catch block reverses this and shows the empty view.
                        mLoadTv.setVisibility(View.GONE);
                        mSrNoEmptyView.setVisibility(View.GONE);
                        mNsView.setVisibility(View.VISIBLE);

                        OrderDetailBean orderDetailBean = JSON.parseObject(result.bodyData.toString(), OrderDetailBean.class);
                        detailBeanData = orderDetailBean.getData();
                        // Address, express and order are read without null checks; a missing
                        // section throws and falls through to the empty view.
                        mTvOrderConsignee.setText("收货人：" + detailBeanData.getAddress().getConsignee());
                        mTvOrderConsigneePhone.setText(detailBeanData.getAddress().getMobile());
                        mTvOrderConsigneeAddress.setText("收货地址：" + detailBeanData.getAddress().getAddress());

                        // The launcher icon serves as both placeholder and error image for the
                        // courier logo.
                        Glide.with(mContext).load(detailBeanData.getExpress().getExpressHeadImg()).placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).into(mIvLogisticsHm);

                        mTvLogisticsName.setText(detailBeanData.getExpress().getExpressName());
                        mTvLogisticsNum.setText("官方电话：" + detailBeanData.getExpress().getExpressPhone());
                        mTvLogisticsCard.setText("快递单号：" + detailBeanData.getExpress().getExpressCardNum());

                        // A status of exactly "0" shows the not-shipped panel; any other string
                        // shows the courier panel, and a null status throws into the catch block.
                        if (detailBeanData.getOrder().getShipping_status().equals("0")) {
                            mLlLogisticsMsg.setVisibility(View.GONE);
                            mLlNoLogistics.setVisibility(View.VISIBLE);
                        } else {
                            mLlLogisticsMsg.setVisibility(View.VISIBLE);
                            mLlNoLogistics.setVisibility(View.GONE);
                        }


                        // Chained here so the trace is only requested once the order itself
                        // loaded.
                        getTraceInfo();
                    } else {
                        // Server-side failure shows the same empty view as an exception, so the
                        // user can tap to retry either way.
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
     * Uses the orderId field rather than a parameter, so it always asks for the order this screen
     * was opened with.
     */
    private void getTraceInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("order_sn", orderId);
        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.NEW_CONTENT_URL + "goods/order/getTraceInfoById", map);
        scn.serverListener = new ServerControlNew.ServerListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void serverFinish(ServerResult result) {
                try {
                    if (result.isContinue) {
                        TraceInfoBean infoBean = JSON.parseObject(result.bodyData.toString(), TraceInfoBean.class);
                        List<TraceInfoBean.DataBean> data = infoBean.getData();
                        // A null or empty list leaves the adapter unset and the list blank, while
                        // the order details above remain shown.
                        if (data != null && data.size() > 0) {
                            mRvLogistics.setAdapter(new LogisticsRecycleViewAdapter(R.layout.item_logistics, data, mContext));
                        }
                    }
                } catch (Exception e) {
                    // Trace errors are only printed; they do not hide the already shown order
                    // details or report to analytics.
                    e.printStackTrace();
                }
            }
        };
        scn.startVolley();
    }


    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.tv_no_net_work:
                ToolsUtils.goSystemIntent(mContext);
                break;
            case R.id.ll_no_emptyview:
                // Retry shows the loader again and hides the empty view; the content view is
                // already hidden from the failed attempt, and initGetData decides what shows next.
                mLoadTv.setVisibility(View.VISIBLE);
                mSrNoEmptyView.setVisibility(View.GONE);

                initGetData(orderId);
                break;
            case R.id.tv_logistics_copy:
                ///复制按钮
                String orderSn = mTvLogisticsCard.getText().toString().replace("快递单号：", "");
                // Nothing is copied when only the label was present and the remaining text is
                // empty.
                if (!TextUtils.isEmpty(orderSn)) {
                    //将快递单号复制到剪贴板
                    PrimaryClipUtils.setCopy(mContext, orderSn);

                }
                break;
        }
    }
}
