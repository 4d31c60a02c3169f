/*
 * Shows one of three invitation images in a transparent dialog with no title bar, and records
 * analytics for it. newInstance packs a variant number and a platform value into the arguments.
 * onCreateView reads them back, picks the image and logs an exposure. onClick handles taps on the
 * close icon and the image. Tapping the image sends a logged-in user to the invitation page and
 * anyone else to login, then logs a click for the same variant.
 */
package com.mellevio.shop.ui.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mellevio.shop.R;
import com.mellevio.shop.ui.manage.FunctionManage;
import com.mellevio.shop.ui.StartIntentUtils;
import com.mellevio.shop.ui.activity.LoginWxActivity;
import com.mellevio.shop.ui.base.BaseFragmentDialog;
import com.mellevio.shop.utils.SetData;

import java.util.Objects;

/**
 * 邀请好友弹窗
 */
public class InvitationMoreDialog extends BaseFragmentDialog {

    /**
     * Picks which of the three images is shown and which event name is logged. Values outside 1 to
     * 3 show no image and log nothing.
     */
    private int number;
    /**
     * Passed as the first argument of the shared InvitationAlertShowVC event.
     */
    private String plat;

    /**
     * Both values travel in the arguments Bundle, so they survive the fragment being recreated.
     */
    public static InvitationMoreDialog newInstance(int number, String plat) {
        InvitationMoreDialog frag = new InvitationMoreDialog();
        Bundle args = new Bundle();
        args.putInt("number", number);
        args.putString("plat", plat);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.invitation_more_dialog, null);
        //这个背景一定要设置
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //去掉标题栏
        getDialog().requestWindowFeature(STYLE_NO_TITLE);

        // Without arguments the fields stay 0 and null, so the switch below matches no case.
        if (getArguments() != null) {
            number = getArguments().getInt("number");
            plat = getArguments().getString("plat");
        }

        ImageView iv_close = view.findViewById(R.id.iv_red_picket_close);
        ImageView iv_view = view.findViewById(R.id.iv_view);

        iv_close.setOnClickListener(this);
        iv_view.setOnClickListener(this);

        // Each case logs two exposure events: one named for its image variant, and the shared one
        // through activityStatistical.
        switch (number) {
            case 1:
                iv_view.setBackgroundResource(R.drawable.invitation_dialog1);
                FunctionManage.foundBuriedPoint(mContext, "plat", "曝光", "InvitationAlertOne");
                activityStatistical("曝光");
                break;
            case 2:
                iv_view.setBackgroundResource(R.drawable.invitation_dialog2);
                FunctionManage.foundBuriedPoint(mContext, "plat", "曝光", "InvitationAlertTwo");
                activityStatistical("曝光");
                break;
            case 3:
                iv_view.setBackgroundResource(R.drawable.invitation_dialog3);
                FunctionManage.foundBuriedPoint(mContext, "plat", "曝光", "InvitationAlertThree");
                activityStatistical("曝光");
                break;
        }
        return view;
    }

    /**
     * Logs the shared event for every variant. type is the action label: exposure on show, click
     * on tap.
     */
    private void activityStatistical(String type) {
        FunctionManage.foundBuriedPoint(mContext, plat, type, "InvitationAlertShowVC");
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the switch, so a tap on either the close icon or the
        // image closes it.
        dismiss();
        switch (view.getId()) {
            case R.id.iv_view:
                // A non-empty user id counts as logged in and opens the invitation page with the
                // source "dialog". Otherwise the login screen opens.
                if (!TextUtils.isEmpty(SetData.getUserID())) {
                    StartIntentUtils.startInvitationFriends(mContext, "dialog");
                } else {
                    startActivity(LoginWxActivity.class);
                }
                // Click events mirror the exposure events logged in onCreateView for the same
                // number.
                switch (number) {
                    case 1:
                        FunctionManage.foundBuriedPoint(mContext, "plat", "点击", "InvitationAlertOne");
                        activityStatistical("点击");
                        break;
                    case 2:
                        FunctionManage.foundBuriedPoint(mContext, "plat", "点击", "InvitationAlertTwo");
                        activityStatistical("点击");
                        break;
                    case 3:
                        FunctionManage.foundBuriedPoint(mContext, "plat", "点击", "InvitationAlertThree");
                        activityStatistical("点击");
                        break;
                }
                break;
            default:
                break;

        }
    }
}
