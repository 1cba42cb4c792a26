/*
 * Draws a see-through, full-size layer over an activity's content and plays one dot burst around a
 * target view for each explode call, while that view scales up and back. attach2Window adds the
 * layer to the content root and returns it, so it is created once and then reused. explode stores
 * the target's bounds and a 0-to-1 animator in the shared bursts list, and each animation frame
 * invalidates the layer. onDraw paints every burst still in the list, and a burst leaves the list
 * when its animator ends, so several bursts can overlap.
 */
package com.lorlezo.lib_model.util.explosionfield

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.Window

/**
 * A see-through layer over the window that plays a short burst of dots from a view (the "liked"
 * effect) while the view pops.
 */
class ExplosionField(context: Context) : View(context) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF8E38") }
    /**
     * Each entry pairs the target's bounds in this layer's coordinates with its animator, and
     * onDraw reads the animator's current value.
     */
    private val bursts = arrayListOf<Pair<Rect, ValueAnimator>>()
    private val location = IntArray(2)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for ((rect, animator) in bursts) {
            val f = animator.animatedValue as Float
            // The radius grows from half to one and a half times the larger side: a 100×60 view
            // gives 50 at the start and 150 at the end. Over the same time alpha falls from 255 to
            // 0 and each dot shrinks from 6 to 3.
            val radius = rect.width().coerceAtLeast(rect.height()) * (0.5f + f)
            paint.alpha = ((1 - f) * 255).toInt()
            for (i in 0 until PARTICLES) {
                // The dots are spaced evenly around the circle, 45 degrees apart for eight dots.
                val angle = Math.PI * 2 * i / PARTICLES
                canvas.drawCircle(rect.exactCenterX() + (radius * Math.cos(angle)).toFloat(),
                        rect.exactCenterY() + (radius * Math.sin(angle)).toFloat(), DOT * (1 - f / 2), paint)
            }
        }
    }

    fun explode(view: View?) {
        if (view == null) return
        val rect = Rect()
        view.getGlobalVisibleRect(rect)
        getLocationOnScreen(location)
        // Moves the visible rect by this layer's own position, so the burst is drawn where the
        // view appears inside this layer.
        rect.offset(-location[0], -location[1])
        val animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION)
        val burst = Pair(rect, animator)
        animator.addUpdateListener { invalidate() }
        animator.addListener(object : android.animation.AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: android.animation.Animator) {
                // Removes this exact Pair instance, then redraws once more so the last frame is
                // cleared.
                bursts.remove(burst)
                invalidate()
            }
        })
        bursts.add(burst)
        animator.start()
        // The view scales to 1.3 over 200 ms and back over 200 ms, which matches the 400 ms burst.
        view.animate().scaleX(1.3f).scaleY(1.3f).setDuration(DURATION / 2)
                .withEndAction { view.animate().scaleX(1f).scaleY(1f).setDuration(DURATION / 2).start() }.start()
    }

    companion object {
        private const val PARTICLES = 8
        private const val DOT = 6f
        private const val DURATION = 400L

        /** Adds a field over the activity's content and returns it. */
        @JvmStatic
        fun attach2Window(activity: Activity): ExplosionField {
            val root = activity.findViewById<ViewGroup>(Window.ID_ANDROID_CONTENT)
            val field = ExplosionField(activity)
            // Matching the parent in both directions lets bursts be drawn anywhere over the
            // content area.
            root.addView(field, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            return field
        }
    }
}
