// Stand-in for PinnedSectionItemDecoration's PinnedHeaderItemDecoration: the last row of the header
// view type above the top of the list is drawn pinned at the top, pushed up by the next header.
package com.oushangfeng.pinnedsectionitemdecoration;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;

public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {
    public static class Builder {
        private final int headerType;

        public Builder(int headerType) { this.headerType = headerType; }

        public PinnedHeaderItemDecoration create() { return new PinnedHeaderItemDecoration(headerType); }
    }

    private final int headerType;
    private RecyclerView.ViewHolder holder;

    private PinnedHeaderItemDecoration(int headerType) { this.headerType = headerType; }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || parent.getChildCount() == 0) return;
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        if (first == RecyclerView.NO_POSITION) return;
        int header = first;
        while (header >= 0 && adapter.getItemViewType(header) != headerType) header--;
        if (header < 0) return;
        if (holder == null) holder = adapter.createViewHolder(parent, headerType);
        adapter.bindViewHolder(holder, header);
        View v = holder.itemView;
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        int hSpec = lp != null && lp.height > 0 ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.AT_MOST);
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), hSpec);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        int offset = 0;
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (pos != RecyclerView.NO_POSITION && adapter.getItemViewType(pos) == headerType) {
                if (child.getTop() < v.getMeasuredHeight()) offset = child.getTop() - v.getMeasuredHeight();
                break;
            }
        }
        c.save();
        c.translate(parent.getPaddingLeft(), parent.getPaddingTop() + offset);
        // The pinned header is only drawn here, so taps on it reach the row beneath; the library's
        // decoration can also take clicks on the pinned header through its builder's listeners.
        v.draw(c);
        c.restore();
    }
}
