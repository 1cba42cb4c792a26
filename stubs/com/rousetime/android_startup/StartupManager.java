// Stand-in for android-startup's StartupManager: runs the given steps in the order given, each
// after its dependencies. Steps that ask for the main thread run inside start(); the others run
// one after another on a worker thread. await() returns once every step has finished.
package com.rousetime.android_startup;

import android.content.Context;
import android.util.Log;
import com.rousetime.android_startup.model.LoggerLevel;
import com.rousetime.android_startup.model.StartupConfig;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StartupManager {
    private final Context context;
    private final List<Startup<?>> startups;
    private final StartupConfig config;
    private final Map<Class<?>, CountDownLatch> done = new HashMap<>();
    private final List<String> finished = Collections.synchronizedList(new ArrayList<>());
    private volatile Throwable failure;
    private long startTime;

    private StartupManager(Context context, List<Startup<?>> startups, StartupConfig config) {
        this.context = context;
        this.startups = sort(startups);
        this.config = config;
        for (Startup<?> s : this.startups) done.put(s.getClass(), new CountDownLatch(1));
    }

    /** The given order, with each step moved after the steps it depends on. */
    private static List<Startup<?>> sort(List<Startup<?>> given) {
        Map<Class<?>, Startup<?>> byClass = new HashMap<>();
        for (Startup<?> s : given) byClass.put(s.getClass(), s);
        List<Startup<?>> out = new ArrayList<>();
        for (Startup<?> s : given) visit(s, byClass, out, new ArrayList<>());
        return out;
    }

    private static void visit(Startup<?> s, Map<Class<?>, Startup<?>> byClass, List<Startup<?>> out, List<Startup<?>> path) {
        if (out.contains(s)) return;
        if (path.contains(s)) throw new IllegalStateException("startup dependency cycle at " + s.getClass().getName());
        path.add(s);
        List<Class<? extends Startup<?>>> deps = s.dependencies();
        if (deps != null) for (Class<? extends Startup<?>> c : deps) {
            Startup<?> d = byClass.get(c);
            if (d == null) throw new IllegalStateException(s.getClass().getName() + " depends on " + c.getName() + ", which was not added");
            visit(d, byClass, out, path);
        }
        path.remove(s);
        out.add(s);
    }

    public StartupManager start() {
        startTime = System.currentTimeMillis();
        // This stub runs every step that is not on the main thread one after another on a single
        // worker thread, whereas the library hands such steps to a thread pool where they can run
        // in parallel.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        for (Startup<?> s : startups) {
            if (s.callCreateOnMainThread()) run(s);
            else worker.execute(() -> run(s));
        }
        worker.shutdown();
        return this;
    }

    private void run(Startup<?> s) {
        try {
            List<Class<? extends Startup<?>>> deps = s.dependencies();
            if (deps != null) for (Class<? extends Startup<?>> c : deps) done.get(c).await();
            if (failure == null) {
                long t = System.currentTimeMillis();
                s.create(context);
                finished.add(s.getClass().getSimpleName());
                if (config != null && config.loggerLevel == LoggerLevel.DEBUG)
                    Log.d("StartupManager", s.getClass().getSimpleName() + " took " + (System.currentTimeMillis() - t) + " ms");
            }
        } catch (Throwable e) {
            failure = e;
            if (s.callCreateOnMainThread()) throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        } finally {
            done.get(s.getClass()).countDown();
        }
    }

    /** Blocks until every step has finished; a step that failed on the worker fails here. */
    public void await() {
        try {
            for (CountDownLatch l : done.values()) l.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
        if (failure != null) throw new IllegalStateException("a startup failed", failure);
        // In this stub the listener is called only from await(), so nothing is reported unless
        // await() is called; the library reports completion when the last step ends.
        if (config != null && config.listener != null)
            config.listener.onCompleted(System.currentTimeMillis() - startTime, new ArrayList<>(finished));
    }

    public static class Builder {
        private final List<Startup<?>> startups = new ArrayList<>();
        private StartupConfig config;

        public Builder addStartup(Startup<?> startup) { startups.add(startup); return this; }

        public Builder setConfig(StartupConfig config) { this.config = config; return this; }

        public StartupManager build(Context context) { return new StartupManager(context, startups, config); }
    }
}
