package start;

import android.app.Activity;
import android.view.ViewGroup;

import com.lorlezo.lib_model.help.TiKuOnLineHelper;
import com.lorlezo.lorlezo.R;
import com.lorlezo.lorlezo.activity.HomePageActivity;
import com.lorlezo.lorlezo.activity.WelcomeActivity;
import com.lorlezo.module_tiku_online.activity.TiKuOnlineChooseInterestingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A guest from the start: consent, "随便看看", choose a bank, then the home page shows that bank's chapters. */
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
    }
}
