package com.rousetime.android_startup;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import com.rousetime.android_startup.model.StartupConfig;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartupManagerTest {
    static final List<String> ran = Collections.synchronizedList(new ArrayList<>());

    static class Step extends AndroidStartup<Boolean> {
        private final String name;
        private final boolean main;

        Step(String name, boolean main) { this.name = name; this.main = main; }

        @Override public Boolean create(Context context) {
            if (!main) try { Thread.sleep(200); } catch (InterruptedException ignored) { }
            ran.add(name);
            return true;
        }

        @Override public boolean callCreateOnMainThread() { return main; }

        @Override public boolean waitOnMainThread() { return true; }
    }

    /** Runs on a worker, slowly; Last depends on it. */
    static class Worker extends Step { Worker() { super("worker", false); } }

    static class Last extends Step {
        Last() { super("last", true); }

        @Override public List<Class<? extends Startup<?>>> dependencies() { return Collections.singletonList(Worker.class); }
    }

    @Test
    public void startupsRunInOrderBeforeAwaitReturns() {
        List<String> reported = new ArrayList<>();
        StartupConfig config = new StartupConfig.Builder().setListener((cost, names) -> reported.addAll(names)).build();
        new StartupManager.Builder().setConfig(config)
                .addStartup(new Step("first", true))
                .addStartup(new Last())
                .addStartup(new Worker())
                .build(RuntimeEnvironment.getApplication())
                .start().await();
        assertEquals(Arrays.asList("first", "worker", "last"), ran);
        assertEquals(3, reported.size());
    }
}
