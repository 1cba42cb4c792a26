// Stand-in for android-startup's StartupConfig: log level and completion listener of a manager.
package com.rousetime.android_startup.model;

import com.rousetime.android_startup.StartupListener;

/**
 * There is no await timeout here; the library's config also bounds how long await() blocks.
 */
public class StartupConfig {
    public final LoggerLevel loggerLevel;
    public final StartupListener listener;

    private StartupConfig(Builder b) {
        loggerLevel = b.loggerLevel;
        listener = b.listener;
    }

    public static class Builder {
        private LoggerLevel loggerLevel = LoggerLevel.NONE;
        private StartupListener listener;

        public Builder setLoggerLevel(LoggerLevel level) { loggerLevel = level; return this; }

        public Builder setListener(StartupListener l) { listener = l; return this; }

        public StartupConfig build() { return new StartupConfig(this); }
    }
}
