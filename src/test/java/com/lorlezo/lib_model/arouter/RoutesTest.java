package com.lorlezo.lib_model.arouter;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.lorlezo.lib_model.activity.PhotoViewActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's Application has run ARouter.init: a route opens its Activity with its extras, through the app's interceptor. */
@RunWith(RobolectricTestRunner.class)
public class RoutesTest {

    @Test
    public void routeOpensItsActivityWithExtras() throws InterruptedException {
        LogUtils.getConfig().setLogSwitch(true).setConsoleSwitch(true); // the interceptor logs each path
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<String> images = new ArrayList<>(Arrays.asList("a.png", "b.png"));
        ARouter.getInstance().build("/module_model/PhotoViewActivity")
                .withStringArrayList("image_list", images).withInt("position", 1).navigation(from);
        // The interceptors run on ARouter's executor, which then posts the start to the main thread.
        Intent started = null;
        for (int i = 0; i < 200 && started == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull("no activity started", started);
        assertEquals(PhotoViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(images, started.getStringArrayListExtra("image_list"));
        assertEquals(1, started.getIntExtra("position", 0));
        assertTrue("ArouterInterceptor did not run", ShadowLog.getLogs().stream()
                .anyMatch(l -> l.msg.contains("/module_model/PhotoViewActivity") && l.msg.contains("ArouterInterceptor.process")));
    }
}
