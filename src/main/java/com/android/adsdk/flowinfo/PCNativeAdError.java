/*
 * Immutable error value handed to ad listeners; toString gives a one-line form for logs, e.g.
 * PCNativeAdError{code=0, msg='timeout'}.
 */
package com.android.adsdk.flowinfo;

/**
 * 广告错误：HTTP状态码（传输失败为0）与说明
 */
public class PCNativeAdError {

    private int code;
    private String msg;

    public PCNativeAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "PCNativeAdError{code=" + code + ", msg='" + msg + "'}";
    }
}
