/*
 * Manages the user's collected-video list: it fetches the list, toggles edit mode and cancels
 * selected collections. refresh caches the intent and its action extra. getRefreshList and
 * getMoreList make the same request and differ only in which view callback receives the result.
 * When action is 1, the first successful refresh finds the entry whose id matches the media_id
 * extra and opens the play screen at that position. isGoToDetails then blocks a second navigation.
 */
package com.lorlezo.module_my.presenter

import android.content.Intent

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.course.ItemCollectVideo
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.module_my.contract.CourseVideoCollectContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CourseVideoCollectPresenter : BasePresenter<CourseVideoCollectContract.View>(), CourseVideoCollectContract.Presenter {
    var mModel=AllModelSingleton.getIMModel()
    /**
     * Stays -1 until refresh reads the intent, so automatic opening can only happen after refresh.
     */
    var mAction=-1
    var isVideoEdit = false
    /**
     * Cleared once navigation has happened, so later refreshes don't open the player again.
     */
    var isGoToDetails=true
    lateinit var mIntent:Intent
    lateinit var mMediaId:String

    override fun refresh() {
        mIntent=mView.getIntent()
        mAction=mIntent.getIntExtra("action",-1)
    }

    override fun getRefreshList() {
        mModel.getCollectVideoList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showRefreshList(it)
                    if (mAction == 1&&isGoToDetails) {
                        mMediaId = mIntent.getStringExtra("media_id")?:""
                        // Takes the first match; for ids [a, b, c] and media_id b, position is 1.
                        // If there is no match, no navigation occurs and the flag stays set, so a
                        // later refresh tries again.
                        var position = -1
                        for (i in it.indices) {
                            if (it[i].id == mMediaId) {
                                position = i
                                break
                            }
                        }
                        if (position != -1) {
                            // The player receives the whole list as JSON together with the chosen
                            // item and its app fields.
                            ARouter.getInstance().build("/course/CollectVideoPlayActivity")
                                    .withInt("position", position)
                                    .withString("json", Gson().toJson(it))
                                    .withString("videoDetails", Gson().toJson(it[position]))
                                    .withString("app_id", it[position].app_id)
                                    .withString("app_type", it[position].app_type)
                                    .withInt("form_type", 2)
                                    .navigation()
                            isGoToDetails = false
                        }
                    }
                }, {
                    mView.showError(WebManager.setThrowable(it))
                    // On failure the view still gets a list callback, with an empty list after the
                    // error.
                    mView.showRefreshList(ArrayList())
                })
                .let { addDispose(it) }
    }

    override fun getMoreList() {
        // Sends the same request as getRefreshList with no page argument.
        mModel.getCollectVideoList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showMoreList(it)
                }, {
                    mView.showError(WebManager.setThrowable(it))
                    mView.showMoreList(ArrayList())
                })
                .let { addDispose(it) }
    }

    override fun onEditClick() {
        isVideoEdit = !isVideoEdit
        mView.showEdit(isVideoEdit)
    }

    override fun cancelVideoCollect(videoList: ArrayList<ItemCollectVideo>) {
        // An empty selection returns before any dialog is shown or request is made.
        if (videoList.size == 0) return
        mView.showWaitDialog("加载中")
        mModel.cancelCollectVideoList(videoList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.cancelSuccess()
                    mView.hideDialog()
                }, {
                    // The dialog is hidden on both success and failure.
                    mView.hideDialog()
                    mView.showError(WebManager.setThrowable(it))
                })
                .let { addDispose(it) }
    }
}
