/*
 * Turns a plain tap on this layout into an onComplete callback that carries the view itself; with
 * no listener set, a tap does nothing.
 */
package com.lorlezo.lib_model.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Button layout that shows the pressed state and reports a tap once it is complete.
 */
public class RippleView extends RelativeLayout {

    public interface OnRippleCompleteListener {
        void onComplete(RippleView rippleView);
    }

    private OnRippleCompleteListener listener;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // Calling setOnClickListener on this view replaces this internal listener, after which
        // onComplete no longer fires.
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onComplete(this);
            }
        });
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        this.listener = listener;
    }
}
