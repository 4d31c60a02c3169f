/*
 * Models one row of a mixed list. A row holds many content fields kept as Strings or String lists,
 * a read flag and a public isCheck flag, and either a message list or one ad object of four ad SDK
 * types. The ad objects and msgBean have getters but no setters, so only the matching constructor
 * can fill them. Each such constructor fills exactly one of them besides i_type and i_show. A row
 * built with the no-argument constructor gets its content through the setters, and all its ad
 * getters and getMsgBean return null.
 */
package com.mellevio.shop.server.bean;

import com.alldk.juhe_sdk.model.natives.NativeAdModel;
import com.android.adsdk.flowinfo.PCNativeAd;
import com.baidu.mobad.feeds.NativeResponse;
import com.mellevio.shop.ui.base.Basebean;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.List;

/** A news list row: an article, video, picture set or author from the server, or a row the app adds (messages, ads). Ad objects are transient: they stay in the list that shows them. */
public class TitleBean extends Basebean {
    /**
     * Row type as text. All five constructors that take arguments set it, so it is the one value
     * every specially built row carries from the start.
     */
    private String i_type;
    private String i_show;
    private String articleId;
    private String title;
    private String alias;
    private String addtime;
    /**
     * Kept as text. A caller that compares or sums it must parse it and allow for null.
     */
    private String click;
    private String comment;
    private String content;
    private String duration;
    private String fromid;
    /**
     * These four image and link lists are separate fields. Nothing here keeps their lengths in
     * step, so any pairing by index must check each size.
     */
    private List<String> headimg;
    private List<String> imgsrc;
    private List<String> imgtext;
    private List<String> sourceurl;
    private String isLogin;
    private String isSpell;
    private String itemSetId;
    private String jump_src;
    private String jump_title;
    private String jump_url;
    private String mediaId;
    private String news_des;
    private String quota;
    private String quota_des;
    private String redBag;
    private String request_id;
    private String sceneId;
    private String source;
    private String tuijian;
    private String videosrc;
    /**
     * Only the message-banner constructor sets it. There is no setter, so every other row keeps it
     * null.
     */
    private List<MainMsgBean.DataBean> msgBean;
    /**
     * Plain client state, not a constructor argument. A new row starts false until setRead(true)
     * is called.
     */
    private boolean read;
    /**
     * transient keeps the four ad objects out of Java serialization and out of any serializer that
     * honours transient. After such a round trip they read null, while the other fields survive.
     */
    private transient PCNativeAd pcNativeAd;
    private transient NativeADDataRef ad;
    private transient NativeResponse nativeResponse;
    private transient NativeAdModel nativeAdModel;

    /** Selection state of the row in the edit mode of the list. */
    public boolean isCheck;

    /**
     * Starts with every field at its default, null references and false flags, to be filled later
     * through the setters.
     */
    public TitleBean() {
    }

    /** A GDT ad row. */
    public TitleBean(String i_type, String i_show, NativeADDataRef ad) {
        // Sets i_type, i_show and one ad reference. The other ad fields and msgBean stay null, so
        // getAd is the only ad getter that returns non-null for this row.
        this.i_type = i_type;
        this.i_show = i_show;
        this.ad = ad;
    }

    /** A Baidu ad row. */
    public TitleBean(String i_type, String i_show, NativeResponse nativeResponse) {
        this.i_type = i_type;
        this.i_show = i_show;
        this.nativeResponse = nativeResponse;
    }

    /** An ad row of the aggregated ad SDK. */
    public TitleBean(String i_type, String i_show, NativeAdModel nativeAdModel) {
        this.i_type = i_type;
        this.i_show = i_show;
        this.nativeAdModel = nativeAdModel;
    }

    /** An ad row of the in-tree ad SDK with its images. */
    public TitleBean(String i_type, String i_show, List<String> imgsrc, PCNativeAd pcNativeAd) {
        this.i_type = i_type;
        this.i_show = i_show;
        // The list is stored as passed, not copied, so later changes to the caller's list show up
        // in this row.
        this.imgsrc = imgsrc;
        this.pcNativeAd = pcNativeAd;
    }

    /** The row of the message banner. */
    public TitleBean(String i_type, String tuijian, String i_show, List<MainMsgBean.DataBean> msgBean) {
        // Note the argument order: tuijian comes before i_show here, while in the ad constructors
        // i_show is second. Swapping the two Strings at a call site still compiles but stores them
        // in the wrong fields.
        this.i_type = i_type;
        this.tuijian = tuijian;
        this.i_show = i_show;
        this.msgBean = msgBean;
    }

    public String getI_type() {
        return i_type;
    }

    public void setI_type(String i_type) {
        this.i_type = i_type;
    }

    public String getI_show() {
        return i_show;
    }

    public void setI_show(String i_show) {
        this.i_show = i_show;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFromid() {
        return fromid;
    }

    public void setFromid(String fromid) {
        this.fromid = fromid;
    }

    public List<String> getHeadimg() {
        return headimg;
    }

    public void setHeadimg(List<String> headimg) {
        this.headimg = headimg;
    }

    public List<String> getImgsrc() {
        return imgsrc;
    }

    public void setImgsrc(List<String> imgsrc) {
        this.imgsrc = imgsrc;
    }

    public List<String> getImgtext() {
        return imgtext;
    }

    public void setImgtext(List<String> imgtext) {
        this.imgtext = imgtext;
    }

    public List<String> getSourceurl() {
        return sourceurl;
    }

    public void setSourceurl(List<String> sourceurl) {
        this.sourceurl = sourceurl;
    }

    public String getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }

    public String getIsSpell() {
        return isSpell;
    }

    public void setIsSpell(String isSpell) {
        this.isSpell = isSpell;
    }

    public String getItemSetId() {
        return itemSetId;
    }

    public void setItemSetId(String itemSetId) {
        this.itemSetId = itemSetId;
    }

    public String getJump_src() {
        return jump_src;
    }

    public void setJump_src(String jump_src) {
        this.jump_src = jump_src;
    }

    public String getJump_title() {
        return jump_title;
    }

    public void setJump_title(String jump_title) {
        this.jump_title = jump_title;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getNews_des() {
        return news_des;
    }

    public void setNews_des(String news_des) {
        this.news_des = news_des;
    }

    public String getQuota() {
        return quota;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    public String getQuota_des() {
        return quota_des;
    }

    public void setQuota_des(String quota_des) {
        this.quota_des = quota_des;
    }

    public String getRedBag() {
        return redBag;
    }

    public void setRedBag(String redBag) {
        this.redBag = redBag;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTuijian() {
        return tuijian;
    }

    public void setTuijian(String tuijian) {
        this.tuijian = tuijian;
    }

    public String getVideosrc() {
        return videosrc;
    }

    public void setVideosrc(String videosrc) {
        this.videosrc = videosrc;
    }

    public List<MainMsgBean.DataBean> getMsgBean() {
        return msgBean;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /**
     * Each ad getter returns null unless this row came from the constructor that takes that ad
     * type, so a null check tells the four ad kinds apart.
     */
    public PCNativeAd getPcNativeAd() {
        return pcNativeAd;
    }

    public NativeADDataRef getAd() {
        return ad;
    }

    public NativeResponse getNativeResponse() {
        return nativeResponse;
    }

    public NativeAdModel getNativeAdModel() {
        return nativeAdModel;
    }
}
