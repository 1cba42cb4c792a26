/*
 * Maps ChapterYearListBean objects to the CHAPTER_YEAR_LIST_BEAN SQLite table through greenDAO's
 * AbstractDao, keyed by a Long in _id. Four columns (id, chapter_id, year, title) keep one fixed
 * order throughout: ordinal n in Properties is cursor column offset+n and statement parameter n+1.
 * The base class calls bindValues to write, readEntity or readKey to load and updateKeyAfterInsert
 * after an insert.
 */
package com.lorlezo.lib_model.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlezo.lib_model.bean.tiku.ChapterYearListBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHAPTER_YEAR_LIST_BEAN".
 */
public class ChapterYearListBeanDao extends AbstractDao<ChapterYearListBean, Long> {

    public static final String TABLENAME = "CHAPTER_YEAR_LIST_BEAN";

    /**
     * Properties of entity ChapterYearListBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Key property mapped to _id, an INTEGER PRIMARY KEY, so it is also SQLite's row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Chapter_id = new Property(1, String.class, "chapter_id", false, "CHAPTER_ID");
        /**
         * year is a String in a TEXT column, so comparisons and ordering on it are by characters:
         * "999" sorts after "2019".
         */
        public final static Property Year = new Property(2, String.class, "year", false, "YEAR");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
    }


    public ChapterYearListBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ChapterYearListBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when asked, so without it a second call on the same database
        // fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAPTER_YEAR_LIST_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CHAPTER_ID\" TEXT," + // 1: chapter_id
                "\"YEAR\" TEXT," + // 2: year
                "\"TITLE\" TEXT);"); // 3: title
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAPTER_YEAR_LIST_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChapterYearListBean entity) {
        // Clearing keeps a reused statement from carrying the last entity's values into fields
        // that are null now.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(2, chapter_id);
        }
 
        String year = entity.getYear();
        if (year != null) {
            // year has ordinal 2, so it fills parameter 3; a null year is skipped and stored as
            // NULL.
            stmt.bindString(3, year);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChapterYearListBean entity) {
        // Framework-statement twin of the overload above; the parameter numbers must match it
        // exactly.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(2, chapter_id);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(3, year);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the key from the first column of the entity's block, starting at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ChapterYearListBean readEntity(Cursor cursor, int offset) {
        // Four consecutive columns from offset are passed in constructor order: id, chapter_id,
        // year, title.
        ChapterYearListBean entity = new ChapterYearListBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // chapter_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // year
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // title
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChapterYearListBean entity, int offset) {
        // Overwrites all four fields of an existing object, including with null for NULL columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChapter_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setYear(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ChapterYearListBean entity, long rowId) {
        // Copies the row id SQLite reports back into the object, so a new entity knows its key
        // after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChapterYearListBean entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(ChapterYearListBean entity) {
        // False for an entity that has never been inserted and was built without an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
