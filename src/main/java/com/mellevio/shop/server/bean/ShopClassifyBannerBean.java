/*
 * Holds a list of banner entries under data.class_banner, each a ClassBannerBean with icon,
 * target, title and type strings. ShopHomePageBean's PromListBean extends ClassBannerBean, so
 * adding or renaming a field here also changes the promotion entries of the home page bean.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

import java.util.List;

public class ShopClassifyBannerBean extends Basebean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends Basebean {
        private List<ClassBannerBean> class_banner;

        public List<ClassBannerBean> getClass_banner() {
            return class_banner;
        }

        public void setClass_banner(List<ClassBannerBean> class_banner) {
            this.class_banner = class_banner;
        }

        public static class ClassBannerBean extends Basebean {
            private String icon;
            /**
             * target and type are stored separately with no check that they agree; any meaning one
             * takes from the other is left to the code that reads the entry.
             */
            private String target;
            private String title;
            private String type;

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getTarget() {
                return target;
            }

            public void setTarget(String target) {
                this.target = target;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
