/*
 * Keeps app-wide settings and session values as strings in one private SharedPreferences file
 * named "minTop", reached through BaseApplication.mApplication. Every public accessor pairs with a
 * single key and delegates to getSp or setSp. As a result, a getter returns "" for any key never
 * written. Writes use apply(), which updates the in-memory copy at once and saves to disk later.
 * mApplication must be set before any accessor runs.
 */
package com.mellevio.shop.utils;

import android.content.Context;

import com.mellevio.shop.ui.base.BaseApplication;

public class SetData {

    /** 商品keycode */
    public static final String KEYCODE = "keycode";
    /** 商品keycode来源 */
    public static final String KEYCODE_SOURCE = "keycode_source";
    /** 用户名称 */
    public static final String USER_NAME = "UserName";
    /** 个人头像 */
    public static final String HEAD_IMG = "head_img";
    /** 推送ID */
    public static final String REGISTRATION_ID = "registrationID";

    public static final String DATA_SELECTED = "dataSelected";
    public static final String DATA_UNSELECTED = "dataUnselected";

    /**
     * The public constants and the literal keys below share one namespace in "minTop", so two
     * accessors using the same string would overwrite each other.
     */
    public static void setHeadImg(String str) {
        setSp(HEAD_IMG,str);
    }

    public static String getHeadImg() {
        return getSp(HEAD_IMG);
    }

    public static void setKeyCode(String code) {
        setSp(KEYCODE, code);
    }

    public static String getKeyCode() {
        return getSp(KEYCODE);
    }

    public static void setKeycodeSource(String source) {
        setSp(KEYCODE_SOURCE, source);
    }

    public static String getKeycodeSource() {
        return getSp(KEYCODE_SOURCE);
    }

    public static void setKeycodeTid(String Tid) {
        // The key is a literal string; renaming it would make getKeycodeTid return "" for values
        // saved under the old name.
        setSp("keycodeTid", Tid);
    }

    public static String getKeycodeTid() {
        return getSp("keycodeTid");
    }


    /**
     * Stored under its own key, so writing it leaves keycodeTid untouched.
     */
    public static void setKeycodeTidTwo(String Tid) {
        setSp("keycodeTidTwo", Tid);
    }

    public static String getKeycodeTidTwo() {
        return getSp("keycodeTidTwo");
    }


    public static void setKeycodeCopyGoodsId(String goodsId) {
        setSp("copyGoodsId", goodsId);
    }

    public static String getKeycodeCopyGoodsId() {
        return getSp("copyGoodsId");
    }

    public static void setRegistrationId(String id) {
        setSp(REGISTRATION_ID, id);
    }

    public static String getRegistrationId() {
        return getSp(REGISTRATION_ID);
    }

    public static String getUserName() {
        return getSp(USER_NAME);
    }

    public static void setUserName(String name) {
        setSp(USER_NAME, name);
    }

    /**
     * The user id, phone, invite code and token are separate keys. Nothing in this class clears
     * them together, so resetting a session takes one call per key.
     */
    public static String getUserID() {
        return getSp("userID");
    }

    public static void setUserID(String userID) {
        setSp("userID", userID);
    }

    public static String getUserPhone() {
        return getSp("userPhone");
    }

    public static void setUserPhone(String userPhone) {
        setSp("userPhone", userPhone);
    }

    public static String getUserInviCode() {
        return getSp("userInviCode");
    }

    public static void setUserInviCode(String code) {
        setSp("userInviCode", code);
    }

    public static String getToken() {
        return getSp("Token");
    }

    /**
     * Passing null makes putString remove the key, so getToken then returns "".
     */
    public static void setToken(String token) {
        setSp("Token", token);
    }

    /**
     * Looks up the same named preferences on every call; Android caches that instance, so the file
     * is not re-read each time. A missing key yields "".
     */
    private static String getSp(String option) {
        return BaseApplication.mApplication
                .getSharedPreferences("minTop", Context.MODE_PRIVATE)
                .getString(option, "");
    }

    /**
     * apply() returns before the disk write. A getSp right after sees the new value because the
     * in-memory map is updated first, but the value can be lost if the process dies before the
     * write finishes.
     */
    private static void setSp(String key, String value) {

        BaseApplication.mApplication
                .getSharedPreferences("minTop", Context.MODE_PRIVATE)
                .edit()
                .putString(key, value)
                .apply();
    }

    public static String getAppChannel() {
        return getSp("appChannel");
    }

    public static void setAppChannel(String source) {
        setSp("appChannel", source);
    }

    /**
     * Login flags are stored as text, so callers compare strings and get "" before the first
     * write.
     */
    public static String getPhoneLogin() {
        return getSp("phone_login");
    }

    public static void setPhoneLogin(String isLogin) {
        setSp("phone_login", isLogin);
    }

    public static String getWXLogin() {
        return getSp("wx_login");
    }

    public static void setWXLogin(String isLogin) {
        setSp("wx_login", isLogin);
    }

    public static String getQQLogin() {
        return getSp("qq_login");
    }

    public static void setQQLogin(String isLogin) {
        setSp("qq_login", isLogin);
    }

    public static String getShareType() {
        return getSp("shareType");
    }

    public static void setShareType(String str) {
        setSp("shareType", str);
    }

    public static String getShareShowForm() {
        return getSp("shareShowForm");
    }

    public static void setShareShowForm(String str) {
        setSp("shareShowForm", str);
    }

    public static String getBaiduContent() {
        return getSp("showBaiduContent");
    }

    public static void setBaiduContent(String baiduContent) {
        setSp("showBaiduContent", baiduContent);
    }

    public static String getAddress() {
        return getSp("address");
    }

    public static void setAddress(String address) {
        setSp("address", address);
    }

    /**
     * Coordinates are kept as text. A caller that parses them must handle "" from an unset key,
     * since Float.parseFloat("") throws NumberFormatException.
     */
    public static String getBottomX() {
        return getSp("bottom_x");
    }

    public static void setBottomX(String bottom_x) {
        setSp("bottom_x", bottom_x);
    }

    public static String getBottomY() {
        return getSp("bottom_y");
    }

    public static void setBottomY(String bottom_y) {
        setSp("bottom_y", bottom_y);
    }

    public static String getCenterX() {
        return getSp("center_x");
    }

    public static void setCenterX(String center_x) {
        setSp("center_x", center_x);
    }

    public static String getCenterY() {
        return getSp("center_y");
    }

    public static void setCenterY(String center_y) {
        setSp("center_y", center_y);
    }

    public static String getQueryID() {
        return getSp("queryID");
    }

    public static void setQueryID(String queryID) {
        setSp("queryID", queryID);
    }

    /**
     * Any text is accepted; this class does not check the time format.
     */
    public static String getAgainOpenTime() {
        return getSp("againOpenTime");
    }

    public static void setAgainOpenTime(String time) {
        setSp("againOpenTime", time);
    }


    public static String getOneInstallation() {
        return getSp("oneInstallation");
    }

    public static void setOneInstallation(String state) {
        setSp("oneInstallation", state);
    }

    public static String getIsNoNewUser() {
        return getSp("isNoNewUser");
    }

    public static void setIsNoNewUser(String state) {
        setSp("isNoNewUser", state);
    }


    public static void setDiscipleDesc(String str) {
        setSp("discipleDesc",str);
    }

    public static String getDiscipleDesc() {
        return getSp("discipleDesc");
    }

    public static void setHomeDialogUrl(String url) {
        setSp("homeDialogUrl",url);
    }

    public static String getHomeDialogUrl() {
        return getSp("homeDialogUrl");
    }

    /**
     * homeDialogFirst, homeDialogClose and homeDialogUrl are independent keys;
     * PublicShowDialog.setHomeDialogShow reads only the URL.
     */
    public static void setHomeDialogFirst(String state) {
        setSp("homeDialogFirst",state);
    }

    public static String getHomeDialogFirst() {
        return getSp("homeDialogFirst");
    }
    public static void setMandatoryIsLogin(String state) {
        setSp("MandatoryIsLogin",state);
    }

    public static String getMandatoryIsLogin() {
        return getSp("MandatoryIsLogin");
    }

    public static void setHomeDialogClose(String state) {
        setSp("homeDialogClose",state);
    }

    public static String getHomeDialogClose() {
        return getSp("homeDialogClose");
    }

    /**
     * location_city and location_city_code are stored separately, so updating one does not change
     * the other.
     */
    public static String getLocationCity(){
        return getSp("location_city");
    }

    public static void setLocationCity(String str){
        setSp("location_city", str);
    }


    public static void setNewsChannelId(String option) {
        setSp("NewsChannelId", option);
    }

    public static String getNewsChannelId() {
        return getSp("NewsChannelId");
    }


    public static String getLocationCityCode(){
        return getSp("location_city_code");
    }

    public static void setLocationCityCode(String str){
        setSp("location_city_code", str);
    }

    /**
     * Same single-key pattern, written on one line.
     */
    public static void setNewPeople(String key){ setSp("newPeople", key);}
    public static String getNewPeople(){ return getSp("newPeople");}

    public static String getHsRulers() {
        return getSp("hsRulers");
    }

    public static void setHsRulers(String option) {
        setSp("hsRulers", option);
    }


    public static void setRedBagNews(String option) {
        setSp("RedBagNews", option);
    }

    public static String getRedBagNews() {
        return getSp("RedBagNews");
    }

    public static void setBJVideoKey(String key) {setSp("BJVideoKey",key);}

    public static String getBJVideoKey() {return getSp("BJVideoKey");}


    /**
     * 每日抽奖次数
     */
    public static void setCircleValue(String value) {
        setSp("CircleValue", value);
    }

    /**
     * Reads "CircleTime", a key separate from the CircleValue count.
     */
    public static String getCircleTime() {
        return getSp("CircleTime");
    }
    public static String getCircleValue() {
        return getSp("CircleValue");
    }


    /** newsStyle 0 - 无图 1 -单图 2- 展开多图*/
    public static void setNewsStyle(String style) {
        // The style is stored as a string; an unset key reads "", which is none of the documented
        // codes.
        setSp("newsStyle", style);
    }

    public static String getNewsStyle(){
        return getSp("newsStyle");
    }


    /**
     * 0默认 1登录成功
     */
    public static String getIsLogin() {
        // An unset key reads as "" rather than "0", so a check for "0" alone misses a fresh
        // install.
        return getSp("isLogin");
    }

    public static void setIsLogin(String login) {
        setSp("isLogin", login);
    }

    public static String getTopAc() {
        return getSp("topAc");
    }

    /**
     * The article id is saved under "topAc", so the getter's and setter's names differ from the
     * stored meaning.
     */
    public static void setTopAc(String articleId) {
        setSp("topAc", articleId);
    }

}
