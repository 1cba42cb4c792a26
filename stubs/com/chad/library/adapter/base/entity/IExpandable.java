// Stand-in for BaseRecyclerViewAdapterHelper 2.x IExpandable: a tree row with sub items and a level.
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();
    void setExpanded(boolean expanded);
    List<T> getSubItems();
    int getLevel();
}
