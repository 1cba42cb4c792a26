/*
 * Maps Course_ListBean objects to the one-column COURSE__LIST_BEAN SQLite table through greenDAO's
 * AbstractDao. The single column ID is both the only data and the String primary key, so each row
 * is just a key; ordinal 0 is cursor column offset and statement parameter 1.
 */
package com.lorlezo.lib_model.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlezo.lib_model.bean.course.Course_ListBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COURSE__LIST_BEAN".
 */
public class Course_ListBeanDao extends AbstractDao<Course_ListBean, String> {

    public static final String TABLENAME = "COURSE__LIST_BEAN";

    public static class Properties {
        /**
         * Column ID, not _id: the key is text and is not SQLite's row id.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
    }

    public Course_ListBeanDao(DaoConfig config) {
        super(config);
    }

    public Course_ListBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // A TEXT PRIMARY KEY NOT NULL means each row needs a non-null, unique id supplied by the
        // caller.
        db.execSQL("CREATE TABLE " + constraint + "\"COURSE__LIST_BEAN\" (\"ID\" TEXT PRIMARY KEY NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COURSE__LIST_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Course_ListBean entity) {
        stmt.clearBindings();
        // A null id leaves parameter 1 NULL, which the NOT NULL constraint rejects on insert.
        if (entity.getId() != null) {
            stmt.bindString(1, entity.getId());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Course_ListBean entity) {
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindString(1, entity.getId());
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public Course_ListBean readEntity(Cursor cursor, int offset) {
        // The entity is built from the single column at offset.
        return new Course_ListBean(cursor.isNull(offset) ? null : cursor.getString(offset));
    }

    @Override
    public void readEntity(Cursor cursor, Course_ListBean entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getString(offset));
    }

    @Override
    protected final String updateKeyAfterInsert(Course_ListBean entity, long rowId) {
        // rowId is ignored because the text key is not the row id; the key stays whatever the
        // caller set.
        return entity.getId();
    }

    @Override
    public String getKey(Course_ListBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Course_ListBean entity) {
        // Requires a non-null entity; true once an id string is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
