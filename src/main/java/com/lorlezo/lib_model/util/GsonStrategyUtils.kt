/*
 * Hands out Gson exclusion strategies, one getter per kind of user answer, wrong-answer, progress
 * or favourites payload. The getters share no state; each read of a property constructs a new
 * strategy object.
 */
package com.lorlezo.lib_model.util

import com.google.gson.ExclusionStrategy

object GsonStrategyUtils {

    /**
     * Gives a RandUserAnswerExclude, which keeps only question_id, answer, is_right, user_id and
     * s_num and drops every other field.
     */
    val randUserAnswerExclude: ExclusionStrategy get() {
        return RandUserAnswerExclude()
    }

    /**
     * Like every getter here, this has no backing field, so two reads give two distinct objects
     * and an identity comparison (===) between them is false.
     */
    val userAnswerExclude: ExclusionStrategy get() {
        return UserAnswerExclude()
    }

    val testUserAnswerExclude: ExclusionStrategy get() {
        return TestUserAnswerExclude()
    }

    val dailyUserAnswerExclude: ExclusionStrategy get() {
        return DailyUserAnswerExclude()
    }

    val userSheetAnswerExclude: ExclusionStrategy get() {
        return UserSheetAnswerExclude()
    }

    val userWrongExclude: ExclusionStrategy get() {
        return UserWrongExclude()
    }

    /**
     * Separate from userWrongExclude so wrong-answer data can be serialized without its time
     * field.
     */
    val userWrongNoTimeExclude: ExclusionStrategy get() {
        return UserWrongNoTimeExclude()
    }
    /**
     * A new UserSheetWrongExclude is created on each access, the same as the wrong-answer getters
     * above.
     */
    val userSheetWrongExclude: ExclusionStrategy get() {
        return UserSheetWrongExclude()
    }

    val userTestCenterWrongExclude: ExclusionStrategy get() {
        return UserTestCenterWrongExclude()
    }

    val userDailyCenterWrongExclude: ExclusionStrategy get() {
        return UserDailyCenterWrongExclude()
    }

    val userRandAnswerExclude: ExclusionStrategy get() {
        return UserRandAnswerExclude()
    }

    val userYearAnswerExclude: ExclusionStrategy get() {
        return UserYearAnswerExclude()
    }

    val userSheetExamAnswerExclude: ExclusionStrategy get() {
        return UserSheetExamAnswerExclude()
    }

    val userYearProgressExclude: ExclusionStrategy get() {
        return UserYearProgressExclude()
    }

    val userChapterProgressExclude: ExclusionStrategy get() {
        return UserChapterProgressExclude()
    }

    /**
     * The two delete-favourites getters at the end also return new instances per read and are
     * independent of the answer strategies.
     */
    val deleteCollectVideoListExclude: ExclusionStrategy get() {
        return DeleteCollectVideoListExclude()
    }

    val deleteCollectAudioListExclude: ExclusionStrategy get() {
        return DeleteCollectAudioListExclude()
    }
}
