/*
 * Turns onResume and onPause into page visibility callbacks. On a resume, onFragmentFirstVisible
 * fires once per view lifetime and onFragmentResume fires every time, while each pause fires
 * onFragmentPause. The first-visible flag is reset when the view is destroyed or on request, so
 * setup can run again.
 */
package com.lorlezo.lib_model.base.fragment

import android.os.Bundle

import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.interfaces.IView

abstract class LazyBaseFragmentForVp2<M, V : IView, P : IPresenter<V>> : BasePresenterFragment<M, V, P>() {
    var isUserVisible = false
    private var mIsFirstVisible = true
    private var isViewCreated = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isViewCreated = true
    }

    override fun onResume() {
        super.onResume()
        isUserVisible = true
        dispatchUserVisibleHint(true)
    }

    override fun onPause() {
        super.onPause()
        isUserVisible = false
        dispatchUserVisibleHint(false)
    }

    private fun dispatchUserVisibleHint(isVisible: Boolean) {
        if (isVisible) {
            //当前Fragment是show的状态
            if (mIsFirstVisible) {
                // Cleared before the callback, so later resumes skip straight to onFragmentResume.
                mIsFirstVisible = false
                onFragmentFirstVisible()
            }
            onFragmentResume()
        } else {
            //当前Fragment是hide的状态
            onFragmentPause()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        isViewCreated = false
        // After the view is rebuilt, the next resume runs onFragmentFirstVisible again.
        mIsFirstVisible = true
    }


    open fun onFragmentResume() {}
    open fun onFragmentPause() {}

    open fun onFragmentFirstVisible() {}

    /**
     * Makes the next resume run onFragmentFirstVisible again, for example to reload the page.
     */
    fun resetFirstVisible() {
        mIsFirstVisible = true
    }

}
