// Stand-in for SmartRefreshLayout 1.x RefreshHeader: the callbacks the layout makes on its header.
package com.scwang.smartrefresh.layout.api;

import android.view.View;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshHeader {
    View getView();
    SpinnerStyle getSpinnerStyle();
    void setPrimaryColors(int... colors);
    void onInitialized(RefreshKernel kernel, int height, int maxDragHeight);
    /** percent is the pulled distance over the header height. */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);
    void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight);
    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);
    /** Returns how long (ms) to keep showing the finished state before closing. */
    int onFinish(RefreshLayout refreshLayout, boolean success);
    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);
    boolean isSupportHorizontalDrag();
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
