package start;

import android.Manifest;
import android.app.Activity;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.lorlezo.lib_model.help.TiKuOnLineHelper;
import com.lorlezo.lorlezo.R;
import com.lorlezo.lorlezo.activity.HomePageActivity;
import com.lorlezo.lorlezo.activity.WelcomeActivity;
import com.lorlezo.module_tiku_online.activity.TiKuOnlineChooseInterestingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A guest from the start: consent, "随便看看", choose a bank, then the home page shows that bank's chapters; its tab bar switches modules; a second start goes straight home. */
@RunWith(RobolectricTestRunner.class)
public class GuestHomeTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    @Test
    public void guestChoosesBankAndReachesHome() throws Exception {
        Launcher launcher = Launcher.launch(null);
        if (launcher.top() instanceof WelcomeActivity) { // the first run's consent, unless given in an earlier test
            launcher.top().findViewById(R.id.tv_agree).performClick();
            launcher.follow();
        }
        launcher.top().findViewById(R.id.tv_custom).performClick();
        launcher.follow();
        Activity choose = launcher.top();
        assertEquals(TiKuOnlineChooseInterestingActivity.class, choose.getClass());

        ((ViewGroup) choose.findViewById(R.id.rv_tiku_choose)).getChildAt(0).performClick();
        launcher.follow();
        choose.findViewById(R.id.btn_sure).performClick();
        launcher.follow();
        assertEquals(HomePageActivity.class, launcher.top().getClass());
        assertEquals("westernmd_1011", TiKuOnLineHelper.INSTANCE.getTouristsTiKu().get(0).getApp_id());
        String screen = launcher.save(new File("target/guest-home"));
        assertTrue(screen, screen.contains("\"口腔执医\"") && screen.contains("\"口腔解剖生理学\""));

        // the tab bar switches the pager to a module's home: the shop is the fourth tab
        ((ViewGroup) ((ViewGroup) launcher.top().findViewById(R.id.commonTabLayout)).getChildAt(0)).getChildAt(3).performClick();
        launcher.follow();
        assertEquals(3, ((ViewPager) launcher.top().findViewById(R.id.viewpager)).getCurrentItem());
        // a returning guest who has granted the phone and storage permissions: the splash goes straight on to home
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(HomePageActivity.class, Launcher.launch(null).top().getClass());
    }
}
