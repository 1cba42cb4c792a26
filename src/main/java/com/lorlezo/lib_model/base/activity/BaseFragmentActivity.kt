/*
 * A base activity that hosts one fragment, supplied by the subclass through initFragment, inside
 * contentFrame, optionally under a default title bar placed in toolbar. onCreate sets up the bar,
 * the translucent status bar, the skin background and a dark or light status bar depending on
 * night mode, then builds the fragment and adds it. The title-bar helpers all look up child views
 * of barView, so they depend on the default bar having been inflated. The navigation helpers push
 * fragments onto the back stack, and onBackPressed pops that stack before the activity itself
 * handles back.
 */
package com.lorlezo.lib_model.base.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.blankj.utilcode.util.BarUtils
import com.jaeger.library.StatusBarUtil
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.dialog.waitdialog.PromptDialog
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.util.MyScreenUtils
import com.lorlezo.lib_model.util.NightModeUtil
import com.wind.me.xskinloader.SkinManager

import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import javax.annotation.Nullable

import kotlinx.android.synthetic.main.activity_base.*

abstract class BaseFragmentActivity : BaseActivity() {
    // Colour resource applied to the decor view through the skin manager in onCreate;
    // changeBgColor can replace it later.
    private var bgColor: Int = R.color.white_ffffff
    // Rebuilt on every onCreate, but it is only added to the fragment manager when there is no
    // saved state.
    private lateinit var mFragment: Fragment
    // The layout must contain the toolbar and contentFrame views that this class reaches through
    // synthetic accessors.
    override fun initLayout(): Int {
        return R.layout.activity_base
    }


    // Created on the first showWaitDialog call and reused after that.
    var dialog: PromptDialog? = null

    // The inflated default bar; it stays null when useDefaultBar returns false.
    @Nullable
    var barView: View? = null

    // Return false to skip the default bar. The helpers that use barView?. then do nothing, while
    // those that use barView!! throw a NullPointerException.
    open fun useDefaultBar(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (useDefaultBar()) {
            initDefaultBar()
        }
        // Alpha 0 makes the status bar fully transparent, so content draws beneath it; that is why
        // the toolbar and contentFrame margins add the status bar height.
        StatusBarUtil.setTranslucentForImageViewInFragment(mActivity, 0, null)

        SkinManager.get().setViewBackground(window.decorView, bgColor)

        if (NightModeUtil.isNightMode()) {
            StatusBarUtil.setDarkMode(mActivity)
        } else {
            StatusBarUtil.setLightMode(mActivity)
        }
        // The launching intent's extras become the fragment arguments; with no extras the
        // arguments are null.
        mFragment = initFragment().also { it.arguments = mActivity.intent.extras }
        // On recreation the fragment manager restores the earlier fragment, so adding again here
        // would put a second copy into contentFrame.
        if (savedInstanceState == null) {
            addFragment(mFragment, R.id.contentFrame)
        }
    }

    // Overrides the background set in onCreate, using a colour or drawable resource id resolved by
    // the skin manager.
    open fun changeBgColor(resId: Int) {
        SkinManager.get().setViewBackground(window.decorView, resId)
    }


    // If the dialog is already showing, the new content text is not applied; it is only used when
    // the dialog is created or is currently hidden.
    fun showWaitDialog(content: String) {
        if (dialog == null) {
            dialog = PromptDialog(mActivity)
            dialog?.showLoading(content,false)
        } else {
            if (dialog != null && !dialog!!.isShowing) {
                dialog?.showLoading(content,false)
            }
        }
    }

    // Dismisses without clearing the reference, so the next showWaitDialog reuses the same dialog.
    fun hideDialog() {
        if (dialog != null && dialog!!.isShowing) {
            dialog?.dismissImmediately()
        }
    }

    /**
     * 获取需要填充的Fragment
     */
    abstract fun initFragment(): Fragment

    // When this returns false, tapping the default back area does nothing unless setBackClick
    // supplies its own handler.
    open fun useDefaultBack(): Boolean {
        return true
    }


    // Inflating with toolbar as the root attaches bar_default as a child of the toolbar. The
    // toolbar is pushed down by the status bar height, and contentFrame by the toolbar height plus
    // that height. For example, a 144 px toolbar and a 72 px status bar give the content a 216 px
    // top margin.
    private fun initDefaultBar() {
        barView = LayoutInflater.from(mActivity).inflate(R.layout.bar_default, toolbar)
        val lp = toolbar.layoutParams as FrameLayout.LayoutParams
        lp.topMargin = BarUtils.getStatusBarHeight()
        val lp2 = contentFrame.layoutParams as FrameLayout.LayoutParams
        lp2.topMargin = lp.height + BarUtils.getStatusBarHeight()
        // throttleFirst passes the first click and drops further clicks for 300 ms, so a double
        // tap calls onBackPressed only once.
        RxView.clicks(barView?.findViewById<RelativeLayout>(R.id.rl_back)!!)
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe(object : Consumer<Any> {
                override fun accept(o: Any) {
                    if (useDefaultBack()) {
                        onBackPressed()
                    }
                }
            })
    }

    open fun setDefaultTitle(title: String) {
        barView?.findViewById<TextView>(R.id.tv_title)?.text = title
    }

    open fun hideTitleBottomLine(){
        barView?.findViewById<View>(R.id.line)?.gone()
    }

    open fun getDefaultTitle(): TextView? {
        return barView?.findViewById<TextView>(R.id.tv_title)
    }

    open fun getRightIconLayout(): RelativeLayout? {
        return barView?.findViewById<RelativeLayout>(R.id.rl_right)
    }

    // Hides the bar and removes the content offset, so the content reaches the top edge beneath
    // the transparent status bar.
    open fun setHideDefaultayout() {
        (contentFrame.layoutParams as FrameLayout.LayoutParams).topMargin = 0
        toolbar.visibility = View.GONE
    }

    // Reapplies the same margins as initDefaultBar. It is needed after setHideDefaultayout because
    // that call set the content margin to 0.
    open fun setShowDefaultayout() {
        toolbar.visibility = View.VISIBLE
        val lp = toolbar.layoutParams as FrameLayout.LayoutParams
        lp.topMargin = BarUtils.getStatusBarHeight()
        val lp2 = contentFrame.layoutParams as FrameLayout.LayoutParams
        lp2.topMargin = lp.height + BarUtils.getStatusBarHeight()
    }

    open fun showDefaultBack() {
        barView?.findViewById<TextView>(R.id.tv_back)?.visibility = View.VISIBLE
    }

    // Shows the text and hides the icon inside rl_right. The colour resource i goes through the
    // skin manager, and clicks on the whole rl_right container are throttled to one per 300 ms.
    open fun setDefaultRightText(value: String, i: Int, onNext: Consumer<Any>) {
        barView?.findViewById<TextView>(R.id.tv_right_text)?.text = value
        SkinManager.get().setTextViewColor(barView?.findViewById<TextView>(R.id.tv_right_text), i)
        barView?.findViewById<TextView>(R.id.tv_right_text)?.visibility = View.VISIBLE
        barView?.findViewById<TextView>(R.id.tv_right_icon)?.visibility = View.GONE
        barView?.findViewById<RelativeLayout>(R.id.rl_right)?.visibility = View.VISIBLE
        RxView.clicks(barView!!.findViewById<View>(R.id.rl_right))
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe(onNext)
    }

    // This second right text is shown on its own, without touching rl_right, and clicks are bound
    // to the text view itself.
    open fun setDefaultRightText2(value: String, i: Int, onNext: Consumer<Any>) {
        barView?.findViewById<TextView>(R.id.tv_right_text_2)?.text = value
        SkinManager.get().setTextViewColor(barView?.findViewById<TextView>(R.id.tv_right_text_2), i)
        barView?.findViewById<TextView>(R.id.tv_right_text_2)?.visibility = View.VISIBLE
        RxView.clicks(barView!!.findViewById<View>(R.id.tv_right_text_2))
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe(onNext)
    }

    // A variant of setDefaultRightText2 for longer labels: text starts at the left edge, is
    // vertically centred, and its size defaults to 15.
    open fun setDefaultRightTextMoreLine(
        value: String,
        i: Int,
        textSize: Float = 15f,
        onNext: Consumer<Any>
    ) {
        barView?.findViewById<TextView>(R.id.tv_right_text_2)?.maxLines = 2
        barView?.findViewById<TextView>(R.id.tv_right_text_2)?.isSingleLine = false
        barView?.findViewById<TextView>(R.id.tv_right_text_2)?.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        barView?.findViewById<TextView>(R.id.tv_right_text_2)?.text = value
        barView?.findViewById<TextView>(R.id.tv_right_text_2)?.textSize = textSize
        SkinManager.get().setTextViewColor(barView?.findViewById<TextView>(R.id.tv_right_text_2), i)
        barView?.findViewById<TextView>(R.id.tv_right_text_2)?.visibility = View.VISIBLE
        RxView.clicks(barView!!.findViewById<View>(R.id.tv_right_text_2))
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe(onNext)
    }

    // Adds the caller's handler to the back area; barView must be non-null here.
    open fun setBackClick(onNext: Consumer<Any>) {
        RxView.clicks(barView!!.findViewById<View>(R.id.rl_back)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(onNext)
    }

    // Transparent status bar for this activity, the same alpha-0 treatment that onCreate applies.
    override fun setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, null)
    }

    // Sets and shows the right text without binding any click handler.
    open fun setDefaultRightText(value: String) {
        barView?.findViewById<TextView>(R.id.tv_right_text)?.text = value
        barView?.findViewById<RelativeLayout>(R.id.rl_right)?.visibility = View.VISIBLE
        barView?.findViewById<TextView>(R.id.tv_right_text)?.visibility = View.VISIBLE
        barView?.findViewById<TextView>(R.id.tv_right_icon)?.visibility = View.GONE
    }

    // The icon resource is applied as the background of tv_right_icon rather than as a compound
    // drawable, and clicks on rl_right go to onNext.
    open fun setDefaultRightIcon(value: Int, onNext: Consumer<Any>) {
        barView?.findViewById<TextView>(R.id.tv_right_text)?.visibility = View.GONE
        barView?.findViewById<TextView>(R.id.tv_right_icon)?.visibility = View.VISIBLE
        barView?.findViewById<RelativeLayout>(R.id.rl_right)?.visibility = View.VISIBLE
        SkinManager.get().setViewBackground(barView?.findViewById<TextView>(R.id.tv_right_icon), value)
        RxView.clicks(barView!!.findViewById<View>(R.id.rl_right))
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe(onNext)
    }

    // Hides the whole right area, both the text and the icon.
    open fun setHideRightIcon() {
        barView?.findViewById<TextView>(R.id.tv_right_text)?.visibility = View.GONE
        barView?.findViewById<TextView>(R.id.tv_right_icon)?.visibility = View.GONE
        barView?.findViewById<RelativeLayout>(R.id.rl_right)?.visibility = View.GONE

    }

    open fun setHideRightText2() {
        barView?.findViewById<TextView>(R.id.tv_right_text_2)?.visibility = View.GONE
    }

    // Shows the text and the icon together, as opposed to setShowRightIconWithoutText.
    open fun setShowRightIcon() {
        barView?.findViewById<TextView>(R.id.tv_right_text)?.visibility = View.VISIBLE
        barView?.findViewById<TextView>(R.id.tv_right_icon)?.visibility = View.VISIBLE
        barView?.findViewById<RelativeLayout>(R.id.rl_right)?.visibility = View.VISIBLE
    }

    open fun setShowRightIconWithoutText() {
        barView?.findViewById<TextView>(R.id.tv_right_text)?.visibility = View.GONE
        barView?.findViewById<TextView>(R.id.tv_right_icon)?.visibility = View.VISIBLE
        barView?.findViewById<RelativeLayout>(R.id.rl_right)?.visibility = View.VISIBLE
    }

    // Height and width are converted with MyScreenUtils.dp360ToPx before being set on the icon.
    // rl_right visibility is left unchanged, so it must already be visible for the icon to show.
    open fun setRightIconSize(
        height: Int,
        width: Int,
        value: Int,
        onNext: Consumer<Any>
    ) {
        barView?.findViewById<TextView>(R.id.tv_right_icon)?.layoutParams?.height =
                MyScreenUtils.dp360ToPx(height)
        barView?.findViewById<TextView>(R.id.tv_right_icon)?.layoutParams?.width =
                MyScreenUtils.dp360ToPx(width)
        barView?.findViewById<TextView>(R.id.tv_right_text)?.visibility = View.GONE
        barView?.findViewById<TextView>(R.id.tv_right_icon)?.visibility = View.VISIBLE
        SkinManager.get().setViewBackground(barView?.findViewById<TextView>(R.id.tv_right_icon), value)
        RxView.clicks(barView!!.findViewById<View>(R.id.rl_right))
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe(onNext)
    }


    // Runs the builder block on a fresh transaction and commits it asynchronously.
    inline fun FragmentManager.inTransaction(func: FragmentTransaction.() -> FragmentTransaction) {
        beginTransaction().func().commit()
    }

    // The tag is the fragment's class name, so the fragment can later be found by that name
    // through findFragmentByTag.
    fun AppCompatActivity.addFragment(fragment: Fragment, frameId: Int) {
        supportFragmentManager.inTransaction { add(frameId, fragment, fragment.javaClass.name) }
    }

    fun AppCompatActivity.showFragment(fragment: Fragment) {
        supportFragmentManager.inTransaction { show(fragment) }
    }

    fun AppCompatActivity.hideFragment(fragment: Fragment) {
        supportFragmentManager.inTransaction { hide(fragment) }
    }


    fun AppCompatActivity.replaceFragment(fragment: Fragment, frameId: Int) {
        supportFragmentManager.inTransaction { replace(frameId, fragment) }
    }


    // Passes results on to whichever fragment currently sits in contentFrame, so hosted fragments
    // receive results even when the activity started the request.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragment = supportFragmentManager.findFragmentById(R.id.contentFrame)
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    // Replace removes the current fragment's view. The entry is named "next" on the back stack,
    // and popping it brings back the earlier fragment with the slide-in-left animation.
    fun skipToFragment(currentFragment: Fragment, newFragment: Fragment) {
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                        R.anim.slide_right_in,
                        R.anim.slide_left_out,
                        R.anim.slide_left_in,
                        R.anim.slide_right_out
                )
                .replace(R.id.contentFrame, newFragment).addToBackStack("next").commit()
    }

    // Hide plus add keeps the current fragment and its view alive. Popping the entry removes the
    // new fragment and shows the hidden one again. The animations are enter, exit, pop-enter and
    // pop-exit, in that order.
    fun skipToFragment(currentFragment: Fragment, newFragment: Fragment, fragmentName: String) {
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                        R.anim.slide_right_in,
                        R.anim.slide_left_out,
                        R.anim.slide_left_in,
                        R.anim.slide_right_out
                )
                .hide(currentFragment)
                .add(R.id.contentFrame, newFragment, fragmentName)
                .addToBackStack(null)
                .commit()
    }

    // Performs the same hide, add and back-stack sequence as the three-argument skipToFragment.
    fun skipToFragmentAnimation(currentFragment: Fragment, newFragment: Fragment, fragmentName: String) {
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                        R.anim.slide_right_in,
                        R.anim.slide_left_out,
                        R.anim.slide_left_in,
                        R.anim.slide_right_out
                )
                .hide(currentFragment)
                .add(R.id.contentFrame, newFragment, fragmentName)
                .addToBackStack(null)
                .commit()
    }


    // The fragment added in onCreate is not on the back stack, so a count of 0 means only it
    // remains and back leaves the activity. Otherwise the latest navigation is undone at once.
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStackImmediate()
        } else {
            super.onBackPressed()
        }
    }


}
