package com.mellevio.shop.server;

/**
 * The server hosts. Every host is built from one setting, the Java system property
 * "mellevio.server" (default http://127.0.0.1:8765, no trailing slash), read once when this class
 * loads. The getters and the *_URL fields end with "/" (paths in Constant have no leading slash);
 * H5_SHARE_URL and H5_DZGAME_URL do not (Constant appends "/page.html").
 */
public class TopAction {

    public static final String BASE = System.getProperty("mellevio.server", "http://127.0.0.1:8765");

    /** Content host of the live server and of the test server: view/info/id/ then goes to the CDN host. */
    public static final String FLAG_CONTENT = BASE + "/content/";
    public static final String FLAG_CONTENT_TEST = BASE + "/content-test/";

    /** Shop, goods, order and address calls. */
    public static final String NEW_CONTENT_URL = BASE + "/api/";
    /** H5 pages. */
    public static final String H5_SHARE_URL = BASE + "/h5";
    public static final String H5_DZGAME_URL = BASE + "/game";

    /** Key of the device-id SDK. */
    public static final String SZLM_APIKEY = "mellevio-local";

    private static final String MEMBER_URL = BASE + "/member/";
    private static final String TASK_URL = BASE + "/task/";
    private static final String CONTENT_URL = FLAG_CONTENT;
    private static final String NEW_CONTENT_HOST = BASE + "/newcontent/";
    private static final String COMMENT_URL = BASE + "/comment/";
    private static final String CDN_URL = BASE + "/cdn/";

    public static String getMemberUrl() {
        return MEMBER_URL;
    }

    public static String getTaskUrl() {
        return TASK_URL;
    }

    public static String getContentUrl() {
        return CONTENT_URL;
    }

    public static String getNewContentUrl() {
        return NEW_CONTENT_HOST;
    }

    public static String getCommentUrl() {
        return COMMENT_URL;
    }

    public static String getCdnUrl() {
        return CDN_URL;
    }
}
