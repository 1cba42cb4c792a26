package start;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.lorlezo.lib_model.help.SqLiteHelper;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.lorlezo.help.HomeGuideTask;
import com.lorlezo.lorlezo.help.HomeUpdateTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host part: on a device the merged manifest holds utilcode's UtilsFileProvider, which hands the Application
 * to com.blankj.utilcode.util.Utils on the main thread before Application.onCreate. Robolectric creates no
 * manifest providers in tests, so this does the same at Application.onCreate (the app's calls super first).
 * Without it the first LogUtils call, made on ARouter's pool thread by ArouterInterceptor.init, fails.
 * It also makes the connectivity service before the app's first request, and, as each test's Application
 * is a new process, empties the app's process-wide database holder, signed-in user cache, home tasks and SPUtils.
 */
@Implements(Application.class)
public class ShadowUtilsApplication extends ShadowApplication {

    @RealObject
    private Application application;

    @Implementation
    protected void onCreate() {
        Utils.init(application);
        // The connectivity service is made here, once, on the main thread: made first by two request
        // threads at once (NetworkUtils, see ShadowNetworkUtils), one may find no network.
        application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each test's Application stands for a new process: the app's process-wide database holder and
        // its cache of the signed-in user start empty, so the database opens in this Application's
        // data folder and the user is read from its settings, not an earlier test's.
        ReflectionHelpers.setStaticField(SqLiteHelper.class, "mDbController", null);
        ReflectionHelpers.setStaticField(UserUtils.class, "userInfo", null);
        // So are the home page's tasks (the update check, the guide), which keep the first activity given them,
        // and utilcode's SPUtils, which keeps the settings files of the first Application it was asked in.
        ReflectionHelpers.setStaticField(HomeUpdateTask.class, "instance", null);
        ReflectionHelpers.setStaticField(HomeGuideTask.class, "instance", null);
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(SPUtils.class, "SP_UTILS_MAP").clear();
    }
}
