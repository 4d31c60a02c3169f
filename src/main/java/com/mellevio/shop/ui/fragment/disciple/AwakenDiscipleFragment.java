/*
 * Loads a paged list of relation-tree "2" members from the member service and shows it in a
 * RecyclerView. A header above the list shows the upper member and a count. onCreateView inflates
 * the views and starts the loading animation. loadData sends the first request and builds the
 * adapter, and each successful reply appends its page to listAll. Load-more raises page and
 * repeats the request, and a failed page lowers it again so the same page is requested next.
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

public class AwakenDiscipleFragment extends LazyLoadFragment implements Constant, View.OnClickListener,BaseQuickAdapter.RequestLoadMoreListener{
    private View view;
    private View headView;
    private RecyclerView listView;
    private LinearLayout mLlMaster;
    private ImageView mIvMasterPic;
    private TextView mTvMasterName;
    private TextView mTvDiscipleNum;
    private ScrollView mSrNoEmptyView;
    /**
     * A 1-based page number sent to the server. Only page 1 fills the header, and the number drops
     * back by one when a later page fails.
     */
    private int page= 1;
    private int pageSize =10;
    /**
     * Sent as relationTree and also passed to the adapter.
     */
    private String type ="2";
    private LinearLayoutManager manager;
    private MyAwakenDiscipleRecyclerAdapter mAdapter;
    /**
     * Holds every row received so far across pages. It is the list given to the adapter, and new
     * pages are only ever appended to it.
     */
    List<MyDiscipleBean.DataBean.ListBean> listAll = new ArrayList<>();
    private List<MyDiscipleBean.DataBean.ListBean> list;
    private LoadIngTextView mLoadTv;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.fragment_awaken_disciple,null);
        initFindView();
        return view;
    }

    private void initFindView() {
        listView = (RecyclerView) view.findViewById(R.id.listview);
        // The header is inflated apart from the list and added to the adapter in loadData. The
        // master and count views are looked up inside it.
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
        // The list stays hidden until a response with isContinue arrives. Otherwise the loading
        // indicator is removed and a pending load-more is marked failed.
        listView.setVisibility(View.GONE);
        view.findViewById(R.id.ll_no_emptyview).setOnClickListener(this);
        view.findViewById(R.id.tv_no_net_work).setOnClickListener(this);
    }


    /**
     * Posts page, pageSize and relationTree to api/Relation/relationList and applies the reply in
     * the listener. page must already hold the number wanted before this is called.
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
                        // Only the first page updates the header, so later pages don't reload the
                        // upper member's picture or count.
                        if (page ==1){
                            if (upper!= null){
                                mLlMaster.setVisibility(View.VISIBLE);
                                mTvMasterName.setText(upper.getAlias());
                                GlideUtils.loadImageGlide(getContext(), upper.getHeadPortrait(), R.drawable.ic_launcher,mIvMasterPic);
                            }else{
                                mLlMaster.setVisibility(View.GONE);
                            }
                            // textFount gets the whole label and the bracketed count as the part
                            // to color theme_blue. With num 12 the label is 我的旅长 （12）, and （12） is
                            // colored.
                            mTvDiscipleNum.setText(TextViewUtils.textFount("我的旅长 （"+data.getNum()+"）","（"+data.getNum()+"）",getResources().getColor(R.color.theme_blue)));
                        }
                        list = data.getList();
                        // A null or empty page adds nothing, but it still ends load-more below.
                        if (list != null&& list.size()!=0){
                            listAll.addAll(list);
                        }
                        if(mAdapter!=null){
                            mAdapter.notifyDataSetChanged();
                        }
                        // The load-more listener is set only after a successful reply, so the list
                        // can't ask for page 2 before page 1 has arrived. mAdapter is used here
                        // without a null check, so loadData must have built it before this handler
                        // runs.
                        mAdapter.setOnLoadMoreListener(this);
                        mAdapter.loadMoreComplete();
                        if (list == null||list.size()==0){
                            // An empty page tells the adapter that there is no more data, which
                            // stops further load-more requests.
                            mAdapter.loadMoreEnd();
                        }
                    }
                } else if (page > 1) {
                    // Undoes the increment from onLoadMoreRequested. If page 3 fails, page returns
                    // to 2, and the next load-more asks for 3 again.
                    page--;
                    mAdapter.loadMoreFail();
                }
            } catch (Exception e) {

                e.printStackTrace();
                MobclickAgent.reportError(getContext(), e);
                // Ends any pending load-more. The null check covers an error that occurs before
                // the adapter exists.
                if (mAdapter != null) {
                    mAdapter.loadMoreComplete();
                }
                // Any error while parsing or updating views replaces the list with the empty view
                // and its retry and network buttons.
                listView.setVisibility(View.GONE);
                mSrNoEmptyView.setVisibility(View.VISIBLE);
                mLoadTv.setVisibility(View.GONE);

            }
        };
        scn.startVolley();
    }

    @Override
    protected void loadData() {
        // The request is sent before the adapter below is built.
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
                // Retries with the current page value, which is not reset.
                initData();

                break;
            case R.id.tv_no_net_work:
                 // Opens the system wireless settings so the user can turn on a connection.
                 startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // page is raised before the request, and the reply handler lowers it again if the request
        // fails.
        page++;
        initData();

    }
}
