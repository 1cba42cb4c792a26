package com.lorlezo.lib_model.bean.linetiku

/**
 * Codes are strings, not ints, so compare with string equality; the answer-sheet and test-center
 * codes sit outside the 1–7 run.
 */
object QuestionDetailType {
    //单选
    const val SINGLE_CHOICE = "1"

    //多选
    const val MULTI_CHOICE = "2"

    //判断
    const val RIGHT_WRONG = "3"

    //填空
    const val FILL_BLANKS = "4"

    //材料
    const val EXPLAIN = "5"

    //简答
    const val Q_AND_A = "6"

    //案例分析题
    const val CASE_ANALYSIS = "7"

    //答题卡
    const val SHEET_TEST_ALL = "120"

    //测试网填空
    const val TEST_CENTER_FILL_BLANKS = "20"

}
