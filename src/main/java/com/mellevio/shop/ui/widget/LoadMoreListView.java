/*
 * Asks for the next page when the footer scrolls into view. loading makes onScroll, which keeps
 * firing while the bottom is visible, call onLoadMore only once; the caller must then call
 * showLoadMore or noMoreData, or the list never asks again. noMore stops requests until
 * showLoadMore.
 */
package com.mellevio.shop.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a footer line. When the last row comes into view it asks its listener for the
 * next page once; showLoadMore() arms it again, noMoreData() shows the end text and stops asking.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    private final TextView footer;
    private OnLoadMoreListViewListener listener;
    private boolean loading;
    private boolean noMore;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(pad, pad, pad, pad);
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(Color.GRAY);
        footer.setText("加载更多...");
        // Added with no data and not selectable, so a tap on the footer gives no item click.
        addFooterView(footer, null, false);
        // The list is its own scroll listener; another setOnScrollListener call would replace it
        // and stop the load-more requests.
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListViewListener(OnLoadMoreListViewListener listener) {
        this.listener = listener;
    }

    public void showLoadMore() {
        loading = false;
        noMore = false;
        footer.setText("加载更多...");
    }

    public void noMoreData() {
        noMoreData("没有更多了");
    }

    public void noMoreData(String text) {
        loading = false;
        noMore = true;
        footer.setText(text);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount counts the footer, so a list with only the footer (1 item, 0 headers, 1
        // footer) makes no request.
        boolean hasRows = totalItemCount > getHeaderViewsCount() + getFooterViewsCount();
        if (hasRows && !loading && !noMore && listener != null
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            footer.setText("正在加载...");
            listener.onLoadMore();
        }
    }

    public interface OnLoadMoreListViewListener {
        void onLoadMore();
    }
}
