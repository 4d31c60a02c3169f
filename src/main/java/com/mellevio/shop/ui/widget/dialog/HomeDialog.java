/*
 * Displays one remote picture in a borderless dialog with a close button. newInstance puts the url
 * in the arguments, onCreateView loads it into the image view with Glide, and close dismisses.
 * Nothing is posted or returned to the caller.
 */
package com.mellevio.shop.ui.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mellevio.shop.R;
import com.mellevio.shop.ui.base.BaseFragmentDialog;

import java.util.Objects;

/**
 * 首页弹框: the picture whose address HomeActivity saved from api/Newsshare/ElasticFrame.
 */

public class HomeDialog extends BaseFragmentDialog implements View.OnClickListener {

    public static HomeDialog newInstance(String url) {
        HomeDialog dialog = new HomeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_home, null);
        // A transparent window background and no title leave only the layout's own card visible.
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        ImageView mIvHome = view.findViewById(R.id.iv_home_dialog);
        // With no arguments, no load starts and the image view stays empty. A null url inside the
        // arguments is still handed to Glide.
        if (getArguments() != null) {
            Glide.with(getActivity()).load(getArguments().getString("url")).into(mIvHome);
        }
        view.findViewById(R.id.tv_home_dialog_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_home_dialog_close) {
            dismiss();
        }
    }
}
