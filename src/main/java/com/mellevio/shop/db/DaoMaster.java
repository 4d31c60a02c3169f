/*
 * Ties the six DAO classes to one database for greenDAO. The constructor registers each DAO class
 * so the base class builds its configuration, and newSession hands those configurations to a
 * DaoSession. createAllTables and dropAllTables run every DAO's table statement. The nested open
 * helpers call them when Android creates or upgrades the database file. DevOpenHelper upgrades by
 * dropping and recreating the tables, so stored rows are lost.
 */
package com.mellevio.shop.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs and creates or drops their tables.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the base master and to the open helper; raising it makes Android call
     * onUpgrade on an existing database, which for DevOpenHelper wipes every table.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AttentionDao.createTable(db, ifNotExists);
        BrowsingHistoryDao.createTable(db, ifNotExists);
        ChannelDao.createTable(db, ifNotExists);
        CityLocationDao.createTable(db, ifNotExists);
        CollectDao.createTable(db, ifNotExists);
        VideoChannelDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AttentionDao.dropTable(db, ifExists);
        BrowsingHistoryDao.dropTable(db, ifExists);
        ChannelDao.dropTable(db, ifExists);
        CityLocationDao.dropTable(db, ifExists);
        CollectDao.dropTable(db, ifExists);
        VideoChannelDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AttentionDao.class);
        registerDaoClass(BrowsingHistoryDao.class);
        registerDaoClass(ChannelDao.class);
        registerDaoClass(CityLocationDao.class);
        registerDaoClass(CollectDao.class);
        registerDaoClass(VideoChannelDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session identity scope: within one session, loading the same key again returns the same
        // cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}. */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false here because onCreate only runs for a new, empty database.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops with IF EXISTS so a table missing in the old version does not stop the
            // upgrade, then recreates all tables empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
