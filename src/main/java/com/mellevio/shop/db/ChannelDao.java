/*
 * Maps Channel to the CHANNEL table: one row per USER_ID, holding two text columns of channel
 * JSON. The binders place userId, selectJson and unSelectJson at statement indexes 1 to 3, the
 * readers take them from cursor offset + 0 to + 2 and turn NULL into null, and the key methods
 * return userId. Because USER_ID is the NOT NULL primary key, an empty-string userId is an
 * ordinary valid key, while null is rejected.
 */
package com.mellevio.shop.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO DAO for Channel rows, keyed by the userId text.
 */
public class ChannelDao extends AbstractDao<Channel, String> {

    public static final String TABLENAME = "CHANNEL";

    public static class Properties {
        /**
         * Ordinal 0 is the key; the ordinals also serve as cursor offsets in the readers.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property SelectJson = new Property(1, String.class, "selectJson", false, "SELECT_JSON");
        public final static Property UnSelectJson = new Property(2, String.class, "unSelectJson", false, "UN_SELECT_JSON");
    }

    public ChannelDao(DaoConfig config) {
        super(config);
    }

    public ChannelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The JSON columns are plain TEXT; the database neither parses nor checks them.
        db.execSQL("CREATE TABLE " + constraint + "\"CHANNEL\" (" +
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"SELECT_JSON\" TEXT ," + // 1: selectJson
                "\"UN_SELECT_JSON\" TEXT);"); // 2: unSelectJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHANNEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Channel entity) {
        // Cleared so a null JSON field binds as NULL rather than as the last channel's text.
        stmt.clearBindings();

        String userId = entity.getUserId();
        if (userId != null) {
            // Index is the ordinal plus one, e.g. unSelectJson 2 goes to 3.
            stmt.bindString(1, userId);
        }

        String selectJson = entity.getSelectJson();
        if (selectJson != null) {
            stmt.bindString(2, selectJson);
        }

        String unSelectJson = entity.getUnSelectJson();
        if (unSelectJson != null) {
            stmt.bindString(3, unSelectJson);
        }
    }

    /**
     * Twin of the DatabaseStatement binder above; both must keep the same column order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Channel entity) {
        stmt.clearBindings();

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }

        String selectJson = entity.getSelectJson();
        if (selectJson != null) {
            stmt.bindString(2, selectJson);
        }

        String unSelectJson = entity.getUnSelectJson();
        if (unSelectJson != null) {
            stmt.bindString(3, unSelectJson);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Channel readEntity(Cursor cursor, int offset) {
        // Arguments go in constructor order (userId, selectJson, unSelectJson), matching columns
        // offset + 0 to + 2.
        return new Channel(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // selectJson
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // unSelectJson
        );
    }

    @Override
    public void readEntity(Cursor cursor, Channel entity, int offset) {
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSelectJson(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUnSelectJson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final String updateKeyAfterInsert(Channel entity, long rowId) {
        // The key is the userId set by the caller; rowId is not used.
        return entity.getUserId();
    }

    @Override
    public String getKey(Channel entity) {
        // getKey accepts a null entity; hasKey needs a non-null one.
        return entity != null ? entity.getUserId() : null;
    }

    @Override
    public boolean hasKey(Channel entity) {
        return entity.getUserId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update a user's row in place by userId.
        return true;
    }
}
