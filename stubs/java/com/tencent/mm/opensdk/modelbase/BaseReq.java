// Plain stand-in for the WeChat open SDK payment call (billing, not rebuilt): every payment is left unpaid.
package com.tencent.mm.opensdk.modelbase;

/** A request to the WeChat app. */
public abstract class BaseReq {
}
