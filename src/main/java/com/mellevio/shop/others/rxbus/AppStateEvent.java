package com.mellevio.shop.others.rxbus;

/**
 * An app was installed or changed: the action ("addApp") and the package name.
 */
public class AppStateEvent {
    private String action;
    private String packageName;

    public AppStateEvent(String action, String packageName) {
        this.action = action;
        this.packageName = packageName;
    }
}
