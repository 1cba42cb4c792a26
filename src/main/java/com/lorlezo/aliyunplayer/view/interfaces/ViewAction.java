package com.lorlezo.aliyunplayer.view.interfaces;

import com.lorlezo.aliyunplayer.util.AliyunScreenMode;

public interface ViewAction {
    enum HideType {
        /** Hidden by the user or a timeout; it may show again. */
        Normal,
        /** Hidden because playback ended. */
        End
    }

    void reset();

    void show();

    void hide(HideType hideType);

    void setScreenModeStatus(AliyunScreenMode mode);
}
