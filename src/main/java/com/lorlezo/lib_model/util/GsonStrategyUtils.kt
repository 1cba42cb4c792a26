package com.lorlezo.lib_model.util

import com.google.gson.ExclusionStrategy

/**
 * Each getter builds a new strategy instance on every call, so callers share no state.
 */
object GsonStrategyUtils {

    /**
     * Keeps only question_id, answer, is_right, user_id and s_num.
     */
    fun getRandUserAnswerExclude(): ExclusionStrategy {
        return RandUserAnswerExclude()
    }

    fun getUserAnswerExclude(): ExclusionStrategy {
        return UserAnswerExclude()
    }

    fun getTestUserAnswerExclude(): ExclusionStrategy {
        return TestUserAnswerExclude()
    }

    fun getDailyUserAnswerExclude(): ExclusionStrategy {
        return DailyUserAnswerExclude()
    }

    fun getUserSheetAnswerExclude(): ExclusionStrategy {
        return UserSheetAnswerExclude()
    }

    fun getUserWrongExclude(): ExclusionStrategy {
        return UserWrongExclude()
    }

    /**
     * Separate from getUserWrongExclude so wrong-answer data can be serialized without its time
     * field.
     */
    fun getUserWrongNoTimeExclude(): ExclusionStrategy {
        return UserWrongNoTimeExclude()
    }
    fun getUserSheetWrongExclude(): ExclusionStrategy {
        return UserSheetWrongExclude()
    }

    fun getUserTestCenterWrongExclude(): ExclusionStrategy {
        return UserTestCenterWrongExclude()
    }

    fun getUserDailyCenterWrongExclude(): ExclusionStrategy {
        return UserDailyCenterWrongExclude()
    }

    fun getUserRandAnswerExclude(): ExclusionStrategy {
        return UserRandAnswerExclude()
    }

    fun getUserYearAnswerExclude(): ExclusionStrategy {
        return UserYearAnswerExclude()
    }

    fun getUserSheetExamAnswerExclude(): ExclusionStrategy {
        return UserSheetExamAnswerExclude()
    }

    fun getUserYearProgressExclude(): ExclusionStrategy {
        return UserYearProgressExclude()
    }

    fun getUserChapterProgressExclude(): ExclusionStrategy {
        return UserChapterProgressExclude()
    }

    fun getDeleteCollectVideoListExclude(): ExclusionStrategy {
        return DeleteCollectVideoListExclude()
    }

    fun getDeleteCollectAudioListExclude(): ExclusionStrategy {
        return DeleteCollectAudioListExclude()
    }
}
