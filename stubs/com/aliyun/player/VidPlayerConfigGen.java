// Stand-in for the Aliyun player SDK's VidPlayerConfigGen: the play settings of a VidSts source.
package com.aliyun.player;

public class VidPlayerConfigGen {
    private int previewTime;

    /** Seconds that may be played before the stream stops (0: no limit). */
    public int getPreviewTime() { return previewTime; }

    public void setPreviewTime(int seconds) { previewTime = seconds; }
}
