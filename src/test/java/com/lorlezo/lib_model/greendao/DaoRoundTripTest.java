/*
 * Checks that rows written through the greenDAO entities come back through the same kind of
 * query-builder filters, under Robolectric's application context. Before each test, open() builds
 * a fresh session on the database that MyDevOpenHelper creates. Each test writes through one DAO
 * and then calls session.clear(), which empties the session's cached entities so the next read
 * comes from the table rather than from memory. The tests share nothing but the session field.
 * video() builds cache rows that all belong to user "7".
 */
package com.lorlezo.lib_model.greendao;

import com.lorlezo.lib_model.bean.course.VideoCacheBean;
import com.lorlezo.lib_model.bean.course.VideoSpeedOfProgressBean;
import com.lorlezo.lib_model.bean.tiku.OnlineUserAnswerCacheBean;
import com.lorlezo.lib_model.bean.tiku.OptionBean;
import com.lorlezo.lib_model.bean.tiku.QuestionBean;
import com.lorlezo.lib_model.greendao.gen.DaoMaster;
import com.lorlezo.lib_model.greendao.gen.DaoSession;
import com.lorlezo.lib_model.greendao.gen.OnlineUserAnswerCacheBeanDao;
import com.lorlezo.lib_model.greendao.gen.VideoCacheBeanDao;
import com.lorlezo.lib_model.greendao.gen.VideoSpeedOfProgressBeanDao;
import com.lorlezo.lib_model.help.MyDevOpenHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Rows written through each DAO come back through the queries the app runs on them. */
@RunWith(RobolectricTestRunner.class)
public class DaoRoundTripTest {
    /**
     * Replaced before every test by open(), so no test reuses another's identity scope.
     */
    private DaoSession session;

    @Before
    public void open() {
        // The name SqLiteHelper gives the "ONLINE" database.
        MyDevOpenHelper helper = new MyDevOpenHelper(RuntimeEnvironment.getApplication(), "MAIN_DB_ONLINE.db");
        // getWritableDatabase lets the helper create the schema; the new session has its own
        // entity cache, which the tests clear after writing.
        session = new DaoMaster(helper.getWritableDatabase()).newSession();
    }

    @Test
    public void userAnswerIsFoundByAppUserTabAndQuestion() {
        OnlineUserAnswerCacheBean cache = new OnlineUserAnswerCacheBean();
        cache.setApp_id("westernmd_1011");
        cache.setApp_type("zhuanshuo");
        cache.setUser_id("7");
        cache.setTab_key("chapter");
        cache.setQuestion_id("q1");
        cache.setUser_answer("B");
        session.getOnlineUserAnswerCacheBeanDao().insert(cache);
        // Without this, the query could hand back the cached instance inserted above instead of
        // the row read from the table.
        session.clear();

        // greenDAO joins several where conditions with AND, so a row must match all five columns
        // to be found.
        List<OnlineUserAnswerCacheBean> found = session.getOnlineUserAnswerCacheBeanDao().queryBuilder()
                .where(OnlineUserAnswerCacheBeanDao.Properties.App_id.eq("westernmd_1011"),
                        OnlineUserAnswerCacheBeanDao.Properties.App_type.eq("zhuanshuo"),
                        OnlineUserAnswerCacheBeanDao.Properties.User_id.eq("7"),
                        OnlineUserAnswerCacheBeanDao.Properties.Tab_key.eq("chapter"),
                        OnlineUserAnswerCacheBeanDao.Properties.Question_id.eq("q1")).list();
        assertEquals(1, found.size());
        assertEquals("B", found.get(0).getUser_answer());
    }

    @Test
    public void pendingVideosComeInDownloadOrder() {
        VideoCacheBeanDao dao = session.getVideoCacheBeanDao();
        // Three rows: media 11 (down_time 200, pending), 12 (100, pending) and 13 (50, done),
        // written in one transaction.
        dao.insertOrReplaceInTx(video(11L, 200L, "0"), video(12L, 100L, "0"), video(13L, 50L, "1"));
        // The Is_done "0" filter drops 13, even though it has the earliest down_time; sorting by
        // Down_time then puts 12 (100) ahead of 11 (200), which the next two asserts expect.
        List<VideoCacheBean> pending = dao.queryBuilder()
                .where(VideoCacheBeanDao.Properties.Big_user_id.eq("7"), VideoCacheBeanDao.Properties.Is_done.eq("0"))
                .orderAsc(VideoCacheBeanDao.Properties.Down_time).list();
        assertEquals(2, pending.size());
        assertEquals(Long.valueOf(12L), pending.get(0).getMedia_id());
    }

    @Test
    public void progressIsFoundByUserMediaAndCourseType() {
        VideoSpeedOfProgressBean progress = new VideoSpeedOfProgressBean();
        progress.setBig_user_id("7");
        progress.setMedia_id(11L);
        progress.setCourse_type("1");
        progress.setProgress(40);
        progress.setCurrent_progress(61000L);
        session.getVideoSpeedOfProgressBeanDao().insertOrReplace(progress);
        session.clear();

        // unique() returns the single match, or null when no row matches.
        VideoSpeedOfProgressBean found = session.getVideoSpeedOfProgressBeanDao().queryBuilder()
                .where(VideoSpeedOfProgressBeanDao.Properties.Big_user_id.eq("7"),
                        VideoSpeedOfProgressBeanDao.Properties.Media_id.eq(11L),
                        VideoSpeedOfProgressBeanDao.Properties.Course_type.eq("1")).unique();
        assertEquals(40, found.getProgress());
        assertEquals(61000L, found.getCurrent_progress());
        // No row was written for media 12, so the lookup must come back null rather than pick the
        // media 11 row.
        assertNull(session.getVideoSpeedOfProgressBeanDao().queryBuilder()
                .where(VideoSpeedOfProgressBeanDao.Properties.Media_id.eq(12L)).unique());
    }

    @Test
    public void questionLoadsItsOptionsByQuestionId() {
        QuestionBean question = new QuestionBean();
        question.setQuestion_id("q9");
        question.setTitle("牙体");
        OptionBean a = new OptionBean();
        a.setQuestion_id("q9");
        a.setKey("A");
        OptionBean other = new OptionBean();
        other.setQuestion_id("q8");
        other.setKey("B");
        // The options go in before their question, and one of them points at another question id
        // (q8), so the load below must match options by question_id and not by the order they were
        // inserted.
        session.getOptionBeanDao().insertInTx(a, other);
        session.getQuestionBeanDao().insert(question);
        session.clear();

        // insert() sets the generated key back on the entity, so this load reads the stored row by
        // that id.
        QuestionBean loaded = session.getQuestionBeanDao().load(question.getId());
        assertEquals("牙体", loaded.getTitle());
        assertEquals(1, loaded.getOption().size());
        assertEquals("A", loaded.getOption().get(0).getKey());
    }

    /**
     * Fixes the user at "7" to match the Big_user_id filter in pendingVideosComeInDownloadOrder.
     */
    private static VideoCacheBean video(long mediaId, long downTime, String done) {
        VideoCacheBean bean = new VideoCacheBean();
        bean.setBig_user_id("7");
        bean.setMedia_id(mediaId);
        bean.setDown_time(downTime);
        bean.setIs_done(done);
        return bean;
    }
}
