/*
 * A LinearLayout that the user can drag around inside its parent and that, when released after a
 * real drag, bounces horizontally to the nearer side edge. Styled attributes read in the
 * constructor decide whether dragging and edge snapping are on and set the edge margin in dp.
 * ACTION_DOWN caches the parent's measured size and window top. MOVE uses those cached values to
 * clamp the view's position, and UP uses them to pick a side. Once a drag is recognised,
 * dispatchTouchEvent reports the events as handled without passing them to child views, so a drag
 * does not also act as a click.
 */
package com.lorlezo.lib_model.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.lorlezo.lib_model.R;

import javax.annotation.Nullable;

public class AttachButton extends LinearLayout {

    private final String TAG = "AttachButton";

    public AttachButton(Context context) {
        this(context, null);
    }

    public AttachButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttachButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AttachButton);
        // Both switches default to true and the margin to 13 dp when the layout does not set them.
        customIsAttach = typedArray.getBoolean(R.styleable.AttachButton_customIsAttach, true);
        customIsDrag = typedArray.getBoolean(R.styleable.AttachButton_customIsDrag, true);
        edgeDistance = typedArray.getFloat(R.styleable.AttachButton_edgeDistance, 13);

        typedArray.recycle();
    }

    private float mLastRawX;
    private float mLastRawY;
    private float mDownRawX;
    private float mDownRawY;
    private boolean isDrug = false;
    private boolean customIsDrag;
    private boolean customIsAttach;

    private int mRootMeasuredWidth = 0;
    private int mRootMeasuredHeight = 0;

    private int mRootTopY = 0;
    private float edgeDistance = 0.0f;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (customIsDrag) {
            // 记录触摸点坐标
            float currentRawX = ev.getRawX();
            float currentRawY = ev.getRawY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Keeps a scrolling parent from taking over the gesture mid-drag; released
                    // again on ACTION_UP.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    isDrug = false;
                    mLastRawX = currentRawX;
                    mLastRawY = currentRawY;
                    mDownRawX = currentRawX;
                    mDownRawY = currentRawY;
                    // The parent's measured size and window Y are read once per gesture, so MOVE
                    // and UP work with bounds taken at touch-down.
                    ViewGroup viewGroup = ((ViewGroup) getParent());
                    if (viewGroup != null) {
                        int[] a = new int[2];
                        viewGroup.getLocationInWindow(a);
                        mRootMeasuredHeight = viewGroup.getMeasuredHeight();
                        mRootMeasuredWidth = viewGroup.getMeasuredWidth();
                        mRootTopY = a[1];
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // A MOVE outside these bounds is skipped without updating mLastRawX/Y, so the
                    // next in-range MOVE applies the whole jump since the last accepted point.
                    if (currentRawX < 0 || currentRawX > mRootMeasuredWidth || (currentRawY < mRootTopY || currentRawY > mRootMeasuredHeight + mRootTopY)) {
                        //若坐标 < rootView边界坐标 或 > rootView边界坐标 则不移动
                        break;
                    }

                    float deltaRawX = currentRawX - mLastRawX;
                    float deltaRawY = currentRawY - mLastRawY;
                    if (!isDrug) {
                        // Drag detection measures straight-line travel from the down point, not
                        // from the previous move: a travel of (1, 1) gives about 1.41, still below
                        // the 2 px threshold. The view is moved either way.
                        float travelX = currentRawX - mDownRawX;
                        float travelY = currentRawY - mDownRawY;
                        isDrug = Math.sqrt(travelX * travelX + travelY * travelY) >= 2;
                    }
                    // 设置新的位置坐标（相对坐标，即以左上角为原点）
                    float x = getX();
                    float y = getY();
                    x += deltaRawX;
                    y += deltaRawY;

                    //超出边界时限制在边界内（右、下边界减去边距）
                    float realXEndDistance=mRootMeasuredWidth - getWidth()- SizeUtils.dp2px(edgeDistance);
                    float realYEndDistance=mRootMeasuredHeight - getHeight() - SizeUtils.dp2px(edgeDistance);
                    if (x < 0) {
                        x=0;
                    } else if (x > realXEndDistance) {
                        x = realXEndDistance;
                    }
                    if (y < 0) {
                        y=0;
                    } else if (y > realYEndDistance) {
                        y = realYEndDistance;
                    }

                    setX(x);
                    setY(y);

                    // Updated only after the move is applied, so each delta is relative to the
                    // last accepted point.
                    mLastRawX = currentRawX;
                    mLastRawY = currentRawY;

                    break;
                }
                case MotionEvent.ACTION_UP: {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    if (customIsAttach && isDrug) {
                        final float x;
                        // Integer half width decides the side. With a 1080 px parent, a release at
                        // raw X 540 or less snaps to x = margin, and anything further right snaps
                        // to 1080 - width - margin.
                        if (mLastRawX <= mRootMeasuredWidth / 2) {
                            x = SizeUtils.dp2px(edgeDistance);
                        } else {
                            x = mRootMeasuredWidth - getWidth() - SizeUtils.dp2px(edgeDistance);
                        }
                        // Only x is animated; the vertical position set while dragging is kept.
                        animate().setInterpolator(new BounceInterpolator()).setDuration(500).x(x).start();
                    }
                    break;
                }
                default:
                    break;
            }
        }
        // While isDrug is true, every event, ACTION_UP included, is consumed here. Children see
        // the gesture only when no drag was detected or dragging is disabled.
        return isDrug ? isDrug : super.dispatchTouchEvent(ev);
    }
}
