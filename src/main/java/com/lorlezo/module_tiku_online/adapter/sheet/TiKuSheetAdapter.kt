/*
 * Binds each sheet category row: its title, an "all (n) >" link, and a nested grid of the
 * category's first sheets whose taps open a screen chosen by sheet type. The link and the grid
 * both read the same TiKuQuestionSheetBean; the link hands the whole sheet list to the more
 * screen, while the grid shows only as many sheets as show_num allows. Taps in the grid do nothing
 * unless the user is logged in, and all navigation goes through ARouter paths.
 */
package com.lorlezo.module_tiku_online.adapter.sheet

import android.annotation.SuppressLint
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.adapter.ItemSheetPicAdapter
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionSheetBean
import com.lorlezo.lib_model.bean.tiku.TiKuQuestionSheetMoreBean
import com.lorlezo.lib_model.extensions.set
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku_online.R
import com.tencent.mmkv.MMKV
import java.util.concurrent.TimeUnit

/**
 * 卷子（要展示的科目列表适配器）
 */
class TiKuSheetAdapter : BaseQuickAdapter<TiKuQuestionSheetBean, BaseViewHolder>(
    R.layout.item_fragment_question_sheet) {


    private var appId: String? = null
    private var appType: String? = null

    /** The bank the listed sheets belong to. */
    fun setAppIdType(appId: String?, appType: String?) {
        this.appId = appId
        this.appType = appType
    }

    @SuppressLint("CheckResult")
    override fun convert(helper: BaseViewHolder, item: TiKuQuestionSheetBean?) {
        item?.let {item_sheet->
            val options = RequestOptions.bitmapTransform(RoundedCorners(SizeUtils.dp2px(4f)))
            options.placeholder(R.drawable.ico_default_photo)
                .error(R.drawable.ico_default_photo)
                .centerCrop()
            if (item_sheet.cate_title.isNullOrEmpty().not()) {
                helper.setText(R.id.tv_name, item_sheet.cate_title)
            }
            // The link shows only when is_more is the string "1"; its label always carries
            // sheet_num, e.g. "全部 (12) >".
            helper.setVisible(R.id.tv_more,"1" == item_sheet.is_more)
            helper.setText(R.id.tv_more,"全部 (${item_sheet.sheet_num}) >")
            // throttleFirst drops further taps within 300 ms of one that passed, so a double tap
            // opens the more screen once.
            RxView.clicks(helper.getView(R.id.tv_more))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    val mmkv = MMKV.defaultMMKV()
                    // The full sheet_list goes to the default MMKV under "sheet_list_more"; only
                    // cate_id and cate_name travel as route extras.
                    mmkv.set("sheet_list_more",item_sheet.sheet_list)
                    ARouter.getInstance().build("/module_tiku/TiKuSheetMoreActivity")
                        .withString("cate_id",item_sheet.cate_id)
                        .withString("cate_name",item_sheet.cate_title)
                        .navigation()
                }
            val sheetList = item_sheet.sheet_list
            val showNum = item_sheet.show_num
            val showList = getShowList(sheetList, showNum)
            //  设置列表展示
            val itemSheetPicAdapter= ItemSheetPicAdapter()
            val recyclerView = helper.getView<RecyclerView>(R.id.recycler_view)
            // Column count is the screen width in dp divided by 120 with integer division: a 360dp
            // screen gives 3 columns, and 411dp also gives 3.
            recyclerView.layoutManager = GridLayoutManager(mContext,mContext.resources.configuration.screenWidthDp / 120)
            recyclerView.adapter = itemSheetPicAdapter
            recyclerView.isNestedScrollingEnabled = false
            itemSheetPicAdapter.setNewData(showList)
            itemSheetPicAdapter.setOnItemClickListener { _, _, position ->
                if (!UserUtils.isLogin()){
                    return@setOnItemClickListener
                }
                // showList is the list the grid was filled with, so the tapped position indexes it
                // directly.
                val item = showList!![position]
                // Type 50 opens the exam introduction; 60 and the default both open the details
                // screen with level, 60 also passing is_case true; 70 opens the textbook screen.
                when {
                    "50" == item.sheet_type -> {
                        ARouter.getInstance()
                            .build("/tiku/FindExamIntroduceActivity")
                            .withString("sheet_id", item.sheet_id)
                            .withString("sheet_type", item.sheet_type)
                            .navigation()
                    }
                    "60" == item.sheet_type ->{//案例分析
                        ARouter.getInstance().build("/module_tiku/TiKuSheetDetailsActivity")
                            .withString("sheet_id",item.sheet_id)
                            .withString("level",item.is_level)
                            .withString("sheet_type", item.sheet_type)
                            .withBoolean("is_case",true)
                            .navigation()
                    }
                    "70" == item.sheet_type ->{//闯关教材
                        // Before the textbook screen opens, the current app id and type are copied
                        // into the course slots, falling back to empty strings when unset.
                        TiKuOnLineHelper.currentCourseAppId = TiKuOnLineHelper.getCurrentAppId() ?:""
                        TiKuOnLineHelper.setCurrentCourseAppType(TiKuOnLineHelper.getCurrentAppType() ?:"")
                        ARouter.getInstance().build("/tiku/CustomsClearanceTextbooksActivity")
                            .withString("sheet_id",item.sheet_id)
                            .withString("is_coll",item.is_coll)
                            .withString("sheet_type", item.sheet_type)
                            .navigation()
                    }
                    else ->{
                        ARouter.getInstance().build("/module_tiku/TiKuSheetDetailsActivity")
                            .withString("sheet_id",item.sheet_id)
                            .withString("sheet_type",item.sheet_type)
                            .withString("level",item.is_level)
                            .navigation()
                    }
                }
            }
        }

    }

    /**
     * Trims the list to show_num entries: a blank show_num gives an empty list, 8 sheets with
     * show_num "4" give the first 4, and 3 sheets with show_num "4" give the original list of 3; a
     * null list is returned as null.
     */
    private fun getShowList(list: List<TiKuQuestionSheetMoreBean>?, showNum: String?): List<TiKuQuestionSheetMoreBean>? {
        val mlist = ArrayList<TiKuQuestionSheetMoreBean>()
        if (StringUtils.isTrimEmpty(showNum)) {
            return mlist
        }
        if (list != null) {
            if (list.size > showNum!!.toInt()) {
                for ((i, item) in list.withIndex()) {
                    if (i < showNum.toInt()) {
                        mlist.add(item)
                    }
                }
                return mlist
            }
        }
        return list
    }
}
