/*
 * Shows the lazily loaded page of team-leader members for relation tree type "3", fetched page by
 * page from the member server. The first request starts when the lazy-load hook runs, which also
 * builds the list with a header view over the shared listAll list. Each response hides the loading
 * animation and, on the first page, fills the header with the upper member and the total count. It
 * then appends the page's rows to listAll and updates the adapter's load-more state. Load-more
 * requests advance page and call the same request method, so all pages share one callback and one
 * growing list.
 */
package com.mellevio.shop.ui.fragment.disciple;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mellevio.shop.R;
import com.mellevio.shop.server.Constant;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.MyDiscipleBean;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.server.net.control.ServerResult;
import com.mellevio.shop.ui.adapter.MyAwakenDiscipleRecyclerAdapter;
import com.mellevio.shop.ui.base.LazyLoadFragment;
import com.mellevio.shop.ui.widget.text.LoadIngTextView;
import com.mellevio.shop.utils.TextViewUtils;
import com.mellevio.shop.utils.img.GlideUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 觉醒版团长页
 */

public class MyDiscipleSonFragment extends LazyLoadFragment implements Constant, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    private View view;
    private RecyclerView listView;
    private LinearLayoutManager manager;
    private MyAwakenDiscipleRecyclerAdapter mAdapter;
    private LinearLayout mLlMaster;
    private ImageView mIvMasterPic;
    private TextView mTvMasterName;
    private TextView mTvDiscipleNum;
    private View headView;

    /**
     * One-based page number sent to the server: raised before each load-more request and lowered
     * again when a later page fails.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Sent as the relationTree parameter and also given to the adapter, so both work on the same
     * relation type.
     */
    private String type = "3";//觉醒版

    /**
     * Holds only the most recent page's rows, which decide whether more data remains; the rows
     * shown on screen build up in listAll.
     */
    private List<MyDiscipleBean.DataBean.ListBean> list;
    /**
     * Passed to the adapter when it is built; each page is appended here before
     * notifyDataSetChanged is called, so the list keeps growing across pages.
     */
    List<MyDiscipleBean.DataBean.ListBean> listAll = new ArrayList<>();
    private ScrollView mSrNoEmptyView;
    private LoadIngTextView mLoadTv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the returned view takes its layout parameters from the
        // container the fragment is placed in.
        view = View.inflate(getActivity(), R.layout.fragment_my_disciple, null);
        initFindView();
        return view;
    }

    private void initFindView() {
        listView = (RecyclerView) view.findViewById(R.id.listview);
        // The header is inflated on its own and added to the adapter in loadData; its views are
        // only filled when page 1 arrives.
        headView = View.inflate(getActivity(), R.layout.head_disciple, null);
        mLlMaster = (LinearLayout) headView.findViewById(R.id.ll_master);
        mIvMasterPic = (ImageView) headView.findViewById(R.id.iv_master_pic);
        mTvMasterName = (TextView) headView.findViewById(R.id.tv_master_name);
        mTvDiscipleNum = (TextView) headView.findViewById(R.id.tv_disciple_num);
        mSrNoEmptyView = (ScrollView) view.findViewById(R.id.sr_no_emptyview);
        mLoadTv = (LoadIngTextView) view.findViewById(R.id.tv_load);
        // The loading animation runs and the list stays hidden until the first response arrives,
        // whether it succeeds or fails.
        mLoadTv.setBitmap(R.drawable.iv_load);
        mLoadTv.start();
        mLoadTv.setVisibility(View.VISIBLE);

        listView.setVisibility(View.GONE);

        // Tapping the empty view retries the request with the current page value, and the
        // no-network text opens the system settings.
        view.findViewById(R.id.ll_no_emptyview).setOnClickListener(this);
        view.findViewById(R.id.tv_no_net_work).setOnClickListener(this);
    }

    private void initData() {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("page", page);
        map.put("pageSize", pageSize);
        map.put("relationTree", type);

        // POST to the member base URL with page, pageSize and relationTree; for example the second
        // load sends page=2, pageSize=10, relationTree="3".
        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.getMemberUrl() + "api/Relation/relationList", map);
        scn.serverListener = new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult result) {

                try {
                    // Hidden on every response, including failures; if the first page fails, the
                    // list stays gone and only the animation disappears.
                    mLoadTv.setVisibility(View.GONE);
                    if (result.isContinue) {
                        listView.setVisibility(View.VISIBLE);
                        MyDiscipleBean model = JSON.parseObject(result.bodyData.toString(), MyDiscipleBean.class);
                        MyDiscipleBean.DataBean modelOne = model.getData();

                        if (modelOne != null) {
                            MyDiscipleBean.DataBean.UpperBean upper = modelOne.getUpper();

                            // Header fields are set only from the first page, so later pages
                            // cannot change the upper member or the count shown.
                            if (page == 1) {
                                // With no upper member the whole master row is hidden rather than
                                // showing empty text.
                                if (upper != null) {
                                    mLlMaster.setVisibility(View.VISIBLE);
                                    mTvMasterName.setText(upper.getAlias());
                                    GlideUtils.loadImageGlide(getContext(), upper.getHeadPortrait(), R.drawable.ic_launcher, mIvMasterPic);
                                } else {
                                    mLlMaster.setVisibility(View.GONE);
                                }
                                // Label reads "我的团长 （N）" with N from getNum(); the full label, its
                                // count part and the theme_blue color go to
                                // TextViewUtils.textFount.
                                mTvDiscipleNum.setText(TextViewUtils.textFount("我的团长 （" + modelOne.getNum() + "）", "（" + modelOne.getNum() + "）", getResources().getColor(R.color.theme_blue)));
                            }

                            list = modelOne.getList();
                            // A null or empty page adds nothing to listAll, but it still reaches
                            // the end-of-data check below.
                            if (list != null && list.size() != 0) {
                                listAll.addAll(list);
                            }

                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                            mAdapter.setOnLoadMoreListener(MyDiscipleSonFragment.this);
                            // Ends the current load-more state first; a page with no rows, such as
                            // an empty page 3, then marks the list as finished so the adapter
                            // stops asking for more.
                            mAdapter.loadMoreComplete();

                            if (list == null || list.size() == 0) {
                                mAdapter.loadMoreEnd();
                            }
                        }
                    } else if (page > 1 && mAdapter != null) {
                        // A failed later page is requested again when its failed row is tapped.
                        page--;
                        mAdapter.loadMoreFail();
                    }
                } catch (Exception e) {
                    // A parse or view error reports to analytics and swaps the list for the
                    // no-data scroll view, whose tap retries the request.
                    e.printStackTrace();
                    MobclickAgent.reportError(getContext(), e);
                    listView.setVisibility(View.GONE);
                    mSrNoEmptyView.setVisibility(View.VISIBLE);
                    mLoadTv.setVisibility(View.GONE);
                }
            }
        };
        scn.startVolley();
    }

    @Override
    protected void loadData() {
        // The request starts before the layout manager and adapter are created, and the callback
        // uses mAdapter when the response arrives.
        initData();
        //创建默认的线性LayoutManager
        manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(manager);
        mAdapter = new MyAwakenDiscipleRecyclerAdapter(R.layout.item_my_awaken_disciple, listAll, type, getContext());
        listView.setAdapter(mAdapter);
        // The header goes in as an adapter header, so it scrolls with the rows instead of staying
        // fixed above them.
        mAdapter.addHeaderView(headView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_no_emptyview://无页面
                initData();
                break;
            case R.id.tv_no_net_work://open
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The page counter moves ahead before the request; if that page fails, the callback moves
        // it back.
        page++;
        initData();
    }
}
