package com.lorlezo.module_tiku_online.helper

import com.lorlezo.lib_model.bean.tiku.OptionBean
import com.lorlezo.lib_model.bean.tiku.QuestionBean

/**
 * Answer helpers of the question detail screens.
 */
object DetailUtils {

    /**
     * The keys of the selected options (isSelect "1") in option order, joined by ",", e.g. "A,C";
     * "" when none is selected.
     */
    fun getAnswer(options: List<OptionBean>?): String {
        return options?.filter { it.isSelect == "1" }?.joinToString(",") { it.key ?: "" } ?: ""
    }

    /**
     * Marks the options named in a stored answer ("A,C") as selected and the others as not.
     */
    fun mergerAnswer(options: List<OptionBean>, userAnswer: String?) {
        val keys = userAnswer?.split(",") ?: listOf()
        options.forEach {
            it.isSelect = if (keys.contains(it.key)) "1" else "2"
        }
    }

    /**
     * Counts one more answer on the question, right or wrong, for the user and for everyone, so
     * the analysis shows it without a reload.
     */
    fun addAnswerCountLocal(bean: QuestionBean, isRight: Boolean) {
        if (isRight) {
            bean.right_count = "${count(bean.right_count) + 1}"
            bean.user_right_count = "${count(bean.user_right_count) + 1}"
        } else {
            bean.wrong_count = "${count(bean.wrong_count) + 1}"
            bean.user_wrong_count = "${count(bean.user_wrong_count) + 1}"
        }
    }

    private fun count(value: String?): Int = value?.toIntOrNull() ?: 0
}
