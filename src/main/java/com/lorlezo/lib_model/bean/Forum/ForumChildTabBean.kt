/*
 * Holds one forum sub-tab's id, title, type, icon and link, plus four string flags that are kept
 * private and reached through is_ and set_ functions.
 */
package com.lorlezo.lib_model.bean.Forum

class ForumChildTabBean {
    var id: String = ""
    var title: String = ""
    var type: String = ""
    var icon_url: String = ""
    private var is_choice: String = ""
    private var is_drag: String = ""
    private var is_unlock: String = ""
    private var is_pay: String = ""
    var and_url: String = ""
    /**
     * Each flag getter returns the stored text unchanged, and all four flags stay empty until
     * their setter runs.
     */
    fun is_choice(): String {
        return is_choice
    }

    fun set_choice(is_choice: String) {
        this.is_choice = is_choice
    }

    fun is_drag(): String {
        return is_drag
    }

    fun set_drag(is_drag: String) {
        this.is_drag = is_drag
    }

    fun is_unlock(): String {
        return is_unlock
    }

    fun set_unlock(is_unlock: String) {
        this.is_unlock = is_unlock
    }

    fun is_pay(): String {
        return is_pay
    }

    fun set_pay(is_pay: String) {
        this.is_pay = is_pay
    }
}
