// Stand-in for SmartRefreshLayout 1.x ClassicsFooter: a line of text telling the load-more state.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class ClassicsFooter extends TextView implements RefreshFooter {
    private boolean noMoreData;

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("上拉加载更多");
    }

    @Override public View getView() { return this; }
    @Override public void setNoMoreData(boolean noMoreData) { this.noMoreData = noMoreData; setText(noMoreData ? "没有更多数据了" : "上拉加载更多"); }
    /**
     * This stub shows no loading-finished or failed text, which the library's classic footer does
     * before closing.
     */
    @Override public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        if (noMoreData) return;
        switch (newState) {
            case PullUpToLoad: setText("上拉加载更多"); break;
            case ReleaseToLoad: setText("释放立即加载"); break;
            case Loading: setText("正在加载..."); break;
            default: break;
        }
    }
}
