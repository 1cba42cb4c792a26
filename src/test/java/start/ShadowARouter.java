package start;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Host part: Robolectric gives each test a new Application, while ARouter keeps the one of its first
 * init for the whole run, and routes opened without a context start from it. A later init points
 * ARouter at the current Application; the first runs ARouter's own init.
 */
@Implements(ARouter.class)
public class ShadowARouter {

    @Implementation
    protected static void init(Application application) {
        if (ReflectionHelpers.<Boolean>getStaticField(ARouter.class, "hasInit")) {
            ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(ARouter.class.getClassLoader(),
                    "com.alibaba.android.arouter.launcher._ARouter"), "mContext", application);
        } else {
            Shadow.directlyOn(ARouter.class, "init", ClassParameter.from(Application.class, application));
        }
    }
}
