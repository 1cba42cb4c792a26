/*
 * Holds the sheet info and up to three question beans for a sheet detail screen, plus an Rx
 * disposable container that is disposed in onCleared.
 */
package com.lorlezo.module_tiku.viewmodel

import androidx.lifecycle.ViewModel
import com.lorlezo.lib_model.bean.tiku.SheetInfoNewBean
import com.lorlezo.lib_model.bean.tiku.SheetQuestionBean
import io.reactivex.disposables.CompositeDisposable

class SheetDetailViewModel: ViewModel() {
    var sheetInfoNewBean: SheetInfoNewBean? = null
    var sheetQuestionBean1: SheetQuestionBean? = null
    var sheetQuestionBean2: SheetQuestionBean? = null
    var sheetQuestionBean3: SheetQuestionBean? = null
    var compositeDisposable: CompositeDisposable = CompositeDisposable()

    override fun onCleared() {
        compositeDisposable.dispose()
        super.onCleared()
    }

    /**
     * Clears only the three question beans; sheetInfoNewBean and the disposable container are
     * kept.
     */
    fun resetData(){
        sheetQuestionBean1 = null
        sheetQuestionBean2 = null
        sheetQuestionBean3 = null
    }
}
