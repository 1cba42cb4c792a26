package com.lorlezo.lib_model.util

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes

/**
 * The strategies GsonStrategyUtils hands out for the lists the app uploads. Like
 * RandUserAnswerExclude they filter by field name alone: the answer, wrong-answer and progress
 * ones send the bean's fields (the wrong list without its time for UserWrongNoTimeExclude); the
 * delete-collect ones send only the ids IMModel fills in for the request.
 */
open class SkipFieldsExclude(private vararg val names: String) : ExclusionStrategy {
    override fun shouldSkipField(fa: FieldAttributes): Boolean = fa.name in names
    override fun shouldSkipClass(clazz: Class<*>?): Boolean = false
}

open class KeepFieldsExclude(private vararg val names: String) : ExclusionStrategy {
    override fun shouldSkipField(fa: FieldAttributes): Boolean = fa.name !in names
    override fun shouldSkipClass(clazz: Class<*>?): Boolean = false
}

class UserAnswerExclude : SkipFieldsExclude()
class TestUserAnswerExclude : SkipFieldsExclude()
class DailyUserAnswerExclude : SkipFieldsExclude()
class UserSheetAnswerExclude : SkipFieldsExclude()
class UserWrongExclude : SkipFieldsExclude()
class UserWrongNoTimeExclude : SkipFieldsExclude("time")
class UserSheetWrongExclude : SkipFieldsExclude()
class UserTestCenterWrongExclude : SkipFieldsExclude()
class UserDailyCenterWrongExclude : SkipFieldsExclude()
class UserRandAnswerExclude : SkipFieldsExclude()
class UserYearAnswerExclude : SkipFieldsExclude()
class UserSheetExamAnswerExclude : SkipFieldsExclude()
class UserYearProgressExclude : SkipFieldsExclude()
class UserChapterProgressExclude : SkipFieldsExclude()
class DeleteCollectVideoListExclude : KeepFieldsExclude("vod_id", "user_id", "app_id", "app_type")
class DeleteCollectAudioListExclude : KeepFieldsExclude("mp3_id", "user_id", "app_id", "app_type")
