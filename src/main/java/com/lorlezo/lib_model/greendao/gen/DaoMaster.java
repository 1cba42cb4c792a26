/*
 * Defines the SQLite schema at version 11 for fifteen entity tables and hands out sessions over
 * it. The constructor registers one configuration per DAO class into the inherited daoConfigMap,
 * and each newSession passes that shared map to a DaoSession, which clones its own copies. The
 * nested open helpers call createAllTables and dropAllTables when Android opens the file:
 * OpenHelper creates the tables on a new file, and DevOpenHelper also wipes and recreates them
 * when the stored version is older. A caller opens a Database, builds a DaoMaster on it, then
 * takes sessions.
 */
package com.lorlezo.lib_model.greendao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 11): holds the registry of DAOs and DAO configuration,
 * creates the schema in the database and lets clients obtain a {@link DaoSession} to work with
 * {@link com.lorlezo.lib_model.bean.course.VideoCacheBean}, {@link com.lorlezo.lib_model.bean.course.VideoSpeedOfProgressBean}, {@link com.lorlezo.lib_model.bean.linetiku.TiKuOnlineTabInfo}, {@link com.lorlezo.lib_model.bean.tiku.ChapterBean}, {@link com.lorlezo.lib_model.bean.tiku.ChapterYearListBean}, {@link com.lorlezo.lib_model.bean.tiku.MaterialsBean}, {@link com.lorlezo.lib_model.bean.tiku.OnlineUserAnswerCacheBean}, {@link com.lorlezo.lib_model.bean.tiku.OptionBean}, {@link com.lorlezo.lib_model.bean.tiku.QuestionBean}, {@link com.lorlezo.lib_model.bean.tiku.QuestionTypeBean}, {@link com.lorlezo.lib_model.bean.tiku.RandQuestionBean}, {@link com.lorlezo.lib_model.bean.tiku.TestCenterBean}, {@link com.lorlezo.lib_model.bean.tiku.YearBean} and {@link com.lorlezo.lib_model.bean.tiku.YearUnitBean} objects
 * per session.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Current schema version
     */
    public static final int SCHEMA_VERSION = 11;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO registered in the constructor needs a matching call here and in dropAllTables,
        // or its table is missing after creation or survives a reset. With ifNotExists false, a
        // table that already exists makes its CREATE fail and stops the remaining calls.
        VideoCacheBeanDao.createTable(db, ifNotExists);
        Course_ListBeanDao.createTable(db, ifNotExists);
        VideoSpeedOfProgressBeanDao.createTable(db, ifNotExists);
        TiKuOnlineTabInfoDao.createTable(db, ifNotExists);
        ChapterBeanDao.createTable(db, ifNotExists);
        ChapterYearListBeanDao.createTable(db, ifNotExists);
        MaterialsBeanDao.createTable(db, ifNotExists);
        OnlineUserAnswerCacheBeanDao.createTable(db, ifNotExists);
        OptionBeanDao.createTable(db, ifNotExists);
        QuestionBeanDao.createTable(db, ifNotExists);
        QuestionTypeBeanDao.createTable(db, ifNotExists);
        RandQuestionBeanDao.createTable(db, ifNotExists);
        TestCenterBeanDao.createTable(db, ifNotExists);
        YearBeanDao.createTable(db, ifNotExists);
        YearUnitBeanDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true an absent table is skipped; with false its DROP throws and the tables
        // later in this list stay in place.
        VideoCacheBeanDao.dropTable(db, ifExists);
        Course_ListBeanDao.dropTable(db, ifExists);
        VideoSpeedOfProgressBeanDao.dropTable(db, ifExists);
        TiKuOnlineTabInfoDao.dropTable(db, ifExists);
        ChapterBeanDao.dropTable(db, ifExists);
        ChapterYearListBeanDao.dropTable(db, ifExists);
        MaterialsBeanDao.dropTable(db, ifExists);
        OnlineUserAnswerCacheBeanDao.dropTable(db, ifExists);
        OptionBeanDao.dropTable(db, ifExists);
        QuestionBeanDao.dropTable(db, ifExists);
        QuestionTypeBeanDao.dropTable(db, ifExists);
        RandQuestionBeanDao.dropTable(db, ifExists);
        TestCenterBeanDao.dropTable(db, ifExists);
        YearBeanDao.dropTable(db, ifExists);
        YearUnitBeanDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the named file, running onCreate on a new file or
        // DevOpenHelper.onUpgrade when the stored version is below 11, so existing rows can be
        // deleted by this call.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Wraps the Android SQLiteDatabase in greenDAO's StandardDatabase adapter so both constructors
     * share one registration path.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each registerDaoClass adds a DaoConfig keyed by DAO class to daoConfigMap. DaoSession looks
     * up all fifteen keys and clones them, so a DAO left out here makes session construction throw
     * a NullPointerException.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(VideoCacheBeanDao.class);
        registerDaoClass(Course_ListBeanDao.class);
        registerDaoClass(VideoSpeedOfProgressBeanDao.class);
        registerDaoClass(TiKuOnlineTabInfoDao.class);
        registerDaoClass(ChapterBeanDao.class);
        registerDaoClass(ChapterYearListBeanDao.class);
        registerDaoClass(MaterialsBeanDao.class);
        registerDaoClass(OnlineUserAnswerCacheBeanDao.class);
        registerDaoClass(OptionBeanDao.class);
        registerDaoClass(QuestionBeanDao.class);
        registerDaoClass(QuestionTypeBeanDao.class);
        registerDaoClass(RandQuestionBeanDao.class);
        registerDaoClass(TestCenterBeanDao.class);
        registerDaoClass(YearBeanDao.class);
        registerDaoClass(YearUnitBeanDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities by key, so loading one row twice through the same
        // session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // IdentityScopeType.None gives a session without an entity cache, so every load builds a
        // new object.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        /**
         * The version passed here is what Android compares with the version stored in the file to
         * pick onCreate, onUpgrade or neither.
         */
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * Android calls this only when the stored version is 0, that is for a new file, so
         * ifNotExists false meets no existing tables.
         */
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * Example: a file stored at version 10 gets onUpgrade(db, 10, 11), which drops all fifteen
         * tables with ifExists true, so tables absent in the old file cause no error, then
         * recreates them through onCreate; every stored row is lost.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
