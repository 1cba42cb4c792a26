// Stand-in for BaseRecyclerViewAdapterHelper 2.x AbstractExpandableItem: holds the expanded flag and sub items.
package com.chad.library.adapter.base.entity;

import java.util.List;

public abstract class AbstractExpandableItem<T> implements IExpandable<T> {
    protected boolean mExpandable = false;
    protected List<T> mSubItems;

    @Override public boolean isExpanded() { return mExpandable; }
    @Override public void setExpanded(boolean expanded) { mExpandable = expanded; }
    @Override public List<T> getSubItems() { return mSubItems; }
}
