/*
 * Asks the user to confirm logging out and carries no arguments. Cancel only dismisses. Confirm
 * dismisses and then posts "dialogSureExitLogin" on the default RxBus. Closing with back or cancel
 * sends no event.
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

import com.mellevio.shop.R;
import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.ui.base.BaseFragmentDialog;

import java.util.Objects;

/**
 * 是否退出登录dialog; on confirm SetActivity gets "dialogSureExitLogin" and logs out.
 */

public class IsnoExitFragmentDialog extends BaseFragmentDialog implements View.OnClickListener {

    public static IsnoExitFragmentDialog newInstance() {
        return new IsnoExitFragmentDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_isno_exit, null);
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        view.findViewById(R.id.tv_exit_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_exit_sure).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_exit_cancel:
                dismiss();
                break;
            case R.id.tv_exit_sure:
                // Dismiss comes before the post. In this code, the bus event is the only signal
                // the host gets for a confirmed logout.
                dismiss();
                RxBus.getDefault().post("dialogSureExitLogin");
                break;
        }
    }
}
