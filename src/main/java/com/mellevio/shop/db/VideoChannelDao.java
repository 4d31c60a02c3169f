/*
 * Maps VideoChannel entities to the VIDEO_CHANNEL table through greenDAO, with one row per user id
 * and that row's selection stored as a JSON text column. Writes go through bindValues and reads go
 * through readKey and readEntity. Each of these works by column position, so statement parameters
 * 1 and 2 and cursor offsets 0 and 1 must stay in the order of Properties and of the CREATE TABLE
 * statement. The entity key is the user id string, not the SQLite row id.
 */
package com.mellevio.shop.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class VideoChannelDao extends AbstractDao<VideoChannel, String> {

    public static final String TABLENAME = "VIDEO_CHANNEL";

    public static class Properties {
        /**
         * Each ordinal (0, 1) is the column position that the cursor reads below rely on, so
         * reordering these means changing every offset.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property SelectJson = new Property(1, String.class, "selectJson", false, "SELECT_JSON");
    }

    public VideoChannelDao(DaoConfig config) {
        super(config);
    }

    public VideoChannelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USER_ID is a NOT NULL text primary key, so the table holds at most one selection per
        // user id.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_CHANNEL\" (" +
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: userId
                "\"SELECT_JSON\" TEXT);"); // 1: selectJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_CHANNEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoChannel entity) {
        // A null field is skipped rather than bound, so clearing first makes that parameter SQL
        // NULL instead of keeping the value left from the previous entity bound to the same
        // statement.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        String selectJson = entity.getSelectJson();
        if (selectJson != null) {
            stmt.bindString(2, selectJson);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoChannel entity) {
        // Same binding as the DatabaseStatement overload, for the raw Android statement type; the
        // two must be changed together.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        String selectJson = entity.getSelectJson();
        if (selectJson != null) {
            stmt.bindString(2, selectJson);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at the row's offset; a NULL cell gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VideoChannel readEntity(Cursor cursor, int offset) {
        // Constructor argument order must match the column order: userId at offset+0, then
        // selectJson at offset+1.
        VideoChannel entity = new VideoChannel(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // selectJson
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VideoChannel entity, int offset) {
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSelectJson(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final String updateKeyAfterInsert(VideoChannel entity, long rowId) {
        // The key is the text user id, so the SQLite rowId from the insert is ignored and the
        // entity's own id is returned.
        return entity.getUserId();
    }
    
    @Override
    public String getKey(VideoChannel entity) {
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VideoChannel entity) {
        // Unlike getKey, this does not check for a null entity; a non-null entity without a user
        // id counts as having no key.
        return entity.getUserId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run UPDATE statements for existing VideoChannel rows.
        return true;
    }
    
}
