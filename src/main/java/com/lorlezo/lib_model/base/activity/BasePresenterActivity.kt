/*
 * Presenter-driven base activity with optional pull-to-refresh and prompt dialogs. After
 * BaseActivity sets the layout, onCreate looks up the refresh and empty-state views and wires
 * pull-to-refresh to presenter.refresh(). Unless isLazyLoad is set, it then attaches itself as the
 * presenter's view and starts a refresh at once; with isLazyLoad set, that step waits for
 * lazyLoad(). The presenter reports back through the IBaseRefreshView and IBaseView callbacks.
 * These stop the refresh animation, swap in a retry view on failure, or show PromptDialog
 * messages.
 */
package com.lorlezo.lib_model.base.activity

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_common.R
import com.lorlezo.lib_model.Event.EmptyEvent
import com.lorlezo.lib_model.base.interfaces.IBaseRefreshView
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.interfaces.IView
import com.lorlezo.lib_model.dialog.waitdialog.PromptDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.trello.rxlifecycle2.components.support.RxFragment

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description: pt网课_Presenter基类Activity
 */
abstract class BasePresenterActivity<M, V : IView, P : IPresenter<V>> : BaseActivity(), IBaseRefreshView<M>,
        IBaseView {

    /**
     * Read inside onCreate, so subclasses must set it in an initializer, before onCreate runs.
     */
    protected var isLazyLoad = false
    var mLayoutNull: ViewGroup? = null
    var mRefreshLayout : SmartRefreshLayout? = null
    var dialog : PromptDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        if (!isLazyLoad) {
            // Unchecked cast; the concrete subclass must itself implement V.
            getPresenter().takeView(this as V)
            getPresenter().refresh()
        }
    }
    private fun initView(){
        this.findViewByIdIn()
        this.setRefreshLayout()
    }

    override fun finishActivity() {
        mActivity.finish()
    }
    override fun finishActivityLater() {
        // Finishes after 1000 ms on the main thread; the subscription is not bound to the activity
        // lifecycle.
        Observable.timer(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe{
                    mActivity.finish()
                }
    }
    open fun lazyLoad() {
        if (isLazyLoad) {
            getPresenter().takeView(this as V)
            getPresenter().refresh()
        }
    }
    open fun findViewByIdIn() {
        // When isRefresh() is false both views stay null, so every ?. call on them below does
        // nothing.
        if (isRefresh()){
            this.mLayoutNull = findViewById(R.id.layoutNull)
            this.mRefreshLayout = findViewById(R.id.refreshLayout)
        }
    }
    /**
     * 配置SmartRefreshLayout的下拉刷新
     */
    open fun setRefreshLayout(){
        this.mRefreshLayout?.setEnableRefresh(isRefresh())
        // Only pull-to-refresh is ever enabled; load-more is always off.
        this.mRefreshLayout?.setEnableLoadMore(false)
        this.mRefreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                getPresenter().refresh()
            }
        })
    }

    abstract fun getPresenter(): IPresenter<V>

    open fun isRefresh():Boolean =false

    open override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A fresh PromptDialog replaces the existing one only when it exists and is not currently
        // showing.
        if (dialog!=null && dialog!!.isShowing().not()){
            this.dialog = PromptDialog(mActivity)
        }
    }
    override fun getIntentData(): Bundle? {
        return null
    }
    override fun getRxFragment(): RxFragment? {
        return null
    }
    override fun showLoadingLayout() {}
    override fun hideRefresh() {
        this.mRefreshLayout?.finishRefresh()
    }
    /**
     * The loaded value is ignored here; only the refresh animation is ended as successful.
     */
    override fun showRefreshSuccess(value: M) {
        this.mRefreshLayout?.finishRefresh(true)
    }

    override fun showRefreshFail() {
        // Without an empty-state container the error view is skipped and only the refresh is ended
        // as failed.
        if (this.mLayoutNull!=null){
            this.mLayoutNull?.removeAllViews()
            this.mLayoutNull?.addView(showNullNetworkView())
        }
        this.mRefreshLayout?.finishRefresh(false)
    }

    override fun showWaitDialog(content: String) {
        // The loading dialog is created once and reused on later calls.
        if (dialog == null){
            this.dialog = PromptDialog(mActivity)
            this.dialog?.showLoading(content)
        }else{
            this.dialog?.showLoading(content)
        }
    }
    override fun hideDialog() {
        this.dialog?.dismissImmediately()
    }
    override fun showError(value: String?) {
        // A null message is passed on as is; showDialog accepts null.
        showDialog(value,1)
    }
    override fun showSuccess(value: String) {
        showDialog(value,0)
    }
    override fun showInfo(value: String) {
        showDialog(value,2)
    }
    // type: 0 成功, 1 错误, 2 提示
    private fun showDialog(value: String?,type: Int) {
        // Each call builds its own dialog: it appears after 300 ms and is dismissed at 2 s, so it
        // is visible about 1.7 s.
        val dialogs = PromptDialog(mActivity)
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe{
                    // Any type other than 0 or 1 shows as info, e.g. showInfo passing 2 falls to
                    // the else branch.
                    when (type) {
                        0 -> dialogs.showSuccess(value)
                        1 -> dialogs.showError(value)
                        else -> dialogs.showInfo(value)
                    }
                }
        Observable.timer(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe{
                    dialogs.dismiss()
                }
    }

    fun showNullNetworkView():View {
        // Inflated without a parent because showRefreshFail adds it to mLayoutNull after clearing
        // that container.
        val viewRe = LayoutInflater.from(mActivity).inflate(R.layout.null_network,null)
        val btnRefresh = viewRe.findViewById<Button>(R.id.btnRefresh)
        // throttleFirst drops taps within 300 ms of the first, so a quick double tap triggers one
        // refresh.
        RxView.clicks(btnRefresh)
                .throttleFirst(300,TimeUnit.MILLISECONDS)
                .subscribe {
                    getPresenter().refresh()
                }
        return viewRe
    }
    /**
     * Empty handler body, so an EmptyEvent delivered here has no effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun selectTag(selectTagEvent: EmptyEvent) {}

}
