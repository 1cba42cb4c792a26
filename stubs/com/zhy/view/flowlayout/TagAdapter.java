// Stand-in for TagAdapter (com.zhy.view.flowlayout): makes the tag views and holds the preset selection.
package com.zhy.view.flowlayout;

import android.view.View;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {
    public interface OnCheckedChangeListener {
        void onSelected(int position, View view);
        void unSelected(int position, View view);
    }

    private final List<T> mTagDatas;
    private final Set<Integer> mCheckedPosList = new HashSet<>();
    private OnCheckedChangeListener mCheckedListener;
    Runnable mOnDataChanged;

    public TagAdapter(List<T> datas) { mTagDatas = datas; }
    public TagAdapter(T[] datas) { mTagDatas = Arrays.asList(datas); }

    public abstract View getView(FlowLayout parent, int position, T t);

    public int getCount() { return mTagDatas == null ? 0 : mTagDatas.size(); }
    public T getItem(int position) { return mTagDatas.get(position); }

    public void setSelectedList(int... poses) {
        Set<Integer> set = new HashSet<>();
        for (int p : poses) set.add(p);
        setSelectedList(set);
    }
    public void setSelectedList(Set<Integer> set) {
        mCheckedPosList.clear();
        if (set != null) mCheckedPosList.addAll(set);
        notifyDataChanged();
    }
    Set<Integer> getPreCheckedList() { return mCheckedPosList; }

    public void notifyDataChanged() { if (mOnDataChanged != null) mOnDataChanged.run(); }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) { mCheckedListener = listener; }

    /** Whether the tag starts selected, besides the preset list. */
    public boolean setSelected(int position, T t) { return false; }

    public void onSelected(int position, View view) { if (mCheckedListener != null) mCheckedListener.onSelected(position, view); }
    public void unSelected(int position, View view) { if (mCheckedListener != null) mCheckedListener.unSelected(position, view); }
}
