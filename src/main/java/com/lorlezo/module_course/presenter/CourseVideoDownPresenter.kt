/*
 * Presenter for a two-tab screen of downloaded videos and videos still downloading. It creates one
 * local-video fragment and one downloading fragment, and on refresh hands both to the view along
 * with their titles. It then routes tab switches and edit clicks to whichever fragment matches the
 * tab index: 0 is the local fragment, 1 is the downloading fragment, and any other index is
 * ignored. refresh must run before anything reads mIntent, since that is where it is assigned.
 */
package com.lorlezo.module_course.presenter

import android.content.Intent

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.module_course.fragment.CourseLocalVideoFragment
import com.lorlezo.module_course.fragment.VideoDownLoadingFragment
import com.lorlezo.module_my.contract.CourseVideoDownContract

class CourseVideoDownPresenter : BasePresenter<CourseVideoDownContract.View>(), CourseVideoDownContract.Presenter {

    val localVideoFragment: CourseLocalVideoFragment = CourseLocalVideoFragment()
    val videoDownLoadingFragment: VideoDownLoadingFragment = VideoDownLoadingFragment()
    /**
     * The order here must match the titles array built in refresh, because the view pairs titles
     * and fragments by tab position.
     */
    val fragments:ArrayList<Fragment> = ArrayList()

    lateinit var mIntent:Intent

    init {
        fragments.add(localVideoFragment)
        fragments.add(videoDownLoadingFragment)
    }

    override fun refresh() {
        // The !! throws if the view has no intent to give.
        mIntent = mView.getIntent()!!
        val titles =  arrayOf("已下载", "正在下载")
        mView.setTitles(titles, fragments)
        // An absent "checkTab" extra falls back to 0, so the downloaded tab opens.
        mView.setTabSelectedPosition(mIntent.getIntExtra("checkTab",0))
    }

    /**
     * Changing tabs always leaves edit mode, both on the view and on the fragment just selected.
     */
    override fun onTabSelect(position: Int) {
        when(position){
            0->{
                mView.setEditState(false)
                localVideoFragment.showEdit(false)
            }
            1->{
                mView.setEditState(false)
                videoDownLoadingFragment.showEdit(false)
            }
        }
    }

    override fun onEditClick(currentTab:Int) {
        when(currentTab){
            0->{
                // The view's edit state changes only when the fragment presenter reports that the
                // click was handled. It then mirrors that presenter's isVideoEdit flag.
                if (localVideoFragment.mPresenter.onEditClick()) {
                    mView.setEditState(localVideoFragment.mPresenter.isVideoEdit)
                }
            }
            1->{
                if (videoDownLoadingFragment.mPresenter.onEditClick()) {
                    mView.setEditState(videoDownLoadingFragment.mPresenter.isVideoEdit)
                }
            }
        }

    }
}
