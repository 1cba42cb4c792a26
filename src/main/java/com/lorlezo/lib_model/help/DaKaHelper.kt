package com.lorlezo.lib_model.help

import com.blankj.utilcode.util.TimeUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV

/**
 * Today's answer count per question bank, for the daily check-in share card. The counts (app type
 * to count, as JSON) are kept in MMKV for the day stored beside them; another day starts at zero.
 */
object DaKaHelper {

    private const val KEY = "daka_answer_number"
    private const val DATE_KEY = "daka_answer_date"

    private fun today(): String = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyyMMdd"))

    private fun counts(): MutableMap<String, Int> =
        Gson().fromJson(MMKV.defaultMMKV().decodeString(KEY, "{}"), object : TypeToken<MutableMap<String, Int>>() {}.type)
            ?: mutableMapOf()

    /** One more question answered in the current bank today. */
    fun addAnswerNumber() {
        clearOtherDataNumber()
        val counts = counts()
        val type = TiKuOnLineHelper.getCurrentAppType() ?: ""
        counts[type] = (counts[type] ?: 0) + 1
        MMKV.defaultMMKV().encode(KEY, Gson().toJson(counts))
    }

    /** Today's answers in the given banks; the current bank when none are given. */
    fun getAnswerNumber(appTypes: List<String>?): Int {
        clearOtherDataNumber()
        val types = if (appTypes.isNullOrEmpty()) listOf(TiKuOnLineHelper.getCurrentAppType() ?: "") else appTypes
        val counts = counts()
        return types.sumOf { counts[it] ?: 0 }
    }

    /**
     * Share of users this count beats, in percent: rises with the count and stays below 100
     * (20 answers beat half).
     */
    fun calculateRate(answerNumber: Int): Int =
        if (answerNumber <= 0) 0 else minOf(99, answerNumber * 100 / (answerNumber + 20))

    /** Drops the counts of another day than today. */
    fun clearOtherDataNumber() {
        val mmkv = MMKV.defaultMMKV()
        if (mmkv.decodeString(DATE_KEY, "") != today()) {
            mmkv.encode(KEY, "{}")
            mmkv.encode(DATE_KEY, today())
        }
    }
}
