/*
 * Adds an elastic edge pull to a NestedScrollView: when the content is already at the top or
 * bottom and the finger keeps dragging past it, the view moves itself by a third of the drag, and
 * on release a spring brings the translation back to 0. A pull at the top also fades an optional
 * view given to setView(), and scroll changes are passed on to an optional listener.
 */
package com.lorlezo.lib_model.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.dynamicanimation.animation.SpringAnimation;

import com.blankj.utilcode.util.SizeUtils;

public class SpringScrollView extends NestedScrollView {
    private ScrollViewListener scrollViewListener = null;
    private View view = null;
    /**
     * Raw Y where the current edge pull began; 0 means no pull is in progress.
     */
    private float startDragY;
    private SpringAnimation springAnim = new SpringAnimation(this, SpringAnimation.TRANSLATION_Y, 0);


    public SpringScrollView(@NonNull Context context) {
        this(context, null);
    }

    public SpringScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpringScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        springAnim.getSpring().setStiffness(1000f);
        // A damping ratio above 1 makes the spring overdamped, so the view settles back to 0
        // without overshooting.
        springAnim.getSpring().setDampingRatio(2f);
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * 滑到顶部或底部后继续拖动时平移自身，松手后回弹
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (getScrollY() <= 0) {
                    if (startDragY == 0) {
                        startDragY = ev.getRawY();
                    }
                    // Dragging upward from the top is normal scrolling, so the pull is reset and
                    // the event goes to the scroll view.
                    if (ev.getRawY() - startDragY < 0) {
                        startDragY = 0;
                        springAnim.cancel();
                        setTranslationY(0);
                        return super.onTouchEvent(ev);
                    }
                    setTranslationY((ev.getRawY() - startDragY) / 3f);
                    if (view!=null){
                        // Example: a start at raw Y 500 and a finger at 650 give a translation of
                        // 50; where 150dp is 450px, alpha is 50 / 450, about 0.11, and it is
                        // capped at 0.6.
                        float alpha=(ev.getRawY() - startDragY) / 3f/SizeUtils.dp2px(150);
                        if (alpha<0.6){
                            view.setAlpha(alpha);
                        }else {
                            view.setAlpha(0.6f);
                        }

                    }
                    // Consuming the event stops the scroll view from scrolling while the pull is
                    // shown.
                    return true;
                } else if (getScrollY() + getHeight() >= getChildAt(0).getMeasuredHeight()) {
                    // Reached when the scroll end is at or past the bottom of the single child;
                    // here only upward drags are pulled.
                    if (startDragY == 0) {
                        startDragY = ev.getRawY();
                    }
                    if (ev.getRawY() - startDragY > 0) {
                        startDragY = 0;
                        springAnim.cancel();
                        setTranslationY(0);
                    } else {
                        setTranslationY((ev.getRawY() - startDragY) / 3f);
                        return true;
                    }

                }
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The spring runs only when there is an offset to undo; the start point is cleared
                // so the next pull records a new one.
                if (getTranslationY() != 0) {
                    springAnim.start();
                }
                startDragY = 0f;
                return super.onTouchEvent(ev);
            default:
                return super.onTouchEvent(ev);
        }
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    public interface ScrollViewListener {
        void onScrollChanged(SpringScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
