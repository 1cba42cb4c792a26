// Stand-in for the Aliyun player SDK's MediaInfo: facts about the prepared media (duration in ms).
package com.aliyun.player.nativeclass;

public class MediaInfo {
    private int duration;

    public int getDuration() { return duration; }

    public void setDuration(int duration) { this.duration = duration; }
}
