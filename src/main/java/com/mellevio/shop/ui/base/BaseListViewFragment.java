/*
 * Paged list fragment. Subclasses supply the request (setServerControl), the parser that turns a
 * response into rows (setList) and the adapter. The layout is inflated once and reused when the
 * view is recreated. The first page loads lazily, once, when the view is built and the fragment is
 * visible. Pull-to-refresh restarts at page 1, and reaching the list's end requests page mPage,
 * which advances using the response's pagecount and becomes -1 when no pages remain. resetRefresh
 * then stops the spinner and shows either the load-more footer or the no-more-data footer.
 */
package com.mellevio.shop.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellevio.shop.R;
import com.mellevio.shop.server.net.control.ServerControl;
import com.mellevio.shop.server.net.control.ServerResult;
import com.mellevio.shop.ui.adapter.CommonAdapter;
import com.mellevio.shop.ui.widget.LoadMoreListView;
import com.mellevio.shop.ui.widget.view.ProgressView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 分页列表Fragment基类
 */
public abstract class BaseListViewFragment<T> extends BaseFragment implements LoadMoreListView.OnLoadMoreListViewListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    protected LoadMoreListView mLoadMoreListView;
    private ProgressView mProgressView;
    private CommonAdapter mListViewAdapter;

    /**
     * Next page to request, starting at 1; -1 means the last page was reached.
     */
    protected int mPage = 1;
    /**
     * Cleared by the first lazyLoad that fires, so the automatic first load happens once per
     * fragment instance.
     */
    private boolean isFirstLoad = true;
    private boolean isCanResh = true;//判断是否可以下拉刷新

    /**
     * 是否可以下拉刷新
     */
    public boolean isCanResh() {
        return isCanResh;
    }

    public void setCanResh(boolean canResh) {
        isCanResh = canResh;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("kh", "onCreateView-------------:");
        // Reuses the cached view, detaching it from its old parent first, because a view that
        // already has a parent cannot be added again.
        if (null != view) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (null != parent) {
                parent.removeView(view);
            }
            return view;
        }
        view = inflater.inflate(R.layout.comm_listview_activity, container, false);
        return view;
    }

    View view;
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("kh", "onViewCreated-------------:" );
        View mv = getView();
        mSwipeRefreshLayout = (SwipeRefreshLayout) mv.findViewById(R.id.swipe_refresh_layout);
        // Read once here, so setCanResh must be called before the view is created to have an
        // effect.
        mSwipeRefreshLayout.setEnabled(isCanResh);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_blue));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts paging; the first-page branch in requestData then clears the
                // old rows.
                mPage = 1;
                requestData(false);
            }
        });

        mProgressView = (ProgressView) mv.findViewById(R.id.progress);
        mLoadMoreListView = (LoadMoreListView) mv.findViewById(R.id.collect_list_view);
        mLoadMoreListView.setOnLoadMoreListViewListener(this);
        // The adapter is created once and kept, so rows survive view recreation.
        if (mListViewAdapter == null) {
            mListViewAdapter = setAdapter();
        }
        mLoadMoreListView.setAdapter(mListViewAdapter);

        // With the view ready, loading can start now if the fragment is already visible; otherwise
        // setUserVisibleHint triggers it later.
        isInit = true;
        lazyLoad();
    }
    public boolean isInit,isVisible;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("kh", "setUserVisibleHint:" + isVisibleToUser);
        isVisible=isVisibleToUser;
        lazyLoad();
    }
    public  void lazyLoad(){
        Log.d("kh", "lazyLoad-------------isInit:" + isInit+" isVisible:"+isVisible);
        // All three conditions must hold. For example, a page built while off-screen has isInit
        // true but isVisible false, so it waits until it becomes visible.
        if(isInit&&isVisible&&isFirstLoad) {
            isFirstLoad=false;
            mPage = 1;
            requestData(true);
        }
    }
    public void requestData(boolean isFirstRefresh) {
        ServerControl serverControl = setServerControl();
        serverControl.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult result) {
                // A result whose isContinue is false changes neither the rows nor mPage; only the
                // refresh state is reset.
                if(result.isContinue) {
                    final ArrayList<T> list = setList(result.bodyData);
                    // An empty page marks the end; an empty first page also clears the old rows.
                    if (list == null || list.size() == 0) {
                        if (mPage == 1) {
                            mListViewAdapter.clear();
                        }
                        mPage = -1;
                        BaseListViewFragment.this.resetRefresh();
                        return;
                    }
                    if (mPage == 1) {
                        mListViewAdapter.clear();
                    }
                    if (list != null) {
                        // The next page comes from pagecount in the response's data object. For
                        // example, pagecount 3 with mPage 3 gives -1, and with mPage 2 gives 3. A
                        // missing field reads as 0, which also gives -1.
                        mPage = BaseListViewFragment.this.getNextPage(result.bodyData.optJSONObject("data").optInt("pagecount"), mPage);
                        mListViewAdapter.addAll(list);
                    }
                }
                BaseListViewFragment.this.resetRefresh();
            }
        };

        if (isFirstRefresh) {
            // The first load runs through ProgressView, which shows progress while the request
            // runs; refresh and load-more call startVolley directly.
            mProgressView.startControl(serverControl);
        } else {
            serverControl.startVolley();
        }
    }

    public void resetRefresh() {
        // Called after every completed response to stop the spinner and set the footer.
        mSwipeRefreshLayout.setRefreshing(false);
        if (mPage < 0) {
            mLoadMoreListView.noMoreData();
        } else {
            mLoadMoreListView.showLoadMore();
        }
    }

    @Override
    public void onLoadMore() {
        // Does nothing once mPage is -1, so the end of the list sends no further requests.
        if (mPage > 0) {
            requestData(false);
        }
    }
    /**
     * Pages run from 1 to pagecount inclusive; any page at or past pagecount ends paging.
     */
    public int getNextPage(int pagecount, int page) {
        if (page >= pagecount) {
            return -1;
        } else {
            return page + 1;
        }
    }
    public abstract ServerControl setServerControl();

    public abstract ArrayList<T> setList(JSONObject jsonObject);

    public abstract CommonAdapter setAdapter();
}
