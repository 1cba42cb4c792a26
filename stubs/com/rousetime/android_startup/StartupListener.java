// Stand-in for android-startup's StartupListener: told when every step of a manager has finished.
package com.rousetime.android_startup;

import java.util.List;

public interface StartupListener {
    /** totalCostTime: ms from start() to the last step's end; names: steps in the order they ended. */
    void onCompleted(long totalCostTime, List<String> names);
}
