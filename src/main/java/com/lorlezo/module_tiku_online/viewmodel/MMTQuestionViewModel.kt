package com.lorlezo.module_tiku_online.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorlezo.lib_model.bean.tiku.QuestionBean

/**
 * Shared by the man-machine question screen and its question pages: the paper's questions, the
 * font scale, the current page and the previous/next requests of the pages.
 */
class MMTQuestionViewModel : ViewModel() {
    var list: MutableList<QuestionBean> = mutableListOf()
    var change = MutableLiveData<Float>()
    var currentPosition = MutableLiveData<Int>()
    var previous = MutableLiveData<Boolean>()
    var next = MutableLiveData<Boolean>()
}
