package com.mellevio.shop.utils;

import android.text.TextUtils;

/**
 * 号码校验
 */
public class IDCard {

    /**
     * An 11-digit mainland mobile number: 1, then 3 to 9, then nine digits.
     */
    public static boolean isMobileNO(String mobiles) {
        return !TextUtils.isEmpty(mobiles) && mobiles.matches("1[3-9]\\d{9}");
    }
}
