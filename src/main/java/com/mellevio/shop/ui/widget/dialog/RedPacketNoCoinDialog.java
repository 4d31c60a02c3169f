/*
 * Tells the user about a red packet that has not been withdrawn; both the go button and the
 * dismiss icon simply close the dialog. Clicks pass through one CheckDoubleClickListener that
 * holds this dialog, and onCheckDoubleClick sorts the cases out by view id.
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
import android.widget.Button;
import android.widget.ImageView;

import com.mellevio.shop.R;
import com.mellevio.shop.ui.base.BaseFragmentDialog;
import com.mellevio.shop.ui.widget.CheckDoubleClickListener;
import com.mellevio.shop.ui.widget.OnCheckDoubleClick;

import java.util.Objects;

/**
 * 红包没提现dialog
 */

public class RedPacketNoCoinDialog extends BaseFragmentDialog implements OnCheckDoubleClick {
    private Button mBtGo;
    private ImageView mIvDismiss;
    /**
     * This holds the inflated root so that initFindView can find the button and the icon once
     * onCreateView has assigned it.
     */
    private View view;

    public static RedPacketNoCoinDialog newInstance() {
        return new RedPacketNoCoinDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.dialog_red_packet_no_coin, null);
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        initFindView();
        return view;
    }

    private void initFindView() {
        // A single listener instance is shared by both views.
        CheckDoubleClickListener checkDoubleClickListener = new CheckDoubleClickListener(this);
        mIvDismiss = view.findViewById(R.id.iv_dismiss);
        mBtGo = view.findViewById(R.id.bt_go);

        mBtGo.setOnClickListener(checkDoubleClickListener);
        mIvDismiss.setOnClickListener(checkDoubleClickListener);
    }

    /**
     * This only calls the base implementation and adds no work on dismissal.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dismiss:
                dismiss();
                break;

            // The go button has the same effect as the dismiss icon and does nothing else here.
            case R.id.bt_go:
                dismiss();
                break;
        }
    }
}
