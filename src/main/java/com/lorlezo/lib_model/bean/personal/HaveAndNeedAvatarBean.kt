/*
 * Wraps two nullable string flags behind getter and setter methods instead of public properties.
 */
package com.lorlezo.lib_model.bean.personal

class HaveAndNeedAvatarBean {

    /**
     * Both fields start as "" and become null only through a setter.
     */
    private var is_avatar: String? = ""
    private var is_force: String? = ""

    fun is_avatar(): String? {
        return is_avatar
    }

    fun set_avatar(is_avatar: String?) {
        this.is_avatar = is_avatar
    }

    fun is_force(): String? {
        return is_force
    }

    fun set_force(is_force: String?) {
        this.is_force = is_force
    }
}
