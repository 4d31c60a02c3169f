/*
 * Maps BrowsingHistory to the BROWSING_HISTORY table, whose only column, ARTICLE_ID, is the text
 * primary key, so each article id appears at most once. The binders write that id at statement
 * index 1, the readers take it from cursor offset + 0, and the key methods return it. The entity
 * is therefore its own key, and the row carries no other data.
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
 * greenDAO DAO for BrowsingHistory rows, keyed by the articleId text.
 */
public class BrowsingHistoryDao extends AbstractDao<BrowsingHistory, String> {

    public static final String TABLENAME = "BROWSING_HISTORY";

    public static class Properties {
        public final static Property ArticleId = new Property(0, String.class, "articleId", true, "ARTICLE_ID");
    }

    public BrowsingHistoryDao(DaoConfig config) {
        super(config);
    }

    public BrowsingHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The key is NOT NULL: an entity whose articleId is null leaves index 1 unbound (NULL),
        // and SQLite rejects the row.
        db.execSQL("CREATE TABLE " + constraint + "\"BROWSING_HISTORY\" (" +
                "\"ARTICLE_ID\" TEXT PRIMARY KEY NOT NULL);"); // 0: articleId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BROWSING_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BrowsingHistory entity) {
        // Clearing still matters with one column: a null id must bind as NULL, not as a value left
        // over from before.
        stmt.clearBindings();

        String articleId = entity.getArticleId();
        if (articleId != null) {
            stmt.bindString(1, articleId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BrowsingHistory entity) {
        stmt.clearBindings();

        String articleId = entity.getArticleId();
        if (articleId != null) {
            stmt.bindString(1, articleId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key and the whole entity are the same value, read from offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public BrowsingHistory readEntity(Cursor cursor, int offset) {
        return new BrowsingHistory(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // articleId
        );
    }

    @Override
    public void readEntity(Cursor cursor, BrowsingHistory entity, int offset) {
        entity.setArticleId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
    }

    @Override
    protected final String updateKeyAfterInsert(BrowsingHistory entity, long rowId) {
        // rowId is not used; the article id itself is the key.
        return entity.getArticleId();
    }

    @Override
    public String getKey(BrowsingHistory entity) {
        // getKey accepts a null entity; hasKey needs a non-null one.
        return entity != null ? entity.getArticleId() : null;
    }

    @Override
    public boolean hasKey(BrowsingHistory entity) {
        return entity.getArticleId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Updating by key only rewrites the same id, since the row has no other column.
        return true;
    }
}
