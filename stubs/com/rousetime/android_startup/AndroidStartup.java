// Stand-in for android-startup's AndroidStartup: a Startup with no dependencies unless overridden.
package com.rousetime.android_startup;

import java.util.List;

public abstract class AndroidStartup<T> implements Startup<T> {
    @Override public List<Class<? extends Startup<?>>> dependencies() { return null; }
}
