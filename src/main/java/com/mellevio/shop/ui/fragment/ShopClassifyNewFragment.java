/*
 * Shows a two-pane category screen: a left list of top-level groups, a right list of their
 * contents, and a banner carousel above them. onCreateView finds the views, starts a loading
 * animation and sends two independent POST requests. The list response swaps the loading state for
 * the body or for an empty/retry page, and the banner response fills the carousel. Both adapters
 * share one cate_relations list, which dataWith numbers so each entry's group id equals its index.
 * initEvent then keeps the two panes in step on scroll and on tap, and tapping the empty page runs
 * the list request again.
 */
package com.mellevio.shop.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.mellevio.shop.R;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.ShopClassifyBannerBean;
import com.mellevio.shop.server.bean.ShopClassifyBean;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.server.net.control.ServerResult;
import com.mellevio.shop.ui.activity.FoundWebViewActivity;
import com.mellevio.shop.ui.activity.shop.ShopSpecialAreaActivity;
import com.mellevio.shop.ui.adapter.ClassifyFirstAdapter;
import com.mellevio.shop.ui.adapter.ClassifySecondAdapter;
import com.mellevio.shop.ui.base.BaseFragment;
import com.mellevio.shop.ui.manage.StartIntentUtils;
import com.mellevio.shop.ui.widget.CheckDoubleClickListener;
import com.mellevio.shop.ui.widget.OnCheckDoubleClick;
import com.mellevio.shop.ui.widget.text.LoadIngTextView;
import com.mellevio.shop.utils.SetData;
import com.mellevio.shop.utils.ToolsUtils;
import com.mellevio.shop.utils.img.ImageLoaderBanner;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class ShopClassifyNewFragment extends BaseFragment implements OnCheckDoubleClick {

    private View view;
    private RecyclerView rcvCategory;//一级页
    private ScrollView mSrNoEmptyView;//默认页面
    private RecyclerView rcvMain;
    private LoadIngTextView mLoadTv;
    private LinearLayout mLlBody;
    private Banner mBanner;
    private ClassifySecondAdapter mClassifySecondAdapter;
    private ClassifyFirstAdapter mClassifyFirstAdapter;
    /**
     * Both adapters are built on this same list instance, and dataWith writes group ids into its
     * elements in place, so both lists see the same ids.
     */
    private List<ShopClassifyBean.DataBean.CateRelationsBean> cate_relations = new ArrayList<>();
    /**
     * Both positions are read again from rcvMain's layout manager on every scroll event and stay
     * -1 until the first one.
     */
    private int firstVisibleItemPosition = -1;
    private int lastVisibleItemPosition = -1;
    /**
     * Kept as a field so the banner click listener can turn a clicked position back into its
     * entry, because the url list is built in the same order.
     */
    private List<ShopClassifyBannerBean.DataBean.ClassBannerBean> classBanner;
    /**
     * Held so that a later call to initEvent, after a retried load, removes the listener it added
     * before instead of stacking a second one.
     */
    private RecyclerView.OnScrollListener mScrollListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in the field, so a later onCreateView reuses it; finding
        // views and both requests still run on every call.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_shop_classify_new, container, false);
        }
        initFindView();
        initGetData();
        initGetDataBanner();
        return view;
    }

    /**
     * find View
     */
    public void initFindView() {
        // One listener instance serves both retry views and forwards their clicks to
        // onCheckDoubleClick.
        CheckDoubleClickListener checkDoubleClickListener = new CheckDoubleClickListener(this);
        rcvCategory = (RecyclerView) view.findViewById(R.id.rcv_left);
        rcvMain = (RecyclerView) view.findViewById(R.id.rcv_main);
        mLlBody = (LinearLayout) view.findViewById(R.id.ll_body);
        mBanner =view.findViewById(R.id.banner);
        //没加载完动画
        mLoadTv = view.findViewById(R.id.tv_load);
        mLoadTv.setBitmap(R.drawable.iv_load);
        // The animation stays on and the body stays hidden until the list request answers, because
        // only that callback swaps them.
        mLoadTv.start();
        mLoadTv.setVisibility(View.VISIBLE);
        mLlBody.setVisibility(View.GONE);
        //默认加载页面
        mSrNoEmptyView = (ScrollView) view.findViewById(R.id.sr_no_emptyview);//默认加载页面
        view.findViewById(R.id.ll_no_emptyview).setOnClickListener(checkDoubleClickListener);
        view.findViewById(R.id.tv_no_net_work).setOnClickListener(checkDoubleClickListener);
        // The scroll sync in initEvent casts rcvMain's layout manager to LinearLayoutManager, so
        // both lists must keep linear managers.
        rcvCategory.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rcvMain.setLayoutManager(new LinearLayoutManager(getContext()));
    }


    /**
     * 拿到列表数据
     */
    private void initGetData() {
        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.NEW_CONTENT_URL + "shop/cate/relation");
        scn.serverListener = new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult result) {
                try {
                    // The body is shown before parsing, and if parsing throws, the catch hides it
                    // again and shows the empty page.
                    if (result.isContinue) {
                        mLoadTv.setVisibility(View.GONE);
                        mLlBody.setVisibility(View.VISIBLE);
                        mSrNoEmptyView.setVisibility(View.GONE);
                        cate_relations = JSON.parseObject(result.bodyData.toString(), ShopClassifyBean.class).getData().getCate_relations();
                        // If the category list is null or empty, the body stays visible but gets
                        // no adapters and no sync listeners.
                        if (cate_relations != null && cate_relations.size() > 0) {
                            // The left pane (rcvCategory) gets ClassifySecondAdapter and the right
                            // pane (rcvMain) gets ClassifyFirstAdapter, both over the same list.
                            mClassifySecondAdapter = new ClassifySecondAdapter(getContext(), rcvCategory, cate_relations);
                            rcvCategory.setAdapter(mClassifySecondAdapter);
                            mClassifyFirstAdapter = new ClassifyFirstAdapter(getContext(), rcvMain, cate_relations);
                            rcvMain.setAdapter(mClassifyFirstAdapter);
                            // dataWith runs only after both adapters exist, because it notifies
                            // them and checks the first left entry.
                            dataWith();
                            initEvent();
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
                    // Failures in parsing or in view updates are printed and sent to analytics
                    // instead of escaping the callback.
                    MobclickAgent.reportError(mContext,e);
                }
            }

        };
        scn.startVolley();
    }
    /***
     * 拿到轮播图数据
     * */
    private void initGetDataBanner(){
        // This request only touches the banner, so its failure leaves the loading, body and empty
        // states as they are.
        ServerControlNew scn=new ServerControlNew(Request.Method.POST,TopAction.NEW_CONTENT_URL+"shop/cate/getClassBanner");
        scn.serverListener=new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult result) {
                try {
                if (result.isContinue){
                    ShopClassifyBannerBean.DataBean data=JSON.parseObject(result.bodyData.toString(),ShopClassifyBannerBean.class).getData();
                    // The urls are added in the same order as classBanner, so one banner position
                    // indexes both lists.
                    List<String> urls=new ArrayList<>();
                    if (data!=null){
                        classBanner=data.getClass_banner();
                        if (classBanner!=null&&classBanner.size()>0){
                            // The banner is shown only when at least one entry arrives; otherwise
                            // its visibility is left as the layout set it.
                            mBanner.setVisibility(View.VISIBLE);
                            for (int i = 0; i <classBanner.size() ; i++) {
                                urls.add(classBanner.get(i).getIcon());
                            }
                            mBanner.setImageLoader(new ImageLoaderBanner());
                            mBanner.setImages(urls).start();
                        }
                    }
                    //点击监听
                    mBanner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // A non-empty user id counts as logged in; without one, any tap goes
                            // to startLoginWx instead of the banner's target.
                            if (!SetData.getUserID().isEmpty()){
                                // Only types "1", "2" and "3" lead anywhere; a tap on an entry of
                                // any other type does nothing.
                                if (classBanner.get(position).getType().equals("1")){//专区
                                    ShopSpecialAreaActivity.goSpecialActivity(mContext,classBanner.get(position).getTarget(),classBanner.get(position).getTitle(),"0");
                                }else if(classBanner.get(position).getType().equals("2")){//运营页
                                    FoundWebViewActivity.goFoundWebView(mContext,classBanner.get(position).getTarget(),"");
                                }else if(classBanner.get(position).getType().equals("3")){//商品详情
                                    StartIntentUtils.startShopDetail(mContext,classBanner.get(position).getTarget(),"0");
                                }
                            }else {
                                StartIntentUtils.startLoginWx(mContext, "");
                            }
                        }
                    });
                }

                }catch (Exception e){
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext,e);
                }
            }
        };
        scn.startVolley();
    }
    /**
     * 左右列表联动
     */
    private void initEvent() {
        rcvMain.removeOnScrollListener(mScrollListener);
        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisibleItemPosition = ((LinearLayoutManager) rcvMain.getLayoutManager()).findFirstVisibleItemPosition();
                lastVisibleItemPosition = ((LinearLayoutManager) rcvMain.getLayoutManager()).findLastVisibleItemPosition();
                // When the right adapter has a pending move, the item at getIndex is pinned to the
                // top: n is its offset among visible children (index 7 with first visible 5 gives
                // child 2), and scrolling by that child's top brings it to the top edge. The flag
                // is then cleared, so later scrolls take the else branch.
                if (mClassifyFirstAdapter.isMove()) {
                    int n = mClassifyFirstAdapter.getIndex() - firstVisibleItemPosition;
                    // The correction runs only when the target item is among the laid-out
                    // children; otherwise the move is simply dropped.
                    if (n >= 0 && n < rcvMain.getChildCount()) {
                        int top = rcvMain.getChildAt(n).getTop();
                         rcvMain.scrollBy(0, top);
                    }
                    mClassifyFirstAdapter.setMove(false);
                }else {
                    // In either direction, if the first visible right item's zuGroupId differs
                    // from the groupId of the checked left entry, the left selection moves to that
                    // group. For example, scrolling into items with zuGroupId 3 while entry 1 is
                    // checked makes updateCheck(3) run.
                    if (dy > 0) {
                        if (mClassifyFirstAdapter.getData().get(firstVisibleItemPosition).getZuGroupId() != mClassifySecondAdapter.getData().get(mClassifySecondAdapter.getCheckedItem()).getGroupId()) {
                            mClassifySecondAdapter.updateCheck(mClassifyFirstAdapter.getData().get(firstVisibleItemPosition).getZuGroupId());
                        }
                    } else if ((dy < 0) && (mClassifyFirstAdapter.getData().get(firstVisibleItemPosition).getZuGroupId() != mClassifySecondAdapter.getData().get(mClassifySecondAdapter.getCheckedItem()).getGroupId())) {
                        mClassifySecondAdapter.updateCheck(mClassifyFirstAdapter.getData().get(firstVisibleItemPosition).getZuGroupId());
                    }
                }
            }
        };
        rcvMain.addOnScrollListener(mScrollListener);

        // Tapping a left entry passes that entry's group id to the right adapter's updatePosition.
        mClassifySecondAdapter.setOnItemClickListener((view, position) -> mClassifyFirstAdapter.updatePosition(mClassifySecondAdapter.getData().get(position).getGroupId()));
    }

    /**
     * Gives every top-level entry groupId and zuGroupId equal to its index and marks it as a
     * group. For example, the third entry gets 2 for both, so a right item's zuGroupId names the
     * left entry to highlight. Both lists are then refreshed.
     */
    private void dataWith() {
        //一级列表
        for (int i = 0; i < cate_relations.size(); i++) {
            cate_relations.get(i).setGroupId(i);
            cate_relations.get(i).setGroup(true);
            cate_relations.get(i).setZuGroupId(i);
        }
        mClassifySecondAdapter.notifyDataSetChanged();
        mClassifyFirstAdapter.notifyDataSetChanged();
        // Because ids equal indexes, group 0 is the first left entry, and it starts out checked.
        mClassifySecondAdapter.updateCheck(0);
    }

    @Override
    public void onCheckDoubleClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.ll_no_emptyview:
                    // Tapping the empty view brings back the loading animation and requests the list again.
                    mLoadTv.setVisibility(View.VISIBLE);
                    mSrNoEmptyView.setVisibility(View.GONE);
                    initGetData();
                    break;
                case R.id.tv_no_net_work://无网络
                    // The no-network text opens a system screen through ToolsUtils.goSystemIntent
                    // rather than retrying.
                    ToolsUtils.goSystemIntent(mContext);
                    break;
            }
        }catch (Exception e){
            // Click errors are only printed here and are not reported to analytics.
            e.printStackTrace();
        }
    }
}
