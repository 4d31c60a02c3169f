package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

/** A tab of the winning-record screen: its title and whether it is picked. */
public class WinningRecordTypeBean extends Basebean {
    private String title;
    private boolean select;

    public WinningRecordTypeBean(String title, boolean select) {
        this.title = title;
        this.select = select;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
