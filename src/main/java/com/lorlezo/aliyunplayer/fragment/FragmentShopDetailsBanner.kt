/*
 * Shows one banner page of a product details screen: it loads the "url" image, then uses the
 * "type" argument to pick how the play button behaves. Type "1" embeds an AliyunVodPlayerView that
 * plays "video_img_url" in place of the image. Type "2" sends that URL to the activity-scoped
 * CourseViewModel instead, and any other type hides the button. Player callbacks reach the
 * fragment through nested listener classes that hold weak references, and they switch the layout
 * back from player to image. The lifecycle overrides, setUserVisibleHint and receiveEvent pause,
 * resume or stop the player only for type "1".
 */
package com.lorlezo.aliyunplayer.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.aliyun.player.IPlayer
import com.aliyun.player.source.UrlSource
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.aliyunplayer.R
import com.lorlezo.aliyunplayer.constants.PlayParameter
import com.lorlezo.aliyunplayer.widget.AliyunVodPlayerView
import com.lorlezo.lib_model.base.fragment.BaseFragment
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.viewmodel.CourseViewModel

import io.reactivex.functions.Consumer

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class FragmentShopDetailsBanner : BaseFragment() {

    /**
     * Null until initView runs; it is then the host activity's instance, so other fragments of
     * that activity share it.
     */
    private var viewModel: CourseViewModel? = null

    /**
     * Runs at construction, before any view exists, and sets a global flag for every user of
     * PlayParameter.
     */
    init {
        PlayParameter.IS_ORIENTATION = false
    }


    override fun initLayoutId(): Int {
        return R.layout.fragment_shop_details_banner
    }

    override fun initView() {
        // The host activity is the store owner, so mPlayVideoUrl and mTryToSeePlay link this page
        // to sibling fragments; the cast throws if the activity is not a ViewModelStoreOwner.
        viewModel = ViewModelProvider(mActivity as ViewModelStoreOwner).get(CourseViewModel::class.java)
        // The image is loaded for every type and stays as the cover until playback replaces it.
        Glide.with(mActivity).load(arguments?.getString("url")).apply(GlideHelp.fitCenterOptions()).into(requireView().findViewById<ImageView>(R.id.iv_banner))
        if (arguments?.getString("type") == "1") {//视频
            // The player exists only for type "1"; otherwise player_banner stays null and every
            // player_banner?. call below does nothing.
            player_banner = AliyunVodPlayerView(WeakReference(mActivity).get())
            requireView().findViewById<FrameLayout>(R.id.fl_player).addView(player_banner,FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT))
            // Each listener gets this fragment, but the listener stores it only behind a
            // WeakReference.
            player_banner?.setOnScreenBrightness(PlayerControlViewScreenBrightnessListener(this))
            player_banner?.setOnCompletionListener(PlayerCompletionListener(this))
            player_banner?.setOnPreparedListener(PlayerPreparedListener(this))
            var tv_title = requireView().findViewById<TextView>(R.id.tv_title)
            tv_title.text = "视频介绍"
            requireView().findViewById<LinearLayout>(R.id.rl_play).visibility = View.VISIBLE

        } else if (arguments?.getString("type") ?: "" == "2") {
            var tv_title = requireView().findViewById<TextView>(R.id.tv_title)
            tv_title.text = "试看"
            requireView().findViewById<LinearLayout>(R.id.rl_play).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.rl_play).visibility = View.GONE
        }
        // throttleFirst keeps the first tap and drops taps in the next 300 ms, so a quick double
        // tap does not load the source twice.
        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.rl_play)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(object : Consumer<Any> {
                    override fun accept(t: Any?) {
                        // Inline playback needs a non-empty video_img_url and type "1"; when
                        // either fails, the tap falls through to the type "2" branch or does
                        // nothing.
                        if ((arguments?.getString("video_img_url") != null && arguments?.getString("video_img_url")?.isNotEmpty()!!) && arguments?.getString("type") == "1") {

                            // IS_VIDEO is cleared here because onPlayerPrepared starts playback
                            // only while it is false; the other global flags are reset before the
                            // source is set.
                            PlayParameter.IS_VIDEO = false
                            PlayParameter.IS_MARQUEE = false
                            PlayParameter.IS_PICTRUE = false
                            PlayParameter.ADV_URL = ""
                            val source = UrlSource()
                            source.uri = arguments?.getString("video_img_url")
                            player_banner?.setLocalSource(source)
                            player_banner?.setIsShopBanner(true)
                            // Player shown, cover and button hidden; onPlayerCompletion or a
                            // mTryToSeePlay value reverses this swap.
                            player_banner?.visibility = View.VISIBLE
                            requireView().findViewById<RelativeLayout>(R.id.rl_banner_img).visibility = View.GONE
                            requireView().findViewById<LinearLayout>(R.id.rl_play).visibility = View.GONE
                        } else if ((arguments?.getString("video_img_url") != null && arguments?.getString("video_img_url")?.isNotEmpty()!!) && arguments?.getString("type") == "2") {
                            // Type "2" plays nothing here; postValue hands the URL to whatever
                            // observes mPlayVideoUrl, and the value is delivered on the main
                            // thread.
                            viewModel?.mPlayVideoUrl?.postValue(arguments?.getString("video_img_url"))
                        }
                    }
                })
        // Any value, whatever its content, pauses a type "1" player and restores the cover and
        // button; the fragment is the lifecycle owner.
        viewModel?.mTryToSeePlay?.observe(this, Observer { it ->
            if (arguments?.getString("type") == "1") {
                player_banner?.pause()
                requireView().findViewById<RelativeLayout>(R.id.rl_banner_img).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.rl_play).visibility = View.VISIBLE
                player_banner?.visibility = View.GONE
            }
        })

    }

    /**
     * Pausing happens only when the page becomes hidden and playerState is 2 or 3; other states
     * are left as they are.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!userVisibleHint) {
            if (arguments?.getString("type") == "1") {
                player_banner?.apply {
                    if (playerState == 3 || playerState == 2) {
                        player_banner?.pause()
                    }
                }
            }
        }
    }


    /**
     * Non-null only for type "1" after initView; onDestroyView destroys it.
     */
    private var player_banner: AliyunVodPlayerView? = null

    /**
     * Reached only through PlayerControlViewScreenBrightnessListener; it applies the value to the
     * player view and to the activity window.
     */
    private fun onScreenBrightness(brightness: Int) {
        if (player_banner != null) {
            player_banner?.setScreenBrightness(brightness)
            setWindowBrightness(brightness)
        }
    }

    private fun setWindowBrightness(brightness: Int) {
        val window = mActivity.window
        val lp = window.attributes
        // Converts the 0–255 value to the window's 0.0–1.0 range, e.g. 255 gives 1.0 and 128 gives
        // about 0.502.
        lp.screenBrightness = brightness / 255.0f
        window.attributes = lp
    }

    /**
     * Restores the state before the tap, so the button can start playback again.
     */
    private fun onPlayerCompletion() {
        requireView().findViewById<RelativeLayout>(R.id.rl_banner_img).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.rl_play).visibility = View.VISIBLE
        player_banner?.visibility = View.GONE

    }

    /**
     * Starts automatically only while IS_VIDEO is false, which the click handler ensures before
     * setting the source.
     */
    private fun onPlayerPrepared() {
        if (!PlayParameter.IS_VIDEO) {
            if (player_banner != null) {
                player_banner?.start()
            }
        }
    }

    /**
     * A nested class that is not inner holds no implicit fragment reference; if the fragment has
     * been collected, get() returns null and the callback is dropped.
     */
    class PlayerControlViewScreenBrightnessListener : AliyunVodPlayerView.OnScreenBrightnessListener {

        private var weakReference: WeakReference<FragmentShopDetailsBanner>? = null

        constructor(netVideoPlayFragment: FragmentShopDetailsBanner) {
            weakReference = WeakReference(netVideoPlayFragment)
        }

        override fun onScreenBrightness(brightness: Int) {
            var playFragment = weakReference?.get()
            playFragment?.onScreenBrightness(brightness)
        }
    }

    /**
     * Like the brightness listener, it forwards completion only while the fragment is still
     * reachable.
     */
    class PlayerCompletionListener : IPlayer.OnCompletionListener {
        private var mWeakReference: WeakReference<FragmentShopDetailsBanner>? = null

        constructor(netVideoPlayFragment: FragmentShopDetailsBanner) {
            this.mWeakReference = WeakReference(netVideoPlayFragment)
        }

        override fun onCompletion() {
            var playFragment = mWeakReference?.get()
            playFragment?.onPlayerCompletion()
        }
    }

    /**
     * Forwards the prepared event so onPlayerPrepared can decide whether to start.
     */
    class PlayerPreparedListener : IPlayer.OnPreparedListener {
        private var mWeakReference: WeakReference<FragmentShopDetailsBanner>? = null

        constructor(netVideoPlayFragment: FragmentShopDetailsBanner) {
            this.mWeakReference = WeakReference(netVideoPlayFragment)
        }

        override fun onPrepared() {
            var playFragment = mWeakReference?.get()
            playFragment?.onPlayerPrepared()
        }
    }

    /**
     * Only type "1" has a player to resume.
     */
    override fun onResume() {
        super.onResume()
        if (arguments?.getString("type") == "1") {
            if (player_banner != null) {
                player_banner?.onResume()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (arguments?.getString("type") == "1") {
            if (player_banner != null) {
                player_banner?.pause()
            }
        }
    }

    /**
     * The player's own onStop runs after the fragment is stopped.
     */
    override fun onStop() {
        super.onStop()
        if (arguments?.getString("type") == "1") {
            if (player_banner != null) {
                player_banner?.onStop()
            }
        }
    }

    /**
     * The player is destroyed and the container emptied before super, while requireView still
     * returns the view.
     */
    override fun onDestroyView() {
        if (player_banner != null) {
            player_banner?.onDestroy()
        }
        requireView().findViewById<FrameLayout>(R.id.fl_player).removeAllViews()
        super.onDestroyView()
    }


    /**
     * Only "shop_banner_video_pause" is handled; all other events are ignored.
     */
    override fun receiveEvent(selectTagEvent: String) {
        when (selectTagEvent) {
            "shop_banner_video_pause" -> {
                if (arguments?.getString("type") == "1") {
                    if (player_banner != null) {
                        player_banner?.pause()
                    }
                }
            }
        }
    }

    companion object {

        /**
         * The three keys written here are the ones initView and the click handler read back, so
         * renaming one breaks those lookups.
         */
        fun newInstance(
                type: String,
                url: String,
                video_img_url: String): FragmentShopDetailsBanner {
            val fragment = FragmentShopDetailsBanner()
            val args = Bundle()
            args.putString("type", type)
            args.putString("url", url)
            args.putString("video_img_url", video_img_url)
            fragment.arguments = args
            return fragment
        }
    }
}
