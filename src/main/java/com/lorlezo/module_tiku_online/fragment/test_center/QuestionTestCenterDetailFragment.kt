/*
 * Shows one test-center question page. initView reads the page index from the arguments, takes the
 * matching QuestionBean from a TiKuQuestionDetailViewModel shared across the activity, and asks
 * QuestionTestCenterDetailPresenter to render it; the presenter answers through showContent,
 * showTitleImage and hideTitleImage. Observers on the view model's isSee, change and night values
 * re-render the page or rescale its text, so it follows the shared settings. Related questions in
 * question_list appear as tags, and tapping one sends that list to the presenter.
 */
package com.lorlezo.module_tiku_online.fragment.test_center

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lorlezo.lib_model.base.fragment.RealVisibleHintBaseFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionNumberBean
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.extensions.applyNightMode
import com.lorlezo.lib_model.extensions.clickWithTrigger
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.extensions.gone
import com.lorlezo.lib_model.extensions.load
import com.lorlezo.lib_model.extensions.visible
import com.lorlezo.lib_model.help.ConvertImgUtils
import com.lorlezo.lib_model.help.ImageShowUtils
import com.lorlezo.lib_model.util.CommonUtils
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.contract.QuestionTestCenterDetailContract
import com.lorlezo.module_tiku_online.presenter.QuestionTestCenterDetailPresenter
import com.lorlezo.module_tiku_online.viewmodel.TiKuQuestionDetailViewModel
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class QuestionTestCenterDetailFragment : RealVisibleHintBaseFragment<String, QuestionTestCenterDetailContract.View, QuestionTestCenterDetailContract.Presenter>(), QuestionTestCenterDetailContract.View {

    companion object {
        /**
         * Stores pos under "position", the key initView reads back, where it falls back to 0 if
         * the argument is absent.
         */
        fun getInstance(pos: Int): QuestionTestCenterDetailFragment {
            val fragment = QuestionTestCenterDetailFragment()
            val bundle = Bundle()
            bundle.putInt("position", pos)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The presenter's isSeeAnswer field holds the answer-visibility state that reload passes on
     * each render.
     */
    val mPresenter = QuestionTestCenterDetailPresenter()

    override fun getPresenter(): IPresenter<QuestionTestCenterDetailContract.View> = mPresenter

    override fun initLayoutId(): Int = R.layout.fragment_test_center_detail

    var position = 0
    var bean: QuestionBean? = null

    override fun initView() {
        starLayout = mView.findViewById(R.id.layout_star)
        iv_star_1 = starLayout.findViewById(R.id.iv_star_1)
        iv_star_2 = starLayout.findViewById(R.id.iv_star_2)
        iv_star_3 = starLayout.findViewById(R.id.iv_star_3)
        iv_star_4 = starLayout.findViewById(R.id.iv_star_4)
        iv_star_5 = starLayout.findViewById(R.id.iv_star_5)
        tv_start_name = starLayout.findViewById(R.id.tv_name)
        tv_start_name.gone()
        // Scoped to the activity's ViewModelStore, so every page in the same activity reads one
        // list and one set of settings.
        viewModel = ViewModelProvider(mActivity as ViewModelStoreOwner).get(TiKuQuestionDetailViewModel::class.java)
        arguments?.apply {
            position = getInt("position", 0)
        }
        viewModel?.apply {
            // If position is past the end of the list, bean stays null and the whole bean block
            // below is skipped, leaving stars, number, content and tags unset.
            if (list.size > position) {
                bean = list[position]
            }
            view!!.findViewById<TextView>(R.id.tv_progress)?.apply {
                // Shows position + 1 over list.size - 1; for example, position 0 with an 11-item
                // list reads "1/10".
                text = "${position + 1}/${list.size - 1}"
            }
            // Copies the flag into the presenter before re-rendering, because reload reads it from
            // there.
            isSee.observe(this@QuestionTestCenterDetailFragment, Observer {
                mPresenter.isSeeAnswer = it
                reload()
            })
        }
        bean?.apply {
            // A null difficulty is treated as 0f.
            CommonUtils.setTiKuStarByDifficulty(difficulty?.toFloat() ?: 0f, iv_star_1, iv_star_2,
                iv_star_3, iv_star_4, iv_star_5)
            view!!.findViewById<TextView>(R.id.tv_num)?.apply {
                text = "考点${s_num}"
            }
            // The settings observers are registered before the first render below.
            bindSelfData()
            reload()
            // Tags appear only for a non-null, non-empty question_list; otherwise the bottom
            // description and the tag layout are both hidden.
            if (question_list != null && question_list!!.isNotEmpty()) {
                view!!.findViewById<LinearLayout>(R.id.ll_bottom_des)?.visible()
                view!!.findViewById<TagFlowLayout>(R.id.flowLayout_true)?.visible()
                view!!.findViewById<TagFlowLayout>(R.id.flowLayout_true)?.adapter =
                    object : TagAdapter<OnlineQuestionNumberBean>(question_list) {
                    override fun getView(parent: FlowLayout?, position: Int, t: OnlineQuestionNumberBean?): View {
                        val view = View.inflate(mActivity, R.layout.item_essential_true_listview, null)
                        t?.number?.apply {
                            // Each tag shows the question number followed by ">", and is left
                            // blank when number is null.
                            view.findViewById<TextView>(R.id.item_tv_content).text = "$this>"
                        }
                        return view
                    }
                }
                // Sends the whole list and the tapped index, along with tab_key and the app id and
                // type passed through detailAppId and detailAppType.
                view!!.findViewById<TagFlowLayout>(R.id.flowLayout_true)?.setOnTagClickListener { tagView, tagposition, parent ->
                    mPresenter.getTagQuestionList(question_list,
                        viewModel?.appID.detailAppId(),viewModel?.appType.detailAppType(), tab_key, tagposition)
                    false
                }
            }else{
                view!!.findViewById<LinearLayout>(R.id.ll_bottom_des)?.gone()
                view!!.findViewById<TagFlowLayout>(R.id.flowLayout_true)?.gone()
            }
        }
    }

    private fun bindSelfData() {
        // A zero colour and zero background alpha make the web view transparent, so the layout
        // behind it shows through.
        view!!.findViewById<WebView>(R.id.web_view)?.setBackgroundColor(0)
        view!!.findViewById<WebView>(R.id.web_view)?.background?.alpha = 0
        // Consume long presses so the web view shows no selection menu
        view!!.findViewById<WebView>(R.id.web_view)?.setOnLongClickListener { true }
        // The scale factor becomes a percentage text zoom, so 1.2 gives 120; setFontSize does
        // nothing, so only the web view's text changes.
        viewModel?.change?.observe(this, Observer {
            setFontSize(it)
            view!!.findViewById<WebView>(R.id.web_view)?.apply {
                settings?.apply {
                    builtInZoomControls = true
                    textZoom = ((it * 100).toInt())
                }
            }
        })
        // A night-mode change triggers a full re-render through the presenter.
        viewModel?.night?.observe(this, Observer {
            reload()
        })
    }

    /**
     * The presenter's HTML is loaded as a UTF-8 string with no base URL.
     */
    override fun showContent(content: String) {
        view!!.findViewById<WebView>(R.id.web_view)
            ?.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null)
    }

    override fun showTitleImage(titleImg: String?, isBig: Boolean) {
        titleImg?.apply {
            if (!isBig) {
                // A small image is resized to the screen width minus 50dp by 100dp; a big one is
                // loaded from the URL that ImageShowUtils.getBigPic returns.
                Glide.with(mActivity).load(this).apply(RequestOptions().override(ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(50f), SizeUtils.dp2px(100f))).into(view!!.findViewById<ImageView>(R.id.tv_question_title_img))
            } else {
                view!!.findViewById<ImageView>(R.id.tv_question_title_img)?.load(ImageShowUtils.getBigPic(this))
            }
            view!!.findViewById<ImageView>(R.id.tv_question_title_img)?.visible()
            view!!.findViewById<ImageView>(R.id.tv_question_title_img).applyNightMode()
            // Tapping the image opens a preview of the same image URL.
            view!!.findViewById<ImageView>(R.id.tv_question_title_img)?.clickWithTrigger {
                ConvertImgUtils.showPreviewImg(mActivity, it,this)
            }
        }
    }

    override fun hideTitleImage() {
        view!!.findViewById<ImageView>(R.id.tv_question_title_img)?.gone()
    }

    /**
     * Does nothing when bean is null; otherwise it passes the current isSeeAnswer and false as the
     * third argument.
     */
    override fun reload() {
        bean?.apply {
            mPresenter.showAnswerTitle(this, mPresenter.isSeeAnswer,false)
        }
    }

    override fun setFontSize(change: Float) {
    }

    /**
     * Assigned in initView; it stays null until then, so the observers and tag clicks reach it
     * through safe calls.
     */
    var viewModel: TiKuQuestionDetailViewModel? = null
    lateinit var starLayout: View
    lateinit var iv_star_1: ImageView
    lateinit var iv_star_2: ImageView
    lateinit var iv_star_3: ImageView
    lateinit var iv_star_4: ImageView
    lateinit var iv_star_5: ImageView
    lateinit var tv_start_name: TextView
}
