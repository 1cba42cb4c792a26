package com.lorlezo.module_course.fragment.base

/**
 * A child page of the course home that may decide whether the parent page needs refreshing.
 */
interface ICheckParentRefresh {
    /** Off for the first check after the tabs are built, so that one reloads only the child. */
    var isNeedCheckRefresh: Boolean
    /** Calls noNeed when the parent need not refresh, so the child at position reloads itself. */
    fun checkIsNeedRefresh(position: Int, noNeed: () -> Unit)
}
