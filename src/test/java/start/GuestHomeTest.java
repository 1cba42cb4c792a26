package start;


import com.lorlezo.lib_model.help.TiKuOnLineHelper;
import com.lorlezo.lorlezo.R;
import com.lorlezo.lorlezo.activity.HomePageActivity;
import com.lorlezo.module_tiku_online.activity.TiKuOnlineChooseInterestingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** For a guest: consent, "随便看看", choose a bank, then home shows that bank's chapters; a second start goes straight home. */
@RunWith(RobolectricTestRunner.class)
public class GuestHomeTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    @Test
    public void guestChoosesBankAndReachesHome() {
        Launcher l = Launcher.launch(null);
        l.tap(R.id.tv_agree).tap(R.id.tv_custom);
        assertEquals(TiKuOnlineChooseInterestingActivity.class, l.top().getClass());
        l.tapText("口腔执业医师").tapText("开始使用");
        assertEquals(HomePageActivity.class, l.top().getClass());
        assertEquals("westernmd_1011", TiKuOnLineHelper.INSTANCE.getTouristsTiKu().get(0).getApp_id());
        assertTrue(l.screen(), l.shows("口腔执医") && l.shows("口腔解剖生理学"));

        // a returning guest allows the phone and storage permissions when the splash asks: it goes on to home
        assertEquals(HomePageActivity.class, Launcher.launch(null).answerPermissions(true).top().getClass());
    }

    /** A refused consent closes the app and is asked again at the next start; a returning guest who refuses
     * the phone and storage permissions is told they are needed, and closing that notice goes on home without them. */
    @Test
    public void refusedConsentClosesTheAppAndRefusedPermissionsCanBeLeft() {
        Launcher l = Launcher.launch(null);
        l.tap(R.id.tv_disagree);
        assertTrue(l.top().isFinishing());
        l = Launcher.launch(null);
        l.tap(R.id.tv_agree).tap(R.id.tv_custom).tapText("口腔执业医师").tapText("开始使用");
        assertEquals(HomePageActivity.class, l.top().getClass());

        l = Launcher.launch(null).answerPermissions(false);
        assertTrue(l.screen(), l.shows("需要电话和存储权限，请在设置中开启"));
        l.tapText("关闭");
        assertEquals(l.screen(), HomePageActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("口腔解剖生理学"));
    }
}
