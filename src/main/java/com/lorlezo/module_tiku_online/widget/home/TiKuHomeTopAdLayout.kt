/*
 * Shows one ad block at the top of a screen, built from a BannerAdBean. Type "1" drives an
 * auto-playing image carousel, types "2" through "14" inflate a fixed grid layout and fill its
 * image slots in list order, and any other type leaves both areas hidden. The constructor inflates
 * the shared layout and caches its child views, so init can run any time after construction, and
 * reload replays the last bean through it. Each grid slot goes through the list-based loadImage,
 * which defers the work, picks a day or night image, then calls the per-slot loadImage to set the
 * image, label and click action.
 */
package com.lorlezo.module_tiku_online.widget.home

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.lorlezo.lib_model.bean.linetiku.BannerAdBean
import com.lorlezo.lib_model.bean.linetiku.ItemAdBean
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.help.TiKuHomeBannerImageLoader
import com.lorlezo.lib_model.util.ADJumpUtils
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.widget.RatioRelativeLayout
import com.lorlezo.lib_model.widget.layout.XUIRelativeLayout
import com.lorlezo.module_tiku_online.R
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener

/**
 * Top ad area of the home page: either an image banner or an ad grid.
 */
class TiKuHomeTopAdLayout : RelativeLayout {

    /**
     * Holds the constructor context. It is used for inflation and as the target of ad jumps, and
     * the click handlers skip their work when it is null.
     */
    var mContext: Context? = null
    /**
     * Null until setCloseClickListener is called, so close taps are ignored before then. When set,
     * it is always invoked with true.
     */
    private var closeIconClickListener : ((Boolean) ->Unit) ? = null

    /**
     * Replaces any earlier callback. It can be set before or after init, because the close tap
     * reads the field when the tap happens.
     */
    fun setCloseClickListener(mListener: (Boolean)->Unit){
        this.closeIconClickListener = mListener
    }

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // Must be assigned before initView runs, because View.inflate below uses mContext.
        this.mContext =
                context
        initView()
    }

    /**
     * These views are assigned in initView during construction, so they are ready before any
     * public method runs. ll_layout_ad_grid holds at most one grid child at a time, because init
     * clears it before adding a new one.
     */
    lateinit var ll_layout_ad_grid:LinearLayout
    lateinit var rl_banner:XUIRelativeLayout
    lateinit var banner: Banner
    lateinit var tv_close_banner: TextView
    /**
     * The last bean passed to init. While it is null, reload does nothing.
     */
    var bannerBean: BannerAdBean? = null
    private fun initView(){
        // The layout is inflated with a null root, so the XML root's layout_ attributes are not
        // applied. addView below then gives it the default RelativeLayout params.
        val inflate = View.inflate(mContext, R.layout.layout_tiku_home_top_ad, null)
        ll_layout_ad_grid = inflate.findViewById(R.id.ll_layout_ad_grid)
        rl_banner = inflate.findViewById(R.id.rl_banner)
        banner = inflate.findViewById(R.id.banner)
        tv_close_banner = inflate.findViewById(R.id.tv_close_banner)
        addListener()
        addView(inflate)
    }

    private fun addListener(){
        // Reporting the tap is the only action here. This layout does not hide itself, so the
        // callback owner decides what closing means.
        tv_close_banner.clickWithTrigger {
            closeIconClickListener?.invoke(true)
        }
    }

    /**
     * Both areas are hidden first, so a second call with a different type does not leave the
     * earlier area showing.
     */
    fun init(bannerBean: BannerAdBean){
        this.bannerBean = bannerBean
        ll_layout_ad_grid.visibility = View.GONE
        rl_banner.visibility = View.GONE
        // A null or empty list returns with both areas hidden. Any grid added by an earlier call
        // stays attached to ll_layout_ad_grid, but it is not visible.
        if (bannerBean.list.isNullOrEmpty()) return
        // Stays null for type "1" and for unknown types, so the check after the when leaves the
        // grid container's child alone in those cases.
        var gridAdView:View? = null
        // The type string picks the layout and the number of slots. For example, "4" inflates
        // grid_ad_3a and fills slots 1 to 3 from list entries 0 to 2. If the list has only two
        // entries, the third slot is left unloaded, because loadImage checks the size.
        when(bannerBean.type){
            "2"->{
                ll_layout_ad_grid.visibility = View.VISIBLE
                rl_banner.visibility = View.GONE
                gridAdView = View.inflate(mContext, R.layout.grid_ad_1a,null)
                loadImage(bannerBean.list,0, gridAdView.findViewById(R.id.riv_ad_1))
            }
            "3"->{
                ll_layout_ad_grid.visibility = View.VISIBLE
                rl_banner.visibility = View.GONE
                gridAdView = View.inflate(mContext, R.layout.grid_ad_2a,null)
                loadImage(bannerBean.list,0, gridAdView.findViewById(R.id.riv_ad_1))
                loadImage(bannerBean.list,1, gridAdView.findViewById(R.id.riv_ad_2))
            }
            "4"->{
                ll_layout_ad_grid.visibility = View.VISIBLE
                rl_banner.visibility = View.GONE
                gridAdView = View.inflate(mContext, R.layout.grid_ad_3a,null)
                loadImage(bannerBean.list,0, gridAdView.findViewById(R.id.riv_ad_1))
                loadImage(bannerBean.list,1, gridAdView.findViewById(R.id.riv_ad_2))
                loadImage(bannerBean.list,2, gridAdView.findViewById(R.id.riv_ad_3))
            }
            "5"->{
                ll_layout_ad_grid.visibility = View.VISIBLE
                rl_banner.visibility = View.GONE
                gridAdView = View.inflate(mContext, R.layout.grid_ad_3b,null)
                // Overrides the ratio of the grid's RatioRelativeLayout. Types "2" to "4" do not
                // set it, so they keep the value from their layout files.
                gridAdView.findViewById<RatioRelativeLayout>(R.id.item_grid_ad).ratio =  0.31f
                loadImage(bannerBean.list,0, gridAdView.findViewById(R.id.riv_ad_1))
                loadImage(bannerBean.list,1, gridAdView.findViewById(R.id.riv_ad_2))
                loadImage(bannerBean.list,2, gridAdView.findViewById(R.id.riv_ad_3))
            }
            "6"->{
                ll_layout_ad_grid.visibility = View.VISIBLE
                rl_banner.visibility = View.GONE
                gridAdView = View.inflate(mContext, R.layout.grid_ad_4a,null)
                gridAdView.findViewById<RatioRelativeLayout>(R.id.item_grid_ad).ratio =  0.31f
                loadImage(bannerBean.list,0, gridAdView.findViewById(R.id.riv_ad_1))
                loadImage(bannerBean.list,1, gridAdView.findViewById(R.id.riv_ad_2))
                loadImage(bannerBean.list,2, gridAdView.findViewById(R.id.riv_ad_3))
                loadImage(bannerBean.list,3, gridAdView.findViewById(R.id.riv_ad_4))
            }
            "7"->{
                ll_layout_ad_grid.visibility = View.VISIBLE
                rl_banner.visibility = View.GONE
                gridAdView = View.inflate(mContext, R.layout.grid_ad_4b,null)
                // This four-slot type uses 0.18f, while the other four-slot type "6" uses 0.31f.
                gridAdView.findViewById<RatioRelativeLayout>(R.id.item_grid_ad).ratio =  0.18f
                loadImage(bannerBean.list,0, gridAdView.findViewById(R.id.riv_ad_1))
                loadImage(bannerBean.list,1, gridAdView.findViewById(R.id.riv_ad_2))
                loadImage(bannerBean.list,2, gridAdView.findViewById(R.id.riv_ad_3))
                loadImage(bannerBean.list,3, gridAdView.findViewById(R.id.riv_ad_4))
            }
            "8"->{
                ll_layout_ad_grid.visibility = View.VISIBLE
                rl_banner.visibility = View.GONE
                gridAdView = View.inflate(mContext, R.layout.grid_ad_5a,null)
                gridAdView.findViewById<RatioRelativeLayout>(R.id.item_grid_ad).ratio =  0.31f
                loadImage(bannerBean.list,0, gridAdView.findViewById(R.id.riv_ad_1))
                loadImage(bannerBean.list,1, gridAdView.findViewById(R.id.riv_ad_2))
                loadImage(bannerBean.list,2, gridAdView.findViewById(R.id.riv_ad_3))
                loadImage(bannerBean.list,3, gridAdView.findViewById(R.id.riv_ad_4))
                loadImage(bannerBean.list,4, gridAdView.findViewById(R.id.riv_ad_5))
            }
            "9"->{
                ll_layout_ad_grid.visibility = View.VISIBLE
                rl_banner.visibility = View.GONE
                gridAdView = View.inflate(mContext, R.layout.grid_ad_5b,null)
                gridAdView.findViewById<RatioRelativeLayout>(R.id.item_grid_ad).ratio =  0.31f
                loadImage(bannerBean.list,0, gridAdView.findViewById(R.id.riv_ad_1))
                loadImage(bannerBean.list,1, gridAdView.findViewById(R.id.riv_ad_2))
                loadImage(bannerBean.list,2, gridAdView.findViewById(R.id.riv_ad_3))
                loadImage(bannerBean.list,3, gridAdView.findViewById(R.id.riv_ad_4))
                loadImage(bannerBean.list,4, gridAdView.findViewById(R.id.riv_ad_5))
            }
            "10"->{
                ll_layout_ad_grid.visibility = View.VISIBLE
                rl_banner.visibility = View.GONE
                gridAdView = View.inflate(mContext, R.layout.grid_ad_6a,null)
                gridAdView.findViewById<RatioRelativeLayout>(R.id.item_grid_ad).ratio =  0.31f
                loadImage(bannerBean.list,0, gridAdView.findViewById(R.id.riv_ad_1))
                loadImage(bannerBean.list,1, gridAdView.findViewById(R.id.riv_ad_2))
                loadImage(bannerBean.list,2, gridAdView.findViewById(R.id.riv_ad_3))
                loadImage(bannerBean.list,3, gridAdView.findViewById(R.id.riv_ad_4))
                loadImage(bannerBean.list,4, gridAdView.findViewById(R.id.riv_ad_5))
                loadImage(bannerBean.list,5, gridAdView.findViewById(R.id.riv_ad_6))
            }
            "11"->{
                ll_layout_ad_grid.visibility = View.VISIBLE
                rl_banner.visibility = View.GONE
                gridAdView = View.inflate(mContext, R.layout.grid_ad_6b,null)
                gridAdView.findViewById<RatioRelativeLayout>(R.id.item_grid_ad).ratio =  0.31f
                loadImage(bannerBean.list,0, gridAdView.findViewById(R.id.riv_ad_1))
                loadImage(bannerBean.list,1, gridAdView.findViewById(R.id.riv_ad_2))
                loadImage(bannerBean.list,2, gridAdView.findViewById(R.id.riv_ad_3))
                loadImage(bannerBean.list,3, gridAdView.findViewById(R.id.riv_ad_4))
                loadImage(bannerBean.list,4, gridAdView.findViewById(R.id.riv_ad_5))
                loadImage(bannerBean.list,5, gridAdView.findViewById(R.id.riv_ad_6))
            }
            "12"->{
                ll_layout_ad_grid.visibility = View.VISIBLE
                rl_banner.visibility = View.GONE
                gridAdView = View.inflate(mContext, R.layout.grid_ad_7a,null)
                // The seven-, eight- and nine-slot types all use 0.46f.
                gridAdView.findViewById<RatioRelativeLayout>(R.id.item_grid_ad).ratio =  0.46f
                loadImage(bannerBean.list,0, gridAdView.findViewById(R.id.riv_ad_1))
                loadImage(bannerBean.list,1, gridAdView.findViewById(R.id.riv_ad_2))
                loadImage(bannerBean.list,2, gridAdView.findViewById(R.id.riv_ad_3))
                loadImage(bannerBean.list,3, gridAdView.findViewById(R.id.riv_ad_4))
                loadImage(bannerBean.list,4, gridAdView.findViewById(R.id.riv_ad_5))
                loadImage(bannerBean.list,5, gridAdView.findViewById(R.id.riv_ad_6))
                loadImage(bannerBean.list,6, gridAdView.findViewById(R.id.riv_ad_7))
            }
            "13"->{
                ll_layout_ad_grid.visibility = View.VISIBLE
                rl_banner.visibility = View.GONE
                gridAdView = View.inflate(mContext, R.layout.grid_ad_8a,null)
                gridAdView.findViewById<RatioRelativeLayout>(R.id.item_grid_ad).ratio =  0.46f
                loadImage(bannerBean.list,0, gridAdView.findViewById(R.id.riv_ad_1))
                loadImage(bannerBean.list,1, gridAdView.findViewById(R.id.riv_ad_2))
                loadImage(bannerBean.list,2, gridAdView.findViewById(R.id.riv_ad_3))
                loadImage(bannerBean.list,3, gridAdView.findViewById(R.id.riv_ad_4))
                loadImage(bannerBean.list,4, gridAdView.findViewById(R.id.riv_ad_5))
                loadImage(bannerBean.list,5, gridAdView.findViewById(R.id.riv_ad_6))
                loadImage(bannerBean.list,6, gridAdView.findViewById(R.id.riv_ad_7))
                loadImage(bannerBean.list,7, gridAdView.findViewById(R.id.riv_ad_8))
            }
            "14"->{
                ll_layout_ad_grid.visibility = View.VISIBLE
                rl_banner.visibility = View.GONE
                gridAdView = View.inflate(mContext, R.layout.grid_ad_9a,null)
                gridAdView.findViewById<RatioRelativeLayout>(R.id.item_grid_ad).ratio =  0.46f
                loadImage(bannerBean.list,0, gridAdView.findViewById(R.id.riv_ad_1))
                loadImage(bannerBean.list,1, gridAdView.findViewById(R.id.riv_ad_2))
                loadImage(bannerBean.list,2, gridAdView.findViewById(R.id.riv_ad_3))
                loadImage(bannerBean.list,3, gridAdView.findViewById(R.id.riv_ad_4))
                loadImage(bannerBean.list,4, gridAdView.findViewById(R.id.riv_ad_5))
                loadImage(bannerBean.list,5, gridAdView.findViewById(R.id.riv_ad_6))
                loadImage(bannerBean.list,6, gridAdView.findViewById(R.id.riv_ad_7))
                loadImage(bannerBean.list,7, gridAdView.findViewById(R.id.riv_ad_8))
                loadImage(bannerBean.list,8, gridAdView.findViewById(R.id.riv_ad_9))
            }
            "1"->{
                ll_layout_ad_grid.visibility = View.GONE
                rl_banner.visibility = View.VISIBLE
                // The cast assumes banner's params are RelativeLayout.LayoutParams, since
                // LayoutParams resolves to that type inside this RelativeLayout subclass. Any
                // other params type makes the cast throw.
                val lp = banner.layoutParams as LayoutParams
                // height keeps the 1242:360 image ratio of the width left after the 27dp margins
                lp.height =
                    (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(27f)) *
                            360 / 1242
                // Assigning the params again is what applies the new height. For example, a 1080
                // px screen with dp2px(27f) = 81 px gives 999 * 360 / 1242 = 289 px, because
                // integer division truncates.
                banner.layoutParams = lp
                banner.setImageLoader(TiKuHomeBannerImageLoader())
                banner.isAutoPlay(true)
                // While auto-play is on, the pages advance every 4000 ms.
                banner.setDelayTime(4000)
                banner.setIndicatorGravity(6)
                banner.setOnBannerListener(object : OnBannerListener {
                    override fun OnBannerClick(position: Int) {
                        // The click position is checked against the list before indexing, so a
                        // position past the end is ignored. A valid position jumps with that
                        // entry's and_url and type.
                        if (bannerBean.list.size > position ) {
                            // When mContext is null, the tap does nothing.
                            mContext?.let { ADJumpUtils.jumpActivityNew(bannerBean.list[position].and_url, bannerBean.list[position].type,it) }
                        }
                    }
                })
                // The images are collected in list order, so each banner position matches the list
                // index that the click handler reads.
                val bannerImages = ArrayList<String>()
                bannerBean.list.forEach {
                    bannerImages.add(it.and_img_url)
                }
                banner.setImages(bannerImages)
                // Started after the loader, timing, listener and images are set. A later init call
                // configures the same banner again and starts it again.
                banner.start()
            }
            else -> {

            }
        }
        // Only grid types replace the container's content. Clearing it first stops repeated init
        // or reload calls from stacking grids.
        if (gridAdView != null){
            ll_layout_ad_grid.removeAllViews()
            ll_layout_ad_grid.addView(gridAdView)
        }
    }

    /**
     * The alpha is reset to full before any other work, so a slot never keeps an earlier dimming.
     * An index at or beyond the list size leaves the slot untouched.
     */
    fun loadImage(list: List<ItemAdBean>, pos: Int,imageView:AdImageContainer){
        imageView.alpha = 1f
        if (list.size > pos){
            // post defers the work to a later pass of the main thread, after init has attached the
            // grid to ll_layout_ad_grid. Night mode is read only when the deferred work runs.
            imageView.post {
                if (NightModeUtil.isNightMode()) {
                    // The night image is used only when checkNotEmpty accepts its URL. The ?: ""
                    // below covers the nullable field type.
                    if (list[pos].and_night_img_url.checkNotEmpty()) {
                        // Apart from the image URL, this call passes the same fields as the
                        // day-image branches: label, jump URL and type, pop-up flag and the dialog
                        // arguments.
                        loadImage(pos,
                                list[pos].and_night_img_url ?: "",
                                list[pos].label_img_url,
                                imageView,
                                list[pos].and_url,
                                list[pos].type,
                                list[pos].is_pop,
                                list[pos].teacher_group_id,
                                list[pos].jump_type,
                                list[pos].qqgroup_id
                        )
                    } else {
                        // night mode without a night image: dim the day image
                        imageView.alpha = 0.5f
                        loadImage(pos,
                                list[pos].and_img_url,
                                list[pos].label_img_url,
                                imageView,
                                list[pos].and_url,
                                list[pos].type,
                                list[pos].is_pop,
                                list[pos].teacher_group_id,
                                list[pos].jump_type,
                                list[pos].qqgroup_id
                        )
                    }
                } else {
                    // Day mode sets full opacity again inside the deferred work, so the result
                    // does not depend on what happened since the reset above.
                    imageView.alpha = 1f
                    loadImage(pos,
                            list[pos].and_img_url,
                            list[pos].label_img_url,
                            imageView,
                            list[pos].and_url,
                            list[pos].type,
                            list[pos].is_pop,
                            list[pos].teacher_group_id,
                            list[pos].jump_type,
                            list[pos].qqgroup_id
                    )
                }
            }
        }
    }

    /**
     * Sets the slot's image and adds the label only when checkNotEmpty accepts it. The !! relies
     * on that check ruling out null. The click action reads mContext when the tap happens.
     */
    fun loadImage(pos:Int, imgUrl: String, labelImg:String?, imgView: AdImageContainer, jumpUrl: String, jumpType: String,isPop:String?,teacher_group_id:String?,jump_type:String?,qqgroup_id:String?) {
        imgView.load(imgUrl)
        if (labelImg.checkNotEmpty()){
            imgView.setLabel(labelImg!!)
        }
        imgView.clickWithTrigger { mContext?.let {
            // An is_pop of "1" opens an ad dialog with the jump_type, teacher_group_id and
            // qqgroup_id values. Any other value, including null, jumps with the jump URL and
            // type.
            if ("1" == isPop) {
                // If the context is not an AppCompatActivity, a tap on a pop-up ad does nothing.
                if (mContext is AppCompatActivity) {
                    ADJumpUtils.showAdDialog(mContext as AppCompatActivity,jump_type, teacher_group_id, qqgroup_id)
                }
            } else {
                ADJumpUtils.jumpActivityNew(jumpUrl, jumpType, it)
            }
        }
        }
    }

    /**
     * Runs the stored bean through init again. Grid types inflate a fresh grid, so the day or
     * night image choice and the dimming are worked out again. Type "1" configures and starts the
     * same banner again.
     */
    fun reload() {
        bannerBean?.let {
            init(it)
        }
    }

}
