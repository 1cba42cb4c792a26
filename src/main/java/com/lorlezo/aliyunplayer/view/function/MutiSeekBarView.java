package com.lorlezo.aliyunplayer.view.function;

/** Where adverts sit on the seek bar. */
public class MutiSeekBarView {
    public enum AdvPosition {
        ONLY_START, ONLY_MIDDLE, ONLY_END, START_END, START_MIDDLE, MIDDLE_END, ALL
    }
}
