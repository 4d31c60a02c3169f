/*
 * Shows an update prompt built from an AppUpdateBean. newInstance copies the version name,
 * download url and description lines into the argument Bundle, and onCreateView reads them back to
 * fill the title and the notes list. The later button only dismisses. The update button starts an
 * UpdateService build with the url and the app name, then dismisses. The bus post sits in
 * onDismiss, so it is sent for either button and for any other dismissal.
 */
package com.mellevio.shop.ui.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.mellevio.shop.R;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.server.bean.AppUpdateBean;
import com.mellevio.shop.ui.adapter.AppUpdateDescAdapter;
import com.mellevio.shop.ui.base.BaseFragmentDialog;
import com.mellevio.shop.utils.update.UpdateService;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 版本更新dialog (Policy/appUpdate/): the new version's notes; "立即更新" downloads the apk through
 * UpdateService. Every close posts "dismissCheckDialog".
 */

public class CheckVersionDialog extends BaseFragmentDialog implements View.OnClickListener {

    public static CheckVersionDialog newInstance(AppUpdateBean appUpdateBean) {
        CheckVersionDialog dialog = new CheckVersionDialog();
        AppUpdateBean.DataBean data = appUpdateBean.getData();
        Bundle bundle = new Bundle();
        bundle.putString("version", data.getVersionName());
        bundle.putString("url", data.getUrl());
        // A null content list is stored as an empty ArrayList, so the adapter is given a list
        // rather than null. The copy is needed because putStringArrayList accepts only an
        // ArrayList.
        bundle.putStringArrayList("desc", data.getContent() != null ? new ArrayList<>(data.getContent()) : new ArrayList<>());
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_check_version, null);
        // Object.requireNonNull throws if the dialog has no window. The transparent background
        // leaves only the layout's own shape visible.
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        TextView mTvTitle = view.findViewById(R.id.tv_version_title);
        // The version name is the format argument of the title string resource.
        mTvTitle.setText(getString(R.string.ui_b_check_version_title, getArguments().getString("version")));
        ListView mLvDesc = view.findViewById(R.id.lv_version_desc);
        mLvDesc.setAdapter(new AppUpdateDescAdapter(getActivity(), getArguments().getStringArrayList("desc")));
        view.findViewById(R.id.tv_version_later).setOnClickListener(this);
        view.findViewById(R.id.tv_version_update).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_version_later:
                dismiss();
                break;
            case R.id.tv_version_update:
                // The url and the host activity are read while the dialog is still showing. The
                // bus event then comes from onDismiss, exactly as for the later button.
                UpdateService.Builder.create(getArguments().getString("url"), getString(R.string.app_name)).build(getActivity());
                dismiss();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Posted after the base dismissal handling, whichever way the dialog was closed.
        RxBus.getDefault().post("dismissCheckDialog");
    }
}
