/*
 * Holds LOGIN_CODE, a mutable public static int initialized to 10001.
 */
package com.mellevio.shop.server;

public class PublicResultCode {
    /**
     * 登录后返回码
     */
    public static int LOGIN_CODE = 10001;
}
