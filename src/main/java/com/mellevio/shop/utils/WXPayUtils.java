/*
 * Hands a payment order that the server has already signed to the WeChat app and turns WeChat's
 * answer into a string event on RxBus. Pay screens therefore listen on RxBus for the result rather
 * than on WeChat itself.
 */
package com.mellevio.shop.utils;

import android.content.Context;

import com.mellevio.shop.others.rxbus.RxBus;
import com.mellevio.shop.server.bean.WXPayBean;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：服务端已签名（NotSign：本地不再签名），把参数交给微信。
 * WeChat's answer is posted on RxBus as "WXChat_Successful", "WXChat_cancel" or "WXChat_error".
 */
public class WXPayUtils {

    public void toWXPayNotSign(Context context, String appId, WXPayBean.DataBean.WechatBean bean) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        // The app id is registered with WeChat before the request is sent.
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        // Each field is copied unchanged from the server's answer, because the sign was made over
        // these values on the server.
        req.partnerId = bean.getPartnerId();
        req.prepayId = bean.getPrepayId();
        req.packageValue = bean.getPackageValue();
        req.nonceStr = bean.getNonceStr();
        req.timeStamp = bean.getTimeStamp();
        req.sign = bean.getSign();
        api.sendReq(req, resp -> {
            // Success and user cancel get their own events; every other code, whether a failure or
            // an unsupported request, posts the error event.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    RxBus.getDefault().post("WXChat_Successful");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    RxBus.getDefault().post("WXChat_cancel");
                    break;
                default:
                    RxBus.getDefault().post("WXChat_error");
                    break;
            }
        });
    }
}
