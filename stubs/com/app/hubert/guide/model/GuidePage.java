// Stand-in for NewbieGuide GuidePage: one guide screen: a layout over a dimmed backdrop with the
// given views left bright, closed by the listed ids (or by any tap when everywhere-cancelable).
package com.app.hubert.guide.model;

import android.view.View;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import java.util.ArrayList;
import java.util.List;

public class GuidePage {
    public final List<View> highLights = new ArrayList<>();
    public int layoutResId;
    public int[] clickToDismissIds = new int[0];
    public boolean everywhereCancelable = true;
    public OnLayoutInflatedListener onLayoutInflatedListener;

    public static GuidePage newInstance() { return new GuidePage(); }

    public GuidePage addHighLight(View view) { highLights.add(view); return this; }
    public GuidePage setLayoutRes(int resId, int... dismissIds) { layoutResId = resId; clickToDismissIds = dismissIds; return this; }
    public GuidePage setEverywhereCancelable(boolean cancelable) { everywhereCancelable = cancelable; return this; }
    public GuidePage setOnLayoutInflatedListener(OnLayoutInflatedListener l) { onLayoutInflatedListener = l; return this; }
}
