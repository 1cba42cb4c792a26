package com.lorlezo.module_tiku_online.fragment.detail

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.listener.OnLayoutInflatedListener
import com.app.hubert.guide.model.GuidePage
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.Event.EventEnum
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.bean.tiku.QuestionBean
import com.lorlezo.lib_model.dialog.ReplyCommentDialog
import com.lorlezo.lib_model.listener.ReplyCommentSendListener
import com.lorlezo.lib_model.widget.layout.XUILinearLayout
import com.lorlezo.module_tiku_online.R
import com.lorlezo.module_tiku_online.activity.TiKuQuestionDetailsActivity
import com.lorlezo.module_tiku_online.adapter.TiKuDetailFragmentAdapter
import com.lorlezo.module_tiku_online.contract.TiKuDetailContract
import com.lorlezo.module_tiku_online.viewmodel.TiKuQuestionDetailViewModel
import com.lorlezo.module_tiku_online.widget.detail.SystemSettingPopupWindow2
import com.wind.me.xskinloader.SkinManager
import com.zhihu.matisse.Matisse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe

class TiKuDetailFragment : BasePresenterFragment<String, TiKuDetailContract.View, TiKuDetailContract.Presenter>(), TiKuDetailContract.View,
    ReplyCommentSendListener {

    private var selectIndex = -1 // 定义一个标记，判断当前activity返回是否需要处理选中答题卡题目
    private var mAdapter: TiKuDetailFragmentAdapter?=null
    var systemSettingPopupWindow:SystemSettingPopupWindow2?=null
    private var replyUserCommentDialog:ReplyCommentDialog?=null
    var viewModel: TiKuQuestionDetailViewModel? = null
    lateinit var iv_b_j:ImageView
    lateinit var iv_b_j_n:ImageView


    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from request code 1202 are handled; a cancelled pick is ignored without a
        // toast.
        if(requestCode == 1202 && resultCode == Activity.RESULT_OK){
            val imgs = Matisse.obtainPathResult(data)
            if(imgs.size > 0){
                if(isNoteSelectPhoto){
                    // The callback is cleared after one use, so a later pick goes to the note only
                    // if a new callback is set.
                    noteImgResult?.invoke(imgs[0])
                    noteImgResult = null
                }else{
                    replyUserCommentDialog?.setImgResource(imgs[0])
                }
            }else{
                ToastUtils.showShort("图片选择失败")
            }
        }
    }

    private var isNoteSelectPhoto = false
    private var noteImgResult: ((uri: String) -> Unit)? = null
    override fun takePhotoSelected() {

    }

    private fun setNoteState(type: Int, isHaveNote:Boolean = false) {
        // Type 2 forces the highlighted note icon even when isHaveNote is false, and the
        // question's is_note flag follows the same rule.
        if(isHaveNote || type == 2){
            SkinManager.get().setViewBackground(iv_b_j, R.drawable.ico_note_h)
            SkinManager.get().setViewBackground(iv_b_j_n, R.drawable.ico_note_h)
        }else{
            SkinManager.get().setViewBackground(iv_b_j, R.drawable.ico_note)
            SkinManager.get().setViewBackground(iv_b_j_n, R.drawable.ico_note)
        }
        viewModel?.let {
            // A missing current position is treated as the first question.
            val position = it.currentPosition.value ?: 0
            val size = it.list.size
            // Guards against a current position past the end of the list, for example position 0
            // on an empty list; then only the icons change and no question is updated.
            if(size <= position){
            }else{
                val questionBean = it.list[position]
                questionBean.is_note = if (isHaveNote || type == 2) "1" else "0"
            }
        }
    }


    override fun receiveEvent(selectTagEvent: String) {
        when(selectTagEvent){
            "refresh_comment_state"->{
                setCommentState()
            }
        }
    }

    @Subscribe
    fun receiveEnumEvent(event: EventEnum) {
        when(event) {
            EventEnum.DETAIL_EXAM_CARD_SELECT -> {
                // A value that is not an Int resets the index to -1, which onEventResume treats as
                // "no page to jump to".
                selectIndex = event.value as? Int ?: -1
                postEventResume()
            }
            // 刷新试题笔记列表
            EventEnum.REFRESH_QUESTION_NOTE -> {
                // The list scan runs on the io scheduler, while the icon update in setNoteState
                // touches views and is observed back on the main thread.
                addDispose(Observable.create<Boolean> {
                    viewModel?.let { model->
                        var bean:QuestionBean?= null
                        for (questionBean in model.list) {
                            // Only the first question whose id matches is marked as having a note;
                            // the loop stops at the first match either way.
                            if (questionBean.question_id == event.value) {
                                bean = questionBean
                                bean.is_note = "1"
                                val position = model.currentPosition.value
                                val index = model.list.indexOf(bean)
                                if (null != position && position == index) {
                                    it.onNext(true)
                                    it.onComplete()
                                }
                                break
                            }
                        }
                    }

                }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<Boolean>{
                        override fun accept(t: Boolean?) {
                            // The emitter only fires onNext(true) when the matched question is the
                            // one currently shown, so t is never false or null here; the stream
                            // otherwise completes without a value.
                            if (t!!) {
                                setNoteState(2,true)
                            }
                        }
                    }))

            }
            else -> {
            }
        }
    }

    override fun onEventResume() {
        // 判断是否需要跳转页面
        if (selectIndex != -1){
            // selectIndex is not reset after the jump, so every later resume goes to the same page
            // until a new card-select event arrives.
            gotoPage(selectIndex, false)
        }
    }

    private fun showGuide() {
        // The guide needs at least two questions and assumes the host activity is a
        // TiKuQuestionDetailsActivity, because of the cast to reach rightIconLayout.
        if(activity != null && viewModel != null && viewModel!!.list.size > 1) {
            NewbieGuide.with(activity)//传入activity
                .setLabel("Course1Home")//设置引导层标示区分不同引导层
                .alwaysShow(false)//总是显示，调试时可以打开
                .addGuidePage(GuidePage.newInstance()
                    .setLayoutRes(R.layout.guide_question_slide_change))
                .addGuidePage(GuidePage.newInstance()
                    .addHighLight((activity as TiKuQuestionDetailsActivity).rightIconLayout)//添加高亮的view
                    .setOnLayoutInflatedListener(OnLayoutInflatedListener { _, _ -> })//设置完成监听
                    .setLayoutRes(R.layout.guide_question_settting)//设置引导页布局
                    .setEverywhereCancelable(false))//是否点击任意地方跳转下一步
                .show()
        }
    }

    /**
     * 获取最终清除或撤销清除的试题ids
     */
    private fun getRemoveQuestionIds(): List<String> {
        // Stays empty when viewModel is null.
        var idList = mutableListOf<String>()
        viewModel?.run {
            if (this.isWrongQuestionClear) {//清除操作
                idList.clear()
                // Ids are copied in reverse order, so the last cleared question comes first; with
                // three cleared ids a, b, c the result is c, b, a.
                for (position in this.clearQuestionList.size - 1 downTo 0) {
                    val id = this.clearQuestionList[position]
                    idList.add(id)
                }
            } else {//撤销清除
                // When the clear is being undone, the result is always an empty list.
                idList.clear()
            }
        }
        return idList
    }

    ///切换夜间模式样式
    @Suppress("DEPRECATION")
    private fun changeNightModel(isNight: Boolean) {
        var img = requireView().findViewById<ImageView>(R.id.iv_time)
        var background = img.background
        // The same drawable is tinted in place and then set back on the same view.
        DrawableCompat.setTint(background, SkinManager.get().getColor(R.color.white_ffffff))
        requireView().findViewById<ImageView>(R.id.iv_time).setBackground(background)

        if(isNight) {
            requireView().findViewById<TextView>(R.id.tv_back).setBackground(resources.getDrawable(R.drawable.ico_back))
            requireView().findViewById<XUILinearLayout>(R.id.xll_time).setBorderColor(resources.getColor(R.color.color_1a1a1a))
        }else{
            requireView().findViewById<TextView>(R.id.tv_back).setBackground(resources.getDrawable(R.drawable.icon_back))
            requireView().findViewById<XUILinearLayout>(R.id.xll_time).setBorderColor(
                resources.getColor(
                    R.color.white_ffffff
                )
            )
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The settings popup is dismissed on any configuration change, such as rotation, instead
        // of being laid out again.
        systemSettingPopupWindow?.dismiss()
    }

    override fun onDestroyView(){
        mAdapter?.notifyDataSetChanged()
        super.onDestroyView()
    }
}
