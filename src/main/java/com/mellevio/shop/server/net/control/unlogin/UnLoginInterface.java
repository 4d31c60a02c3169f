/*
 * Declares the single callback that logout handlers implement, such as UnLogin.
 */
package com.mellevio.shop.server.net.control.unlogin;

/**
 * 用户登出接口
 */
public interface UnLoginInterface {
    void unLoginListener();
}
