/*
 * Announces a prize with a close button and a claim button. newInstance stores the goods id and
 * the prize log id. The claim button hands both ids and the host activity to
 * ShopPayLuckyDrawActivity.startPayActivity, then dismisses; close only dismisses. Nothing is
 * posted or returned when the dialog closes.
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
import com.mellevio.shop.ui.activity.shop.ShopPayLuckyDrawActivity;
import com.mellevio.shop.ui.base.BaseFragmentDialog;

import java.util.Objects;

/**
 * 中奖提示dialog (api/Push/LuckDrawPush): "立即领取" opens the prize page for the goods and prize log.
 */

public class UserShopHomeDialog extends BaseFragmentDialog implements View.OnClickListener {

    public static UserShopHomeDialog newInstance(String goodsId, String prizeLogId) {
        UserShopHomeDialog dialog = new UserShopHomeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("goodsId", goodsId);
        bundle.putString("prizeLogId", prizeLogId);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_user_shop_home, null);
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        view.findViewById(R.id.tv_user_shop_close).setOnClickListener(this);
        view.findViewById(R.id.tv_user_shop_go).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_user_shop_close:
                dismiss();
                break;
            case R.id.tv_user_shop_go:
                // The ids are read from the arguments at click time. A null passed to newInstance
                // is forwarded unchanged.
                ShopPayLuckyDrawActivity.startPayActivity(getActivity(), getArguments().getString("goodsId"),
                        getArguments().getString("prizeLogId"));
                dismiss();
                break;
        }
    }
}
