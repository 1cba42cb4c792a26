/*
 * A Gson strategy that serializes only a fixed set of field names and never skips a whole class.
 */
package com.lorlezo.lib_model.util

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes

/**
 * 只保留 question_id、answer、is_right、user_id、s_num 字段
 */
class RandUserAnswerExclude : ExclusionStrategy {
    /**
     * Compares declared field names, so a field is kept only if it is spelled exactly like one of
     * these names.
     */
    override fun shouldSkipField(fa: FieldAttributes): Boolean {
        return fa.name != "question_id" && fa.name != "answer" && fa.name !="is_right" && fa.name !="user_id"
                && fa.name != "s_num"
    }

    override fun shouldSkipClass(clazz: Class<*>?): Boolean {
        return false
    }

}
