/*
 * Wraps one SheetQuestionCateInfo in a mutable property, with data-class equality and copying.
 */
package com.lorlezo.lib_model.bean.tiku

data class SheetQuestionData(var cate_info: SheetQuestionCateInfo)
