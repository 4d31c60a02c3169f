package com.mellevio.shop.ui.activity;

import android.content.Context;

/**
 * The customer service page (its address comes from the shop account info).
 */
public class CustomerServiceActivity extends FoundWebViewActivity {

    public static void goCustomerServiceActivity(Context context, String url) {
        context.startActivity(webIntent(context, CustomerServiceActivity.class, url));
    }
}
