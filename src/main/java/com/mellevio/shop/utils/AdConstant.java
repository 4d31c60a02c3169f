/*
 * Holds the ad slot identifiers and list-insertion spacing values the app reads, and picks one
 * identifier per slot from several numbered groups. A single private switch string, IS_AD_TEST,
 * currently "6", is compared against group numbers inside every getter; the first matching branch
 * returns that group's literal, and a value with no branch falls back to a field declared in this
 * class. The getters read no other state and can be called in any order. Because the switch is a
 * compile-time constant, choosing another group means editing it and rebuilding. The spacing ints
 * and the public strings are read directly and ignore the switch.
 */
package com.mellevio.shop.utils;

/**
 * Only static members, so nothing here needs an instance; every value is fixed at compile time
 * except the two public non-final strings near the spacing constants, which any code may reassign.
 */
public class AdConstant {

    /**
     * These public constants are the fallback results of the getters from getUsercenterBanner down
     * to getCashBottomNativeAdid. Reading a constant directly returns the same value whatever
     * group IS_AD_TEST selects, while the matching getter may return a group-specific literal
     * instead.
     */
    public static final String CASH_BOTTOM_NATIVE_ADID = "YOUR_CASH_BOTTOM_NATIVE_ADID";//提现页面底部原生广告id
    public static final String FOUND_BOTTOM_NATIVE_ADID = "YOUR_FOUND_BOTTOM_NATIVE_ADID";//赚钱页面底部原生广告id
    public static final String ARTICLE_IMG_LIST_BIG_NATIVE_ADID = "YOUR_ARTICLE_IMG_LIST_BIG_NATIVE_ADID";//软件金刚区图文列表页大图样式入口
    public static final String ARTICLE_LIST_THREE_NATIVE_ADID = "YOUR_ARTICLE_LIST_THREE_NATIVE_ADID";//软件金刚区视频列表页小图样式入口
    public static final String ARTICLE_LIST_BIG_NATIVE_ADID = "YOUR_ARTICLE_LIST_BIG_NATIVE_ADID";//软件金刚区视频页底部大图样式入口
    public static final String SIGN_DIALOG_ADID = "YOUR_SIGN_DIALOG_ADID";//签到后弹窗
    public static final String SIGN_BOTTOM_NATIVE_ADID = "YOUR_SIGN_BOTTOM_NATIVE_ADID";//签到页面底部原生
    public static final String SIGN_NATIVE_ADID = "YOUR_SIGN_NATIVE_ADID";//签到页面信息流原生
    public static final String SPLASH_KEY = "YOUR_SPLASH_KEY";//开屏广告标识
    public static final String CASH_BANNER_KEY = "YOUR_CASH_BANNER_KEY";//提现顶部的banner 广告标识
    public static final String ARTICLE_DETAIL_BIG_NATIVE_ADID = "YOUR_ARTICLE_DETAIL_BIG_NATIVE_ADID";//详情页原生广告
    public static final String ARTICLE_DETAIL_LIKE_NATIVE_ADID = "YOUR_ARTICLE_DETAIL_LIKE_NATIVE_ADID";//详情页猜你喜欢右边原生广告
    public static final String ARTICLE_USERCENTER_NATIVE_ADID = "YOUR_ARTICLE_USERCENTER_NATIVE_ADID";//个人中心原生广告
    public static final String IMAGEPAGER_DETAIL_BIG_NATIVE_ADID = "YOUR_IMAGEPAGER_DETAIL_BIG_NATIVE_ADID";//图片和图文详情页底部原生广告
    public static final String USERCENTER_BANNER = "YOUR_USERCENTER_BANNER";//个人中心顶部广告
    public static final int AD_COUNT = 5;
    // 选择使用哪一组广告id（1~6）
    private static final String IS_AD_TEST="6";
    /**
     * Fallback for getAPPADID, but with the current group "6" that getter returns its own group 6
     * literal, so this field is reached only when IS_AD_TEST matches none of 1 to 6.
     */
    private static final String APPADID = "YOUR_APP_ADID";
    //开屏广告
    private static final String SplashPosID = "YOUR_SPLASH_POS_ID";
    //签到广告
    private static final String SignInID = "YOUR_SIGN_IN_ID";
    //签到广告 banner
    private static final String SignInBannerID = "YOUR_SIGN_IN_BANNER_ID";
    //个人中心
    private static final String UserCenterID = "YOUR_USER_CENTER_ID";
    //猜你喜欢列表广告
    private static final String RecommendLikeADID = "YOUR_RECOMMEND_LIKE_ADID";
    //文章列表
    private static final String ArticleListADID = "YOUR_ARTICLE_ADID";
    //图文列表
    private static final String ImgListADID = "YOUR_IMG_LIST_ADID";
    //视频列表
    private static final String VideoListADID = "YOUR_VIDEO_LIST_ADID";
    //详情原生广告
    private static final String ArticleAdvertisingID = "YOUR_ARTICLE_ADID";
    //图片原生广告
    private static final String ImageAdvertisingID = "YOUR_IMAGE_ADVERTISING_ID";

    //百度的
    private static final String BDRecommendLikeADID = "YOUR_BD_RECOMMEND_LIKE_ADID";
    /**
     * Each BD-prefixed field is the fallback of the getter with the matching name; those getters
     * branch on groups 1 to 5 only, so with IS_AD_TEST at "6" every one of them returns its field.
     */
    private static final String BDArticleSixImgID = "YOUR_BD_ARTICLE_SIX_IMG_ID";
    private static final String BDSplashPosID = "YOUR_BD_SPLASH_POS_ID";
    private static final String BDArticleListADID = "YOUR_BD_ARTICLE_LIST_ADID";
    private static final String BDImgListADID = "YOUR_BD_IMG_LIST_ADID";
    private static final String BDVideoListADID = "YOUR_BD_VIDEO_LIST_ADID";
    private static final String BDArticleAdvertisingID = "YOUR_BD_ARTICLE_ADVERTISING_ID";
    private static final String BDImageAdvertisingID = "YOUR_BD_IMAGE_ADVERTISING_ID";

    /**
     * Tests the group in order 1 to 5 using constant-first equals, so the comparison cannot throw
     * even if the switch were null; the first match returns, and group 6 or any other value
     * returns BDArticleSixImgID.
     */
    public static String getBDArticleSixImgID() {
        if ("1".equals(IS_AD_TEST)){
            return "YOUR_BD_ARTICLE_SIX_IMG_ID";
        }
        if ("2".equals(IS_AD_TEST)){
            return "YOUR_BD_ARTICLE_SIX_IMG_ID_2";
        }
        if ("3".equals(IS_AD_TEST)){
            return "YOUR_BD_ARTICLE_SIX_IMG_ID_3";
        }
        if ("4".equals(IS_AD_TEST)){
            return "YOUR_BD_ARTICLE_SIX_IMG_ID_4";
        }
        if ("5".equals(IS_AD_TEST)){
            return "YOUR_BD_ARTICLE_SIX_IMG_ID_5";
        }
        return BDArticleSixImgID;
    }
    /**
     * Same five-way selection as getBDArticleSixImgID; the current group 6 falls through to
     * BDSplashPosID.
     */
    public static String getBDSplashPosID() {
        if ("1".equals(IS_AD_TEST)){
            return "YOUR_BD_SPLASH_POS_ID";
        }
        if ("2".equals(IS_AD_TEST)){
            return "YOUR_BD_SPLASH_POS_ID_2";
        }
        if ("3".equals(IS_AD_TEST)){
            return "YOUR_BD_SPLASH_POS_ID_3";
        }
        if ("4".equals(IS_AD_TEST)){
            return "YOUR_BD_SPLASH_POS_ID_4";
        }
        if ("5".equals(IS_AD_TEST)){
            return "YOUR_BD_SPLASH_POS_ID_5";
        }
        return BDSplashPosID;
    }
    /**
     * Groups 1 to 5 each get their own literal; anything else, including "6", yields
     * BDRecommendLikeADID.
     */
    public static String getBDRecommendLikeADID() {
        if ("1".equals(IS_AD_TEST)){
            return "YOUR_BD_RECOMMEND_LIKE_ADID";
        }
        if ("2".equals(IS_AD_TEST)){
            return "YOUR_BD_RECOMMEND_LIKE_ADID_2";
        }
        if ("3".equals(IS_AD_TEST)){
            return "YOUR_BD_RECOMMEND_LIKE_ADID_3";
        }
        if ("4".equals(IS_AD_TEST)){
            return "YOUR_BD_RECOMMEND_LIKE_ADID_4";
        }
        if ("5".equals(IS_AD_TEST)){
            return "YOUR_BD_RECOMMEND_LIKE_ADID_5";
        }
        return BDRecommendLikeADID;
    }
    /**
     * Five explicit groups, then BDArticleListADID as the result for the current setting.
     */
    public static String getBDArticleListADID() {
        if ("1".equals(IS_AD_TEST)){
            return "YOUR_BD_ARTICLE_LIST_ADID";
        }
        if ("2".equals(IS_AD_TEST)){
            return "YOUR_BD_ARTICLE_LIST_ADID_2";
        }
        if ("3".equals(IS_AD_TEST)){
            return "YOUR_BD_ARTICLE_LIST_ADID_3";
        }
        if ("4".equals(IS_AD_TEST)){
            return "YOUR_BD_ARTICLE_LIST_ADID_4";
        }
        if ("5".equals(IS_AD_TEST)){
            return "YOUR_BD_ARTICLE_LIST_ADID_5";
        }
        return BDArticleListADID;
    }
    /**
     * Same pattern: groups 1 to 5 return literals, other values return BDImgListADID.
     */
    public static String getBDImgListADID() {
        if ("1".equals(IS_AD_TEST)){
            return "YOUR_BD_IMG_LIST_ADID";
        }
        if ("2".equals(IS_AD_TEST)){
            return "YOUR_BD_IMG_LIST_ADID_2";
        }
        if ("3".equals(IS_AD_TEST)){
            return "YOUR_BD_IMG_LIST_ADID_3";
        }
        if ("4".equals(IS_AD_TEST)){
            return "YOUR_BD_IMG_LIST_ADID_4";
        }
        if ("5".equals(IS_AD_TEST)){
            return "YOUR_BD_IMG_LIST_ADID_5";
        }
        return BDImgListADID;
    }
    /**
     * Groups 1 to 5 are matched explicitly; "6" returns BDVideoListADID.
     */
    public static String getBDVideoListADID() {
        if ("1".equals(IS_AD_TEST)){
            return "YOUR_BD_VIDEO_LIST_ADID";
        }
        if ("2".equals(IS_AD_TEST)){
            return "YOUR_BD_VIDEO_LIST_ADID_2";
        }
        if ("3".equals(IS_AD_TEST)){
            return "YOUR_BD_VIDEO_LIST_ADID_3";
        }
        if ("4".equals(IS_AD_TEST)){
            return "YOUR_BD_VIDEO_LIST_ADID_4";
        }
        if ("5".equals(IS_AD_TEST)){
            return "YOUR_BD_VIDEO_LIST_ADID_5";
        }
        return BDVideoListADID;
    }
    /**
     * Five group branches with BDArticleAdvertisingID as the fallback used today.
     */
    public static String getBDArticleAdvertisingID() {
        if ("1".equals(IS_AD_TEST)){
            return "YOUR_BD_ARTICLE_ADVERTISING_ID";
        }
        if ("2".equals(IS_AD_TEST)){
            return "YOUR_BD_ARTICLE_ADVERTISING_ID_2";
        }
        if ("3".equals(IS_AD_TEST)){
            return "YOUR_BD_ARTICLE_ADVERTISING_ID_3";
        }
        if ("4".equals(IS_AD_TEST)){
            return "YOUR_BD_ARTICLE_ADVERTISING_ID_4";
        }
        if ("5".equals(IS_AD_TEST)){
            return "YOUR_BD_ARTICLE_ADVERTISING_ID_5";
        }
        return BDArticleAdvertisingID;
    }
    /**
     * Five group branches; the current group returns BDImageAdvertisingID.
     */
    public static String getBDImageAdvertisingID() {
        if ("1".equals(IS_AD_TEST)){
            return "YOUR_BD_IMAGE_ADVERTISING_ID";
        }
        if ("2".equals(IS_AD_TEST)){
            return "YOUR_BD_IMAGE_ADVERTISING_ID_2";
        }
        if ("3".equals(IS_AD_TEST)){
            return "YOUR_BD_IMAGE_ADVERTISING_ID_3";
        }
        if ("4".equals(IS_AD_TEST)){
            return "YOUR_BD_IMAGE_ADVERTISING_ID_4";
        }
        if ("5".equals(IS_AD_TEST)){
            return "YOUR_BD_IMAGE_ADVERTISING_ID_5";
        }
        return BDImageAdvertisingID;
    }

    /**
     * Unlike the BD getters this one also has a group 6 branch, so the current setting returns the
     * literal in that last branch rather than APPADID; APPADID is returned only for a value
     * outside 1 to 6.
     */
    public static String getAPPADID() {
        if ("1".equals(IS_AD_TEST)){
            return "YOUR_APP_ADID_1";
        }
        if ("2".equals(IS_AD_TEST)){
            return "YOUR_APP_ADID_2";
        }
        if ("3".equals(IS_AD_TEST)){
            return "YOUR_APP_ADID_3";
        }
        if ("4".equals(IS_AD_TEST)){
            return "YOUR_APP_ADID_4";
        }
        if ("5".equals(IS_AD_TEST)){
            return "YOUR_APP_ADID_5";
        }
        // This is the branch taken with IS_AD_TEST at "6".
        if ("6".equals(IS_AD_TEST)){
            return "YOUR_APP_ADID";
        }
        return APPADID;
    }

    /**
     * Also covers group 6, so with the current switch the result is the group 6 literal and
     * SplashPosID is only reached for a value outside 1 to 6.
     */
    public static String getSplashPosID() {
        if ("1".equals(IS_AD_TEST)){
            return "YOUR_SPLASH_POS_ID";
        }
        if ("2".equals(IS_AD_TEST)){
            return "YOUR_SPLASH_POS_ID_2";
        }
        if ("3".equals(IS_AD_TEST)){
            return "YOUR_SPLASH_POS_ID_3";
        }
        if ("4".equals(IS_AD_TEST)){
            return "YOUR_SPLASH_POS_ID_4";
        }
        if ("5".equals(IS_AD_TEST)){
            return "YOUR_SPLASH_POS_ID_5";
        }
        if ("6".equals(IS_AD_TEST)){
            return "YOUR_SPLASH_POS_ID_6";
        }
        return SplashPosID;
    }

    /**
     * Only groups 1 to 5 have branches; with "6" the result is RecommendLikeADID.
     */
    public static String getRecommendLikeADID() {
        if ("1".equals(IS_AD_TEST)){
            return "YOUR_RECOMMEND_LIKE_ADID_1";
        }
        if ("2".equals(IS_AD_TEST)){
            return "YOUR_RECOMMEND_LIKE_ADID_2";
        }
        if ("3".equals(IS_AD_TEST)){
            return "YOUR_RECOMMEND_LIKE_ADID_3";
        }
        if ("4".equals(IS_AD_TEST)){
            return "YOUR_RECOMMEND_LIKE_ADID_4";
        }
        if ("5".equals(IS_AD_TEST)){
            return "YOUR_RECOMMEND_LIKE_ADID_5";
        }
        return RecommendLikeADID;
    }

    /**
     * Groups 1 to 5 return literals; the current group falls back to ArticleListADID.
     */
    public static String getArticleListADID() {
        if ("1".equals(IS_AD_TEST)){
            return "YOUR_ARTICLE_LIST_ADID_1";
        }
        if ("2".equals(IS_AD_TEST)){
            return "YOUR_ARTICLE_LIST_ADID_2";
        }
        if ("3".equals(IS_AD_TEST)){
            return "YOUR_ARTICLE_LIST_ADID_3";
        }
        if ("4".equals(IS_AD_TEST)){
            return "YOUR_ARTICLE_LIST_ADID_4";
        }
        if ("5".equals(IS_AD_TEST)){
            return "YOUR_ARTICLE_LIST_ADID_5";
        }
        return ArticleListADID;
    }

    /**
     * Five explicit groups, then ImgListADID for any other value, including "6".
     */
    public static String getImgListADID() {
        if ("1".equals(IS_AD_TEST)){
            return "YOUR_IMG_LIST_ADID";
        }
        if ("2".equals(IS_AD_TEST)){
            return "YOUR_IMG_LIST_ADID_2";
        }
        if ("3".equals(IS_AD_TEST)){
            return "YOUR_IMG_LIST_ADID_3";
        }
        if ("4".equals(IS_AD_TEST)){
            return "YOUR_IMG_LIST_ADID_4";
        }
        if ("5".equals(IS_AD_TEST)){
            return "YOUR_IMG_LIST_ADID_5";
        }
        return ImgListADID;
    }

    /**
     * Groups 1 to 5 only; "6" yields VideoListADID.
     */
    public static String getVideoListADID() {
        if ("1".equals(IS_AD_TEST)){
            return "YOUR_VIDEO_LIST_ADID";
        }
        if ("2".equals(IS_AD_TEST)){
            return "YOUR_VIDEO_LIST_ADID_2";
        }
        if ("3".equals(IS_AD_TEST)){
            return "YOUR_VIDEO_LIST_ADID_3";
        }
        if ("4".equals(IS_AD_TEST)){
            return "YOUR_VIDEO_LIST_ADID_4";
        }
        if ("5".equals(IS_AD_TEST)){
            return "YOUR_VIDEO_LIST_ADID_5";
        }
        return VideoListADID;
    }

    /**
     * Groups 1 to 5 only; the current setting returns ArticleAdvertisingID.
     */
    public static String getArticleAdvertisingID() {
        if ("1".equals(IS_AD_TEST)){
            return "YOUR_ARTICLE_ADVERTISING_ID_1";
        }
        if ("2".equals(IS_AD_TEST)){
            return "YOUR_ARTICLE_ADVERTISING_ID_2";
        }
        if ("3".equals(IS_AD_TEST)){
            return "YOUR_ARTICLE_ADVERTISING_ID_3";
        }
        if ("4".equals(IS_AD_TEST)){
            return "YOUR_ARTICLE_ADVERTISING_ID_4";
        }
        if ("5".equals(IS_AD_TEST)){
            return "YOUR_ARTICLE_ADVERTISING_ID_5";
        }
        return ArticleAdvertisingID;
    }

    /**
     * Five group branches with ImageAdvertisingID as the fallback used today.
     */
    public static String getImageAdvertisingID() {
        if ("1".equals(IS_AD_TEST)){
            return "YOUR_IMAGE_ADVERTISING_ID";
        }
        if ("2".equals(IS_AD_TEST)){
            return "YOUR_IMAGE_ADVERTISING_ID_2";
        }
        if ("3".equals(IS_AD_TEST)){
            return "YOUR_IMAGE_ADVERTISING_ID_3";
        }
        if ("4".equals(IS_AD_TEST)){
            return "YOUR_IMAGE_ADVERTISING_ID_4";
        }
        if ("5".equals(IS_AD_TEST)){
            return "YOUR_IMAGE_ADVERTISING_ID_5";
        }
        return ImageAdvertisingID;
    }



    /**
     * Groups 1 to 5 return literals; "6" falls through to SignInID.
     */
    public static String getSignInID() {
        if ("1".equals(IS_AD_TEST)){
            return "YOUR_SIGN_IN_ID";
        }
        if ("2".equals(IS_AD_TEST)){
            return "YOUR_SIGN_IN_ID_2";
        }
        if ("3".equals(IS_AD_TEST)){
            return "YOUR_SIGN_IN_ID_3";
        }
        if ("4".equals(IS_AD_TEST)){
            return "YOUR_SIGN_IN_ID_4";
        }
        if ("5".equals(IS_AD_TEST)){
            return "YOUR_SIGN_IN_ID_5";
        }
        return SignInID;
    }
    /**
     * Same five-way selection, falling back to SignInBannerID for the current group.
     */
    public static String getSignInBannerID() {
        if ("1".equals(IS_AD_TEST)){
            return "YOUR_SIGN_IN_BANNER_ID";
        }
        if ("2".equals(IS_AD_TEST)){
            return "YOUR_SIGN_IN_BANNER_ID_2";
        }
        if ("3".equals(IS_AD_TEST)){
            return "YOUR_SIGN_IN_BANNER_ID_3";
        }
        if ("4".equals(IS_AD_TEST)){
            return "YOUR_SIGN_IN_BANNER_ID_4";
        }
        if ("5".equals(IS_AD_TEST)){
            return "YOUR_SIGN_IN_BANNER_ID_5";
        }
        return SignInBannerID;
    }

    /**
     * Groups 1 to 5 only; the current group returns UserCenterID.
     */
    public static String getUserCenterID() {
        if ("1".equals(IS_AD_TEST)){
            return "YOUR_USER_CENTER_ID";
        }
        if ("2".equals(IS_AD_TEST)){
            return "YOUR_USER_CENTER_ID_2";
        }
        if ("3".equals(IS_AD_TEST)){
            return "YOUR_USER_CENTER_ID_3";
        }
        if ("4".equals(IS_AD_TEST)){
            return "YOUR_USER_CENTER_ID_4";
        }
        if ("5".equals(IS_AD_TEST)){
            return "YOUR_USER_CENTER_ID_5";
        }
        return UserCenterID;
    }


    /**
     * 测试id 认证版本id
     */
    public static String AIDE_ADID = "YOUR_AIDE_ADID";
    /**
     * 变现猫
     */
    public static String BianXianMao_ADID = "YOUR_BIANXIANMAO_ADID";

    /**
     * The spacing ints are read directly, so unlike the identifier getters they do not change with
     * IS_AD_TEST; this first set applies to the like list and is the only set here with a matching
     * count constant besides DK_AD_COUNT.
     */
    public static final int DK_LIKE_FIRST_AD_POSITION = 2;      //猜你喜欢第一个广告的位置
    public static final int DK_LIKE_ITEMS_PER_AD = 3;   // 猜你喜欢每隔3条插入广告
    public static final int DK_LIKE_AD_COUNT = 10;  // 猜你喜欢广告总数量

    public static final int DK_FIRST_AD_POSITION = 3;      //第一个广告的位置
    public static final int DK_ITEMS_PER_AD = 5;   // 每隔5条插入广告
    public static final int DK_AD_COUNT = 5;  // 广告总数量

    /**
     * Holds the same values as DK_FIRST_AD_POSITION and DK_ITEMS_PER_AD but is declared
     * separately, so the image list spacing can change without touching the general set.
     */
    public static final int IMG_DK_FIRST_AD_POSITION = 3;      //第一个广告的位置
    public static final int IMG_DK_ITEMS_PER_AD = 5;   // 每隔5条插入广告

    /**
     * Start index for the DK list series, paired with DK_LIST_ITEMS_PER_AD below; it starts much
     * later than the other first-position values here (12 against 2 to 4).
     */
    public static final int DK_LIST_FIRST_AD_POSITION = 12;
    public static final int DK_LIST_ITEMS_PER_AD = 5;   // 每隔5条插入广告

    /**
     * Spacing for the non-DK custom ads: article lists start at 4 and like lists at 2, both with
     * an interval of 5.
     */
    public static final int FIRST_ARTICLE_AD_POSITION = 4;  //文章列表第一个广告的位置
    public static final int ITEMS_PER_AD = 5;  //每隔ITEMS_PER_AD条插入自定义广告
    public static final int FIRST_LIKE_AD_POSITION = 2;     //猜你喜欢第一个广告的位置
    public static final int LIKE_ITEMS_PER_AD = 5;  //每隔LIKE_ITEMS_PER_AD条插入猜你喜欢自定义广告

    /**
     * The BD series uses wider spacing than the custom series above: intervals of 10 and 6 instead
     * of 5, and first positions 11 and 5 instead of 4 and 2.
     */
    public static final int ITEMS_PER_BDAD = 10;  //每隔ITEMS_PER_BDAD条插入百度自定义广告
    public static final int LIKE_ITEMS_PER_BDAD = 6;  //每隔LIKE_ITEMS_PER_BDAD条插入百度猜你喜欢自定义广告
    public static final int FIRST_ARTICLE_BDAD_POSITION = 11;  //文章列表第一个广告的位置
    public static final int FIRST_LIKE_BDAD_POSITION = 5;     //猜你喜欢第一个广告的位置



    /**
     * Checks only groups 1, 3 and 2, in that order; each branch tests an exact match, so the order
     * has no effect, and groups 4, 5 and the current 6 all return USERCENTER_BANNER.
     */
    public static String getUsercenterBanner() {
        if ("1".equals(IS_AD_TEST)){
            return "YOUR_USERCENTER_BANNER";
        }
        if ("3".equals(IS_AD_TEST)){
            return "YOUR_USERCENTER_BANNER_3";
        }
        if ("2".equals(IS_AD_TEST)){
            return "YOUR_USERCENTER_BANNER_2";
        }
        return USERCENTER_BANNER;
    }

    /**
     * Only groups 1, 3 and 2 have branches; "6" returns IMAGEPAGER_DETAIL_BIG_NATIVE_ADID.
     */
    public static String getImagepagerDetailBigNativeAdid() {
        if ("1".equals(IS_AD_TEST)){
            return "YOUR_IMAGEPAGER_DETAIL_BIG_NATIVE_ADID";
        }
        if ("3".equals(IS_AD_TEST)){
            return "YOUR_IMAGEPAGER_DETAIL_BIG_NATIVE_ADID_3";
        }
        if ("2".equals(IS_AD_TEST)){
            return "YOUR_IMAGEPAGER_DETAIL_BIG_NATIVE_ADID_2";
        }
        return IMAGEPAGER_DETAIL_BIG_NATIVE_ADID;
    }

    /**
     * Three-group selection; the current setting returns ARTICLE_USERCENTER_NATIVE_ADID.
     */
    public static String getArticleUsercenterNativeAdid() {
        if ("1".equals(IS_AD_TEST)){
            return "YOUR_ARTICLE_USERCENTER_NATIVE_ADID";
        }
        if ("3".equals(IS_AD_TEST)){
            return "YOUR_ARTICLE_USERCENTER_NATIVE_ADID_3";
        }
        if ("2".equals(IS_AD_TEST)){
            return "YOUR_ARTICLE_USERCENTER_NATIVE_ADID_2";
        }
        return ARTICLE_USERCENTER_NATIVE_ADID;
    }

    /**
     * Groups 1, 3 and 2 only; others fall back to ARTICLE_DETAIL_LIKE_NATIVE_ADID.
     */
    public static String getArticleDetailLikeNativeAdid() {
        if ("1".equals(IS_AD_TEST)){
            return "YOUR_ARTICLE_DETAIL_LIKE_NATIVE_ADID";
        }
        if ("3".equals(IS_AD_TEST)){
            return "YOUR_ARTICLE_DETAIL_LIKE_NATIVE_ADID_3";
        }
        if ("2".equals(IS_AD_TEST)){
            return "YOUR_ARTICLE_DETAIL_LIKE_NATIVE_ADID_2";
        }
        return ARTICLE_DETAIL_LIKE_NATIVE_ADID;
    }

    /**
     * Three-group selection with ARTICLE_DETAIL_BIG_NATIVE_ADID as the fallback used today.
     */
    public static String getArticleDetailBigNativeAdid() {
        if ("1".equals(IS_AD_TEST)){
            return "YOUR_ARTICLE_DETAIL_BIG_NATIVE_ADID";
        }
        if ("3".equals(IS_AD_TEST)){
            return "YOUR_ARTICLE_DETAIL_BIG_NATIVE_ADID_3";
        }
        if ("2".equals(IS_AD_TEST)){
            return "YOUR_ARTICLE_DETAIL_BIG_NATIVE_ADID_2";
        }
        return ARTICLE_DETAIL_BIG_NATIVE_ADID;
    }


    /**
     * Groups 1, 3 and 2 only; "6" returns CASH_BANNER_KEY.
     */
    public static String getCashBannerKey() {
        if ("1".equals(IS_AD_TEST)){
            return "YOUR_CASH_BANNER_KEY";
        }
        if ("3".equals(IS_AD_TEST)){
            return "YOUR_CASH_BANNER_KEY_3";
        }
        if ("2".equals(IS_AD_TEST)){
            return "YOUR_CASH_BANNER_KEY_2";
        }
        return CASH_BANNER_KEY;
    }

    /**
     * Three explicit groups; the current setting yields SPLASH_KEY.
     */
    public static String getSplashKey() {
        if ("1".equals(IS_AD_TEST)){
            return "YOUR_SPLASH_KEY";
        }
        if ("3".equals(IS_AD_TEST)){
            return "YOUR_SPLASH_KEY_3";
        }
        if ("2".equals(IS_AD_TEST)){
            return "YOUR_SPLASH_KEY_2";
        }
        return SPLASH_KEY;
    }

    /**
     * Groups 1, 3 and 2 only; others return SIGN_NATIVE_ADID.
     */
    public static String getSignNativeAdid() {
        if ("1".equals(IS_AD_TEST)){
            return "YOUR_SIGN_NATIVE_ADID";
        }
        if ("3".equals(IS_AD_TEST)){
            return "YOUR_SIGN_NATIVE_ADID_3";
        }
        if ("2".equals(IS_AD_TEST)){
            return "YOUR_SIGN_NATIVE_ADID_2";
        }
        return SIGN_NATIVE_ADID;
    }

    /**
     * Three-group selection, falling back to SIGN_BOTTOM_NATIVE_ADID for "6".
     */
    public static String getSignBottomNativeAdid() {
        if ("1".equals(IS_AD_TEST)){
            return "YOUR_SIGN_BOTTOM_NATIVE_ADID";
        }
        if ("3".equals(IS_AD_TEST)){
            return "YOUR_SIGN_BOTTOM_NATIVE_ADID_3";
        }
        if ("2".equals(IS_AD_TEST)){
            return "YOUR_SIGN_BOTTOM_NATIVE_ADID_2";
        }
        return SIGN_BOTTOM_NATIVE_ADID;
    }

    /**
     * Groups 1, 3 and 2 only; the current group returns SIGN_DIALOG_ADID.
     */
    public static String getSignDialogAdid() {
        if ("1".equals(IS_AD_TEST)){
            return "YOUR_SIGN_DIALOG_ADID";
        }
        if ("3".equals(IS_AD_TEST)){
            return "YOUR_SIGN_DIALOG_ADID_3";
        }
        if ("2".equals(IS_AD_TEST)){
            return "YOUR_SIGN_DIALOG_ADID_2";
        }
        return SIGN_DIALOG_ADID;
    }

    /**
     * Three explicit groups; anything else, including "6", returns ARTICLE_LIST_BIG_NATIVE_ADID.
     */
    public static String getArticleListBigNativeAdid() {
        if ("1".equals(IS_AD_TEST)){
            return "YOUR_ARTICLE_LIST_BIG_NATIVE_ADID";
        }
        if ("3".equals(IS_AD_TEST)){
            return "YOUR_ARTICLE_LIST_BIG_NATIVE_ADID_3";
        }
        if ("2".equals(IS_AD_TEST)){
            return "YOUR_ARTICLE_LIST_BIG_NATIVE_ADID_2";
        }
        return ARTICLE_LIST_BIG_NATIVE_ADID;
    }

    /**
     * Groups 1, 3 and 2 only; "6" returns ARTICLE_LIST_THREE_NATIVE_ADID.
     */
    public static String getArticleListThreeNativeAdid() {
        if ("1".equals(IS_AD_TEST)){
            return "YOUR_ARTICLE_LIST_THREE_NATIVE_ADID";
        }
        if ("3".equals(IS_AD_TEST)){
            return "YOUR_ARTICLE_LIST_THREE_NATIVE_ADID_3";
        }
        if ("2".equals(IS_AD_TEST)){
            return "YOUR_ARTICLE_LIST_THREE_NATIVE_ADID_2";
        }
        return ARTICLE_LIST_THREE_NATIVE_ADID;
    }

    /**
     * Three-group selection with ARTICLE_IMG_LIST_BIG_NATIVE_ADID as the fallback.
     */
    public static String getArticleImgListBigNativeAdid() {
        if ("1".equals(IS_AD_TEST)){
            return "YOUR_ARTICLE_IMG_LIST_BIG_NATIVE_ADID";
        }
        if ("3".equals(IS_AD_TEST)){
            return "YOUR_ARTICLE_IMG_LIST_BIG_NATIVE_ADID_3";
        }
        if ("2".equals(IS_AD_TEST)){
            return "YOUR_ARTICLE_IMG_LIST_BIG_NATIVE_ADID_2";
        }
        return ARTICLE_IMG_LIST_BIG_NATIVE_ADID;
    }

    /**
     * Groups 1, 3 and 2 only; others return FOUND_BOTTOM_NATIVE_ADID.
     */
    public static String getFoundBottomNativeAdid() {
        if ("1".equals(IS_AD_TEST)){
            return "YOUR_FOUND_BOTTOM_NATIVE_ADID";
        }
        if ("3".equals(IS_AD_TEST)){
            return "YOUR_FOUND_BOTTOM_NATIVE_ADID_3";
        }
        if ("2".equals(IS_AD_TEST)){
            return "YOUR_FOUND_BOTTOM_NATIVE_ADID_2";
        }
        return FOUND_BOTTOM_NATIVE_ADID;
    }

    /**
     * Three-group selection; the current group returns CASH_BOTTOM_NATIVE_ADID.
     */
    public static String getCashBottomNativeAdid() {
        if ("1".equals(IS_AD_TEST)){
            return "YOUR_CASH_BOTTOM_NATIVE_ADID";
        }
        if ("3".equals(IS_AD_TEST)){
            return "YOUR_CASH_BOTTOM_NATIVE_ADID_3";
        }
        if ("2".equals(IS_AD_TEST)){
            return "YOUR_CASH_BOTTOM_NATIVE_ADID_2";
        }
        return CASH_BOTTOM_NATIVE_ADID;
    }
}
