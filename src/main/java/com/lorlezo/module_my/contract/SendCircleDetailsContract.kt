/*
 * Declares the contract for posting a circle entry with a detail category. The presenter uploads
 * images and adds the circle, taking the image ids as one String, and the view's only callback
 * shows the category name.
 */
package com.lorlezo.module_my.contract

import android.os.Bundle
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.online.TImage

interface SendCircleDetailsContract {
   interface View:IBaseView{
       fun showDetailCateName(detailCateName: String)
   }
    interface Presenter: IPresenter<View>{
       fun setBundle(bundle: Bundle?)
        fun getDefaultCate()
        fun getConcernCateList()

        /**
         * This method receives the title but not the content, which is passed separately to
         * addCircle.
         */
        fun uploadImages(imgList: List<TImage>, title: String)
        fun addCircle(title: String, content: String, imgIds: String)

        fun goToPreview(imgList: List<TImage>, content: String)
    }
}
