/*
 * Gives one unit of work over the shared database. The constructor takes the master's per-DAO
 * configurations, clones each, attaches an identity scope of the requested type to the copy,
 * builds the fifteen DAOs on those copies and registers each under its entity class. Because the
 * copies belong to this session alone, two sessions from one DaoMaster keep separate entity caches
 * while reading and writing the same database. Callers reach a DAO through the typed getters or
 * through the inherited entity-based methods, which use the registration map; clear empties every
 * cache without touching stored rows.
 */
package com.lorlezo.lib_model.greendao.gen;

import com.lorlezo.lib_model.bean.course.VideoCacheBean;
import com.lorlezo.lib_model.bean.course.VideoSpeedOfProgressBean;
import com.lorlezo.lib_model.bean.linetiku.TiKuOnlineTabInfo;
import com.lorlezo.lib_model.bean.tiku.ChapterBean;
import com.lorlezo.lib_model.bean.tiku.ChapterYearListBean;
import com.lorlezo.lib_model.bean.tiku.MaterialsBean;
import com.lorlezo.lib_model.bean.tiku.OnlineUserAnswerCacheBean;
import com.lorlezo.lib_model.bean.tiku.OptionBean;
import com.lorlezo.lib_model.bean.tiku.QuestionBean;
import com.lorlezo.lib_model.bean.tiku.QuestionTypeBean;
import com.lorlezo.lib_model.bean.tiku.RandQuestionBean;
import com.lorlezo.lib_model.bean.tiku.TestCenterBean;
import com.lorlezo.lib_model.bean.tiku.YearBean;
import com.lorlezo.lib_model.bean.tiku.YearUnitBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * One cloned configuration per entity; each holds this session's identity scope, which the
     * matching DAO below reads and fills and which clear empties.
     */
    private final DaoConfig videoCacheBeanDaoConfig;
    private final DaoConfig course_ListBeanDaoConfig;
    private final DaoConfig videoSpeedOfProgressBeanDaoConfig;
    private final DaoConfig tiKuOnlineTabInfoDaoConfig;
    private final DaoConfig chapterBeanDaoConfig;
    private final DaoConfig chapterYearListBeanDaoConfig;
    private final DaoConfig materialsBeanDaoConfig;
    private final DaoConfig onlineUserAnswerCacheBeanDaoConfig;
    private final DaoConfig optionBeanDaoConfig;
    private final DaoConfig questionBeanDaoConfig;
    private final DaoConfig questionTypeBeanDaoConfig;
    private final DaoConfig randQuestionBeanDaoConfig;
    private final DaoConfig testCenterBeanDaoConfig;
    private final DaoConfig yearBeanDaoConfig;
    private final DaoConfig yearUnitBeanDaoConfig;

    /**
     * Built once in the constructor and returned unchanged by the getters, so all callers within
     * this session share one DAO, and through it one cache, per entity.
     */
    private final VideoCacheBeanDao videoCacheBeanDao;
    private final Course_ListBeanDao course_ListBeanDao;
    private final VideoSpeedOfProgressBeanDao videoSpeedOfProgressBeanDao;
    private final TiKuOnlineTabInfoDao tiKuOnlineTabInfoDao;
    private final ChapterBeanDao chapterBeanDao;
    private final ChapterYearListBeanDao chapterYearListBeanDao;
    private final MaterialsBeanDao materialsBeanDao;
    private final OnlineUserAnswerCacheBeanDao onlineUserAnswerCacheBeanDao;
    private final OptionBeanDao optionBeanDao;
    private final QuestionBeanDao questionBeanDao;
    private final QuestionTypeBeanDao questionTypeBeanDao;
    private final RandQuestionBeanDao randQuestionBeanDao;
    private final TestCenterBeanDao testCenterBeanDao;
    private final YearBeanDao yearBeanDao;
    private final YearUnitBeanDao yearUnitBeanDao;

    /**
     * daoConfigMap must hold an entry for each of the fifteen DAO classes, as the DaoMaster
     * constructor registers them; a missing key makes get return null and the following clone
     * throw.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the master's template untouched, and initIdentityScope then gives this
        // copy a fresh scope of the requested type. Example: with type Session, loading the same
        // question row in two sessions yields two distinct objects, while loading it twice in one
        // session yields the same object, and a change made to that object in memory is seen by
        // every later load in this session.
        videoCacheBeanDaoConfig = daoConfigMap.get(VideoCacheBeanDao.class).clone();
        videoCacheBeanDaoConfig.initIdentityScope(type);
        course_ListBeanDaoConfig = daoConfigMap.get(Course_ListBeanDao.class).clone();
        course_ListBeanDaoConfig.initIdentityScope(type);

        videoSpeedOfProgressBeanDaoConfig = daoConfigMap.get(VideoSpeedOfProgressBeanDao.class).clone();
        videoSpeedOfProgressBeanDaoConfig.initIdentityScope(type);

        tiKuOnlineTabInfoDaoConfig = daoConfigMap.get(TiKuOnlineTabInfoDao.class).clone();
        tiKuOnlineTabInfoDaoConfig.initIdentityScope(type);

        chapterBeanDaoConfig = daoConfigMap.get(ChapterBeanDao.class).clone();
        chapterBeanDaoConfig.initIdentityScope(type);

        chapterYearListBeanDaoConfig = daoConfigMap.get(ChapterYearListBeanDao.class).clone();
        chapterYearListBeanDaoConfig.initIdentityScope(type);

        materialsBeanDaoConfig = daoConfigMap.get(MaterialsBeanDao.class).clone();
        materialsBeanDaoConfig.initIdentityScope(type);

        onlineUserAnswerCacheBeanDaoConfig = daoConfigMap.get(OnlineUserAnswerCacheBeanDao.class).clone();
        onlineUserAnswerCacheBeanDaoConfig.initIdentityScope(type);

        optionBeanDaoConfig = daoConfigMap.get(OptionBeanDao.class).clone();
        optionBeanDaoConfig.initIdentityScope(type);

        questionBeanDaoConfig = daoConfigMap.get(QuestionBeanDao.class).clone();
        questionBeanDaoConfig.initIdentityScope(type);

        questionTypeBeanDaoConfig = daoConfigMap.get(QuestionTypeBeanDao.class).clone();
        questionTypeBeanDaoConfig.initIdentityScope(type);

        randQuestionBeanDaoConfig = daoConfigMap.get(RandQuestionBeanDao.class).clone();
        randQuestionBeanDaoConfig.initIdentityScope(type);

        testCenterBeanDaoConfig = daoConfigMap.get(TestCenterBeanDao.class).clone();
        testCenterBeanDaoConfig.initIdentityScope(type);

        yearBeanDaoConfig = daoConfigMap.get(YearBeanDao.class).clone();
        yearBeanDaoConfig.initIdentityScope(type);

        yearUnitBeanDaoConfig = daoConfigMap.get(YearUnitBeanDao.class).clone();
        yearUnitBeanDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its scope, and each receives this session
        // as its owner.
        videoCacheBeanDao = new VideoCacheBeanDao(videoCacheBeanDaoConfig, this);
        course_ListBeanDao = new Course_ListBeanDao(course_ListBeanDaoConfig, this);
        videoSpeedOfProgressBeanDao = new VideoSpeedOfProgressBeanDao(videoSpeedOfProgressBeanDaoConfig, this);
        tiKuOnlineTabInfoDao = new TiKuOnlineTabInfoDao(tiKuOnlineTabInfoDaoConfig, this);
        chapterBeanDao = new ChapterBeanDao(chapterBeanDaoConfig, this);
        chapterYearListBeanDao = new ChapterYearListBeanDao(chapterYearListBeanDaoConfig, this);
        materialsBeanDao = new MaterialsBeanDao(materialsBeanDaoConfig, this);
        onlineUserAnswerCacheBeanDao = new OnlineUserAnswerCacheBeanDao(onlineUserAnswerCacheBeanDaoConfig, this);
        optionBeanDao = new OptionBeanDao(optionBeanDaoConfig, this);
        questionBeanDao = new QuestionBeanDao(questionBeanDaoConfig, this);
        questionTypeBeanDao = new QuestionTypeBeanDao(questionTypeBeanDaoConfig, this);
        randQuestionBeanDao = new RandQuestionBeanDao(randQuestionBeanDaoConfig, this);
        testCenterBeanDao = new TestCenterBeanDao(testCenterBeanDaoConfig, this);
        yearBeanDao = new YearBeanDao(yearBeanDaoConfig, this);
        yearUnitBeanDao = new YearUnitBeanDao(yearUnitBeanDaoConfig, this);

        // registerDao maps an entity class to its DAO so inherited calls such as insert(entity) or
        // load(Class, key) find the DAO from the entity's class; lookup uses the exact class, so
        // an object of an unregistered class, including a subclass of a registered one, cannot be
        // handled there.
        registerDao(VideoCacheBean.class, videoCacheBeanDao);
        registerDao(com.lorlezo.lib_model.bean.course.Course_ListBean.class, course_ListBeanDao);
        registerDao(VideoSpeedOfProgressBean.class, videoSpeedOfProgressBeanDao);
        registerDao(TiKuOnlineTabInfo.class, tiKuOnlineTabInfoDao);
        registerDao(ChapterBean.class, chapterBeanDao);
        registerDao(ChapterYearListBean.class, chapterYearListBeanDao);
        registerDao(MaterialsBean.class, materialsBeanDao);
        registerDao(OnlineUserAnswerCacheBean.class, onlineUserAnswerCacheBeanDao);
        registerDao(OptionBean.class, optionBeanDao);
        registerDao(QuestionBean.class, questionBeanDao);
        registerDao(QuestionTypeBean.class, questionTypeBeanDao);
        registerDao(RandQuestionBean.class, randQuestionBeanDao);
        registerDao(TestCenterBean.class, testCenterBeanDao);
        registerDao(YearBean.class, yearBeanDao);
        registerDao(YearUnitBean.class, yearUnitBeanDao);
    }

    /**
     * Empties each identity scope so the next load reads rows from the database again instead of
     * returning cached objects; stored data and the DAO instances are unchanged. In a session
     * opened with IdentityScopeType.None the configs hold no scope, and each call here does
     * nothing.
     */
    public void clear() {
        videoCacheBeanDaoConfig.clearIdentityScope();
        course_ListBeanDaoConfig.clearIdentityScope();
        videoSpeedOfProgressBeanDaoConfig.clearIdentityScope();
        tiKuOnlineTabInfoDaoConfig.clearIdentityScope();
        chapterBeanDaoConfig.clearIdentityScope();
        chapterYearListBeanDaoConfig.clearIdentityScope();
        materialsBeanDaoConfig.clearIdentityScope();
        onlineUserAnswerCacheBeanDaoConfig.clearIdentityScope();
        optionBeanDaoConfig.clearIdentityScope();
        questionBeanDaoConfig.clearIdentityScope();
        questionTypeBeanDaoConfig.clearIdentityScope();
        randQuestionBeanDaoConfig.clearIdentityScope();
        testCenterBeanDaoConfig.clearIdentityScope();
        yearBeanDaoConfig.clearIdentityScope();
        yearUnitBeanDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the instance built in the constructor, so repeated calls return the same
     * DAO and objects it loads stay in its scope until clear runs.
     */
    public VideoCacheBeanDao getVideoCacheBeanDao() {
        return videoCacheBeanDao;
    }

    public Course_ListBeanDao getCourse_ListBeanDao() {
        return course_ListBeanDao;
    }

    public VideoSpeedOfProgressBeanDao getVideoSpeedOfProgressBeanDao() {
        return videoSpeedOfProgressBeanDao;
    }

    public TiKuOnlineTabInfoDao getTiKuOnlineTabInfoDao() {
        return tiKuOnlineTabInfoDao;
    }

    public ChapterBeanDao getChapterBeanDao() {
        return chapterBeanDao;
    }

    public ChapterYearListBeanDao getChapterYearListBeanDao() {
        return chapterYearListBeanDao;
    }

    public MaterialsBeanDao getMaterialsBeanDao() {
        return materialsBeanDao;
    }

    public OnlineUserAnswerCacheBeanDao getOnlineUserAnswerCacheBeanDao() {
        return onlineUserAnswerCacheBeanDao;
    }

    public OptionBeanDao getOptionBeanDao() {
        return optionBeanDao;
    }

    public QuestionBeanDao getQuestionBeanDao() {
        return questionBeanDao;
    }

    public QuestionTypeBeanDao getQuestionTypeBeanDao() {
        return questionTypeBeanDao;
    }

    public RandQuestionBeanDao getRandQuestionBeanDao() {
        return randQuestionBeanDao;
    }

    public TestCenterBeanDao getTestCenterBeanDao() {
        return testCenterBeanDao;
    }

    public YearBeanDao getYearBeanDao() {
        return yearBeanDao;
    }

    /**
     * Adding an entity here needs a config field, a DAO field, constructor lines for clone, scope,
     * construction and registration, a clear line and a getter, alongside the registration, create
     * and drop calls in DaoMaster.
     */
    public YearUnitBeanDao getYearUnitBeanDao() {
        return yearUnitBeanDao;
    }

}
