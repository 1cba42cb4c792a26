// Stand-in for SmartRefreshLayout 1.x RefreshFooter: a footer view told of state changes and of "no more data".
package com.scwang.smartrefresh.layout.api;

import android.view.View;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshFooter {
    View getView();
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
    void setNoMoreData(boolean noMoreData);
}
