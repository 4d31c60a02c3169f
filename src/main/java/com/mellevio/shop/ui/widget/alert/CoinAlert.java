/*
 * Shows a short custom toast built from the coin alert layout and, each time it appears, starts a
 * cart animation on the coin row. The constructor inflates the layout once and keeps its views, so
 * each show call only updates the label, shows the same toast again and restarts the animation.
 */
package com.mellevio.shop.ui.widget.alert;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellevio.shop.R;
import com.mellevio.shop.ui.widget.view.BazierAnimView;

/**
 * 自定义金币提示弹框
 */

public class CoinAlert {
    private BazierAnimView bazierAnimView;
    private Toast msgToast ;
    private TextView mPayTv;
    private final LinearLayout mLlCoin;
    private final ImageView mIvEndIv;

    public CoinAlert(Context context) {
        View toastLayout = View.inflate(context, R.layout.common_coin_alert, null);
        mPayTv = (TextView) toastLayout.findViewById(R.id.tv_pay);
        mLlCoin = (LinearLayout) toastLayout.findViewById(R.id.ll_coin);

        mIvEndIv = (ImageView) toastLayout.findViewById(R.id.end_iv);
        bazierAnimView = (BazierAnimView) toastLayout.findViewById(R.id.bezier_anim);

        msgToast = new Toast(context);
        msgToast.setDuration(Toast.LENGTH_SHORT);
        //设置自定义view
        msgToast.setView(toastLayout);
    }

    public void show(String text) {
        // Null or empty text leaves the label as it was, which is the layout's own text on first
        // use.
        if(text != null && !"".equals(text)) {
            mPayTv.setText(text);
        }
        msgToast.show();
        // The coin row is passed as both the first and the third argument, with the end image as
        // the second.
        bazierAnimView.startCartAnim(mLlCoin,mIvEndIv,mLlCoin);
    }

}
