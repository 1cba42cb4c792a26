package com.lorlezo.lib_model.bean.course

import java.io.Serializable

/** A goods' group-buy groups: how many people a group needs, and the open groups. */
class GroupMemberBeanWrapper : Serializable {
    var person_num: String = ""
    var list: ArrayList<GroupMemberBean> = arrayListOf()
}
