// Stand-in for SmartRefreshLayout 1.x RefreshKernel: handed to headers; the stand-in layout drives them itself.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
