// Plain stand-in for the Umeng share and sign-in service (not rebuilt); no stand-in calls the internet.
package com.umeng.socialize;

/** Share settings; the stand-in's sign-in always answers with the full identity, so none changes anything. */
public class UMShareConfig {

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        return this;
    }
}
