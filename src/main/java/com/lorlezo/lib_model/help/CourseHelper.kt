/*
 * Runs view animations and hint visibility: a bouncing nudge, a tip placed under an anchor view, a
 * label toggled as a breathing indicator, and a view that flies to a target and bounces it. The
 * singleton flag isShowCourseBreath is the only shared state. startBreathAnim sets it and stores a
 * timestamp in SharedPreferences, hideBreathRedDot clears it, and showBreathRedDot reveals the
 * label only while it is false. All placement uses window coordinates, so it needs laid-out views:
 * showCourseTipsAnim waits for layout itself, while callers of showStudyDialogAnim must wait.
 */
package com.lorlezo.lib_model.help

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

object CourseHelper {
    /**
     * Becomes true only at the end of startBreathAnim and false again in hideBreathRedDot; while
     * it is true, the guarded branches of showBreathRedDot and startBreathAnim are skipped.
     */
    var isShowCourseBreath = false

    fun showTanTiaoAnim(context: Context, view: View){
        // Moves the view down by 10% of its own height and back with deceleration; REVERSE with
        // repeatCount 10 gives 11 one-second legs.
        val translateAnimation = TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,0f,
                TranslateAnimation.RELATIVE_TO_SELF,0f,
                TranslateAnimation.RELATIVE_TO_SELF,0.1f,
                TranslateAnimation.RELATIVE_TO_SELF,0f)
        translateAnimation.interpolator = DecelerateInterpolator()
        translateAnimation.repeatMode = Animation.REVERSE
        translateAnimation.duration = 1000
        translateAnimation.repeatCount = 10
        view.startAnimation(translateAnimation)
    }

    fun showCourseTipsAnim(context: Context, ivStart:LinearLayout, container:RelativeLayout, targetView:RelativeLayout, ivLive:ImageView, tv_live_label:TextView , click: () -> Unit){
        val viewTreeObserver = ivStart.viewTreeObserver
        val offsetDp = 10f
        // 布局完成后显示课程提示
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself on the first layout pass so the tip is placed only
                // once; the isAlive check avoids removing from a dead observer, which would throw.
                if (viewTreeObserver.isAlive) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val startLocation = IntArray(2)
                    ivStart.getLocationInWindow(startLocation)
                    val containerLocation = IntArray(2)
                    container.getLocationInWindow(containerLocation)
                    val offset = offsetDp * context.resources.displayMetrics.density
                    // The translation is the difference of the two window positions, which assumes
                    // targetView sits at the container's top-left before translation. This puts
                    // targetView at ivStart's left edge and just below it with a 10dp gap, which
                    // is 30px at density 3.
                    targetView.translationX = (startLocation[0] - containerLocation[0]).toFloat()
                    targetView.translationY = startLocation[1] - containerLocation[1] + ivStart.height + offset
                    targetView.visibility = View.VISIBLE
                    // Tapping the tip hides it first, then runs the caller's callback.
                    targetView.setOnClickListener {
                        targetView.visibility = View.GONE
                        click()
                    }
                    showBreathRedDot(context, container, ivLive, tv_live_label)
                }
            }
        })
    }


    // 显示呼吸灯 头像那里
    fun showBreathRedDot(context: Context, container:RelativeLayout, ivLive:ImageView, tv_live_label:TextView ){
        if (!isShowCourseBreath) {
                tv_live_label.visibility = View.VISIBLE
        }
    }

    // 显示呼吸灯
    fun startBreathAnim(context: Context, container:RelativeLayout, view:View, ivLive:ImageView, tv_live_label:TextView){
        if (!isShowCourseBreath) {
                view.visibility = View.GONE
        }
        isShowCourseBreath = false
        SharedPreferencesUtil.getInstance().putValue("TIPS_SHOW_COURSE_LIVE_TIME", System.currentTimeMillis())
        // 左上角的呼吸灯
        tv_live_label.visibility = View.VISIBLE
        isShowCourseBreath = true
    }

    // 隐藏呼吸灯
    fun hideBreathRedDot(container:RelativeLayout, tv_live_label:TextView){
        isShowCourseBreath = false
        // 隐藏 头像 呼吸灯
        tv_live_label.visibility = View.GONE
    }


    // 等待布局完成后执行
    private fun waitForLayout(viewTreeObserver: ViewTreeObserver, f: () -> Unit) {
        viewTreeObserver.addOnGlobalLayoutListener(object:ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                if (viewTreeObserver.isAlive) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    f()
                }
            }
        })

    }

    // 开始背题动画
    fun showStudyDialogAnim(context:Context, startView:RelativeLayout?, endView:LinearLayout, startStudyView:TextView, studyView:RelativeLayout, tvAnim:ImageView){
        val startLocation = IntArray(2)
        startStudyView.getLocationInWindow(startLocation)
        // Sets studyView's translation to startStudyView's window position; this matches that
        // position only if studyView's untranslated origin is the window origin.
        studyView.translationX = startLocation[0].toFloat()
        studyView.translationY = startLocation[1].toFloat()
        startView?.visibility = View.GONE
        studyView.visibility = View.VISIBLE

        val endLocation = IntArray(2)
        endView.getLocationInWindow(endLocation)

        // Travels the window-space difference between the two views; for example, a start at (100,
        // 800) and an end at (300, 200) give a move of (200, -600).
        val translateAnimation = TranslateAnimation(0f, endLocation[0] - startLocation[0].toFloat(), 0f, endLocation[1] - startLocation[1].toFloat())
        translateAnimation.duration = 1000

        translateAnimation.setAnimationListener(object : Animation.AnimationListener{
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                studyView.clearAnimation()
                endView.visibility = View.GONE
                tvAnim.visibility = View.VISIBLE
                // The bounce height is endView's layout height plus 10dp, so 40px at density 2
                // gives 60px. The animator goes 0 to 60 and back in 300ms and plays four times
                // because repeatCount is 3.
                val height = endView.layoutParams.height + (10 * endView.resources.displayMetrics.density).toInt()
                val animator = ValueAnimator.ofFloat(0f, height.toFloat(), 0f)
                animator.duration = 300
                animator.repeatCount = 3
                animator.addUpdateListener {
                    endView.translationY = animator.animatedValue as Float
                }
                animator.start()
            }

            override fun onAnimationStart(animation: Animation?) {

            }
        })
        // Starts the fly animation 200ms later on the main thread. The context must be an
        // RxAppCompatActivity for the cast, and bindUntilEvent drops the timer if that activity is
        // destroyed first.
        Observable.timer(200, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose((context as RxAppCompatActivity)?.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe{
                    studyView.startAnimation(translateAnimation)
                    studyView.visibility = View.VISIBLE
                }

    }
}
