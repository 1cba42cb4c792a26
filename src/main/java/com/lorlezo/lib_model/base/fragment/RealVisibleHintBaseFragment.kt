/*
 * Merges the user hint, the hidden state and resume/pause into one visible flag, and calls the
 * hooks only when that flag flips.
 */
package com.lorlezo.lib_model.base.fragment

import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.interfaces.IView

/**
 * Tells when the fragment is really seen: resumed, not hidden and, inside an old ViewPager, the
 * current page. onFragmentFirstVisible runs once per view, before the first onFragmentResume.
 */
abstract class RealVisibleHintBaseFragment<M, V : IView, P : IPresenter<V>> : BasePresenterFragment<M, V, P>() {
    private var mIsFirstVisible = true
    private var currentVisible = false

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before resume nothing is sent; onResume reads the hint itself.
        if (isResumed) {
            dispatchVisible(isVisibleToUser && !isHidden)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isResumed) {
            dispatchVisible(!hidden && userVisibleHint)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden && userVisibleHint) {
            dispatchVisible(true)
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing always reports not visible; if already not visible, dispatchVisible does
        // nothing.
        dispatchVisible(false)
    }

    private fun dispatchVisible(visible: Boolean) {
        // Repeats are dropped: a hint of true arriving while already visible calls nothing.
        if (visible == currentVisible) return
        currentVisible = visible
        if (visible) {
            if (mIsFirstVisible) {
                mIsFirstVisible = false
                onFragmentFirstVisible()
            }
            onFragmentResume()
        } else {
            onFragmentPause()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reset so a recreated view gets onFragmentFirstVisible again, and its next visible
        // dispatch is not taken as a repeat.
        mIsFirstVisible = true
        currentVisible = false
    }

    open fun onFragmentFirstVisible() {}
    open fun onFragmentResume() {}
    open fun onFragmentPause() {}
}
