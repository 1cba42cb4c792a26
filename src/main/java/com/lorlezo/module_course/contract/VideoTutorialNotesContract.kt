/*
 * Declares the view and presenter pair for a video's tutorial-notes panel. Both sides overload
 * their change method for ItemCollectVideo and ItemVideoDetailsBean, so either bean type can drive
 * a switch. The view shows or hides an image from a nullable URL string, toggles a shop card and
 * exposes its Intent.
 */
package com.lorlezo.module_course.contract

import android.content.Intent
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.interfaces.IView
import com.lorlezo.lib_model.bean.course.ItemCollectVideo
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean

interface VideoTutorialNotesContract {
    interface View : IView {
        fun changeVideo(video:ItemCollectVideo)
        fun changeVideo(video:ItemVideoDetailsBean)
        fun hideImage()
        fun showImage(imgUrls:String?)
        fun showShopCard(show:Boolean)
        fun getIntent():Intent
    }

    interface Presenter : IPresenter<View> {
        fun changeTutorialNotes(video:ItemCollectVideo)
        fun changeTutorialNotes(video:ItemVideoDetailsBean)
        fun goToShop()
    }
}
