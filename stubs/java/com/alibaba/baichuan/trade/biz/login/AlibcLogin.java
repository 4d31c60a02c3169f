// Plain stand-in for Alibaba Baichuan trade and AliAuth sign-in (not rebuilt); no stand-in calls the internet.
package com.alibaba.baichuan.trade.biz.login;

import android.os.Handler;
import android.os.Looper;

import com.ali.auth.third.core.model.Session;

import java.util.UUID;

/**
 * Taobao sign-in. Not logged in until showLogin, which answers on the main looper with a local
 * stand-in identity (one openId for the life of the process), so the app's own code runs on.
 */
public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private static final String LOCAL_OPEN_ID = "local-" + UUID.randomUUID().toString().replace("-", "");

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile Session mSession;

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return mSession != null;
    }

    public Session getSession() {
        return mSession == null ? new Session() : mSession;
    }

    public void showLogin(final AlibcLoginCallback callback) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Session session = new Session();
                session.openId = LOCAL_OPEN_ID;
                session.nick = "Local user";
                mSession = session;
                callback.onSuccess(0);
            }
        });
    }

    public void logout(final AlibcLoginCallback callback) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mSession = null;
                callback.onSuccess(0);
            }
        });
    }
}
