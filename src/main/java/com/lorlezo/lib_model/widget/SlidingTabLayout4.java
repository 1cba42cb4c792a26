/*
 * Adds a click gate and a left-side title picture to SlidingTabLayout2. The gate overrides
 * tabClickCanChange, which the base class consults on each tab click before changing tab or pager.
 */
package com.lorlezo.lib_model.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * SlidingTabLayout2 whose tab clicks can be refused by a listener, and whose titles can carry a
 * small picture on their left.
 */
public class SlidingTabLayout4 extends SlidingTabLayout2 {

    public interface OnTabClickBeforeListener {
        boolean tabClickCanChange(int position);
    }

    private OnTabClickBeforeListener mTabClickBeforeListener;

    public SlidingTabLayout4(Context context) {
        super(context);
    }

    public SlidingTabLayout4(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingTabLayout4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTabClickBeforeListener(OnTabClickBeforeListener listener) {
        mTabClickBeforeListener = listener;
    }

    @Override
    protected boolean tabClickCanChange(int position) {
        // With no listener, every click goes through; a listener returning false leaves the tab
        // and pager unchanged.
        return mTabClickBeforeListener == null || mTabClickBeforeListener.tabClickCanChange(position);
    }

    public void showCenterLeftImg(int position, String url) {
        final TextView title = getTitleView(position);
        if (title == null) {
            return;
        }
        // The picture is sized to the title's text size in pixels, for example 45 px for 15 sp at
        // scaledDensity 3.
        final int size = (int) (title.getTextSize());
        Glide.with(title).load(url).into(new CustomTarget<Drawable>(size, size) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                resource.setBounds(0, 0, size, size);
                // Replaces all compound drawables, so a dot or right picture set by the base class
                // is removed.
                title.setCompoundDrawables(resource, null, null, null);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // When Glide clears the load, every compound drawable is removed, not only the
                // picture.
                title.setCompoundDrawables(null, null, null, null);
            }
        });
    }
}
