/*
 * Drives the bottom action bar under an article, video or image item: a comment count badge, an
 * entry to write a comment, a share button and a collect toggle. The arguments set by either
 * getInstance are read in onActivityCreated, where an "img" type switches the bar to a dark style.
 * The comment count is fetched once from the server and then adjusted locally from RxBus string
 * events, which can also open the share dialog. The collect state comes from the local Collect
 * table, keyed by article id. The RxBus subscription is created in onActivityCreated and removed
 * in onDestroyView.
 */
package com.mellevio.shop.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.mellevio.shop.R;
import com.mellevio.shop.db.Collect;
import com.mellevio.shop.db.CollectDao;
import com.mellevio.shop.db.DBManager;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.others.rxbus.RxBusSubscriber;
import com.mellevio.shop.others.rxbus.RxSubscriptions;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.CommentBean;
import com.mellevio.shop.server.bean.TitleBean;
import com.mellevio.shop.server.net.control.ServerControl;
import com.mellevio.shop.server.net.control.ServerResult;
import com.mellevio.shop.ui.base.BaseFragment;
import com.mellevio.shop.ui.manage.FunctionManage;
import com.mellevio.shop.ui.manage.StartIntentUtils;
import com.mellevio.shop.ui.widget.NToast;
import com.mellevio.shop.ui.widget.dialog.AddCommentFragmentDialog;
import com.mellevio.shop.utils.SetData;
import com.umeng.analytics.MobclickAgent;

import java.util.Objects;

import rx.Subscription;

public class ButtonCommentFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout mFlShareIcon;
    private TextView mTvCommentCount;
    private TextView mTvCommentGo;
    /**
     * Article bean stored under the "WXPayBean" key. Its article id keys the comment request and
     * the collect lookup, so it is dereferenced without a null check in onActivityCreated.
     */
    private TitleBean mBean;
    private CollectDao collectDao;
    private Collect collectDB;
    private LinearLayout mLlComment;
    private ImageView mIvComment;
    /**
     * Share category derived from strType in showShareDialog: "article" gives 1, "video" gives 2
     * and "img" gives 3.
     */
    private String sort;
    /**
     * Item type from the "str" argument. Only "img" changes the styling and the collect icons.
     */
    private String strType;
    private View mViewLine;
    private boolean isCollect;
    private ImageView mCommentWrite;
    private ImageView mIvCollect;
    /**
     * A value of "11" together with a non-null jumpUrl selects the jump-link share variant.
     */
    private String property;
    private String jumpUrl;
    private String quoTa;
    private String articleType;
    private String jumpSrc;
    private String jumpTitle;
    private String request_id;

    /**
     * Short factory. property, the jump fields and articleType are never put in the bundle, so
     * they read back as null and sharing always takes the ordinary branch.
     */
    public static ButtonCommentFragment getInstance(TitleBean bean, String str, String quoTa,String request_id) {
        ButtonCommentFragment withActivityFragment = new ButtonCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("WXPayBean", bean);
        bundle.putString("str", str);
        bundle.putString("quoTa", quoTa);
        bundle.putString("request_id", request_id);
        withActivityFragment.setArguments(bundle);
        return withActivityFragment;
    }

    /**
     * Full factory. It adds the fields needed for the property "11" jump share.
     */
    public static ButtonCommentFragment getInstance(TitleBean bean, String str, String quoTa, String property,
                                                    String jumpUrl, String jumpSrc, String jumpTitle, String articleType,String request_id) {
        ButtonCommentFragment withActivityFragment = new ButtonCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("WXPayBean", bean);
        bundle.putString("str", str);
        bundle.putString("quoTa", quoTa);
        bundle.putString("property", property);
        bundle.putString("jumpUrl", jumpUrl);
        bundle.putString("jumpSrc", jumpSrc);
        bundle.putString("jumpTitle", jumpTitle);
        bundle.putString("articleType", articleType);
        bundle.putString("request_id", request_id);
        withActivityFragment.setArguments(bundle);
        return withActivityFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.comment_buuton_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        // requireNonNull throws if there are no arguments, so the fragment has to be created
        // through a getInstance factory.
        mBean = (TitleBean) Objects.requireNonNull(getArguments()).getSerializable("WXPayBean");
        strType = getArguments().getString("str");
        property = getArguments().getString("property");
        jumpUrl = getArguments().getString("jumpUrl");
        quoTa = getArguments().getString("quoTa");
        articleType = getArguments().getString("articleType");
        jumpSrc = getArguments().getString("jumpSrc");
        jumpTitle = getArguments().getString("jumpTitle");
        request_id = getArguments().getString("request_id");

        // 转发传给后台的quoTa,默认30
        if (quoTa == null || quoTa.equals("")) {
            quoTa = "30";
        }

        if (view != null) {
            FrameLayout flCommentIcon = view.findViewById(R.id.fl_comment_icon);
            mFlShareIcon = view.findViewById(R.id.fl_share_icon);
            mViewLine = view.findViewById(R.id.view_line);

            mTvCommentCount = view.findViewById(R.id.comment_count);
            mTvCommentGo = view.findViewById(R.id.comment_go);
            mLlComment = view.findViewById(R.id.ll_comment);
            mCommentWrite = view.findViewById(R.id.comment_write);
            mIvComment = view.findViewById(R.id.iv_comment);
            mIvCollect = view.findViewById(R.id.iv_collect);
            mIvCollect.setOnClickListener(this);

            flCommentIcon.setOnClickListener(this);
            mFlShareIcon.setOnClickListener(this);
            mTvCommentGo.setOnClickListener(this);
        }
        // The styling runs outside the view null check and relies on the views having been found
        // above. "img" gives black backgrounds, white text and white icons.
        if (strType != null && strType.equals("img")) {
            mViewLine.setBackgroundColor(Color.BLACK);
            mLlComment.setBackgroundColor(Color.BLACK);
            mTvCommentGo.setBackgroundColor(Color.BLACK);
            mTvCommentCount.setBackgroundColor(Color.BLACK);
            mTvCommentGo.setTextColor(Color.WHITE);
            mCommentWrite.setBackgroundResource(R.drawable.kh_img_content_white);
            mIvComment.setBackgroundResource(R.drawable.iv_comment_count_white);
        }

        collectDao = DBManager.getInstance(mContext).getDaoSession().getCollectDao();
        // The lookup is by primary key with the article id, and any row found means the item is
        // collected.
        collectDB = collectDao.load(mBean.getArticleId());
        isCollect = collectDB != null;
        boolean img = "img".equals(strType);
        // For example, strType "img" with no row gives iv_collect_white, and a collected non-image
        // item gives iv_collect_red.
        mIvCollect.setBackgroundResource(isCollect ? (img ? R.drawable.iv_collect_yellow : R.drawable.iv_collect_red)
                : (img ? R.drawable.iv_collect_white : R.drawable.iv_collect));
        getCommentNum();

        initSubscription();
    }

    private Subscription subscription;

    private void initSubscription() {
        // The previous subscription is dropped first, because onError calls this method again and
        // only one subscription should stay registered.
        RxSubscriptions.remove(subscription);
        subscription = RxBus.getDefault()
                .toObservable(String.class)
                .map(str -> str)
                .subscribe(new RxBusSubscriber<String>() {
                    @Override
                    protected void onEvent(String s) {
                        Log.i("RxBus", "onNext--->" + s);
                        // Only these three event strings are handled. Any other string posted on
                        // the bus is ignored here.
                        switch (s) {
                            case "showShareStrategy":
                                showShareDialog(strType);
                                break;
                            case "add_commentNum":
                                // The current count is read back from the badge text, so the badge
                                // itself holds the state. Empty text counts as 0.
                                String addText = mTvCommentCount.getText().toString();
                                if (TextUtils.isEmpty(addText)) {
                                    commentNumber = 0;
                                } else {
                                    commentNumber = Integer.parseInt(addText);
                                }

                                // For example, text "5" becomes "6", empty text becomes "1", and
                                // "999" becomes "999+".
                                if (commentNumber + 1 > 999) {
                                    mTvCommentCount.setText("999+");
                                } else {
                                    mTvCommentCount.setText("" + (commentNumber + 1));
                                }
                                mTvCommentCount.setVisibility(View.VISIBLE);
                                break;
                            case "del_commentNum":
                                String delText = mTvCommentCount.getText().toString();
                                if (TextUtils.isEmpty(delText)) {
                                    commentNumber = 0;
                                } else {
                                    commentNumber = Integer.parseInt(delText);
                                }
                                // For example, text "5" becomes "4", and "1" becomes empty text.
                                // The badge stays visible either way.
                                if (commentNumber > 999) {
                                    mTvCommentCount.setText("999+");
                                } else if (commentNumber == 1) {
                                    mTvCommentCount.setText("");
                                } else {
                                    mTvCommentCount.setText("" + (commentNumber - 1));
                                }
                                mTvCommentCount.setVisibility(View.VISIBLE);
                                break;
                        }
                    }

                    // The event is logged, then the subscription is rebuilt so later bus events
                    // still arrive after a failed one.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("RxBus", "onError");
                        initSubscription();
                    }
                });
        RxSubscriptions.add(subscription);
    }

    /**
     * 评论总数
     */
    private void getCommentNum() {
        // The parameters alternate key and value. Only the first page of 10 is requested, because
        // just the total commentNum is read from the response.
        Object[] mPostCommentParams = new Object[]{"articleId", mBean.getArticleId(), "page", 1, "pageSize", "10"};
        final ServerControl serverControl = new ServerControl(Request.Method.POST, TopAction.getCommentUrl() + "Comment/getLists/", mPostCommentParams);
        serverControl.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult serverResult) {
                // When isContinue is false the badge is left unchanged.
                if (serverResult.isContinue) {
                    try {
                        // Malformed JSON or a missing data object throws here. The catch only
                        // prints the error, so the badge keeps its previous state.
                        CommentBean commentcount = JSON.parseObject(serverResult.bodyData.toString(), CommentBean.class);
                        if (commentcount != null) {
                            int commentNum = commentcount.getData().getCommentNum();
                            // Zero hides the badge, and counts above 999 are capped in the text.
                            // For example, 1200 shows "999+" and 42 shows "42".
                            if (commentNum == 0) {
                                mTvCommentCount.setVisibility(View.GONE);
                            } else {
                                mTvCommentCount.setVisibility(View.VISIBLE);
                                if (commentNum > 999) {
                                    mTvCommentCount.setText("999+");
                                } else {
                                    mTvCommentCount.setText("" + commentNum);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        serverControl.startVolley();

    }

    //分享
    private void showShareDialog(String str) {
        if (mBean != null) {
            // A type outside the three cases leaves sort at its previous value.
            switch (str) {
                case "article":
                    sort = "1";
                    break;
                case "video":
                    sort = "2";
                    break;
                case "img":
                    sort = "3";
                    break;
            }

            // The jump variant passes type 17 with the jump URL, source, title, quota and article
            // type. Otherwise the ordinary share gets "4", sort, quota and request_id.
            if (property != null && property.equals("11") && jumpUrl != null) {
                FunctionManage.getShareDialog(mContext, Objects.requireNonNull(getActivity()).getFragmentManager(),
                        mBean, Integer.parseInt("17"), jumpUrl, jumpSrc, jumpTitle, quoTa, articleType);
            } else {
                FunctionManage.getShareDialog(mContext, Objects.requireNonNull(getActivity()).getFragmentManager(),
                        mBean, "4", sort, quoTa, request_id);
            }

            // 新用户少操作上报
            FunctionManage.newUserFewOperLog(mBean.getArticleId(), "share",
                    mBean.getItemSetId(), mBean.getSceneId());
        } else {
            NToast.shortToast(mContext, "未获取分享链接,请稍后再试");
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the subscription stops bus events from updating views of a destroyed layout.
        RxSubscriptions.remove(subscription);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.comment_go: //添加评论
                // The dialog is keyed by article id. The count badge changes only through the
                // RxBus events, not through this dialog's result.
                AddCommentFragmentDialog dialog = AddCommentFragmentDialog.newInstance(mBean.getArticleId(), "", "commentList");
                dialog.show(Objects.requireNonNull(getActivity()).getFragmentManager(), "addComment");
                // When the dialog closes, the keyboard is hidden if it is still open. Any failure
                // is reported to MobclickAgent instead of crashing.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        try {
                            boolean softShowing = isSoftShowing();
                            if (softShowing) { //键盘显示
                                InputMethodManager m = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                                m.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(mContext, e);
                        }
                    }
                });

                break;
            case R.id.fl_share_icon:
                // Sharing needs a stored user phone. Without one, the login flow opens instead.
                if (!SetData.getUserPhone().isEmpty()) {
                    showShareDialog(strType);
                } else {
                    StartIntentUtils.startLoginWx(mContext, "");
                }

                break;
            case R.id.iv_collect:
                // 收藏 / 取消收藏: kept on the server and, once it confirms, in the Collect table
                isCollect = collectDao.load(mBean.getArticleId()) != null;
                if (isCollect) {
                    FunctionManage.deleteCollect(mContext, mBean, mIvCollect, collectDao, mBean.getArticleId(), strType);
                } else {
                    FunctionManage.addCollect(mContext, mBean, mIvCollect, collectDao, strType, request_id);
                }
                // The field is flipped at once, before any reply from the server. The next tap
                // re-reads the table anyway.
                isCollect = !isCollect;
                break;
            default:
        }
    }

    /**
     * Scratch value used only by the RxBus count handlers while they compute the new badge text.
     */
    private int commentNumber;


    /**
     * Treats any gap between the window height and the bottom of the visible frame, beyond the
     * navigation bar, as an open keyboard. For example, height 1920 with a visible bottom of 1200 leaves 720, which gives
     * true.
     */
    private boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = getActivity().getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        // The visible frame excludes the area covered by the soft keyboard, so its bottom moves up
        // while the keyboard is open.
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return screenHeight - rect.bottom - getNavigationBarGap() > 0;
    }

    /**
     * Returns the real display height minus the usable height, clamped at 0. For example, a real
     * height of 1920 and a usable height of 1794 give 126.
     */
    private int getNavigationBarGap() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return Math.max(metrics.heightPixels - usableHeight, 0);
    }
}
