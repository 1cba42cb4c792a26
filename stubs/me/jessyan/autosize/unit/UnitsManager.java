// Stand-in for AndroidAutoSize UnitsManager: which units are adapted. This stand-in never changes the
// display density, which is what AutoSize does once dp and sp adaptation are both off, as this app sets.
package me.jessyan.autosize.unit;

public class UnitsManager {
    private boolean supportDP = true, supportSP = true;

    public UnitsManager setSupportDP(boolean support) { supportDP = support; return this; }
    public UnitsManager setSupportSP(boolean support) { supportSP = support; return this; }
    public boolean isSupportDP() { return supportDP; }
    public boolean isSupportSP() { return supportSP; }
}
