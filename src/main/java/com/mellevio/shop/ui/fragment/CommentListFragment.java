/*
 * Builds the comment list of one article as rows in a LinearLayout. onCreateView fetches the first
 * page from the server, appends its rows in the order returned, and listens on RxBus for new
 * comment beans to insert at the top. The RxBus subscription lasts from onCreateView to
 * onDestroyView and is registered with RxSubscriptions so it can be removed there.
 */
package com.mellevio.shop.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.mellevio.shop.R;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.others.rxbus.RxBusSubscriber;
import com.mellevio.shop.others.rxbus.RxSubscriptions;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.CommentBean;
import com.mellevio.shop.server.net.control.ServerControl;
import com.mellevio.shop.server.net.control.ServerResult;
import com.mellevio.shop.ui.base.BaseFragment;
import com.mellevio.shop.utils.DateUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscription;

/**
 * 评论列表: the comments of an article under its body (Comment/getLists/, newest first). A comment
 * just written in AddCommentFragmentDialog (its "commentList" bean) goes on top.
 */
public class CommentListFragment extends BaseFragment {
    private LinearLayout mLlComments;
    private Subscription subscription;

    /**
     * The article id travels in the arguments bundle, so it is still there when the fragment is
     * recreated; onCreateView reads it back under the same key.
     */
    public static CommentListFragment newInstance(String articleId) {
        CommentListFragment fragment = new CommentListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("articleId", articleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_comment_list, container, false);
        mLlComments = view.findViewById(R.id.ll_news_comments);
        getComments(getArguments().getString("articleId"));
        // Any subscription left from an earlier view is removed before a new one is made, so a
        // recreated view cannot end up with two listeners adding each comment twice.
        RxSubscriptions.remove(subscription);
        subscription = RxBus.getDefault().toObservable(CommentBean.DataBean.CommentListBean.class)
                .subscribe(new RxBusSubscriber<CommentBean.DataBean.CommentListBean>() {
                    @Override
                    protected void onEvent(CommentBean.DataBean.CommentListBean bean) {
                        // only the page in front wrote it
                        if ("commentList".equals(bean.getType()) && isResumed()) {
                            addComment(0, bean.getAlias(), bean.getContent(), bean.getC_time());
                        }
                    }
                });
        RxSubscriptions.add(subscription);
        return view;
    }

    private void getComments(String articleId) {
        // Only page 1, ten comments, is requested; no later pages are loaded here.
        ServerControl sc = new ServerControl(Request.Method.POST, TopAction.getCommentUrl() + "Comment/getLists/",
                "articleId", articleId, "page", 1, "pageSize", "10");
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult result) {
                // A failed request (isContinue false), a missing data object or a missing
                // commentList all leave the list empty without an error.
                JSONObject data = result.isContinue ? result.bodyData.optJSONObject("data") : null;
                JSONArray list = data == null ? null : data.optJSONArray("commentList");
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject o = list.optJSONObject(i);
                    // Appending at the current child count keeps the server's order, while
                    // comments from RxBus go in at index 0.
                    addComment(mLlComments.getChildCount(), o.optString("alias"), o.optString("content"), o.optString("c_time"));
                }
            }
        };
        sc.startVolley();
    }

    private void addComment(int index, String alias, String content, String time) {
        // Inflating with the container but without attaching gives the row the LinearLayout's
        // layout params; addView below then attaches it at the given index.
        View row = LayoutInflater.from(mContext).inflate(R.layout.news_comment_item, mLlComments, false);
        ((TextView) row.findViewById(R.id.tv_comment_alias)).setText(alias);
        ((TextView) row.findViewById(R.id.tv_comment_content)).setText(content);
        ((TextView) row.findViewById(R.id.tv_comment_time)).setText(DateUtil.DatetimeDisplay(time));
        mLlComments.addView(row, index);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the RxBus listener together with the view, so no bean can add rows to a layout that
        // is no longer shown.
        RxSubscriptions.remove(subscription);
    }
}
