package com.lorlezo.lib_model.base.fragment

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.blankj.utilcode.util.LogUtils
import com.lorlezo.lib_model.Event.EmptyEvent
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.base.activity.BaseActivity
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.dialog.waitdialog.PromptDialog
import com.trello.rxlifecycle2.components.support.RxFragment

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

import me.jessyan.autosize.internal.CancelAdapt

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Base for fragments: inflates the subclass layout, optionally inside an empty-state container,
 * and keeps this fragment registered with EventBus from onActivityCreated until onDetach.
 */
abstract class BaseFragment : RxFragment(), IBaseView, CancelAdapt {

    protected lateinit var mInflater: LayoutInflater
    lateinit var mActivity: BaseActivity
        protected set
    lateinit var mView: View
        protected set
    var dialog: PromptDialog? = null
    protected var isViewInitialized: Boolean = false

    /** Empty View */
    var frameContent: FrameLayout? = null
    var rlEmptyError: RelativeLayout? = null
    var rlEmpty: LinearLayout? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = WeakReference(this.activity as BaseActivity).get() ?: this.activity as BaseActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mInflater = inflater
        // With the empty view on, the subclass layout sits inside frame_content. Without it,
        // frameContent, rlEmptyError and rlEmpty stay null.
        if (isUseEmptyView()) {
            // Inflated with a null parent, so no container supplies layout params for the root of
            // the layout.
            val view = inflater.inflate(initLayoutId(), null)
            mView = mInflater.inflate(R.layout.fragment_base_empty_container, null)

            this.frameContent = mView.findViewById(R.id.frame_content)
            this.rlEmptyError = mView.findViewById(R.id.rl_empty_error)
            this.rlEmpty = mView.findViewById(R.id.rl_empty)

            this.frameContent?.addView(view)
        } else {
            mView = inflater.inflate(initLayoutId(), null)
        }
        // Both branches assign mView, so this is true once either has run.
        isViewInitialized = this::mView.isInitialized
        return mView
    }

    override fun getIntentData(): Bundle? {
        return arguments
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // onActivityCreated can run again for the same instance while it is still registered,
        // because unregistering waits for onDetach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
    }


    abstract fun initLayoutId(): Int
    protected open fun initView() {}
    protected open fun initData() {}

    open fun isUseEmptyView(): Boolean {
        return false
    }

    open fun lazyLoad() {}

    override fun showLoadingLayout() {

    }

    /**
     * Keeps one wait dialog for the fragment and shows it only when it is not already showing, so
     * repeated calls do not stack dialogs.
     */
    override fun showWaitDialog(content: String) {
        if (dialog == null) {
            LogUtils.d("devuser", "BaseFragment.showWaitDialog", "new dialog")
            dialog = PromptDialog(mActivity)
            dialog?.showLoading(content, false)
        } else if (dialog != null && !dialog!!.isShowing) {
            dialog?.showLoading(content, false)
        }

    }


    override fun hideDialog() {
        if (dialog != null && dialog!!.isShowing) {
            dialog?.dismissImmediately()
        }

    }

    override fun showError(value: String?) {
        if (value.isNullOrEmpty()) {
            showDialog(value!!, 1)
        } else {
            showDialog(value, 1)
        }
    }

    override fun showSuccess(value: String) {
        showDialog(value, 0)
    }

    override fun showInfo(value: String) {
        showDialog(value, 2)
    }

    // type: 0 success, 1 error, 2 info; shown after a short delay and dismissed after two seconds
    private fun showDialog(mes: String, type: Int) {
        // Each message gets its own dialog, separate from the wait dialog field.
        val dialog = PromptDialog(mActivity)
        Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            when (type) {
                0 -> dialog.showSuccess(mes)
                1 -> dialog.showError(mes)
                2 -> dialog.showInfo(mes)
            }
        }
        // Both timers start at the call, so the message stays visible for about 1.7 s (2 s minus
        // the 300 ms delay).
        Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            dialog.dismissImmediately()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // An idle wait dialog is rebuilt after a configuration change. One that is showing is
        // kept.
        if (dialog != null && !dialog!!.isShowing) {
            dialog = PromptDialog(mActivity)
        }
    }

    override fun getRxFragment(): RxFragment {
        return this
    }

    override fun finishActivity() {
        // mActivity is set only in onAttach, so this guards calls made before attachment.
        if (this::mActivity.isInitialized) {
            mActivity.finish()
        }
    }

    override fun finishActivityLater() {
        Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<Long> {
            override fun accept(aLong: Long?) {
                // The check runs again when the timer fires, one second after the call.
                if (this@BaseFragment::mActivity.isInitialized) {
                    mActivity.finish()
                }
            }
        })
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun receiveEvent(selectTagEvent: String) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEvent(selectTagEvent: EmptyEvent) {
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

}
