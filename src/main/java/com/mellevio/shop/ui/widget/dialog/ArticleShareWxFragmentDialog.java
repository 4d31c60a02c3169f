/*
 * Dialog that offers sharing an article to WeChat Moments for a coin amount shown as "<quota>金币".
 * Two factories fill the arguments: one carries jump fields and an article type, the other a
 * request id. onCreateView reads all arguments into fields, leaving absent ones null. On the share
 * click, those fields pick one of two FunctionManage.getShareOne overloads and a share log is
 * written; both buttons then dismiss the dialog.
 */
package com.mellevio.shop.ui.widget.dialog;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.mellevio.shop.R;
import com.mellevio.shop.server.bean.TitleBean;
import com.mellevio.shop.ui.base.BaseFragmentDialog;
import com.mellevio.shop.ui.manage.FunctionManage;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Objects;

public class ArticleShareWxFragmentDialog extends BaseFragmentDialog {

    private TitleBean titleBean;
    private String property;
    private String jumpUrl;
    private String jumpSrc;
    private String jumpTitle;
    private String articleType;
    private String requestId;

    /**
     * Full factory. core is stored under "quoTa" and becomes the displayed coin amount, and
     * requestId is not set.
     */
    public static ArticleShareWxFragmentDialog newInstance(TitleBean bean, String core, String property, String jumpUrl,
                                                           String jumpSrc, String jumpTitle, String articleType) {
        ArticleShareWxFragmentDialog dialog = new ArticleShareWxFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("articleBean", bean);
        bundle.putString("property", property);
        bundle.putString("jumpUrl", jumpUrl);
        bundle.putString("jumpSrc", jumpSrc);
        bundle.putString("jumpTitle", jumpTitle);
        bundle.putString("quoTa", core);
        bundle.putString("articleType", articleType);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Short factory. property and jumpUrl stay null, so onClick always takes the second
     * getShareOne branch with this requestId.
     */
    public static ArticleShareWxFragmentDialog newInstance(TitleBean bean, String core,String requestId) {
        ArticleShareWxFragmentDialog dialog = new ArticleShareWxFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("articleBean", bean);
        bundle.putString("quoTa", core);
        bundle.putString("requestId", requestId);
        dialog.setArguments(bundle);
        return dialog;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.article_sharewxf_dialog, null);
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        view.findViewById(R.id.iv_red_picket_close).setOnClickListener(this);
        view.findViewById(R.id.iv_share_wxf).setOnClickListener(this);
        TextView mTvShareFont = view.findViewById(R.id.tv_share_font);
        // Without arguments every field stays null, the text keeps its layout default, and the
        // share click only dismisses.
        if (getArguments() != null) {
            titleBean = (TitleBean) getArguments().getSerializable("articleBean");
            property = getArguments().getString("property");
            jumpUrl = getArguments().getString("jumpUrl");
            jumpSrc = getArguments().getString("jumpSrc");
            jumpTitle = getArguments().getString("jumpTitle");
            String quoTa = getArguments().getString("quoTa");
            articleType = getArguments().getString("articleType");
            requestId = getArguments().getString("requestId");
            // A null or empty quota falls back to "30", giving "30金币"; a core of "50" gives
            // "50金币".
            if (quoTa == null || quoTa.equals("")) {
                quoTa = "30";
            }
            mTvShareFont.setText(quoTa + "金币");
        }
        return view;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_red_picket_close:
                dismiss();
                break;
            case R.id.iv_share_wxf:
                // When titleBean is null, both the share call and the log are skipped, but the
                // dialog still dismisses below.
                if (titleBean != null) {
                    // Only property "11" with a non-null jumpUrl uses the jump overload;
                    // Integer.parseInt("17") passes the int 17.
                    if (property != null && property.equals("11") && jumpUrl != null) {
                        FunctionManage.getShareOne(SHARE_MEDIA.WEIXIN_CIRCLE, mContext, Objects.requireNonNull
                                (getActivity()).getFragmentManager(), titleBean, Integer.parseInt("17"), jumpUrl,
                                jumpSrc, jumpTitle, articleType);
                    } else {
                        // The other overload gets fixed "article", "2" and "1" plus requestId,
                        // which is null for dialogs built by the full factory.
                        FunctionManage.getShareOne(SHARE_MEDIA.WEIXIN_CIRCLE, mContext,
                                Objects.requireNonNull(getActivity()).getFragmentManager(),
                                titleBean, "article", "2", "1", requestId);
                    }
                    // Logged after either share call, using the article, item-set and scene ids of
                    // titleBean.
                    FunctionManage.newUserFewOperLog(titleBean.getArticleId(), "share", titleBean
                            .getItemSetId(), titleBean.getSceneId());
                }
                dismiss();
                break;
        }
    }
}
