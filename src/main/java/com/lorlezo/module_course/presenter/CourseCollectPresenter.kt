/*
 * Hosts two collection tabs, with video at index 0 and audio at index 1. It keeps the host's edit
 * button matched to the edit flag of the current tab's child presenter. refresh hands the titles
 * and the fragment list to the view. Tab switches read the child's flag, while edit clicks toggle
 * it and push the new state back.
 */
package com.lorlezo.module_course.presenter

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.module_course.fragment.CourseVideoCollectFragment
import com.lorlezo.module_my.contract.CourseCollectContract
import com.lorlezo.module_my.fragment.CourseAudioCollectFragment

class CourseCollectPresenter :BasePresenter<CourseCollectContract.View>(),CourseCollectContract.Presenter {
    val videoFragment = CourseVideoCollectFragment()
    val audioFragment = CourseAudioCollectFragment()
    val fragments = arrayListOf<Fragment>()
    /**
     * The order here must match the title order and the indices 0 and 1 used in the when blocks
     * below.
     */
    init {
        fragments.add(videoFragment)
        fragments.add(audioFragment)
    }

    override fun refresh() {
        mView.setTitles(arrayOf("视频","音频"),fragments)
    }

    override fun onTabSelect(position: Int) {
        // Positions other than 0 and 1 leave the edit state unchanged.
        when(position){
            0 -> mView.setEditState(videoFragment.mPresenter.isVideoEdit)
            1 ->  mView.setEditState(audioFragment.mPresenter.isAudioEdit)
        }
    }

    override fun onEditClick(currentTab:Int) {
        when(currentTab){
            0 ->{
                videoFragment.mPresenter.onEditClick()
                mView.setEditState(videoFragment.mPresenter.isVideoEdit)
            }
            1 -> {
                audioFragment.mPresenter.onEditClick()
                mView.setEditState(audioFragment.mPresenter.isAudioEdit)
            }
        }
    }
}
