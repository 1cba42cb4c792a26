package com.lorlezo.lib_model.bean.app

import com.flyco.tablayout.listener.CustomTabEntity

import java.io.Serializable

/**
 * One tab of a CommonTabLayout: its title and the icons shown selected and unselected.
 */
class TabEntity(var title: String, var selectedIcon: Int, var unSelectedIcon: Int) : CustomTabEntity, Serializable {
    override fun getTabTitle(): String = title

    override fun getTabSelectedIcon(): Int = selectedIcon

    override fun getTabUnselectedIcon(): Int = unSelectedIcon
}
