/*
 * Shows a reward dialog with the amount in "+content" form, in a transparent, title-less window.
 * The amount arrives as a fragment argument set by newInstance and is read back in onCreateView.
 * Clicking either the close icon or the ad image dismisses the dialog. The image click then opens
 * AdWebViewActivity with the click URL and title from adReadAwardBean, but returns early while
 * that field is null.
 */
package com.mellevio.shop.ui.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellevio.shop.R;
import com.mellevio.shop.server.bean.AdReadAwardBean;
import com.mellevio.shop.ui.activity.AdWebViewActivity;
import com.mellevio.shop.ui.base.BaseFragmentDialog;

import java.util.Objects;

public class AdReadAwardFragmentDialog extends BaseFragmentDialog {
    private String content;
    private ImageView mIvAdAward;
    private AdReadAwardBean adReadAwardBean;

    /**
     * The string is stored under the key "content", which onCreateView reads back; the arguments
     * survive fragment recreation.
     */
    public static AdReadAwardFragmentDialog newInstance(String contents) {
        AdReadAwardFragmentDialog dialog = new AdReadAwardFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putString("content", contents);
        dialog.setArguments(bundle);
        return dialog;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            content = getArguments().getString("content");
        }
        View view = View.inflate(getActivity(), R.layout.kh_ad_read_award, null);
        // A transparent background lets the layout's own shape show; requireNonNull throws if the
        // dialog has no window yet.
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        mIvAdAward = view.findViewById(R.id.iv_ad_award_img);
        TextView endMgs = view.findViewById(R.id.tv_read_coin);
        // String concatenation renders the value as-is, so "12" shows as "+12".
        endMgs.setText("+" + content);
        mIvAdAward.setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Dismissal runs first for every click, so the close icon needs no case of its own and the
        // image click also closes the dialog before launching.
        dismiss();
        switch (view.getId()) {
            case R.id.iv_ad_award_img:
                if (adReadAwardBean == null) {
                    return;
                }
                Intent intent = new Intent(mContext, AdWebViewActivity.class);
                intent.putExtra("clickUrl", adReadAwardBean.getClick_url());
                intent.putExtra("title", adReadAwardBean.getAd_title());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
