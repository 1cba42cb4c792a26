/*
 * Contract for posting a goods review. The view supplies the picked image paths. uploadImgs takes
 * that list along with the same review fields that addGoodsComment takes, and appraiseSuccess
 * reports the outcome.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import java.util.ArrayList

interface AppraiseContract {
    interface View : IBaseView {
        fun getUploadImg(): ArrayList<String>
        fun appraiseSuccess()
    }

    interface Presenter : IPresenter<View> {
        fun addGoodsComment(content: String, goods_id: String, order_id: String, star: String, img: String, nickname: String)
        fun uploadImgs(mList: ArrayList<String>, content: String, goods_id: String, order_id: String, star: String, img: String, nickname: String)
    }
}
