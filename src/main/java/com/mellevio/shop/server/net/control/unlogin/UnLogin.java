/*
 * Implements logout by clearing the data held by the UserLoginOut singleton.
 */
package com.mellevio.shop.server.net.control.unlogin;

import com.mellevio.shop.utils.UserLoginOut;

/**
 * 用户登出操作
 */
public class UnLogin implements UnLoginInterface {

    @Override
    public void unLoginListener() {
        UserLoginOut.getInstance().CleanData();
    }
}
