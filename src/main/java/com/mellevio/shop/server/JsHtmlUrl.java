/*
 * Builds the addresses of H5 pages from two base URLs read from TopAction. The static fields are
 * fixed once, when the class is first loaded. The two methods add the current user id, token and
 * other query values on each call.
 */
package com.mellevio.shop.server;

import com.mellevio.shop.utils.SetData;

public class JsHtmlUrl {
    private static String URL = TopAction.H5_SHARE_URL;
    private static String articleURL = TopAction.H5_DZGAME_URL;
    public static String HELP_URL = URL + "/dzHelp.html?";//帮助说明页面
    public static String CUSTOMER_SERVICE = URL + "/kefu.html?";//客服页面
    public static String PRIVACY_URL = URL + "/iosys.html?appId=s1";//隐私页面
    // Built on each call, so the page gets the user who is signed in now.
    public static String invitationFriendUrl() {
        return articleURL + "/appInvite/dist/index.html?type=android&appId=6&uid=" + SetData.getUserID() + "&token=" + SetData.getToken() + "&device_id=" + SystemConfig.getInstance().getAppID() + "&versionCode=" + SystemConfig.getInstance().versionCode;
    }
    public static String USER_QRCODE = articleURL + "/app_myqrcode/index.html?";
    /**
     * Unlike the invite page, this one also carries the user's invite code and leaves out the
     * device id and the version code.
     */
    public static String toPromote() {
        return articleURL + "/activity/toPromote/dist/index.html?appId=6&inviteCode=" + SetData.getUserInviCode() + "&type=android&token=" + SetData.getToken() + "&uid=" + SetData.getUserID();
    }
}
