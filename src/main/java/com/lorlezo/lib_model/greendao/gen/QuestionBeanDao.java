/*
 * Maps QuestionBean objects to rows of the QUESTION_BEAN SQLite table and back as a greenDAO
 * AbstractDao, keyed by the Long id in "_id". The other 34 fields are strings stored in TEXT
 * columns. Properties fixes each field's ordinal, 0 to 34, and createTable, both bindValues
 * overloads (positions ordinal + 1) and both readEntity methods (cursor column offset + ordinal)
 * all follow that single order. When built with a DaoSession the DAO keeps it, and attachEntity
 * sets it on each entity passed in.
 */
package com.lorlezo.lib_model.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlezo.lib_model.bean.tiku.QuestionBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "QUESTION_BEAN".
 */
public class QuestionBeanDao extends AbstractDao<QuestionBean, Long> {

    /**
     * The same name, quoted, is written out literally in createTable and dropTable, so renaming
     * the table means changing all three.
     */
    public static final String TABLENAME = "QUESTION_BEAN";

    /**
     * Properties of entity QuestionBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only Long-typed property and the only primary key; every other property is a
         * String, so query conditions built from them compare text.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Question_id = new Property(1, String.class, "question_id", false, "QUESTION_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Title_img = new Property(3, String.class, "title_img", false, "TITLE_IMG");
        public final static Property S_num = new Property(4, String.class, "s_num", false, "S_NUM");
        public final static Property Number = new Property(5, String.class, "number", false, "NUMBER");
        public final static Property Chapter_id = new Property(6, String.class, "chapter_id", false, "CHAPTER_ID");
        public final static Property Chapter_parent_id = new Property(7, String.class, "chapter_parent_id", false, "CHAPTER_PARENT_ID");
        /**
         * Year, like Score and Number, is a String in a TEXT column, so ordering or range
         * conditions on it in a query are textual: a value "10" sorts before "9".
         */
        public final static Property Year = new Property(8, String.class, "year", false, "YEAR");
        public final static Property Type = new Property(9, String.class, "type", false, "TYPE");
        public final static Property Answer = new Property(10, String.class, "answer", false, "ANSWER");
        public final static Property Difficulty = new Property(11, String.class, "difficulty", false, "DIFFICULTY");
        public final static Property Media_id = new Property(12, String.class, "media_id", false, "MEDIA_ID");
        public final static Property Question_type = new Property(13, String.class, "question_type", false, "QUESTION_TYPE");
        public final static Property Unit = new Property(14, String.class, "unit", false, "UNIT");
        public final static Property Syllabus = new Property(15, String.class, "syllabus", false, "SYLLABUS");
        public final static Property Restoren = new Property(16, String.class, "restoren", false, "RESTOREN");
        public final static Property Explainn = new Property(17, String.class, "explainn", false, "EXPLAINN");
        public final static Property Is_high_test = new Property(18, String.class, "is_high_test", false, "IS_HIGH_TEST");
        public final static Property Recovery = new Property(19, String.class, "recovery", false, "RECOVERY");
        public final static Property Number_number = new Property(20, String.class, "number_number", false, "NUMBER_NUMBER");
        public final static Property Media_url = new Property(21, String.class, "media_url", false, "MEDIA_URL");
        public final static Property Media_img = new Property(22, String.class, "media_img", false, "MEDIA_IMG");
        public final static Property Chapter_title = new Property(23, String.class, "chapter_title", false, "CHAPTER_TITLE");
        public final static Property Chapter_parent_title = new Property(24, String.class, "chapter_parent_title", false, "CHAPTER_PARENT_TITLE");
        public final static Property Score = new Property(25, String.class, "score", false, "SCORE");
        public final static Property Is_case = new Property(26, String.class, "is_case", false, "IS_CASE");
        public final static Property Chapter_disorder_id = new Property(27, String.class, "chapter_disorder_id", false, "CHAPTER_DISORDER_ID");
        public final static Property Chapter_disorder_title = new Property(28, String.class, "chapter_disorder_title", false, "CHAPTER_DISORDER_TITLE");
        public final static Property Chapter_disorder_parent_id = new Property(29, String.class, "chapter_disorder_parent_id", false, "CHAPTER_DISORDER_PARENT_ID");
        public final static Property Chapter_disorder_parent_title = new Property(30, String.class, "chapter_disorder_parent_title", false, "CHAPTER_DISORDER_PARENT_TITLE");
        public final static Property Blanks_answer = new Property(31, String.class, "blanks_answer", false, "BLANKS_ANSWER");
        /**
         * The property name is camel case while its column is QUESTION_TI_TYPE; queries should go
         * through this constant rather than a hand-written column name, since the two spellings
         * differ.
         */
        public final static Property QuestionTiType = new Property(32, String.class, "questionTiType", false, "QUESTION_TI_TYPE");
        public final static Property Materials_id = new Property(33, String.class, "materials_id", false, "MATERIALS_ID");
        /**
         * Source holds the last ordinal, 34, giving 35 columns in all; a new property would take
         * ordinal 35 and has to be appended in createTable, both bindValues overloads and both
         * readEntity methods.
         */
        public final static Property Source = new Property(34, String.class, "source", false, "SOURCE");
    }

    /**
     * Set only by the two-argument constructor; after the one-argument constructor it stays null,
     * and attachEntity then passes null to each entity.
     */
    private DaoSession daoSession;

    public QuestionBeanDao(DaoConfig config) {
        super(config);
    }
    
    public QuestionBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept here as well as in the base class, because attachEntity reads this field.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column list below follows ordinals 0 to 34; "_id" INTEGER PRIMARY KEY makes the key
        // SQLite's rowid alias, so an insert with a NULL id lets SQLite choose the key, and IF NOT
        // EXISTS turns a second call into a no-op.
        db.execSQL("CREATE TABLE " + constraint + "\"QUESTION_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"QUESTION_ID\" TEXT," + // 1: question_id
                "\"TITLE\" TEXT," + // 2: title
                "\"TITLE_IMG\" TEXT," + // 3: title_img
                "\"S_NUM\" TEXT," + // 4: s_num
                "\"NUMBER\" TEXT," + // 5: number
                "\"CHAPTER_ID\" TEXT," + // 6: chapter_id
                "\"CHAPTER_PARENT_ID\" TEXT," + // 7: chapter_parent_id
                "\"YEAR\" TEXT," + // 8: year
                "\"TYPE\" TEXT," + // 9: type
                "\"ANSWER\" TEXT," + // 10: answer
                "\"DIFFICULTY\" TEXT," + // 11: difficulty
                "\"MEDIA_ID\" TEXT," + // 12: media_id
                "\"QUESTION_TYPE\" TEXT," + // 13: question_type
                "\"UNIT\" TEXT," + // 14: unit
                "\"SYLLABUS\" TEXT," + // 15: syllabus
                "\"RESTOREN\" TEXT," + // 16: restoren
                "\"EXPLAINN\" TEXT," + // 17: explainn
                "\"IS_HIGH_TEST\" TEXT," + // 18: is_high_test
                "\"RECOVERY\" TEXT," + // 19: recovery
                "\"NUMBER_NUMBER\" TEXT," + // 20: number_number
                "\"MEDIA_URL\" TEXT," + // 21: media_url
                "\"MEDIA_IMG\" TEXT," + // 22: media_img
                "\"CHAPTER_TITLE\" TEXT," + // 23: chapter_title
                "\"CHAPTER_PARENT_TITLE\" TEXT," + // 24: chapter_parent_title
                "\"SCORE\" TEXT," + // 25: score
                "\"IS_CASE\" TEXT," + // 26: is_case
                "\"CHAPTER_DISORDER_ID\" TEXT," + // 27: chapter_disorder_id
                "\"CHAPTER_DISORDER_TITLE\" TEXT," + // 28: chapter_disorder_title
                "\"CHAPTER_DISORDER_PARENT_ID\" TEXT," + // 29: chapter_disorder_parent_id
                "\"CHAPTER_DISORDER_PARENT_TITLE\" TEXT," + // 30: chapter_disorder_parent_title
                "\"BLANKS_ANSWER\" TEXT," + // 31: blanks_answer
                "\"QUESTION_TI_TYPE\" TEXT," + // 32: questionTiType
                "\"MATERIALS_ID\" TEXT," + // 33: materials_id
                "\"SOURCE\" TEXT);"); // 34: source
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUESTION_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QuestionBean entity) {
        // The statement is reused, so old bindings are cleared first; each null field below is
        // simply skipped and is therefore stored as NULL.
        stmt.clearBindings();
 
        // On an insert with a null id, _id gets NULL and SQLite assigns the rowid, which
        // updateKeyAfterInsert then copies back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindString(2, question_id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String title_img = entity.getTitle_img();
        if (title_img != null) {
            stmt.bindString(4, title_img);
        }
 
        String s_num = entity.getS_num();
        if (s_num != null) {
            stmt.bindString(5, s_num);
        }
 
        // number has ordinal 5 and binds at position 6; every field here binds at its ordinal plus
        // one, since SQL parameters count from 1.
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(6, number);
        }
 
        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(7, chapter_id);
        }
 
        String chapter_parent_id = entity.getChapter_parent_id();
        if (chapter_parent_id != null) {
            stmt.bindString(8, chapter_parent_id);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(9, year);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(10, type);
        }
 
        // An empty answer string is stored as an empty TEXT value, distinct from NULL, which only
        // a null field produces.
        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(11, answer);
        }
 
        String difficulty = entity.getDifficulty();
        if (difficulty != null) {
            stmt.bindString(12, difficulty);
        }
 
        String media_id = entity.getMedia_id();
        if (media_id != null) {
            stmt.bindString(13, media_id);
        }
 
        String question_type = entity.getQuestion_type();
        if (question_type != null) {
            stmt.bindString(14, question_type);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(15, unit);
        }
 
        String syllabus = entity.getSyllabus();
        if (syllabus != null) {
            stmt.bindString(16, syllabus);
        }
 
        String restoren = entity.getRestoren();
        if (restoren != null) {
            stmt.bindString(17, restoren);
        }
 
        String explainn = entity.getExplainn();
        if (explainn != null) {
            stmt.bindString(18, explainn);
        }
 
        // is_high_test, like is_case, is a String, so whatever text the entity holds is stored
        // unchanged, with no conversion to a boolean.
        String is_high_test = entity.getIs_high_test();
        if (is_high_test != null) {
            stmt.bindString(19, is_high_test);
        }
 
        String recovery = entity.getRecovery();
        if (recovery != null) {
            stmt.bindString(20, recovery);
        }
 
        String number_number = entity.getNumber_number();
        if (number_number != null) {
            stmt.bindString(21, number_number);
        }
 
        String media_url = entity.getMedia_url();
        if (media_url != null) {
            stmt.bindString(22, media_url);
        }
 
        String media_img = entity.getMedia_img();
        if (media_img != null) {
            stmt.bindString(23, media_img);
        }
 
        // chapter_title and chapter_parent_title take positions 24 and 25, far from chapter_id at
        // 7, so related fields are not adjacent; positions must be checked against the ordinals,
        // not guessed from names.
        String chapter_title = entity.getChapter_title();
        if (chapter_title != null) {
            stmt.bindString(24, chapter_title);
        }
 
        String chapter_parent_title = entity.getChapter_parent_title();
        if (chapter_parent_title != null) {
            stmt.bindString(25, chapter_parent_title);
        }
 
        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(26, score);
        }
 
        String is_case = entity.getIs_case();
        if (is_case != null) {
            stmt.bindString(27, is_case);
        }
 
        // The four chapter_disorder fields occupy positions 28 to 31, after is_case at 27; moving
        // them here without changing createTable would write their values into other columns.
        String chapter_disorder_id = entity.getChapter_disorder_id();
        if (chapter_disorder_id != null) {
            stmt.bindString(28, chapter_disorder_id);
        }
 
        String chapter_disorder_title = entity.getChapter_disorder_title();
        if (chapter_disorder_title != null) {
            stmt.bindString(29, chapter_disorder_title);
        }
 
        String chapter_disorder_parent_id = entity.getChapter_disorder_parent_id();
        if (chapter_disorder_parent_id != null) {
            stmt.bindString(30, chapter_disorder_parent_id);
        }
 
        String chapter_disorder_parent_title = entity.getChapter_disorder_parent_title();
        if (chapter_disorder_parent_title != null) {
            stmt.bindString(31, chapter_disorder_parent_title);
        }
 
        String blanks_answer = entity.getBlanks_answer();
        if (blanks_answer != null) {
            stmt.bindString(32, blanks_answer);
        }
 
        String questionTiType = entity.getQuestionTiType();
        if (questionTiType != null) {
            stmt.bindString(33, questionTiType);
        }
 
        String materials_id = entity.getMaterials_id();
        if (materials_id != null) {
            stmt.bindString(34, materials_id);
        }
 
        // source is the last binding, at position 35, matching the 35th and final column of the
        // table.
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(35, source);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, QuestionBean entity) {
        // Mirror of the DatabaseStatement overload for a raw Android SQLiteStatement; both bind
        // the same 35 positions in the same order and must be edited together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindString(2, question_id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String title_img = entity.getTitle_img();
        if (title_img != null) {
            stmt.bindString(4, title_img);
        }
 
        String s_num = entity.getS_num();
        if (s_num != null) {
            stmt.bindString(5, s_num);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(6, number);
        }
 
        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(7, chapter_id);
        }
 
        String chapter_parent_id = entity.getChapter_parent_id();
        if (chapter_parent_id != null) {
            stmt.bindString(8, chapter_parent_id);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(9, year);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(10, type);
        }
 
        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(11, answer);
        }
 
        String difficulty = entity.getDifficulty();
        if (difficulty != null) {
            stmt.bindString(12, difficulty);
        }
 
        String media_id = entity.getMedia_id();
        if (media_id != null) {
            stmt.bindString(13, media_id);
        }
 
        String question_type = entity.getQuestion_type();
        if (question_type != null) {
            stmt.bindString(14, question_type);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(15, unit);
        }
 
        String syllabus = entity.getSyllabus();
        if (syllabus != null) {
            stmt.bindString(16, syllabus);
        }
 
        String restoren = entity.getRestoren();
        if (restoren != null) {
            stmt.bindString(17, restoren);
        }
 
        String explainn = entity.getExplainn();
        if (explainn != null) {
            stmt.bindString(18, explainn);
        }
 
        String is_high_test = entity.getIs_high_test();
        if (is_high_test != null) {
            stmt.bindString(19, is_high_test);
        }
 
        String recovery = entity.getRecovery();
        if (recovery != null) {
            stmt.bindString(20, recovery);
        }
 
        String number_number = entity.getNumber_number();
        if (number_number != null) {
            stmt.bindString(21, number_number);
        }
 
        String media_url = entity.getMedia_url();
        if (media_url != null) {
            stmt.bindString(22, media_url);
        }
 
        String media_img = entity.getMedia_img();
        if (media_img != null) {
            stmt.bindString(23, media_img);
        }
 
        String chapter_title = entity.getChapter_title();
        if (chapter_title != null) {
            stmt.bindString(24, chapter_title);
        }
 
        String chapter_parent_title = entity.getChapter_parent_title();
        if (chapter_parent_title != null) {
            stmt.bindString(25, chapter_parent_title);
        }
 
        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(26, score);
        }
 
        String is_case = entity.getIs_case();
        if (is_case != null) {
            stmt.bindString(27, is_case);
        }
 
        String chapter_disorder_id = entity.getChapter_disorder_id();
        if (chapter_disorder_id != null) {
            stmt.bindString(28, chapter_disorder_id);
        }
 
        String chapter_disorder_title = entity.getChapter_disorder_title();
        if (chapter_disorder_title != null) {
            stmt.bindString(29, chapter_disorder_title);
        }
 
        String chapter_disorder_parent_id = entity.getChapter_disorder_parent_id();
        if (chapter_disorder_parent_id != null) {
            stmt.bindString(30, chapter_disorder_parent_id);
        }
 
        String chapter_disorder_parent_title = entity.getChapter_disorder_parent_title();
        if (chapter_disorder_parent_title != null) {
            stmt.bindString(31, chapter_disorder_parent_title);
        }
 
        String blanks_answer = entity.getBlanks_answer();
        if (blanks_answer != null) {
            stmt.bindString(32, blanks_answer);
        }
 
        String questionTiType = entity.getQuestionTiType();
        if (questionTiType != null) {
            stmt.bindString(33, questionTiType);
        }
 
        String materials_id = entity.getMaterials_id();
        if (materials_id != null) {
            stmt.bindString(34, materials_id);
        }
 
        // Last binding here too: position 35 is the Source ordinal 34 plus one.
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(35, source);
        }
    }

    @Override
    protected final void attachEntity(QuestionBean entity) {
        // The base class handles the entity first, then the stored session is set on it; with the
        // one-argument constructor that session is null.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset; checking isNull first keeps a NULL _id as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public QuestionBean readEntity(Cursor cursor, int offset) {
        // Arguments go to the QuestionBean constructor by position, so their order must match its
        // parameter order; swapping two String columns would still compile but would swap the
        // fields. With offset 0, title comes from column 2; with offset 5, from column 7.
        QuestionBean entity = new QuestionBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // question_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title_img
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // s_num
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // number
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // chapter_id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // chapter_parent_id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // year
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // type
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // answer
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // difficulty
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // media_id
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // question_type
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // unit
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // syllabus
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // restoren
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // explainn
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // is_high_test
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // recovery
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // number_number
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // media_url
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // media_img
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // chapter_title
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // chapter_parent_title
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // score
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // is_case
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // chapter_disorder_id
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // chapter_disorder_title
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // chapter_disorder_parent_id
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // chapter_disorder_parent_title
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // blanks_answer
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // questionTiType
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // materials_id
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34) // source
        );
        // readEntity itself sets no session on the new entity; only attachEntity does that.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, QuestionBean entity, int offset) {
        // Overwrites all 35 fields of an existing instance, setting a field to null where its
        // column is NULL, so no field keeps a value from before the refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestion_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle_img(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setS_num(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNumber(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setChapter_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setChapter_parent_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setYear(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAnswer(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDifficulty(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMedia_id(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setQuestion_type(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUnit(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSyllabus(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setRestoren(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setExplainn(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setIs_high_test(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setRecovery(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setNumber_number(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setMedia_url(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setMedia_img(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setChapter_title(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setChapter_parent_title(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setScore(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setIs_case(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setChapter_disorder_id(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setChapter_disorder_title(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setChapter_disorder_parent_id(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setChapter_disorder_parent_title(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setBlanks_answer(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setQuestionTiType(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setMaterials_id(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        // source is read from offset + 34, the final column of this entity's block in the cursor.
        entity.setSource(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(QuestionBean entity, long rowId) {
        // Stores the rowid from the insert as the id, so later updates, deletes or getKey calls on
        // this object use that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(QuestionBean entity) {
        // Returns null both for a null entity and for one not yet inserted whose id is still null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(QuestionBean entity) {
        // Calls getId directly, so the entity must not be null; false means the entity has no key
        // yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
