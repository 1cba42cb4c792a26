/*
 * Hosts a WebView that shows one question's detail page and a bottom bar for collecting and
 * commenting, while a presenter supplies the URL, title, collect state and comment counts through
 * the View callbacks. getInstance packs four IDs into the arguments, and initView passes them to
 * the presenter, sets up the WebView, applies the stored font scale, builds the settings popup and
 * wires the click handlers. The page's scripts can call back through the "android" bridge to open
 * another question. The "fontSize" preference is read by initView and the popup and applied by
 * setTextSize; it steps from 1.0 to 1.4 by 0.1. Back presses walk the WebView history before the
 * activity is finished.
 */
package com.lorlezo.module_tiku.fragment

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.dialog.ReplyCommentDialog
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.activity.TiKuWebQuestionDetailsActivity
import com.lorlezo.module_tiku.contract.TiKuWebQuestionDetailsContract
import com.lorlezo.module_tiku.presenter.TiKuWebQuestionDetailsPresenter
import com.wind.me.xskinloader.SkinManager

import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus

/**
 * Is both the presenter's View and a click listener; its String type argument is the event type
 * that receiveEvent handles.
 */
class TiKuWebQuestionDetailsFragment : BasePresenterFragment<String, TiKuWebQuestionDetailsContract.View, TiKuWebQuestionDetailsContract.Presenter>(),
        TiKuWebQuestionDetailsContract.View, View.OnClickListener {

    /**
     * Stays null until initView runs, so the safe calls make any presenter callback that arrives
     * earlier do nothing.
     */
    private var wb_content: WebView? = null
    private var webSettings: WebSettings? = null
    private val mPresenter = TiKuWebQuestionDetailsPresenter()
    override fun getPresenter(): IPresenter<TiKuWebQuestionDetailsContract.View> = mPresenter
    override fun initLayoutId(): Int {
        return R.layout.activity_web_questions_details
    }


    override fun initView() {
        super.initView()
        // Any of the four IDs may be null, either because getInstance was given null or because no
        // arguments bundle was set.
        mPresenter.setAppIdType(arguments?.getString("app_id")
                ,arguments?.getString("app_type")
                ,arguments?.getString("sheet_type")
                ,arguments?.getString("sheet_id"))
        wb_content = mView.findViewById(R.id.wb_content)
        webSettings = wb_content?.settings
        // Every page load shows the wait dialog in onPageStarted and hides it in onPageFinished,
        // and redirects keep the default handling.
        wb_content?.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return super.shouldOverrideUrlLoading(view, request)
            }
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // Cancelling makes a page with a certificate error stop loading instead of going
                // on.
                handler?.cancel()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                showWaitDialog("")
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                hideDialog()


            }
        })

        // Page scripts see this object as window.android, and only its @JavascriptInterface
        // methods can be called from them.
        wb_content?.addJavascriptInterface(InJavaScript(), "android")
        webSettings?.javaScriptEnabled = true

        // The cast assumes the value was stored as a Float, and the default is 1. For example, a
        // stored 1.2 gives comment text of 14.4sp and textZoom 108.
        var fontSize = SharedPreferencesUtil.getInstance().getValue("fontSize", 1f) as Float
        requireView().findViewById<TextView>(R.id.tv_question_comment_num)?.textSize = 12*(fontSize)
        webSettings?.textZoom = (90*(fontSize)).toInt()
        webSettings?.javaScriptEnabled = true;//支持js
        webSettings?.cacheMode = WebSettings.LOAD_NO_CACHE//不使用缓存
        //开启 DOM storage API 功能
        webSettings?.domStorageEnabled = true;
        webSettings?.allowFileAccess = true
        webSettings?.setAppCacheEnabled(true);//开启Application Cache功能
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Stops https pages from loading http scripts while http images still load; the check
            // keeps older APIs, which lack this setting, from calling it.
            webSettings?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        // Built here once so that onConfigurationChanged can find it, and built again on every tap
        // of the settings icon.
        initPopWindow()
        // 让根布局获取焦点
        view?.isFocusableInTouchMode = true
        view?.requestFocus()
        addListener()

    }
    /**
     * Casts the host to TiKuWebQuestionDetailsActivity, so any other host activity would throw
     * ClassCastException here.
     */
    private fun addListener(){
        (mActivity as TiKuWebQuestionDetailsActivity).setDefaultRightIcon(R.drawable.ico_setting, Consumer {
            // A new popup replaces the old one before it is shown below the title bar.
            initPopWindow()
            mPopupWindow?.showAsDropDown(mView.findViewById(R.id.rt_title), 0, 0)
        })

        (mActivity as TiKuWebQuestionDetailsActivity).setBackClick(Consumer { onBackPressed() })
        requireView().findViewById<LinearLayout>(R.id.ll_s_c)?.clickWithTrigger {
            mPresenter.collClick()
        }
        requireView().findViewById<TextView>(R.id.tv_question_comment_num)?.clickWithTrigger {
           mPresenter.goAllComment()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_comment)?.clickWithTrigger {
            mPresenter.goMyComment()
        }
    }
    /**
     * Inner so that it can reach mPresenter. The WebView calls bridge methods on its own thread,
     * not on the UI thread.
     */
    inner class InJavaScript {

        @JavascriptInterface
        fun jumpYear(questionId: String?){
            // A script may pass null or undefined, and in that case nothing is opened.
            if(questionId != null){
                mPresenter.toQuestion(questionId)
            }
        }
    }
    companion object {
        /**
         * The bundle keys must match the ones initView reads, or the presenter gets nulls.
         */
        fun getInstance(appId: String?,appType:String?,sheetTypeId : String?,sheetId:String?): TiKuWebQuestionDetailsFragment {
            val delDialog = TiKuWebQuestionDetailsFragment()
            val bundle = Bundle()
            bundle.putString("app_id",appId)
            bundle.putString("app_type",appType)
            bundle.putString("sheet_type",sheetTypeId)
            bundle.putString("sheet_id",sheetId)
            delDialog.arguments = bundle
            return delDialog
        }
    }

    //修改字体大小popwindow
    private var mPopupWindow: PopupWindow? = null
    /**
     * The popup spans the full screen width and is focusable and touchable outside, and the
     * transparent background lets a tap outside dismiss it.
     */
    private fun initPopWindow() {
        val inflater = LayoutInflater.from(mActivity)
        val popupView = inflater.inflate(R.layout.activity_mode_night, null)
        mPopupWindow = PopupWindow(popupView, ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        mPopupWindow?.isFocusable = true
        mPopupWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mPopupWindow?.isOutsideTouchable = true
        popupView.findViewById<View>(R.id.lt_mode_day).setOnClickListener {
            // The mode only switches when it differs from the stored one, so tapping the active
            // mode just closes the popup.
            val isNight = SharedPreferencesUtil.getInstance().getValue("isNightMode", false) as Boolean
            if (isNight) {
                NightModeUtil.setDayMode()
                // Other screens are told of the change by this string event, and refresh reloads
                // this one.
                EventBus.getDefault().post("night_mode_change")
                mPresenter.refresh()
            }
            mPopupWindow?.dismiss()
        }
        popupView.findViewById<View>(R.id.lt_mode_night).setOnClickListener {
            val isNight = SharedPreferencesUtil.getInstance().getValue("isNightMode", false) as Boolean
            if (!isNight) {
                NightModeUtil.setNightMode()
                EventBus.getDefault().post("night_mode_change")
                mPresenter.refresh()
            }
            mPopupWindow?.dismiss()
        }
        popupView.findViewById<View>(R.id.lt_size_big).setOnClickListener {
            val x = SharedPreferencesUtil.getInstance().getValue("fontSize", 1f) as Float
            var fontChange = 1.0f
            // Matches exact float steps: a stored 1.1 becomes 1.2. A stored 1.4, or any value off
            // the ladder, falls to else, which shows the "already largest" toast and saves
            // nothing.
            when (x) {
                1f -> fontChange = 1.1f
                1.1f -> fontChange = 1.2f
                1.2f -> fontChange = 1.3f
                1.3f -> fontChange = 1.4f
                else -> {
                    ToastUtils.showShort("已经最大了~")
                    return@setOnClickListener
                }
            }
            // The new value is saved before it is applied, so initView picks it up on the next
            // launch.
            SharedPreferencesUtil.getInstance().putValue("fontSize", fontChange)
            setTextSize(fontChange)
        }
        popupView.findViewById<View>(R.id.lt_size_small).setOnClickListener {
            val x = SharedPreferencesUtil.getInstance().getValue("fontSize", 1f) as Float
            var fontChange = 1.0f
            // Mirrors the enlarge ladder in reverse: 1.2 becomes 1.1, and a stored 1.0 hits else
            // with the "already smallest" toast.
            when (x) {
                1.4f -> fontChange = 1.3f
                1.3f -> fontChange = 1.2f
                1.2f -> fontChange = 1.1f
                1.1f -> fontChange = 1.0f
                else -> {
                    ToastUtils.showShort("已经最小了~")
                    return@setOnClickListener
                }
            }
            SharedPreferencesUtil.getInstance().putValue("fontSize", fontChange)
            setTextSize(fontChange)
        }
        // The dimmed backdrop inside the popup layout closes it like an outside tap.
        popupView.findViewById<View>(R.id.view_bg).setOnClickListener {
            mPopupWindow?.dismiss()
        }

    }

    /**
     * Values below 1.0 are ignored. Otherwise, 1.3 for example sets the comment count to 15.6sp.
     */
    private fun setTextSize(fontChange: Float) {
        if(fontChange<1.0f){
            return
        }
        requireView().findViewById<TextView>(R.id.tv_question_comment_num)?.textSize = 12*(fontChange)
        // This zoom uses 90 per step like initView, so a scale of 1.1 gives textZoom 99 here and
        // on the next launch.
        webSettings?.textZoom = (90*(fontChange)).toInt()
    }


    /**
     * position is not used. The icon is highlighted whenever the presenter's bean has a non-empty
     * commentCount, and the !! throws if that bean is still null.
     */
    override fun updateComment(position: Int) {
        if(!TextUtils.isEmpty(mPresenter.mTextBooksChildBean!!.commentCount)&& mPresenter.mTextBooksChildBean!!.commentCount!=null){
            SkinManager.get().setViewBackground(requireView().findViewById<ImageView>(R.id.iv_comment), R.drawable.ico_my_comment_h)

        }else{
            SkinManager.get().setViewBackground(requireView().findViewById<ImageView>(R.id.iv_comment), R.drawable.ico_comment)

        }

    }


    /**
     * Only the back key is consumed. false lets the caller handle every other key.
     */
    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            onBackPressed()
            return true
        }
        return false
    }
    fun onBackPressed() {
        // Returns to the previous page inside the WebView first, and closes the activity only when
        // there is no history left.
        if (wb_content != null && wb_content!!.canGoBack()) {
            wb_content?.goBack()
        } else {
            finishActivity()
        }
    }

    /**
     * Gives the presenter the host activity's launch intent.
     */
    override fun getIntent(): Intent {
        return mActivity.intent
    }

    override fun showWebContent(url: String?) {
        // Cache and history are wiped before each load, so back after a fresh load leaves the
        // screen rather than returning to the previous question.
        wb_content?.clearCache(true)
        wb_content?.clearHistory()
        wb_content?.loadUrl(url)

    }
    override fun showTitle(title: String?) {
        // A null or empty title leaves the current title unchanged.
        if (!TextUtils.isEmpty(title)) {
            (mActivity as TiKuWebQuestionDetailsActivity).setDefaultTitle(title!!)
        }
    }

    /**
     * true shows the collected icon, and false shows the normal one.
     */
    override fun showColl(b: Boolean) {
        if(b){
            SkinManager.get().setViewBackground(requireView().findViewById<ImageView>(R.id.iv_s_c), R.drawable.ico_collect_h)
        }else{
            SkinManager.get().setViewBackground(requireView().findViewById<ImageView>(R.id.iv_s_c), R.drawable.ico_collect_n)
        }
    }

    override fun showCommentCount(commentCount: String) {
        // The count string is shown as given, with the comment suffix added, for example "5"
        // becomes "5条评论".
        requireView().findViewById<TextView>(R.id.tv_question_comment_num)?.text = commentCount+"条评论"
    }


    override fun onClick( v: View) {

    }

    private var replyUserCommentDialog: ReplyCommentDialog? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Adding a comment asks the presenter with true. Deleting one asks with false and also resets
     * the comment icon right away. Other event strings are ignored.
     */
    override fun receiveEvent(selectTagEvent: String) {
        when (selectTagEvent) {
            "refresh_lecture_comment_add" -> {
                mPresenter.getCommentCount(true)
            }
            "refresh_lecture_comment_del" -> {
                mPresenter.getCommentCount(false)
                SkinManager.get().setViewBackground(requireView().findViewById<ImageView>(R.id.iv_comment), R.drawable.ico_comment)
            }
            else -> {

            }
        }
    }


    override fun isComment(isComment: String) {
        // Only the string "1" selects the highlighted icon, and any other value, including empty,
        // shows the normal one.
        SkinManager.get().setViewBackground(requireView().findViewById<ImageView>(R.id.iv_comment), if ("1" == isComment) R.drawable.ico_my_comment_h else R.drawable.ico_comment)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A popup that is showing during a configuration change, such as a rotation, is rebuilt so
        // that it takes the new screen width, then shown again under the title.
        if (mPopupWindow != null) {
            if (mPopupWindow!!.isShowing) {
                mPopupWindow?.dismiss()
                initPopWindow()
                mPopupWindow?.showAsDropDown(mView.findViewById(R.id.rt_title), 0, 0)
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // If the reply dialog is still open when the fragment resumes, the soft keyboard is
        // brought back for it.
        if (null != replyUserCommentDialog && replyUserCommentDialog!!.isShowing) {
            KeyboardUtils.showSoftInput()
        }
    }
}
