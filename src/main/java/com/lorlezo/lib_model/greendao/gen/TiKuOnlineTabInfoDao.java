/*
 * Stores TiKuOnlineTabInfo objects in the TI_KU_ONLINE_TAB_INFO table, with an integer _id key,
 * seven text columns, a required integer TYPE column and USER_PROFILE, a list of strings saved as
 * one text value. The AbstractDao base class calls bindValues to write an object's fields into
 * statement parameters, updateKeyAfterInsert to save the assigned row id, and readKey and
 * readEntity to rebuild objects from cursor rows. Unlike the other columns, TYPE is a primitive
 * int that is never null, and USER_PROFILE passes through a StringListConverter held by this DAO
 * in both directions. All of these methods rely on the ten-column order fixed in Properties and
 * createTable.
 */
package com.lorlezo.lib_model.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlezo.lib_model.bean.linetiku.TiKuOnlineTabInfo;
import com.lorlezo.lib_model.dbconverter.tiki.StringListConverter;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TI_KU_ONLINE_TAB_INFO".
 */
public class TiKuOnlineTabInfoDao extends AbstractDao<TiKuOnlineTabInfo, Long> {

    public static final String TABLENAME = "TI_KU_ONLINE_TAB_INFO";

    /**
     * Properties of entity TiKuOnlineTabInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Tiku_id = new Property(1, String.class, "tiku_id", false, "TIKU_ID");
        public final static Property App_type = new Property(2, String.class, "app_type", false, "APP_TYPE");
        public final static Property App_id = new Property(3, String.class, "app_id", false, "APP_ID");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Short_title = new Property(5, String.class, "short_title", false, "SHORT_TITLE");
        /**
         * int.class rather than Integer, so the field cannot be null; the table declares this
         * column NOT NULL to match.
         */
        public final static Property Type = new Property(6, int.class, "type", false, "TYPE");
        public final static Property Sign_string = new Property(7, String.class, "sign_string", false, "SIGN_STRING");
        public final static Property Encry_prefix = new Property(8, String.class, "encry_prefix", false, "ENCRY_PREFIX");
        /**
         * Declared as List, but the column holds the TEXT produced by user_profileConverter, not a
         * list.
         */
        public final static Property User_profile = new Property(9, List.class, "user_profile", false, "USER_PROFILE");
    }

    /**
     * One converter instance per DAO, used by both bindValues overloads for writing and by both
     * readEntity overloads for reading, so stored text and the decoded list stay in the same
     * format.
     */
    private final StringListConverter user_profileConverter = new StringListConverter();

    public TiKuOnlineTabInfoDao(DaoConfig config) {
        super(config);
    }
    
    public TiKuOnlineTabInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing database does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TYPE is the only column with NOT NULL, since its field is a primitive int that always
        // has a value to bind.
        db.execSQL("CREATE TABLE " + constraint + "\"TI_KU_ONLINE_TAB_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TIKU_ID\" TEXT," + // 1: tiku_id
                "\"APP_TYPE\" TEXT," + // 2: app_type
                "\"APP_ID\" TEXT," + // 3: app_id
                "\"TITLE\" TEXT," + // 4: title
                "\"SHORT_TITLE\" TEXT," + // 5: short_title
                "\"TYPE\" INTEGER NOT NULL," + // 6: type
                "\"SIGN_STRING\" TEXT," + // 7: sign_string
                "\"ENCRY_PREFIX\" TEXT," + // 8: encry_prefix
                "\"USER_PROFILE\" TEXT);"); // 9: user_profile
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TI_KU_ONLINE_TAB_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Parameter numbers are ordinal + 1, from id at 1 to user_profile at 10; nullable fields are
     * bound only when set and otherwise stay NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TiKuOnlineTabInfo entity) {
        // Clearing first is needed because skipped null fields would otherwise keep values bound
        // for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String tiku_id = entity.getTiku_id();
        if (tiku_id != null) {
            stmt.bindString(2, tiku_id);
        }
 
        String app_type = entity.getApp_type();
        if (app_type != null) {
            stmt.bindString(3, app_type);
        }
 
        String app_id = entity.getApp_id();
        if (app_id != null) {
            stmt.bindString(4, app_id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String short_title = entity.getShort_title();
        if (short_title != null) {
            stmt.bindString(6, short_title);
        }
        // Bound without a null check since getType returns an int; an unset field is written as 0,
        // which satisfies the NOT NULL constraint.
        stmt.bindLong(7, entity.getType());
 
        String sign_string = entity.getSign_string();
        if (sign_string != null) {
            stmt.bindString(8, sign_string);
        }
 
        String encry_prefix = entity.getEncry_prefix();
        if (encry_prefix != null) {
            stmt.bindString(9, encry_prefix);
        }
 
        // A null list leaves parameter 10 unbound and so NULL; otherwise the converter turns the
        // list into the single string stored in USER_PROFILE.
        List<String> user_profile = entity.getUser_profile();
        if (user_profile != null) {
            stmt.bindString(10, user_profileConverter.convertToDatabaseValue(user_profile));
        }
    }

    /**
     * Same ten bindings as the DatabaseStatement overload, for a plain SQLiteStatement; both
     * overloads must keep the same numbers and converter call.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TiKuOnlineTabInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String tiku_id = entity.getTiku_id();
        if (tiku_id != null) {
            stmt.bindString(2, tiku_id);
        }
 
        String app_type = entity.getApp_type();
        if (app_type != null) {
            stmt.bindString(3, app_type);
        }
 
        String app_id = entity.getApp_id();
        if (app_id != null) {
            stmt.bindString(4, app_id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String short_title = entity.getShort_title();
        if (short_title != null) {
            stmt.bindString(6, short_title);
        }
        stmt.bindLong(7, entity.getType());
 
        String sign_string = entity.getSign_string();
        if (sign_string != null) {
            stmt.bindString(8, sign_string);
        }
 
        String encry_prefix = entity.getEncry_prefix();
        if (encry_prefix != null) {
            stmt.bindString(9, encry_prefix);
        }
 
        List<String> user_profile = entity.getUser_profile();
        if (user_profile != null) {
            stmt.bindString(10, user_profileConverter.convertToDatabaseValue(user_profile));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset + 0 is the _id column of this entity; a NULL value gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TiKuOnlineTabInfo readEntity(Cursor cursor, int offset) {
        // Offsets 0 to 9 match the constructor's argument order; type at offset 6 is read with
        // getInt and no NULL check, because the column is NOT NULL, and a NULL user_profile column
        // gives a null list without calling the converter.
        TiKuOnlineTabInfo entity = new TiKuOnlineTabInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // tiku_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // app_type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // app_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // short_title
            cursor.getInt(offset + 6), // type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sign_string
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // encry_prefix
            cursor.isNull(offset + 9) ? null : user_profileConverter.convertToEntityProperty(cursor.getString(offset + 9)) // user_profile
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TiKuOnlineTabInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTiku_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setApp_type(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setApp_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setShort_title(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // No isNull check here, matching the constructor path, since TYPE cannot hold NULL in a
        // table made by createTable.
        entity.setType(cursor.getInt(offset + 6));
        entity.setSign_string(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEncry_prefix(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // The converter only runs on a non-NULL column, so it never receives a null string from
        // this method.
        entity.setUser_profile(cursor.isNull(offset + 9) ? null : user_profileConverter.convertToEntityProperty(cursor.getString(offset + 9)));
     }
    
    /**
     * When an entity is inserted with a null id, SQLite assigns the rowid of the "_id" INTEGER
     * PRIMARY KEY column; for rowId 21 this sets id to 21 and returns 21.
     */
    @Override
    protected final Long updateKeyAfterInsert(TiKuOnlineTabInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TiKuOnlineTabInfo entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * entity must not be null here, unlike getKey; the result is true once id is set by the caller
     * or by updateKeyAfterInsert.
     */
    @Override    
    public boolean hasKey(TiKuOnlineTabInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
