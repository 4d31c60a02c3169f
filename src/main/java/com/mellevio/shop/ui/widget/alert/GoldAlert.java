/*
 * Shows a centred short toast from the gold alert layout, built once in the constructor from the
 * application context rather than from a caller's context. show reuses that single toast and
 * replaces its label only when it is given non-empty text.
 */
package com.mellevio.shop.ui.widget.alert;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellevio.shop.R;
import com.mellevio.shop.ui.base.BaseApplication;

public class GoldAlert {
    private TextView mPayTv;
    private  Toast msgToast;
    public GoldAlert() {
        View toastLayout = View.inflate(BaseApplication.mApplication, R.layout.common_gold_alert, null);
        mPayTv = (TextView) toastLayout.findViewById(R.id.tv_pay);
        ImageView mGifView = (ImageView) toastLayout.findViewById(R.id.icon);
        msgToast = new Toast(BaseApplication.mApplication);
        msgToast.setGravity(Gravity.CENTER,0,0);
        msgToast.setDuration(Toast.LENGTH_SHORT);
        msgToast.setView(toastLayout);
    }

    public void show(String text) {
        // Null or empty text leaves the previous label in place.
        if(text != null && !"".equals(text)) {
            mPayTv.setText(text);
        }
        msgToast.show();
    }
}
