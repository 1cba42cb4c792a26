/*
 * Stores OnlineUserAnswerCacheBean objects in the ONLINE_USER_ANSWER_CACHE_BEAN SQLite table
 * through greenDAO's AbstractDao, keyed by a Long in the _id column. Besides the key there are
 * thirty text columns, so each row is 31 values in one fixed order: Property ordinal n is cursor
 * column offset+n when reading and statement parameter n+1 when writing, for n from 0 to 30. The
 * base class calls bindValues for inserts and updates, readEntity or readKey when loading, and
 * updateKeyAfterInsert once SQLite reports the new row id.
 */
package com.lorlezo.lib_model.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlezo.lib_model.bean.tiku.OnlineUserAnswerCacheBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ONLINE_USER_ANSWER_CACHE_BEAN".
 */
public class OnlineUserAnswerCacheBeanDao extends AbstractDao<OnlineUserAnswerCacheBean, Long> {

    public static final String TABLENAME = "ONLINE_USER_ANSWER_CACHE_BEAN";

    /**
     * Properties of entity OnlineUserAnswerCacheBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only key property and the only Long; it maps to _id, declared INTEGER PRIMARY KEY,
         * so it is SQLite's row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Every property from here on is a String in a TEXT column, so QueryBuilder conditions on
         * them compare strings.
         */
        public final static Property Question_id = new Property(1, String.class, "question_id", false, "QUESTION_ID");
        public final static Property Question_ti_type = new Property(2, String.class, "question_ti_type", false, "QUESTION_TI_TYPE");
        public final static Property Right_answer = new Property(3, String.class, "right_answer", false, "RIGHT_ANSWER");
        public final static Property Answer = new Property(4, String.class, "answer", false, "ANSWER");
        public final static Property User_answer = new Property(5, String.class, "user_answer", false, "USER_ANSWER");
        /**
         * user_id and app_id are plain text columns; createTable adds no index on them, so
         * filtering by them scans the table.
         */
        public final static Property User_id = new Property(6, String.class, "user_id", false, "USER_ID");
        public final static Property App_type = new Property(7, String.class, "app_type", false, "APP_TYPE");
        public final static Property App_id = new Property(8, String.class, "app_id", false, "APP_ID");
        /**
         * is_right is text, so a condition on it must use the exact string values stored, not a
         * Java boolean.
         */
        public final static Property Is_right = new Property(9, String.class, "is_right", false, "IS_RIGHT");
        public final static Property Tab_key = new Property(10, String.class, "tab_key", false, "TAB_KEY");
        public final static Property Tab_type = new Property(11, String.class, "tab_type", false, "TAB_TYPE");
        public final static Property Chapter_id = new Property(12, String.class, "chapter_id", false, "CHAPTER_ID");
        public final static Property Chapter_parent_id = new Property(13, String.class, "chapter_parent_id", false, "CHAPTER_PARENT_ID");
        public final static Property Sheet_id = new Property(14, String.class, "sheet_id", false, "SHEET_ID");
        /**
         * ctime is text; ordering by it follows character order, which matches time order only
         * when all values share one fixed-width format.
         */
        public final static Property Ctime = new Property(15, String.class, "ctime", false, "CTIME");
        public final static Property Chapter_disorder_id = new Property(16, String.class, "chapter_disorder_id", false, "CHAPTER_DISORDER_ID");
        public final static Property Chapter_disorder_parent_id = new Property(17, String.class, "chapter_disorder_parent_id", false, "CHAPTER_DISORDER_PARENT_ID");
        /**
         * The field dbType becomes column DB_TYPE, the one name here that is not simply the field
         * name upper-cased.
         */
        public final static Property DbType = new Property(18, String.class, "dbType", false, "DB_TYPE");
        public final static Property Is_case = new Property(19, String.class, "is_case", false, "IS_CASE");
        public final static Property Media_id = new Property(20, String.class, "media_id", false, "MEDIA_ID");
        public final static Property Number = new Property(21, String.class, "number", false, "NUMBER");
        public final static Property Number_number = new Property(22, String.class, "number_number", false, "NUMBER_NUMBER");
        public final static Property Question_type = new Property(23, String.class, "question_type", false, "QUESTION_TYPE");
        public final static Property Type = new Property(24, String.class, "type", false, "TYPE");
        /**
         * score is TEXT, so ordering by it sorts as strings: "10" comes before "9".
         */
        public final static Property Score = new Property(25, String.class, "score", false, "SCORE");
        public final static Property Year = new Property(26, String.class, "year", false, "YEAR");
        public final static Property Unit = new Property(27, String.class, "unit", false, "UNIT");
        public final static Property S_num = new Property(28, String.class, "s_num", false, "S_NUM");
        /**
         * right_num, wrong_num and s_num are text too: a condition right_num > "5" does not match
         * "10", because '1' sorts before '5'.
         */
        public final static Property Right_num = new Property(29, String.class, "right_num", false, "RIGHT_NUM");
        /**
         * Ordinal 30 is the last; columns run from 0 to 30, which is 31 in all.
         */
        public final static Property Wrong_num = new Property(30, String.class, "wrong_num", false, "WRONG_NUM");
    }


    public OnlineUserAnswerCacheBeanDao(DaoConfig config) {
        super(config);
    }
    
    public OnlineUserAnswerCacheBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating over an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must equal the Property ordinals; the trailing comments give each
        // column's ordinal.
        db.execSQL("CREATE TABLE " + constraint + "\"ONLINE_USER_ANSWER_CACHE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"QUESTION_ID\" TEXT," + // 1: question_id
                "\"QUESTION_TI_TYPE\" TEXT," + // 2: question_ti_type
                "\"RIGHT_ANSWER\" TEXT," + // 3: right_answer
                "\"ANSWER\" TEXT," + // 4: answer
                "\"USER_ANSWER\" TEXT," + // 5: user_answer
                "\"USER_ID\" TEXT," + // 6: user_id
                "\"APP_TYPE\" TEXT," + // 7: app_type
                "\"APP_ID\" TEXT," + // 8: app_id
                "\"IS_RIGHT\" TEXT," + // 9: is_right
                "\"TAB_KEY\" TEXT," + // 10: tab_key
                "\"TAB_TYPE\" TEXT," + // 11: tab_type
                "\"CHAPTER_ID\" TEXT," + // 12: chapter_id
                "\"CHAPTER_PARENT_ID\" TEXT," + // 13: chapter_parent_id
                "\"SHEET_ID\" TEXT," + // 14: sheet_id
                "\"CTIME\" TEXT," + // 15: ctime
                "\"CHAPTER_DISORDER_ID\" TEXT," + // 16: chapter_disorder_id
                "\"CHAPTER_DISORDER_PARENT_ID\" TEXT," + // 17: chapter_disorder_parent_id
                "\"DB_TYPE\" TEXT," + // 18: dbType
                "\"IS_CASE\" TEXT," + // 19: is_case
                "\"MEDIA_ID\" TEXT," + // 20: media_id
                "\"NUMBER\" TEXT," + // 21: number
                "\"NUMBER_NUMBER\" TEXT," + // 22: number_number
                "\"QUESTION_TYPE\" TEXT," + // 23: question_type
                "\"TYPE\" TEXT," + // 24: type
                "\"SCORE\" TEXT," + // 25: score
                "\"YEAR\" TEXT," + // 26: year
                "\"UNIT\" TEXT," + // 27: unit
                "\"S_NUM\" TEXT," + // 28: s_num
                "\"RIGHT_NUM\" TEXT," + // 29: right_num
                "\"WRONG_NUM\" TEXT);"); // 30: wrong_num
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Drops the table with all cached answers; ifExists true keeps a missing table from
        // raising an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ONLINE_USER_ANSWER_CACHE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OnlineUserAnswerCacheBean entity) {
        // Statements can be reused; clearing first makes each of the 31 parameters not bound below
        // go in as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving parameter 1 NULL on insert lets SQLite allocate the row id; a set id inserts
        // under that key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String question_id = entity.getQuestion_id();
        if (question_id != null) {
            // Each text field goes to its ordinal plus one: question_id, ordinal 1, fills
            // parameter 2.
            stmt.bindString(2, question_id);
        }
 
        String question_ti_type = entity.getQuestion_ti_type();
        if (question_ti_type != null) {
            stmt.bindString(3, question_ti_type);
        }
 
        String right_answer = entity.getRight_answer();
        if (right_answer != null) {
            stmt.bindString(4, right_answer);
        }
 
        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(5, answer);
        }
 
        String user_answer = entity.getUser_answer();
        if (user_answer != null) {
            stmt.bindString(6, user_answer);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(7, user_id);
        }
 
        String app_type = entity.getApp_type();
        if (app_type != null) {
            stmt.bindString(8, app_type);
        }
 
        String app_id = entity.getApp_id();
        if (app_id != null) {
            stmt.bindString(9, app_id);
        }
 
        String is_right = entity.getIs_right();
        if (is_right != null) {
            // A null field is skipped rather than bound as an empty string, so it is stored as
            // NULL and reads back as null.
            stmt.bindString(10, is_right);
        }
 
        String tab_key = entity.getTab_key();
        if (tab_key != null) {
            stmt.bindString(11, tab_key);
        }
 
        String tab_type = entity.getTab_type();
        if (tab_type != null) {
            stmt.bindString(12, tab_type);
        }
 
        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(13, chapter_id);
        }
 
        String chapter_parent_id = entity.getChapter_parent_id();
        if (chapter_parent_id != null) {
            stmt.bindString(14, chapter_parent_id);
        }
 
        String sheet_id = entity.getSheet_id();
        if (sheet_id != null) {
            // sheet_id at ordinal 14 fills parameter 15; shifting any one number here would write
            // every later field into the wrong column.
            stmt.bindString(15, sheet_id);
        }
 
        String ctime = entity.getCtime();
        if (ctime != null) {
            stmt.bindString(16, ctime);
        }
 
        String chapter_disorder_id = entity.getChapter_disorder_id();
        if (chapter_disorder_id != null) {
            stmt.bindString(17, chapter_disorder_id);
        }
 
        String chapter_disorder_parent_id = entity.getChapter_disorder_parent_id();
        if (chapter_disorder_parent_id != null) {
            stmt.bindString(18, chapter_disorder_parent_id);
        }
 
        String dbType = entity.getDbType();
        if (dbType != null) {
            // dbType at ordinal 18 fills parameter 19, the DB_TYPE column.
            stmt.bindString(19, dbType);
        }
 
        String is_case = entity.getIs_case();
        if (is_case != null) {
            stmt.bindString(20, is_case);
        }
 
        String media_id = entity.getMedia_id();
        if (media_id != null) {
            stmt.bindString(21, media_id);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(22, number);
        }
 
        String number_number = entity.getNumber_number();
        if (number_number != null) {
            stmt.bindString(23, number_number);
        }
 
        String question_type = entity.getQuestion_type();
        if (question_type != null) {
            stmt.bindString(24, question_type);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(25, type);
        }
 
        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(26, score);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(27, year);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(28, unit);
        }
 
        String s_num = entity.getS_num();
        if (s_num != null) {
            stmt.bindString(29, s_num);
        }
 
        String right_num = entity.getRight_num();
        if (right_num != null) {
            stmt.bindString(30, right_num);
        }
 
        String wrong_num = entity.getWrong_num();
        if (wrong_num != null) {
            // wrong_num fills parameter 31, the highest index; a new column would bind parameter
            // 32 after it.
            stmt.bindString(31, wrong_num);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OnlineUserAnswerCacheBean entity) {
        // Same 31 bindings for the framework SQLiteStatement; any change to the overload above
        // must be copied here parameter for parameter.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindString(2, question_id);
        }
 
        String question_ti_type = entity.getQuestion_ti_type();
        if (question_ti_type != null) {
            stmt.bindString(3, question_ti_type);
        }
 
        String right_answer = entity.getRight_answer();
        if (right_answer != null) {
            stmt.bindString(4, right_answer);
        }
 
        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(5, answer);
        }
 
        String user_answer = entity.getUser_answer();
        if (user_answer != null) {
            stmt.bindString(6, user_answer);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(7, user_id);
        }
 
        String app_type = entity.getApp_type();
        if (app_type != null) {
            stmt.bindString(8, app_type);
        }
 
        String app_id = entity.getApp_id();
        if (app_id != null) {
            stmt.bindString(9, app_id);
        }
 
        String is_right = entity.getIs_right();
        if (is_right != null) {
            stmt.bindString(10, is_right);
        }
 
        String tab_key = entity.getTab_key();
        if (tab_key != null) {
            stmt.bindString(11, tab_key);
        }
 
        String tab_type = entity.getTab_type();
        if (tab_type != null) {
            stmt.bindString(12, tab_type);
        }
 
        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(13, chapter_id);
        }
 
        String chapter_parent_id = entity.getChapter_parent_id();
        if (chapter_parent_id != null) {
            stmt.bindString(14, chapter_parent_id);
        }
 
        String sheet_id = entity.getSheet_id();
        if (sheet_id != null) {
            stmt.bindString(15, sheet_id);
        }
 
        String ctime = entity.getCtime();
        if (ctime != null) {
            stmt.bindString(16, ctime);
        }
 
        String chapter_disorder_id = entity.getChapter_disorder_id();
        if (chapter_disorder_id != null) {
            stmt.bindString(17, chapter_disorder_id);
        }
 
        String chapter_disorder_parent_id = entity.getChapter_disorder_parent_id();
        if (chapter_disorder_parent_id != null) {
            stmt.bindString(18, chapter_disorder_parent_id);
        }
 
        String dbType = entity.getDbType();
        if (dbType != null) {
            stmt.bindString(19, dbType);
        }
 
        String is_case = entity.getIs_case();
        if (is_case != null) {
            stmt.bindString(20, is_case);
        }
 
        String media_id = entity.getMedia_id();
        if (media_id != null) {
            stmt.bindString(21, media_id);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(22, number);
        }
 
        String number_number = entity.getNumber_number();
        if (number_number != null) {
            stmt.bindString(23, number_number);
        }
 
        String question_type = entity.getQuestion_type();
        if (question_type != null) {
            stmt.bindString(24, question_type);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(25, type);
        }
 
        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(26, score);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(27, year);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(28, unit);
        }
 
        String s_num = entity.getS_num();
        if (s_num != null) {
            stmt.bindString(29, s_num);
        }
 
        String right_num = entity.getRight_num();
        if (right_num != null) {
            stmt.bindString(30, right_num);
        }
 
        String wrong_num = entity.getWrong_num();
        if (wrong_num != null) {
            stmt.bindString(31, wrong_num);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key, from the first column of this entity's block; with offset 3 it is cursor
        // column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OnlineUserAnswerCacheBean readEntity(Cursor cursor, int offset) {
        // Builds a new object from 31 consecutive columns starting at offset; the constructor
        // arguments must follow the column order, id first and wrong_num last at offset+30.
        OnlineUserAnswerCacheBean entity = new OnlineUserAnswerCacheBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // question_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // question_ti_type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // right_answer
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // answer
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // user_answer
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // user_id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // app_type
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // app_id
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // is_right
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // tab_key
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // tab_type
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // chapter_id
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // chapter_parent_id
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // sheet_id
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // ctime
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // chapter_disorder_id
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // chapter_disorder_parent_id
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // dbType
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // is_case
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // media_id
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // number
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // number_number
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // question_type
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // type
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // score
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // year
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // unit
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // s_num
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // right_num
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30) // wrong_num
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OnlineUserAnswerCacheBean entity, int offset) {
        // Overwrites every field of an existing object, setting it to null wherever a column is
        // NULL, so nothing from its earlier state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestion_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQuestion_ti_type(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRight_answer(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAnswer(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUser_answer(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUser_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setApp_type(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setApp_id(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIs_right(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTab_key(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTab_type(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setChapter_id(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setChapter_parent_id(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSheet_id(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCtime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setChapter_disorder_id(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setChapter_disorder_parent_id(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // The DB_TYPE column, at offset+18, is read back into dbType.
        entity.setDbType(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setIs_case(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setMedia_id(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setNumber(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setNumber_number(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setQuestion_type(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setType(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setScore(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setYear(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setUnit(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setS_num(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setRight_num(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        // wrong_num at offset+30 is the last column this entity reads, so a wider row's next
        // entity starts at offset+31.
        entity.setWrong_num(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OnlineUserAnswerCacheBean entity, long rowId) {
        // Stores the row id SQLite reports for the new row; with a null id and existing ids up to
        // 41, the new row typically gets 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OnlineUserAnswerCacheBean entity) {
        if(entity != null) {
            // A null entity yields a null key instead of an exception.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(OnlineUserAnswerCacheBean entity) {
        // True only when id is set; an object built without an id reports no key until its insert
        // has run.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class instances of this entity may be changed after
        // loading, as the in-place readEntity requires.
        return true;
    }
    
}
