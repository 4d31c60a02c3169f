/*
 * Carries a reply made of a status code, an action name, an untyped message list and a data block,
 * with one nested bean for each part of the data. The data block groups the user's profile,
 * account amounts, a label, carousel image and link pairs, a two-level grid of entry items, two
 * frame descriptors and a list of frame text lines. Entry items can also be built in app code
 * around one native ad or a list of them, so one grid can mix server entries and ads. Every
 * accessor here only stores or returns a value, with no checks and no copies.
 */
package com.mellevio.shop.server.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellevio.shop.ui.base.Basebean;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.List;

/**
 * Parts that are never set stay null, and status stays 0.
 */
public class NewUserBean extends Basebean {
    /**
     * msg : []
     * action : init
     * status : 1
     */

    private String action;
    private DataBean data;
    /**
     * The element type is left open, so callers can read items only as Object; the sample above
     * shows the list empty.
     */
    private List<?> msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Declared below its accessors, which has no effect in Java; an unset status reads as 0, not
     * the sample value 1.
     */
    private int status;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public List<?> getMsg() {
        return msg;
    }

    public void setMsg(List<?> msg) {
        this.msg = msg;
    }

    /**
     * Groups every section of the reply's data, each as its own nested class; any section that is
     * not set stays null, so callers check before use.
     */
    public static class DataBean extends Basebean {

        /**
         * Profile fields, including the invite code and the head portrait address.
         */
        private InfoBean info;

        /**
         * cash : 0.8
         * profitOfCoin : 15.00
         * pecEqMoney : 0.00
         * coinEqMoney : 1.01
         * coin : 10108
         * pec : 0.00
         * diamond : 0.00
         */

        private AccountBean account;

        /**
         * name : 当前化肥
         * nameColor : -6750054
         * desc : 能化1
         * descColor : -14025819
         */

        private LabelBean label;
        /**
         * Carousel entries, each an image address paired with the address it opens.
         */
        private List<SowingMapBean> sowingMap;

        /**
         * icon : 3
         * desc : 周赚1元
         * color : #FF5151
         * name : 创建质量账号
         * type : 1
         */

        private List<List<SubClassListBean>> subClassList;

        /**
         * frameType :
         * frameUrl :
         */

        private ActivityFrame activityFrame;
        /**
         * Text lines for a frame, each a content string with an int type; this is the only list
         * here whose items implement Parcelable.
         */
        private List<FrameDescBean> frameDesc;
        /**
         * Has the same two fields as ActivityFrame but is a separate type, so one can't be passed
         * where the other is expected.
         */
        private ZtCarFrame ztCarFrame;

        public List<FrameDescBean> getFrameDesc() {
            return frameDesc;
        }

        public void setFrameDesc(List<FrameDescBean> frameDesc) {
            this.frameDesc = frameDesc;
        }

        public InfoBean getInfo() {
            return info;
        }

        public ActivityFrame getActivityFrame() {
            return activityFrame;
        }

        public void setActivityFrame(ActivityFrame activityFrame) {
            this.activityFrame = activityFrame;
        }

        public ZtCarFrame getZtCarFrame() {
            return ztCarFrame;
        }

        public void setZtCarFrame(ZtCarFrame ztCarFrame) {
            this.ztCarFrame = ztCarFrame;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        public AccountBean getAccount() {
            return account;
        }

        public void setAccount(AccountBean account) {
            this.account = account;
        }

        public LabelBean getLabel() {
            return label;
        }

        public void setLabel(LabelBean label) {
            this.label = label;
        }

        public List<SowingMapBean> getSowingMap() {
            return sowingMap;
        }

        public void setSowingMap(List<SowingMapBean> sowingMap) {
            this.sowingMap = sowingMap;
        }

        /**
         * Two levels: the outer list holds groups and each inner list holds the entries of one
         * group, so an entry is reached as get(group).get(index).
         */
        public List<List<SubClassListBean>> getSubClassList() {
            return subClassList;
        }

        public void setSubClassList(List<List<SubClassListBean>> subClassList) {
            this.subClassList = subClassList;
        }

        /**
         * One grid entry: icon is an int while iconUrl is text, and descColor is a String, unlike
         * the int colors in LabelBean.
         */
        public static class SubClassListBean extends Basebean {
            private int icon;
            private String name;
            private String desc;
            private String descColor;
            private int type;
            private String iconUrl;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            /**
             * Leaves every field unset, for code that fills the entry through setters.
             */
            public SubClassListBean() {
            }

            /**
             * Neither field constructor sets this; only setUrl fills it.
             */
            private String url;
            /**
             * 广点通的原生实例
             */
            private NativeADDataRef nativeADDataRef;
            /**
             * Fills adList and leaves nativeADDataRef null; the constructor below does the
             * reverse, so readers must check which of the two is set.
             */
            public SubClassListBean(int icon, String name, String desc, String descColor, int type, String iconUrl, List<NativeADDataRef> adList) {
                this.icon = icon;
                this.name = name;
                this.desc = desc;
                this.descColor = descColor;
                this.type = type;
                this.iconUrl = iconUrl;
                this.adList = adList;
            }
            /**
             * Keeps a single native ad and leaves adList null.
             */
            public SubClassListBean(int icon, String name, String desc, String descColor, int type, String iconUrl, NativeADDataRef nativeADDataRef) {
                this.icon = icon;
                this.name = name;
                this.desc = desc;
                this.descColor = descColor;
                this.type = type;
                this.iconUrl = iconUrl;
                this.nativeADDataRef = nativeADDataRef;
            }

            public NativeADDataRef getNativeADDataRef() {
                return nativeADDataRef;
            }

            public void setNativeADDataRef(NativeADDataRef nativeADDataRef) {
                this.nativeADDataRef = nativeADDataRef;
            }

            /**
             * Declared after the constructor that assigns it, which Java allows for fields.
             */
            private List<NativeADDataRef> adList;

            public List<NativeADDataRef> getAdList() {
                return adList;
            }

            public void setAdList(List<NativeADDataRef> adList) {
                this.adList = adList;
            }

            public int getIcon() {
                return icon;
            }

            public void setIcon(int icon) {
                this.icon = icon;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getDescColor() {
                return descColor;
            }

            public void setDescColor(String descColor) {
                this.descColor = descColor;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public void setIconUrl(String iconUrl) {
                this.iconUrl = iconUrl;
            }
        }

        /**
         * One carousel item: an image address and the address it leads to, both plain text.
         */
        public static class SowingMapBean extends Basebean {
            private String imgUrl;
            private String jumpUrl;

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getJumpUrl() {
                return jumpUrl;
            }

            public void setJumpUrl(String jumpUrl) {
                this.jumpUrl = jumpUrl;
            }
        }

        /**
         * Both colors are ints, as in the sample values above, while name and desc are plain text.
         */
        public static class LabelBean extends Basebean {
            private String name;
            private int nameColor;
            private String desc;
            private int descColor;

            public int getDescColor() {
                return descColor;
            }

            public void setDescColor(int descColor) {
                this.descColor = descColor;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getNameColor() {
                return nameColor;
            }

            public void setNameColor(int nameColor) {
                this.nameColor = nameColor;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }
        }

        /**
         * Every amount is kept as a String as received, for example cash 0.8 or coin 10108 in the
         * sample, so any sum or comparison must parse it first.
         */
        public static class AccountBean extends Basebean {
            private String cash;
            private String profitOfCoin;

            private String pecEqMoney;
            private String coinEqMoney;
            private String coin;

            public String getProfitOfCoin() {
                return profitOfCoin;
            }

            public void setProfitOfCoin(String profitOfCoin) {
                this.profitOfCoin = profitOfCoin;
            }

            public String getPec() {
                return pec;
            }

            public void setPec(String pec) {
                this.pec = pec;
            }

            public String getPecEqMoney() {
                return pecEqMoney;
            }

            public void setPecEqMoney(String pecEqMoney) {
                this.pecEqMoney = pecEqMoney;
            }

            public String getCoinEqMoney() {
                return coinEqMoney;
            }

            public void setCoinEqMoney(String coinEqMoney) {
                this.coinEqMoney = coinEqMoney;
            }

            public String getCoin() {
                return coin;
            }

            public void setCoin(String coin) {
                this.coin = coin;
            }

            /**
             * diamond and pec are declared after the accessors that use them, with no effect on
             * behavior.
             */
            private String diamond;
            private String pec;

            public String getCash() {
                return cash;
            }

            public void setCash(String cash) {
                this.cash = cash;
            }

            public String getDiamond() {
                return diamond;
            }

            public void setDiamond(String diamond) {
                this.diamond = diamond;
            }
        }

        /**
         * Frame kind and address, both as plain text.
         */
        public static class ZtCarFrame extends Basebean {
            private String frameType;
            private String frameUrl;

            public String getFrameType() {
                return frameType;
            }

            public void setFrameType(String frameType) {
                this.frameType = frameType;
            }

            public String getFrameUrl() {
                return frameUrl;
            }

            public void setFrameUrl(String frameUrl) {
                this.frameUrl = frameUrl;
            }
        }

        /**
         * Same shape as ZtCarFrame; the sample above shows both fields empty.
         */
        public static class ActivityFrame extends Basebean {
            private String frameType;
            private String frameUrl;

            public String getFrameType() {
                return frameType;
            }

            public void setFrameType(String frameType) {
                this.frameType = frameType;
            }

            public String getFrameUrl() {
                return frameUrl;
            }

            public void setFrameUrl(String frameUrl) {
                this.frameUrl = frameUrl;
            }
        }

        /**
         * Profile text fields, stored as given with no checks.
         */
        public static class InfoBean extends Basebean {
            private String alias;
            private String mobile;
            private String headPortrait;
            private String inviCode;

            public String getInviCode() {
                return inviCode;
            }

            public void setInviCode(String inviCode) {
                this.inviCode = inviCode;
            }

            public String getAlias() {
                return alias;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getHeadPortrait() {
                return headPortrait;
            }

            public void setHeadPortrait(String headPortrait) {
                this.headPortrait = headPortrait;
            }
        }

        /**
         * The one nested type that implements Parcelable instead of extending Basebean, so lists
         * of it can be put in a Bundle or an Intent.
         */
        public static class FrameDescBean implements Parcelable {
            /**
             * content : 锁定
             * type : 1
             */

            private String content;
            private int type;

            /**
             * Builds a line directly in app code, without going through a Parcel.
             */
            public FrameDescBean(String content, int type) {
                this.content = content;
                this.type = type;
            }

            public FrameDescBean() {
            }

            @Override
            public int describeContents() {
                // 0 tells Android that this object holds no file descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes content first, then type; the Parcel constructor below reads in the same
                // order, and changing one side alone would mix up the values.
                dest.writeString(this.content);
                dest.writeInt(this.type);
            }

            /**
             * Package-private, so code outside the package rebuilds an instance from a Parcel only
             * through CREATOR.
             */
            FrameDescBean(Parcel in) {
                this.content = in.readString();
                this.type = in.readInt();
            }

            /**
             * Android finds this field by name to rebuild instances, so it must stay public,
             * static, final and named CREATOR.
             */
            public static final Creator<FrameDescBean> CREATOR = new Creator<FrameDescBean>() {
                @Override
                public FrameDescBean createFromParcel(Parcel source) {
                    return new FrameDescBean(source);
                }

                @Override
                public FrameDescBean[] newArray(int size) {
                    // Returns an array of nulls of the given size, for Android to fill.
                    return new FrameDescBean[size];
                }
            };

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }

}
