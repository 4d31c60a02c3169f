/*
 * Builds a five-tab order list screen. A fixed set of OrderFormBean channels is turned into one
 * fragment each, handed to a SwipeViewPager through OrderChannelPagerAdapter, and bound to a
 * SlidingTabLayout. The optional "type" extra from the launching intent picks the starting tab.
 * The pager and tabs can only be wired once the views are looked up, so onCreate reads the extra,
 * then calls initFindView, then initData. Taps on the empty-list and network-error placeholders
 * come back through onCheckDoubleClick.
 */
package com.mellevio.shop.ui.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.mellevio.shop.R;
import com.mellevio.shop.server.bean.OrderFormBean;
import com.mellevio.shop.ui.adapter.OrderChannelPagerAdapter;
import com.mellevio.shop.ui.base.BaseActivity;
import com.mellevio.shop.ui.base.LazyLoadFragment;
import com.mellevio.shop.ui.fragment.OrderListFragment;
import com.mellevio.shop.ui.fragment.OrderSendListFragment;
import com.mellevio.shop.ui.widget.CheckDoubleClickListener;
import com.mellevio.shop.ui.widget.OnCheckDoubleClick;
import com.mellevio.shop.ui.widget.SwipeViewPager;
import com.mellevio.shop.ui.widget.text.LoadIngTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 */
public class OrderFormActivity extends BaseActivity implements OnCheckDoubleClick {

    private SlidingTabLayout mOrderTab;
    private SwipeViewPager mVpOrder;
    /**
     * Holds one fragment per entry of channelOrder, in the same order, so index i in both lists
     * describes the same tab.
     */
    private List<LazyLoadFragment> orderFragment = new ArrayList<>();
    private List<OrderFormBean> channelOrder = new ArrayList<>();
    private LinearLayout mLlOrder;
    private TextView mShowTvLoad;
    private ScrollView mSrNoEmptyView;
    private LoadIngTextView mTvLoad;

    /**
     * Raw "type" extra. It is null when the intent lacks it, and the pager then keeps its starting
     * tab.
     */
    private String type;

    /**
     * 启动这个Activity的Intent
     */
    public static void startOrderFormActivity(Context context, String type) {
        Intent intent = new Intent(context, OrderFormActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_form);
        setTitle("我的订单");
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getStringExtra("type");
        }
        initFindView();
        initData();
    }

    private void initData() {
        channelOrder.add(new OrderFormBean("全部", ""));
        channelOrder.add(new OrderFormBean("待付款", "3"));
        channelOrder.add(new OrderFormBean("待发货", "0"));
        channelOrder.add(new OrderFormBean("待收货", "1"));
        channelOrder.add(new OrderFormBean("已收货", "2"));
        // Each channel gets its own fragment, with the channel's getOrderId() value as the
        // "order_id" argument. The entry whose getOrderType() equals "待发货" gets an
        // OrderSendListFragment; every other entry gets an OrderListFragment.
        for (int i = 0; i < channelOrder.size(); i++) {
            if (channelOrder.get(i).getOrderType().equals("待发货")) {
                OrderSendListFragment orderSendListFragment = new OrderSendListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("order_id", channelOrder.get(i).getOrderId());
                orderSendListFragment.setArguments(bundle);
                orderFragment.add(orderSendListFragment);
            } else {
                OrderListFragment orderListFragment = new OrderListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("order_id", channelOrder.get(i).getOrderId());
                orderListFragment.setArguments(bundle);
                orderFragment.add(orderListFragment);
            }
        }
        OrderChannelPagerAdapter orderChannelAdapter = new OrderChannelPagerAdapter(mContext, getSupportFragmentManager(), orderFragment, channelOrder);
        mVpOrder.setAdapter(orderChannelAdapter);
        // With five pages, a limit equal to the list size covers every other page, so no fragment
        // is torn down while the user swipes between tabs.
        mVpOrder.setOffscreenPageLimit(channelOrder.size());
        // The tab layout takes its titles and page count from the pager, so this must come after
        // setAdapter.
        mOrderTab.setViewPager(mVpOrder);
        if (type != null) {
            // The string is used directly as a tab position: "3" selects index 3, the fourth
            // channel added, and "0" selects the first. Any other value leaves the current tab
            // unchanged.
            switch (type) {
                case "0":
                    mOrderTab.setCurrentTab(0);
                    break;
                case "1":
                    mOrderTab.setCurrentTab(1);
                    break;
                case "2":
                    mOrderTab.setCurrentTab(2);
                    break;
                case "3":
                    mOrderTab.setCurrentTab(3);
                    break;
                case "4":
                    mOrderTab.setCurrentTab(4);
                    break;
            }
        }
    }

    public void initFindView() {
        mOrderTab = (SlidingTabLayout) findViewById(R.id.order_tab);
        mVpOrder = (SwipeViewPager) findViewById(R.id.vp_order);
        mLlOrder = (LinearLayout) findViewById(R.id.ll_order);
        mShowTvLoad = (TextView) findViewById(R.id.show_tv_load);
        mSrNoEmptyView = (ScrollView) findViewById(R.id.sr_no_emptyview);
        mTvLoad = (LoadIngTextView) findViewById(R.id.tv_load);
        // The listener is built with this activity as its OnCheckDoubleClick target, and both
        // placeholder views share it.
        CheckDoubleClickListener checkDoubleClickListener = new CheckDoubleClickListener(this);
        // 列表为空
        findViewById(R.id.ll_no_emptyview).setOnClickListener(checkDoubleClickListener);
        // 网络异常
        findViewById(R.id.tv_no_net_work).setOnClickListener(checkDoubleClickListener);
        // The loading indicator is hidden here, and nothing in this class shows it again.
        mTvLoad.setVisibility(View.GONE);
        mTvLoad.setBitmap(R.drawable.iv_load);
        mTvLoad.start();
    }


    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.ll_no_emptyview:
                // Tapping the empty placeholder only hides it; no reload is started.
                mSrNoEmptyView.setVisibility(View.GONE);
                break;
            case R.id.tv_no_net_work:
                // Opens the system wireless settings so the user can restore a connection.
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                break;
        }

    }
}
