// Stand-in for SmartRefreshLayout 1.x RefreshState.
package com.scwang.smartrefresh.layout.constant;

/**
 * The library's enum has further states.
 */
public enum RefreshState {
    None, PullDownToRefresh, PullUpToLoad, ReleaseToRefresh, ReleaseToLoad, ReleaseToTwoLevel,
    Refreshing, Loading, RefreshFinish, LoadFinish
}
