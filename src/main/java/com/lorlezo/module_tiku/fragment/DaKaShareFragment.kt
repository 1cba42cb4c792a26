/*
 * Builds a check-in share page from the values in the launching intent and lets the user share it
 * to WeChat, WeChat Moments or QQ. initView reads image URLs, the check-in count and a JSON list
 * of app types from the intent. It renders an answered-question count and a rate computed by
 * DaKaHelper, then loads the images with Glide. A throttled tap on the share button asks the
 * presenter for share data. The presenter drives the shareWX, shareQQ and shareWXCircle callbacks,
 * which send screenBitmap through ShareUtils. Every share result shows a toast and closes the
 * activity.
 */
package com.lorlezo.module_tiku.fragment

import android.graphics.Bitmap
import android.graphics.Matrix
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.help.DaKaHelper
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.util.ShareUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.widget.CommonPopBuilder
import com.lorlezo.lib_model.widget.CommonPopWindow
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.contract.DaKaShareContract
import com.lorlezo.module_tiku.presenter.DaKaSharePresenter

import kotlinx.android.synthetic.main.fragment_daka_share.*

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class DaKaShareFragment : BasePresenterFragment<String, DaKaShareContract.View, DaKaShareContract.Presenter>(), DaKaShareContract.View, View.OnClickListener, CommonPopBuilder.ViewClickListener {


    /**
     * Created with the fragment and handed to the base class through getPresenter.
     */
    var mPresenter = DaKaSharePresenter()
    /**
     * The three share callbacks do nothing while this is null.
     */
    var screenBitmap:Bitmap? = null
    /**
     * Built on the first showShareDialog call and reused afterwards.
     */
    var shareDialog: CommonPopWindow? = null

    override fun getPresenter(): IPresenter<DaKaShareContract.View> {
        return mPresenter
    }


    override fun initData() {

    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_daka_share
    }

    /**
     * Stays empty when the app_types extra is missing or empty, so getAnswerNumber then receives
     * an empty list.
     */
    var appTypes:MutableList<String> = arrayListOf()
    override fun initView() {
        smartPadding = ll_title_bar_con
        rl_back.clickWithTrigger {
            finishActivity()
        }
        val intent = mActivity.intent
        val bgImgUrl = intent.getStringExtra("bg_img_url")
        val weixinImgUrl = intent.getStringExtra("weixin_img_url")
        val btnImgUrl = intent.getStringExtra("btn_img_url")
        val logoImgUrl = intent.getStringExtra("logo_img_url")
        val contentImgUrl = intent.getStringExtra("content_img_url")
        val clockNum = intent.getStringExtra("clock_num")
        // The guard keeps an empty extra away from Gson; a filled extra is parsed as a JSON array
        // of strings, for example ["a","b"].
        if (checkNotEmpty(intent.getStringExtra("app_types"))){
            appTypes= Gson().fromJson(intent.getStringExtra("app_types"), object : TypeToken<ArrayList<String>>(){}.type)
        }
        // This one count feeds both the answered-number label and the rate calculation below.
        val calculateAnswerTopic = DaKaHelper.getAnswerNumber(appTypes)
        // Sets the number large (19) and the unit 道 small (11), so a count of 120 shows as "120道".
        val spannableStringBuilder = SpanUtils()
                .append("$calculateAnswerTopic").setFontSize(19, true)
                .append("道").setFontSize(11, true)
                .create()
        tv_answer_num_share.text = spannableStringBuilder

        // Shown the same way as the count, with the number large and the % sign small, for example
        // "85%".
        val calculateRate = DaKaHelper.calculateRate(calculateAnswerTopic)
        tv_rank_rate_share.text =  SpanUtils()
                .append("$calculateRate").setFontSize(19, true)
                .append("%").setFontSize(11, true)
                .create()
        tv_num_share.text = clockNum
        // Only the background image uses the shared default Glide options.
        Glide.with(mActivity).load(bgImgUrl).apply(GlideHelp.defaultOptions()).into(iv_page)
        Glide.with(mActivity).load(contentImgUrl).into(iv_content_bg_share)
        Glide.with(mActivity).load(logoImgUrl).into(iv_logo_share)
        Glide.with(mActivity).load(weixinImgUrl).into(iv_weixin_share)
        Glide.with(mActivity).load(btnImgUrl).into(btn_share)
        Glide.with(mActivity).load(UserUtils.getUserIcon()).into(ri_user_icon_share)
        // Called last, after all views in the layout are populated.
        setListener()
    }



    fun setListener() {
        // throttleFirst passes only the first tap in each 3-second window, so repeated taps send
        // one request to the presenter.
        RxView.clicks(btn_share)
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribe {
                    mPresenter.getWXAndQQUrl(this)
                }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_share -> {
            }
        }
    }

    /**
     *  打开分享面板
     */
    fun showSharePannel() {
        // Share layout: shows the WeChat image and the header, and hides the title bar and the
        // share button.
        iv_weixin_share.visibility = View.VISIBLE
        rl_title_bar.visibility = View.GONE
        ll_head_share.visibility = View.VISIBLE
        btn_share.visibility = View.GONE


    }

    /**
     *  关闭分享面板
     */
    fun showNormalPannel() {
        // Undoes showSharePannel and brings back the normal title bar and the share button.
        iv_weixin_share.visibility = View.GONE
        rl_title_bar.visibility = View.VISIBLE
        ll_head_share.visibility = View.GONE
        btn_share.visibility = View.VISIBLE


    }

    /**
     * Builds the view's drawing cache and copies it into a Bitmap, then turns the cache off again
     * before returning.
     */
    fun takeScreenShotOfView(v: View): Bitmap {
        //开启cache
        v.isDrawingCacheEnabled = true
        //缓存build
        v.buildDrawingCache(true)
        val bitmap = Bitmap.createBitmap(v.drawingCache)
        //关闭cache
        v.isDrawingCacheEnabled = false

        return bitmap
    }

    /**
     * Success, error and cancel each show their own short toast, then finish the activity, so the
     * page closes whatever the result.
     */
    private val mShareListener = object : ShareUtils.ShareListener {
        override fun onReuslt(type: ShareUtils.SHARE_TYPE) {
            ToastUtils.showShort("分享成功")
            finishActivity()
        }

        override fun onError(type: ShareUtils.SHARE_TYPE, e: Throwable) {
            ToastUtils.showShort("分享失败")
            finishActivity()
        }

        override fun onCancel(type: ShareUtils.SHARE_TYPE) {
            ToastUtils.showShort("分享取消")
            finishActivity()
        }
    }

    /**
     * With no bitmap the call returns quietly. shareQQ and shareWXCircle below follow the same
     * pattern.
     */
    override fun shareWX() {
        if (screenBitmap != null) {
            ShareUtils.sharePicWeiXin(mActivity, screenBitmap, mShareListener)
        }

    }

    override fun shareQQ() {
        if (screenBitmap != null) {
            ShareUtils.sharePicQQ(mActivity, screenBitmap, mShareListener)
        }
    }

    override fun shareWXCircle() {
        if (screenBitmap != null) {
            ShareUtils.sharePicWeiXinCircle(mActivity, screenBitmap, mShareListener)
        }
    }

    /**
     * 截屏
     */
    private fun screenShot(): Bitmap? {
        var bitmap = ScreenUtils.screenShot(mActivity, true)
        val width = bitmap.width
        val height = bitmap.height

        val width1 = width.toFloat()

        val height1 = height.toFloat()

        val matrix = Matrix()
        matrix.postScale(width1 / width1, height1 / height1)// 长和宽放大缩小的比例
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
        return bitmap ?: null
    }

    /**
     * The popup is full width and wraps its height. Touches outside do not dismiss it, and the
     * background is dimmed to 0.6 alpha.
     */
    fun showShareDialog() {
        if (shareDialog == null) {
            shareDialog = CommonPopBuilder()
                    .setView(R.layout.pop_share_wx_qq)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setViewOnClickListener(this)
                    .setOutsideTouchable(false)
                    .setFocusable(false)
                    .setBackgroundDarkEnable(true)
                    .setBackgroundAlpha(0.6f)
                    .setTitle("")
                    .setSonTitle("")
                    .build(mActivity)
        }
        // Shown anchored to the bottom of ll_page each time it is called, whether the dialog was
        // just built or reused.
        shareDialog?.showAtLocation(ll_page, Gravity.BOTTOM, 0, 0)
    }

    /**
     * Runs when CommonPopBuilder inflates the popup layout, and wires its four buttons with a 300
     * ms throttle. view!! throws if the builder passes a null view. Cancel dismisses the popup and
     * restores the normal layout. Each share option passes its ShareUtils.SHARE_TYPE to the
     * presenter and then dismisses the popup.
     */
    override fun getChildView(
            popupWindow: PopupWindow?, view: View?, mLayoutResId: Int) {
        RxView.clicks(view!!.findViewById(R.id.tv_cancel)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            popupWindow?.dismiss()
            showNormalPannel()
        }
        RxView.clicks(view.findViewById(R.id.ll_wx_friend)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            mPresenter.shareWXAndQQ(ShareUtils.SHARE_TYPE.WEIXIN)
            popupWindow?.dismiss()
        }
        RxView.clicks(view.findViewById(R.id.ll_wx_around)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            mPresenter.shareWXAndQQ(ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE)
            popupWindow?.dismiss()
        }
        RxView.clicks(view.findViewById(R.id.ll_qq_class)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            mPresenter.shareWXAndQQ(ShareUtils.SHARE_TYPE.QQ)
            popupWindow?.dismiss()
        }
    }
}
