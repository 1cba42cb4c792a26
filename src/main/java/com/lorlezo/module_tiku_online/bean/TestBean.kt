/*
 * An observable title for data binding. The constructor goes through the setter, so each
 * assignment, including the first, notifies bound views via BR.title.
 */
package com.lorlezo.module_tiku_online.bean

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

import com.lorlezo.module_tiku_online.BR

class TestBean : BaseObservable {

    constructor(t:String?){
        title = t
    }

    @get:Bindable
    @set:Bindable
    var title: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.title)
        }
}
