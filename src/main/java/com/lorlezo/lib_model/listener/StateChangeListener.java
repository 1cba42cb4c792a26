package com.lorlezo.lib_model.listener;

/**
 * Told when playback starts (true) or stops (false).
 */
public interface StateChangeListener {
    void state(boolean play);
}
