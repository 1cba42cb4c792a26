// Stand-in for XSkinLoader's SkinManager: no skin package is ever loaded here, so colours and drawables
// come from the app's own resources (ContextCompat) and are applied to the given views.
package com.wind.me.xskinloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

public class SkinManager {
    private static final SkinManager INSTANCE = new SkinManager();
    private Context context;

    public static SkinManager get() { return INSTANCE; }

    void attach(Context c) { if (context == null && c != null) context = c.getApplicationContext() != null ? c.getApplicationContext() : c; }

    private Context ctx(View v) { if (v != null) attach(v.getContext()); return context; }

    public int getColor(int resId) { return ContextCompat.getColor(context, resId); }
    public Drawable getDrawable(int resId) { return ContextCompat.getDrawable(context, resId); }

    /** resId may name a drawable or a colour, as android:background does. */
    public void setViewBackground(View view, int resId) {
        if (view == null) return;
        view.setBackground(ContextCompat.getDrawable(ctx(view), resId));
    }

    /** resId names a colour or a colour state list. */
    public void setTextViewColor(View view, int resId) {
        if (!(view instanceof TextView)) return;
        ((TextView) view).setTextColor(ContextCompat.getColorStateList(ctx(view), resId));
    }

    public void setImageDrawable(View view, int resId) {
        if (!(view instanceof ImageView)) return;
        ((ImageView) view).setImageDrawable(ContextCompat.getDrawable(ctx(view), resId));
    }
}
