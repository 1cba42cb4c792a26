/*
 * Tracks whether the video download list is in edit mode, and lets the mode flip only while the
 * view reports that it has data.
 */
package com.lorlezo.module_my.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.module_my.contract.VideoDownLoadingContract

class VideoDownLoadingPresenter : BasePresenter<VideoDownLoadingContract.View>()
    , VideoDownLoadingContract.Presenter {

    var isVideoEdit = false
    var isAllDown=false

    /**
     * Returns true when the toggle happened, and false when there was no data and the mode was
     * left unchanged.
     */
    override fun onEditClick(): Boolean {
        if (mView.getHaveData()) {
            isVideoEdit = !isVideoEdit
            mView.showEdit(isVideoEdit)
            return true
        }
        return false
    }

    override fun refresh() {

    }


}
