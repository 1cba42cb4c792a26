/*
 * Shows the detail screen for a school or for one of its majors, driven by route arguments that
 * ARouter injects at the start of initView. where_from picks the screen title and whether the
 * score chart and enrollment card are visible, and show_major_detail decides whether that card
 * opens a further detail screen. After setup, the presenter pushes data in through the contract's
 * show* callbacks, and each one fills or hides one part of the layout. The presenter reads the
 * injected ids and mode back through schoolId, majorId and from. Clicks on the enrollment card,
 * confirm button and ad image are throttled with RxView so that repeated taps within 300 ms fire
 * once.
 */
package com.lorlezo.module_fushi.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.utils.ColorTemplate
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.fushi.AdmissionsGuide
import com.lorlezo.lib_model.bean.fushi.ReTestAdData
import com.lorlezo.lib_model.bean.fushi.SchoolDetailItemBean
import com.lorlezo.lib_model.bean.fushi.ScoreInterval
import com.lorlezo.lib_model.extensions.applyClickScale
import com.lorlezo.lib_model.help.HXHelper
import com.lorlezo.lib_model.util.ADJumpUtils
import com.lorlezo.lib_model.util.SkinManagerUtils
import com.lorlezo.module_fushi.R
import com.lorlezo.module_fushi.activity.SchoolMajorDetailActivity
import com.lorlezo.module_fushi.adapter.AdmissionsGuideAdapter
import com.lorlezo.module_fushi.adapter.SchoolDetailAdapter
import com.lorlezo.module_fushi.adapter.SchoolMajorImgListAdapter
import com.lorlezo.module_fushi.contract.SchoolMajorDetailContract
import com.lorlezo.module_fushi.presenter.SchoolMajorDetailPresenter
import com.lorlezo.module_fushi.widget.SchoolChartsXValueFormatter
import com.lorlezo.module_fushi.widget.SchoolChartsYValueFormatter
import com.wind.me.xskinloader.SkinManager
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmField

class SchoolMajorDetailFragment : BasePresenterFragment<String, SchoolMajorDetailContract.View, SchoolMajorDetailContract.Presenter>(),
        SchoolMajorDetailContract.View {
    /**
     * getPresenter returns this same instance, and the confirm-button handler calls it directly,
     * so both paths reach one presenter.
     */
    var mPresenter = SchoolMajorDetailPresenter()
    override fun getPresenter(): IPresenter<SchoolMajorDetailContract.View> {
        return mPresenter
    }
    /**
     * initRecycleView replaces this instance, and showSchoolInfo later fills the replacement, so
     * data set before initView would be lost.
     */
    var mAdapter = SchoolDetailAdapter()
    @Autowired
    @JvmField
    var major_id = ""
    @Autowired
    @JvmField
    var school_id = ""
    @Autowired
    @JvmField
    var where_from = ""
    @Autowired
    @JvmField
    var show_major_detail = true
    override fun initLayoutId(): Int {
        return R.layout.fragment_school_detail
    }

    override fun initView() {
        // Injection has to happen before the branch below, because that branch reads where_from.
        ARouter.getInstance().inject(this)
        // Only the exact value "major_detail" shows the chart and enrollment card; any other
        // value, including an empty one, gives the school title and hides all three views.
        if ("major_detail" == where_from) {
            (mActivity as SchoolMajorDetailActivity).setDefaultTitle("专业详情")
            requireView().findViewById<BarChart>(R.id.mBarChart)!!.visibility = View.VISIBLE
            requireView().findViewById<CardView>(R.id.card_chart)!!.visibility = View.VISIBLE
            requireView().findViewById<CardView>(R.id.enrollment_info_layout)!!.visibility = View.VISIBLE
        } else {
            (mActivity as SchoolMajorDetailActivity).setDefaultTitle("学校详情")
            requireView().findViewById<BarChart>(R.id.mBarChart)!!.visibility = View.GONE
            requireView().findViewById<CardView>(R.id.card_chart)!!.visibility = View.GONE
            requireView().findViewById<CardView>(R.id.enrollment_info_layout)!!.visibility = View.GONE
        }
        initRecycleView()
        addListener()
    }

    @SuppressLint("CheckResult")
    private fun addListener() {
        // The card opens this same activity with an empty major_id and where_from "school_detail",
        // so the new screen takes the school branch of initView. The card itself is visible only
        // in major mode, so the click is reachable only from there.
        if (show_major_detail) {
            // throttleFirst passes the first click in each 300 ms window and drops the clicks that
            // follow it.
            RxView.clicks(requireView().findViewById<CardView>(R.id.enrollment_info_layout)!!).throttleFirst(
                300,
                TimeUnit.MILLISECONDS
            ).subscribe {
                ARouter.getInstance().build("/module_fushi/SchoolMajorDetailActivity")
                    .withString("major_id", "")
                    .withString("school_id", school_id)
                    .withString("where_from", "school_detail")
                    .withBoolean("show_major_detail", true)
                    .navigation()
            }
            requireView().findViewById<TextView>(R.id.major_enrollment_detail)!!.visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.major_enrollment_detail)!!.visibility = View.GONE
        }
        RxView.clicks(requireView().findViewById<TextView>(R.id.tv_sure)!!).throttleFirst(
            300,
            TimeUnit.MILLISECONDS
        ).subscribe {
            mPresenter.goShopDetail()
        }
        // The customer-service row calls HXHelper.loginHX with the activity as context and the
        // flag set to true.
        requireView().findViewById<LinearLayout>(R.id.custom_layout)!!.setOnClickListener {
            HXHelper.loginHX(mActivity as Context, true)
        }
        requireView().findViewById<LinearLayout>(R.id.custom_layout)!!.applyClickScale()
    }


    private fun initRecycleView() {
        requireView().findViewById<RecyclerView>(R.id.rv_school)!!.layoutManager =
            LinearLayoutManager(mActivity as Context, RecyclerView.VERTICAL, false)
        mAdapter = SchoolDetailAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_school)!!.adapter = mAdapter
        // The adapter shows this placeholder view whenever it holds no rows.
        mAdapter.setEmptyView(showLogoNullDataView("暂无数据"))
        // The adapter gets the same mode and school id that the fragment received from the route.
        mAdapter.setFrom(where_from)
        mAdapter.setSchoolId(school_id)

    }

    /**
     * These getters let the presenter read the injected route values through the contract without
     * touching the fields.
     */
    override val schoolId: String
        get() = school_id

    override val majorId: String
        get() = major_id


    /**
     * 显示标题
     */
    override fun showTitle(title: String) {
        requireView().findViewById<TextView>(R.id.title_info)!!.text = title
    }

    /**
     * 显示底部广告图
     */
    @SuppressLint("CheckResult")
    override fun showBottomAd(reTestAdData: ReTestAdData) {
        // An is_jump of "0" hides the ad. Any other value shows the image, loads ad_img with Glide
        // and sends clicks to ADJumpUtils with jump_link and jump_type.
        if ("0" == reTestAdData.is_jump) {
            requireView().findViewById<ImageView>(R.id.bottom_ad_img)!!.visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.bottom_ad_img)!!.visibility = View.VISIBLE
            Glide.with(mActivity as FragmentActivity).load(reTestAdData.ad_img)
                .into(requireView().findViewById<ImageView>(R.id.bottom_ad_img)!!)
            RxView.clicks(requireView().findViewById<ImageView>(R.id.bottom_ad_img)!!)
                .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                    ADJumpUtils.jumpActivityNew(
                        reTestAdData.jump_link,
                        reTestAdData.jump_type,
                        mActivity as Context
                    )
                }
        }
    }

    override fun showEnrollment(enrollmentNum: String) {
        requireView().findViewById<TextView>(R.id.enrollment_num)!!.text = enrollmentNum
    }


    override fun showAllMajors(majorList: List<String>) {
        // The cast needs the presenter to pass an ArrayList, and any other List type throws
        // ClassCastException. The label goes into the caller's own list at index 0, so it becomes
        // tag position 0.
        val list = majorList as ArrayList<String>
        list.add(0, "涵盖专业：")
        requireView().findViewById<TagFlowLayout>(R.id.tag_layout)!!.adapter = object : TagAdapter<String>(list) {
            override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                val textView = TextView(mActivity as Context).apply {
                    text = t
                    // Position 0 is the label, drawn at 14sp with no background or horizontal
                    // padding. Every other tag is a gray chip at 12sp with 6 dp by 3 dp padding.
                    if (position != 0) {
                        SkinManager.get().setViewBackground(this, R.drawable.shape_radius_gray_f3f3f3_ract_4)
                        setPadding(SizeUtils.dp2px(6f), SizeUtils.dp2px(3f), SizeUtils.dp2px(6f), SizeUtils.dp2px(3f))
                        SkinManager.get().setTextViewColor(this, R.color.color_666666)
                        textSize = 12f
                    }else{
                        setPadding(0, SizeUtils.dp2px(3f), 0, SizeUtils.dp2px(3f))
                        textSize = 14f
                    }
                }
                // This color applies to every tag, the label included.
                SkinManager.get().setTextViewColor(textView, R.color.color_666666)
                return textView
            }

        }
    }

    override fun showUpdateTime(updateTime: String) {
        requireView().findViewById<TextView>(R.id.admissions_update_time)!!.text = updateTime
    }

    private var mAdmissionsGuideAdapter = AdmissionsGuideAdapter()
    override fun showAdmissionsGuideList(admissionsGuideList: List<AdmissionsGuide>) {
        // The list passed in becomes this adapter's data.
        mAdmissionsGuideAdapter.setNewData(admissionsGuideList)

    }

    override fun showAdmissionGuideRemark(reMarkInfo: String) {
        requireView().findViewById<TextView>(R.id.admissions_guide_remark)!!.text = reMarkInfo
    }

    override fun showRankImg(rankImg: List<String>) {
        // An empty list hides the image list. Otherwise each call builds a new layout manager and
        // a new adapter.
        if (rankImg.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.rv_img_list)!!.visibility = View.GONE
        } else {
            requireView().findViewById<RecyclerView>(R.id.rv_img_list)!!.visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rv_img_list)!!.layoutManager = LinearLayoutManager(
                    mActivity as Context, RecyclerView.VERTICAL,
                    false)
            requireView().findViewById<RecyclerView>(R.id.rv_img_list)!!.adapter = SchoolMajorImgListAdapter().apply {
                setNewData(rankImg)
            }
        }
    }


    override fun showChartData(maxValue: String, list: List<ScoreInterval>, barTitle: String) {

        // With touch disabled the chart takes no gestures, so the drag and scale flags have no
        // effect. The description is blanked so no caption text is drawn.
        requireView().findViewById<BarChart>(R.id.mBarChart)!!.apply {
            setDragEnabled(true)
            setTouchEnabled(false)
            setScaleEnabled(false)
            setFitBars(true)
            setDrawValueAboveBar(true)
            animateXY(1000, 1000)
            description = Description().apply {
                text = ""
            }
            setNoDataText("暂无数据")
        }.xAxis.apply {
            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)
            granularity = 1f
            // Bars sit at x = 1..n and the axis spans 0..n+1, which leaves an empty slot at each
            // end. For example, 3 intervals give bars at 1, 2 and 3, an axis from 0 to 4 and 4
            // labels. Granularity 1 keeps the labels on whole x values for the formatter.
            labelCount = list.size + 1
            axisMaximum = (list.size+1).toFloat()
            axisMinimum = 0f
            valueFormatter = SchoolChartsXValueFormatter(list)
            textSize = 7f
            textColor = mActivity?.resources!!.getColor(R.color.black_333333)
            labelRotationAngle = -20f
        }
        requireView().findViewById<BarChart>(R.id.mBarChart)!!.axisLeft.apply {
            // Eleven forced labels from 0 to maxValue split the axis into ten equal steps, so a
            // maxValue of "500" gives labels every 50. A maxValue that does not parse as a number
            // makes toFloat throw NumberFormatException.
            setLabelCount(11, true)
            setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            setDrawGridLines(true)
            spaceTop = 15f
            axisMinimum = 0f
            textSize = 8f
            textColor = mActivity?.resources!!.getColor(R.color.black_333333)
            axisMaximum = maxValue.toFloat()
        }
        requireView().findViewById<BarChart>(R.id.mBarChart)!!.axisRight.apply {
            // The right axis is enabled with no labels and no grid, so it draws only its axis line
            // along the right edge.
            isEnabled = true
            setDrawLabels(false)
            setDrawGridLines(false)
        }
        requireView().findViewById<TextView>(R.id.tv_chart_title)!!.text = barTitle
        val yVales = ArrayList<BarEntry>()
        for (index in list.indices) {
            // Entry x is index + 1, which matches the 0..n+1 x range set above.
            val y = list[index].sum.toFloat()
            yVales.add(BarEntry((index + 1).toFloat(), y))
        }
        val barDataSet = BarDataSet(yVales, "人数")
        barDataSet.valueTextColor = mActivity?.resources!!.getColor(R.color.black_333333)
        // data.setValueTextSize(10f) below applies to every data set, so the values are finally
        // drawn at 10, not 17.
        barDataSet.valueTextSize = 17f
        // MATERIAL_COLORS has one entry, so every bar gets the same color.
        barDataSet.setColors(*MATERIAL_COLORS)
        barDataSet.valueFormatter = SchoolChartsYValueFormatter()
        val dataSets = ArrayList<IBarDataSet>()
        dataSets.add(barDataSet)
        val data = BarData(dataSets)
        data.setValueTextSize(10f)
        // The bars sit one x unit apart, so a width of 0.6 leaves a gap of 0.4 between
        // neighbouring bars.
        data.barWidth = 0.6f
        requireView().findViewById<BarChart>(R.id.mBarChart)!!.data = data
    }

    override fun showSchoolInfo(schoolList: List<SchoolDetailItemBean>) {
        mAdapter.setNewData(schoolList)
    }

    override fun showLinkList(linkList: List<AdmissionsGuide>) {
        // The container is cleared first, so each call replaces the old links instead of adding to
        // them.
        requireView().findViewById<LinearLayout>(R.id.ll_link_list)!!.removeAllViews()
        linkList.forEach {
            requireView().findViewById<LinearLayout>(R.id.ll_link_list)!!.addView(
                TextView(mActivity as Context).apply {
                    text = SpanUtils()
                        .append(it.name)
                        .setForegroundColor(
                            SkinManagerUtils.getColor(
                                this@SchoolMajorDetailFragment.mActivity as Context,
                                R.color.blue_3982f7
                            )
                        )
                        .create()
                    isClickable = true
                    textSize = 14f
                    // Each link gets its own listener built with the TextView, its AdmissionsGuide
                    // item and this fragment.
                    setOnClickListener(LinkClickListener(this, it, this@SchoolMajorDetailFragment))
                    val layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    // A 14 dp top margin spaces the stacked links apart.
                    layoutParams.setMargins(0, SizeUtils.dp2px(14f), 0, 0)
                    this.layoutParams = layoutParams
                }
            )


        }
    }

    override val from: String
        get() = where_from

    /**
     * 将字符串中最大的年份飘黄显示
     * @param enrollmentTitle String
     * @param maxYear String
     */
    override fun showEnrollmentTitle(enrollmentTitle: String, maxYear: String) {
        // replace removes every occurrence of maxYear, and then one copy is added in yellow at the
        // end. With maxYear "Y", the title "Y年计划" becomes "年计划" followed by a yellow "Y". An empty
        // maxYear always matches and leaves the title unchanged with nothing highlighted.
        if (enrollmentTitle.contains(maxYear)) {
            val enrollmentTitleCount = enrollmentTitle.replace(maxYear, "")
            requireView().findViewById<TextView>(R.id.enrollment_title)!!.text =
                SpanUtils().append(enrollmentTitleCount)
                    .append(maxYear)
                    .setForegroundColor(
                        SkinManagerUtils.getColor(
                            this@SchoolMajorDetailFragment.mActivity as Context,
                            R.color.yellow_ff8200
                        )
                    ).create()
        } else {
            requireView().findViewById<TextView>(R.id.enrollment_title)!!.text = enrollmentTitle
        }


    }

    /**
     * This array holds the single bar color passed to setColors in showChartData.
     */
    val MATERIAL_COLORS = intArrayOf(
        ColorTemplate.rgb("#FDB382")
    )
}
