// Stand-in for the Aliyun player SDK's AliPlayer: an IPlayer that takes URL and VidSts sources.
package com.aliyun.player;

import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;

public interface AliPlayer extends IPlayer {
    void setDataSource(UrlSource source);

    void setDataSource(VidSts source);
}
