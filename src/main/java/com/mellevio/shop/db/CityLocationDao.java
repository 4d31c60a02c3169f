/*
 * Maps CityLocation objects to rows of the CITY_LOCATION table for greenDAO. createTable and
 * dropTable manage the table, the two bindValues overloads copy an entity's fields into a
 * statement, and readKey and readEntity copy a cursor row back. All of them share one column
 * order: name, pinyin, code at positions 0, 1, 2. The name is the text primary key, so each city
 * name can be stored only once.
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
 * greenDAO DAO for CityLocation rows, keyed by the name text.
 */
public class CityLocationDao extends AbstractDao<CityLocation, String> {

    public static final String TABLENAME = "CITY_LOCATION";

    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
         * the ordinals must match the column order in createTable and in the bind and read
         * methods, and query conditions such as Properties.Pinyin.eq(...) are built from them.
         */
        public final static Property Name = new Property(0, String.class, "name", true, "NAME");
        public final static Property Pinyin = new Property(1, String.class, "pinyin", false, "PINYIN");
        public final static Property Code = new Property(2, String.class, "code", false, "CODE");
    }

    public CityLocationDao(DaoConfig config) {
        super(config);
    }

    public CityLocationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CITY_LOCATION\" (" +
                "\"NAME\" TEXT PRIMARY KEY NOT NULL ," + // 0: name
                "\"PINYIN\" TEXT ," + // 1: pinyin
                "\"CODE\" TEXT);"); // 2: code
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITY_LOCATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CityLocation entity) {
        // Statements are reused between entities, so old bindings are cleared first; a null field
        // is then left unbound, which SQLite stores as NULL.
        stmt.clearBindings();

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }

        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(2, pinyin);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
    }

    /**
     * Same binding as the overload above but on Android's SQLiteStatement; the two must change
     * together or rows written by one path would differ from the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CityLocation entity) {
        stmt.clearBindings();

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }

        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(2, pinyin);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so the same code can
        // read rows of a wider result.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public CityLocation readEntity(Cursor cursor, int offset) {
        return new CityLocation(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // pinyin
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // code
        );
    }

    @Override
    public void readEntity(Cursor cursor, CityLocation entity, int offset) {
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPinyin(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final String updateKeyAfterInsert(CityLocation entity, long rowId) {
        // The key is the name text, not SQLite's row id, so rowId is ignored and the entity keeps
        // the name it was inserted with.
        return entity.getName();
    }

    @Override
    public String getKey(CityLocation entity) {
        return entity != null ? entity.getName() : null;
    }

    @Override
    public boolean hasKey(CityLocation entity) {
        return entity.getName() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
