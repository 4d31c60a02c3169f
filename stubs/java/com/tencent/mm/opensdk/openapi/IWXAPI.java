// Plain stand-in for the WeChat open SDK payment call (billing, not rebuilt): every payment is left unpaid.
package com.tencent.mm.opensdk.openapi;

import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * The link to the WeChat app. No WeChat app takes the payment: sendReq answers the handler on the
 * main looper as WeChat answers a payment the user leaves unpaid (ERR_USER_CANCEL). As no WeChat
 * app starts an entry activity with the answer, the answer goes straight to the given handler.
 */
public class IWXAPI {
    /** The answer to every payment; only a test may set it to ERR_OK. */
    static int payAnswer = BaseResp.ErrCode.ERR_USER_CANCEL;

    private String mAppId;

    IWXAPI(String appId) {
        mAppId = appId;
    }

    public boolean registerApp(String appId) {
        mAppId = appId;
        return true;
    }

    public boolean sendReq(BaseReq req, final IWXAPIEventHandler handler) {
        final BaseResp resp = new BaseResp();
        resp.errCode = payAnswer;
        resp.errStr = payAnswer == BaseResp.ErrCode.ERR_OK ? null : "unpaid (WeChat pay is a stand-in)";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onResp(resp);
            }
        });
        return true;
    }
}
