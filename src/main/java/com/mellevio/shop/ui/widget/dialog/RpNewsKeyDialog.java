/*
 * Shows the coins and chest keys that a red packet awarded. The amounts arrive as strings in the
 * arguments bundle, and the reward box appears one second after the view is created. Each amount
 * is shown with a plus sign unless it is null or 0. Tapping the animated image closes the dialog
 * through a CheckDoubleClickListener.
 */
package com.mellevio.shop.ui.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellevio.shop.R;
import com.mellevio.shop.ui.base.BaseFragmentDialog;
import com.mellevio.shop.ui.widget.CheckDoubleClickListener;
import com.mellevio.shop.ui.widget.OnCheckDoubleClick;

import java.util.Objects;

/**
 * 红包奖励金币和宝箱钥匙的dialog
 */

public class RpNewsKeyDialog extends BaseFragmentDialog implements OnCheckDoubleClick {

    /**
     * Both fields are filled from the arguments in onCreateView and read later by the timer's
     * onFinish; they stay null when no arguments were set.
     */
    private String chest_key;
    private String coin;

    public static RpNewsKeyDialog newInstance(String coin, String chestKey) {
        RpNewsKeyDialog dialog = new RpNewsKeyDialog();
        // Passing the values through setArguments lets them survive fragment recreation.
        Bundle bundle = new Bundle();
        bundle.putString("coin", coin);
        bundle.putString("chest_key", chestKey);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.rp_news_key_dialog, null);
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Without arguments both fields stay null, and onFinish then shows the box with neither
        // amount.
        if (getArguments() != null) {
            coin = getArguments().getString("coin");
            chest_key = getArguments().getString("chest_key");
        }

        ImageView iv_rp_news_gif = view.findViewById(R.id.iv_rp_news_gif);

        iv_rp_news_gif.setOnClickListener(new CheckDoubleClickListener(this));

        LinearLayout mLlTreasureBox = view.findViewById(R.id.ll_treasure_box);
        TextView mTvTreasureCoin = view.findViewById(R.id.tv_treasure_coin);
        TextView mTvTreasureKey = view.findViewById(R.id.tv_treasure_key);

        // show the rewards after one second
        new CountDownTimer(1000, 1000) {

            // The interval equals the one-second duration, so only onFinish matters and nothing
            // happens on each tick.
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                mLlTreasureBox.setVisibility(View.VISIBLE);
                // For example, coin "20" with chest_key "0" shows +20 and leaves the key text at
                // its layout visibility. The test compares whole strings, so "00" would still be
                // shown.
                if (coin != null && !coin.equals("0")) {
                    mTvTreasureCoin.setText("+" + coin);
                    mTvTreasureCoin.setVisibility(View.VISIBLE);
                }
                if (chest_key != null && !chest_key.equals("0")) {
                    mTvTreasureKey.setText("+" + chest_key);
                    mTvTreasureKey.setVisibility(View.VISIBLE);
                }
            }


        }.start();
        return view;
    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.iv_rp_news_gif:
                dismiss();
                break;
        }
    }
}
