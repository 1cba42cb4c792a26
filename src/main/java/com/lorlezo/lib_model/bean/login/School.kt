/*
 * Groups Child entries under a title and province_id, the list starting empty.
 */
package com.lorlezo.lib_model.bean.login

class School {
    var child: MutableList<Child> = mutableListOf()
    var province_id: String = ""
    var title: String = ""
}
