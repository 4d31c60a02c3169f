/*
 * Pairs an interest title with a selection flag that is set at construction and can be changed
 * later through setIsnoSelect.
 */
package com.mellevio.shop.server.bean;

import com.mellevio.shop.ui.base.Basebean;

/** An interest of the hobby dialog and whether the user picked it. */
public class UserBobbyBean extends Basebean {
    private String title;
    private boolean isnoSelect;

    /**
     * There is no no-argument constructor, so any code that builds one must pass both the title
     * and the flag.
     */
    public UserBobbyBean(String title, boolean isnoSelect) {
        this.title = title;
        this.isnoSelect = isnoSelect;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isIsnoSelect() {
        return isnoSelect;
    }

    public void setIsnoSelect(boolean isnoSelect) {
        this.isnoSelect = isnoSelect;
    }
}
