/*
 * Holds process-wide static state for a question session: question lists, the user's answers,
 * question types, year, chapter and unit beans, audio JSON, materials and daily practice data.
 * Screens store and read these values through static setters and getters. Lists are stored and
 * returned by reference, not copied, so a getter returns the very object its setter last received.
 */
package com.lorlezo.lib_model;

import com.lorlezo.lib_model.bean.tiku.ChapterBean;
import com.lorlezo.lib_model.bean.tiku.DailyPracticeQuestionListData;
import com.lorlezo.lib_model.bean.tiku.MaterialsBean;
import com.lorlezo.lib_model.bean.tiku.QuestionBean;
import com.lorlezo.lib_model.bean.tiku.QuestionTypeBean;
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean;
import com.lorlezo.lib_model.bean.tiku.YearBean;
import com.lorlezo.lib_model.bean.tiku.YearUnitBean;

import java.util.ArrayList;
import java.util.List;

public class QuestionConstants {

    private static List<QuestionBean> mQuestionList = new ArrayList<>();
    private static List<UserAnswerBean> mUserAnswerBean = new ArrayList<>();
    private static List<QuestionTypeBean> mQuestionTypeBeanList = new ArrayList<>();
    private static List<QuestionBean> mChildQuestionList = new ArrayList<>();
    private static List<QuestionBean> mChildCaseQuestionList = new ArrayList<>();
    /**
     * The three beans and audioListJson start as null and stay null until their setters run.
     */
    private static YearBean mYearBean;
    private static ChapterBean mChapterBean;
    private static YearUnitBean mYearUnitBean;
    private static String audioListJson;
    private static List<MaterialsBean> materialsBeanList = new ArrayList<>();
    /**
     * Public, with no accessor, so callers read and replace this list directly.
     */
    public static List<DailyPracticeQuestionListData> mDailyPracticeList = new ArrayList<>();

    /**
     * A null argument becomes a fresh empty list, so getQuestionList never returns null. The same
     * rule applies to the user answer, child and child case setters.
     */
    public static void setQuestionList(List<QuestionBean> list) {
        if (list == null) {
            mQuestionList = new ArrayList<>();
        } else {
            mQuestionList = list;
        }
    }
    public static void setUserAnswerBean(List<UserAnswerBean> list) {
        if (list == null) {
            mUserAnswerBean = new ArrayList<>();
        } else {
            mUserAnswerBean = list;
        }
    }


    /**
     * Unlike the other list setters, null is ignored and the previous type list stays. For
     * example, setting list A and then calling with null leaves getmQuestionTypeBeanList returning
     * A.
     */
    public static void setQuestionTypeList(List<QuestionTypeBean> list) {
        if (list != null)
            mQuestionTypeBeanList = list;
    }

    public static void setChildQuestionList(List<QuestionBean> list) {
        if (list == null) {
            mChildQuestionList = new ArrayList<>();
        } else {
            mChildQuestionList = list;
        }
    }

    public static void setChildCaseQuestionList(List<QuestionBean> list) {
        if (list == null) {
            mChildCaseQuestionList = new ArrayList<>();
        } else {
            mChildCaseQuestionList = list;
        }
    }

    public static void setYearBean(YearBean bean) {
        mYearBean = bean;
    }

    public static void setChapterBean(ChapterBean bean) {
        mChapterBean = bean;
    }

    public static List<QuestionTypeBean> getmQuestionTypeBeanList() {
        return mQuestionTypeBeanList;
    }

    public static void setYearUnitBean(YearUnitBean bean) {
        mYearUnitBean = bean;
    }

    public static List<QuestionBean> getQuestionList() {
        return mQuestionList;
    }

    public static List<UserAnswerBean> getUserAnswerBean() {
        return mUserAnswerBean;
    }

    public static YearUnitBean getYearUnitBean() {
        return mYearUnitBean;
    }

    public static void setAudioListJson(String audioListJson) {
        QuestionConstants.audioListJson = audioListJson;
    }

    public static String getAudioListJson() {
        return audioListJson;
    }

    public static List<QuestionBean> getChildQuestionList() {
        return mChildQuestionList;
    }

    public static List<QuestionBean> getChildCaseQuestionList() {
        return mChildCaseQuestionList;
    }

    public static YearBean getYearBean() {
        return mYearBean;
    }

    public static ChapterBean getChapterBean() {
        return mChapterBean;
    }

    /**
     * There is no null check here, so after setMaterial(null) getMaterialsBeanList returns null
     * rather than an empty list.
     */
    public static void setMaterial(List<MaterialsBean> materialsBeanList) {
        QuestionConstants.materialsBeanList = materialsBeanList;
    }

    public static List<MaterialsBean> getMaterialsBeanList() {
        return materialsBeanList;
    }
}
