/*
 * Maps Collect objects to rows of the COLLECT table for greenDAO. The column order articleId,
 * userId, time, article (positions 0 to 3) is shared by createTable, Properties, both bindValues
 * overloads and the read methods, so a column change has to be made in all of them. The article
 * field is the only non-text value. It passes through a Collect.TitleBeanConverter on the way in
 * and out, so the column holds JSON text and each row read parses it into a new TitleBean.
 */
package com.mellevio.shop.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mellevio.shop.server.bean.TitleBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO DAO for Collect rows, keyed by the articleId text.
 */
public class CollectDao extends AbstractDao<Collect, String> {

    public static final String TABLENAME = "COLLECT";

    public static class Properties {
        public final static Property ArticleId = new Property(0, String.class, "articleId", true, "ARTICLE_ID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Time = new Property(2, String.class, "time", false, "TIME");
        /**
         * Declared as String because it describes the stored column: conditions on Article compare
         * against the JSON text, not TitleBean fields.
         */
        public final static Property Article = new Property(3, String.class, "article", false, "ARTICLE");
    }

    /**
     * One converter per DAO, created with it and reused for every row written or read.
     */
    private final Collect.TitleBeanConverter articleConverter = new Collect.TitleBeanConverter();

    public CollectDao(DaoConfig config) {
        super(config);
    }

    public CollectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"COLLECT\" (" +
                "\"ARTICLE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: articleId
                "\"USER_ID\" TEXT ," + // 1: userId
                "\"TIME\" TEXT ," + // 2: time
                "\"ARTICLE\" TEXT);"); // 3: article
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLLECT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Collect entity) {
        // Cleared because greenDAO reuses statements; any null field is then left unbound and
        // stored as NULL, including a null article, which never reaches the converter.
        stmt.clearBindings();

        String articleId = entity.getArticleId();
        if (articleId != null) {
            stmt.bindString(1, articleId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(3, time);
        }

        TitleBean article = entity.getArticle();
        if (article != null) {
            stmt.bindString(4, articleConverter.convertToDatabaseValue(article));
        }
    }

    /**
     * Mirror of the overload above for Android's own SQLiteStatement; both must bind the same
     * indexes 1 to 4.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Collect entity) {
        stmt.clearBindings();

        String articleId = entity.getArticleId();
        if (articleId != null) {
            stmt.bindString(1, articleId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(3, time);
        }

        TitleBean article = entity.getArticle();
        if (article != null) {
            stmt.bindString(4, articleConverter.convertToDatabaseValue(article));
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Collect readEntity(Cursor cursor, int offset) {
        // The article is parsed only when its column is not NULL, so a row written without an
        // article reads back with a null article.
        return new Collect(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // articleId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // time
            cursor.isNull(offset + 3) ? null : articleConverter.convertToEntityProperty(cursor.getString(offset + 3)) // article
        );
    }

    @Override
    public void readEntity(Cursor cursor, Collect entity, int offset) {
        entity.setArticleId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setArticle(cursor.isNull(offset + 3) ? null : articleConverter.convertToEntityProperty(cursor.getString(offset + 3)));
    }

    @Override
    protected final String updateKeyAfterInsert(Collect entity, long rowId) {
        // The primary key is the articleId text, so the SQLite row id is not used as the key.
        return entity.getArticleId();
    }

    @Override
    public String getKey(Collect entity) {
        return entity != null ? entity.getArticleId() : null;
    }

    @Override
    public boolean hasKey(Collect entity) {
        // False for an entity without articleId; such an entity cannot be inserted because the
        // column is NOT NULL.
        return entity.getArticleId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
