/*
 * Maps MaterialsBean objects to the MATERIALS_BEAN SQLite table through greenDAO's AbstractDao,
 * keyed by a Long in _id. There are six columns in one fixed order, id first and app_type last:
 * ordinal n is cursor column offset+n on read and statement parameter n+1 on write. The base class
 * binds with bindValues for inserts and updates, loads with readEntity or readKey, and calls
 * updateKeyAfterInsert so a newly inserted object carries its assigned id.
 */
package com.lorlezo.lib_model.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlezo.lib_model.bean.tiku.MaterialsBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MATERIALS_BEAN".
 */
public class MaterialsBeanDao extends AbstractDao<MaterialsBean, Long> {

    public static final String TABLENAME = "MATERIALS_BEAN";

    /**
     * Properties of entity MaterialsBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only key property; _id is INTEGER PRIMARY KEY and therefore the SQLite row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * materials_id is a separate text column, not the table key, and createTable puts no
         * uniqueness rule on it, so two rows may share a value.
         */
        public final static Property Materials_id = new Property(1, String.class, "materials_id", false, "MATERIALS_ID");
        public final static Property Materials_title = new Property(2, String.class, "materials_title", false, "MATERIALS_TITLE");
        public final static Property Materials_title_img_url = new Property(3, String.class, "materials_title_img_url", false, "MATERIALS_TITLE_IMG_URL");
        /**
         * updated_at is stored as TEXT, so ordering by it matches time order only if every value
         * uses the same fixed-width format.
         */
        public final static Property Updated_at = new Property(4, String.class, "updated_at", false, "UPDATED_AT");
        /**
         * Ordinal 5 is the last of the six columns, bound as parameter 6.
         */
        public final static Property App_type = new Property(5, String.class, "app_type", false, "APP_TYPE");
    }


    public MaterialsBeanDao(DaoConfig config) {
        super(config);
    }
    
    public MaterialsBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Adds IF NOT EXISTS only when requested; otherwise creating an existing table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MATERIALS_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MATERIALS_ID\" TEXT," + // 1: materials_id
                "\"MATERIALS_TITLE\" TEXT," + // 2: materials_title
                "\"MATERIALS_TITLE_IMG_URL\" TEXT," + // 3: materials_title_img_url
                "\"UPDATED_AT\" TEXT," + // 4: updated_at
                "\"APP_TYPE\" TEXT);"); // 5: app_type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MATERIALS_BEAN\"";
        // Removes the table and all its rows; ifExists true keeps a missing table from causing an
        // error.
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MaterialsBean entity) {
        // Reused statements keep old bindings until cleared; without this a null field here would
        // be saved with the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL so SQLite assigns the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String materials_id = entity.getMaterials_id();
        if (materials_id != null) {
            stmt.bindString(2, materials_id);
        }
 
        String materials_title = entity.getMaterials_title();
        if (materials_title != null) {
            stmt.bindString(3, materials_title);
        }
 
        String materials_title_img_url = entity.getMaterials_title_img_url();
        if (materials_title_img_url != null) {
            // The image URL is ordinal 3 and so parameter 4; a null is skipped and stored as NULL,
            // not as an empty string.
            stmt.bindString(4, materials_title_img_url);
        }
 
        String updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindString(5, updated_at);
        }
 
        String app_type = entity.getApp_type();
        if (app_type != null) {
            stmt.bindString(6, app_type);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MaterialsBean entity) {
        // Same six bindings for the framework SQLiteStatement; both overloads must change
        // together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String materials_id = entity.getMaterials_id();
        if (materials_id != null) {
            stmt.bindString(2, materials_id);
        }
 
        String materials_title = entity.getMaterials_title();
        if (materials_title != null) {
            stmt.bindString(3, materials_title);
        }
 
        String materials_title_img_url = entity.getMaterials_title_img_url();
        if (materials_title_img_url != null) {
            stmt.bindString(4, materials_title_img_url);
        }
 
        String updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindString(5, updated_at);
        }
 
        String app_type = entity.getApp_type();
        if (app_type != null) {
            stmt.bindString(6, app_type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of the entity's block, so with offset 2 it is cursor
        // column 2.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MaterialsBean readEntity(Cursor cursor, int offset) {
        // Builds a new object from six consecutive columns in constructor order; app_type comes
        // from offset+5.
        MaterialsBean entity = new MaterialsBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // materials_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // materials_title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // materials_title_img_url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // updated_at
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // app_type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MaterialsBean entity, int offset) {
        // Refills an existing object field by field; NULL columns set the matching field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMaterials_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMaterials_title(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMaterials_title_img_url(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUpdated_at(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setApp_type(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MaterialsBean entity, long rowId) {
        // Stores the row id that SQLite returns for the insert, so the object and its row share
        // one key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MaterialsBean entity) {
        if(entity != null) {
            // A null entity gives a null key rather than an exception.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(MaterialsBean entity) {
        // Reads the entity directly, so it must not be null; false until an id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class instances of this entity may be changed after
        // loading, as the in-place readEntity does.
        return true;
    }
    
}
