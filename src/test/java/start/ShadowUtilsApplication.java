package start;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;

/**
 * Host part: on a device the merged manifest holds utilcode's UtilsFileProvider, which hands the Application
 * to com.blankj.utilcode.util.Utils on the main thread before Application.onCreate. Robolectric creates no
 * manifest providers in tests, so this does the same at Application.onCreate (the app's calls super first).
 * Without it the first LogUtils call, made on ARouter's pool thread by ArouterInterceptor.init, fails.
 */
@Implements(Application.class)
public class ShadowUtilsApplication extends ShadowApplication {

    @RealObject
    private Application application;

    @Implementation
    protected void onCreate() {
        Utils.init(application);
    }
}
