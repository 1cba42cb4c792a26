/*
 * Holds shared course-playback state as LiveData, so screens using the same ViewModel owner can
 * post and observe video selection, trial playback, group clicks, comment-tab switches and
 * collected-video changes; courseGoodsDetails is a plain nullable field that is read and written
 * directly.
 */
package com.lorlezo.lib_model.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorlezo.lib_model.bean.course.ItemCollectVideo
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.bean.find.GoodsDetailData

class CourseViewModel : ViewModel() {
    var mPlayVideoId: MutableLiveData<String> = MutableLiveData()

    var mPlayVideoUrl: MutableLiveData<String> = MutableLiveData()

    var mTryToSeePlay: MutableLiveData<Boolean> = MutableLiveData()

    var mGroupListClick: MutableLiveData<String> = MutableLiveData()

    var courseGoodsDetails: GoodsDetailData? = null

    var mChangeCommentTab : MutableLiveData<Boolean> = MutableLiveData()

    var videoPlayChange: MutableLiveData<ItemVideoDetailsBean> = MutableLiveData()

    var videoPlayChangeColl: MutableLiveData<ItemCollectVideo> = MutableLiveData()
}
