package com.lorlezo.module_forum.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.lorlezo.module_forum.R;

import javax.annotation.Nullable;

/**
 * Draggable container clamped inside its parent; on release it can bounce back to the nearer side
 * edge, 13 dp in.
 */
public class AttachButton extends LinearLayout {

    private float mLastRawX;
    private float mLastRawY;

    private boolean customIsAttach;
    private boolean customIsDrag;

    private final String TAG = "AttachButton";

    private boolean isDrug = false;



    private int mRootMeasuredWidth = 0;
    private int mRootMeasuredHeight = 0;
    private int mRootTopY = 0;

    public AttachButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    public AttachButton(Context context) {
        this(context, null);
    }

    public AttachButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }




    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AttachButton);
        customIsAttach = typedArray.getBoolean(R.styleable.AttachButton_customIsAttach, true);
        customIsDrag = typedArray.getBoolean(R.styleable.AttachButton_customIsDrag, true);
        typedArray.recycle();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (customIsDrag) {
            float mRawX = event.getRawX();
            float mRawY = event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Keeps the parent from taking over the gesture while dragging; released on
                    // ACTION_UP.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    isDrug = false;
                    mLastRawX = mRawX;
                    mLastRawY = mRawY;

                    // Parent bounds are sampled once per gesture at touch down and reused for
                    // every move.
                    ViewGroup parent = (ViewGroup) getParent();
                    if (parent != null) {
                        int[] numbers = new int[2];
                        parent.getLocationInWindow(numbers);
                        mRootMeasuredHeight = parent.getMeasuredHeight();
                        mRootMeasuredWidth = parent.getMeasuredWidth();
                        mRootTopY = numbers[1];
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // ignore moves outside the parent's area
                    if (mRawX < 0 || mRawX > mRootMeasuredWidth || mRawY < mRootTopY || mRawY > (mRootTopY + mRootMeasuredHeight)) {
                        break;
                    }
                    float offsetX = mRawX - mLastRawX;
                    float offsetY = mRawY - mLastRawY;
                    if (!isDrug) {
                        // Movement of at least 2 px between events marks the gesture as a drag,
                        // e.g. offsets 1.5 and 1.5 give about 2.1.
                        isDrug = Math.sqrt((offsetX * offsetX + offsetY * offsetY)) >= 2d;
                    }

                    float x = getX() + offsetX;
                    float y = getY() + offsetY;

                    // Right and bottom limits keep a 13 dp margin, but the left and top limits are
                    // 0.
                    float maxX = mRootMeasuredWidth - getWidth() - SizeUtils.dp2px(13);
                    float maxY = mRootMeasuredHeight - getHeight() - SizeUtils.dp2px(13);

                    x = x < 0 ? 0 : x > maxX ? maxX : x;
                    y = y < 0 ? 0 : y > maxY ? maxY : y;

                    setX(x);
                    setY(y);

                    mLastRawX = mRawX;
                    mLastRawY = mRawY;
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    if (customIsAttach) {
                        if (isDrug) {
                            // Side is chosen by the last touch point, not the view's position: at
                            // or left of half the parent width snaps left.
                            if (mLastRawX <= (mRootMeasuredWidth / 2)) {
                                animate()
                                        .setInterpolator(new BounceInterpolator())
                                        .setDuration(500)
                                        .x(SizeUtils.dp2px(13))
                                        .start();
                            } else {
                                animate()
                                        .setInterpolator(new BounceInterpolator())
                                        .setDuration(500)
                                        .x(mRootMeasuredWidth - getWidth() - SizeUtils.dp2px(13))
                                        .start();
                            }
                        }

                    }
                    break;
                }
            }
        }

        // Once dragging, events are consumed here and children stop receiving them, so a drag
        // never ends in a child click.
        return isDrug ? isDrug : super.dispatchTouchEvent(event);
    }

}
