/*
 * Stores TestCenterBean objects in the TEST_CENTER_BEAN table, whose columns are an integer _id
 * key and CATE_ID, CHAPTER_ID and TITLE text. The AbstractDao base class calls bindValues to turn
 * an object into statement parameters, updateKeyAfterInsert to store the assigned row id, and
 * readKey and readEntity to turn cursor rows back into objects. The four-column order id, cate_id,
 * chapter_id, title is repeated in Properties, createTable, both bindValues overloads and both
 * readEntity overloads, and all of them must agree.
 */
package com.lorlezo.lib_model.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlezo.lib_model.bean.tiku.TestCenterBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TEST_CENTER_BEAN".
 */
public class TestCenterBeanDao extends AbstractDao<TestCenterBean, Long> {

    public static final String TABLENAME = "TEST_CENTER_BEAN";

    /**
     * Properties of entity TestCenterBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Both CATE_ID and CHAPTER_ID are declared as String and stored as TEXT, so any comparison
         * on them in a query is textual.
         */
        public final static Property Cate_id = new Property(1, String.class, "cate_id", false, "CATE_ID");
        public final static Property Chapter_id = new Property(2, String.class, "chapter_id", false, "CHAPTER_ID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
    }


    public TestCenterBeanDao(DaoConfig config) {
        super(config);
    }
    
    public TestCenterBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true adds IF NOT EXISTS, so setup can run on a database that may already hold
        // this table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TEST_CENTER_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CATE_ID\" TEXT," + // 1: cate_id
                "\"CHAPTER_ID\" TEXT," + // 2: chapter_id
                "\"TITLE\" TEXT);"); // 3: title
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // The table name is quoted in the same way as in createTable, so both refer to the same
        // table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEST_CENTER_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Four parameters, numbered ordinal + 1: id 1, cate_id 2, chapter_id 3, title 4; a field that
     * is null is skipped and so is written as NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TestCenterBean entity) {
        // The statement may still hold the previous entity's values, and clearing resets every
        // parameter to NULL before the non-null fields are bound.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String cate_id = entity.getCate_id();
        if (cate_id != null) {
            stmt.bindString(2, cate_id);
        }
 
        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(3, chapter_id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload above but on a plain SQLiteStatement; a
     * change to one parameter number must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TestCenterBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String cate_id = entity.getCate_id();
        if (cate_id != null) {
            stmt.bindString(2, cate_id);
        }
 
        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(3, chapter_id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset + 0 is the _id column of this entity within the row, which may not be column 0 of
        // the cursor when other columns come before it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TestCenterBean readEntity(Cursor cursor, int offset) {
        // Each column is checked for NULL before it is read, so a NULL title gives a null field,
        // not an empty string.
        TestCenterBean entity = new TestCenterBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cate_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chapter_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // title
        );
        return entity;
    }
     
    /**
     * Overwrites all four fields of the given object, including id, from the row at offset.
     */
    @Override
    public void readEntity(Cursor cursor, TestCenterBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCate_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChapter_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /**
     * A row inserted with a null id gets its key from SQLite's rowid; if that is 3, entity.getId()
     * returns 3 afterwards and this also returns 3.
     */
    @Override
    protected final Long updateKeyAfterInsert(TestCenterBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for one not yet inserted, so callers cannot tell the
     * two cases apart from the result.
     */
    @Override
    public Long getKey(TestCenterBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Requires a non-null entity; it is true only once id has been set, either by the caller or by
     * updateKeyAfterInsert.
     */
    @Override    
    public boolean hasKey(TestCenterBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
