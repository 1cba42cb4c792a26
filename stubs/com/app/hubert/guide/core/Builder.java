// Stand-in for NewbieGuide Builder: the guide's label, pages, how many times it shows, and its listener.
package com.app.hubert.guide.core;

import android.app.Activity;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import java.util.ArrayList;
import java.util.List;

public class Builder {
    final Activity activity;
    String label;
    boolean alwaysShow;
    int showCounts = 1;
    final List<GuidePage> pages = new ArrayList<>();
    OnGuideChangedListener onGuideChangedListener;

    public Builder(Activity activity) { this.activity = activity; }

    public Builder setLabel(String label) { this.label = label; return this; }
    public Builder alwaysShow(boolean b) { alwaysShow = b; return this; }
    public Builder setShowCounts(int count) { showCounts = count; return this; }
    public Builder addGuidePage(GuidePage page) { pages.add(page); return this; }
    public Builder setOnGuideChangedListener(OnGuideChangedListener l) { onGuideChangedListener = l; return this; }

    /**
     * No label check happens here, while the NewbieGuide builder throws when no label has been
     * set.
     */
    public Controller build() { return new Controller(this); }
    public Controller show() { Controller c = build(); c.show(); return c; }
}
