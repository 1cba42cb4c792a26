package com.lorlezo.lib_model.bean.course

/**
 * 课程讲师Bean类
 */
data class CourseTeacherBean(
        var icon: String? = "",
        var name: String? = ""
)
