// Stand-in for TagFlowLayout (com.zhy.view.flowlayout): a FlowLayout of the adapter's tags; a tap
// toggles a tag's selection (up to maxSelectCount, from the layout's max_select as the library reads it;
// with 1 a tap moves it; 0 means none), shown through the checked state, and reports it to the listeners.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {
    public interface OnSelectListener { void onSelected(Set<Integer> selectPosSet); }
    public interface OnTagClickListener { boolean onTagClick(View view, int position, FlowLayout parent); }

    private TagAdapter mTagAdapter;
    private int mSelectedMax = -1;
    private boolean mMinSelectOne;
    /**
     * The library saves the selected positions in its instance state and restores them after
     * recreation, but this stub keeps them only in memory.
     */
    private final Set<Integer> mSelectedView = new LinkedHashSet<>();
    private OnSelectListener mOnSelectListener;
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) { super(context); }
    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // styleable TagFlowLayout's max_select (stubsui.xml), found by name: the stand-in has no R of its own
        int maxSelect = context.getResources().getIdentifier("max_select", "attr", context.getPackageName());
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{maxSelect});
        mSelectedMax = ta.getInt(0, -1);
        ta.recycle();
    }

    public void setOnSelectListener(OnSelectListener listener) { mOnSelectListener = listener; }
    public void setOnTagClickListener(OnTagClickListener listener) { mOnTagClickListener = listener; }
    /**
     * Keeps the current selection even if it already holds more than count tags, whereas
     * TagFlowLayout clears the selection in that case.
     */
    public void setMaxSelectCount(int count) { mSelectedMax = count; }
    public int getMaxSelectCount() { return mSelectedMax; }
    /** Keeps at least one tag selected: tapping the only selected tag does not clear it. */
    public void setMinSelectOne(boolean minSelectOne) { mMinSelectOne = minSelectOne; }
    public Set<Integer> getSelectedList() { return new HashSet<>(mSelectedView); }
    /** Selects the tag at position as a tap would, if it is not selected yet. */
    public void setChecked(int position) {
        View box = getChildAt(position);
        if (box instanceof TagView && !((TagView) box).isChecked()) toggle(position, (TagView) box);
    }

    public TagAdapter getAdapter() { return mTagAdapter; }
    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        adapter.mOnDataChanged = this::changeAdapter;
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        mSelectedView.clear();
        Set<Integer> pre = mTagAdapter.getPreCheckedList();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            View tag = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            TagView box = new TagView(getContext());
            tag.setDuplicateParentStateEnabled(true);
            ViewGroup.LayoutParams tlp = tag.getLayoutParams();
            if (tlp instanceof MarginLayoutParams) {
                MarginLayoutParams m = (MarginLayoutParams) tlp, boxLp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                boxLp.setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
                box.setLayoutParams(boxLp);
            } else {
                // A tag with no layout params gets zero margins here, whereas TagFlowLayout gives
                // it 5dp on each side.
                box.setLayoutParams(new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            box.addView(tag, new FrameLayout.LayoutParams(tlp != null ? tlp.width : LayoutParams.WRAP_CONTENT, tlp != null ? tlp.height : LayoutParams.WRAP_CONTENT));
            addView(box);
            if (pre.contains(i) || mTagAdapter.setSelected(i, mTagAdapter.getItem(i))) check(i, box);
            final int position = i;
            box.setOnClickListener(v -> {
                toggle(position, box);
                if (mOnTagClickListener != null) mOnTagClickListener.onTagClick(box, position, this);
            });
        }
    }

    private void check(int position, TagView box) {
        box.setChecked(true);
        mSelectedView.add(position);
        mTagAdapter.onSelected(position, box.getTagView());
    }

    private void uncheck(int position, TagView box) {
        box.setChecked(false);
        mSelectedView.remove(position);
        mTagAdapter.unSelected(position, box.getTagView());
    }

    private void toggle(int position, TagView box) {
        if (mSelectedMax == 0) return;
        if (box.isChecked()) {
            if (mMinSelectOne && mSelectedView.size() == 1) return;
            uncheck(position, box);
        } else if (mSelectedMax == 1 && mSelectedView.size() == 1) {
            int old = mSelectedView.iterator().next();
            uncheck(old, (TagView) getChildAt(old));
            check(position, box);
        } else if (mSelectedMax > 0 && mSelectedView.size() >= mSelectedMax) {
            return;
        } else {
            check(position, box);
        }
        if (mOnSelectListener != null) mOnSelectListener.onSelected(new HashSet<>(mSelectedView));
    }

    /** The frame around each tag: carries the checked state that the tag's own drawables show. */
    static class TagView extends FrameLayout implements Checkable {
        private static final int[] CHECKED = {android.R.attr.state_checked};
        private boolean checked;

        TagView(Context context) { super(context); }

        View getTagView() { return getChildAt(0); }
        @Override public void setChecked(boolean c) { if (checked != c) { checked = c; refreshDrawableState(); } }
        @Override public boolean isChecked() { return checked; }
        @Override public void toggle() { setChecked(!checked); }
        @Override public int[] onCreateDrawableState(int extraSpace) {
            int[] state = super.onCreateDrawableState(extraSpace + 1);
            if (checked) mergeDrawableStates(state, CHECKED);
            return state;
        }
    }
}
