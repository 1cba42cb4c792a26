/*
 * Shows one question of a man-machine test. initView reads the question index and mode from the
 * arguments, takes the matching QuestionBean from the activity-scoped MMTQuestionViewModel list,
 * and hands it to MMTChoiceTwoQuestionPresenter.refreshData. The contract View methods below then
 * fill in the position label, stem text, title image, video row and options. Text sizes are a base
 * of 14 times the view model's change value, with 1 used when that value is null. Option taps
 * change the isSelect flags of the OptionBean list in place and redraw the adapter, but only while
 * the user has no recorded answer.
 */
package com.lorlezo.module_tiku_online.fragment.man_machine_test

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lorlezo.lib_model.adapter.MMTOptionsAdapter
import com.lorlezo.lib_model.base.fragment.RealVisibleHintBaseFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.OptionBean
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.extensions.applyNightMode
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.load
import com.lorlezo.lib_model.help.ConvertImgUtils
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.linear
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.contract.MMTChoiceTwoQuestionContract
import com.lorlezo.module_tiku_online.presenter.MMTChoiceTwoQuestionPresenter
import com.lorlezo.module_tiku_online.viewmodel.MMTQuestionViewModel
import kotlinx.android.synthetic.main.fragment_mmt_choice_two_question.*

class MMTChoiceTwoQuestionFragment : RealVisibleHintBaseFragment<String, MMTChoiceTwoQuestionContract.View,
        MMTChoiceTwoQuestionContract.Presenter>(), MMTChoiceTwoQuestionContract.View {
    var viewModel: MMTQuestionViewModel? = null
    var bean: QuestionBean? = null
    var position: Int = 0
    var type = 1
    // Assigned only in initView and only when a bean is found; showOption uses it, so that
    // assignment must come first.
    lateinit var optionAdapter: MMTOptionsAdapter
    val mPresenter = MMTChoiceTwoQuestionPresenter()
    companion object{
        // position is an index into the shared view model list; when type is missing from the
        // arguments, initView reads it as 1.
        fun getInstance(position: Int,type:Int): MMTChoiceTwoQuestionFragment {
            val fragment = MMTChoiceTwoQuestionFragment()
            val bundle = Bundle()
            bundle.putInt("position",position)
            bundle.putInt("type",type)
            fragment.arguments = bundle
            return fragment
        }
    }
    override fun getPresenter(): IPresenter<MMTChoiceTwoQuestionContract.View> {
        return mPresenter
    }
    override fun initLayoutId(): Int {
        return R.layout.fragment_mmt_choice_two_question
    }

    override fun initView() {
        super.initView()
        arguments?.let {
            position = it.getInt("position",0)
            type = it.getInt("type",1)
        }
        // Scoped to the host activity, so every question fragment in that activity shares one
        // question list and one text-scale value.
        viewModel = ViewModelProvider(mActivity as ViewModelStoreOwner).get(MMTQuestionViewModel::class.java)
        if (viewModel!=null){
            // Bounds check: with 5 questions and position 5, bean stays null and the adapter
            // setup, refreshData and video click are all skipped.
            if (viewModel!!.list.size>position){
                bean = viewModel!!.list[position] as QuestionBean
            }
        }
        bean?.let { bean ->
            optionAdapter = MMTOptionsAdapter()
            recyclerView.linear().adapter(optionAdapter)
            mPresenter.refreshData(position, bean,type)
            xll_video.clickWithTrigger {
                ARouterUtils.getOnlinePlayVideoActivity(
                        bean?.title?:"",
                        bean?.title_vod_url?:"",
                        bean?.title_vod_img_url?:"",
                        bean?.title_vod_url?:"",
                        xll_video,
                        "3","2",bean?.question_id?:"")
            }
        }
    }

    override fun showQuestionPosition(position: String) {
        tv_position.text = position
        // For example, a change value of 1.2 gives 14 × 1.2 = 16.8.
        tv_position.textSize = 14f * (viewModel?.change?.value?:1f)
    }

    override fun showContent(content: String) {
        tv_question_title.text = content
        tv_question_title.textSize = 14f * (viewModel?.change?.value?:1f)
    }

    override fun isShowVideoLayout(isShow: Boolean) {
        xll_video.isVisible = isShow
    }

    override fun showTitleImage(titleImg: String?, isBig: Boolean) {
        // Small images are resized by Glide to the screen width minus 38dp and a height of 100dp;
        // big images go through the load extension.
        if (!isBig) {
            Glide.with(mActivity)
                    .load(titleImg).apply(
                            RequestOptions().override((ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(38f)),
                                    SizeUtils.dp2px(100f))
                    ).into(tv_question_title_img)
        } else {
            tv_question_title_img.load(titleImg)
        }
        tv_question_title_img.isVisible = true
        tv_question_title_img.applyNightMode()
        // Tapping the image opens a preview of the same URL.
        tv_question_title_img.clickWithTrigger {
            ConvertImgUtils.showPreviewImg(mActivity,it,titleImg)
        }
    }
    override fun hideTitleImage() {
        tv_question_title_img.isVisible = false
        // Replaces any preview listener left from an earlier showTitleImage with one that does
        // nothing.
        tv_question_title_img.setOnClickListener { }
    }
    override fun showOption(
        userAnswer: String?,
        answer: String?,
        options: List<OptionBean>
    ) {
        viewModel?.run {
            optionAdapter.setData(change.value?:1f,options)
            // The handler captures this options list, so taps edit the same objects the adapter
            // shows.
            optionAdapter.setOnItemClickListener { _, _, position ->
                if (position >= options.size){
                    return@setOnItemClickListener
                }
                // Selection can change only while userAnswer is null or empty; once an answer
                // exists, taps have no effect.
                if (userAnswer.isNullOrEmpty()){
                    // Type "2" toggles the tapped option on its own: "1" becomes "2", and null or
                    // "2" becomes "1", so several options can be "1" at once.
                    if (bean!!.type == "2"){
                        if (options[position].isSelect != null && options[position].isSelect != "2"){
                            options[position].isSelect = "2"
                        }else{
                            options[position].isSelect = "1"
                        }
                    }else{
                        // Any other type is single choice: every option is set to "2", then only
                        // the tapped one is set to "1".
                        options.forEachIndexed { index, _ ->
                            options[index].isSelect = "2"
                        }
                        options[position].isSelect = "1"
                    }
                    // A full refresh is needed because single choice can change every row.
                    optionAdapter.notifyDataSetChanged()
                }
            }
        }
    }
}
