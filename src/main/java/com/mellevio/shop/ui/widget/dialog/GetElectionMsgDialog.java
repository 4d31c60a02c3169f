/*
 * Shows one notice with a single confirm button. The caller's text travels in the arguments under
 * "msg", and the ui_b_election_msg resource replaces it when it is absent. Confirm only dismisses,
 * and the bus event is raised from onDismiss rather than from the button.
 */
package com.mellevio.shop.ui.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.mellevio.shop.R;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.ui.base.BaseFragmentDialog;

import java.util.Objects;

/**
 * 查看电子卡券前的提示dialog; however it closes, OrderDetailActivity gets "dialogDismiss" and opens
 * the card section.
 */

public class GetElectionMsgDialog extends BaseFragmentDialog implements View.OnClickListener {

    /**
     * An empty message shows the default notice.
     */
    public static GetElectionMsgDialog newInstance(String msg) {
        GetElectionMsgDialog dialog = new GetElectionMsgDialog();
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_election_msg, null);
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Without arguments msg stays null, and the next check treats that like an empty message.
        String msg = getArguments() != null ? getArguments().getString("msg") : null;
        TextView mTvMsg = view.findViewById(R.id.tv_election_msg);
        // TextUtils.isEmpty is true for both null and "", so either case shows the resource text.
        mTvMsg.setText(TextUtils.isEmpty(msg) ? getString(R.string.ui_b_election_msg) : msg);
        view.findViewById(R.id.tv_election_sure).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_election_sure) {
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Because this is in onDismiss, the confirm button needs no post of its own.
        RxBus.getDefault().post("dialogDismiss");
    }
}
