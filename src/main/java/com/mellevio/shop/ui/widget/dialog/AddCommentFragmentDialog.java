/*
 * Comment-entry dialog that posts text to the server's Comment/post endpoint and broadcasts the
 * result over RxBus. newInstance stores the article id, a mode tag and a comment id as arguments.
 * onCreateView sets up a resizing, title-less, transparent window, and onActivityCreated binds the
 * views, reads the arguments and watches the text. A submit click runs login, phone-binding and
 * empty-text checks in that order before showing a loading dialog and calling addComment. The
 * server callback closes both dialogs, shows the server message and posts a locally built comment
 * bean plus an update event. Dismissal is forwarded to an optional external listener.
 */
package com.mellevio.shop.ui.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.mellevio.shop.R;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.server.TopAction;
import com.mellevio.shop.server.bean.CommentBean;
import com.mellevio.shop.server.net.control.ServerControl;
import com.mellevio.shop.server.net.control.ServerResult;
import com.mellevio.shop.ui.activity.LoginWxActivity;
import com.mellevio.shop.ui.base.BaseFragmentDialog;
import com.mellevio.shop.ui.widget.LoadDialog;
import com.mellevio.shop.ui.widget.NToast;
import com.mellevio.shop.utils.DateUtil;
import com.mellevio.shop.utils.SetData;
import com.mellevio.shop.utils.SystemUtils;

import java.util.Objects;

public class AddCommentFragmentDialog extends BaseFragmentDialog {
    /**
     * Optional listener set by callers; onDismiss invokes it after the base class has handled
     * dismissal.
     */
    private DialogInterface.OnDismissListener mOnDismissListener;
    private EditText edit_addcomment;
    private ServerControl sc;
    private String articleId;
    private String comment;
    private String commentId;
    private TextView mCommentAdd;

    /**
     * The first parameter is stored as "articleId" and the second as "commentId"; comment is a
     * mode tag that addComment compares with "commentList".
     */
    public static AddCommentFragmentDialog newInstance(String id, String artId, String comment) {
        AddCommentFragmentDialog dialog = new AddCommentFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putString("articleId", id);
        bundle.putString("comment", comment);
        bundle.putString("commentId", artId);
        dialog.setArguments(bundle);
        dialog.setCancelable(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Dialog dialog = getDialog();
        if (dialog != null) {
            // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so the input row
            // stays visible above it.
            Objects.requireNonNull(getDialog().getWindow()).setSoftInputMode(WindowManager.LayoutParams
                    .SOFT_INPUT_ADJUST_RESIZE);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        View rootView = inflater.inflate(R.layout.kh_add_fragment_dialog, container, false);


        return rootView;

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is non-null here because onCreateView has already returned the inflated root.
        View view = getView();
        edit_addcomment = view.findViewById(R.id.edit_addComment);
        mCommentAdd = view.findViewById(R.id.comment_add_button);
        mCommentAdd.setOnClickListener(this);
        view.findViewById(R.id.older_order_view).setOnClickListener(this);
        if (getArguments() != null) {
            articleId = getArguments().getString("articleId");
            comment = getArguments().getString("comment");
            commentId = getArguments().getString("commentId");
        }
        edit_addcomment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only warns and does not truncate; every change while over 300 characters shows
                // the toast again, e.g. typing the 301st and 302nd characters toasts twice.
                if (s.length() > 300) {
                    NToast.shortToast(mContext, "只能输入300个字");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Changes the button color only as a cue (red when text is present, gray #acacac
                // when empty); onClick checks emptiness again on its own.
                if (!TextUtils.isEmpty(edit_addcomment.getText().toString())) {
                    mCommentAdd.setTextColor(getResources().getColor(R.color.tvRed));
                } else {
                    mCommentAdd.setTextColor(Color.parseColor("#acacac"));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_add_button:
                // The whole submit path runs only when isFastClick returns true.
                if (SystemUtils.isFastClick()) {
                    // Each failed check returns before any request is made: no user id opens
                    // login, and no phone opens the bind-phone dialog.
                    if (TextUtils.isEmpty(SetData.getUserID())) {
                        startActivity(LoginWxActivity.class);
                        return;
                    }
                    if (TextUtils.isEmpty(SetData.getUserPhone())){
                        NoBindPhoneDialog.newInstance().show(getActivity().getFragmentManager(), "BindPhoneDialog");
                        return;
                    }
                    if (!TextUtils.isEmpty(edit_addcomment.getText().toString())) {
                        // The loading dialog shown here is dismissed at the start of serverFinish.
                        LoadDialog.show(mContext);
                        addComment(edit_addcomment.getText().toString());
                    } else {
                        NToast.shortToast(mContext, "请输入评论内容");
                    }
                }
                break;
            case R.id.older_order_view:
                dismiss();
                break;
        }
    }


    @SuppressWarnings("all")
    public void addComment(final String finalEncode) {
        // comment must be non-null here. In "commentList" mode the posted key/value pairs are uid,
        // articleId and content; any other mode adds commentId before content.
        if (comment.equals("commentList")) {
            sc = new ServerControl(Request.Method.POST, TopAction.getCommentUrl()
                    + "Comment/post", new Object[]{"uid", SetData.getUserID()
                    , "articleId", articleId, "content", finalEncode});
        } else {
            sc = new ServerControl(Request.Method.POST, TopAction.getCommentUrl()
                    + "Comment/post", new Object[]{"uid", SetData.getUserID()
                    , "articleId", articleId, "commentId", commentId, "content", finalEncode});
        }
        // The listener is attached before startVolley so it is in place when the response arrives.
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult result) {
                // Runs before parsing, so the loading dialog closes even when the response lacks
                // the expected objects.
                LoadDialog.dismiss(mContext);
                // A missing "msg" or "data" object makes optJSONObject return null. The resulting
                // exception is caught and printed, skipping the RxBus posts, although the dialog
                // has already been dismissed.
                try {
                    dismiss();
                    NToast.shortToast(mContext, (result.bodyData.optJSONObject("msg")).optString("msg"));
                    // The broadcast bean is built locally from this server id, the stored user
                    // name, id and avatar, the submitted text, the current time and three zeros.
                    // Its first argument repeats the mode ("commentList" or "commentDetail").
                    String id = result.bodyData.optJSONObject("data").optString("id");
                    if (comment.equals("commentList")){
                        RxBus.getDefault().post(new CommentBean.DataBean.CommentListBean("commentList",id, SetData.getUserName(),
                                SetData.getUserID(), SetData.getHeadImg(), finalEncode, DateUtil.getNowTime(), 0, 0, 0));
                        // A plain string event follows the bean: "add_commentNum" in list mode,
                        // "upd_comment" otherwise.
                        RxBus.getDefault().post("add_commentNum");
                    } else {
                        RxBus.getDefault().post(new CommentBean.DataBean.CommentListBean("commentDetail",id, SetData.getUserName(),
                                SetData.getUserID(), SetData.getHeadImg(), finalEncode, DateUtil.getNowTime(), 0, 0, 0));
                        RxBus.getDefault().post("upd_comment");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        sc.startVolley();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.mOnDismissListener = listener;
    }

    /**
     * Calls super first so base dismissal completes before the external listener runs.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }
}
