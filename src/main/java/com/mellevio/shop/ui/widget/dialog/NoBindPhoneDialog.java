/*
 * Asks the user to bind a phone number: one button closes the prompt, the other opens
 * BindingPhoneActivity and then closes it. Both buttons use this dialog as their click listener,
 * so onClick tells them apart by view id.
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
import android.widget.Button;

import com.mellevio.shop.R;
import com.mellevio.shop.ui.activity.BindingPhoneActivity;
import com.mellevio.shop.ui.base.BaseFragmentDialog;

import java.util.Objects;

/**
 * 未绑定手机dialog
 */

public class NoBindPhoneDialog extends BaseFragmentDialog {
    public static NoBindPhoneDialog newInstance() {
        return new NoBindPhoneDialog(); }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.cashrecord_dialog, null);
        // A transparent window background means only the inflated layout draws, with no default
        // dialog frame behind it; requireNonNull throws at once if the dialog has no window.
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This must run before the dialog gets its content view, which DialogFragment sets after
        // onCreateView returns, or requestWindowFeature throws.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        Button noBindPhone  = view.findViewById(R.id.bt_noBindPhone);
        Button yesBindPhone = view.findViewById(R.id.bt_yesBindPhone);

        noBindPhone.setOnClickListener(this);
        yesBindPhone.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.bt_noBindPhone:
                dismiss();
                break;

            case R.id.bt_yesBindPhone:
                // The activity is started before dismiss(), while the fragment is still attached.
                startActivity(BindingPhoneActivity.class);
                dismiss();
                break;
        }
    }
}
