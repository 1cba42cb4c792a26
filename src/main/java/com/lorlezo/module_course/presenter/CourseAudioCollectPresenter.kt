/*
 * Presenter for the collected-audio screen. refresh reads the view's intent and its "action" code.
 * getRefreshList then loads the collected audio on an IO thread and hands it to the view on the
 * main thread. When the action is 2, it also opens the player once, at the item whose id matches
 * the intent's media_id. Edit-mode toggling and batch removal are forwarded to the view, and
 * refresh must run first because mIntent is lateinit.
 */
package com.lorlezo.module_course.presenter

import android.content.Intent

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.course.ItemAudioDetailsBean
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.module_my.contract.CourseAudioCollectContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CourseAudioCollectPresenter : BasePresenter<CourseAudioCollectContract.View>(), CourseAudioCollectContract.Presenter {
    /**
     * Toggled by onEditClick and read by CourseCollectPresenter to keep the tab's edit button in
     * step.
     */
    var isAudioEdit = false
    var mModel: IMModel = AllModelSingleton.getIMModel()
    /**
     * Stays -1 until refresh reads "action"; only the value 2 triggers the jump to the player.
     */
    var mAction = -1
    lateinit var mIntent:Intent
    lateinit var mMediaId:String
    /**
     * Cleared after the first jump, so later reloads of the list do not reopen the player.
     */
    var isGoToDetails = true

    override fun refresh() {
        // getRefreshList reads mIntent, so this must run before it; the !! throws if the view
        // returns no intent.
        mIntent = mView.getIntent()!!
        mAction = mIntent.getIntExtra("action", -1)
    }


    fun getRefreshList(){
        mModel.getCollectAudioList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Everything in this list is collected, so is_coll is forced to "1" before
                // display.
                for ( itemAudioDetailsBean in it) {
                    itemAudioDetailsBean.is_coll = "1"
                }
                mView.showRefreshList(it)
                if (mAction == 2&&isGoToDetails){
                    mMediaId = mIntent.getStringExtra("media_id")
                    var position = -1
                    // Takes the first item whose id equals media_id; for example, ids [a, b, c]
                    // with media_id b give position 1, and no match leaves -1 so nothing opens.
                    for (i in it.indices){
                        if (it[i].id == mMediaId){
                            position = i
                            break
                        }
                    }
                    if (position!=-1){
                        // The player receives the whole list as JSON through QuestionConstants,
                        // plus the index to start at.
                        QuestionConstants.setAudioListJson(Gson().toJson(it))
                        ARouter.getInstance().build("/course/NetAudioPlayActivity").withInt("position", position)
                            .withInt("type", 3).withString("cate_name",it[position].cate_name).navigation()
                        isGoToDetails = false
                    }
                }
            },{mView.showError(WebManager.setThrowable(it))
                // After the error the view is still given an empty list.
                mView.showRefreshList(ArrayList())
            })
    }

    override fun onEditClick() {
        isAudioEdit = !isAudioEdit
        mView.showEdit(isAudioEdit)
    }

    override fun cancelAudioCollect(audioList: ArrayList<ItemAudioDetailsBean>) {
        // An empty selection returns before any dialog or request.
        if (audioList.size == 0)
            return
        mView.showWaitDialog("加载中")
        mModel.cancelCollectAudioList(audioList)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.cancelSuccess()
                // The dialog is hidden on both the success and the error path.
                mView.hideDialog()
            },{
                mView.hideDialog()
                mView.showError(WebManager.setThrowable(it))
            })
    }
}
