// Plain stand-in for the WeChat open SDK payment call (billing, not rebuilt): every payment is left unpaid.
package com.tencent.mm.opensdk.modelbase;

/** The WeChat app's answer to a request. */
public class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String errStr;
}
