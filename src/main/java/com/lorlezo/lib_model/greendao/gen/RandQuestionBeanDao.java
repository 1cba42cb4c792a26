/*
 * Stores RandQuestionBean objects in the RAND_QUESTION_BEAN table, one row per object, with an
 * integer _id key and QUESTION_ID and TYPE text columns. The AbstractDao base class calls into it:
 * bindValues turns an object into statement parameters, updateKeyAfterInsert writes back the row
 * id SQLite assigned, and readKey and readEntity rebuild objects from cursor rows. Every one of
 * these assumes the column order id, question_id, type fixed by Properties and createTable, so the
 * positions must stay aligned.
 */
package com.lorlezo.lib_model.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlezo.lib_model.bean.tiku.RandQuestionBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RAND_QUESTION_BEAN".
 */
public class RandQuestionBeanDao extends AbstractDao<RandQuestionBean, Long> {

    public static final String TABLENAME = "RAND_QUESTION_BEAN";

    /**
     * Properties of entity RandQuestionBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * QUESTION_ID is held as TEXT, matching the String type given here, not as an integer.
         */
        public final static Property Question_id = new Property(1, String.class, "question_id", false, "QUESTION_ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
    }


    public RandQuestionBeanDao(DaoConfig config) {
        super(config);
    }
    
    public RandQuestionBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint gives a plain CREATE TABLE, which fails if the table already exists;
        // passing true adds IF NOT EXISTS.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"RAND_QUESTION_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"QUESTION_ID\" TEXT," + // 1: question_id
                "\"TYPE\" TEXT);"); // 2: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an error instead of being skipped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RAND_QUESTION_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Parameter positions are ordinal + 1: id 1, question_id 2, type 3; a null field is not bound
     * and so stays NULL after clearBindings.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RandQuestionBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindString(2, question_id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for a raw SQLiteStatement; the parameter numbers in
     * both must match.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RandQuestionBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindString(2, question_id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when _id is NULL, so a row without a key gives no key instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Column offsets 0 to 2 feed the constructor in the same order as the table, id, question_id,
     * type, so swapping two arguments would put text into the wrong field.
     */
    @Override
    public RandQuestionBean readEntity(Cursor cursor, int offset) {
        RandQuestionBean entity = new RandQuestionBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // question_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // type
        );
        return entity;
    }
     
    /**
     * Fills an existing object in place instead of creating one, using the same three offsets as
     * the method above.
     */
    @Override
    public void readEntity(Cursor cursor, RandQuestionBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestion_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /**
     * Called after an insert with SQLite's row id; for example rowId 12 sets id to 12, so later
     * hasKey calls on this object return true.
     */
    @Override
    protected final Long updateKeyAfterInsert(RandQuestionBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RandQuestionBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * entity is read without a null check, so a null argument throws where getKey would return
     * null.
     */
    @Override    
    public boolean hasKey(RandQuestionBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
