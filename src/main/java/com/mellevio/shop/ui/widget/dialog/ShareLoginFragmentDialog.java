/*
 * Asks the user to log in before sharing: the left option only closes the dialog, and the right
 * one also opens LoginWxActivity. Any close made through dismiss writes isShowShare=false into the
 * "showShareDialog" preferences.
 */
package com.mellevio.shop.ui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.mellevio.shop.R;
import com.mellevio.shop.ui.activity.LoginWxActivity;
import com.mellevio.shop.ui.base.BaseFragmentDialog;

import java.util.Objects;

public class ShareLoginFragmentDialog extends BaseFragmentDialog {
    public static ShareLoginFragmentDialog newInstance(){
        return new ShareLoginFragmentDialog();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

       // The window gets a transparent background and no title, so only the inflated layout shows.
       View view =  View.inflate(getActivity(), R.layout.kh_share_login,null);
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        view.findViewById(R.id.tv_noLogin_left).setOnClickListener(this);
        view.findViewById(R.id.tv_login_right).setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Both options close the dialog first, which also writes the preference flag.
        dismiss();
        if(v.getId() == R.id.tv_login_right){
            startActivity(LoginWxActivity.class);
        }
    }
    @Override
    public void dismiss() {
        // The flag is written after the base dismissal on every dismiss call, whichever button
        // caused it.
        super.dismiss();
        mContext.getSharedPreferences("showShareDialog", Context.MODE_PRIVATE).edit()
                .putBoolean("isShowShare", false).apply();

    }
}
