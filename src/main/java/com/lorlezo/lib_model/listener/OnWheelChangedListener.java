package com.lorlezo.lib_model.listener;

import com.lorlezo.lib_model.widget.WheelView;

/**
 * Told each time the wheel's current item changes.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
