// Plain stand-in for the WeChat open SDK payment call (billing, not rebuilt): every payment is left unpaid.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
