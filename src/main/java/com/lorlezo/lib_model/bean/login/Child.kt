/*
 * Holds one id, name, province_id and type entry, each defaulting to an empty string.
 */
package com.lorlezo.lib_model.bean.login

class Child {
    var id: String = ""
    var name: String = ""
    var province_id: String = ""
    var type: String =""
}
