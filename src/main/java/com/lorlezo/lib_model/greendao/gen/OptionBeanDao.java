/*
 * Maps OptionBean objects to rows of the OPTION_BEAN SQLite table and back, as a greenDAO
 * AbstractDao keyed by the Long id in "_id". Properties fixes each field's ordinal and column
 * name; createTable lays the columns out in that order, both bindValues overloads write fields to
 * statement positions ordinal + 1, and readKey and the readEntity methods read them back from
 * cursor columns offset + ordinal. _queryQuestionBean_Option returns the options whose QUESTION_ID
 * equals a given string, reusing one cached query.
 */
package com.lorlezo.lib_model.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlezo.lib_model.bean.tiku.OptionBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "OPTION_BEAN".
 */
public class OptionBeanDao extends AbstractDao<OptionBean, Long> {

    public static final String TABLENAME = "OPTION_BEAN";

    /**
     * Properties of entity OptionBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 5 of these six properties must stay aligned with the column order in
         * createTable, the bind positions and the cursor indices below; only Id is flagged as the
         * primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Question_id = new Property(1, String.class, "question_id", false, "QUESTION_ID");
        public final static Property Key = new Property(2, String.class, "key", false, "KEY");
        public final static Property Value = new Property(3, String.class, "value", false, "VALUE");
        public final static Property Img = new Property(4, String.class, "img", false, "IMG");
        public final static Property IsSelect = new Property(5, String.class, "isSelect", false, "IS_SELECT");
    }

    /**
     * Built on the first call to _queryQuestionBean_Option and then kept for the life of this DAO,
     * so the where clause is built once; its creation is guarded by synchronizing on this.
     */
    private Query<OptionBean> questionBean_OptionQuery;

    public OptionBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes only to the base class; this DAO keeps no copy and does not override
     * attachEntity.
     */
    public OptionBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on an existing table does nothing instead of
        // failing; "_id" INTEGER PRIMARY KEY makes the key SQLite's rowid alias, so an insert with
        // a NULL id gets a key assigned.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"OPTION_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"QUESTION_ID\" TEXT," + // 1: question_id
                "\"KEY\" TEXT," + // 2: key
                "\"VALUE\" TEXT," + // 3: value
                "\"IMG\" TEXT," + // 4: img
                "\"IS_SELECT\" TEXT);"); // 5: isSelect
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OPTION_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OptionBean entity) {
        // The statement is reused between rows, so clearing first makes each field skipped below
        // go in as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindString(2, question_id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(3, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(5, img);
        }
 
        String isSelect = entity.getIsSelect();
        if (isSelect != null) {
            // isSelect has ordinal 5 and so binds at position 6, because SQL parameter positions
            // start at 1 while ordinals start at 0.
            stmt.bindString(6, isSelect);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OptionBean entity) {
        // Same bindings as the DatabaseStatement overload but on a raw Android SQLiteStatement;
        // the two must be changed together or the two write paths store different rows.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindString(2, question_id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(3, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(5, img);
        }
 
        String isSelect = entity.getIsSelect();
        if (isSelect != null) {
            stmt.bindString(6, isSelect);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checking isNull first keeps a NULL _id as null instead of turning it into a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OptionBean readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin: with offset 3, id comes
        // from column 3 and isSelect from column 8; each NULL column becomes a null field.
        OptionBean entity = new OptionBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // question_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // key
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // value
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // img
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // isSelect
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OptionBean entity, int offset) {
        // Refreshes an existing instance with the same mapping as the constructor form,
        // overwriting every field and setting it to null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestion_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImg(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsSelect(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OptionBean entity, long rowId) {
        // Writes the rowid SQLite assigned on insert back into the entity, so later updates or
        // deletes of this object reach that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OptionBean entity) {
        // Returns null for a null entity, whereas hasKey calls getId directly and so needs a
        // non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(OptionBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "option" to-many relationship of QuestionBean. */
    public List<OptionBean> _queryQuestionBean_Option(String question_id) {
        synchronized (this) {
            if (questionBean_OptionQuery == null) {
                QueryBuilder<OptionBean> queryBuilder = queryBuilder();
                // eq(null) puts a parameter placeholder into the where clause; the actual
                // question_id is supplied on each call by setParameter(0, ...) below.
                queryBuilder.where(Properties.Question_id.eq(null));
                questionBean_OptionQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives an instance for the calling thread, so setting parameter 0 here
        // does not alter a query another thread is running.
        Query<OptionBean> query = questionBean_OptionQuery.forCurrentThread();
        query.setParameter(0, question_id);
        return query.list();
    }

}
