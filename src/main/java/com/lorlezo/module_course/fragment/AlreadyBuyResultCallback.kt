/*
 * Singleton no-argument callback whose invoke does nothing.
 */
package com.lorlezo.module_course.fragment

object AlreadyBuyResultCallback: (() -> Unit) {
    override fun invoke() {
    }
}
