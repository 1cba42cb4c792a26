package com.lorlezo.module_course.presenter

import com.lorlezo.lib_model.bean.course.ItemCourseLiveDate
import io.reactivex.functions.Consumer
import io.reactivex.observables.GroupedObservable

/**
 * Flattens "year-month" groups of lives into one list: each group's key, then its lives.
 */
class GroupSubscriber(private val list: ArrayList<Any>) : Consumer<GroupedObservable<String, ItemCourseLiveDate>> {
    override fun accept(group: GroupedObservable<String, ItemCourseLiveDate>) {
        list.add(group.key ?: "0")
        group.subscribe { list.add(it) }
    }
}
