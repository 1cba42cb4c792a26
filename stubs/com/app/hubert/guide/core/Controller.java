// Stand-in for NewbieGuide Controller: shows the pages one after another over the activity, and
// counts showings per label (SharedPreferences) so a guide shows at most showCounts times unless
// alwaysShow. A touch on a page's highlighted view goes through the clear hole to that view and moves
// the guide on (next page, or the end).
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.app.hubert.guide.model.GuidePage;

public class Controller {
    private final Builder b;
    private final SharedPreferences sp;
    private FrameLayout layer;
    private int index;

    Controller(Builder builder) {
        b = builder;
        sp = builder.activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
    }

    public void show() {
        // With no pages, this stub's show() just returns, unlike NewbieGuide, which throws an
        // IllegalStateException when it finds no page to show.
        if (b.pages.isEmpty() || layer != null) return;
        int shown = sp.getInt(b.label, 0);
        if (!b.alwaysShow && shown >= b.showCounts) return;
        ViewGroup content = b.activity.findViewById(android.R.id.content);
        content.post(() -> {
            sp.edit().putInt(b.label, shown + 1).apply();
            index = 0;
            layer = new FrameLayout(b.activity);
            content.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            showPage();
            if (b.onGuideChangedListener != null) b.onGuideChangedListener.onShowed(this);
        });
    }

    public void resetLabel() { sp.edit().putInt(b.label, 0).apply(); }

    public void remove() {
        if (layer == null) return;
        ((ViewGroup) layer.getParent()).removeView(layer);
        layer = null;
        if (b.onGuideChangedListener != null) b.onGuideChangedListener.onRemoved(this);
    }

    private void next() {
        if (++index < b.pages.size()) showPage(); else remove();
    }

    private void showPage() {
        layer.removeAllViews();
        GuidePage page = b.pages.get(index);
        Backdrop backdrop = new Backdrop(b.activity, page, this::next);
        layer.addView(backdrop, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        backdrop.setOnClickListener(v -> { if (page.everywhereCancelable) next(); });
        if (page.layoutResId != 0) {
            View v = LayoutInflater.from(b.activity).inflate(page.layoutResId, layer, false);
            layer.addView(v);
            if (page.everywhereCancelable) v.setOnClickListener(x -> next());
            for (int id : page.clickToDismissIds) {
                View d = v.findViewById(id);
                if (d != null) d.setOnClickListener(x -> next());
            }
            if (page.onLayoutInflatedListener != null) page.onLayoutInflatedListener.onLayoutInflated(v, this);
        }
    }

    /** Dims the screen except over the page's highlighted views. */
    static class Backdrop extends View {
        private final GuidePage page;
        private final Runnable next;
        private final Paint clear = new Paint();

        Backdrop(Context c, GuidePage page, Runnable next) {
            super(c);
            this.page = page;
            this.next = next;
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        @Override protected void onDraw(Canvas canvas) {
            canvas.drawColor(0xB2000000);
            for (View h : page.highLights) {
                if (h != null) canvas.drawRect(hole(h), clear);
            }
        }

        @Override public boolean onTouchEvent(MotionEvent e) {
            for (View h : page.highLights) {
                if (h != null && e.getAction() == MotionEvent.ACTION_DOWN && hole(h).contains((int) e.getX(), (int) e.getY())) {
                    post(next);
                    return false;
                }
            }
            return super.onTouchEvent(e);
        }

        /** Where the highlighted view lies on this backdrop. */
        private Rect hole(View h) {
            int[] me = new int[2];
            getLocationOnScreen(me);
            int[] loc = new int[2];
            h.getLocationOnScreen(loc);
            return new Rect(loc[0] - me[0], loc[1] - me[1], loc[0] - me[0] + h.getWidth(), loc[1] - me[1] + h.getHeight());
        }
    }
}
