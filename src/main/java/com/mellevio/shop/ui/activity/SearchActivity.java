/*
 * Runs a goods search screen with two modes that share one RecyclerView: a suggestion list that
 * follows typing, and a paged, sortable result list. Each edit switches back to suggestion mode
 * and, unless the text equals the last tapped suggestion, posts it to shop/getGoodsTag for new
 * suggestions. Tapping a suggestion, the confirm button or a sort tab calls setListDetails, which
 * resets paging and the result adapter and then lets listDetails post shop/boxGoodsList for page
 * 1. Scrolling to the end asks for the next page through onLoadMoreRequested. Replies from a
 * search that a newer one has replaced are dropped by comparing requestSeq.
 */
package com.mellevio.shop.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mellevio.shop.R;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.SearchKeyword;
import com.mellevio.shop.server.bean.ShopListNewBean;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.server.net.control.ServerResult;
import com.mellevio.shop.ui.adapter.RvSearchKeywordAdapter;
import com.mellevio.shop.ui.adapter.RvSearchShopAdapter;
import com.mellevio.shop.ui.base.BaseActivity;
import com.mellevio.shop.ui.manage.StartIntentUtils;
import com.mellevio.shop.ui.widget.CheckDoubleClickListener;
import com.mellevio.shop.ui.widget.DoubleRecycleItemClickListener;
import com.mellevio.shop.ui.widget.OnCheckDoubleClick;
import com.mellevio.shop.ui.widget.text.LoadIngTextView;
import com.mellevio.shop.utils.KeyboardUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gets its view clicks through onCheckDoubleClick and its load-more calls from the result adapter,
 * so click handling and paging both enter through the interface methods below.
 */
public class SearchActivity extends BaseActivity implements OnCheckDoubleClick, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Suggestions from the latest getGoodsTag reply; the keyword adapter is built on this list,
     * and afterTextChanged clears it when the field becomes blank.
     */
    private List<String> searchKeywordData;
    private RvSearchKeywordAdapter rvSearchKeywordAdapter;
    private RvSearchShopAdapter searchShopAdapter;
    /**
     * True while the trimmed field text equals clickSearchText, the last tapped suggestion; it
     * stops the setText of that suggestion from firing another suggestion request.
     */
    private boolean flag;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Empty-result view, inflated once and attached again to each new result adapter.
     */
    private View noShopView;
    private String clickSearchText = "";
    /**
     * Page number sent as page_no, starting at 1; setListDetails resets it to 1 and
     * onLoadMoreRequested adds one, so after two load-mores it is 3.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Raised for each new goods search, so responses from an earlier search are ignored.
     */
    private int requestSeq;
    /**
     * Sort code sent with each result request: "1" from the popularity tab, "2" from the
     * new-product tab and as the start value, and "4" or "3" in turn from the price tab.
     */
    private String order = "2";
    /**
     * Rows of the latest page only; dataAllList holds every page so far and backs the result
     * adapter, so item positions index into it.
     */
    private List<ShopListNewBean.DataBean.GoodsListBean.ListBean> dataList;
    private List<ShopListNewBean.DataBean.GoodsListBean.ListBean> dataAllList = new ArrayList<>();
    /**
     * Chooses the price order for the next price-tab tap: true gives "4", false gives "3", and
     * each tap flips it.
     */
    private boolean sorting = true;

    private RelativeLayout mRlBack;
    private RecyclerView mRecyclerView;
    private EditText mEdSearchText;
    private ImageView mIvSearchClose;
    private TextView mTvSearchSure;
    private ImageView mIvSorting;
    private TextView mTvTitlePopularity;
    private TextView mTvTitleNewProduct;
    private TextView mTvTitlePrice;
    private LinearLayout mLlPopularity;
    private LinearLayout mLlNewProduct;
    private LinearLayout mLlPrice;
    private LoadIngTextView mLoadTv;
    /**
     * Sort-tab bar, visible only in result mode; the suggestion callback checks it so it does not
     * replace the result list.
     */
    private LinearLayout mLlType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initFindView();
        KeyboardUtils.bounceKeyBoard(this);
        edListen();
    }

    /**
     * 初始化
     */
    private void initFindView() {
        // All clickable views share this one listener, and onCheckDoubleClick picks the action by
        // view id.
        CheckDoubleClickListener listener = new CheckDoubleClickListener(this);
        noShopView = View.inflate(mContext, R.layout.no_shop, null);
        mRlBack = findViewById(R.id.rl_back);
        mRecyclerView = findViewById(R.id.recyclerView);
        mEdSearchText = findViewById(R.id.ed_search_text);
        mIvSearchClose = findViewById(R.id.iv_search_close);
        mTvSearchSure = findViewById(R.id.tv_search_sure);
        mIvSorting = findViewById(R.id.iv_sorting);
        mLlType = findViewById(R.id.ll_type);
        mTvTitlePopularity = findViewById(R.id.tv_title_popularity);
        mTvTitleNewProduct = findViewById(R.id.tv_title_new_product);
        mTvTitlePrice = findViewById(R.id.tv_title_price);
        mLlPopularity = findViewById(R.id.ll_popularity);
        mLlNewProduct = findViewById(R.id.ll_new_product);
        mLlPrice = findViewById(R.id.ll_price);
        mRlBack.setOnClickListener(listener);
        mTvSearchSure.setOnClickListener(listener);
        mIvSearchClose.setOnClickListener(listener);
        mLlPopularity.setOnClickListener(listener);
        mLlNewProduct.setOnClickListener(listener);
        mLlPrice.setOnClickListener(listener);
        mEdSearchText.setOnClickListener(listener);
        mLoadTv = findViewById(R.id.tv_load);
        mLoadTv.setBitmap(R.drawable.iv_load);
        mLoadTv.start();
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * 输入框变化监听 ----搜索关键词
     */
    public void edListen() {
        mEdSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the cursor at the end of the text, also after setText from a tapped
                // suggestion.
                mEdSearchText.setSelection(s.toString().length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Any edit returns to suggestion mode; when a suggestion tap caused the edit,
                    // setListDetails runs right after and switches back to result mode.
                    setSearchKeyword();
                    if (mEdSearchText.getText().toString().trim().equals(clickSearchText)) {
                        flag = true;
                    } else {
                        flag = false;
                    }
                    // Blank text sends no request and empties the current suggestions; any other
                    // edit sends a request, except the one that equals the tapped suggestion.
                    if (TextUtils.isEmpty(mEdSearchText.getText().toString().trim())) {
                        if (searchKeywordData != null && rvSearchKeywordAdapter != null) {
                            searchKeywordData.clear();
                            rvSearchKeywordAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (!flag) {
                            searchText(mEdSearchText.getText().toString().trim());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 搜索关键词接口
     */
    private void searchText(String toString) {
        Map<String, Object> params = new HashMap<>();
        params.put("query_key", toString);
        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.NEW_CONTENT_URL + "shop/getGoodsTag", params);
        scn.serverListener = result -> {
            try {
                if (result.isContinue) {
                    SearchKeyword searchKeyword = JSON.parseObject(result.bodyData.toString(), SearchKeyword.class);
                    searchKeywordData = searchKeyword.getData();
                    rvSearchKeywordAdapter = new RvSearchKeywordAdapter(R.layout.item_search_keyword, searchKeywordData);
                    // A new adapter is built for each reply but shown only while the sort bar is
                    // hidden, so a late suggestion reply cannot cover results; setSearchKeyword
                    // shows it later.
                    if (mLlType.getVisibility() != View.VISIBLE) {
                        mRecyclerView.setAdapter(rvSearchKeywordAdapter);
                    }
                    rvSearchKeywordAdapter.setOnItemClickListener((adapter, view, position) -> {
                        // Stores the tapped word before setText, so the text watcher sees flag
                        // true and skips a suggestion request for it.
                        clickSearchText = searchKeywordData.get(position);
                        mEdSearchText.setText(clickSearchText);
                        setListDetails();
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                MobclickAgent.reportError(mContext, e);
            }
        };
        scn.startVolley();
    }

    /**
     * 店铺详情列表
     */
    private void listDetails() {

        Map<String, Object> params = new HashMap<>();
        params.put("page_no", page);
        params.put("page_size", pageSize);
        params.put("order", order);
        // The query is read from the field when the request is sent, so a load-more page uses
        // whatever text the field holds at that time.
        params.put("query_key", mEdSearchText.getText().toString().trim());
        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.NEW_CONTENT_URL + "shop/boxGoodsList", params);
        // Snapshot of the search generation. onLoadMoreRequested does not raise requestSeq, so
        // later pages of the same search pass this check, while each setListDetails call discards
        // older replies. Example: a popularity-tab tap makes it 5, a quick price-tab tap makes it
        // 6, and the reply tagged 5 is ignored.
        final int seq = requestSeq;
        scn.serverListener = result -> {
            if (seq != requestSeq) {
                return;
            }
            try {
                if (result.isContinue) {
                    mLoadTv.setVisibility(View.GONE);
                    // Page 1 starts a new result set, so earlier rows are dropped before the new
                    // ones are added.
                    if (page == 1) {
                        dataAllList.clear();
                    }
                    mRecyclerView.setVisibility(View.VISIBLE);
                    ShopListNewBean shopListNewBean = JSON.parseObject(result.bodyData.toString(), ShopListNewBean.class);
                    dataList = shopListNewBean.getData().getGoods_list().getList();
                    if (dataList != null) {
                        dataAllList.addAll(dataList);
                    }
                    // setListDetails nulls the adapter, so the first page of each search gets a
                    // new adapter set on the RecyclerView, replacing the suggestion adapter; later
                    // pages only refresh the shared list.
                    if (searchShopAdapter == null) {
                        searchShopAdapter = new RvSearchShopAdapter(R.layout.item_search_shop, dataAllList,mContext);
                        mRecyclerView.setAdapter(searchShopAdapter);
                    } else {
                        searchShopAdapter.notifyDataSetChanged();
                    }
                    searchShopAdapter.setOnItemClickListener(new DoubleRecycleItemClickListener() {
                        @Override
                        public void onItemClickListener(BaseQuickAdapter adapter, View view, int position) {
                            StartIntentUtils.startShopDetail(SearchActivity.this, dataAllList.get(position).getGoods_id(), dataAllList.get(position).getSource());
                        }
                    });

                    searchShopAdapter.setOnLoadMoreListener(this);
                    // Ends the current load-more; a missing or empty page then marks the end, so
                    // no further pages are requested.
                    searchShopAdapter.loadMoreComplete();
                    if (dataList == null || dataList.size() == 0) {
                        searchShopAdapter.loadMoreEnd();
                    }
                    // With no rows at all on page 1 the empty view is shown. It is detached from
                    // any former parent first, because an Android view can have only one parent
                    // and this same instance is reused across searches.
                    if (dataAllList != null && dataAllList.size() == 0 && page == 1) {
                        ViewGroup parent = (ViewGroup) noShopView.getParent();
                        if (parent != null) {
                            parent.removeView(noShopView);
                        }
                        searchShopAdapter.setEmptyView(noShopView);
                    }
                } else {
                    // A failed reply still clears the loading state: with no result adapter yet,
                    // the list is emptied by removing its adapter; otherwise further loading is
                    // stopped.
                    mLoadTv.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    if (searchShopAdapter != null) {
                        searchShopAdapter.loadMoreEnd();
                    } else {
                        mRecyclerView.setAdapter(null);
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
        switch (view.getId()) {
            case R.id.rl_back:
                hideSoftInputFromWindow();
                SearchActivity.this.finish();
                break;
            case R.id.ed_search_text:
                // Tapping the field returns to suggestion mode without sending a request.
                setSearchKeyword();
                break;
            case R.id.iv_search_close:
                // Clearing the text fires the text watcher, which empties the suggestions before
                // bounceKeyBoard runs.
                mEdSearchText.setText("");
                KeyboardUtils.bounceKeyBoard(this);
                setSearchKeyword();
                break;
            case R.id.tv_search_sure:
                // Searches only when the trimmed text is not blank.
                if (!TextUtils.isEmpty(mEdSearchText.getText().toString().trim())) {
                    setListDetails();
                }
                break;
            case R.id.ll_popularity:
                mTvTitlePopularity.setTextColor(getResources().getColor(R.color.theme_blue));
                mTvTitleNewProduct.setTextColor(getResources().getColor(R.color.black_text));
                mTvTitlePrice.setTextColor(getResources().getColor(R.color.black_text));
                order = "1";
                setListDetails();
                break;
            case R.id.ll_new_product:
                mTvTitlePopularity.setTextColor(getResources().getColor(R.color.black_text));
                mTvTitleNewProduct.setTextColor(getResources().getColor(R.color.theme_blue));
                mTvTitlePrice.setTextColor(getResources().getColor(R.color.black_text));
                order = "2";
                setListDetails();
                break;
            case R.id.ll_price:
                mTvTitlePopularity.setTextColor(getResources().getColor(R.color.black_text));
                mTvTitleNewProduct.setTextColor(getResources().getColor(R.color.black_text));
                mTvTitlePrice.setTextColor(getResources().getColor(R.color.theme_blue));
                // The first price tap sends "4" with the _top drawable, the next sends "3" with
                // the _dow drawable, and the taps keep alternating.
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
            default:
                break;
        }
    }

    /**
     * Starts a fresh result search: page 1, a new requestSeq value, and a null adapter so
     * listDetails builds a new one. The list stays hidden behind the loading view until the reply
     * arrives, and the sort bar is shown to mark result mode.
     */
    public void setListDetails() {
        hideSoftInputFromWindow();
        mRecyclerView.setVisibility(View.GONE);
        mLoadTv.setVisibility(View.VISIBLE);
        page = 1;
        requestSeq++;
        searchShopAdapter = null;
        mTvSearchSure.setVisibility(View.GONE);
        mIvSearchClose.setVisibility(View.VISIBLE);
        mLlType.setVisibility(View.VISIBLE);
        listDetails();
    }

    /**
     * Switches the shared RecyclerView to suggestion mode and shows the last suggestion adapter,
     * if there is one; it sends no request.
     */
    private void setSearchKeyword() {
        mLoadTv.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mIvSearchClose.setVisibility(View.GONE);
        mTvSearchSure.setVisibility(View.VISIBLE);
        mLlType.setVisibility(View.GONE);
        if (rvSearchKeywordAdapter != null) {
            mRecyclerView.setAdapter(rvSearchKeywordAdapter);
        }
    }
    @Override
    public void onLoadMoreRequested() {
        // Asks for the next page of the current search under the same requestSeq, so its reply
        // still counts unless a new search has started.
        page++;
        listDetails();
    }
}
