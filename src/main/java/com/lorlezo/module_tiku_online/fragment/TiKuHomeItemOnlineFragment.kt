/*
 * Shows one question-bank home page inside a ViewPager2, built lazily the first time it becomes
 * visible. loadData asks the presenter for the tab list, ads and messages, and the presenter
 * answers through the contract's show methods. showHomeTabList rebuilds one child fragment per
 * visible tab, restores a remembered tab and runs any pending jump stored in TiKuOnLineHelper.
 * Pull-to-refresh, bus events and configuration changes either refresh the current child page or
 * re-select the tab strip from currentPage. The activity-scoped HomePageViewModel carries ad
 * clicks and app changes to the other screens of the same activity.
 */
package com.lorlezo.module_tiku_online.fragment

import android.animation.ValueAnimator
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SPUtils
import com.google.android.material.appbar.AppBarLayout
import com.kongzue.dialog.v3.WaitDialog
import com.lorlezo.lib_model.adapter.ViewPager2FragmentAdapter
import com.lorlezo.lib_model.base.fragment.LazyBaseFragmentForVp2
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.linetiku.BannerAdBean
import com.lorlezo.lib_model.bean.linetiku.HomeMessageItemBean
import com.lorlezo.lib_model.bean.linetiku.HomeTabResult
import com.lorlezo.lib_model.bean.linetiku.ItemAdBean
import com.lorlezo.lib_model.bean.tiku.QuestionTab
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.checkNullOrEmptyReturn0
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.extensions.emptyWithDefault
import com.lorlezo.lib_model.extensions.load2
import com.lorlezo.lib_model.extensions.uiThread
import com.lorlezo.lib_model.extensions.waitMillsUI
import com.lorlezo.lib_model.extensions.applyNightMode
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.viewmodel.HomePageViewModel
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.adapter.drag.DragAndSwipeAdapter
import com.lorlezo.module_tiku_online.contract.TiKuHomeItemOnlineContract
import com.lorlezo.module_tiku_online.fragment.man_machine_test.MMTHomeFragment
import com.lorlezo.module_tiku_online.presenter.TiKuHomeItemOnlinePresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.fragment_ti_ku_item_online.*
import kotlin.math.abs

/**
 * Arguments come only through getInstance. initView reads them before any init step runs, so
 * requests made later always see app_id, app_type and user_id.
 */
class TiKuHomeItemOnlineFragment : LazyBaseFragmentForVp2<String, TiKuHomeItemOnlineContract.View, TiKuHomeItemOnlineContract.Presenter>(), TiKuHomeItemOnlineContract.View {

	var app_type: String? = null
	var app_id: String? = null
	var user_id: String? = null
	var title: String? = null
	var mViewPagerAdapter: ViewPager2FragmentAdapter? = null
	var viewModel: HomePageViewModel? = null
	var mPresenter = TiKuHomeItemOnlinePresenter()
	lateinit var adapter: DragAndSwipeAdapter

	companion object {
		/**
		 * Values travel in the arguments Bundle, so they survive when the system recreates the
		 * fragment. A null value is replaced by the defaults in initView, because
		 * Bundle.getString(key, default) returns the default for both a missing key and a null
		 * value.
		 */
		fun getInstance(app_id: String?, app_type: String?, title: String?, user_id: String?): TiKuHomeItemOnlineFragment {
			val fragment = TiKuHomeItemOnlineFragment()
			val bundle = Bundle()
			bundle.putString("app_id", app_id)
			bundle.putString("app_type", app_type)
			bundle.putString("title", title)
			bundle.putString("user_id", user_id)
			fragment.arguments = bundle
			return fragment
		}
	}

	override fun getPresenter(): IPresenter<TiKuHomeItemOnlineContract.View> {
		return mPresenter as IPresenter<TiKuHomeItemOnlineContract.View>
	}

	override fun initLayoutId(): Int {
		return R.layout.fragment_ti_ku_item_online
	}

	override fun initView() {
		// Scoped to the activity, so every item fragment of the same activity shares this one
		// HomePageViewModel instance.
		viewModel = ViewModelProvider(mActivity).get(HomePageViewModel::class.java)
		arguments?.let {
			app_id = it.getString("app_id", "")
			app_type = it.getString("app_type", "")
			title = it.getString("title", "")
			user_id = it.getString("user_id", "0")
		}
		viewModel?.apply {
			bindVM(viewModel!!)
		}
		// These steps must run after the arguments are read, because the listeners they install
		// send app_id, app_type and user_id to the presenter.
		initRefresh()
		initViewPager()
		initTips()
		initAdLayout()
		initHomeMenu()
		initAppBarLayout()
	}

	/**
	 * Baseline app bar offset for the right-ad shrink and grow logic. A value of 0 means the next
	 * offset event records a new baseline.
	 */
	var offsetY = 0
	private fun initAppBarLayout() {
		//添加偏移监听
		app_bar_layout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
			override fun onOffsetChanged(appBarLayout: AppBarLayout?, i: Int) {
				// Runs only while the right ad is shown (tag 1) and no scale animation is running.
				// For example, a baseline of 20 followed by an offset of 27 is a change of 7,
				// which is more than 5, so a big ad shrinks and the baseline is cleared. A change
				// back of more than 5 grows it again.
				if (home_right_layout.tag == 1 && !isRightAdAnimatorPlaying) {
					if (offsetY == 0) {
						offsetY = abs(i)
					} else {
						if (abs(i) - offsetY > 5 && adCurrentIsBig) {
							rightAdAnimator(false)
							offsetY = 0
						} else if (abs(i) - offsetY < -5 && !adCurrentIsBig) {
							rightAdAnimator(true)
							offsetY = 0
						}
					}
				}
			}
		})
	}

	/**
	 * 初始化刷新
	 */
	private fun initRefresh() {
		// A full tab request happens only if no tabs were ever built. Otherwise only the visible
		// child page reloads. The spinner stops in showBannerLayout or showHomeTabList.
		tiKuRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
			override fun onRefresh(refreshLayout: RefreshLayout) {
				mPresenter.getAdList(app_id ?: "", app_type ?: "", user_id
						?: "0")
				mPresenter.getHomeMessageList(app_id ?: "", app_type ?: "", user_id
						?: "0")
				if (currentQuestionTabList.isEmpty()) {
					mPresenter.getHomeTabList(app_id ?: "", app_type ?: "", user_id
							?: "0")
				} else {
					val currentItem = view_pager_item.currentItem
					mViewPagerAdapter?.refreshFragment(currentItem)
				}
			}
		})
	}

	private fun initAdLayout() {
		// Tapping the message tips bar hides it until a later call shows it again.
		layout_ad_tips.setAdClickListener {
			gone(layout_ad_tips)
		}
	}

	override fun showBannerLayout(bannerBean: BannerAdBean) {
		// Ends a pull-to-refresh started by initRefresh once the ad data arrives.
		tiKuRefreshLayout.finishRefresh()
		layout_ad.init(bannerBean)
		layout_ad.setCloseClickListener {
			layout_ad.visibility = View.GONE
		}
	}

	override fun hideBannerLayout() {
	}

	/**
	 * Visible tabs in pager order, rebuilt by each showHomeTabList call. initRefresh uses it to
	 * decide whether tabs still need loading.
	 */
	var currentQuestionTabList: MutableList<QuestionTab> = ArrayList()
	var titleList = ArrayList<String>()
	override fun showHomeTabList(homeTabResult: HomeTabResult) {
		tiKuRefreshLayout.finishRefresh()
		showLoadDataNetSuccess()
		// Both lists are only ever appended to below, so they must be cleared first, or a refresh
		// would double every title.
		resetViewPager()
		homeTabResult?.let {
			// The result is saved per app_type so receiveEvent can later count tab positions from
			// it.
			TiKuOnLineHelper.saveQuestionTab(app_type, it)
			if (checkNullOrEmptyReturn0(it.is_year) == "0") {
				TiKuOnLineHelper.setHomeSelectYear("", app_type.detailAppType())
			}
			// A remembered selection of "0", "1" or "2" is reset when the matching flag in the new
			// result is "0". This keeps a stale filter from being applied to a bank that no longer
			// offers it.
			TiKuOnLineHelper.getHomeSelectVod(app_type.detailAppType())?.let { vod ->
				if (checkNotEmpty(vod)) {
					when (vod) {
						"0" -> {
							if (checkNullOrEmptyReturn0(it.is_real_question) == "0") {
								TiKuOnLineHelper.resetHomeSelectVod(app_type.detailAppType())
							}
						}
						"1" -> {
							if (checkNullOrEmptyReturn0(it.is_case_vod) == "0") {
								TiKuOnLineHelper.resetHomeSelectVod(app_type.detailAppType())
							}
						}
						"2" -> {
							if (checkNullOrEmptyReturn0(it.is_high) == "0") {
								TiKuOnLineHelper.resetHomeSelectVod(app_type.detailAppType())
							}
						}
					}
				}
			}
			it.question_tab?.let { questionTabs ->
				if (questionTabs.size > 0) {
					var selectIndex = -1
					var selectName = ""
					val list = ArrayList<Fragment>()
					// 只对显示的tab计数
					var index = 0
					questionTabs.forEach { _questionTab ->
						if ("1" == _questionTab.is_show) {
							if ("5" == _questionTab.type) {
								haveYearTab = true
							}
							titleList.add(_questionTab.value)
							currentQuestionTabList.add(_questionTab)
							// Type "1" gets a RandomQuestionFragment and "8" gets an
							// MMTHomeFragment. Every other type gets a SubjectFragment, whose last
							// argument is true only if one of the four result flags is "1" and the
							// helper allows the filter for that tab.
							when {
								"1" == _questionTab.type -> {
									list.add(RandomQuestionFragment.newInstance(_questionTab.type, _questionTab.key, app_id, app_type))
								}
								"8" == _questionTab.type -> {
									list.add(MMTHomeFragment.newInstance(_questionTab.type, _questionTab.key, app_id, app_type, user_id))
								}
								else -> {
									list.add(SubjectFragment.newInstance(index, app_id, app_type, user_id, "default", "",
											_questionTab.type, _questionTab.key,
											"1" == _questionTab.school_is_search,
											((("1" == it.is_year)
													|| ("1" == it.is_real_question)
													|| ("1" == it.is_case_vod)
													|| ("1" == it.is_high)) && TiKuOnLineHelper.getHomeShowSelect(_questionTab))))
								}
							}
							// The stored key is cleared after its first match, so the remembered
							// tab is selected only once and not on every reload.
							if (_questionTab.key == TiKuOnLineHelper.getCurrentTabTabKey()) {
								selectIndex = index
								selectName = _questionTab.value
								TiKuOnLineHelper.setCurrentTabTabKey("")
							}
							index++
						}
					}
					mViewPagerAdapter?.setData(list)
					// Keeps up to 4 pages on each side alive, so nearby tabs keep their state
					// while swiping.
					view_pager_item.offscreenPageLimit = 4
					tab_tiku_item.setViewPager(view_pager_item, titleList.toTypedArray())
					// The same is_show filter as above, so tabIndex lines up with the strip
					// positions built from titleList.
					questionTabs.filter { "1" == it.is_show }.forEachIndexed { tabIndex, questionTab ->
						if (checkNotEmpty(questionTab.img_url) && RegexUtils.isURL(questionTab.img_url)) {
							tab_tiku_item.showRightImg(tabIndex, questionTab.img_url, "left" == questionTab.position)
						}
					}
					if (selectIndex != -1) {
						viewModel?.apply {
							// isShowTabRefreshLoading is a one-shot flag in the shared ViewModel.
							// It shows a wait dialog for 1000 ms, and the switch waits 100 ms
							// after the pager data is set.
							if (isShowTabRefreshLoading) {
								isShowTabRefreshLoading = false
								WaitDialog.show(mActivity as AppCompatActivity, "正在进入【$selectName】")
								addDispose(waitMillsUI(100) {
									tab_tiku_item.currentTab = selectIndex
								})
								addDispose(waitMillsUI(1000) {
									WaitDialog.dismiss()
								})
							} else {
								addDispose(waitMillsUI(100) {
									tab_tiku_item.currentTab = selectIndex
								})
							}
						}
					}
					// With a single visible tab the strip is hidden, because there is nothing to
					// switch between.
					if (titleList.size == 1) {
						gone(tab_tiku_item)
					} else {
						visible(tab_tiku_item)
					}
					handleIsNeedJump()
				}
			}
			// The avatar check runs only when the shared tabList already has a value and the user
			// is logged in.
			viewModel?.apply {
				uiThread {
					tabList.value?.let {
						if (UserUtils.isOnlyLogin()) {
							mPresenter.checkIsNeedAvatar(app_id.detailAppId(), app_type.detailAppType(), it)
						}
					}
				}
			}
		}
	}

	/**
	 * Set true when a visible tab of type "5" is seen. It is only logged by the icon setters.
	 */
	private var haveYearTab = false
	/**
	 * Pending jump targets live in TiKuOnLineHelper. Only one runs per call, in this order: sheet
	 * group, then sheet, then random. Each waits 1000 ms behind a wait dialog, navigates, and
	 * clears its fields so a later tab load does not repeat the jump.
	 */
	private fun handleIsNeedJump() {
		if (checkNotEmpty(TiKuOnLineHelper.jumpSheetGroupId)) {
			WaitDialog.show(mActivity as AppCompatActivity, "正在进入${TiKuOnLineHelper.jumpSheetGroupName
				?: ""}")
			addDispose(waitMillsUI(1000) {
				ARouter.getInstance()
					.build("/online/MockaoGroupActivity")
					.withString("category_id", TiKuOnLineHelper.jumpSheetGroupId)
					.navigation()
				TiKuOnLineHelper.jumpSheetGroupId = ""
				TiKuOnLineHelper.jumpSheetGroupName = ""
				WaitDialog.dismiss()
			})
		} else if (checkNotEmpty(TiKuOnLineHelper.jumpSheetId) && checkNotEmpty(TiKuOnLineHelper.jumpSheetType)
				&& checkNotEmpty(TiKuOnLineHelper.jumpSheetName)) {
			WaitDialog.show(mActivity as AppCompatActivity, "正在进入${TiKuOnLineHelper.jumpSheetName
				?: ""}")
			addDispose(waitMillsUI(1000) {
				// jumpSheetType picks the route. Only "60" adds is_case = true, and both detail
				// routes default level to "0" when jumpIsLevel is null.
				when (TiKuOnLineHelper.jumpSheetType) {
					"50" -> {
						ARouter.getInstance().build("/tiku/FindExamIntroduceActivity")
							.withString("sheet_id", TiKuOnLineHelper.jumpSheetId)
							.withString("sheet_type", TiKuOnLineHelper.jumpSheetType)
							.withString("app_id", TiKuOnLineHelper.currentAppId)
							.withString("app_type", TiKuOnLineHelper.currentAppType)
							.navigation()
					}
					"60" -> {
						ARouter.getInstance().build("/module_tiku/TiKuSheetDetailsActivity")
							.withString("sheet_id", TiKuOnLineHelper.jumpSheetId)
							.withString("level", TiKuOnLineHelper.jumpIsLevel ?: "0")
							.withString("sheet_type", TiKuOnLineHelper.jumpSheetType)
							.withBoolean("is_case", true)
							.withString("app_id", TiKuOnLineHelper.currentAppId)
							.withString("app_type", TiKuOnLineHelper.currentAppType)
							.navigation()
					}
					"70" -> {
						ARouter.getInstance().build("/tiku/CustomsClearanceTextbooksActivity")
							.withString("sheet_id", TiKuOnLineHelper.jumpSheetId)
							.withString("sheet_type", TiKuOnLineHelper.jumpSheetType)
							.withString("app_id", TiKuOnLineHelper.currentAppId)
							.withString("app_type", TiKuOnLineHelper.currentAppType)
							.navigation()
					}
					else -> {
						ARouter.getInstance().build("/module_tiku/TiKuSheetDetailsActivity")
							.withString("sheet_id", TiKuOnLineHelper.jumpSheetId)
							.withString("level", TiKuOnLineHelper.jumpIsLevel ?: "0")
							.withString("sheet_type", TiKuOnLineHelper.jumpSheetType)
							.withString("app_id", TiKuOnLineHelper.currentAppId)
							.withString("app_type", TiKuOnLineHelper.currentAppType)
							.navigation()
					}
				}
				TiKuOnLineHelper.jumpSheetId = ""
				TiKuOnLineHelper.jumpSheetType = ""
				TiKuOnLineHelper.jumpSheetName = ""
				TiKuOnLineHelper.jumpIsLevel = ""
				WaitDialog.dismiss()
			})
		} else if (checkNotEmpty(TiKuOnLineHelper.jumpRandName)) {
			WaitDialog.show(mActivity as AppCompatActivity, "正在进入${TiKuOnLineHelper.jumpRandName
				?: ""}")
			addDispose(waitMillsUI(1000) {
				ARouter.getInstance().build("/online/TiKuOnlineRandomActivity")
					.withString("title", TiKuOnLineHelper.jumpRandName)
					.withString("tab_key", "rand_question")
					.withString("tab_type", "1")
					.withString("app_id", TiKuOnLineHelper.currentAppId)
					.withString("app_type", TiKuOnLineHelper.currentAppType)
					.navigation()
				TiKuOnLineHelper.jumpRandName = ""
				WaitDialog.dismiss()
			})
		}
	}

	/**
	 * 重置ViewPager
	 */
	private fun resetViewPager() {
		// Only the two lists are cleared. The pager's old fragments stay until showHomeTabList
		// calls setData.
		currentQuestionTabList.clear()
		titleList.clear()
	}

	private fun initViewPager() {
		mViewPagerAdapter = ViewPager2FragmentAdapter(childFragmentManager, lifecycle)
		view_pager_item.adapter = mViewPagerAdapter
		view_pager_item.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
			override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
				//当页面在滑动的时候会调用此方法，在滑动被停止前，此方法回一直被调用。
			}

			override fun onPageSelected(position: Int) {
				//此方法是页面跳转完后得到调用
				currentPage = position
			}

			override fun onPageScrollStateChanged(state: Int) {
			}
		})

	}

	override fun receiveEvent(selectTagEvent: String) {
		when (selectTagEvent) {
			"pay_sucess", "COURSE_BUY_REFRESH", "CARD_SELECT_CHANGED", "HOME_SELECT_CHANGED", "ADD_USER_ANSWER_SUCCESS" -> {
				if (selectTagEvent == "CARD_SELECT_CHANGED") {
					// Sets dialog_sift_change only if the user has not turned the dialog off and a
					// year or a selection from getHomeSelectVod is stored.
					if (!SPUtils.getInstance().getBoolean("dialog_sift_change_never_show", false) //用户没有设置再也不显示
							&& (checkNotEmpty(TiKuOnLineHelper.getHomeSelectYear()) //用户点击了年份
									|| checkNotEmpty(TiKuOnLineHelper.getHomeSelectVod()))) {
						SPUtils.getInstance().put("dialog_sift_change", true)
					}
				}
				refreshCurrentChildTab()
				refreshOtherChildTabState()
			}
			"night_mode_change" -> {
				LogUtils.d("huanghai", this, "TiKuHomeItemOnlineFragment.receiveEvent", "夜间模式变化")
				layout_ad.reload()
				home_menu.notifity()
				setTipsStyle()
			}
			"GOTO_HOME_YEAR_TAB" -> {
				// Only the fragment whose app_type matches the current bank reacts. onResume sets
				// that bank, so each hidden page ignores the event.
				if (app_type == TiKuOnLineHelper.currentAppType) {
					var yearIndex = 0
					// Counts visible tabs before the first one of type "5" or "7". For example,
					// visible types [1, 4, 5] give 2. If neither type exists, the count equals the
					// number of visible tabs, and the size check below skips the move.
					TiKuOnLineHelper.getQuestionTab(TiKuOnLineHelper.currentAppType)?.let {
						it.question_tab?.let {
							run breaking@{
								it.forEach { _questionTab ->
									if ("1" == _questionTab.is_show) {
										if (_questionTab.type == "5"
												|| _questionTab.type == "7") {
											return@breaking
										} else {
											yearIndex++
										}
									}
								}
							}
						}
					}
					if (currentQuestionTabList.size > yearIndex) {
						view_pager_item.setCurrentItem(yearIndex)
					}
				}
			}
			"GOTO_HOME_CHAPTER_TAB" -> {
				if (app_type == TiKuOnLineHelper.currentAppType) {
					var yearIndex = 0
					// The same counting as above, stopping at the first visible tab of type "4".
					// For example, visible types [1, 4] give 1.
					TiKuOnLineHelper.getQuestionTab(TiKuOnLineHelper.currentAppType)?.let {
						it.question_tab?.let {
							run breaking@{
								it.forEach { _questionTab ->
									if ("1" == _questionTab.is_show) {
										if ("4" == _questionTab.type) {
											return@breaking
										} else {
											yearIndex++
										}
									}
								}
							}
						}
					}
					if (currentQuestionTabList.size > yearIndex) {
						view_pager_item.setCurrentItem(yearIndex)
					}
				}
			}
		}
	}

	/**
	 * 刷新当前fragment
	 */
	private fun refreshCurrentChildTab() {
		mViewPagerAdapter?.apply {
			refreshFragment(view_pager_item.currentItem)
		}
	}

	/**
	 * 刷新其他fragment刷新状态
	 */
	private fun refreshOtherChildTabState() {
		mViewPagerAdapter?.apply {
			resetAllFragmentRefreshState()
		}
	}

	override fun isUseEmptyView(): Boolean {
		return true
	}

	private fun bindVM(vm: HomePageViewModel) {
	}


	/**
	 * Lazy start: data is requested only when the page is first shown, and 100 ms later.
	 */
	override fun onFragmentFirstVisible() {
		LogUtils.d("huanghai", "TiKuHomeItemOnlineFragment.onFragmentFirstVisible", "")
		super.onFragmentFirstVisible()
		addDispose(waitMillsUI(100) {
			loadData()
		})
	}


	fun loadData() {
		LogUtils.d("huanghai", this, "TiKuHomeItemOnlineFragment.loadData")
		addDispose(waitMillsUI(100) {
			mPresenter.getAdList(app_id ?: "", app_type ?: "", user_id ?: "0")
			mPresenter.getHomeMessageList(app_id ?: "0", app_type ?: "", user_id
					?: "0")
		})
		// Tabs are requested at once, while ads and messages follow 100 ms later. loadDataFailed
		// retries through this same method.
		mPresenter.getHomeTabList(app_id ?: "", app_type ?: "", user_id ?: "0")

	}

	override fun onResume() {
		super.onResume()
		// Marks this page's bank as the current one in TiKuOnLineHelper, which the GOTO tab events
		// and the jump routes read as currentAppType and currentAppId.
		TiKuOnLineHelper.changeTiKu(app_type, app_id)
		mPresenter.startUpZipForService(app_id.detailAppId(), app_type.detailAppType())
		LogUtils.d("huanghai", this, "TiKuHomeItemOnlineFragment.onResume", "app_type", app_type,
				title)
		viewModel?.appTypeChange?.postValue(true)
	}

	private fun initHomeMenu() {
	}

	private fun initTips() {
	}

	override fun showHomeMenu(list: List<ItemAdBean>) {
		home_menu.setData(list)
	}

	override fun showHomeMessage(messageCount: String, personCount: String, messageList: ArrayList<HomeMessageItemBean>) {
		layout_ad_tips.setData(messageCount, messageList)
		setTipsStyle()
	}

	private var currentPage = 0
	override fun showRightAd(list: List<ItemAdBean>) {
		if (list.isNotEmpty()) {
			home_right_close_img.clickWithTrigger {
				home_right_layout.visibility = View.GONE
				home_right_layout.tag = 0
			}
			try {
				// The ad shown rotates with the stored start_count. For example, a start_count of
				// 7 with 3 ads picks index 1. The list is non-empty here, so the modulo never
				// divides by zero.
				val i = MMKV.defaultMMKV().getInt("start_count", 0) % list.size
				if (list.size > i) {
					val bean = list[i]
					bean?.let {
						// Each new ad starts at full size with no animation running, so the app
						// bar listener starts from a known state.
						home_right_layout.scaleX = 1F
						home_right_layout.scaleY = 1F
						adCurrentIsBig = true
						isRightAdAnimatorPlaying = false
						if (NightModeUtil.isNightMode()) {
							// At night the day image is used when the night URL is empty. The
							// layout hides only when both URLs are empty.
							home_right_web_img.load2(it.and_night_img_url.emptyWithDefault(it.and_img_url))
							if (it.and_night_img_url.checkEmpty() && it.and_img_url.checkEmpty()) {
								gone(home_right_layout)
								home_right_layout.tag = 0
							} else {
								visible(home_right_layout)
								home_right_layout.tag = 1
							}
						} else {
							home_right_web_img.load2(it.and_img_url)
							if (it.and_img_url.checkEmpty()) {
								gone(home_right_layout)
								home_right_layout.tag = 0
							} else {
								visible(home_right_layout)
								home_right_layout.tag = 1
							}
						}
						home_right_web_img.clickWithTrigger {
							// A tap hands the ad to the shared ViewModel, which other screens
							// observe to open it.
							viewModel?.homeWebAdBean?.postValue(bean)
						}
					}
				}
			} catch (e: Exception) {
				e.printStackTrace()
			}
		} else {
			// Tag 0 turns off the app bar shrink and grow logic in initAppBarLayout.
			home_right_layout.visibility = View.GONE
			home_right_layout.tag = 0
		}
	}

	private var adCurrentIsBig = true
	private var isRightAdAnimatorPlaying = false
	private var vValue: ValueAnimator? = null
	private fun rightAdAnimator(isToBig: Boolean) {
		// The state is set before the animation runs, so the app bar listener ignores offsets
		// until the end value is reached.
		adCurrentIsBig = isToBig
		isRightAdAnimatorPlaying = true
		vValue = if (isToBig) {
			ValueAnimator.ofFloat(0.0f, 1.0f)
		} else {
			ValueAnimator.ofFloat(1.0f, 0.0f)
		}
		vValue?.let {
			// A linear scale of 500 ms on both axes. The playing flag clears only when the
			// animated value reaches exactly 1 or 0, and a shrink ends with the layout gone.
			it.duration = 500
			it.addUpdateListener { animation ->
				val value = animation.animatedValue
				home_right_layout.scaleX = value as Float
				home_right_layout.scaleY = value
				visible(home_right_layout)
				if (isToBig && value == 1F) {
					isRightAdAnimatorPlaying = false
				} else if (!isToBig && value == 0F) {
					isRightAdAnimatorPlaying = false
					gone(home_right_layout)
				}
			}
			it.interpolator = LinearInterpolator()
			it.start()
		}

	}

	override fun loadDataFailed() {
		showLoadDataNetError {
			loadData()
		}
	}

	override fun showPopAd(bean: ItemAdBean) {
		// Only the page the user can see posts, so hidden item fragments do not push ads into the
		// shared ViewModel.
		if (isUserVisible) {
			viewModel?.homeWebAdBean?.postValue(bean)
		}
	}

	override fun passPopAd() {
		if (isUserVisible) {
			// Posting null tells observers that no pop ad applies to the visible page.
			viewModel?.homeWebAdBean?.postValue(null)
		}
	}

	fun setTipsStyle() {
		layout_ad_tips.applyNightMode()
	}

	override fun onPause() {
		super.onPause()
		LogUtils.d("huanghai", this, "TiKuHomeItemOnlineFragment.onPause", title + " currentPage " + currentPage)
	}

	override fun onConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)
		// The visible page re-selects its tab at once. A hidden page defers this through
		// postEventResume, and onEventResume then re-selects it.
		if (isUserVisible) {
			tab_tiku_item?.setCurrentTabForce(currentPage, false)
		} else {
			postEventResume()
		}
	}

	override fun onEventResume() {
		LogUtils.d("huanghai", this, "TiKuHomeItemOnlineFragment.onEventResume", title + " currentPage " + currentPage)
		// tab_tiku_item can be null if the view is gone when the deferred event arrives.
		if (tab_tiku_item != null) {
			tab_tiku_item?.setCurrentTabForce(currentPage, false)
		}
	}

	/**
	 * 设置右上角 的icon  搜索
	 */
	fun setSearchIcon(visible: Boolean) {
		// Requires the parent to be a TiKuHomeOnlineFragment. The cast throws if the fragment is
		// hosted anywhere else.
		LogUtils.d("设置右上角 的icon---->TiKuHomeItemOnlineFragment 搜索: $visible ," + haveYearTab)
		(parentFragment as TiKuHomeOnlineFragment).setSearchIcon(visible)
	}

	/**
	 * 设置右上角 的icon  筛选
	 */
	fun setSelectIcon(visible: Boolean) {
		LogUtils.d("设置右上角 的icon---->TiKuHomeItemOnlineFragment 筛选 ：$visible ," + haveYearTab)
		(parentFragment as TiKuHomeOnlineFragment).setSelectIcon(visible)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Stops the update listener from touching home_right_layout after the view is destroyed.
		vValue?.cancel()
	}
}
