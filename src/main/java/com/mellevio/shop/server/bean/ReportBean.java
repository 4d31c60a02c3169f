/*
 * The constructor sets all four strings. There are no getters or setters, so the values can only
 * be read through the fields.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

/** One user action on an article, reported to user/operLog. */
public class ReportBean extends Basebean {
    private String articleId;
    private String action;
    private String removeGbId;
    private String cvTime;

    public ReportBean(String articleId, String action, String removeGbId, String cvTime) {
        this.articleId = articleId;
        this.action = action;
        this.removeGbId = removeGbId;
        this.cvTime = cvTime;
    }
}
