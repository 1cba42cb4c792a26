/*
 * Shows the notes for the current tutorial video as a page in a Tencent X5 WebView, with a buy bar
 * and a back-to-top button. initView gets the CourseViewModel held by the activity, so other
 * fragments of that activity share the same instance. Each video it emits goes through changeVideo
 * to the presenter. The presenter answers with showImage (a URL to load) or hideImage (the empty
 * state), and with showShopCard to toggle the buy bar. The page is reloaded on pause and replaced
 * with about:blank when the view is destroyed.
 */
package com.lorlezo.module_my.fragment

import android.content.Intent
import android.os.Build
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.blankj.utilcode.util.ScreenUtils
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemCollectVideo
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.viewmodel.CourseViewModel
import com.lorlezo.module_course.R
import com.lorlezo.module_course.contract.VideoTutorialNotesContract
import com.lorlezo.module_my.presenter.VideoTutorialNotesPresenter
import com.tencent.smtt.export.external.interfaces.IX5ScrollListener
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_video_tutorial_notes.view.*

class VideoTutorialNotesFragment : BasePresenterFragment<String, VideoTutorialNotesContract.View, VideoTutorialNotesContract.Presenter>(), VideoTutorialNotesContract.View {

    var mPresenter = VideoTutorialNotesPresenter()
    private var courseViewModer: CourseViewModel? = null

    override fun getPresenter(): IPresenter<VideoTutorialNotesContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_video_tutorial_notes
    }

    override fun initView() {
        super.initView()
        // Scoping the ViewModel to the activity lets this fragment observe video changes posted by
        // other parts of the same activity.
        courseViewModer = ViewModelProvider(mActivity as ViewModelStoreOwner).get(CourseViewModel::class.java)
        /**
         * 购物车点击
         */
        RxView.clicks(requireView().rl_buy).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(object : Consumer<Any> {
            override fun accept(t: Any?) {
                mPresenter.goToShop()
            }
        })
        val settings: WebSettings? = requireView().web_view.settings
        // The interface named "searchBoxJavaBredge_" is removed before JavaScript is enabled, so
        // pages cannot reach it.
        requireView().web_view.removeJavascriptInterface("searchBoxJavaBredge_")
        settings?.javaScriptEnabled = true
        settings?.allowFileAccess = true
        settings?.setSupportZoom(true)
        settings?.builtInZoomControls = true
        // Zoom is available through pinch gestures, while the on-screen zoom buttons stay hidden.
        settings?.displayZoomControls = false
        settings?.useWideViewPort = true
        settings?.loadWithOverviewMode = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings?.mixedContentMode = 0
        }
        requireView().web_view.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                webView: WebView,
                s: String
            ): Boolean {
                return super.shouldOverrideUrlLoading(webView, s)
            }

            // On any certificate error the load is cancelled rather than continued, so the page
            // stays unloaded.
            override fun onReceivedSslError(p0: WebView?, p1: SslErrorHandler?, p2: SslError?) {
                if (p1 != null) {
                    p1.cancel()
                }
            }

        })


        // The back-to-top button follows the pdy value. For example, with a 1920 px screen, the
        // threshold is 960: at pdy 960 or more the button appears, and below 960 it hides. The
        // visibility checks keep the button from being set again on every scroll event.
        requireView().web_view?.getX5WebViewExtension()?.setScrollListener(IX5ScrollListener { dx, dy, pdx, pdy, maxOverScrollX, maxOverScrollY, maxScrollRange, maxOverScrollRange, touch ->
            if (pdy >= ScreenUtils.getScreenHeight() / 2) {
                if (requireView().tv_to_top.visibility == View.GONE) requireView().tv_to_top.visible()
            }
            if (pdy < ScreenUtils.getScreenHeight() / 2) {
                if (requireView().tv_to_top.visibility == View.VISIBLE) requireView().tv_to_top.gone()
            }
            // Returning true is the listener's result for each scroll callback.
            true
        })
        requireView().tv_to_top.clickWithTrigger{
            // The scroll goes through the X5 extension, the same object that reports the scroll
            // positions above.
            requireView().web_view.x5WebViewExtension.scrollTo(0,0)
            requireView().tv_to_top.gone()
        }
        // Both observers are tied to this fragment's lifecycle, so updates arrive only while the
        // fragment is active.
        courseViewModer?.videoPlayChange?.observe(this, object :
            Observer<ItemVideoDetailsBean> {
            override fun onChanged(p0: ItemVideoDetailsBean?) {
                // Detail beans and collected-video items go to separate overloads, and the
                // presenter handles each type on its own.
                changeVideo(p0!!)
            }
        })
        courseViewModer?.videoPlayChangeColl?.observe(this, object :
            Observer<ItemCollectVideo> {
            override fun onChanged(p0: ItemCollectVideo?) {
                changeVideo(p0!!)
            }
        })
    }

    override fun onPause() {
        // The page is reloaded when the fragment pauses.
        requireView().web_view.reload()
        super.onPause()
    }

    override fun onDestroyView() {
        // Loading about:blank replaces the current page before the view is torn down.
        requireView().web_view.loadUrl("about:blank")
        super.onDestroyView()
    }

    // The presenter reads the hosting activity's launch intent through this method.
    override fun getIntent(): Intent {
        return mActivity.getIntent()
    }

    override fun changeVideo(video: ItemVideoDetailsBean) {
        mPresenter.changeTutorialNotes(video)
    }

    override fun changeVideo(video: ItemCollectVideo) {
        mPresenter.changeTutorialNotes(video)
    }

    override fun showShopCard(show: Boolean) {
        if (show) {
            requireView().rl_buy.visibility = View.VISIBLE
        } else {
            requireView().rl_buy.visibility = View.GONE
        }
    }

    // A loaded URL shows the WebView and hides the empty placeholder, and hideImage reverses both.
    override fun showImage(imgUrls: String?) {
        requireView().web_view.loadUrl(imgUrls)
        requireView().web_view.visible()
        requireView().ll_null.gone()
    }

    override fun hideImage() {
        requireView().ll_null.visible()
        requireView().web_view.gone()
    }
}
