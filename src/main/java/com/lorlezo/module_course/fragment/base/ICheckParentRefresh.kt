package com.lorlezo.module_course.fragment.base

/**
 * A child page of the course home that may decide whether the parent page needs refreshing.
 */
interface ICheckParentRefresh {
    /** Calls noNeed when the parent need not refresh, so the child at position reloads itself. */
    fun checkIsNeedRefresh(position: Int, noNeed: () -> Unit)
}
