/*
 * Maps YearUnitBean objects to rows of the YEAR_UNIT_BEAN table for greenDAO's AbstractDao, with a
 * UNIT column between YEAR and TITLE. The static schema methods create or drop the table, and the
 * bindValues pair writes an entity into insert or update parameters. readKey and readEntity turn
 * cursor rows back into entities. Each column keeps one position everywhere: Property ordinal and
 * cursor offset 0 to 3, bind index 1 to 4.
 */
package com.lorlezo.lib_model.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlezo.lib_model.bean.tiku.YearUnitBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "YEAR_UNIT_BEAN".
 */
public class YearUnitBeanDao extends AbstractDao<YearUnitBean, Long> {

    public static final String TABLENAME = "YEAR_UNIT_BEAN";

    /**
     * Properties of entity YearUnitBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The last argument of each Property is its SQL column name and must match the name used
         * in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Year = new Property(1, String.class, "year", false, "YEAR");
        public final static Property Unit = new Property(2, String.class, "unit", false, "UNIT");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
    }


    public YearUnitBeanDao(DaoConfig config) {
        super(config);
    }
    
    public YearUnitBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"YEAR_UNIT_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"YEAR\" TEXT," + // 1: year
                "\"UNIT\" TEXT," + // 2: unit
                "\"TITLE\" TEXT);"); // 3: title
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"YEAR_UNIT_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, YearUnitBean entity) {
        // Clearing first makes every skipped null field bind as NULL, instead of whatever the
        // statement held before.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(2, year);
        }
 
        // unit is parameter 3, which pushes title to 4. A row with year "2020", unit null and
        // title "A" binds 2 to "2020", leaves 3 as NULL and binds 4 to "A".
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(3, unit);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement, so both must change
     * together when a column is added.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, YearUnitBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(2, year);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(3, unit);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public YearUnitBean readEntity(Cursor cursor, int offset) {
        // Arguments follow YearUnitBean's constructor order id, year, unit, title. With offset 0,
        // title is read from cursor column 3.
        YearUnitBean entity = new YearUnitBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // year
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // unit
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // title
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, YearUnitBean entity, int offset) {
        // Refills an existing object from the row instead of creating one, using the same offsets
        // as the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setYear(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUnit(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(YearUnitBean entity, long rowId) {
        // Writes the new row id into the entity, so hasKey then returns true and getKey returns
        // that id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(YearUnitBean entity) {
        // A null entity yields a null key here, while hasKey below needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(YearUnitBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
