/*
 * Drives the app from sign-in to the retest home opened through the bank menu's 复试, then checks
 * its entries, the dispensing news and a news page, the school list with its share-to-unlock gate,
 * and score sharing with its rankings. Each test signs in a different phone number through retest,
 * so the tests share only the backend started once for the class. Shares are checked by the intent
 * that left for WeChat's package; returnToApp then brings the app back after a wait, and only
 * after that is the unlocked screen checked.
 */
package com.lorlezo.module_fushi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlezo.module_find.activity.NewRankActivity;
import com.lorlezo.module_fushi.activity.ChuShiCJActivity;
import com.lorlezo.module_fushi.activity.ChuShiRankActivity;
import com.lorlezo.module_fushi.activity.FuShiHomeActivity;
import com.lorlezo.module_fushi.activity.MocKaoMaterialActivity;
import com.lorlezo.module_fushi.activity.SchoolListActivity;
import com.lorlezo.module_fushi.activity.SchoolMajorDetailActivity;
import com.lorlezo.module_tiku.activity.DispensingNewsActivity;
import com.lorlezo.module_tiku.activity.NewsDetailActivity;
import com.lorlezo.module_tiku_online.QuestionEngineTest;
import com.tencent.smtt.sdk.WebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Launcher;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** From the app's start, through the bank menu's 复试: the retest home's entries,
 * the dispensing news, the schools and their majors (a locked one opened by a share to a WeChat friend), and
 * 初试晒分 with its rankings (other schools' opened by such a share). */
@RunWith(RobolectricTestRunner.class)
public class RetestTest {

    /**
     * Runs once before any test in the class, so every sign-in below talks to the same backend.
     */
    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    /** A new user on the retest home. */
    private static Launcher retest(String phone) {
        // The assert here means each test starts from FuShiHomeActivity, and fails early if the
        // bank menu's 复试 led anywhere else.
        Launcher l = Launcher.signIn(phone, "口腔执业医师").tapText("复试");
        assertEquals(FuShiHomeActivity.class, l.top().getClass());
        return l;
    }

    /** Taps the retest home's entry at position (院校查询, 初试晒分, 复试经验, 调剂资讯: images only). */
    private static void entry(Launcher l, int position) {
        // Positions 0 to 3 follow the order in the comment above; tapText cannot reach these rows
        // because they carry no text.
        l.tapRow(R.id.recycle_view, position);
    }

    /**
     * Reads the TextView with that id under v; a missing id gives a NullPointerException rather
     * than a failed assertion.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void retestHomeShowsItsEntriesAndTheNews() throws Exception {
        Launcher l = retest("13700000331");
        // Counts the recycler's child views, one per entry.
        assertEquals(4, ((ViewGroup) l.find(R.id.recycle_view)).getChildCount());
        assertTrue(l.screen(), l.shows("未开放"));                          // 复试经验, not yet open
        // The entry that is not yet open leaves the user on the home, which the next line checks.
        entry(l, 2);
        assertEquals(FuShiHomeActivity.class, l.top().getClass());
        entry(l, 3);
        assertEquals(DispensingNewsActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("2024年口腔医学硕士调剂公告汇总") && l.shows("多所院校发布口腔医学复试分数线")
                && l.shows("口腔医学调剂系统开放时间通知"));
        l.tapText("多所院校发布口腔医学复试分数线");                          // a news item's page: its title and text
        assertEquals(NewsDetailActivity.class, l.top().getClass());
        String url = ((WebView) l.find(R.id.web_view)).getUrl();
        // Reads the page at the WebView's URL as UTF-8, so the check covers the served title and
        // text and not what is drawn.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            String page = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            assertTrue(page, page.contains("<h3>多所院校发布口腔医学复试分数线</h3>") && page.contains("考生可在院校查询中查看详情"));
        }
        // Back on the news list, each search tab shows an item of its own.
        l.tap(R.id.rl_back);
        l.tapText("按院校搜索");
        assertTrue(l.screen(), l.shows("某医科大学口腔医学院接收调剂"));
        l.tapText("按专业搜索");
        assertTrue(l.screen(), l.shows("口腔临床医学专业学位调剂信息"));
    }

    @Test
    public void schoolsOpenTheirMajorsALockedOneOnceShared() {
        Launcher l = retest("13700000351");
        entry(l, 0);
        assertEquals(SchoolListActivity.class, l.top().getClass());
        l.tapText("武汉大学口腔医学院");                                     // locked: shared to unlock, or not
        assertTrue(l.screen(), l.shows("微信好友"));
        l.tapText("取消");
        assertEquals(SchoolListActivity.class, l.top().getClass());
        // The second tap after 取消 must still offer the share, showing that cancelling did not
        // unlock the school.
        l.tapText("武汉大学口腔医学院").tapText("微信好友");                 // still locked; shared to a friend in WeChat
        // l.away holds the intent that left the app; when nothing was started it is null and the
        // comparison fails with the screen as its message.
        assertEquals(l.screen(), "com.tencent.mm", l.away == null ? null : l.away.getComponent().getPackageName());
        // The school opens only after the user has been away in WeChat and come back.
        l.returnToApp(Duration.ofSeconds(3));
        l.tapText("武汉大学口腔医学院");
        assertEquals(SchoolMajorDetailActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("武汉大学口腔医学院，2024-03-22") && l.shows("口腔临床医学"));
        l.back();
        l.tapText("北京大学口腔医学院");
        assertEquals(SchoolMajorDetailActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("北京大学口腔医学院，2024-03-20") && l.shows("口腔临床医学"));
        l.tapText("口腔基础医学");                                           // enrollment not published
        assertTrue(l.screen(), l.shows("北京大学口腔医学院，口腔基础医学，2024-03-20") && l.shows("暂无公示"));
        // One child in the image list, matching the one year shown for this major.
        assertEquals(1, ((ViewGroup) l.find(R.id.rv_img_list)).getChildCount());   // its one year's retest list
    }

    @Test
    public void sharedScoresRankTheUserNationallyAndInItsMajor() {
        Launcher l = retest("13700000341");
        entry(l, 1);
        assertEquals(ChuShiCJActivity.class, l.top().getClass());
        // The shared count before submitting, compared with one more at the end.
        int shared = Integer.parseInt(((TextView) l.find(R.id.tv_look_num)).getText().toString());
        l.tap(R.id.tv_check_cj).tap(R.id.ll_school).tapText("四川大学华西口腔医学院");
        assertEquals("四川大学华西口腔医学院", text(l.top().getWindow().getDecorView(), R.id.tv_school));
        l.tap(R.id.ll_hospital).tap(R.id.dialog_select_date_ok).tap(R.id.ll_zhuanye).tap(R.id.dialog_select_date_ok);
        assertTrue(l.screen(), l.shows("四川大学华西口腔医院") && l.shows("口腔临床医学"));
        // The lone point is typed over later with 65.5; meanwhile the other scores must still
        // total without error.
        l.type(R.id.et_english, ".");                                      // a lone point left there while another score is typed
        l.type(R.id.et_zhengzhi, "70").type(R.id.et_english, "65.5").type(R.id.et_zhuanye, "210");
        // Worked: 70 + 65.5 + 210 gives the 345.5 shown as the total.
        assertEquals("345.5", text(l.top().getWindow().getDecorView(), R.id.tv_total_score));
        l.tap(R.id.tv_check_cj).tap(R.id.tv_confirm);                     // "每个用户只能提交一次" confirmed
        assertEquals(NewRankActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("70分") && l.shows("65.5分") && l.shows("210分") && l.shows("345.5分"));
        l.tapText("查看其他排名");                                          // other schools' ranks: shut till shared
        assertTrue(l.screen(), l.shows("分享可免费解锁"));
        l.tapText("取消").tapText("查看其他排名");
        assertTrue(l.screen(), l.shows("分享可免费解锁"));
        l.tapText("微信好友");
        assertEquals(l.screen(), "com.tencent.mm", l.away == null ? null : l.away.getComponent().getPackageName());
        l.returnToApp(Duration.ofSeconds(3));
        // The toast confirms the share unlocked the other ranks before the next tap opens them.
        assertEquals("解锁成功", QuestionEngineTest.toast());
        l.tapText("查看其他排名");
        assertEquals(MocKaoMaterialActivity.class, l.top().getClass());
        l.tap(R.id.ll_school).tapText("四川大学华西口腔医学院").tap(R.id.ll_hospital).tap(R.id.dialog_select_date_ok).tap(R.id.rb_left);
        assertEquals(ChuShiRankActivity.class, l.top().getClass());
        assertTrue(l.screen(), text(l.top().getWindow().getDecorView(), R.id.tv_header).contains("四川大学华西口腔医学院·四川大学华西口腔医院"));
        // The parent of the "我" text is the user's own rank row, whose total must match the
        // submitted 345.5.
        assertEquals("345.5", text((View) l.findText("我").getParent(), R.id.tv_total_score));
        l.back();
        l.back();
        assertEquals(NewRankActivity.class, l.top().getClass());
        l.tap(R.id.ll_go_major_rank);
        assertEquals(ChuShiRankActivity.class, l.top().getClass());
        View me = (View) l.findText("我").getParent();
        assertEquals("用户0341", text(me, R.id.tv_name));
        assertEquals("345.5", text(me, R.id.tv_total_score));
        assertEquals("65.5", text(me, R.id.tv_english_score));
        // back on 初试晒分: one more has shared, and the user's scores now go straight to the ranks
        l.back();
        l.back();
        assertEquals(ChuShiCJActivity.class, l.top().getClass());
        // For example, a count of 12 read at the start must now read 13.
        assertEquals(String.valueOf(shared + 1), ((TextView) l.find(R.id.tv_look_num)).getText().toString());
        // Once submitted, the same button skips the form and opens the ranks.
        l.tap(R.id.tv_check_cj);
        assertEquals(NewRankActivity.class, l.top().getClass());
    }
}
