// Stand-in for the bokecc live SDK's DWLiveLocalReplayListener: a local replay is ready, or why not.
package com.bokecc.sdk.mobile.live.replay;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;

public interface DWLiveLocalReplayListener {
    void onInitFinished();

    void onException(DWLiveException e);
}
