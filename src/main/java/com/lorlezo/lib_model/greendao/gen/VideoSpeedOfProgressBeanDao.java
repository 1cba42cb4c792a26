/*
 * Maps VideoSpeedOfProgressBean entities to and from the VIDEO_SPEED_OF_PROGRESS_BEAN SQLite table
 * through greenDAO's AbstractDao, keyed by a nullable Long held in the "_id" column. createTable
 * builds the seven-column table and a unique index over user, media and course type, so one
 * progress row is kept per such triple. The Properties ordinals 0–6 are the shared contract:
 * bindValues fills statement parameters 1–7 in that order, and both readEntity forms read cursor
 * columns offset+0 to offset+6 in the same order. After an insert, the new row id is written back
 * into the entity as its key.
 */
package com.lorlezo.lib_model.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlezo.lib_model.bean.course.VideoSpeedOfProgressBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VIDEO_SPEED_OF_PROGRESS_BEAN".
 */
public class VideoSpeedOfProgressBeanDao extends AbstractDao<VideoSpeedOfProgressBean, Long> {

    public static final String TABLENAME = "VIDEO_SPEED_OF_PROGRESS_BEAN";

    /**
     * Properties of entity VideoSpeedOfProgressBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set makes this the key column, stored under "_id"
         * rather than its property name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Media_id = new Property(1, Long.class, "media_id", false, "MEDIA_ID");
        public final static Property Big_user_id = new Property(2, String.class, "big_user_id", false, "BIG_USER_ID");
        /**
         * Progress, Cate_id and Current_progress use primitive types, so their columns are NOT
         * NULL and are bound and read without a null check.
         */
        public final static Property Progress = new Property(3, int.class, "progress", false, "PROGRESS");
        public final static Property Cate_id = new Property(4, int.class, "cate_id", false, "CATE_ID");
        public final static Property Current_progress = new Property(5, long.class, "current_progress", false, "CURRENT_PROGRESS");
        public final static Property Course_type = new Property(6, String.class, "course_type", false, "COURSE_TYPE");
    }


    public VideoSpeedOfProgressBeanDao(DaoConfig config) {
        super(config);
    }
    
    public VideoSpeedOfProgressBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on both the table and the index statements, so with true a repeated
        // call leaves both in place, while with false a second call fails on the existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_SPEED_OF_PROGRESS_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MEDIA_ID\" INTEGER," + // 1: media_id
                "\"BIG_USER_ID\" TEXT," + // 2: big_user_id
                "\"PROGRESS\" INTEGER NOT NULL ," + // 3: progress
                "\"CATE_ID\" INTEGER NOT NULL ," + // 4: cate_id
                "\"CURRENT_PROGRESS\" INTEGER NOT NULL ," + // 5: current_progress
                "\"COURSE_TYPE\" TEXT);"); // 6: course_type
        // SQLite treats NULLs as distinct in a unique index, so only rows with all three columns
        // set are limited to one per BIG_USER_ID, MEDIA_ID and COURSE_TYPE combination.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_VIDEO_SPEED_OF_PROGRESS_BEAN_BIG_USER_ID_MEDIA_ID_COURSE_TYPE ON \"VIDEO_SPEED_OF_PROGRESS_BEAN\"" +
                " (\"BIG_USER_ID\" ASC,\"MEDIA_ID\" ASC,\"COURSE_TYPE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping the table also removes its unique index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_SPEED_OF_PROGRESS_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoSpeedOfProgressBean entity) {
        // Null fields below are skipped, not bound, so clearing first makes those slots NULL
        // instead of keeping a value left over from an earlier entity on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter indexes are one-based, one above the Property ordinal; leaving id unbound
            // inserts NULL, and SQLite then assigns the INTEGER PRIMARY KEY.
            stmt.bindLong(1, id);
        }
 
        Long media_id = entity.getMedia_id();
        if (media_id != null) {
            stmt.bindLong(2, media_id);
        }
 
        String big_user_id = entity.getBig_user_id();
        if (big_user_id != null) {
            stmt.bindString(3, big_user_id);
        }
        stmt.bindLong(4, entity.getProgress());
        stmt.bindLong(5, entity.getCate_id());
        stmt.bindLong(6, entity.getCurrent_progress());
 
        String course_type = entity.getCourse_type();
        if (course_type != null) {
            stmt.bindString(7, course_type);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoSpeedOfProgressBean entity) {
        // Binds exactly as the DatabaseStatement form above, but for the platform SQLiteStatement;
        // the two must match each other and the column order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long media_id = entity.getMedia_id();
        if (media_id != null) {
            stmt.bindLong(2, media_id);
        }
 
        String big_user_id = entity.getBig_user_id();
        if (big_user_id != null) {
            stmt.bindString(3, big_user_id);
        }
        stmt.bindLong(4, entity.getProgress());
        stmt.bindLong(5, entity.getCate_id());
        stmt.bindLong(6, entity.getCurrent_progress());
 
        String course_type = entity.getCourse_type();
        if (course_type != null) {
            stmt.bindString(7, course_type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets this entity's columns start partway through a wider cursor row; the key is
        // the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VideoSpeedOfProgressBean readEntity(Cursor cursor, int offset) {
        // Argument order must follow column order. NULL in the nullable columns becomes Java null,
        // while getInt and getLong on the NOT NULL columns read them directly.
        VideoSpeedOfProgressBean entity = new VideoSpeedOfProgressBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // media_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // big_user_id
            cursor.getInt(offset + 3), // progress
            cursor.getInt(offset + 4), // cate_id
            cursor.getLong(offset + 5), // current_progress
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // course_type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VideoSpeedOfProgressBean entity, int offset) {
        // Fills an existing entity in place instead of building a new one, using the same column
        // mapping as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMedia_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setBig_user_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProgress(cursor.getInt(offset + 3));
        entity.setCate_id(cursor.getInt(offset + 4));
        entity.setCurrent_progress(cursor.getLong(offset + 5));
        entity.setCourse_type(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(VideoSpeedOfProgressBean entity, long rowId) {
        // For an INTEGER PRIMARY KEY column, the rowid is the _id value, so the entity ends up
        // carrying its stored key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VideoSpeedOfProgressBean entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(VideoSpeedOfProgressBean entity) {
        // An entity with no id counts as not yet stored.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao's update operations on this entity.
        return true;
    }
    
}
