/*
 * A RelativeLayout that follows the user's finger inside its parent, with the same touch handling
 * as AttachButton but with no snap on release. Only vertical movement is clamped, with a fixed 13
 * dp bottom margin. It reads the AttachButton styleable, so the same layout attributes apply.
 * ACTION_DOWN caches the parent's size and window top for the MOVE bounds check. Once dragging
 * starts, events are consumed instead of reaching children.
 */
package com.lorlezo.lib_model.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.lorlezo.lib_model.R;

import javax.annotation.Nullable;

public class BookAttachButton extends RelativeLayout {

    private final String TAG = "BookAttachButton";

    public BookAttachButton(Context context) {
        this(context, null);
    }


    public BookAttachButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookAttachButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AttachButton);
        // customIsAttach is read here, but nothing in this class's touch handling consults it.
        customIsAttach = typedArray.getBoolean(R.styleable.AttachButton_customIsAttach, true);
        customIsDrag = typedArray.getBoolean(R.styleable.AttachButton_customIsDrag, true);

        typedArray.recycle();
    }

    private float mLastRawX;
    private float mLastRawY;
    private boolean isDrug = false;
    private boolean customIsDrag;
    private boolean customIsAttach;

    private int mRootMeasuredWidth = 0;
    private int mRootMeasuredHeight = 0;

    private int mRootTopY = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (customIsDrag) {
            // 记录触摸点坐标
            float currentRawX = ev.getRawX();
            float currentRawY = ev.getRawY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Stops the parent intercepting the gesture until ACTION_UP releases it.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    isDrug = false;
                    mLastRawX = currentRawX;
                    mLastRawY = currentRawY;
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
                    // A MOVE outside the parent rectangle cached at ACTION_DOWN is ignored and the
                    // last point is left unchanged.
                    if (currentRawX < 0 || currentRawX > mRootMeasuredWidth || (currentRawY < mRootTopY || currentRawY > mRootMeasuredHeight + mRootTopY)) {
                        //若坐标 < rootView边界坐标 或 > rootView边界坐标 则不移动
                        break;
                    }

                    float deltaRawX = currentRawX - mLastRawX;
                    float deltaRawY = currentRawY - mLastRawY;
                    // The threshold uses the delta from the last accepted point. Since mLastRawX/Y
                    // stay put while below 2 px, small moves accumulate from the down point, and
                    // the first move past the threshold applies that whole accumulated offset.
                    if (!isDrug) {
                        isDrug = Math.sqrt(deltaRawX * deltaRawX + deltaRawY * deltaRawY) >= 2;
                        if (!isDrug) {
                            break;
                        }
                    }
                    // 设置新的位置坐标（相对坐标，即以左上角为原点）
                    float x = getX();
                    float y = getY();
                    x += deltaRawX;
                    y += deltaRawY;

                    //超出上下边界时限制在边界内（下边界减去边距）
                    float realYEndDistance=mRootMeasuredHeight - getHeight() - SizeUtils.dp2px(13);
                    if (y < 0) {
                        y=0;
                    } else if (y > realYEndDistance) {
                        y = realYEndDistance;
                    }

                    // x is applied without clamping, so the view can be dragged past the parent's
                    // left or right side.
                    setX(x);
                    setY(y);

                    mLastRawX = currentRawX;
                    mLastRawY = currentRawY;

                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // Release only hands interception back to the parent; the view stays where it
                    // was dropped.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                }
                default:
                    break;
            }
        }
        // While isDrug is true, events stop here; otherwise normal dispatch to children runs.
        return isDrug ? isDrug : super.dispatchTouchEvent(ev);
    }
}
