/*
 * Maps YearBean objects to rows of the YEAR_BEAN SQLite table for greenDAO's AbstractDao, which
 * calls these methods when it inserts, updates and loads rows. createTable and dropTable build and
 * remove the table. bindValues copies an entity into statement parameters, readKey and both
 * readEntity forms turn cursor rows back into entities, and updateKeyAfterInsert stores the new
 * row id. The column order id, year, title is shared by the Property ordinals, the CREATE TABLE
 * list, the 1-based bind indexes and the 0-based cursor offsets, so a new column must go in each
 * place at the same position.
 */
package com.lorlezo.lib_model.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlezo.lib_model.bean.tiku.YearBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "YEAR_BEAN".
 */
public class YearBeanDao extends AbstractDao<YearBean, Long> {

    public static final String TABLENAME = "YEAR_BEAN";

    /**
     * Properties of entity YearBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * INTEGER PRIMARY KEY makes _id SQLite's rowid, so the database picks the id when none is
         * bound.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Year = new Property(1, String.class, "year", false, "YEAR");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
    }


    public YearBeanDao(DaoConfig config) {
        super(config);
    }
    
    public YearBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"YEAR_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"YEAR\" TEXT," + // 1: year
                "\"TITLE\" TEXT);"); // 2: title
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"YEAR_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, YearBean entity) {
        // Bindings stay on a statement until cleared, and null fields below are skipped rather
        // than bound. Without this, a statement bound again would keep an earlier entity's value
        // for those fields.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, which inserts NULL and lets SQLite assign the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(2, year);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, YearBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(2, year);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row. The isNull check returns
        // null for a NULL _id instead of getLong's 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public YearBean readEntity(Cursor cursor, int offset) {
        YearBean entity = new YearBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // year
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // title
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, YearBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setYear(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(YearBean entity, long rowId) {
        // Stores the row id SQLite chose, for example 7, so later updates or deletes of this same
        // object address row 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(YearBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(YearBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
