/*
 * Stores QuestionTypeBean objects as rows of the QUESTION_TYPE_BEAN table, which has an integer
 * _id key and TYPE and TITLE text columns. The greenDAO AbstractDao base class drives it: on
 * writes it calls bindValues to fill a prepared statement and updateKeyAfterInsert to copy the new
 * row id back, and on reads it calls readKey and readEntity on cursor rows. Properties, the CREATE
 * statement and every method share one column order (id, type, title), so changing a column means
 * changing each of them.
 */
package com.lorlezo.lib_model.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlezo.lib_model.bean.tiku.QuestionTypeBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "QUESTION_TYPE_BEAN".
 */
public class QuestionTypeBeanDao extends AbstractDao<QuestionTypeBean, Long> {

    public static final String TABLENAME = "QUESTION_TYPE_BEAN";

    /**
     * Properties of entity QuestionTypeBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's offset within a cursor row and, plus one, its statement
         * parameter index; the true flag marks the primary key kept in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
    }


    public QuestionTypeBeanDao(DaoConfig config) {
        super(config);
    }
    
    public QuestionTypeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // "QUESTION_TYPE_BEAN" (...), so running it on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"QUESTION_TYPE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"TITLE\" TEXT);"); // 2: title
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUESTION_TYPE_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * SQLite parameters count from 1, so ordinal n binds at n + 1: id at 1, type at 2, title at 3.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, QuestionTypeBean entity) {
        // Statements are reused between writes, so clearing first makes each null field go in as
        // NULL rather than keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
    }

    /**
     * Same bindings for a plain Android SQLiteStatement; both overloads must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, QuestionTypeBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
    }

    /**
     * offset is where this entity's columns start in the row, so offset + 0 is _id even when other
     * columns come first; a NULL key reads as null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public QuestionTypeBean readEntity(Cursor cursor, int offset) {
        QuestionTypeBean entity = new QuestionTypeBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // title
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, QuestionTypeBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /**
     * "_id" INTEGER PRIMARY KEY is SQLite's rowid, so a row inserted with a null id gets one
     * assigned; if that is 7, this sets id to 7 and returns it.
     */
    @Override
    protected final Long updateKeyAfterInsert(QuestionTypeBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(QuestionTypeBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, there is no null check here, so entity must not be null.
     */
    @Override    
    public boolean hasKey(QuestionTypeBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
