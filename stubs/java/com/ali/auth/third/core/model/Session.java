// Plain stand-in for Alibaba Baichuan trade and AliAuth sign-in (not rebuilt); no stand-in calls the internet.
package com.ali.auth.third.core.model;

/** The signed-in Taobao user. */
public class Session {
    public String openId;
    public String nick;
}
