/*
 * Shows a notice with a single button whose only effect is to close the notice; the dialog itself
 * is that button's click listener.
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
import com.mellevio.shop.ui.base.BaseFragmentDialog;

import java.util.Objects;

/**
 * 没有金翅膀的dialog
 */

public class NoMoneyWingDialog extends BaseFragmentDialog {
    public static NoMoneyWingDialog newInstance() {
        return new NoMoneyWingDialog(); }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.money_wing_dialog, null);
        // This uses the same window setup as the phone-binding prompt: a transparent background so
        // only the layout draws, and no title bar.
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        Button yesBindPhone = view.findViewById(R.id.bt_yesBindPhone);
        yesBindPhone.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Any id other than the button falls through the switch and does nothing.
        switch (v.getId())
        {
            case R.id.bt_yesBindPhone:
                dismiss();
                break;
        }
    }
}
