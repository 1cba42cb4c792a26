// Stand-in for XSkinLoader's SkinManager: no skin package is ever loaded here, so colours and drawables
// come from the app's own resources (ContextCompat, so -night resources follow the activity's night
// mode) and are applied to the given views. A resource id 0 (a caller's "no colour") leaves the view as it is.
package com.wind.me.xskinloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import java.lang.ref.WeakReference;

public class SkinManager {
    private static final SkinManager INSTANCE = new SkinManager();
    private Context appContext;
    private WeakReference<Context> latest = new WeakReference<>(null);

    public static SkinManager get() { return INSTANCE; }

    /** Remembers the latest activity (or other context) for getColor/getDrawable. */
    void attach(Context c) {
        if (c == null) return;
        if (appContext == null) appContext = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        latest = new WeakReference<>(c);
    }

    private Context context() { Context c = latest.get(); return c != null ? c : appContext; }

    public int getColor(int resId) { return ContextCompat.getColor(context(), resId); }
    public Drawable getDrawable(int resId) { return ContextCompat.getDrawable(context(), resId); }

    /** resId may name a drawable or a colour, as android:background does. */
    public void setViewBackground(View view, int resId) {
        if (view == null || resId == 0) return;
        view.setBackground(ContextCompat.getDrawable(view.getContext(), resId));
    }

    /** resId names a colour or a colour state list. */
    public void setTextViewColor(View view, int resId) {
        if (!(view instanceof TextView) || resId == 0) return;
        ((TextView) view).setTextColor(ContextCompat.getColorStateList(view.getContext(), resId));
    }

    public void setImageDrawable(View view, int resId) {
        if (!(view instanceof ImageView) || resId == 0) return;
        ((ImageView) view).setImageDrawable(ContextCompat.getDrawable(view.getContext(), resId));
    }
}
