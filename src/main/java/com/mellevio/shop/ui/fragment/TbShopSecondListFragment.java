/*
 * Shows one category's goods as a paged vertical list, requested by POST from "shop/goods/list"
 * with that category's cat_id and "source" set to "1". getInstance stores the category id in the
 * arguments, and onCreateView reads it back. The first successful response builds a header,
 * holding a grid of child categories and a description text, along with the list adapter. Later
 * pages, requested through load-more, are appended to one accumulated list that backs the adapter
 * and item clicks.
 */
package com.mellevio.shop.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mellevio.shop.R;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.ShopHomeSecondBean;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.ui.adapter.GvTbShopSecondHeadAdapter;
import com.mellevio.shop.ui.adapter.RvTbShopSecondAdapter;
import com.mellevio.shop.ui.base.LazyLoadFragment;
import com.mellevio.shop.ui.manage.StartIntentUtils;
import com.mellevio.shop.ui.widget.DoubleRecycleItemClickListener;
import com.mellevio.shop.ui.widget.MyGridView;
import com.mellevio.shop.ui.widget.NoDoubleItemClickListener;
import com.mellevio.shop.ui.widget.text.LoadIngTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TbShopSecondListFragment extends LazyLoadFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private View view;
    private RecyclerView mRecyclerView;
    private LoadIngTextView mLoadTv;
    private TextView mTvRecommend;
    private View noShopView;
    /**
     * Holds only the latest page. dataAllList gathers all pages and is the list the adapter was
     * built on.
     */
    private List<ShopHomeSecondBean.DataBean.GoodsListBean.ListBean> dataList;
    private RvTbShopSecondAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * One-based page number, raised by onLoadMoreRequested before each further request.
     */
    private int page = 1;
    private int pageSize = 10;
    private String mCatId;
    private List<ShopHomeSecondBean.DataBean.GoodsListBean.ListBean> dataAllList = new ArrayList<>();
    private List<ShopHomeSecondBean.DataBean.ChildCatesBean> child_cates;
    private MyGridView mGridView;
    private View inflateHead;
    private String type="1";

    /**
     * Puts the id under "catId", the key getOtherData reads in onCreateView.
     */
    public static TbShopSecondListFragment getInstance(String catId) {
        TbShopSecondListFragment fragment = new TbShopSecondListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("catId", catId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.shop_tb_second_list_fragment, container, false);
        initFindView();
        getOtherData();
        initEvent();
        return view;
    }

    private void initFindView() {
        // Inflated with no parent. It is attached to the adapter as a header once, when the first
        // response creates the adapter.
        inflateHead = View.inflate(getContext(), R.layout.head_rv_shop_home, null);
        mGridView = (MyGridView) inflateHead.findViewById(R.id.gridview);
        mTvRecommend = (TextView) inflateHead.findViewById(R.id.tv_recommend);
        noShopView = View.inflate(getActivity(), R.layout.no_shop, null);


        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_bottom);
        mLoadTv = (LoadIngTextView) view.findViewById(R.id.tv_load);
        mLoadTv.setBitmap(R.drawable.iv_load);
        mLoadTv.start();
        mLoadTv.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

    }

    private void getOtherData() {
        // Needs arguments to have been set, as getInstance does. With no arguments, getArguments()
        // returns null and this call throws.
        mCatId = getArguments().getString("catId");
    }
    private void initGetBottomData() {
        Map<String, Object> map = new HashMap<>();
        map.put("page_no", page);
        map.put("page_size", pageSize);
        map.put("cat_id", mCatId);
        map.put("source", type);
        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.NEW_CONTENT_URL + "shop/goods/list", map);
        scn.serverListener = result -> {
            try {
                if (result.isContinue) {
                        mLoadTv.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        ShopHomeSecondBean shopHomeBean = JSON.parseObject(result.bodyData.toString(), ShopHomeSecondBean.class);
                        ShopHomeSecondBean.DataBean data = shopHomeBean.getData();

                        dataList = data.getGoods_list().getList();
                        if (dataList != null) {
                            dataAllList.addAll(dataList);
                        }
                        // Runs on the first successful response only. The child-category grid, the
                        // description text and the header are set once, and later pages leave them
                        // unchanged.
                        if (adapter == null) {
                            child_cates = data.getChild_cates();
                            mGridView.setAdapter(new GvTbShopSecondHeadAdapter(getActivity(), child_cates));
                            adapter = new RvTbShopSecondAdapter(R.layout.item_tb_shop_second, dataAllList, getActivity());
                            mRecyclerView.setAdapter(adapter);
                            mTvRecommend.setText(data.getList_desc());
                            adapter.addHeaderView(inflateHead);
                        } else {
                            adapter.notifyDataSetChanged();
                        }

                        adapter.setOnItemClickListener(new DoubleRecycleItemClickListener() {
                            @Override
                            public void onItemClickListener(BaseQuickAdapter adapter, View view, int pos) {
                                StartIntentUtils.startShopDetail(getActivity(), dataAllList.get(pos).getGoods_id(), dataAllList.get(pos).getSource());
                            }
                        });
                        // Load-more is re-armed after every response. loadMoreComplete lets the
                        // next scroll trigger onLoadMoreRequested.
                        adapter.setOnLoadMoreListener(this);
                        adapter.loadMoreComplete();

                        // A missing or empty page ends paging. For example, if page 4 returns 0
                        // items, no page 5 is requested.
                        if (dataList == null||dataList.size() == 0 ) {
                            adapter.loadMoreEnd();
                        }

                        // The empty view is used only when nothing at all arrived on the first
                        // page.
                        if (dataAllList != null && dataAllList.size() == 0&&page == 1) {
                            adapter.setEmptyView(noShopView);
                        }
                } else {
                    // On a failed response load-more is ended. If the first page fails, no
                    // adapter exists and a tap on the loading indicator requests the page again.
                    if (adapter != null) {
                        adapter.loadMoreEnd();
                    } else {
                        mLoadTv.setOnClickListener(v -> {
                            // The listener is removed before requesting, so repeated taps during
                            // the retry send only one request.
                            v.setOnClickListener(null);
                            initGetBottomData();
                        });
                    }
                }
            } catch (Exception e) {
                // Exceptions are only logged and reported; this path changes no views.
                e.printStackTrace();
                MobclickAgent.reportError(getContext(),e);
            }
        };
        scn.startVolley();

    }

    private void initEvent() {
        mGridView.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void NoDoubleItemClickListener(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    @Override

    protected void loadData() {
        // Fetches the current page, which is page 1 unless load-more has already advanced it.
        initGetBottomData();
    }

    @Override
    public void onLoadMoreRequested() {
        // Advanced before requesting, so the request carries the next page number.
        page++;
        initGetBottomData();
    }
}
