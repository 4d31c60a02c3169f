/*
 * Handles logout and login caching for the current user. CleanData overwrites the stored user
 * fields and the web view cookie with empty strings, and SaveData copies fields from a login
 * response into the same SetData store. Both work only through static setters, so the single
 * instance carries no state of its own.
 */
package com.mellevio.shop.utils;

import com.mellevio.shop.server.SystemConfig;
import com.mellevio.shop.server.bean.UserMode;

import org.json.JSONObject;

/**
 * 清空数据
 */

public class UserLoginOut {
    private static UserLoginOut userLoginOut;

    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static UserLoginOut getInstance() {
        if (userLoginOut == null)
            userLoginOut = new UserLoginOut();
        return userLoginOut;
    }

    /**
     * 清空数据,改变登录状态
     */
    public void CleanData() {
        SetData.setUserID("");
        SetData.setUserName("");
        SetData.setHeadImg("");
        SetData.setUserPhone("");
        SetData.setToken("");
        SetData.setKeycodeSource("");
        SetData.setKeyCode("");
        SetData.setUserInviCode("");
        //删除webview登录的cooke
        SystemConfig.getInstance().setCookie("");
    }

    /**
     * 缓存登录返回的用户数据
     */
    public void SaveData(JSONObject json) {
        // optString returns an empty string for a missing key, so an incomplete response stores
        // blanks rather than failing; phone, key codes and invite code are not written here and
        // keep their earlier values.
        UserMode userBean = new UserMode();
        userBean.user_id = json.optString("uid");
        userBean.token = json.optString("token");
        userBean.name = json.optString("alias");
        userBean.headPortrait = json.optString("headPortrait");
        //保存到本地
        SetData.setUserID(userBean.user_id);
        SetData.setToken(userBean.token);
        SetData.setUserName(userBean.name);
        SetData.setHeadImg(userBean.headPortrait);
    }
}
