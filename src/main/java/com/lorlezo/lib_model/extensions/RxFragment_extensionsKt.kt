/*
 * Runs a callback on the main thread after a delay, through an RxJava timer bound to the
 * fragment's lifecycle.
 */
package com.lorlezo.lib_model.extensions

import com.trello.rxlifecycle2.components.support.RxFragment

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * 延迟任务
 */
fun RxFragment.wait(mill: Long, listener: (t: Long) -> Unit) {
    // The timer is emitted on a computation scheduler, then switched to the main thread;
    // bindToLifecycle ends the stream with the fragment, so the listener does not fire after that
    // point.
    Observable.timer(mill, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Long> {
                override fun accept(t: Long) {
                    listener.invoke(t)
                }

            }, Consumer<Throwable> {
                it.printStackTrace()
            })
}
