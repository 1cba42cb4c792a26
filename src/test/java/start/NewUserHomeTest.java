package start;

import android.content.Intent;

import com.lorlezo.lib_model.activity.WebViewActivity;
import com.lorlezo.lib_model.util.NightModeUtil;
import com.lorlezo.lorlezo.R;
import com.lorlezo.lorlezo.activity.HomePageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * For a new user, by taps from the app's start: consent, SMS login, two banks,
 * home with those banks; a restart goes straight home; each tab shows its module; "+" adds a bank;
 * night mode switches on and off in place; an opened push lands on the page its link names.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUserHomeTest {

    private static final String PHONE = "13900000001";

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    @Test
    public void newUserFromConsentToHomeTabsBanksNightModeAndPush() {
        Launcher.signIn(PHONE, "口腔执业医师", "口腔医学主治医师");
        assertEquals(Arrays.asList("westernmd_1011", "westernmd_1013"), Launcher.backend.store.userByPhone(PHONE, false).banks);

        // a restart, the phone and storage permissions allowed when asked, goes home with both banks
        Launcher home = Launcher.launch(null).answerPermissions(true);
        assertEquals(HomePageActivity.class, home.top().getClass());
        assertTrue(home.screen(), home.shows("口腔执医") && home.findText("口腔主治") != null && home.shows("口腔解剖生理学"));

        // each tab shows its module's home
        home.tapText("课程");
        assertTrue(home.screen(), home.shows("全部课程") && home.shows("我的课程"));
        home.tapText("论坛");
        assertTrue(home.screen(), home.shows(R.id.tab_forum_home) && home.shows("我的"));
        home.tapText("商城");
        assertTrue(home.screen(), home.shows("口腔执医通关教材"));
        home.tapText("我");
        assertTrue(home.screen(), home.shows("夜间"));

        // night mode on and off, in place
        HomePageActivity activity = (HomePageActivity) home.top();
        home.tapText("夜间");
        assertTrue(NightModeUtil.isNightMode());
        assertSame(activity, home.top());
        home.tapText("白天");
        assertFalse(NightModeUtil.isNightMode());
        assertTrue(home.shows("夜间"));

        // "+" on the bank home adds a bank
        home.tapText("题库");
        home.tap(R.id.btn_to_selection_tk);
        home.tapText("口腔医师资格");
        home.tapText("口腔执业助理医师");
        home.tap(R.id.tv_save_select);
        assertSame(activity, home.top());
        assertEquals(Arrays.asList("westernmd_1011", "westernmd_1013", "westernmd_1012"), Launcher.backend.store.userByPhone(PHONE, false).banks);
        assertTrue(home.screen(), home.findText("口腔助理") != null);

        // a push opened from the notification shade lands on the page its link names
        NotificationMessage push = new NotificationMessage();
        push.notificationExtras = "{\"type\":\"7\",\"ltype\":\"0\",\"title\":\"考试公告\",\"info_url\":\""
                + System.getProperty("lorlezo.server") + "notice\",\"link\":{\"and_url\":\"notice\"}}";
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(JPushMessageReceiver.EXTRA_MESSAGE, push)
                .putExtra(JPushMessageReceiver.EXTRA_EVENT, JPushMessageReceiver.EVENT_OPENED));
        home.follow();
        assertEquals(WebViewActivity.class, home.top().getClass());
        assertTrue(home.screen(), home.shows("考试公告"));
    }
}
