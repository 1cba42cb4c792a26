/*
 * Data holder for one course home tab entry. Only title and the cate_title, img_url and and_url
 * strings may be null; the other values are required.
 */
package com.lorlezo.lib_model.bean.course

/**
 * app_types defaults to a new ArrayList for each instance, so instances built without it do not
 * share one list.
 */
data class CourseHomeTabBean(val id: String,
                             var title: String?,
                             val type: String,//0课程分类，1是切换tab
                             var app_types: MutableList<String> = ArrayList(),
                             val cate_id: String,
                             var cate_sort: String,//排序
                             var cate_title: String?,//tab名称
                             var img_url: String?,
                             var and_url: String?,
)
