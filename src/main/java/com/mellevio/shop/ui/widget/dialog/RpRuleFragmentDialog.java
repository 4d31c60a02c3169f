/*
 * Displays the red packet rules; the close icon and the go image are both wired to this dialog.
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

import com.mellevio.shop.R;
import com.mellevio.shop.ui.base.BaseFragmentDialog;

import java.util.Objects;

/**
 * 红包规则dialog
 */

public class RpRuleFragmentDialog extends BaseFragmentDialog {
    public static RpRuleFragmentDialog newInstance() {
        return new RpRuleFragmentDialog(); }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.rp_rule_dialog, null);
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        ImageView ivClose = view.findViewById(R.id.iv_red_picket_close);
        // Despite its rl prefix, this view is looked up as an ImageView.
        ImageView rlGo = view.findViewById(R.id.rl_go);

        ivClose.setOnClickListener(this);
        rlGo.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // onClick ignores which view fired, so every view registered above, the go image included,
        // only closes the dialog.
        dismiss();
    }
}
