// Stand-in for AndroidAutoSize AutoSizeConfig: holds the units settings (see UnitsManager).
package me.jessyan.autosize;

import me.jessyan.autosize.unit.UnitsManager;

public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private final UnitsManager unitsManager = new UnitsManager();

    public static AutoSizeConfig getInstance() { return INSTANCE; }

    public UnitsManager getUnitsManager() { return unitsManager; }
}
