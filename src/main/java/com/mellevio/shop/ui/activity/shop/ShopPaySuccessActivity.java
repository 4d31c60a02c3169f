/*
 * Shows the post-payment screen: a header with the paid amount and buttons to go home or view
 * orders, above a two-column grid of goods fetched page by page from the shop goods list endpoint.
 * onCreate must call initFindView before initRecycle, because the header view it inflates is
 * handed to the adapter. Each page is appended to dataAllList, the adapter's backing list.
 * Scrolling to the end calls onLoadMoreRequested, which bumps page and asks initGetData for the
 * next page.
 */
package com.mellevio.shop.ui.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mellevio.shop.R;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.ShopListNewBean;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.ui.adapter.RvShopProprietaryAdapter;
import com.mellevio.shop.ui.base.BaseActivity;
import com.mellevio.shop.ui.manage.StartIntentUtils;
import com.mellevio.shop.ui.widget.CheckDoubleClickListener;
import com.mellevio.shop.ui.widget.DoubleRecycleItemClickListener;
import com.mellevio.shop.ui.widget.OnCheckDoubleClick;
import com.mellevio.shop.utils.ToolsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopPaySuccessActivity extends BaseActivity implements OnCheckDoubleClick, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Current page number for the paging request; starts at 1 and only increases.
     */
    private RecyclerView mRecyclerView;
    private int page = 1;
    private int pageSize = 10;
    /**
     * Accumulates every page received; the adapter shows this list, so items are added here and
     * the adapter is then notified.
     */
    private List<ShopListNewBean.DataBean.GoodsListBean.ListBean> dataAllList = new ArrayList<>();
    private RvShopProprietaryAdapter adapter;
    private LinearLayoutManager manager;
    private String goodsId;
    private View inflate;
    private TextView mTvMoney;
    private Button mBtGoHome;
    private Button mBtSeeOrder;
    private String payMoney;
    /**
     * Holds only the most recent page, used to tell whether the server returned anything.
     */
    private List<ShopListNewBean.DataBean.GoodsListBean.ListBean> dataList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_pay_success);
        setTitle("购买成功");
        initFindView();
        initRecycle();
        Intent intent = getIntent();
        // Extras come from goShopPayNewSuccess. A missing goods_id skips loading, and the amount
        // is shown only when payType was passed.
        if (intent != null) {
            try {
                goodsId = intent.getStringExtra("goods_id");
                payMoney = intent.getStringExtra("payMoney");
                String payType = intent.getStringExtra("payType");
                if (goodsId != null) {
                    initGetData(goodsId);
                }
                if (payType != null) {
                    mTvMoney.setText(payMoney);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts this screen with the extras that onCreate reads back under the same keys.
     */
    public static void goShopPayNewSuccess(Context context, String goodsId, String payMoney, String payType) {
        Intent intent = new Intent(context, ShopPaySuccessActivity.class);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("payMoney", payMoney);
        intent.putExtra("payType", payType);
        context.startActivity(intent);
    }

    private void initFindView() {
        CheckDoubleClickListener listener = new CheckDoubleClickListener(this);
        mRecyclerView = findViewById(R.id.recyclerView);
        // The header is inflated here without a parent and attached to the list in initRecycle, so
        // its buttons scroll with the grid.
        inflate = View.inflate(mContext, R.layout.activity_shop_pay_success_head, null);
        mTvMoney = inflate.findViewById(R.id.tv_money);
        mBtGoHome = inflate.findViewById(R.id.bt_go_home);
        mBtSeeOrder = inflate.findViewById(R.id.bt_see_order);
        mBtGoHome.setOnClickListener(listener);
        mBtSeeOrder.setOnClickListener(listener);
    }

    private void initRecycle() {
        try {
            // Two columns per row, so a page of 10 goods fills 5 rows.
            manager = new GridLayoutManager(mContext, 2);
            mRecyclerView.setLayoutManager(manager);
            ToolsUtils.recycleItemLine(mContext, mRecyclerView);
            adapter = new RvShopProprietaryAdapter(R.layout.item_shop_taobao_hot, dataAllList, mContext);
            adapter.addHeaderView(inflate);
            mRecyclerView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts page_no, page_size and goods_id. On success it appends the page and refreshes the
     * grid. An empty page ends load-more, and so does a response whose isContinue is false. For
     * example, page 1 returns 10 goods and the grid shows 10. Scrolling down requests page 2, and
     * if that returns none, loadMoreEnd stops further requests.
     */
    private void initGetData(String goodsId) {
        Map<String, Object> params = new HashMap<>();
        params.put("page_no", page);
        params.put("page_size", pageSize);
        params.put("goods_id", goodsId);
        ServerControlNew scnNew = new ServerControlNew(Request.Method.POST, TopAction.NEW_CONTENT_URL + "shop/goods/list", params);
        scnNew.serverListener = result -> {
            try {
                if (result.isContinue) {
                    ShopListNewBean shopListNewBean = JSON.parseObject(result.bodyData.toString(), ShopListNewBean.class);
                    dataList = shopListNewBean.getData().getGoods_list().getList();
                    if (dataList != null) {
                        dataAllList.addAll(dataList);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                        // The click and load-more listeners are attached only once a response
                        // arrives, so load-more does not start until the first fetch succeeds.
                        adapter.setOnItemClickListener(new DoubleRecycleItemClickListener() {
                            @Override
                            public void onItemClickListener(BaseQuickAdapter adapter, View view, int position) {
                                // Opens the detail screen for the tapped item using its goods id
                                // and source.
                                StartIntentUtils.startShopDetail(ShopPaySuccessActivity.this, dataAllList.get(position).getGoods_id(), dataAllList.get(position).getSource());
                            }
                        });
                        // Inside the lambda this is the activity, so the activity's
                        // onLoadMoreRequested becomes the load-more handler.
                        adapter.setOnLoadMoreListener(this);
                        // Clears the adapter's loading state so the next scroll to the end can
                        // trigger another request.
                        adapter.loadMoreComplete();
                        if (dataList == null || dataList.size() == 0) {
                            adapter.loadMoreEnd();
                        }
                    }
                } else {
                    if (adapter != null) {
                        adapter.loadMoreEnd();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                MobclickAgent.reportError(mContext, e);
            }
        };

        scnNew.startVolley();
    }


    @Override
    public void onCheckDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.bt_go_home:
                // Passes an empty string as the argument to the home shop screen.
                StartIntentUtils.startHomeShop(mContext, "");
                break;
            case R.id.bt_see_order:
                startActivity(OrderFormActivity.class);
                break;
            default:
                break;
        }

    }

    @Override
    public void onLoadMoreRequested() {
        // Increments page before fetching, so the request asks for the next page with the same
        // goodsId.
        page++;
        initGetData(goodsId);
    }
}
