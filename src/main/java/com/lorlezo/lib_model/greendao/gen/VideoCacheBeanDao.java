/*
 * Maps VideoCacheBean objects to rows of the SQLite table VIDEO_CACHE_BEAN and back, for use by
 * the greenDAO AbstractDao base class. Each entity field has a fixed ordinal from 0 to 29 in
 * Properties. The same order is used for the columns in createTable, for the statement parameters
 * in both bindValues methods (ordinal plus one), and for the cursor columns in both readEntity
 * methods (offset plus ordinal). Writes go through bindValues. On insert, the row id SQLite
 * assigns is copied back into the entity by updateKeyAfterInsert. Reads go through readKey and
 * readEntity. Adding, removing or reordering a column means changing all of these places together,
 * or values land in the wrong fields.
 */
package com.lorlezo.lib_model.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlezo.lib_model.bean.course.VideoCacheBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VIDEO_CACHE_BEAN".
*/
public class VideoCacheBeanDao extends AbstractDao<VideoCacheBean, Long> {

    /**
     * Table name used by the base class when it builds its SQL; it must stay equal to the quoted
     * literal in the CREATE TABLE and DROP TABLE statements below.
     */
    public static final String TABLENAME = "VIDEO_CACHE_BEAN";

    /**
     * Properties of entity VideoCacheBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Primary key with ordinal 0, stored in the column "_id"; the true flag marks it as the
         * key, which is what getKey, hasKey and updateKeyAfterInsert work with.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * First column of the unique index built in createTable, together with MEDIA_ID and
         * COURSE_TYPE.
         */
        public final static Property Big_user_id = new Property(1, String.class, "big_user_id", false, "BIG_USER_ID");
        /**
         * One of only three Long properties besides the key (with Down_time); it is stored as
         * INTEGER and bound with bindLong, while every other non-key field is TEXT.
         */
        public final static Property Media_id = new Property(2, Long.class, "media_id", false, "MEDIA_ID");
        public final static Property Parent_chapter_id = new Property(3, String.class, "parent_chapter_id", false, "PARENT_CHAPTER_ID");
        public final static Property Chapter_id = new Property(4, String.class, "chapter_id", false, "CHAPTER_ID");
        public final static Property Second_id = new Property(5, String.class, "second_id", false, "SECOND_ID");
        public final static Property Parent_chapter_name = new Property(6, String.class, "parent_chapter_name", false, "PARENT_CHAPTER_NAME");
        public final static Property Chapter_name = new Property(7, String.class, "chapter_name", false, "CHAPTER_NAME");
        public final static Property Second_title = new Property(8, String.class, "second_title", false, "SECOND_TITLE");
        public final static Property Media_name = new Property(9, String.class, "media_name", false, "MEDIA_NAME");
        public final static Property Is_chapter = new Property(10, String.class, "is_chapter", false, "IS_CHAPTER");
        public final static Property Is_second = new Property(11, String.class, "is_second", false, "IS_SECOND");
        public final static Property Media_url = new Property(12, String.class, "media_url", false, "MEDIA_URL");
        public final static Property S_num = new Property(13, String.class, "s_num", false, "S_NUM");
        public final static Property Current_progress = new Property(14, String.class, "current_progress", false, "CURRENT_PROGRESS");
        public final static Property Is_done = new Property(15, String.class, "is_done", false, "IS_DONE");
        public final static Property Is_selected = new Property(16, String.class, "is_selected", false, "IS_SELECTED");
        /**
         * Ordinal 17, so this value is bound as parameter 18 and read from cursor column offset +
         * 17; with offset 0 that is column 17, and with offset 30 it is column 47.
         */
        public final static Property Download_state = new Property(17, String.class, "download_state", false, "DOWNLOAD_STATE");
        public final static Property Download_speed = new Property(18, String.class, "download_speed", false, "DOWNLOAD_SPEED");
        public final static Property Img_url = new Property(19, String.class, "img_url", false, "IMG_URL");
        /**
         * Long stored as INTEGER, so it is bound with bindLong and read with getLong rather than
         * as a string.
         */
        public final static Property Down_time = new Property(20, Long.class, "down_time", false, "DOWN_TIME");
        public final static Property Media_duration = new Property(21, String.class, "media_duration", false, "MEDIA_DURATION");
        public final static Property Media_teacher = new Property(22, String.class, "media_teacher", false, "MEDIA_TEACHER");
        public final static Property Play_num = new Property(23, String.class, "play_num", false, "PLAY_NUM");
        public final static Property Media_total_time = new Property(24, String.class, "media_total_time", false, "MEDIA_TOTAL_TIME");
        public final static Property Ti_ku_type = new Property(25, String.class, "ti_ku_type", false, "TI_KU_TYPE");
        public final static Property Is_horse = new Property(26, String.class, "is_horse", false, "IS_HORSE");
        public final static Property Horse = new Property(27, String.class, "horse", false, "HORSE");
        /**
         * Third column of the unique index, so two rows may share user and media id only if their
         * course type differs.
         */
        public final static Property Course_type = new Property(28, String.class, "course_type", false, "COURSE_TYPE");
        /**
         * Last ordinal, 29, bound as parameter 30; the total of 30 properties must equal the
         * column count in createTable and the argument count in readEntity.
         */
        public final static Property Is_live = new Property(29, String.class, "is_live", false, "IS_LIVE");
    }


    /**
     * Builds the DAO from a DaoConfig alone, without a DaoSession.
     */
    public VideoCacheBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also links the DAO to a DaoSession, passed on unchanged to the base class.
     */
    public VideoCacheBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is reused for both the table and the index, so calling with ifNotExists
        // true on an existing schema creates neither and raises no error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals. "_id" INTEGER PRIMARY KEY makes the
        // id an alias of the SQLite rowid, so inserting with no id lets SQLite choose one. The
        // unique index that follows on (BIG_USER_ID, MEDIA_ID, COURSE_TYPE) makes a plain insert
        // of a second row with the same three values fail with a constraint error. SQLite treats
        // NULLs as distinct in a unique index, so rows with any of these three null never conflict
        // with each other.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_CACHE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BIG_USER_ID\" TEXT," + // 1: big_user_id
                "\"MEDIA_ID\" INTEGER," + // 2: media_id
                "\"PARENT_CHAPTER_ID\" TEXT," + // 3: parent_chapter_id
                "\"CHAPTER_ID\" TEXT," + // 4: chapter_id
                "\"SECOND_ID\" TEXT," + // 5: second_id
                "\"PARENT_CHAPTER_NAME\" TEXT," + // 6: parent_chapter_name
                "\"CHAPTER_NAME\" TEXT," + // 7: chapter_name
                "\"SECOND_TITLE\" TEXT," + // 8: second_title
                "\"MEDIA_NAME\" TEXT," + // 9: media_name
                "\"IS_CHAPTER\" TEXT," + // 10: is_chapter
                "\"IS_SECOND\" TEXT," + // 11: is_second
                "\"MEDIA_URL\" TEXT," + // 12: media_url
                "\"S_NUM\" TEXT," + // 13: s_num
                "\"CURRENT_PROGRESS\" TEXT," + // 14: current_progress
                "\"IS_DONE\" TEXT," + // 15: is_done
                "\"IS_SELECTED\" TEXT," + // 16: is_selected
                "\"DOWNLOAD_STATE\" TEXT," + // 17: download_state
                "\"DOWNLOAD_SPEED\" TEXT," + // 18: download_speed
                "\"IMG_URL\" TEXT," + // 19: img_url
                "\"DOWN_TIME\" INTEGER," + // 20: down_time
                "\"MEDIA_DURATION\" TEXT," + // 21: media_duration
                "\"MEDIA_TEACHER\" TEXT," + // 22: media_teacher
                "\"PLAY_NUM\" TEXT," + // 23: play_num
                "\"MEDIA_TOTAL_TIME\" TEXT," + // 24: media_total_time
                "\"TI_KU_TYPE\" TEXT," + // 25: ti_ku_type
                "\"IS_HORSE\" TEXT," + // 26: is_horse
                "\"HORSE\" TEXT," + // 27: horse
                "\"COURSE_TYPE\" TEXT," + // 28: course_type
                "\"IS_LIVE\" TEXT);"); // 29: is_live
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_VIDEO_CACHE_BEAN_BIG_USER_ID_MEDIA_ID_COURSE_TYPE ON \"VIDEO_CACHE_BEAN\"" +
                " (\"BIG_USER_ID\" ASC,\"MEDIA_ID\" ASC,\"COURSE_TYPE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there throws; with true it is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_CACHE_BEAN\"";
        // Dropping the table also removes its unique index, so no separate DROP INDEX is needed.
        db.execSQL(sql);
    }

    /**
     * Fills the statement for the greenDAO Database wrapper. The parameter index for each field is
     * its Property ordinal plus one, because statement parameters start at 1 and ordinals start at
     * 0.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoCacheBean entity) {
        // Clearing first is required because statements are reused: a field that is null now must
        // not keep the value bound for the previous entity. Parameters left unbound are NULL in
        // SQLite.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so the insert stores NULL into the rowid alias and
        // SQLite assigns the next id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String big_user_id = entity.getBig_user_id();
        if (big_user_id != null) {
            stmt.bindString(2, big_user_id);
        }
 
        // media_id is bound as a long; a null here stores NULL, which keeps the row clear of
        // unique-index conflicts.
        Long media_id = entity.getMedia_id();
        if (media_id != null) {
            stmt.bindLong(3, media_id);
        }
 
        String parent_chapter_id = entity.getParent_chapter_id();
        if (parent_chapter_id != null) {
            stmt.bindString(4, parent_chapter_id);
        }
 
        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(5, chapter_id);
        }
 
        String second_id = entity.getSecond_id();
        if (second_id != null) {
            stmt.bindString(6, second_id);
        }
 
        String parent_chapter_name = entity.getParent_chapter_name();
        if (parent_chapter_name != null) {
            stmt.bindString(7, parent_chapter_name);
        }
 
        String chapter_name = entity.getChapter_name();
        if (chapter_name != null) {
            stmt.bindString(8, chapter_name);
        }
 
        String second_title = entity.getSecond_title();
        if (second_title != null) {
            stmt.bindString(9, second_title);
        }
 
        String media_name = entity.getMedia_name();
        if (media_name != null) {
            stmt.bindString(10, media_name);
        }
 
        // Flag-like fields such as this are stored as plain strings; whatever text the entity
        // holds is written unchanged.
        String is_chapter = entity.getIs_chapter();
        if (is_chapter != null) {
            stmt.bindString(11, is_chapter);
        }
 
        String is_second = entity.getIs_second();
        if (is_second != null) {
            stmt.bindString(12, is_second);
        }
 
        String media_url = entity.getMedia_url();
        if (media_url != null) {
            stmt.bindString(13, media_url);
        }
 
        String s_num = entity.getS_num();
        if (s_num != null) {
            stmt.bindString(14, s_num);
        }
 
        String current_progress = entity.getCurrent_progress();
        if (current_progress != null) {
            stmt.bindString(15, current_progress);
        }
 
        String is_done = entity.getIs_done();
        if (is_done != null) {
            stmt.bindString(16, is_done);
        }
 
        String is_selected = entity.getIs_selected();
        if (is_selected != null) {
            stmt.bindString(17, is_selected);
        }
 
        String download_state = entity.getDownload_state();
        if (download_state != null) {
            stmt.bindString(18, download_state);
        }
 
        String download_speed = entity.getDownload_speed();
        if (download_speed != null) {
            stmt.bindString(19, download_speed);
        }
 
        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(20, img_url);
        }
 
        // down_time is the one non-key Long after media_id, bound with bindLong at index 21 for
        // ordinal 20.
        Long down_time = entity.getDown_time();
        if (down_time != null) {
            stmt.bindLong(21, down_time);
        }
 
        String media_duration = entity.getMedia_duration();
        if (media_duration != null) {
            stmt.bindString(22, media_duration);
        }
 
        String media_teacher = entity.getMedia_teacher();
        if (media_teacher != null) {
            stmt.bindString(23, media_teacher);
        }
 
        String play_num = entity.getPlay_num();
        if (play_num != null) {
            stmt.bindString(24, play_num);
        }
 
        String media_total_time = entity.getMedia_total_time();
        if (media_total_time != null) {
            stmt.bindString(25, media_total_time);
        }
 
        String ti_ku_type = entity.getTi_ku_type();
        if (ti_ku_type != null) {
            stmt.bindString(26, ti_ku_type);
        }
 
        String is_horse = entity.getIs_horse();
        if (is_horse != null) {
            stmt.bindString(27, is_horse);
        }
 
        String horse = entity.getHorse();
        if (horse != null) {
            stmt.bindString(28, horse);
        }
 
        // course_type at index 29 completes the unique-index triple with indexes 2 and 3.
        String course_type = entity.getCourse_type();
        if (course_type != null) {
            stmt.bindString(29, course_type);
        }
 
        // Last field, ordinal 29, bound as parameter 30 to match the thirty columns in
        // createTable.
        String is_live = entity.getIs_live();
        if (is_live != null) {
            stmt.bindString(30, is_live);
        }
    }

    /**
     * Same mapping as the DatabaseStatement version, but for a raw Android SQLiteStatement. The
     * two methods must stay identical in index and type per field, or rows written through one
     * path would differ from the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoCacheBean entity) {
        // Clearing matters here for the same reason: a reused statement would otherwise keep
        // earlier values for fields that are now null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // No id means no binding, so SQLite allocates the rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String big_user_id = entity.getBig_user_id();
        if (big_user_id != null) {
            stmt.bindString(2, big_user_id);
        }
 
        Long media_id = entity.getMedia_id();
        if (media_id != null) {
            stmt.bindLong(3, media_id);
        }
 
        String parent_chapter_id = entity.getParent_chapter_id();
        if (parent_chapter_id != null) {
            stmt.bindString(4, parent_chapter_id);
        }
 
        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(5, chapter_id);
        }
 
        String second_id = entity.getSecond_id();
        if (second_id != null) {
            stmt.bindString(6, second_id);
        }
 
        String parent_chapter_name = entity.getParent_chapter_name();
        if (parent_chapter_name != null) {
            stmt.bindString(7, parent_chapter_name);
        }
 
        String chapter_name = entity.getChapter_name();
        if (chapter_name != null) {
            stmt.bindString(8, chapter_name);
        }
 
        String second_title = entity.getSecond_title();
        if (second_title != null) {
            stmt.bindString(9, second_title);
        }
 
        String media_name = entity.getMedia_name();
        if (media_name != null) {
            stmt.bindString(10, media_name);
        }
 
        String is_chapter = entity.getIs_chapter();
        if (is_chapter != null) {
            stmt.bindString(11, is_chapter);
        }
 
        String is_second = entity.getIs_second();
        if (is_second != null) {
            stmt.bindString(12, is_second);
        }
 
        String media_url = entity.getMedia_url();
        if (media_url != null) {
            stmt.bindString(13, media_url);
        }
 
        String s_num = entity.getS_num();
        if (s_num != null) {
            stmt.bindString(14, s_num);
        }
 
        String current_progress = entity.getCurrent_progress();
        if (current_progress != null) {
            stmt.bindString(15, current_progress);
        }
 
        String is_done = entity.getIs_done();
        if (is_done != null) {
            stmt.bindString(16, is_done);
        }
 
        String is_selected = entity.getIs_selected();
        if (is_selected != null) {
            stmt.bindString(17, is_selected);
        }
 
        String download_state = entity.getDownload_state();
        if (download_state != null) {
            stmt.bindString(18, download_state);
        }
 
        String download_speed = entity.getDownload_speed();
        if (download_speed != null) {
            stmt.bindString(19, download_speed);
        }
 
        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(20, img_url);
        }
 
        Long down_time = entity.getDown_time();
        if (down_time != null) {
            // bindLong for the Long time field; every string field uses bindString.
            stmt.bindLong(21, down_time);
        }
 
        String media_duration = entity.getMedia_duration();
        if (media_duration != null) {
            stmt.bindString(22, media_duration);
        }
 
        String media_teacher = entity.getMedia_teacher();
        if (media_teacher != null) {
            stmt.bindString(23, media_teacher);
        }
 
        String play_num = entity.getPlay_num();
        if (play_num != null) {
            stmt.bindString(24, play_num);
        }
 
        String media_total_time = entity.getMedia_total_time();
        if (media_total_time != null) {
            stmt.bindString(25, media_total_time);
        }
 
        String ti_ku_type = entity.getTi_ku_type();
        if (ti_ku_type != null) {
            stmt.bindString(26, ti_ku_type);
        }
 
        String is_horse = entity.getIs_horse();
        if (is_horse != null) {
            stmt.bindString(27, is_horse);
        }
 
        String horse = entity.getHorse();
        if (horse != null) {
            stmt.bindString(28, horse);
        }
 
        String course_type = entity.getCourse_type();
        if (course_type != null) {
            stmt.bindString(29, course_type);
        }
 
        String is_live = entity.getIs_live();
        if (is_live != null) {
            // Index 30 is the last parameter.
            stmt.bindString(30, is_live);
        }
    }

    /**
     * Reads only the primary key. offset is the index of this entity's first column in the cursor,
     * so callers can place these columns after other columns in the same row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives a null key instead of getLong's 0, so a missing key is not confused
        // with id 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public VideoCacheBean readEntity(Cursor cursor, int offset) {
        // Arguments are passed by position to the VideoCacheBean constructor, so their order must
        // match that constructor's parameter order as well as the column ordinals. Each column is
        // null-checked first, so SQL NULL becomes a null String or Long, never 0 or an empty
        // string.
        VideoCacheBean entity = new VideoCacheBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // big_user_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // media_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // parent_chapter_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // chapter_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // second_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // parent_chapter_name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // chapter_name
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // second_title
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // media_name
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // is_chapter
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // is_second
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // media_url
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // s_num
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // current_progress
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // is_done
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // is_selected
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // download_state
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // download_speed
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // img_url
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // down_time
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // media_duration
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // media_teacher
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // play_num
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // media_total_time
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // ti_ku_type
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // is_horse
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // horse
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // course_type
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29) // is_live
        );
        // Returns a new instance on each call; nothing is cached here.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, VideoCacheBean entity, int offset) {
        // Fills an existing instance instead of creating one, overwriting every field, including
        // setting fields to null where the column is NULL, so no old value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBig_user_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMedia_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setParent_chapter_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChapter_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSecond_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setParent_chapter_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setChapter_name(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSecond_title(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMedia_name(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIs_chapter(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIs_second(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMedia_url(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setS_num(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCurrent_progress(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIs_done(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIs_selected(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDownload_state(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setDownload_speed(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setImg_url(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        // getLong is used because down_time is an INTEGER column; getString would return its text
        // form instead.
        entity.setDown_time(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setMedia_duration(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setMedia_teacher(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setPlay_num(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setMedia_total_time(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setTi_ku_type(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setIs_horse(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setHorse(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setCourse_type(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        // Same offset rule as the constructor-based readEntity: field ordinal 29 comes from column
        // offset + 29.
        entity.setIs_live(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
     }
    
    /**
     * Called after an insert with the rowid SQLite returned. Because _id is INTEGER PRIMARY KEY,
     * that rowid is the id, so storing it makes the entity match its row. For example, inserting
     * with a null id into a table whose largest id is 41 normally yields rowId 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(VideoCacheBean entity, long rowId) {
        // Overwrites any id the entity already had with the one the database used.
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Accepts a null entity and returns null for it; otherwise it returns the id, which is itself
     * null before the first insert.
     */
    @Override
    public Long getKey(VideoCacheBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * entity must be non-null because it is dereferenced. A false result means the row has not
     * been given an id yet.
     */
    @Override
    public boolean hasKey(VideoCacheBean entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets the base class run UPDATE statements for this entity type, matching rows
     * by the id key.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
