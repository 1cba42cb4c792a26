/*
 * Carries an id, a title and a details_url string, none nullable.
 */
package com.lorlezo.lib_model.bean.personal

data class CustomIssueBean(
    val problem_id: String,
    val problem_title: String,
    val details_url : String
)
