/*
 * Shows a two-column, paged grid of goods fetched by POST from shop/boxGoodsList, filtered either
 * by spread target or by category and sorted by a numeric order code. goSpecialActivity passes the
 * filter value, title and filter kind as extras, and onCreate reads them and makes the first
 * request. Sort tabs reset to page 1 through setListDetails, and the adapter's load-more callback
 * advances the page. The fields page and order are shared between requests and responses, so a
 * response that no longer matches them is dropped. dataAllList gathers every loaded page and backs
 * the adapter.
 */
package com.mellevio.shop.ui.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mellevio.shop.R;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.ShopListNewBean;
import com.mellevio.shop.server.bean.ShopSpecialPopBean;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.ui.adapter.RvShopProprietaryAdapter;
import com.mellevio.shop.ui.base.BaseActivity;
import com.mellevio.shop.ui.manage.StartIntentUtils;
import com.mellevio.shop.ui.widget.CheckDoubleClickListener;
import com.mellevio.shop.ui.widget.DoubleRecycleItemClickListener;
import com.mellevio.shop.ui.widget.OnCheckDoubleClick;
import com.mellevio.shop.ui.widget.RecycleItemDecoration;
import com.mellevio.shop.ui.widget.text.LoadIngTextView;
import com.mellevio.shop.utils.ToolsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述 : 特价区域
 */
public class ShopSpecialAreaActivity extends BaseActivity implements OnCheckDoubleClick, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * One-based page number sent as page_no. onLoadMoreRequested increments it and setListDetails
     * resets it to 1.
     */
    private int page = 1;
    private int pageSize = 10;
    private RecyclerView mRecyclerView;
    private ImageView mIvSorting;
    private LinearLayout mLlRecycle;
    private View mViewLine;
    private View noShopView;
    private LoadIngTextView mLoadTv;
    private ScrollView mSrNoEmptyView;
    private LinearLayout mLlType;
    private LinearLayout mLlPopularity;
    private LinearLayout mLlNewProduct;
    private LinearLayout mLlPrice;
    private TextView mTvTitlePopularity;
    private TextView mTvTitleNewProduct;
    private TextView mTvTitlePrice;

    private LinearLayoutManager manager;


    private RvShopProprietaryAdapter adapter;
    private List<ShopListNewBean.DataBean.GoodsListBean.ListBean> dataList;
    /**
     * Backing list handed to the adapter once, so it is cleared and appended in place rather than
     * replaced, and notifyDataSetChanged then shows the change.
     */
    private List<ShopListNewBean.DataBean.GoodsListBean.ListBean> dataAllList = new ArrayList();
    private ShopSpecialPopBean.DataBean dataSpecial;
    private List<ShopSpecialPopBean.DataBean.CatesBean> specialCates;

    private boolean sorting = true; //价格排序切换
    private String catIdOrTarget;//1.cat_id     0.spread_target
    private String cat_id = "";  //所属类目
    private String spreadTarget;
    private String order = "2";//1人气 2最新 3、4价格排序

    /**
     * The extra keys must match the ones onCreate reads. catIdOrTarget is expected to be "0" or
     * "1" (see listDetails).
     */
    public static void goSpecialActivity(Context context, String spreadTarget, String title,String catIdOrTarget) {
        context.startActivity(new Intent(context, ShopSpecialAreaActivity.class)
                .putExtra("spreadTarget",spreadTarget)
                .putExtra("title",title)
                .putExtra("catIdOrTarget",catIdOrTarget));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_special);
        //初始化View
        initFindView();

        Intent intent = getIntent();
        if (intent != null) {
            spreadTarget = intent.getStringExtra("spreadTarget");
            String title = intent.getStringExtra("title");
            catIdOrTarget = intent.getStringExtra("catIdOrTarget");
            if (title != null) {
                setTitle(title);
            }

            // Nothing is requested when the target is null or empty, so the loading indicator set
            // in initFindView stays on screen.
            if (spreadTarget != null  && !TextUtils.isEmpty(spreadTarget)) {
                listDetails();
            }
        }
    }

    private void initFindView() {
        CheckDoubleClickListener listener = new CheckDoubleClickListener(this);
        mRecyclerView = findViewById(R.id.recyclerView);
        mViewLine = findViewById(R.id.view_line);
        //类型选择
        mLlType = findViewById(R.id.ll_type);
        mIvSorting = findViewById(R.id.iv_sorting);
        mLlRecycle = findViewById(R.id.ll_recycle);
        mLlPopularity = findViewById(R.id.ll_popularity);
        mLlNewProduct = findViewById(R.id.ll_new_product);
        mLlPrice = findViewById(R.id.ll_price);
        mTvTitlePopularity = findViewById(R.id.tv_title_popularity);
        mTvTitleNewProduct = findViewById(R.id.tv_title_new_product);
        mTvTitlePrice = findViewById(R.id.tv_title_price);
        mLlPopularity.setOnClickListener(listener);
        mLlNewProduct.setOnClickListener(listener);
        mLlPrice.setOnClickListener(listener);

        // Starts with the loading animation shown and the list hidden, and the first response
        // swaps them.
        mLoadTv = findViewById(R.id.tv_load);
        mLoadTv.setBitmap(R.drawable.iv_load);
        mLoadTv.start();
        mLoadTv.setVisibility(View.VISIBLE);
        mLlRecycle.setVisibility(View.GONE);

        //没有网络
        mSrNoEmptyView = findViewById(R.id.sr_no_emptyview);
        findViewById(R.id.ll_no_emptyview).setOnClickListener(listener);
        findViewById(R.id.tv_no_net_work).setOnClickListener(listener);

        // Inflated once and reused as the adapter's empty view whenever the first page comes back
        // empty.
        noShopView = View.inflate(mContext, R.layout.no_shop, null);

        // Two columns, with the decoration's span count matching the grid's span count of 2.
        manager = new GridLayoutManager(mContext, 2);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new RecycleItemDecoration(20, 2));
    }

    //请求数据
    private void listDetails() {
        Map<String, Object> map = new HashMap<>();
        map.put("page_no", page);
        map.put("page_size", pageSize);
        // "0" sends the value as spread_target, "1" sends it as cat_id, and any other value sends
        // neither filter.
        if (catIdOrTarget.equals("0")) {
            map.put("spread_target", spreadTarget);
        } else if (catIdOrTarget.equals("1")) {
            map.put("cat_id", spreadTarget);
        }
        map.put("order", order);

        // Captures the page and order this request was made for, so the callback can tell whether
        // it is still current.
        final int requestPage = page;
        final String requestOrder = order;
        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.NEW_CONTENT_URL + "shop/boxGoodsList", map);
        scn.serverListener = result -> {
            // Drops a late response once page or order has moved on. For example, if the price tab
            // is tapped while page 3 is loading, page becomes 1 and order becomes "4", and the
            // page-3 result is ignored.
            if (requestPage != page || !requestOrder.equals(order)) {
                return;
            }
            try {
                if (result.isContinue) {
                    mLoadTv.setVisibility(View.GONE);
                    mLlRecycle.setVisibility(View.VISIBLE);
                    mSrNoEmptyView.setVisibility(View.GONE);

                    // A first-page response replaces the list instead of appending to the old
                    // sort's items.
                    if (page == 1) {
                        dataAllList.clear();
                    }
                    dataList = JSON.parseObject(result.bodyData.toString(), ShopListNewBean.class).getData().getGoods_list().getList();

                    if (dataList != null) {
                        dataAllList.addAll(dataList);
                    }

                    // The adapter is created on the first successful response and afterwards only
                    // refreshed, because it holds dataAllList itself.
                    if(adapter == null){
                        adapter = new RvShopProprietaryAdapter(R.layout.item_shop_taobao_hot, dataAllList, mContext);
                        mRecyclerView.setAdapter(adapter);
                    }else{
                        adapter.notifyDataSetChanged();
                    }

                    // Looks up the goods id and source in dataAllList by the clicked position,
                    // which matches the adapter's rows because they share the list.
                    adapter.setOnItemClickListener(new DoubleRecycleItemClickListener() {
                        @Override
                        public void onItemClickListener(BaseQuickAdapter adapter, View view, int i) {
                            StartIntentUtils.startShopDetail(ShopSpecialAreaActivity.this, dataAllList.get(i).getGoods_id(), dataAllList.get(i).getSource());
                        }
                    });
                    adapter.setOnLoadMoreListener(this);
                    // Every response first finishes the current load-more cycle, and an empty page
                    // then marks the end so no further page is requested.
                    adapter.loadMoreComplete();
                    //本页数据为空时结束加载更多
                    if (dataList == null || dataList.size() == 0) {
                        adapter.loadMoreEnd();
                    }
                    // The empty view is used only when the first page has no items, not when a
                    // later page adds nothing.
                    if (dataAllList != null && dataAllList.size() == 0 && page == 1) {
                        adapter.setEmptyView(noShopView);
                    }
                } else {
                    // A failed response ends load-more and shows the list again. Before any adapter
                    // exists, it shows the no-network view.
                    mLoadTv.setVisibility(View.GONE);
                    if(adapter != null) {
                        mLlRecycle.setVisibility(View.VISIBLE);
                        adapter.loadMoreEnd();
                    } else {
                        mSrNoEmptyView.setVisibility(View.VISIBLE);
                    }
                }

            } catch (Exception e) {
                // A parse or processing error hides both the loader and the list and shows the
                // no-network view, which can be tapped to retry.
                mLoadTv.setVisibility(View.GONE);
                mLlRecycle.setVisibility(View.GONE);
                mSrNoEmptyView.setVisibility(View.VISIBLE);
                e.printStackTrace();
                MobclickAgent.reportError(mContext, e);
            }
        };
        scn.startVolley();
    }

    /**
     * Shows the loader, hides the list and restarts from page 1 with the current order.
     */
    public void setListDetails() {
        mLoadTv.setVisibility(View.VISIBLE);
        mLlRecycle.setVisibility(View.GONE);
        page = 1;
        listDetails();//这这处请求数据

    }

    @Override
    public void onLoadMoreRequested() {
        // The page is raised before the request, so the response check compares against the new
        // value.
        page++;
        listDetails();
    }

    @Override
    public void onCheckDoubleClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.ll_popularity://人气
                    mTvTitlePopularity.setTextColor(getResources().getColor(R.color.theme_blue));
                    mTvTitleNewProduct.setTextColor(getResources().getColor(R.color.black_text));
                    mTvTitlePrice.setTextColor(getResources().getColor(R.color.black_text));
                    order = "1";
                    setListDetails();
                    break;
                case R.id.ll_new_product://新品

                    mTvTitlePopularity.setTextColor(getResources().getColor(R.color.black_text));
                    mTvTitleNewProduct.setTextColor(getResources().getColor(R.color.theme_blue));
                    mTvTitlePrice.setTextColor(getResources().getColor(R.color.black_text));
                    order = "2";
                    setListDetails();
                    break;
                case R.id.ll_price://价格
                    mTvTitlePopularity.setTextColor(getResources().getColor(R.color.black_text));
                    mTvTitleNewProduct.setTextColor(getResources().getColor(R.color.black_text));
                    mTvTitlePrice.setTextColor(getResources().getColor(R.color.theme_blue));
                    // Price toggles between two codes on each tap. sorting starts true, so the
                    // first tap sends "4" with the top arrow, the second sends "3" with the down
                    // arrow, and the third sends "4" again.
                    if (sorting) {
                        order = "4";
                        mIvSorting.setBackground(getResources().getDrawable(R.drawable.shop_special_pri_top));
                        sorting = false;
                    } else {
                        order = "3";
                        mIvSorting.setBackground(getResources().getDrawable(R.drawable.shop_special_pri_dow));
                        sorting = true;
                    }
                    setListDetails();
                    break;
                // Retry from the no-network view hides it and reloads page 1.
                case R.id.ll_no_emptyview:
                    mSrNoEmptyView.setVisibility(View.GONE);
                    setListDetails();
                    break;
                // Opens system settings through ToolsUtils instead of reloading.
                case R.id.tv_no_net_work:
                    ToolsUtils.goSystemIntent(mContext);
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
