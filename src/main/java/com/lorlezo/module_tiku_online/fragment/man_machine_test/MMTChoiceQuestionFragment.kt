/*
 * Shows one choice question taken from an activity-scoped view model list, picked by the
 * "position" argument, and lets the user mark options. initView reads the arguments, looks up the
 * question bean and, only if one exists, sets up the option list and hands the bean to the
 * presenter; the presenter then fills the screen through the contract's view methods. Text sizes
 * in this fragment scale by the view model's change value. Option taps write "1" or "2" into each
 * OptionBean's isSelect and redraw the list.
 */
package com.lorlezo.module_tiku_online.fragment.man_machine_test

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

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
import com.lorlezo.lib_model.widget.layout.XUILinearLayout
import com.lorlezo.library.adapter.base.ext.adapter
import com.lorlezo.library.adapter.base.ext.linear
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.contract.MMTChoiceQuestionContract
import com.lorlezo.module_tiku_online.presenter.MMTChoiceQuestionPresenter
import com.lorlezo.module_tiku_online.viewmodel.MMTQuestionViewModel

class MMTChoiceQuestionFragment : RealVisibleHintBaseFragment<String, MMTChoiceQuestionContract.View, MMTChoiceQuestionContract.Presenter>(), MMTChoiceQuestionContract.View {

    companion object {

        /**
         * Stores pos and type in the arguments, where initView reads them back with defaults 0 and
         * 1.
         */
        fun getInstance(pos: Int, type: Int): MMTChoiceQuestionFragment {
            val fragment = MMTChoiceQuestionFragment()
            val bundle = Bundle()
            bundle.putInt("position", pos)
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    var viewModel: MMTQuestionViewModel? = null
    var bean: QuestionBean? = null
    var position = 0
    var type = 1
    val mPresenter = MMTChoiceQuestionPresenter()

    /**
     * Only assigned in initView when a question bean was found for the position.
     */
    lateinit var optionAdapter: MMTOptionsAdapter

    override fun getPresenter(): IPresenter<MMTChoiceQuestionContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_mmt_choice_question
    }

    override fun initView() {
        super.initView()
        arguments?.apply {
            position = getInt("position", 0)
            type = getInt("type", 1)
        }
        // Scoping the provider to the activity makes every question fragment of that activity
        // share one MMTQuestionViewModel and its list.
        viewModel = ViewModelProvider(mActivity).get(MMTQuestionViewModel::class.java)
        // Guards the lookup so an out-of-range position leaves bean null; with 3 questions,
        // position 3 sets up nothing below.
        if (viewModel != null && viewModel?.list?.size!! > position) {
            bean = viewModel?.list?.get(position)
        }
        if (bean != null) {
            optionAdapter = MMTOptionsAdapter()
            requireView().findViewById<RecyclerView>(R.id.recyclerView).linear().adapter(optionAdapter)
            mPresenter.refreshData(position,bean!!, type)
            // A non-null local is captured so the video click uses the question as it was at
            // setup.
            val questionBean = bean!!
            requireView().findViewById<XUILinearLayout>(R.id.xll_video).clickWithTrigger {
                mPresenter.playVideo(questionBean)
            }
        }
    }

    override fun showQuestionPosition(position: String) {
        requireView().findViewById<TextView>(R.id.tv_position).text = position
        // The base size of 14 is multiplied by the shared scale; a change value of 1.5 gives 21,
        // and a missing view model or value gives 14.
        requireView().findViewById<TextView>(R.id.tv_position).textSize = 14f * (viewModel?.change?.value ?: 1f)
    }

    override fun showContent(content: String) {
        requireView().findViewById<TextView>(R.id.tv_question_title).text = content
        requireView().findViewById<TextView>(R.id.tv_question_title).textSize = 14f * (viewModel?.change?.value ?: 1f)
    }

    override fun isShowVideoLayout(isShow: Boolean) {
        requireView().findViewById<XUILinearLayout>(R.id.xll_video).visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Big images go through the load extension, while others are sized by Glide to the screen
     * width minus 93dp by 100dp, e.g. 1080 - 279 = 801 by 300 pixels at density 3.
     */
    override fun showTitleImage(titleImg: String?, isBig: Boolean) {
        if (isBig) {
            requireView().findViewById<ImageView>(R.id.tv_question_title_img).load(titleImg)
        } else {
            Glide.with(mActivity).load(titleImg).apply(RequestOptions().override(
                    (ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(93f)),
                    SizeUtils.dp2px(100f)
            )).into(requireView().findViewById<ImageView>(R.id.tv_question_title_img))
        }

        requireView().findViewById<ImageView>(R.id.tv_question_title_img).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.tv_question_title_img).applyNightMode()
        // Tapping opens a preview of the same image address.
        requireView().findViewById<ImageView>(R.id.tv_question_title_img).clickWithTrigger { view ->
            ConvertImgUtils.showPreviewImg(mActivity, view, titleImg)
        }

    }

    override fun hideTitleImage() {
        requireView().findViewById<ImageView>(R.id.tv_question_title_img).visibility = View.GONE
        // Replace the preview click with a no-op while the image is hidden
        requireView().findViewById<ImageView>(R.id.tv_question_title_img).setOnClickListener { }
    }

    /**
     * Each call replaces the item click listener, which closes over this call's options and
     * userAnswer.
     */
    override fun showOption(userAnswer: String?, answer: String?, options: List<OptionBean>) {
        if (viewModel != null) {
            // The same scale factor is passed so option text matches the question text size.
            optionAdapter.setData(viewModel?.change?.value ?: 1f,options)
            optionAdapter.setOnItemClickListener { adapter, view, position ->
                if (position < options.size) {
                    // Once a non-empty answer exists, taps change nothing.
                    if (userAnswer.isNullOrEmpty()) {
                        // Type "2" toggles the tapped option; otherwise only the tapped option stays selected
                        if (bean!!.type == "2") {
                            // A null or "2" value counts as unselected, so the first tap on an
                            // option sets it to "1".
                            if (options[position].isSelect == null || options[position].isSelect == "2") {
                                options[position].isSelect = "1"
                            } else {
                                options[position].isSelect = "2"
                            }
                        } else {
                            options.forEach { bean ->
                                bean.isSelect = "2"
                            }
                            options[position].isSelect = "1"
                        }


                        // A full refresh is used because single choice can change every row at
                        // once.
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

}
