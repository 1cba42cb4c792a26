/*
 * Builds the personal "my home" tab: a user header with a collapsing app bar, a grid of visited
 * goods, an exam countdown with a progress bar, and a row of entries that open other screens
 * through ARouter routes. MyHomePagePresenter fetches the update state and the visited goods and
 * reports back through the contract methods showUpdateApp, showMessageState, showGoodList and
 * showShareDialog. Login state decides which header is shown, and it is re-read in initData, on
 * each visible hint and on string events such as login_success. Night mode is toggled here and
 * announced on EventBus.
 */
package com.lorlezo.module_my.fragment

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.lorlezo.lib_common.PermissionManager
import com.lorlezo.lib_model.WebConstants
import com.lorlezo.lib_model.base.fragment.RealVisibleHintBaseFragment
import com.lorlezo.lib_model.bean.app.UnlockBean
import com.lorlezo.lib_model.bean.app.UpdateAppBean
import com.lorlezo.lib_model.bean.find.GoodsItemData
import com.lorlezo.lib_model.bean.fushi.ChuShiUnlockBean
import com.lorlezo.lib_model.bean.personal.TimeDownData
import com.lorlezo.lib_model.bean.tiku.TiKuMessage
import com.lorlezo.lib_model.extensions.applyClickScale
import com.lorlezo.lib_model.extensions.applyNightMode
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.help.UnlockHelper
import com.lorlezo.lib_model.update.MyHomeCustomUpdateParser
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.SkinManagerUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.grid
import com.lorlezo.module_my.R
import com.lorlezo.module_my.adapter.VisitGoodsAdapter
import com.lorlezo.module_my.contract.MyHomePageContract
import com.lorlezo.module_my.presenter.MyHomePagePresenter
import com.xuexiang.xupdate.XUpdate
import com.xuexiang.xupdate.entity.UpdateError
import com.xuexiang.xupdate.listener.OnUpdateFailureListener
import java.util.Calendar
import java.util.TimeZone
import kotlinx.android.synthetic.main.fragment_my_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyHomePageFragment : RealVisibleHintBaseFragment<String, MyHomePageContract.View, MyHomePageContract.Presenter>(), MyHomePageContract.View {
    /**
     * Created with the fragment and handed out by getPresenter, so the presenter the base class
     * receives is the same one that initView and the click handlers call.
     */
    private var mPresenter = MyHomePagePresenter()
    override fun getPresenter(): MyHomePagePresenter {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_my_home
    }

    /**
     * Created with the fragment, before any view exists, so click listeners and showGoodList can
     * use it; initView attaches it to rv_goods.
     */
    private var goodsAdapter = VisitGoodsAdapter()
    override fun initView() {
        val linearParams = my_home_title_layout.layoutParams as LinearLayout.LayoutParams
        // Pushes the 30dp title row below the status bar and centres it inside the action-bar
        // height, e.g. status bar 72px, action bar 168px, 30dp = 90px gives 72 + (168 - 90) / 2 =
        // 111px.
        linearParams.topMargin = BarUtils.getStatusBarHeight()+(BarUtils.getActionBarHeight()-SizeUtils.dp2px(30f))/2
        val relativeParams = rl_title_bar1.layoutParams as Toolbar.LayoutParams
        relativeParams.topMargin = BarUtils.getStatusBarHeight()
        // Must exist before the presenter can call showShareDialog, which skips the dialog while
        // this helper is still null.
        unlockHelper = UnlockHelper(mActivity)

        // The rights badge starts hidden in the layout and is shown only while the helper reports
        // it unseen; the ll_my_rights click hides it again.
        if (TiKuOnLineHelper.getRightsIsShow()) {
            riv_rights.visible()
        }
        addListener()
        refreshNightIcon()
        mPresenter.getUpdateVersion()
        tv_new_version.applyNightMode()

        // Visited goods are laid out two per row.
        rv_goods.grid(2).adapter(goodsAdapter)
    }

    /**
     * The icon and label name the mode a tap would switch to, so night mode shows the light icon
     * and day mode the night icon.
     */
    private fun refreshNightIcon() {
        if (NightModeUtil.isNightMode()) {
            select_model.setImageResource(R.drawable.my_home_light)
            tv_night_mode.text = "白天"
        } else {
            select_model.setImageResource(R.drawable.my_home_night)
            tv_night_mode.text = "夜间"
        }

    }

    private fun addListener() {

        goodsAdapter.setOnItemClickListener { adapter, view, position ->
            val data  = adapter.getItem(position) as GoodsItemData
            // Goods whose courseType is "1" open the course detail page with a null cate_id passed
            // as an empty string; any other value opens the ordinary goods detail page.
            if("1"==data.courseType){
                ARouterUtils.goToCourseShopDetailActivity(
                        data.cate_id ?: "",
                        data.goods_name,
                        data.goods_id,
                        false, null,
                        "".detailAppId(), "".detailAppType(), ""
                )
            }else{
                ARouterUtils.goToShopDetailActivity(
                        data.goods_id,
                        0,
                        "".detailAppId(), "".detailAppType(),
                        data.qtt_service_ids
                )
            }
        }

        // verticalOffset is 0 when fully expanded and grows negative while collapsing, so offset
        // plus header height is the part of the header still on screen. With action bar 168px and
        // status bar 72px the threshold is 250: a header of 600px at offset -300 leaves 300 and
        // hides the toolbar title, while offset -360 leaves 240 and shows it. The two tests are
        // exact opposites, so each offset sets one state.
        app_bar_layout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (verticalOffset + ll_header.measuredHeight > BarUtils.getActionBarHeight() + BarUtils.getStatusBarHeight()+10) {
                if (tv_top_title.visibility == View.VISIBLE) {
                    tv_top_title.gone()
                }
            }
            if (verticalOffset + ll_header.measuredHeight <= BarUtils.getActionBarHeight() + BarUtils.getStatusBarHeight()+10) {
                if (tv_top_title.visibility == View.GONE) {
                    tv_top_title.visible()
                }
            }
        })
        my_home_updata.clickWithTrigger {
            // The failure listener goes on the shared XUpdate instance before the check starts, so
            // a failed check or a feed with no newer version ends in the "already latest" toast.
            XUpdate.get().setOnUpdateFailureListener(object : OnUpdateFailureListener {
                override fun onFailure(error: UpdateError?) {
                    LogUtils.d("devlog", this, "HomeUpdateTask.execute", "onFailure")
                    ToastUtils.showShort("已经是最新版本")
                }

                override fun onDismiss() {
                    LogUtils.d("devlog", this, "HomeUpdateTask.execute", "onDismiss")
                }
            })
            // Fetches the update feed, parses it with MyHomeCustomUpdateParser and shows the
            // prompt in the app's blue with the update header image.
            XUpdate.newBuild(mActivity)
                    .updateUrl(WebConstants.UPDATE_URL_PATH)
                    .updateParser(MyHomeCustomUpdateParser())
                    .promptThemeColor(ColorUtils.getColor(R.color.color_3982f7))
                    .promptTopResId(R.drawable.icon_progress_update)
                    .update()

        }
        // Flips the stored mode, then sets the icon and label to match the new mode directly
        // instead of calling refreshNightIcon.
        ll_night_mode.applyClickScale().clickWithTrigger {
            if (NightModeUtil.isNightMode()) {
                NightModeUtil.setDayMode()
                select_model.setImageResource(R.drawable.my_home_night)
                tv_night_mode.text = "夜间"
            } else {
                NightModeUtil.setNightMode()
                select_model.setImageResource(R.drawable.my_home_light)
                tv_night_mode.text = "白天"
            }
            // Announces the change to other EventBus subscribers; receiveEvent handles this same
            // string by re-applying the current mode and refreshing the icon.
            EventBus.getDefault().post("night_mode_change")
        }
        feedBackLayout.clickWithTrigger {
            ARouter.getInstance().build("/my/FeedBackActivity").navigation()
        }
        my_home_download.clickWithTrigger {
            if (UserUtils.isLogin()){

                // Opening the download manager needs a login and the storage permission; if the
                // permission is refused, a dialog shows a string from the course module.
                PermissionManager.storage(mActivity,{
                    ARouter.getInstance().build("/course/CourseVideoDownActivity").navigation()
                },{
                    DialogHelper.showNeedPermissionDialog2(mActivity,resources.getString(com.lorlezo.module_course.R.string.permission_1))
                })
            }
        }
        my_home_message.clickWithTrigger {
            // Every entry below that calls checkNetError stops at once when offline, after the
            // toast, and opens its route only when UserUtils.isLogin() returns true.
            if(checkNetError()){
                return@clickWithTrigger
            }
            if (UserUtils.isLogin()) {
                ARouter.getInstance().build("/my/MessageActivity").navigation()
            }
        }
        my_home_follow.clickWithTrigger {
            if(checkNetError()){
                return@clickWithTrigger
            }
            if (UserUtils.isLogin()) {
                ARouter.getInstance().build("/my/MyFollowActivity").navigation()
            }
        }
        my_home_comment.clickWithTrigger {
            if(checkNetError()){
                return@clickWithTrigger
            }
            if (UserUtils.isLogin()) {
                // where_from "1" is passed to the comment list screen as a string extra.
                ARouter.getInstance().build("/my/MyCommentActivity").withString("where_from","1").navigation()
            }
        }

        my_home_coll.clickWithTrigger {
            if(checkNetError()){
                return@clickWithTrigger
            }
            if (UserUtils.isLogin()){
                ARouter.getInstance().build("/online/CollectionActivity")
                        .withString("is_home","0")
                        .withString("app_id", TiKuOnLineHelper.getCurrentAppId())
                        .withString("app_type", TiKuOnLineHelper.getCurrentAppType())
                        .navigation()
            }
        }

        my_home_order.clickWithTrigger {
            if(checkNetError()){
                return@clickWithTrigger
            }
            if (UserUtils.isLogin()) {
                ARouter.getInstance().build("/my/MyOrderNewActivity").navigation()
            }
        }
        my_home_coupon.clickWithTrigger {
            if(checkNetError()){
                return@clickWithTrigger
            }
            if (UserUtils.isLogin()) {
                ARouter.getInstance().build("/my/MyCouponActivity").navigation()
            }
        }

        my_home_setting.clickWithTrigger {
            if(checkNetError()){
                return@clickWithTrigger
            }
            if (UserUtils.isLogin()) {
                ARouter.getInstance().build("/my/SettingActivity").navigation()
            }
        }

        my_home_customer.clickWithTrigger {
            if(checkNetError()){
                return@clickWithTrigger
            }
            if (UserUtils.isLogin()) {
                // Null app id or type from the helper is sent as an empty string; the collection
                // entry above passes them through unchanged.
                ARouter.getInstance().build("/my/CustomCenterActivity").withString("app_id", TiKuOnLineHelper.getCurrentAppId() ?: "")
                        .withString("app_type", TiKuOnLineHelper.getCurrentAppType() ?: "").navigation()
            }
        }

        my_home_title_layout.clickWithTrigger {
            if(checkNetError()){
                return@clickWithTrigger
            }
            if (UserUtils.isLogin()) {
                ARouter.getInstance().build("/my/EditUserInfoActivity").navigation()
            }
        }

        // The collapsed toolbar bar reuses the header's click handler, so both open profile
        // editing under the same network and login checks.
        rl_title_bar1.clickWithTrigger {
            my_home_title_layout.performClick()
        }

        ll_mechanism_code.clickWithTrigger {
            if(checkNetError()){
                return@clickWithTrigger
            }
            if (UserUtils.isLogin()){
                ARouter.getInstance().build("/my/MechanismCodeActivity").navigation()
            }
        }
        ll_my_rights.clickWithTrigger {
            val rightsUrl = TiKuOnLineHelper.getRightsUrl()
            // Nothing happens without a rights URL. On the first open while the badge is showing,
            // the seen flag is changed, the badge hidden and clear_rights_show posted so other
            // views can drop their marker, and then the web page opens.
            if (rightsUrl != null){
                if(TiKuOnLineHelper.getRightsIsShow()){
                    TiKuOnLineHelper.changeRightsShowStatus()
                    riv_rights.gone()
                    EventBus.getDefault().post("clear_rights_show")
                }
                ARouter.getInstance().build("/module_model/WebViewActivity")
                        .withString("web_view_title", "我的权益")
                        .withString("web_view_url", rightsUrl)
                        .navigation()
            }

        }
        tv_performance_code.clickWithTrigger {
            // The performance page URL carries the user's big user ID as the sale_id query value;
            // unlike most entries it is opened without network or login checks.
            val url = String.format("https://m.appvendor.example/app/achievement?sale_id=%s",UserUtils.getBigUserID())

            ARouter.getInstance().build("/module_model/WebViewActivity")
                .withString("web_view_title", "我的业绩")
                .withString("web_view_url", url)
                .navigation()


        }

        my_home_convert.clickWithTrigger {
            if(checkNetError()){
                return@clickWithTrigger
            }
            if (UserUtils.isLogin()){
                ARouter.getInstance().build("/my/ConvertCenterActivity").navigation()
            }
        }
         // A second view opens the same convert centre with the same checks as my_home_convert.
         tv_my_home_convert.clickWithTrigger {
             if(checkNetError()){
                 return@clickWithTrigger
             }
             if (UserUtils.isLogin()){
                 ARouter.getInstance().build("/my/ConvertCenterActivity").navigation()
             }
         }
        ll_share.clickWithTrigger { mPresenter.shareApp() }
    }

    /**
     * Returns true after showing the "no network" toast when NetworkUtils reports no connection,
     * so callers can return early; returns false when connected.
     */
    private fun checkNetError():Boolean{
        if(NetworkUtils.isConnected() == false){
            ToastUtils.showShort("无网络，请检查网络设置")
            return true
        }
        return false
    }
    /**
     * Fills the header once at start-up from UserUtils.isOnlyLogin(); setUserVisibleHint and
     * receiveEvent call the same two methods later.
     */
    override fun initData() {
        if (UserUtils.isOnlyLogin()) {
            getLoginData()
        } else {
            getUnloginData()
        }
    }

    /**
     * Shows the logged-in header with avatar, name in both the header and the collapsed title,
     * current question-bank title and the exam countdown.
     */
    fun getLoginData() {
        my_home_login_layout.visibility = View.VISIBLE
        my_home_unlogin_tv.visibility = View.GONE
        Glide.with(mActivity).load(UserUtils.getUserIcon()).apply(GlideHelp.defaultOptions()).into(my_home_user_icon)
        my_home_user_name.text = UserUtils.getUserName()
        tv_top_title.text = UserUtils.getUserName()
        my_home_app_name.text = TiKuOnLineHelper.getCurrentTiKuTabInfo()?.title?:""
        calculateTime(UserUtils.getUserPostgraduateDateDown())
        // The performance entry and its divider show only when the stored user's is_agent equals
        // "1"; a null user info also hides them.
        if (UserUtils.getUserInfo()?.is_agent =="1"){
            tv_performance_code.visible()
            tv_line_performance.visible()
        }else{
            tv_performance_code.gone()
            tv_line_performance.gone()
        }
    }

    /**
     * Resets the header to its logged-out form: default avatar, empty collapsed title, a zero-day
     * countdown and an empty progress bar, with the agent-only entries hidden.
     */
    fun getUnloginData() {
        my_home_login_layout.visibility = View.GONE
        my_home_unlogin_tv.visibility = View.VISIBLE
        my_home_user_icon.setImageResource(R.drawable.unlogin_user_icon)
        tv_top_title.text = ""
        showStudyTime(0)
        personal_progress.progress =0
        tv_performance_code.gone()
        tv_line_performance.gone()

    }

    //刷新红点
    override fun showMessageState(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the dot's space, so the layout does not shift when the
        // red dot toggles.
        tv_new_message.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * 显示更新APP的UI
     */
    override fun showUpdateApp(updateBean: UpdateAppBean?, canClose: Boolean) {
        // Safe calls skip these updates when a synthetic view lookup returns null. A non-null bean
        // means a newer version exists, so the label shows only the current version and the "new"
        // marker appears; otherwise the label adds that the app is up to date.
        my_home_current_version?.isSelected = true
        if (updateBean != null) {
            my_home_current_version?.text = "v${AppUtils.getAppVersionName()}"
            tv_new_version?.visibility =View.VISIBLE
        } else {
            my_home_current_version?.text = "v${AppUtils.getAppVersionName()} 当前已经是最新版本"
            tv_new_version?.visibility =View.GONE
        }
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        // Visited goods are reloaded on every resume the base class reports.
        mPresenter.getVisitGoods()
    }


    /**
     * timeDown is the exam time as epoch seconds in a string; a null or empty value shows 0 days
     * and leaves the progress bar untouched.
     */
    private fun calculateTime(timeDown:String?) {
        if (timeDown.isNullOrEmpty()) {
            showStudyTime(0)
            return
        }
        val time = timeDown.toLong()
        // An exam time already in the past fills the bar to 100 of 100 and shows 0 days.
        if (time < System.currentTimeMillis() / 1000) { //考试结束
            personal_progress.setMax(100)
            personal_progress.setProgress(100)
            showStudyTime(0)
        } else if (timeDown.toInt() > getYearEndTime() / 1000) { //还在下一年
            //计算剩余时间
            val studyTime = timeDown.toInt() - System.currentTimeMillis() / 1000
            // An exam after the end of the current year gets a fixed bar of 10 of 100. The
            // remaining days round up by one whole day: 30.5 days left is 2635200 seconds, 2635200
            // / 86400 = 30 in integer division, plus 1 gives 31.
            personal_progress.setMax(100) //总
            personal_progress.setProgress(10)
            showStudyTime(studyTime / (24 * 60 * 60) + 1)
        } else {
            //计算总天数
            val yearTotalDay = (timeDown.toInt() - getYearBeginTime() / 1000) / (24 * 60 * 60)

            //计算剩余时间
            val studyTime = timeDown.toInt() - System.currentTimeMillis() / 1000

            // An exam within the current year measures the bar from 1 January to the exam. If that
            // span is 200 days and 31 days remain, max is 200 and progress is 200 - 31 = 169.
            personal_progress.setMax(yearTotalDay.toInt()) //总
            personal_progress.setProgress(yearTotalDay.toInt() - (studyTime / (24 * 60 * 60) + 1).toInt())
            showStudyTime(studyTime / (24 * 60 * 60) + 1)
        }
    }

    private fun showStudyTime(day:Long) {
        // Builds the countdown as a prefix, the day count and a suffix on my_home_title_time_down.
        val builder = SpanUtils.with(my_home_title_time_down)
                .append("距离考试还剩 ")
                .append(day.toString())
                .setClickSpan(object : ClickableSpan() {
                    // The day count's paint uses the skin's yellow, drops alpha to 100 in night
                    // mode and removes the underline that ClickableSpan draws by default.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = SkinManagerUtils.getColor(mActivity, R.color.yellow_ffb346)
                        if (NightModeUtil.isNightMode()) {
                            ds.alpha = 100
                        }
                        ds.isUnderlineText = false
                    }

                    override fun onClick(widget: View) {

                    }
                })
                .append(" 天")
                .create()
        my_home_title_time_down.text = builder.toString()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before initView has run the synthetic views are not ready, so the header is refreshed
        // only once the view exists and the page is visible.
        if (isViewInitialized && isVisibleToUser) {
            LogUtils.d("devlog","MyHomePageFragment.setUserVisibleHint","刷新用户数据")
            if (UserUtils.isOnlyLogin()) {
                getLoginData()
            } else {
                getUnloginData()
            }
        }
    }

    /**
     * 获取当年的第一天
     */
    private fun getYearBeginTime(): Long {
        // Returns midnight on 1 January of the current year in the default time zone, in epoch
        // milliseconds; the adds by zero leave the date unchanged.
        val currentYear = Calendar.getInstance()
        currentYear.timeZone = TimeZone.getDefault()
        currentYear.timeInMillis = System.currentTimeMillis()
        currentYear.add(Calendar.YEAR, 0)
        currentYear.add(Calendar.DATE, 0)
        currentYear.add(Calendar.MONTH, 0)
        currentYear[Calendar.DAY_OF_YEAR] = 1
        currentYear[Calendar.HOUR_OF_DAY] = 0
        currentYear[Calendar.MINUTE] = 0
        currentYear[Calendar.SECOND] = 0
        currentYear[Calendar.MILLISECOND] = 0
        return currentYear.timeInMillis
    }

    /**
     * 获取当年最后一天的结束时间
     */
    private fun getYearEndTime(): Long {
        val calendar = Calendar.getInstance()
        calendar.timeZone = TimeZone.getDefault()
        calendar.timeInMillis = System.currentTimeMillis()
        val currentYear = calendar[Calendar.YEAR]
        // clear() resets every field, so setting only the year gives 1 January of that year before
        // the time is set to the last millisecond of the day.
        calendar.clear()
        calendar[Calendar.YEAR] = currentYear
        calendar[Calendar.HOUR_OF_DAY] = 23
        calendar[Calendar.MINUTE] = 59
        calendar[Calendar.SECOND] = 59
        calendar[Calendar.MILLISECOND] = 999
        // roll moves the day within the year without changing the year, so going back one day from
        // 1 January wraps to 31 December, giving 31 December 23:59:59.999.
        calendar.roll(Calendar.DAY_OF_YEAR, -1)
        return calendar.timeInMillis
    }

    override fun receiveEvent(selectTagEvent: String) {
        when (selectTagEvent) {
            "night_mode_change" -> {
                // The mode was already changed where the event was posted; this re-applies the
                // stored mode and refreshes the icon so this page matches it.
                if (NightModeUtil.isNightMode()) {
                    NightModeUtil.setNightMode()
                } else {
                    NightModeUtil.setDayMode()
                }
                refreshNightIcon()
            }

            "login_success" -> {
                // After login, logout or a forced sign-out the header is rebuilt and the app bar
                // expanded so the user header is fully visible again.
                getLoginData()
//                点登录后将顶部设置为展开状态
                app_bar_layout.setExpanded(true)
            }
            "logout_success" -> {
                getUnloginData()
//                注销账号后设置为展开状态
                app_bar_layout.setExpanded(true)
            }
            "be_knocked_down" -> {
                getUnloginData()
//                被挤下线后设置为展开状态
                app_bar_layout.setExpanded(true)
            }
            "register_success","modify_user_info_success" -> {
                getLoginData()
            }
            "modify_user_nick_name" -> {
                my_home_user_name.text = UserUtils.getUserName()
            }
            "modify_user_icon_success" -> {
                Glide.with(mActivity).load(UserUtils.getUserIcon()).apply(GlideHelp.defaultOptions()).into(my_home_user_icon)
            }
            "refresh_unread_message" -> {
                // Asks the presenter to reload, which reports the unread dot through
                // showMessageState.
                mPresenter.refresh()
            }

            "moify_postgraduate_time_success"->{
                // Recomputes the countdown after the exam date changes; the event string is
                // matched exactly as spelled.
                calculateTime(UserUtils.getUserPostgraduateDateDown())
            }
            else -> {
            }
        }
    }



    /**
     * Null until initView creates it.
     */
    private var unlockHelper: UnlockHelper? = null

    /**
     * Runs on the main thread whenever a TiKuMessage arrives, updating only the question-bank
     * title in the header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun tiKuChange(event: TiKuMessage) {
        my_home_app_name.text = TiKuOnLineHelper.getCurrentTiKuTabInfo()?.title?:""
    }

    override fun showShareDialog(bean: ChuShiUnlockBean) {
        // Shows the share sheet built from the presenter's bean with the title "share to"; the
        // safe calls skip it while unlockHelper is null.
        unlockHelper?.init(bean as UnlockBean)?.setHideTitle("分享至")?.showUnlock()
    }

    override fun showGoodList(list: MutableList<GoodsItemData>) {
        // An empty list hides the whole goods section; a non-empty one shows it and replaces the
        // adapter's data with this list.
        if(list.size>0){
            ll_goods.visible()
            goodsAdapter.setNewInstance(list)
        }else{
            ll_goods.gone()
        }
    }

    override fun setUnloginTime(data: TimeDownData) {
    }
}
