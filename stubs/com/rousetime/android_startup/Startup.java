// Stand-in for android-startup's Startup: one init step, the thread it runs on and what it needs first.
package com.rousetime.android_startup;

import android.content.Context;
import java.util.List;

public interface Startup<T> {
    T create(Context context);

    /** true: create runs on the thread that calls StartupManager.start(). */
    boolean callCreateOnMainThread();

    /** true: await() waits for this step (the stand-in's await waits for every step). */
    boolean waitOnMainThread();

    /** Steps that must finish before this one; null or empty for none. */
    List<Class<? extends Startup<?>>> dependencies();
}
