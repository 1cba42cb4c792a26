/*
 * Shows wrong-question records as tabs in a ViewPager2, with an image banner above them and
 * toolbar controls on the host activity for random practice and export. The contract callbacks
 * setTabData, showRandomBtn and showWrongBanner fill in the pages, the tab list and the banner.
 * checkIsShowRandomBtn then reads the stored questionTab list together with the presenter's
 * isExport and export_info to decide which toolbar controls the selected page gets. It runs on
 * every page change and again whenever the export helper reports its settings. The host must be a
 * BaseFragmentActivity, because every toolbar call casts mActivity to it.
 */
package com.lorlezo.module_tiku_online.fragment

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.lorlezo.lib_model.adapter.ViewPager2FragmentAdapter
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.lib_model.base.fragment.RealVisibleHintBaseFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.QuestionTab
import com.lorlezo.lib_model.bean.tiku.WrongBannerBean
import com.lorlezo.lib_model.extensions.applyNightMode
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.util.ADJumpUtils
import com.lorlezo.lib_model.util.CommonUtils
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.contract.WrongQuestionContract
import com.lorlezo.module_tiku_online.helper.ExportHelper
import com.lorlezo.module_tiku_online.presenter.WrongQuestionPresenter
import com.makeramen.roundedimageview.RoundedImageView
import com.stx.xhb.xbanner.XBanner
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_wrong_question.*

class WrongQuestionFragment : RealVisibleHintBaseFragment<String, WrongQuestionContract.View, WrongQuestionContract.Presenter>(), WrongQuestionContract.View {
    // Besides serving as the presenter, this object holds isExport and export_info. The export
    // callback writes them, and checkIsShowRandomBtn reads them.
    private var mPresenter = WrongQuestionPresenter()
    // Set by showRandomBtn from the last tab whose type is "1". An empty string means no such tab
    // was seen.
    var tab_key = ""
    var tab_type = ""
    var exportHelper: ExportHelper? = null
    override fun getPresenter(): IPresenter<WrongQuestionContract.View> {
        return mPresenter
    }

    private var mAdapter: ViewPager2FragmentAdapter? = null
    override fun initLayoutId(): Int {
        return R.layout.fragment_wrong_question
    }

    override fun initView() {
        // The arguments carry app_id and app_type as put there by getInstance.
        mPresenter.setConfigData(arguments)
        initViewPager()
        // This must come before addListener, which registers the export callback through a safe
        // call. If exportHelper were still null at that point, the callback would be skipped
        // without any error.
        exportHelper = ExportHelper(mActivity as AppCompatActivity, 0)
        addListener()
    }

    private fun initViewPager() {
        // The child fragment manager and this fragment's lifecycle tie the page fragments to this
        // fragment rather than to the activity.
        mAdapter = ViewPager2FragmentAdapter(childFragmentManager, lifecycle)
        view_pager.adapter = mAdapter

    }

    private fun addListener() {
        view_pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The position is stored so the export callback can re-evaluate the page that is
                // showing now.
                currentPosition = position
                checkIsShowRandomBtn(position)
                CommonUtils.setTabStyle(sliding_tabLayout,position)
            }
        })
        (mActivity as BaseFragmentActivity).setDefaultRightIcon(R.drawable.icon_random, Consumer {
            ARouter.getInstance().build("/online/TiKuOnlineRandomActivity")
                    .withString("tab_key", "rand_question")
                    .withString("tab_type", "1")
                    .withString("wrong_type", "wrong")
                    .withString("app_id", arguments?.getString("app_id")?.detailAppId())
                    .withString("app_type", arguments?.getString("app_type")?.detailAppType())
                    .navigation()
        })
        // Export settings can arrive after a page is already selected, so the toolbar is
        // recomputed for the current position once they are stored.
        exportHelper?.init1 {isExport, exportInfo ->
            mPresenter.isExport = isExport
            mPresenter.export_info = exportInfo
            checkIsShowRandomBtn(currentPosition)
        }
    }

    // Only the first item's image is fetched, to size the banner, so bannerList must not be empty.
    // The image is requested at its original size so its true aspect ratio is known.
    override fun showWrongBanner(bannerList: List<WrongBannerBean>) {
        Glide.with(mActivity)
                .asBitmap()
                .load(bannerList[0].getXBannerUrl())
                .listener(object : com.bumptech.glide.request.RequestListener<android.graphics.Bitmap> {
                    override fun onLoadFailed(e: com.bumptech.glide.load.engine.GlideException?, model: Any, target: com.bumptech.glide.request.target.Target<android.graphics.Bitmap>, isFirstResource: Boolean): Boolean {
                        return false
                    }

                    override fun onResourceReady(resource: android.graphics.Bitmap?, model: Any, target: com.bumptech.glide.request.target.Target<android.graphics.Bitmap>, dataSource: com.bumptech.glide.load.DataSource, isFirstResource: Boolean): Boolean {
                        // The view changes are posted to the main thread before the banner is
                        // touched.
                        AndroidSchedulers.mainThread().scheduleDirect {
                        if (resource != null) {
                            // Scale the banner height so the image keeps its aspect ratio at half the usable screen width
                            val originalWidth = resource.width
                            val originalHeight = resource.height
                            // The target width is half of the screen width minus 42dp, and the
                            // height is scaled to keep the aspect ratio. For example, with a
                            // 1080px screen at density 3, (1080 - 126) / 2 = 477. An 800x400 image
                            // then gives 400 * 477 / 800 = 238 with integer division.
                            val width = (ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(42F))/2
                            val measuredHeight = originalHeight * width / originalWidth

                            val bannerLayoutParams: CollapsingToolbarLayout.LayoutParams =
                                    banner.layoutParams as CollapsingToolbarLayout.LayoutParams
                            bannerLayoutParams.height = measuredHeight
                            banner.layoutParams = bannerLayoutParams
                            banner.visible()
                            // The left margin is half of 14dp, and the right margin is half the
                            // screen plus a third of 14dp, so neighbouring items peek in at the
                            // sides in clip-children mode.
                            banner.setClipChildrenLeftRightMargin(SizeUtils.dp2px(14F) / 2,
                                    ScreenUtils.getAppScreenWidth() / 2 + SizeUtils.dp2px(14F) / 3)
                            // Each item loads its own URL into the RoundedImageView, and the
                            // night-mode treatment is applied afterwards.
                            banner.loadImage { banner: XBanner?, model: Any?, view: View?, position: Int ->
                                val bean = model as WrongBannerBean
                                val imageView = view as RoundedImageView
                                Glide.with(imageView)
                                        .load(bean.getXBannerUrl())
                                        .into(imageView)
                                imageView.applyNightMode()
                            }
                            banner.setOnItemClickListener { banner, model, view, position ->
                                val bean = model as WrongBannerBean
                                val and_url = bean.and_url
                                // An item without and_url does nothing on click. A missing type
                                // falls back to "1".
                                if (and_url != null) {
                                    val value = bean.type
                                    ADJumpUtils.jumpActivityNew(and_url, value
                                            ?: "1", mActivity)
                                }
                            }
                            // Auto-play and swiping are enabled only when there is more than one
                            // item.
                            banner.setAutoPlayAble(bannerList.size > 1)
                            banner.setIsClipChildrenMode(true)
                            banner.setAllowUserScrollable(bannerList.size > 1)
                            banner.setBannerData(R.layout.banner_wrong_item, bannerList)
                        }
                        }
                        // Returning true tells Glide that the listener consumed the bitmap, so the
                        // SIZE_ORIGINAL target is not given it.
                        return true
                    }

                })
                .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
    }

    var currentPosition = 0
    // When questionTab is null or the position is out of range, the defaults stay in place, so
    // both the export text and the random icon are hidden.
    private fun checkIsShowRandomBtn(position: Int) {
        var isShowRandom = false
        var isShowExport = "0"

        var route_key = ""
        var tab_name = ""

        if (questionTab != null) {
            if (questionTab?.size ?: 0 > position) {
                val qBean = (questionTab?.get(position))!!
                LogUtils.d("当前 tabKey--->" + qBean.type)
                // The random icon shows only for tabs with is_show "1" and a type of 4, 5, 6 or 7.
                if ("1" == qBean.is_show && ("4" == qBean.type || "5" == qBean.type || "7" == qBean.type || "6" == qBean.type)) isShowRandom = true
                // The first export entry whose key matches the tab supplies the route key, the
                // export flag and the tab name passed to showExport.
                for (exportInfo in mPresenter.export_info) {
                    if (qBean.key == exportInfo.key) {
                        route_key = exportInfo.key
                        isShowExport = exportInfo.is_export
                        tab_name = exportInfo.value
                        break
                    }
                }
            }
        }

        // The export text needs both the overall isExport flag and the matched entry's is_export
        // set to "1".
        if (mPresenter.isExport && "1" == isShowExport) {
            (mActivity as BaseFragmentActivity).setDefaultRightText2("导出", R.color.color_333333, Consumer {
                exportHelper?.showExport(route_key, tab_name)
            })
        } else {
            (mActivity as BaseFragmentActivity).setHideRightText2()
        }

        if (isShowRandom) {
            (mActivity as BaseFragmentActivity).setShowRightIconWithoutText()
        } else {
            (mActivity as BaseFragmentActivity).setHideRightIcon()
        }
    }

    // An empty tab list leaves the adapter and the tab layout untouched. Index 0 is styled because
    // the pager starts on the first page.
    override fun setTabData(tabList: java.util.ArrayList<String>, mFragmentList: java.util.ArrayList<Fragment>) {
        if (tabList.size > 0) {
            mAdapter?.setData(mFragmentList)
            sliding_tabLayout.setViewPager(view_pager, tabList.toTypedArray())
            CommonUtils.setTabStyle(sliding_tabLayout,0)
        }
    }

    // The contract is given the host activity's intent.
    override fun getIntent(): Intent {
        return mActivity.intent
    }

    var questionTab: List<QuestionTab>? = null
    // The list is kept for later calls to checkIsShowRandomBtn. If several tabs have type "1", the
    // last one sets tab_key and tab_type.
    override fun showRandomBtn(questionTab: List<QuestionTab>) {
        this.questionTab = questionTab
        questionTab.forEach {
            if ("1" == it.type) {
                tab_key = it.key
                tab_type = it.type
            }
        }
    }

    // After a configuration change, such as rotation, the banner is rebuilt from its existing data
    // so that its height is recomputed for the new screen width. If there is no banner data,
    // nothing happens.
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val data = banner?.getBannerData()
        val size: Int = data?.size ?: 0
        if (size > 0) {
            val banner_list = banner.getBannerData() as MutableList<WrongBannerBean>
            showWrongBanner(banner_list)
        }
    }
        companion object {
        /**
         * Either id may be null. The values are stored under "app_id" and "app_type", the keys
         * that the random-practice navigation reads back.
         */
        fun getInstance(appId: String?, appType: String?): WrongQuestionFragment {
            val fragment = WrongQuestionFragment()
            val bundle = Bundle()
            bundle.putString("app_id",appId)
            bundle.putString("app_type",appType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
