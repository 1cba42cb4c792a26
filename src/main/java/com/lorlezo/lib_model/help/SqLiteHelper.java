/*
 * Hands out greenDAO sessions from one process-wide instance, opening a database file per app type
 * on first request and caching both the open helper and the session under that type. getDaoSession
 * drives this: it gets or creates the open helper, opens it writable, wraps it in a DaoMaster and
 * stores the new session, and later calls with the same type return the cached one. The static DAO
 * accessors all use the "ONLINE" type, so the TiKuOnlineTabInfo, video cache, course list and
 * video progress DAOs share one database.
 */
package com.lorlezo.lib_model.help;

import com.blankj.utilcode.util.LogUtils;
import com.lorlezo.lib_model.base.BaseApplication;
import com.lorlezo.lib_model.greendao.gen.DaoMaster;
import com.lorlezo.lib_model.greendao.gen.DaoSession;
import com.lorlezo.lib_model.greendao.gen.TiKuOnlineTabInfoDao;
import com.lorlezo.lib_model.greendao.gen.VideoCacheBeanDao;
import com.lorlezo.lib_model.greendao.gen.VideoSpeedOfProgressBeanDao;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据库管理类
 */

public class SqLiteHelper {
    private static SqLiteHelper mDbController;
    /**
     * Both maps are keyed by app type and entries are never removed here, so each helper and
     * session lives as long as this instance.
     */
    private Map<String, MyDevOpenHelper> devOpenHelperHashMap = new HashMap<>();
    private Map<String, DaoSession> daoSessionHashMap = new HashMap<>();
    public static final String MAIN_DB_PREFIX = "MAIN_DB_";
    public static final String USER_DB_PREFIX = "USER_DB_";
    private static final String MAIN_DB_APP_TYPE = "main";
    public static final String DB_SUFFIX = ".db";

    public SqLiteHelper() {
        LogUtils.d("appdev-db","创建SqLiteHelper");
    }

    public static SqLiteHelper getInstance() {
        // Creates the single instance lazily; the inner re-check stops two threads that both saw
        // null from each creating one.
        if (mDbController == null) {
            synchronized (SqLiteHelper.class) {
                if (mDbController == null) {
                    mDbController = new SqLiteHelper();
                }
            }
        }
        return mDbController;
    }



    private MyDevOpenHelper getMyOpenHelper(String appType) {
        MyDevOpenHelper devOpenHelper;
        if (devOpenHelperHashMap.containsKey(appType)) {
            devOpenHelper = devOpenHelperHashMap.get(appType);
        } else {
            // The file name follows the type: "main" gives MAIN_DB_MAIN.db, and any other type
            // keeps its own text, so "ONLINE" gives MAIN_DB_ONLINE.db; a null appType throws here.
            String dbName = MAIN_DB_PREFIX + (appType.equals(MAIN_DB_APP_TYPE) ? "MAIN" : appType) + DB_SUFFIX;
            devOpenHelper = new MyDevOpenHelper(BaseApplication.Companion.context(), dbName);
            devOpenHelperHashMap.put(appType, devOpenHelper);
        }
        return devOpenHelper;
    }

    public DaoSession getDaoSession(String appType) {
        DaoSession daoSession;
        if (daoSessionHashMap.containsKey(appType)){
            daoSession = daoSessionHashMap.get(appType);
        }else{
            // The session is built over a writable database, so the first request for a type opens
            // its file at this point.
            DaoMaster daoMaster = new DaoMaster(getMyOpenHelper(appType).getWritableDatabase());
            daoSession = daoMaster.newSession();
            daoSessionHashMap.put(appType, daoSession);
        }
        return daoSession;
    }
    public DaoSession getMainDaoSession() {
        // Resolves to the "main" type, stored in MAIN_DB_MAIN.db.
        return getDaoSession(MAIN_DB_APP_TYPE);
    }

    public static TiKuOnlineTabInfoDao getTiKuOnlineDao() {
        return getTiKuOnlineDaoSession().getTiKuOnlineTabInfoDao();
    }

    public static DaoSession getTiKuOnlineDaoSession() {
        return getInstance().getDaoSession("ONLINE");
    }

    /**
     * 离线视频缓存管理
     */
    public static VideoCacheBeanDao getVideoCacheBeanDao(){
        return getInstance().getDaoSession("ONLINE").getVideoCacheBeanDao();
    }

    /** The courses still held, against which downloaded chapters are checked for expiry. */
    public static com.lorlezo.lib_model.greendao.gen.Course_ListBeanDao getCourse_ListBeanDao(){
        return getInstance().getDaoSession("ONLINE").getCourse_ListBeanDao();
    }

    /**
     * 视频播放进度
     */
    public static VideoSpeedOfProgressBeanDao getVideoSpeedOfProgressDao(){
        return getInstance().getDaoSession("ONLINE").getVideoSpeedOfProgressBeanDao();
    }
}
