/*
 * Keeps one DBManager per application context. getInstance builds a new one whenever none exists
 * yet or the given context's application context differs from the stored one. Building it opens
 * the database file named by DB_NAME and creates a session.
 */
package com.mellevio.shop.db;

import android.content.Context;

/**
 * Opens the app's database once (per application context) and hands out its DAO session.
 */
public class DBManager {
    private static final String DB_NAME = "mellevio.db";

    private static DBManager instance;

    private final Context appContext;
    private final DaoSession daoSession;

    private DBManager(Context appContext) {
        this.appContext = appContext;
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(appContext, DB_NAME, null);
        // Opening for write runs the helper's onCreate or onUpgrade when needed.
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static synchronized DBManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new DBManager(appContext);
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
