// Stand-in for BaseRecyclerViewAdapterHelper 2.x BaseMultiItemQuickAdapter: the layout is chosen by each
// item's MultiItemEntity.getItemType(); removing a row also takes it out of its parent's sub items.
package com.chad.library.adapter.base;

import android.view.ViewGroup;
import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private final Map<Integer, Integer> layouts = new HashMap<>();

    public BaseMultiItemQuickAdapter(List<T> data) { super(data); }

    protected void addItemType(int type, int layoutResId) { layouts.put(type, layoutResId); }

    @Override protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        return item != null ? item.getItemType() : -0xff;
    }

    @Override protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        Integer layout = layouts.get(viewType);
        return createBaseViewHolder(parent, layout != null ? layout : 0);
    }

    @Override public void remove(int position) {
        if (position < 0 || position >= mData.size()) return;
        T item = mData.get(position);
        // Child rows are cleared by collapsing, and when any went the whole list is refreshed; the
        // library instead removes each child through remove() and always ends in the base remove.
        int children = item instanceof IExpandable ? collapse(position + getHeaderLayoutCount(), false, false) : 0;
        int parent = getParentPosition(item);
        if (parent != -1 && parent != position) {
            List subs = ((IExpandable) mData.get(parent)).getSubItems();
            if (subs != null) subs.remove(item);
        }
        if (children == 0) { super.remove(position); return; }
        mData.remove(position);
        notifyDataSetChanged();
    }
}
