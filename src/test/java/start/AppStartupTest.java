package start;

import android.app.Activity;

import com.lorlezo.lib_model.activity.LoginActivity;
import com.lorlezo.lib_model.util.Util;
import com.lorlezo.lorlezo.activity.WelcomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app's start: the Application, Splash, the privacy consent of the first run, then login for a new user. */
@RunWith(RobolectricTestRunner.class)
public class AppStartupTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    @Test
    public void firstRunAsksConsentThenOpensLogin() {
        Launcher launcher = Launcher.launch(null);
        Activity welcome = launcher.top();
        assertEquals(WelcomeActivity.class, welcome.getClass());
        assertFalse(Util.INSTANCE.getUserAgreePrivacyPolicy());

        welcome.findViewById(com.lorlezo.lorlezo.R.id.tv_agree).performClick();
        launcher.follow();
        assertTrue(Util.INSTANCE.getUserAgreePrivacyPolicy());
        assertEquals(LoginActivity.class, launcher.top().getClass());
    }
}
