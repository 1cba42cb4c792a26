/*
 * Shows the details screen for one book. When the fragment first becomes visible, the presenter
 * loads the book named by the "book_id" argument and calls back the show* methods to fill the
 * header, titles, video cover and purchase layouts. The header gradient and title bar color come
 * from the cover image through Palette. A bottom purchase panel slides between expanded
 * (translationY 0) and collapsed (getMaxTranY) on taps and drags; its tag holds the state and an
 * arrow icon is rotated to match. Video playback is built only on the first tap on the player
 * area, after which the presenter fetches VidSts and hands it back through setVidSts.
 */
package com.lorlezo.module_tiku_online.fragment

import android.animation.ObjectAnimator
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.palette.graphics.Palette

import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.player.source.VidSts
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.lorlezo.aliyunplayer.controller.VideoPlayerController
import com.lorlezo.aliyunplayer.view.function.CoverPictureView
import com.lorlezo.aliyunplayer.widget.VideoPlayer
import com.lorlezo.lib_model.base.fragment.RealVisibleHintBaseFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.util.ADJumpUtils
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.contract.BookDetailsContract
import com.lorlezo.module_tiku_online.presenter.BookDetailsPresenter
import kotlinx.android.synthetic.main.fragment_book_details.*

class BookDetailsFragment : RealVisibleHintBaseFragment<String,
        BookDetailsContract.View,
        BookDetailsContract.Presenter>(), BookDetailsContract.View {
    // Cached collapse offset for the purchase panel; 0 means it has not been computed yet, and
    // getMaxTranY fills it on first use.
    private var maxTransitionY = 0
    // Created only in the xll_player click handler, so setVidSts depends on that handler having
    // run first.
    lateinit var mPlayer: VideoPlayer
    // Stays null until showVideoImage runs, and while it is null a tap on the player area does
    // nothing.
    var mController: VideoPlayerController? = null
    // Holds the loaded bookDetails that the navigation handlers read; those handlers fall back to
    // defaults until the load finishes.
    var mPresenter = BookDetailsPresenter()
    override fun getPresenter(): IPresenter<BookDetailsContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_book_details
    }

    override fun initView() {

        // The top padding equals the status bar plus action bar height, so the header content
        // starts below the title bar that overlays it.
        rl_header.setPadding(SizeUtils.dp2px(15f), BarUtils.getStatusBarHeight() + BarUtils.getActionBarHeight(),
                SizeUtils.dp2px(15f), SizeUtils.dp2px(15f))
        tv_title_bar.apply {
            // The cast assumes the title bar's parent is a CoordinatorLayout; the height is set to
            // the same status bar plus action bar sum used for the header padding.
            var params = layoutParams as CoordinatorLayout.LayoutParams
            params.height = BarUtils.getStatusBarHeight() + BarUtils.getActionBarHeight()
            layoutParams = params
        }
        rl_back.apply {
            var params = layoutParams as CoordinatorLayout.LayoutParams
            // The back button is pushed down by the status bar height so it lines up inside the
            // title bar area.
            params.topMargin = BarUtils.getStatusBarHeight()
            layoutParams = params
        }
        addListener()
    }

    private fun addListener() {
        rl_back.clickWithTrigger {
            finishActivity()
        }
        // Sets the arrow to 180 degrees almost instantly, which is the expanded-panel pose the tap
        // and drag handlers use for tag 0.
        ViewCompat.animate(iv_up_down)
                .setDuration(10)
                .setInterpolator(DecelerateInterpolator())
                .rotation(180f)
                .start()
        xll_bottom_status.clickWithTrigger {
            // Tag 1 means collapsed, so this tap expands the panel back to translationY 0. The tag
            // starts out unset, so the first tap takes the else branch and collapses the panel
            // down to getMaxTranY.
            if (rl_buy_details.tag == 1) {
                rl_buy_details.tag = 0
                ObjectAnimator.ofFloat(rl_buy_details, "translationY", rl_buy_details.translationY, 0f)
                        .setDuration(300)
                        .start()
                ViewCompat.animate(iv_up_down)
                        .setDuration(300)
                        .setInterpolator(DecelerateInterpolator())
                        .rotation(180f)
                        .start()
            } else {
                rl_buy_details.tag = 1
                ObjectAnimator.ofFloat(rl_buy_details, "translationY", 0f, getMaxTranY().toFloat())
                        .setDuration(300)
                        .start()
                ViewCompat.animate(iv_up_down)
                        .setDuration(300)
                        .setInterpolator(DecelerateInterpolator())
                        .rotation(0f)
                        .start()
            }
        }
        xll_player.clickWithTrigger {
            // This guard builds the player at most once and needs the controller that
            // showVideoImage created.
            if (!::mPlayer.isInitialized && mController != null) {
                mPlayer = VideoPlayer(mActivity)
                mPlayer.setController(mController)
                // The loading tip is shown before the VidSts request, and the covers and tap area
                // are hidden so the new player underneath is visible.
                mController!!.showLoadingTipView()
                rl_player.addView(mPlayer)
                mPresenter.getVidSts()
                iv_video.visibility = View.GONE
                iv_video_temp.visibility = View.GONE
                xll_player.visibility = View.GONE
            }
        }
        xrl_enter_answer.clickWithTrigger {
            // When the details have not loaded yet, tab_key is null and tab_type is derived from
            // the default "chapter".
            ARouter.getInstance().build("/lib_model/ScanQrCodeActivity")
                    .withInt("form_type", 1002)
                    .withString("book_id", arguments?.getString("book_id"))
                    .withString("app_id", arguments?.getString("app_id"))
                    .withString("app_type", arguments?.getString("app_type"))
                    .withString("title", mPresenter.bookDetails?.title)
                    .withString("wrong_type", "default")
                    .withString("tab_type", TiKuOnLineHelper.changeTabKeyToType(mPresenter.bookDetails?.tab_key
                            ?: "chapter"))
                    .withString("tab_key", mPresenter.bookDetails?.tab_key)
                    .navigation()
        }
        xrl_chapters.clickWithTrigger {
            // These are the same book extras as the scan route but without form_type; wrong_type
            // "default" asks for the normal chapter list.
            ARouter.getInstance().build("/online/BookChaptersActivity")
                    .withString("book_id", arguments?.getString("book_id"))
                    .withString("app_id", arguments?.getString("app_id"))
                    .withString("app_type", arguments?.getString("app_type"))
                    .withString("title", mPresenter.bookDetails?.title)
                    .withString("wrong_type", "default")
                    .withString("tab_type", TiKuOnLineHelper.changeTabKeyToType(mPresenter.bookDetails?.tab_key
                            ?: "chapter"))
                    .withString("tab_key", mPresenter.bookDetails?.tab_key)
                    .navigation()
        }
        xrl_wrong.clickWithTrigger {
            // This uses the same route as the chapter list, but wrong_type "wrong" selects the
            // wrong-question view and no title is passed.
            ARouter.getInstance().build("/online/BookChaptersActivity")
                    .withString("book_id", arguments?.getString("book_id"))
                    .withString("app_id", arguments?.getString("app_id"))
                    .withString("app_type", arguments?.getString("app_type"))
                    .withString("wrong_type", "wrong")
                    .withString("tab_type", TiKuOnLineHelper.changeTabKeyToType(mPresenter.bookDetails?.tab_key
                            ?: "chapter"))
                    .withString("tab_key", mPresenter.bookDetails?.tab_key)
                    .navigation()
        }
        tv_to_activate.clickWithTrigger {
            ARouter.getInstance().build("/my/ConvertCenterActivity")
                    .withInt("form_type", 1002)
                    .navigation()
        }
        tv_to_buy.clickWithTrigger {
            // A missing or empty and_url shows a short failure toast instead of jumping.
            val detailLink = mPresenter.bookDetails?.and_url
            if (detailLink.isNullOrEmpty()) {
                ToastUtils.showShort("获取商品失败")
            } else {
                ADJumpUtils.jumpActivityNew(detailLink, "1", mActivity)
            }
        }
        rb_buy_again.clickWithTrigger {
            // Delegating to tv_to_buy keeps one copy of the purchase link logic.
            tv_to_buy.performClick()
        }
        // These values are captured by the touch listener closure, so the ACTION_DOWN values stay
        // available to the later MOVE and UP events.
        var downY = 0f
        var downTempY = 0f
        rl_buy_details.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // event.y is relative to the panel, while rl_buy_details.y is its position in
                    // the parent; the latter is later compared on release.
                    downY = event.y
                    downTempY = rl_buy_details.y
                }
                MotionEvent.ACTION_MOVE -> {
                    // Because event.y is measured in the moving panel's own coordinates, deltaY is
                    // the finger's offset from its original grip point. For example, if the finger
                    // goes down at 50 and moves to 70, the panel shifts 20 and the grip point
                    // lines up under the finger again.
                    val deltaY = event.y - downY
                    // Follow the finger only while the panel stays between its collapsed and expanded positions
                    if ((Math.abs(deltaY) > 10 && deltaY > 0 && coordinator_layout.height - rl_buy_details.y > 160)
                            || (deltaY < 0 && coordinator_layout.height - rl_buy_details.y < rl_buy_details.measuredHeight)) {
                        // A downward drag needs more than 10 px and needs more than 160 px of the
                        // panel still showing above the bottom; 160 is the same amount getMaxTranY
                        // leaves visible.
                        rl_buy_details.translationY = rl_buy_details.translationY + deltaY
                    }
                }
                MotionEvent.ACTION_UP -> {
                    // The panel collapses if it ended lower than where the touch began, and
                    // expands otherwise. A tap with no movement therefore expands the panel, and
                    // the tag is updated to match either way.
                    if (rl_buy_details.y > downTempY) {
                        rl_buy_details.tag = 1
                        ObjectAnimator.ofFloat(rl_buy_details, "translationY", rl_buy_details.translationY, getMaxTranY().toFloat())
                                .setDuration(300)
                                .start()
                        ViewCompat.animate(iv_up_down)
                                .setDuration(300)
                                .setInterpolator(DecelerateInterpolator())
                                .rotation(0f)
                                .start()
                    } else {
                        rl_buy_details.tag = 0
                        ObjectAnimator.ofFloat(rl_buy_details, "translationY", rl_buy_details.translationY, 0f)
                                .setDuration(300)
                                .start()
                        ViewCompat.animate(iv_up_down)
                                .setDuration(300)
                                .setInterpolator(DecelerateInterpolator())
                                .rotation(180f)
                                .start()
                    }
                }
            }
            // Returning true consumes ACTION_DOWN, which the panel needs in order to receive the
            // following MOVE and UP events.
            true
        }
    }

    override fun onFragmentFirstVisible() {

        // Nothing loads without a book_id. app_id and app_type pass through detailAppId and
        // detailAppType before reaching the presenter, and onEventResume re-runs this same load.
        arguments?.getString("book_id")?.run {
            mPresenter.getBookDetails(
                    this,
                    arguments?.getString("app_id").detailAppId(),
                    arguments?.getString("app_type").detailAppType())
        }
    }

    override fun showBookImage(imgUrl: String?) {
        // An empty URL skips the image load, but the night-mode alpha below is still applied.
        if (checkNotEmpty(imgUrl)) {
            val simpleTarget = object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    // The cast assumes Glide delivered a BitmapDrawable, because Palette needs the
                    // underlying bitmap.
                    val bitmap = (resource as BitmapDrawable).bitmap
                    riv_book.setImageBitmap(bitmap)
                    Palette.from(bitmap)
                        .generate(object : Palette.PaletteAsyncListener {
                            override fun onGenerated(palette: Palette?) {
                                // Palette computes the colors asynchronously; the dark vibrant
                                // swatch falls back to color_3982f7, and that color becomes the
                                // title bar color and the top of a top-to-bottom gradient into
                                // white.
                                var mutedColor = palette?.getDarkVibrantColor(resources.getColor(R.color.color_3982f7))
                                if (mutedColor != null) {
                                    tv_title_bar.setBackgroundColor(mutedColor)
                                    val colors = intArrayOf(mutedColor, Color.parseColor("#ffffff"))
                                    val gd = GradientDrawable(
                                        GradientDrawable.Orientation.TOP_BOTTOM,
                                        colors
                                    ) //创建drawable

                                    // The ?. call skips the assignment when the header view is no
                                    // longer available by the time the callback fires.
                                    rl_header?.background = gd
                                }
                            }
                        })
                }
            }
            Glide.with(mActivity as FragmentActivity).load(imgUrl).into(simpleTarget)
        }
        // In night mode the header is drawn at half opacity.
        if (NightModeUtil.isNightMode()) {
            rl_header.alpha = 0.5f
        } else {
            rl_header.alpha = 1f
        }
    }

    override fun showBookName(name: String?) {
        tv_title.text = name
    }

    override fun showBookDes(des: String?) {
        tv_des.text = des
    }

    override fun showChildTitle(title: String?) {
        // The child title block appears only when the presenter calls this method.
        ll_child_title.visible()
        tv_child_title.text = title
    }

    override fun showChildDes(des: String?) {
        tv_child_des.text = des
    }

    override fun showVideoImage(imgUrl: String?) {
        // This makes the video section visible and creates the controller; the player itself waits
        // for a tap on xll_player.
        tv_video_title.visible()
        rl_player.visible()
        Glide.with(mActivity as FragmentActivity)
            .load(imgUrl)
            .apply(GlideHelp.caseVideoDefault())
            .into(iv_video)
        mController = VideoPlayerController(mActivity)
        mController?.setImage(imgUrl)
        mController?.setOnPlayListener(object : CoverPictureView.OnPlayListener {
            override fun startPlay() {
                mPresenter.getVidSts()
            }
        })
        // After an orientation change the height is (screen width − 30dp) × 190 / 345. For
        // example, a 1080 px wide screen at 3x density gives (1080 − 90) × 190 / 345, which is 545
        // after integer division.
        mController?.setOrientationChangeListener { isFullScreen, mode ->
            rl_player.apply {
                val params = layoutParams as LinearLayout.LayoutParams
                params.height = ((ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30f)) * 190 / 345)
                layoutParams = params
            }
        }
    }

    override fun hideVideoLayout() {
        // This hides the video title and the player area.
        tv_video_title.gone()
        rl_player.gone()
    }

    override fun setVidSts(vidSts: VidSts) {
        // Feeds the fetched credentials into the player built by the xll_player tap.
        mPlayer.setUp(vidSts)
    }

    override fun showUnlockLayout() {
        // This hides the slide-up purchase panel and shows ll_no_buy in its place.
        rl_buy_details.gone()
        ll_no_buy.visible()
    }

    override fun showAlreadyUnlockLayout() {
        // This shows the slide-up purchase panel and hides ll_no_buy.
        rl_buy_details.visible()
        ll_no_buy.gone()
    }

    override fun onEventResume() {
        // Reloads the book details by rerunning the first-visible load.
        onFragmentFirstVisible()
    }

    override fun receiveEvent(selectTagEvent: String) {
        // Only the exact string "pay_sucess" triggers a reload, by posting a resume event through
        // the base class.
        if (selectTagEvent == "pay_sucess") {
            postEventResume()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        rl_player.apply {
            val params = layoutParams as LinearLayout.LayoutParams
            // Uses the same width-based height formula as the orientation listener, so the player
            // keeps its ratio after a configuration change.
            params.height = ((ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30f)) * 190 / 345)
            layoutParams = params
        }
    }

    fun getMaxTranY(): Int {
        // The value is computed lazily because the panel has no height before layout. It leaves
        // 160 px visible, so a 600 px panel collapses by 440, and a nonzero value is reused even
        // if the panel later resizes.
        if (maxTransitionY == 0) {
            maxTransitionY = rl_buy_details.height - 160
        }
        return maxTransitionY
    }
}
