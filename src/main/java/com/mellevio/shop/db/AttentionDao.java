/*
 * Maps Attention to the ATTENTION table for greenDAO: five text columns, with MEDIA_ID as the
 * primary key. bindValues writes an entity into a prepared statement by 1-based position,
 * readEntity builds or refills one from a cursor by 0-based offset, and the key methods give
 * greenDAO the mediaId. Column order must agree across Properties, createTable, the binders and
 * the readers; changing one without the others shifts values into the wrong columns.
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
 * greenDAO DAO for Attention rows, keyed by the mediaId text.
 */
public class AttentionDao extends AbstractDao<Attention, String> {

    public static final String TABLENAME = "ATTENTION";

    /**
     * Property ordinals 0 to 4 are the column positions the cursor readers use; the true flag
     * marks MEDIA_ID as the primary key.
     */
    public static class Properties {
        public final static Property MediaId = new Property(0, String.class, "mediaId", true, "MEDIA_ID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Headimg = new Property(2, String.class, "headimg", false, "HEADIMG");
        public final static Property Alias = new Property(3, String.class, "alias", false, "ALIAS");
        public final static Property Time = new Property(4, String.class, "time", false, "TIME");
    }

    public AttentionDao(DaoConfig config) {
        super(config);
    }

    public AttentionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the call does nothing on a database that already has the table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ATTENTION\" (" +
                "\"MEDIA_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: mediaId
                "\"USER_ID\" TEXT ," + // 1: userId
                "\"HEADIMG\" TEXT ," + // 2: headimg
                "\"ALIAS\" TEXT ," + // 3: alias
                "\"TIME\" TEXT);"); // 4: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes SQLite throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ATTENTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Attention entity) {
        // Cleared first because the statement is reused: a null field skips its bind and must read
        // as NULL, not as the previous entity's value.
        stmt.clearBindings();

        String mediaId = entity.getMediaId();
        if (mediaId != null) {
            // Bind indexes are 1-based, one above the Properties ordinal: mediaId 0 goes to 1,
            // time 4 goes to 5.
            stmt.bindString(1, mediaId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String headimg = entity.getHeadimg();
        if (headimg != null) {
            stmt.bindString(3, headimg);
        }

        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(4, alias);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
    }

    /**
     * Same column order and null rule as the DatabaseStatement version above, but for the raw
     * Android statement; the two must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Attention entity) {
        stmt.clearBindings();

        String mediaId = entity.getMediaId();
        if (mediaId != null) {
            stmt.bindString(1, mediaId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String headimg = entity.getHeadimg();
        if (headimg != null) {
            stmt.bindString(3, headimg);
        }

        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(4, alias);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so it can be read after
        // other columns in a joined query; the key is at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Attention readEntity(Cursor cursor, int offset) {
        // A NULL column becomes a null field, and each value is passed by position to the
        // Attention constructor.
        return new Attention(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // mediaId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // headimg
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // alias
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // time
        );
    }

    @Override
    public void readEntity(Cursor cursor, Attention entity, int offset) {
        // Refills an existing entity in place, using the same per-column NULL rule.
        entity.setMediaId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHeadimg(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAlias(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final String updateKeyAfterInsert(Attention entity, long rowId) {
        // The key is the mediaId set by the caller, so SQLite's rowId is not used.
        return entity.getMediaId();
    }

    @Override
    public String getKey(Attention entity) {
        // getKey accepts a null entity; hasKey needs a non-null one.
        return entity != null ? entity.getMediaId() : null;
    }

    @Override
    public boolean hasKey(Attention entity) {
        return entity.getMediaId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update existing rows by key.
        return true;
    }
}
