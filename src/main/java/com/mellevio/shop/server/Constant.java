/*
 * Collects the server endpoint paths and H5 page addresses in one interface. Most values are
 * relative paths such as "news/list/", which callers join to a base address themselves. Those
 * ending in "/" or "?" expect a segment or query string to be appended. A few H5 addresses are
 * built from TopAction bases. The static toPromote method is the only value computed per call
 * rather than fixed when the interface is initialized.
 */
package com.mellevio.shop.server;

import com.mellevio.shop.utils.SetData;

/**
 * Every field here is implicitly public static final, so the TopAction-based addresses are fixed
 * once and never follow later changes.
 */
public interface Constant {
    /*----------------------------用户相关-----------------------------*/
    //用户登录
    String USER_LOGIN = "passport/post";
    //微信登陆
    String API_WECHAT_LOGIN = "api/Wechat/login";
    //消息中心列表
    String GET_MAIN_MSG = "Messcenter/list";
    //退出登陆
    String EXIT_LOGIN = "passport/logout";
    //天气信息
    String GET_NEW_WEATHER = "basis/getWeatherInfo/";
    //首页广告
    String HOME_BOTTOMAD = "Rulethird/turntable";

    /*----------------------------文章信息相关-----------------------------*/
    //文章列表接口
    String ARTICLE_LIST = "news/list/";
    //收藏
    String COLLECT_POST = "Collect/post";
    /**
     * Differs from COLLECT_POST only by the "api/" prefix, so the two are separate endpoints and
     * not interchangeable.
     */
    String COLLECT_POSTED = "api/Collect/post";
    //同步阅读记录
    String NEW_SYNC_READ_HISTORY = "api/Readhistory/post";

    /**
     * Has no trailing slash, so callers pass parameters in the request rather than appending a
     * path segment.
     */
    String ARTICLE_LIKE_AD = "Highshare/listRecommend";
    /*----------------------------发现相关-----------------------------*/
    //发现频道接口
    String APP_CHANNEL = "Policy/show";

    /*----------------------------阅读文章详情相关-----------------------------*/
    //重阅秘钥
    String GET_REKEY = "Taskchest/ReKey/";
    //阅读文章
    String READ_ADDCOIN = "Read/Read";
    //上传阅读验证秘钥
    String READVERIFISEC = "Readsec/ReadVerifiThird";
    //阅读文章记录时长
    String READ_TIME = "Lengthread/add";
    //上传阅读记录
    String READ_NOTICE = "Tpushnews/add";
    //上传分享记录
    String TASK_HIGHSHARE = "Highshare/Forward";
    //半点宝箱状态查询
    String HALFHOUR_QUERY = "Taskhalfhour/list/";
    //半点宝箱领取
    String HALFHOUR_GET = "Taskhalfhour/Receive/";
    //红包宝箱新闻列表
    String REDBAG_NEWSNUM = "Taskredbag/list/";
    //短链接
    String TASK_SHAREURL_SHORT = "api/Newsshare/searchShort";
    //获取评论列表数据
    String GET_COMMENT_LIST = "Comment/getLists/";
    //发评论
    String PUT_COMMENT = "Comment/post";

    /*----------------------------用户账户相关-----------------------------*/
    //流水记录
    String ACCOUNT_BALANCELOG = "api/account/balanceLog/";
    //用户修改个人数据
    String USERINFO_PUTDATUM = "api/userInfo/putDatum/";
    //获取用户信息
    String UERINFO_GETDATUM = "api/userInfo/getDatum/";
    /**
     * Has no trailing slash, unlike the other api/userInfo entries above, so nothing is appended
     * to this path.
     */
    String SHARE_ACTIVITYSHARE = "api/Share/activityShare";
    /*----------------------------提现相关-----------------------------*/
    //绑定微信
    String CASH_BINDWECHAT = "api/cash/bindWechat/";
    //微信提现
    String CASH_PUTWECHAT = "api/cash/putWechat/";
    //绑定支付宝
    String CASH_BINDALI = "api/cash/bindAli";
    //提现页面渲染
    String CASH_CASHCONFIG = "api/Cash/putForward";
    //提现页面渲染v1
    String CASH_CONFIGV1 = "api/Cash/cashConfig";
    //绑定微信获取手机号
    String GET_BINDING_PHONE = "api/Wechat/bind/";
    //友情赚币
    String RELATION_GIVELIST = "api/Relation/giveList/";
    //邀请码
    String INVITATION_ADD = "api/Relation/relationDetermine";
    /**
     * Shares the api/Relation prefix with INVITATION_ADD and RELATION_GIVELIST but takes no
     * appended segment.
     */
    String RELATION_RELATIONLIST = "api/Relation/relationList";

    //珍币兑换
    String COIN_TO_PEC = "api/Account/coinToPec/";
    //珍币兑换(账户界面)
    String COIN_TO_PEC_DESC = "api/Account/coinToPecDesc/";
    //珍珠转账
    String PECTRANSFERACCOUNTS = "api/Account/pecTransferAccounts/";
    //我的资产
    String ACCOUNT_MYMONEY = "api/Account/myMoney";
    /**
     * Differs from ACCOUNT_MYMONEY only in the last path segment.
     */
    String ACCOUNT_PEC = "api/Account/pec";
    //用户操作日志
    String USER_OPERLOG = "user/operLog";
    /*----------------------------个人中心相关-----------------------------*/
    //每日一选查询接口
    String DAILY_SELECTION = "api/Newsshare/DailySelection";
    //个人相关
    String PERSONAL_CENTER = "api/Personal/my";
    //修改头像
    String USERINFO_PUT = "api/personal/putHeadPortrait/";
    /*----------------------------分享设置-----------------------------*/
    //新框架分享
    String NEWSSHARE_FRAME = "api/Newsshare/ElasticFrame";
    /*----------------------------其他-----------------------------*/
    //新的App渠道数据接口
    String NEWCHANNEL_LIST = "basis/getChannelList";
    //城市信息
    String NEW_CITY_LIST = "basis/getLocalInfo/";
    //检查版本更新
    String CHECK_VERSION = "Policy/appUpdate/";

    /**
     * Ends in "/", so callers append the channel or page segment.
     */
    String NEW_HIGNSHARE_LIST = "Highshare/listChannelThird/";
    /**
     * Same path as NEWS_REFRESH below, and CITY_ARTICLE_LIST equals ARTICLE_LIST; these are
     * separate constants, so changing one pair member leaves the other unchanged.
     */
    String CITY_NEWS_REFRESH = "news/Newest/";
    String CITY_ARTICLE_LIST = "news/list/";

    /**
     * 更新频道列表
     */
    String NEW_PU_CHANNEL_LIST = "basis/updateAppChannel/";
    /*----------------------------图片新闻-----------------------------*/
    //获取最新新闻列表
    String NEWS_REFRESH = "news/Newest/";
    //图片新闻接口
    String PICTURE_INFO = "view/info/id/";
    //视频新闻接口
    String VIDEO_INFO = "view/info/id/";
    //翻页新闻
    String NEWS_INFO = "view/info/id/";
    //点赞
    String NEWS_LIKE = "view/like/";
    //关闭新闻
    String CLOSE_NEWS = "news/closenews/";

    //随机读取信息
    String NEWS_RAND = "news/rand/";
    //获取具体的文章内容，（包括相关操作与相关文章）
    String GET_NEWS_INFO = "api/getNewsInfoForApp/";

    //绑定手机号验证一
    String GINDING_PHONE_ONE = "Shortcode/initBindValidate/";
    //绑定手机号验证二
    String GINDING_PHONE_TWO = "Shortcode/getBind/";

    //更改手机号验证一
    String UPDATA_PHONE_ONE = "Shortcode/initReplaceValidate/";
    //更改手机号验证二
    String UPDATA_PHONE_TWO = "Shortcode/getReplaceBind/";

    //重新认证手机号，第三步（验证验证码）
    String SURE_UPDATA_PHONE = "Userinfo/replaceMobile/";

    //添加数据统计
    String ReadSec = "Readsec/ReadSec";
    //关注
    String FOLLOW = "Follow/post";
    //取消关注
    String CANCEL_FOLLOW = "Follow/put";
    /**
     * An absolute http address used as is, unlike the relative API paths.
     */
    String AD_URL = "http://ad.example/b";
    String COLLECT_DELETE = "Collect/put";

    /**
     * Ends with "?", so the caller appends the video query parameters directly.
     */
    String BJ_VIDEOURL = TopAction.BASE + "/Yuekan/videoPlay?";
    /**
     * 广告素材
     */
    String BXM_URL = "adapi/adMaterialApi/getAdMaterial";
    String TAOBAO_AUTHORIZATION = "api/Taobao/authorization";
    String SYNC_CREATETBKORDER = "sync/createTbkOrder";
    String SYNC_GETCOMPONURL = "sync/getcomponUrl";
    //推送入口
    String PUSH_LUCKDRAPUSH = "api/Push/LuckDrawPush";
    //上传极光推送注册ID
    String PUT_JPushRegistrationId = "userInfo/postPush";
    /**
     * Has a trailing slash like the two Shortcode withdrawal paths after it.
     */
    String SURE_WITHDRAWAL_PHONE = "api/Cash/cashCodeCheck/";
    String WITHDRAWAL_PHONE_ONE = "Shortcode/initCashValidate/";
    String WITHDRAWAL_PHONE_TWO = "Shortcode/getCash/";
    String HELP_URL = TopAction.H5_SHARE_URL + "/dzHelp.html?";
    String CUSTOMER_SERVICE = TopAction.H5_SHARE_URL + "/kefu.html?";
    /**
     * Already carries appId=s1, so any further parameter must start with "&" rather than "?".
     */
    String PRIVACY_URL = TopAction.H5_SHARE_URL + "/iosys.html?appId=s1";
    /**
     * Already carries type=android, so any further parameter must start with "&".
     */
    String ARTICLE_DETAIL_URL = TopAction.H5_DZGAME_URL + "/appDetails/dist/index.html?type=android";
    String USER_QRCODE = TopAction.H5_DZGAME_URL + "/app_myqrcode/index.html?";
    /**
     * Built from the SetData invite code, token and user id on each call, so it follows the user
     * who is signed in now.
     */
    static String toPromote() {
        // For invite code "AB", token "t" and user id "7", the query becomes
        // "appId=6&inviteCode=AB&type=android&token=t&uid=7"; a null value is concatenated as the
        // text "null".
        return TopAction.H5_DZGAME_URL + "/activity/toPromote/dist/index.html?appId=6&" +
                "inviteCode=" + SetData.getUserInviCode() + "&type=android&token=" + SetData.getToken() +
                "&uid=" + SetData.getUserID();
    }
    String ARTICLE_TOP_AD = "Topadvert/searchsec";
    String ADD_BOOK = "Invitation/addMessageInvi/";

    /*----------------------------迟到接口-----------------------------*/
    /**
     * 商品详情
     */
    String GET_COD_DETAIL = "shop/goods/getById";
    /**
     * 添加中奖订单
     */
    String SHOPTASK_ADDPRIZEORDER = "shoptask/addPrizeOrder";
    /**
     * 珍品中看到的已夺奖的记录
     */
    String GETUSERPRIZELIST = "shoptask/getUserPrizeList";
    /**
     * 媒体主页
     */
    String MEDIA_HOMEPAGE = "media/info/";

    String ORDER_GETWAITORDER = "goods/order/getWaitOrder";
    /**
     * Same path as SHOP_GOODS_LIST below; both constants point at the one goods list endpoint.
     */
    String COMMODITY_LIST = "shop/goods/list";
    String GOODS_ORDER_COUNT = "goods/order/state/count";
    String ORDER_LIST = "goods/order/getOrderList";
    String ORDER_DETAIL = "goods/order/getOrderById";
    /**
     * Sits between the getWaitOrder and payWaitOrder paths under goods/order.
     */
    String ORDER_delwaitorder = "goods/order/delWaitOrder";
    String ORDER_PAYWAITORDER = "goods/order/payWaitOrder";
    String ORDER_TRACEINFO = "goods/order/getTraceInfoById";

    /**
     * 珍品列表
     */
    String SHOP_GOODS_LIST = "shop/goods/list";
    /**
     * 积分盲盒的列表
     */
    String SHOP_BOXGOODSLIST = "shop/boxGoodsList";
    /**
     * 获取活动标签
     */
    String SHOP_GETGOODSTAG = "shop/getGoodsTag";
    /**
     * 获取优惠信息
     */
    String SHOP_PROMOTION_GET = "shop/promotion/get";
    /**
     * 获取商品推荐分类
     */
    String SHOP_CATE_LIST = "shop/cate/list";
    /**
     * 获取一级页面商品分类banner
     */
    String SHOP_CATE_RELATION_BANNER = "shop/cate/getClassBanner";
    /**
     * 获取一级页面相关商品
     */
    String SHOP_CATE_RELATION = "shop/cate/relation";
    /**
     * 添加收货地址
     */
    String SHOPADDRESS_ADD = "goods/address/addAddress";
    /**
     * Edit and delete share the goods/address prefix with SHOPADDRESS_ADD and SHOPADDRESS_LIST.
     */
    String SHOPADDRESS_EDIT = "goods/address/updateAddress";
    String SHOPADDRESS_DEL = "goods/address/deleteAddress";
    /**
     * 获取地址列表
     */
    String SHOPADDRESS_LIST = "goods/address/listByUser";
    /**
     * 创建订单
     */
    String SHOP_ADDORDERINFO = "goods/order/addOrderInfo";

    /**
     * Pay info lives under goods/address, not goods/order, while the postage order path beside it
     * is under goods/order.
     */
    String GOODS_GETPAYINFO = "goods/address/getPayInfo";
    String ORDER_ADDRODERBYPOSTAGE = "goods/order/addOrderByPostage";
    //我的资产
    String SHOP_GETACCOUNTINFO = "shop/account/getAccountInfo";
}
