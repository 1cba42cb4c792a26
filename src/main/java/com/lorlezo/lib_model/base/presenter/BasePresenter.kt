/*
 * Ties a presenter to its view and collects its Rx subscriptions. takeView must run first: it
 * creates the CompositeDisposable that addDispose fills and sets mView, which throws if read
 * before then.
 */
package com.lorlezo.lib_model.base.presenter

import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.interfaces.IView

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.lang.ref.WeakReference

abstract class BasePresenter<V : IView> : IPresenter<V> {
    lateinit var mView: V
        protected set
    private var viewRef: WeakReference<V>? = null
    var compositeDisposable: CompositeDisposable? = null

    override fun takeView(view: V) {
        compositeDisposable = CompositeDisposable()
        viewRef = WeakReference(view)
        mView = viewRef?.get()!!
    }

    /**
     * Disposing ends every subscription added so far, and a later takeView starts a new container.
     */
    override fun dropView() {
        compositeDisposable?.dispose()
        viewRef?.clear()
    }

    fun addDispose(disposable: Disposable) {
        compositeDisposable?.add(disposable)
    }
}
