/*
 * Builds a fragment's view from the subclass's initLayoutId and, when isUseEmptyView is true,
 * nests it inside a container that also holds an empty-data layer and a network-error layer. The
 * lifecycle sets up state in order: onAttach stores the host as mActivity, onCreateView fills
 * mView and the layer fields, and onActivityCreated registers with EventBus and calls initView,
 * with onDetach unregistering. The rest supplies loading, prompt and confirm dialogs plus
 * empty-list views, all built from mActivity, so they must be called only after attach.
 */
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
 * Subclasses must supply initLayoutId; CancelAdapt is the marker that AutoSize checks to leave
 * this screen's density unadapted.
 */
abstract class BaseFragment : RxFragment(), IBaseView, CancelAdapt {

    protected lateinit var mInflater: LayoutInflater
    /**
     * Read by every dialog and empty-view helper; touching it before onAttach throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mActivity: BaseActivity
        protected set
    lateinit var mView: View
        protected set
    /**
     * The one loading dialog reused by showWaitDialog and hideDialog; the prompts from showDialog
     * are separate instances.
     */
    var dialog: PromptDialog? = null
    protected var isViewInitialized: Boolean = false

    /** Empty View */
    var frameContent: FrameLayout? = null
    var rlEmptyError: RelativeLayout? = null
    var rlEmpty: LinearLayout? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a BaseActivity, as the cast throws ClassCastException for any other
        // activity.
        mActivity = WeakReference(this.activity as BaseActivity).get() ?: this.activity as BaseActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mInflater = inflater
        // Only this branch sets the three layer fields; otherwise they stay null and the show and
        // hide helpers below do nothing through their safe calls.
        if (isUseEmptyView()) {
            val view = inflater.inflate(initLayoutId(), null)
            mView = mInflater.inflate(R.layout.fragment_base_empty_container, null)

            this.frameContent = mView.findViewById(R.id.frame_content)
            this.rlEmptyError = mView.findViewById(R.id.rl_empty_error)
            this.rlEmpty = mView.findViewById(R.id.rl_empty)

            // The subclass layout becomes the child of frame_content, so hiding that frame hides
            // all page content.
            this.frameContent?.addView(view)
        } else {
            mView = inflater.inflate(initLayoutId(), null)
        }
        isViewInitialized = this::mView.isInitialized
        return mView
    }

    override fun getIntentData(): Bundle? {
        return arguments
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // onActivityCreated can run again for the same instance while registration lasts until
        // onDetach, and EventBus throws when one subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // initView runs once the view exists, so subclasses can look up their views from mView.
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

    /** A view padded down by the status bar's height, for pages drawn under the status bar. */
    var smartPadding: View? = null
        set(value) {
            field = value
            // Top padding becomes the status bar height and the other sides become 0, replacing
            // any padding set before; with a 72px status bar the view is padded (0, 72, 0, 0).
            value?.setPadding(0, com.blankj.utilcode.util.BarUtils.getStatusBarHeight(), 0, 0)
        }

    /** Shows the content layer again, hiding the empty and error layers. */
    open fun showLoadDataNetSuccess() {
        // Clears the error layer first, then hideNullLayout brings the content frame back.
        rlEmptyError?.visibility = View.GONE
        hideNullLayout()
    }

    /** Shows the error layer; a tap on it hides the layer again and calls listener to retry. */
    open fun showLoadDataNetError(listener: () -> Unit) {
        rlEmptyError?.visibility = View.VISIBLE
        // Each call replaces the previous click listener; the layer hides before listener runs, so
        // a retry that fails can call this again to show it anew.
        rlEmptyError?.setOnClickListener {
            rlEmptyError?.visibility = View.GONE
            listener()
        }
    }

    fun hideNullLayout() {
        rlEmpty?.visibility = View.GONE
        frameContent?.visibility = View.VISIBLE
    }

    /**
     * The reverse of hideNullLayout; the error layer is left as it was.
     */
    fun showNullDataLayout() {
        frameContent?.visibility = View.GONE
        rlEmpty?.visibility = View.VISIBLE
    }

    /** An empty-list view (for an adapter's empty view) saying there is no data. */
    fun showNullDataView(): View = showLogoNullDataView(getString(R.string.core_empty))

    /** An empty-list view inflated from the given layout. */
    fun showNullDataViews(layoutId: Int): View = LayoutInflater.from(mActivity).inflate(layoutId, null)

    /** An empty-list view with a picture above the text; a tap on it calls click. */
    fun showClickNullDataView(imgRes: Int, text: String, click: () -> Unit): View {
        val view = showLogoNullDataView(text)
        // Passing imgRes in the top slot puts the picture above the text; 0 leaves the other sides
        // without a drawable.
        view.findViewById<android.widget.TextView>(R.id.tv_content).setCompoundDrawablesWithIntrinsicBounds(0, imgRes, 0, 0)
        view.setOnClickListener { click() }
        return view
    }

    /** The empty-list view for a list filtered by school, year or video. */
    fun showSchoolNullDataView(): View = showLogoNullDataView("当前筛选条件下暂无数据")

    fun showLogoNullDataView(text: String): View {
        // Inflated with no parent, so the caller, such as an adapter setting its empty view,
        // attaches it.
        val view = LayoutInflater.from(mActivity).inflate(R.layout.null_data_wp, null)
        view.findViewById<android.widget.TextView>(R.id.tv_content).text = text
        return view
    }

    override fun showWaitDialog(content: String) {
        // The dialog is created on the first call and reused after that; while it is showing, a
        // call does nothing, so the visible text is not changed.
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
            showDialog(value.orEmpty(), 1)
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
        // A new PromptDialog on every call, apart from the dialog field: it appears 300 ms after
        // the call and is dismissed 2 s after it, so it stays up for about 1.7 s.
        val dialog = PromptDialog(mActivity)
        Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            when (type) {
                0 -> dialog.showSuccess(mes)
                1 -> dialog.showError(mes)
                2 -> dialog.showInfo(mes)
            }
        }
        Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            dialog.dismissImmediately()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A dialog that is not showing is replaced by one built on mActivity; one that is showing
        // is kept.
        if (dialog != null && !dialog!!.isShowing) {
            dialog = PromptDialog(mActivity)
        }
    }

    override fun getRxFragment(): RxFragment {
        return this
    }

    override fun finishActivity() {
        // Before onAttach this does nothing instead of throwing.
        if (this::mActivity.isInitialized) {
            mActivity.finish()
        }
    }

    override fun finishActivityLater() {
        // Finishes the host one second later on the main thread, with the same guard against an
        // unset mActivity.
        Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<Long> {
            override fun accept(aLong: Long?) {
                if (this@BaseFragment::mActivity.isInitialized) {
                    mActivity.finish()
                }
            }
        })
    }


    /**
     * A confirm dialog: result(true) when confirm is tapped, result(false) on cancel; the confirm
     * button takes confirmColor.
     */
    fun showMessageDialog(content: String, cancel: String, confirm: String, confirmColor: Int, cancelable: Boolean = true, result: (Boolean) -> Unit) {
        val d = androidx.appcompat.app.AlertDialog.Builder(mActivity).setMessage(content).setCancelable(cancelable)
            .setNegativeButton(cancel) { _, _ -> result(false) }
            .setPositiveButton(confirm) { _, _ -> result(true) }
            .show()
        // Buttons can be fetched only after show(); confirmColor is a color resource id resolved
        // through ContextCompat.
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE)?.setTextColor(androidx.core.content.ContextCompat.getColor(mActivity, confirmColor))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun receiveEvent(selectTagEvent: String) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEvent(selectTagEvent: EmptyEvent) {
    }

    override fun onDetach() {
        super.onDetach()
        // Pairs with the register in onActivityCreated.
        EventBus.getDefault().unregister(this)
    }

}
