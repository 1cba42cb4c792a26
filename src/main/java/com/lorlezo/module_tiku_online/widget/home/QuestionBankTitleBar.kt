/*
 * Builds a home-screen title bar that combines a two-tab segment control, a search button and a
 * filter button that opens a year/case selection popup. Only the constructors taking an
 * AttributeSet inflate and wire the views through initView. initViewPager must then be called to
 * link the tabs and a ViewPager in both directions. Filter picks are written to TiKuOnLineHelper
 * as soon as they are made, and isSelectChanged records that a pick was made. When the popup
 * closes, the filter icon is refreshed and the string "HOME_SELECT_CHANGED" is posted on the
 * default EventBus. The host reacts to tab and search events through TitleBarCallBack.
 */
package com.lorlezo.module_tiku_online.widget.home

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.LogUtils
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.lorlezo.lib_model.extensions.applyClickScale
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.util.CommonUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku_online.R
import com.wind.me.xskinloader.SkinManager

import org.greenrobot.eventbus.EventBus

import razerdp.basepopup.BasePopupWindow

class QuestionBankTitleBar : RelativeLayout {
    var mContext: Context? = null
    var mTitles = arrayOf("题库","题单")
    lateinit var tv_sheet_red_point: TextView
    lateinit var tv_search: ImageView
    lateinit var search_layout: LinearLayout
    lateinit var rl_tab_con_2: RelativeLayout
    lateinit var iv_scan: ImageView
    var mCallback: TitleBarCallBack? = null
    lateinit var question_home_tab: SegmentTabLayout
    private lateinit var viewPager: ViewPager
    private var currentPosition: Int = 0
    var popupWindow: TiKuSelectPopupWindow2? = null
    /**
     * Set by the popup callbacks and cleared in onDismiss, so at most one change event is posted
     * per opening of the popup.
     */
    var isSelectChanged = false
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        mContext = context
        initView()
    }
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    lateinit var select: ImageView
    private fun initView() {
        // The layout is inflated with no parent, so its root layout params are lost; addView at
        // the end of this method supplies MATCH_PARENT width and WRAP_CONTENT height instead.
        val view = View.inflate(mContext, R.layout.layout_tiku_question_bank_online_title_bar, null)
        question_home_tab = view.findViewById(R.id.question_home_tab)
        tv_sheet_red_point = view.findViewById<TextView>(R.id.tv_sheet_red_point)
        search_layout = view.findViewById(R.id.search_layout)
        rl_tab_con_2 = view.findViewById(R.id.rl_tab_con_2)
        tv_search = view.findViewById<ImageView>(R.id.tv_search)
        tv_search.applyClickScale()
        select = view.findViewById<ImageView>(R.id.select)
        select.applyClickScale()
        iv_scan = view.findViewById(R.id.iv_scan)
        CommonUtils.setTabStyle(question_home_tab)
        val manager = SkinManager.get()
        manager.setImageDrawable(tv_search, R.drawable.icon_home_searce_black)
        tv_search.clickWithTrigger {
            mCallback?.onSearchClick()
        }
        iv_scan.clickWithTrigger { }
        //设置右侧筛选框状态
        setRightSelectIcon(TiKuOnLineHelper.getHomeSelectYear().isNullOrEmpty(), TiKuOnLineHelper.getHomeSelectVod().isNullOrEmpty())
        popupWindow = TiKuSelectPopupWindow2(mContext)
        popupWindow?.setCallBack(object : TiKuSelectPopupWindow2.TikuSelectCallBack {
            override fun onYearSelect(year: String) {
                // The value "-100" opens the year dialog instead of being stored as a year; after
                // the dialog, only the popup's data is reloaded.
                if (year == "-100") {
                    DialogHelper.showYearSelectDialog(context) {
                        isSelectChanged = true
                        popupWindow?.refreshData()
                    }
                }else{
                    // Choosing the year that is already stored changes nothing, so no event is
                    // posted for it.
                    if (TiKuOnLineHelper.getHomeSelectYear() != year) {
                        isSelectChanged = true
                        TiKuOnLineHelper.setHomeSelectYear(year)
                    }
                }

            }

            // Unlike the year, the case is stored and marked as changed even when it equals the
            // current value.
            override fun onCaseSelect(vod: String) {
                TiKuOnLineHelper.setHomeSelectVod(vod)
                isSelectChanged = true
            }

        })
        select.setOnClickListener {
            // Taps are ignored unless the user is logged in, and also while the popup is already
            // showing, so it is never shown twice.
            if (UserUtils.isLogin()) {
                if(popupWindow?.isShowing != true){
                    popupWindow?.setPopupGravity(Gravity.BOTTOM)
                    popupWindow?.setAlignBackground(true)
                    // The popup is anchored to this title bar and opens below it.
                    popupWindow?.showPopupWindow(this)
                }
            }
        }
        question_home_tab.setTabData(mTitles)
        popupWindow?.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                // The flag is cleared before posting, so any later dismissal without a new pick
                // stays silent.
                if (isSelectChanged) {
                    isSelectChanged = false
                    setRightSelectIcon(TiKuOnLineHelper.getHomeSelectYear().isNullOrEmpty(), TiKuOnLineHelper.getHomeSelectVod().isNullOrEmpty())
                    EventBus.getDefault().post("HOME_SELECT_CHANGED")
                }
            }
        })
        this.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

    }

    fun initViewPager(viewPager: ViewPager) {
        this.viewPager = viewPager
        // A tab tap moves the ViewPager and calls onPageChange. If the page actually changes,
        // onPageSelected below reports it again.
        question_home_tab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                viewPager.currentItem = position
                mCallback?.onPageChange(position)
            }

            override fun onTabReselect(position: Int) {

            }
        })
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            // Keeps the tabs in step with swipes. The search layout is shown only on page 0; for
            // example, swiping to page 1 hides it and selects tab 1.
            override fun onPageSelected(p0: Int) {
                LogUtils.d("dev_user", this, "QuestionBankTitleBar.onPageSelected", "p0", p0)
                currentPosition = p0
                setVisibletRightLayout(p0 == 0)
                question_home_tab.currentTab = p0
                mCallback?.onPageChange(p0)
            }
        })
    }

    /**
     * Uses the normal icon only when both year and case are empty. With a stored year and an empty
     * case, the active icon is used.
     */
    private fun setRightSelectIcon(year: Boolean, type: Boolean) {
        if (year && type) {
            val manager = SkinManager.get()
            manager.setImageDrawable(select, R.drawable.icon_home_choose_black_normal)
        } else {
            val manager = SkinManager.get()
            manager.setImageDrawable(select, R.drawable.icon_home_choose_black_active)
        }
    }

    private fun setVisibletRightLayout(isVisibled: Boolean) {
        search_layout.visibility = if (isVisibled) View.VISIBLE else View.GONE
    }

    fun setTitleBarCallBack(callback: TitleBarCallBack) {
        mCallback = callback
    }

    fun setTabStyle() {
        CommonUtils.setTabStyle(question_home_tab)
    }

    fun setSearchIcon(isVisible: Boolean) {
        tv_search.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * When shown, the popup reloads its data and the icon is recomputed. The tab layout is
     * re-evaluated in either case.
     */
    fun setSelectIcon(isVisible: Boolean) {
        select.visibility = if (isVisible) View.VISIBLE else View.GONE
        if (isVisible) {
            popupWindow?.refreshData()
            setRightSelectIcon(TiKuOnLineHelper.getHomeSelectYear().isNullOrEmpty(), TiKuOnLineHelper.getHomeSelectVod().isNullOrEmpty())
        }
        refreshTitleType()
    }

    interface TitleBarCallBack {
        /**
         * Has an empty default, so implementers only need to provide onSearchClick.
         */
        fun onPageChange(position: Int) {}
        fun onSearchClick()
    }

    fun refreshTitleType() { //初始化tab错误->重置题单tab
        // If no tab configuration exists for the current app type, nothing here changes.
        val tab = TiKuOnLineHelper.getQuestionTab(TiKuOnLineHelper.getCurrentAppType())
        if (tab != null) {
            if ("1" == tab.is_show_sheet) {
                rl_tab_con_2.gone()
            } else {
                rl_tab_con_2.visible()
                // The empty listener makes the container clickable, so it consumes taps instead of
                // letting them pass through.
                rl_tab_con_2.setOnClickListener { }
                try {
                    // viewPager is lateinit and throws if initViewPager has not run yet; the catch
                    // keeps that case from crashing.
                    viewPager.setCurrentItem(0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun changePopWindow() {
        // Dismissing runs the onDismiss listener, so any pending filter change is still posted.
        popupWindow?.dismiss()
    }
}
