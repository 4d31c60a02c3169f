/*
 * Holds a category tree two levels deep: data.cate_relations lists parent entries, each with its
 * own childList of cat_id and cat_name pairs. Parent entries also carry two integer group ids and
 * two booleans, checked and group, which have setters and can be changed after the bean is filled.
 * Nothing here links a child back to its parent or checks the integers.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

import java.util.List;

public class ShopClassifyBean extends Basebean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends Basebean {
        private List<CateRelationsBean> cate_relations;

        public List<CateRelationsBean> getCate_relations() {
            return cate_relations;
        }

        public void setCate_relations(List<CateRelationsBean> cate_relations) {
            this.cate_relations = cate_relations;
        }

        public static class CateRelationsBean extends Basebean {
            /**
             * Each parent owns its childList. The same cat_id can appear under more than one
             * parent, because nothing here checks for duplicates.
             */
            private List<ChildListBean> childList;
            /**
             * groupId and zuGroupId are ints, so a missing value reads as 0 and can't be told
             * apart from a real 0.
             */
            private int groupId;
            private String parent_icon;
            private String parent_name;
            private int zuGroupId;
            /**
             * checked and group start false and can be flipped on any entry at any time. Nothing
             * here keeps checked in step across entries, so any rule that only one entry is
             * checked must live in the caller.
             */
            private boolean checked;
            private boolean group;

            public List<ChildListBean> getChildList() {
                return childList;
            }

            public void setChildList(List<ChildListBean> childList) {
                this.childList = childList;
            }

            public int getGroupId() {
                return groupId;
            }

            public void setGroupId(int groupId) {
                this.groupId = groupId;
            }

            public String getParent_icon() {
                return parent_icon;
            }

            public void setParent_icon(String parent_icon) {
                this.parent_icon = parent_icon;
            }

            public String getParent_name() {
                return parent_name;
            }

            public void setParent_name(String parent_name) {
                this.parent_name = parent_name;
            }

            public int getZuGroupId() {
                return zuGroupId;
            }

            public void setZuGroupId(int zuGroupId) {
                this.zuGroupId = zuGroupId;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public boolean isGroup() {
                return group;
            }

            public void setGroup(boolean group) {
                this.group = group;
            }

            /**
             * ChildListBean matches ShopBean.DataBean and ShopHomeSecondBean's ChildCatesBean
             * field for field but is a separate type, so moving values between them means copying
             * each field.
             */
            public static class ChildListBean extends Basebean {
                private String cat_id;
                private String cat_name;

                public String getCat_id() {
                    return cat_id;
                }

                public void setCat_id(String cat_id) {
                    this.cat_id = cat_id;
                }

                public String getCat_name() {
                    return cat_name;
                }

                public void setCat_name(String cat_name) {
                    this.cat_name = cat_name;
                }
            }
        }
    }
}
