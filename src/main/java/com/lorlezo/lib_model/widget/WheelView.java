/*
 * Keeps an index into an adapter's items and rebuilds its child rows whenever the index, the row
 * count or the adapter's data changes. rebuild removes every child and adds visibleItems rows
 * centred on currentItem, and fills positions past either end with empty views. Touch drags become
 * whole-row steps through setCurrentItem, which clamps the index, notifies the changing listeners
 * and rebuilds. dispatchDraw paints the middle band behind the rows, then draws its lines and the
 * shade over them. The height is forced to visibleItems rows of 40dp unless the parent sets it
 * exactly.
 */
package com.lorlezo.lib_model.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.lorlezo.lib_model.adapter.AbstractWheelTextAdapter;
import com.lorlezo.lib_model.listener.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: shows visibleItems rows around the current item, which sits in the middle
 * band; dragging up or down moves the current item one row per row height dragged.
 */
public class WheelView extends LinearLayout {

    private AbstractWheelTextAdapter viewAdapter;
    /**
     * Index of the item in the middle row; rebuild pulls it back into range when the data shrinks.
     */
    private int currentItem;
    private int visibleItems = 5;
    private boolean drawShadows = true;
    private int centerStrokeColor = 0xFFDDDDDD;
    private int centerBgColor = 0;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastY;
    private float dragged;
    /**
     * Registered on the adapter in setViewAdapter, so any data change rebuilds the rows.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Clears the skip-drawing flag that a ViewGroup sets by default.
        setWillNotDraw(false);
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        // The old adapter is unregistered first so that its later changes no longer rebuild this
        // wheel.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(observer);
        }
        viewAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        rebuild();
    }

    public AbstractWheelTextAdapter getViewAdapter() {
        return viewAdapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        // With no items there is nothing to select, so the call is ignored and currentItem keeps
        // its value.
        if (count == 0) {
            return;
        }
        // Clamps into range: with 10 items, -3 becomes 0 and 12 becomes 9.
        index = Math.max(0, Math.min(count - 1, index));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Iterates over a copy so a listener may add or remove listeners during its callback.
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
        // Rebuilds even when the index did not change, so a clamped or repeated call still
        // refreshes the rows.
        rebuild();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public boolean getDrawShadows() {
        return drawShadows;
    }

    public void setDrawShadows(boolean drawShadows) {
        this.drawShadows = drawShadows;
        invalidate();
    }

    public void setCenterStrokeColor(int colorRes) {
        centerStrokeColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    public void setCenterBgColor(int colorRes) {
        centerBgColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    private int rowHeight() {
        // Before layout the height is 0, so rows fall back to 40dp, the same row height onMeasure
        // uses; after layout each row gets an equal share, e.g. 500px / 5 = 100px.
        return getHeight() > 0 ? getHeight() / visibleItems : (int) (40 * getResources().getDisplayMetrics().density);
    }

    private void rebuild() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        // Shrunk data: with currentItem 7 and 4 items it becomes 3; with 0 items it becomes 0.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        int half = visibleItems / 2;
        // Rows run from currentItem - half for visibleItems rows. With 5 visible and current 1 the
        // indices are -1..3, and -1 becomes an empty spacer so item 1 stays in the middle row.
        for (int i = currentItem - half; i < currentItem - half + visibleItems; i++) {
            View row;
            if (i >= 0 && i < count) {
                // Passes no convertView, so each rebuild asks the adapter for new views.
                row = viewAdapter.getItem(i, null, this);
            } else {
                row = new View(getContext());
            }
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight());
            lp.gravity = Gravity.CENTER;
            addView(row, lp);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted so the rows are rebuilt after this layout pass, when getHeight gives the real row
        // height.
        post(this::rebuild);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST and UNSPECIFIED are both replaced with an exact height of visibleItems rows of
        // 40dp.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = (int) (40 * getResources().getDisplayMetrics().density) * visibleItems;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes every touch from the children, so all drags reach onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                // Keeps scrolling parents from taking the drag away.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragged += event.getY() - lastY;
                lastY = event.getY();
                // A downward drag of 250px with 100px rows gives rows = 2. The index moves back by
                // 2 and 50px carries over. The int cast truncates toward zero, so upward drags
                // step the same way.
                int rows = (int) (dragged / rowHeight());
                if (rows != 0) {
                    dragged -= rows * rowHeight();
                    setCurrentItem(currentItem - rows);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The band is the row at index visibleItems / 2; with 5 rows of 100px it spans 200 to 300.
        int top = rowHeight() * (visibleItems / 2);
        int bottom = top + rowHeight();
        if (centerBgColor != 0) {
            paint.setColor(centerBgColor);
            canvas.drawRect(0, top, getWidth(), bottom, paint);
        }
        // The background goes before the children so it sits under them; the lines and shade come
        // after so they sit over them.
        super.dispatchDraw(canvas);
        paint.setColor(centerStrokeColor);
        canvas.drawLine(0, top, getWidth(), top, paint);
        canvas.drawLine(0, bottom, getWidth(), bottom, paint);
        if (drawShadows) {
            paint.setColor(0x66FFFFFF);
            canvas.drawRect(0, 0, getWidth(), top, paint);
            canvas.drawRect(0, bottom, getWidth(), getHeight(), paint);
        }
    }
}
