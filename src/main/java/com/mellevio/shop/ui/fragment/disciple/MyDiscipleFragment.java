/*
 * Loads a paged list of relation-tree "1" members from the member service and shows it in a
 * RecyclerView. A header above the list shows the upper member and a count. onCreateView inflates
 * the views and starts the loading animation. loadData sends the first request and builds the
 * adapter, and each successful reply appends its page to listAll. Load-more raises page and
 * repeats the request, and a failed page lowers it so the same page is asked for again.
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
import com.mellevio.shop.utils.SetData;
import com.mellevio.shop.utils.TextViewUtils;
import com.mellevio.shop.utils.img.GlideUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyDiscipleFragment extends LazyLoadFragment implements Constant, View.OnClickListener,BaseQuickAdapter.RequestLoadMoreListener{
    private View view;
    private View headView;
    private RecyclerView listView;
    private LinearLayout mLlMaster;
    private ImageView mIvMasterPic;
    private TextView mTvMasterName;
    private TextView mTvDiscipleNum;
    private ScrollView mSrNoEmptyView;
    /**
     * A 1-based page number sent to the server. Page 1 alone fills the header, and the number goes
     * back down by one when a later page fails.
     */
    private int page= 1;
    private int pageSize =10;
    /**
     * Used as the relationTree request value and also handed to the adapter.
     */
    private String type ="1";
    private LinearLayoutManager manager;
    private MyAwakenDiscipleRecyclerAdapter mAdapter;
    /**
     * Collects the rows of every page received so far. It is the list given to the adapter, and
     * pages are only appended to it.
     */
    List<MyDiscipleBean.DataBean.ListBean> listAll = new ArrayList<>();
    private List<MyDiscipleBean.DataBean.ListBean> list;
    private LoadIngTextView mLoadTv;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.fragment_my_disciple,null);
        initFindView();
        return view;
    }

    private void initFindView() {
        listView = (RecyclerView) view.findViewById(R.id.listview);
        // The header layout is separate from the list and is added to the adapter in loadData. The
        // master and count views are found inside it.
        headView = View.inflate(getActivity(), R.layout.head_disciple, null);
        mLlMaster = (LinearLayout) headView.findViewById(R.id.ll_master);
        mIvMasterPic = (ImageView) headView.findViewById(R.id.iv_master_pic);
        mTvMasterName = (TextView) headView.findViewById(R.id.tv_master_name);
        mTvDiscipleNum = (TextView) headView.findViewById(R.id.tv_disciple_num);
        mSrNoEmptyView = (ScrollView) view.findViewById(R.id.sr_no_emptyview);
        mLoadTv = (LoadIngTextView) view.findViewById(R.id.tv_load);
        mLoadTv.setBitmap(R.drawable.iv_load);
        mLoadTv.start();
        mLoadTv.setVisibility(View.VISIBLE);
        // Hidden until a successful response. When isContinue is false, the loading indicator is
        // cleared and a pending load-more is marked failed.
        listView.setVisibility(View.GONE);
        view.findViewById(R.id.ll_no_emptyview).setOnClickListener(this);
        view.findViewById(R.id.tv_no_net_work).setOnClickListener(this);
    }


    /**
     * Posts page, pageSize and relationTree to api/Relation/relationList and applies the reply in
     * the listener. Set page to the wanted number before calling this.
     */
    private void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("pageSize", pageSize);
        map.put("relationTree", type);


        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.getMemberUrl() + "api/Relation/relationList", map);
        scn.serverListener = (ServerResult serverResult) -> {

            try {

                mLoadTv.setVisibility(View.GONE);
                if (serverResult.isContinue) {
                    listView.setVisibility(View.VISIBLE);
                    MyDiscipleBean.DataBean data = JSON.parseObject(serverResult.bodyData.toString(), MyDiscipleBean.class).getData();
                    if (data != null) {
                        MyDiscipleBean.DataBean.UpperBean upper = data.getUpper();
                        // Header work happens only on the first page, so later pages leave the
                        // upper member's picture, count and description link alone.
                        if (page ==1){
                            if (upper!= null){
                                mLlMaster.setVisibility(View.VISIBLE);
                                mTvMasterName.setText(upper.getAlias());
                                GlideUtils.loadImageGlide(getContext(), upper.getHeadPortrait(), R.drawable.ic_launcher,mIvMasterPic);
                            }else{
                                mLlMaster.setVisibility(View.GONE);
                            }
                            // Passes the reply's descUrl to SetData.setDiscipleDesc, once per
                            // first-page load.
                            SetData.setDiscipleDesc(data.getDescUrl());
                            // textFount receives the whole label and the bracketed count as the
                            // part to color theme_blue. For num 7 the label is 我的师长 （7）, and （7）
                            // is colored.
                            mTvDiscipleNum.setText(TextViewUtils.textFount("我的师长 （"+data.getNum()+"）","（"+data.getNum()+"）",getResources().getColor(R.color.theme_blue)));
                        }
                        list = data.getList();
                        // A null or empty page appends nothing, but it still ends load-more below.
                        if (list != null&& list.size()!=0){
                            listAll.addAll(list);
                        }
                        if(mAdapter!=null){
                            mAdapter.notifyDataSetChanged();
                        }
                        // The load-more listener is registered only on a successful reply, so page
                        // 2 can't be requested before page 1 is shown. mAdapter is not
                        // null-checked here, so loadData must already have created it.
                        mAdapter.setOnLoadMoreListener(this);
                        mAdapter.loadMoreComplete();
                        // An empty page marks the end of the data in the adapter, and no more
                        // load-more requests follow.
                        if (list == null||list.size()==0){
                            mAdapter.loadMoreEnd();
                        }
                    }
                } else if (page > 1) {
                    // Reverses the increment made in onLoadMoreRequested. A failure on page 4 sets
                    // page back to 3, so the next load-more asks for page 4 again.
                    page--;
                    mAdapter.loadMoreFail();
                }
            } catch (Exception e) {

                e.printStackTrace();
                MobclickAgent.reportError(getContext(), e);
                // Any exception while handling the reply hides the list and shows the empty view,
                // which has the retry and network buttons.
                listView.setVisibility(View.GONE);
                mSrNoEmptyView.setVisibility(View.VISIBLE);
                mLoadTv.setVisibility(View.GONE);

            }
        };
        scn.startVolley();
    }

    @Override
    protected void loadData() {
        // The first request goes out before the layout manager and adapter below are set up.
        initData();
        manager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        listView.setLayoutManager(manager);
        mAdapter = new MyAwakenDiscipleRecyclerAdapter(R.layout.item_my_awaken_disciple, listAll, type, getContext());
        listView.setAdapter(mAdapter);
        mAdapter.addHeaderView(headView);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_no_emptyview:
                // Requests the current page again without resetting page.
                initData();

                break;
            case R.id.tv_no_net_work:
                // Sends the user to the system wireless settings to turn on a connection.
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // page is increased before the request, and the reply handler decreases it again when the
        // request fails.
        page++;
        initData();

    }
}
