/*
 * Collects route path constants for the online question bank: practice types with their answer
 * cards, questions and results, school and major selection, books, notes, collections, wrong
 * answers and comments. Every value starts with /online/, so ARouter loads them all together as
 * one group. Each value must equal the path its target registers.
 */
package com.lorlezo.lib_model.arouter

object ARouterLineTiKu {


    /**
     * The One and Two prefixes pair up across type, card, question and result routes. Only type
     * one has an extra ResultNext route.
     */
    const val MMTypeOneActivity = "/online/MMTypeOneActivity"
    const val MMTypeTwoActivity = "/online/MMTypeTwoActivity"
    const val MMTOneCardActivity = "/online/MMTOneCardActivity"
    const val MMTTwoCardActivity = "/online/MMTTwoCardActivity"
    const val MMTOneQuestionActivity = "/online/MMTOneQuestionActivity"
    const val MMTTwoQuestionActivity = "/online/MMTTwoQuestionActivity"
    const val MMTOneResultActivity = "/online/MMTOneResultActivity"
    const val MMTOneResultNextActivity = "/online/MMTOneResultNextActivity"
    const val MMTTwoResultActivity = "/online/MMTTwoResultActivity"
    const val TestGridAdActivity = "/online/TestGridAdActivity"
    const val SelectSchoolActivity = "/online/SelectSchoolActivity"
    const val SelectMajorActivity = "/online/SelectMajorActivity"
    const val MockaoGroupActivity = "/online/MockaoGroupActivity"
    const val HomeSearchActivity = "/online/HomeSearchActivity"
    /**
     * The two selection routes are separate paths. A caller picks one by its constant, and
     * navigation goes only to the path named.
     */
    const val NewItemBankSelectionActivity = "/online/NewItemBankSelectionActivity"
    const val ItemBankSelectionActivity = "/online/ItemBankSelectionActivity"
    const val ReviewPapersActivity = "/online/ReviewPapersActivity"
    const val ExamCardActivity = "/online/ExamCardActivity"
    const val ExamReviewActivity = "/online/ExamReviewActivity"
    const val EnterTheAnswerActivity = "/online/EnterTheAnswerActivity"
    const val BookListActivity = "/online/BookListActivity"
    const val BookChaptersActivity = "/online/BookChaptersActivity"
    const val BookDetailsActivity = "/online/BookDetailsActivity"
    const val NoteActivity = "/online/NoteActivity"
    const val CollectionActivity = "/online/CollectionActivity"
    const val WrongQuestionActivity = "/online/WrongQuestionActivity"
    const val NoteListActivity = "/online/NoteListActivity"
    const val QuestionTestCenterActivity = "/online/QuestionTestCenterActivity"

    /**
     * TiKuOnline routes live in the online group, while ARouterTiKu keeps its web question details
     * route under module_tiku. Similar names can therefore resolve through different groups.
     */
    const val TiKuOnlineAnswerCardActivity = "/online/TiKuOnlineAnswerCardActivity"
    const val TiKuOnlineRandomActivity = "/online/TiKuOnlineRandomActivity"
    const val TiKuOnlineRandomAnswerCardActivity = "/online/TiKuOnlineRandomAnswerCardActivity"
    const val TiKuOnlineYearIntroActivity = "/online/TiKuOnlineYearIntroActivity"
    const val TiKuQuestionDetailsActivity = "/online/TiKuQuestionDetailsActivity"
    const val EmployerActivity = "/online/EmployerActivity"

    const val TiKuOnlineChooseInterestingActivity = "/online/TiKuOnlineChooseInterestingActivity"
    const val CommentActivity = "/online/CommentActivity"


}
