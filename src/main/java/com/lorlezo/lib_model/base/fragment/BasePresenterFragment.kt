/*
 * Ties a presenter to the fragment lifecycle and an optional SmartRefreshLayout. onViewCreated
 * hands the fragment to the presenter; onActivityCreated looks up the refresh views, configures
 * them, starts a refresh now or defers it to the lazy load, then calls initData. Pulls and the
 * retry button refresh again; onDestroyView clears subscriptions and drops the view.
 */
package com.lorlezo.lib_model.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.base.interfaces.IBaseRefreshView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.interfaces.IView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * Presenter base fragment, the fragment form of BasePresenterActivity: the presenter takes this
 * view before initView, loads after it, and drops it with the view.
 */
abstract class BasePresenterFragment<M, V : IView, P : IPresenter<V>> : BaseFragment(), IBaseRefreshView<M> {

    /**
     * Must be set through setUserVisibleHintLoad before onActivityCreated; set later, the eager
     * refresh has already run.
     */
    protected var isLazyLoad = false
    var mLayoutNull: ViewGroup? = null
    var mRefreshLayout: SmartRefreshLayout? = null
    private val compositeDisposable = CompositeDisposable()
    private var isEventResume = false

    abstract fun getPresenter(): IPresenter<V>

    /** True once the lazy load has run for this fragment. */
    var isUserLoad = false

    /** With load on, the first refresh waits until the fragment is visible to the user. */
    fun setUserVisibleHintLoad(load: Boolean) {
        isLazyLoad = load
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // While isViewInitialized is false nothing loads here; onActivityCreated later starts the
        // lazy load if the hint is already true. isUserLoad makes it happen once.
        if (isVisibleToUser && isLazyLoad && !isUserLoad && isViewInitialized) {
            isUserLoad = true
            lazyLoad()
        }
    }

    open fun isRefresh(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Unchecked cast: the subclass must itself implement the V its presenter expects.
        @Suppress("UNCHECKED_CAST")
        getPresenter().takeView(this as V)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        findViewByIdIn()
        setRefreshLayout()
        // Without lazy load the refresh starts at once; with it, only a page already visible loads
        // now, and the others wait for setUserVisibleHint.
        if (!isLazyLoad) {
            getPresenter().refresh()
        } else if (userVisibleHint && !isUserLoad) {
            isUserLoad = true
            lazyLoad()
        }
        initData()
    }

    override fun lazyLoad() {
        if (isLazyLoad) {
            getPresenter().refresh()
        }
    }

    open fun findViewByIdIn() {
        // When isRefresh() is false both fields stay null and every refresh-layout call below does
        // nothing.
        if (isRefresh()) {
            mLayoutNull = mView.findViewById(R.id.layoutNull)
            mRefreshLayout = mView.findViewById(R.id.refreshLayout)
        }
    }

    open fun setRefreshLayout() {
        mRefreshLayout?.setEnableRefresh(isRefresh())
        // Load more is always off; only pull-to-refresh can be on.
        mRefreshLayout?.setEnableLoadMore(false)
        mRefreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                getPresenter().refresh()
            }
        })
    }

    /**
     * Asks for onEventResume at the next onResume, so work set off by an event waits until the
     * screen is back in front.
     */
    fun postEventResume() {
        isEventResume = true
    }

    open fun onEventResume() {}

    override fun onResume() {
        super.onResume()
        if (isEventResume) {
            // Cleared before the call, so a postEventResume made inside onEventResume waits for
            // the next resume.
            isEventResume = false
            onEventResume()
        }
    }

    fun addDispose(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    override fun hideRefresh() {
        mRefreshLayout?.finishRefresh()
    }

    override fun showRefreshSuccess(value: M) {
        // The loaded value is ignored; only the pull spinner is ended as a success.
        mRefreshLayout?.finishRefresh(true)
    }

    override fun showRefreshFail() {
        // Without layoutNull no retry view is shown; the spinner still ends as failed.
        if (mLayoutNull != null) {
            mLayoutNull?.removeAllViews()
            mLayoutNull?.addView(showNullNetworkView())
        }
        mRefreshLayout?.finishRefresh(false)
    }

    fun showNullNetworkView(): View {
        val viewRe = LayoutInflater.from(mActivity).inflate(R.layout.null_network, null)
        val btnRefresh = viewRe.findViewById<Button>(R.id.btnRefresh)
        // throttleFirst lets one tap through, then ignores taps for 300 ms, so a fast double tap
        // refreshes once.
        addDispose(RxView.clicks(btnRefresh)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    getPresenter().refresh()
                })
        return viewRe
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear, not dispose, so the container stays usable when a new view adds subscriptions.
        compositeDisposable.clear()
        getPresenter().dropView()
    }
}
