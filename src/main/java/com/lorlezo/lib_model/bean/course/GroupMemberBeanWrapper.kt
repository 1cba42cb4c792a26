package com.lorlezo.lib_model.bean.course

import java.io.Serializable

class GroupMemberBeanWrapper : Serializable
