// Plain stand-in for Alibaba Baichuan trade and AliAuth sign-in (not rebuilt); no stand-in calls the internet.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
    public AlibcPayResult payResult;
}
