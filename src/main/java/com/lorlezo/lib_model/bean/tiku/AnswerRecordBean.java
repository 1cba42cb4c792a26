/*
 * Carries one user's answer to one question as nine string fields: the answer, the user id, a
 * dbType value, and the question's type, chapter id, parent chapter id, number, year and id. It
 * can be built in three ways: from all nine values, from a QuestionBean plus the answer, user id
 * and dbType, or empty and then filled through setters. No constructor or setter checks or
 * defaults a value, so any field may be null.
 */
package com.lorlezo.lib_model.bean.tiku;

public class AnswerRecordBean  {
    private String question_type;
    private String chapter_id;
    private String dbType;
    private String number_number;
    private String user_answer;
    private String year;
    private String question_id;
    private String user_id;
    private String chapter_parent_id;

    /**
     * Assigns the arguments in declaration order. All nine are Strings, so two swapped arguments
     * compile without any error.
     */
    public AnswerRecordBean(String question_type, String chapter_id, String dbType, String number_number, String user_answer, String year, String question_id, String user_id, String chapter_parent_id) {
        this.question_type = question_type;
        this.chapter_id = chapter_id;
        this.dbType = dbType;
        this.number_number = number_number;
        this.user_answer = user_answer;
        this.year = year;
        this.question_id = question_id;
        this.user_id = user_id;
        this.chapter_parent_id = chapter_parent_id;
    }

    /**
     * Copies the question-side fields from questionBean, so a null questionBean throws
     * NullPointerException. QuestionBean.getChapter_parent_id turns null into "", so
     * chapter_parent_id built this way is never null, while the nine-argument constructor keeps
     * whatever it is given.
     */
    public AnswerRecordBean(String user_answer, String user_id,String dbType, QuestionBean questionBean) {
        this.user_answer = user_answer;
        this.dbType = dbType;
        this.user_id = user_id;
        this.question_type = questionBean.getQuestion_type();

        this.chapter_id = questionBean.getChapter_id();
        this.number_number = questionBean.getNumber_number();
        this.year = questionBean.getYear();
        this.question_id = questionBean.getQuestion_id();
        this.chapter_parent_id = questionBean.getChapter_parent_id();
    }

    /**
     * Leaves all nine fields null until setters fill them.
     */
    public AnswerRecordBean() {

    }

    public String getQuestion_type() {
        return question_type;
    }

    public void setQuestion_type(String question_type) {
        this.question_type = question_type;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getDbType() {
        return dbType;
    }

    public void setDbType(String dbType) {
        this.dbType = dbType;
    }

    public String getNumber_number() {
        return number_number;
    }

    public void setNumber_number(String number_number) {
        this.number_number = number_number;
    }

    public String getUser_answer() {
        return user_answer;
    }

    public void setUser_answer(String user_answer) {
        this.user_answer = user_answer;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getChapter_parent_id() {
        return chapter_parent_id;
    }

    public void setChapter_parent_id(String chapter_parent_id) {
        this.chapter_parent_id = chapter_parent_id;
    }
}
