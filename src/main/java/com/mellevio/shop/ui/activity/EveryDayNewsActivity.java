/*
 * Fetches the daily list once from onCreate and shows a loading animation until the response
 * arrives. Parsed TitleBean items go into news, and their titles go into the ArrayAdapter. Both
 * lists must keep the same order and length, because a tapped row's position indexes news
 * directly. On failure the server's msg is toasted, and the empty view appears whenever news is
 * still empty.
 */
package com.mellevio.shop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.mellevio.shop.R;
import com.mellevio.shop.server.Constant;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.TitleBean;
import com.mellevio.shop.server.net.control.ServerControlNew;
import com.mellevio.shop.ui.base.BaseActivity;
import com.mellevio.shop.ui.widget.NToast;
import com.mellevio.shop.ui.widget.text.LoadIngTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日精选: today's selected articles to share (api/Newsshare/DailySelection, the news items of
 * the feed). A row opens the article's high-share page, as the feed's high-share rows do.
 */
public class EveryDayNewsActivity extends BaseActivity {
    /**
     * Backs the row clicks; kept in step with adapter, which holds only the display titles.
     */
    private final List<TitleBean> news = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private LoadIngTextView mLoadTv;
    private View mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_every_day_news);
        setTitle(getString(R.string.ui_a_every_day_news_title));
        mLoadTv = (LoadIngTextView) findViewById(R.id.tv_load);
        mLoadTv.setBitmap(R.drawable.iv_load);
        mLoadTv.start();
        mEmptyView = findViewById(R.id.tv_every_day_news_empty);
        ListView listView = (ListView) findViewById(R.id.lv_every_day_news);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // position is valid for news only because the adapter was filled from the same list in
            // the same order.
            TitleBean bean = news.get(position);
            Intent intent = new Intent(mContext, HighShareWebViewActivity.class);
            intent.putExtra("newsId", bean.getArticleId());
            intent.putExtra("clickUrl", bean.getJump_url());
            intent.putExtra("title", bean.getJump_title());
            intent.putExtra("img", bean.getJump_src());
            intent.putExtra("money", bean.getQuota());
            startActivity(intent);
        });
        initGetData();
    }

    private void initGetData() {
        ServerControlNew scn = new ServerControlNew(Request.Method.POST, TopAction.getMemberUrl() + Constant.DAILY_SELECTION);
        scn.serverListener = result -> {
            try {
                // The loader hides on every response, success or not.
                mLoadTv.setVisibility(View.GONE);
                // A success without a data array falls through to the msg branch; if there is no
                // msg object either, nothing is toasted.
                if (result.isContinue && result.bodyData.optJSONArray("data") != null) {
                    List<TitleBean> list = JSON.parseArray(result.bodyData.optJSONArray("data").toString(), TitleBean.class);
                    // Both lists are cleared and refilled together, so a reload replaces the rows
                    // rather than appending to them.
                    news.clear();
                    news.addAll(list);
                    adapter.clear();
                    for (TitleBean bean : list) {
                        adapter.add(bean.getTitle());
                    }
                } else if (result.bodyData != null && result.bodyData.optJSONObject("msg") != null) {
                    NToast.shortToast(mContext, result.bodyData.optJSONObject("msg").optString("msg"));
                }
                // A failed load leaves news with its earlier items (none on the first load), so
                // the empty view shows only when nothing has been loaded.
                mEmptyView.setVisibility(news.isEmpty() ? View.VISIBLE : View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                MobclickAgent.reportError(mContext, e);
            }
        };
        scn.startVolley();
    }
}
