/*
 * Shows shop categories in two panes: a list of parent categories, and an image with a grid of the
 * selected parent's child categories. onCreateView inflates the layout once and reuses it, finds
 * the views, requests shop/cate/relation and registers the click handlers. The response fills both
 * adapters with the first parent already selected. Clicking a parent swaps the grid data and the
 * image, and clicking a child opens ShopSpecialAreaActivity with its id and name. The response
 * sets cate_relations and childList, and the click handlers read them.
 */
package com.mellevio.shop.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.mellevio.shop.R;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.ShopClassifyBean;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.ui.activity.shop.ShopSpecialAreaActivity;
import com.mellevio.shop.ui.adapter.GvShopClassificationAdapter;
import com.mellevio.shop.ui.adapter.LvClassificationAdapter;
import com.mellevio.shop.ui.base.BaseFragment;
import com.mellevio.shop.ui.widget.CheckDoubleClickListener;
import com.mellevio.shop.ui.widget.NoDoubleItemClickListener;
import com.mellevio.shop.ui.widget.OnCheckDoubleClick;
import com.mellevio.shop.ui.widget.text.LoadIngTextView;
import com.mellevio.shop.utils.ToolsUtils;
import com.mellevio.shop.utils.img.GlideUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ShopClassifyFragment extends BaseFragment implements OnCheckDoubleClick {
    private ListView mListView;
    private View view;
    private List<ShopClassifyBean.DataBean.CateRelationsBean> cate_relations;
    private LvClassificationAdapter lvClassificationAdapter;
    private List<ShopClassifyBean.DataBean.CateRelationsBean.ChildListBean> childList;
    private GridView mGridView;
    private ImageView mIvPic;
    private LoadIngTextView mLoadTv;
    private ScrollView mSrNoEmptyView;
    private LinearLayout mLlBody;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in a field and returned again on later calls, but the find, fetch and
        // listener steps below still run each time, so the data is requested again.
        if (view == null) {
        view = inflater.inflate(R.layout.fragment_shop_classify, container, false);
        }
        initFindView();
        initGetData();
        dataWith();
        return view;
    }

    public void initFindView() {
        CheckDoubleClickListener checkDoubleClickListener = new CheckDoubleClickListener(this);
        mListView = view.findViewById(R.id.listview);
        mIvPic = view.findViewById(R.id.iv_pic);
        mGridView = view.findViewById(R.id.gridview);
        mLlBody = view.findViewById(R.id.ll_body);
        mLoadTv = view.findViewById(R.id.tv_load);
        // The loading indicator shows and the body stays hidden until the response arrives.
        mLoadTv.setBitmap(R.drawable.iv_load);
        mLoadTv.start();
        mLoadTv.setVisibility(View.VISIBLE);
        mLlBody.setVisibility(View.GONE);
        mSrNoEmptyView = view.findViewById(R.id.sr_no_emptyview);
        view.findViewById(R.id.ll_no_emptyview).setOnClickListener(checkDoubleClickListener);
        view.findViewById(R.id.tv_no_net_work).setOnClickListener(checkDoubleClickListener);

    }

    private void dataWith() {
        // The list only has items after the response has set cate_relations, so a click can index
        // it; the handler points childList at that parent's children, loads its parent_icon with a
        // placeholder, and passes the children to the grid adapter.
        mListView.setOnItemClickListener((parent, view1, position, id) -> {
            if (true) {
                for (int i = 0; i < cate_relations.size(); i++) {

                }
                lvClassificationAdapter.notifyDataSetChanged();
                childList = cate_relations.get(position).getChildList();
                GlideUtils.loadImageGlide(getContext(), cate_relations.get(position).getParent_icon(), R.drawable.coupons_no_iv_title_bg, mIvPic);
                gvShopClassificationAdapter.setNotifyData(childList);
            }
        });
       // The grid handler reads childList, which the response and the list handler change together
       // with the grid's data, so index i refers to the tapped cell.
       mGridView.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void NoDoubleItemClickListener(AdapterView<?> parent, View view, int i, long id) {
                ShopSpecialAreaActivity.goSpecialActivity(getActivity(), childList.get(i).getCat_id(), childList.get(i).getCat_name(), "1");
            }
        });
    }

    /**
     * 获取数据
     */
    private void initGetData() {
        // The request carries no parameters.
        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.NEW_CONTENT_URL +"shop/cate/relation");
        scn.serverListener = result -> {
            try {
                if (result.isContinue) {
                    mLoadTv.setVisibility(View.GONE);
                    mLlBody.setVisibility(View.VISIBLE);
                    mSrNoEmptyView.setVisibility(View.GONE);
                    ShopClassifyBean shopClassifyBean = JSON.parseObject(result.bodyData.toString(), ShopClassifyBean.class);
                    cate_relations = shopClassifyBean.getData().getCate_relations();
                    // The adapters are built only when at least one category arrives; an empty
                    // result leaves the body visible with nothing in it rather than showing the
                    // error view.
                    if (cate_relations != null && cate_relations.size() > 0) {
                        lvClassificationAdapter = new LvClassificationAdapter(getActivity(), cate_relations);
                        mListView.setAdapter(lvClassificationAdapter);
                        // The first parent is selected at the start, so the grid and image show
                        // its children before any click.
                        childList = cate_relations.get(0).getChildList();
                        GlideUtils.loadImageGlide(getContext(), cate_relations.get(0).getParent_icon(), R.drawable.coupons_no_iv_title_bg, mIvPic);
                        gvShopClassificationAdapter = new GvShopClassificationAdapter(getActivity(), childList);
                        mGridView.setAdapter(gvShopClassificationAdapter);
                    }
                } else {
                    mLoadTv.setVisibility(View.GONE);
                    mLlBody.setVisibility(View.GONE);
                    mSrNoEmptyView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                mLoadTv.setVisibility(View.GONE);
                mLlBody.setVisibility(View.GONE);
                mSrNoEmptyView.setVisibility(View.VISIBLE);
                e.printStackTrace();
                MobclickAgent.reportError(mContext, e);
            }
        };
        scn.startVolley();
    }
    /**
     * Built in the response callback and reused by the list handler to swap the grid data.
     */
    private GvShopClassificationAdapter gvShopClassificationAdapter;
    @Override
    public void onCheckDoubleClick(View v) {
        // Any exception raised by a retry or by opening settings is printed and not rethrown.
        try {
            switch (v.getId()) {
                case R.id.ll_no_emptyview:
                    // Retry shows the spinner, hides the error view and sends the same request
                    // again; the body stays hidden until it succeeds.
                    mLoadTv.setVisibility(View.VISIBLE);
                    mSrNoEmptyView.setVisibility(View.GONE);
                    initGetData();
                    break;
                case R.id.tv_no_net_work:
                    ToolsUtils.goSystemIntent(mContext);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
