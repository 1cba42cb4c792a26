package com.lorlezo.module_find;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.lorlezo.lib_model.bean.find.RankItemData;
import com.lorlezo.lib_model.help.TiKuOnLineHelper;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.util.RestartUtils;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.module_find.activity.DetailsOfTheGroupActivity;
import com.lorlezo.module_find.activity.RankActivity;
import com.lorlezo.module_find.fragment.AllRankListFragment;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.util.List;
import java.util.function.BooleanSupplier;
import server.Store;
import start.Launcher;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 37 and 39: a sheet's ranking (the users who handed answers in to it, most right answers first, the user's own place
 * below; one who has not answered is not ranked), and a group buy's details (open, ended short, unknown), which
 * opens once a group order is paid: none is here. */
@RunWith(RobolectricTestRunner.class)
public class RankAndGroupTest {
    static final String APP = "westernmd_1011";

    @BeforeClass
    public static void backend() throws Exception { Launcher.startBackend(); }

    static void login(String phone) {
        Store.User user = Launcher.backend.store.userByPhone(phone, true);
        SharedPreferencesUtil.getInstance().putValue("token", Launcher.backend.store.newToken(user));
        SharedPreferencesUtil.getInstance().putValue("big_user_id", user.id);
        SharedPreferencesUtil.getInstance().putValue("is_login_700", true);
        RestartUtils.getInstance().setAppStatus(2); // as after the splash screen: no restart
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(25);
        }
    }

    static <A extends Activity> A open(Class<A> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Signs `phone` in and hands its answers (question, answer, right) in to sheet s1; returns its id. */
    private static String answer(String phone, String... answers) {
        login(phone);
        TiKuOnLineHelper.INSTANCE.setCurrentTabAppId(APP);
        TiKuOnLineHelper.INSTANCE.setCurrentTabApptype("zhuanshuo");
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < answers.length; i += 3) json.append(i > 0 ? "," : "").append("{\"question_id\":\"").append(answers[i])
                .append("\",\"user_answer\":\"").append(answers[i + 1]).append("\",\"is_right\":\"").append(answers[i + 2]).append("\"}");
        AllModelSingleton.INSTANCE.getIiKuLineModel().addSheetUserAnswer(APP, "zhuanshuo", "", "s1", "", json + "]").blockingFirst();
        return Launcher.backend.store.userByPhone(phone, false).id;
    }

    /** The all-users list (the college list beside it has views of the same ids). */
    private static AllRankListFragment all(RankActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            for (Fragment c : f.getChildFragmentManager().getFragments()) if (c instanceof AllRankListFragment) return (AllRankListFragment) c;
        return null;
    }

    private static List<RankItemData> ranking(RankActivity a) throws InterruptedException {
        await(() -> all(a) != null && all(a).requireView().findViewById(R.id.rl_user_rank).getVisibility() == View.VISIBLE
                && !all(a).getMAdapter().getData().isEmpty() && !mine(a, R.id.adapter_rank_user_mark).isEmpty());
        return all(a).getMAdapter().getData();
    }

    /** A text of the user's own row (the list rows use the same ids). */
    private static String mine(RankActivity a, int id) {
        return ((TextView) all(a).requireView().findViewById(R.id.rl_user_rank).findViewById(id)).getText().toString();
    }

    @Test
    public void answeringUsersAreRankedByTheirRightAnswers() throws Exception {
        String best = answer("13800034011", "q1", "D", "1", "q3", "B", "1");
        String other = answer("13800034012", "q1", "A", "0", "q3", "B", "1");
        RankActivity a = open(RankActivity.class, new Intent().putExtra("find_exam_id", "s1").putExtra("find_exam_title", "口腔解剖生理学专项练习"));
        List<RankItemData> rows = ranking(a);
        int b = -1, o = -1;
        for (int i = 0; i < rows.size(); i++) { if (best.equals(rows.get(i).getUser_id())) b = i; if (other.equals(rows.get(i).getUser_id())) o = i; }
        assertTrue(b >= 0 && b < o);
        assertEquals("2", rows.get(b).getScore());
        assertEquals(String.valueOf(o + 1), rows.get(o).getRank());
        // the signed-in user (other) sees their own place among all ranked
        assertEquals("1", mine(a, R.id.adapter_rank_user_mark));
        assertEquals((o + 1) + "/" + rows.size(), mine(a, R.id.adapter_rank_user_position));
        assertEquals(String.valueOf(rows.size()), text(a, R.id.tv_top_tips));
    }

    @Test
    public void aUserWhoHasNotHandedInIsNotRanked() throws Exception {
        answer("13800034013", "q1", "D", "1");
        login("13800034014");                     // who answered the sheet's question in chapter practice only
        AllModelSingleton.INSTANCE.getIiKuLineModel().addUserAnswer(APP, "zhuanshuo", "", "chapter",
                "[{\"question_id\":\"q1\",\"user_answer\":\"D\",\"is_right\":\"1\"}]", null).blockingFirst();
        RankActivity a = open(RankActivity.class, new Intent().putExtra("find_exam_id", "s1"));
        ranking(a);
        assertEquals("--", mine(a, R.id.adapter_rank_user_mark));
        assertTrue(mine(a, R.id.adapter_rank_user_position).startsWith("0/"));
    }

    private static DetailsOfTheGroupActivity group(String id) throws InterruptedException {
        DetailsOfTheGroupActivity a = open(DetailsOfTheGroupActivity.class, new Intent().putExtra("goods_id", "502")
                .putExtra("group_activity_id", id).putExtra("app_id", APP).putExtra("app_type", "zhuanshuo"));
        int[] polls = {0};
        await(() -> !text(a, R.id.tv_goods_name).isEmpty() && (!text(a, R.id.rb_1).isEmpty() || ++polls[0] > 20));
        return a;
    }

    @Test
    public void openGroupShowsWhoIsMissing() throws Exception {
        DetailsOfTheGroupActivity a = group("g1");                            // 3 needed, 2 joined
        assertEquals("口腔执医历年真题解析", text(a, R.id.tv_goods_name));
        assertEquals("邀请2人参团,人数不足退款", text(a, R.id.tv_need_person));
        assertEquals("还差1人,即可拼团成功!", text(a, R.id.tv_diss_num));
        assertEquals("邀请好友参团", text(a, R.id.rb_1));
        assertEquals(View.GONE, a.findViewById(R.id.tv_fail).getVisibility());
    }

    @Test
    public void endedGroupOffersANewOneAndAnUnknownOneShowsNone() throws Exception {
        DetailsOfTheGroupActivity ended = group("g2");
        assertEquals("重新开团", text(ended, R.id.rb_1));
        assertEquals(View.VISIBLE, ended.findViewById(R.id.tv_fail).getVisibility());
        assertEquals("", text(group("g9"), R.id.tv_diss_num));
    }
}
