/*
 * Carries a comment count and builds comment entries: a CommentBean holds one DataBean whose
 * commentNum stays 0 until setCommentNum is called. The nested CommentListBean is filled once
 * through its constructor and is only read after that. Each nested class is static, so a
 * CommentListBean is made with new CommentBean.DataBean.CommentListBean(...) and needs no outer
 * instance.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

public class CommentBean extends Basebean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends Basebean {
        private int commentNum;

        public int getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }

        /** A comment just written, handed to the comment lists ("commentList" or "commentDetail"). */
        public static class CommentListBean extends Basebean {
            /**
             * No setters exist in this class, so every field keeps the value given to the
             * constructor for the life of the object.
             */
            private String type;
            private String id;
            private String alias;
            private String uid;
            private String headPortrait;
            private String content;
            private String c_time;
            private int likeNum;
            private int replyNum;
            private int isLike;

            /**
             * Arguments are positional and the first seven are all String, so swapping two of
             * them, such as alias and content, still compiles and silently stores the wrong
             * values.
             */
            public CommentListBean(String type, String id, String alias, String uid, String headPortrait, String content,
                                    String c_time, int likeNum, int replyNum, int isLike) {
                this.type = type;
                this.id = id;
                this.alias = alias;
                this.uid = uid;
                this.headPortrait = headPortrait;
                this.content = content;
                this.c_time = c_time;
                this.likeNum = likeNum;
                this.replyNum = replyNum;
                this.isLike = isLike;
            }

            public String getType() {
                return type;
            }

            public String getAlias() {
                return alias;
            }

            public String getContent() {
                return content;
            }

            public String getC_time() {
                return c_time;
            }
        }
    }
}
