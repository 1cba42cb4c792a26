/*
 * Java bean recording one cached answer: a nullable Long id plus thirty String fields. The strings
 * cover the question, the answers, the user and app, the tab, chapter and sheet, and values such
 * as score, year and unit. Nothing here computes or validates; every field is just stored and
 * returned through its getter and setter pair. Instances are built either empty and then filled by
 * setters, or in one call to the all-args constructor, whose thirty-one parameters follow field
 * declaration order.
 */
package com.lorlezo.lib_model.bean.tiku;

import java.io.Serializable;

/**
 * An answer given offline or not yet sent, kept per app, user, tab and question until it is submitted.
 */
public class OnlineUserAnswerCacheBean implements Serializable {
    /**
     * Boxed Long so a new, not yet stored instance can leave it null; all other fields are
     * Strings.
     */
    private Long id;
    private String question_id;
    /**
     * question_ti_type sits next to question_type and type; the three are separate fields and are
     * never derived from one another here.
     */
    private String question_ti_type;
    /**
     * right_answer, answer and user_answer are three independent strings; nothing in this class
     * compares them.
     */
    private String right_answer;
    private String answer;
    private String user_answer;
    private String user_id;
    private String app_type;
    private String app_id;
    /**
     * is_right is stored as given, not computed from user_answer and right_answer, so updating the
     * answer without also setting is_right leaves them out of step.
     */
    private String is_right;
    private String tab_key;
    private String tab_type;
    /**
     * chapter_id and chapter_parent_id are kept alongside chapter_disorder_id and
     * chapter_disorder_parent_id; setting one pair does not touch the other.
     */
    private String chapter_id;
    private String chapter_parent_id;
    private String sheet_id;
    /**
     * ctime is an opaque String; no date parsing or ordering happens in this class.
     */
    private String ctime;
    private String chapter_disorder_id;
    private String chapter_disorder_parent_id;
    /**
     * dbType uses camelCase unlike its neighbours; its accessors are getDbType and setDbType.
     */
    private String dbType;
    private String is_case;
    private String media_id;
    /**
     * number and number_number are separate strings with separate accessors; one is never derived
     * from the other.
     */
    private String number;
    private String number_number;
    private String question_type;
    private String type;
    /**
     * score is a String, so arithmetic needs parsing: Integer.parseInt("5") gives 5, while a null
     * or empty value throws NumberFormatException.
     */
    private String score;
    private String year;
    private String unit;
    /**
     * s_num, right_num and wrong_num are plain Strings with no link kept between them; for
     * example, right_num "3" and wrong_num "2" sum to 5 only after each is parsed.
     */
    private String s_num;
    private String right_num;
    private String wrong_num;

    /**
     * No-arg constructor leaves all thirty-one fields null, not empty strings, so string getters
     * may return null until set.
     */
    public OnlineUserAnswerCacheBean() {
    }

    /**
     * Thirty-one arguments assigned in declaration order; since thirty are Strings, swapping two
     * compiles silently and stores each value in the wrong field.
     */
    public OnlineUserAnswerCacheBean(Long id, String question_id, String question_ti_type, String right_answer, String answer, String user_answer, String user_id, String app_type, String app_id, String is_right, String tab_key, String tab_type, String chapter_id, String chapter_parent_id, String sheet_id, String ctime, String chapter_disorder_id, String chapter_disorder_parent_id, String dbType, String is_case, String media_id, String number, String number_number, String question_type, String type, String score, String year, String unit, String s_num, String right_num, String wrong_num) {
        this.id = id;
        this.question_id = question_id;
        this.question_ti_type = question_ti_type;
        this.right_answer = right_answer;
        this.answer = answer;
        this.user_answer = user_answer;
        this.user_id = user_id;
        this.app_type = app_type;
        this.app_id = app_id;
        this.is_right = is_right;
        this.tab_key = tab_key;
        this.tab_type = tab_type;
        this.chapter_id = chapter_id;
        this.chapter_parent_id = chapter_parent_id;
        this.sheet_id = sheet_id;
        this.ctime = ctime;
        this.chapter_disorder_id = chapter_disorder_id;
        this.chapter_disorder_parent_id = chapter_disorder_parent_id;
        this.dbType = dbType;
        this.is_case = is_case;
        this.media_id = media_id;
        this.number = number;
        this.number_number = number_number;
        this.question_type = question_type;
        this.type = type;
        this.score = score;
        this.year = year;
        this.unit = unit;
        this.s_num = s_num;
        this.right_num = right_num;
        this.wrong_num = wrong_num;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getQuestion_ti_type() {
        return question_ti_type;
    }

    public void setQuestion_ti_type(String question_ti_type) {
        this.question_ti_type = question_ti_type;
    }

    public String getRight_answer() {
        return right_answer;
    }

    public void setRight_answer(String right_answer) {
        this.right_answer = right_answer;
    }

    public String getAnswer() {
        return answer;
    }

    /**
     * Writes answer only; user_answer and right_answer keep their previous values.
     */
    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getUser_answer() {
        return user_answer;
    }

    /**
     * Replaces user_answer only; is_right and the count fields stay as they were until set
     * separately.
     */
    public void setUser_answer(String user_answer) {
        this.user_answer = user_answer;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getApp_type() {
        return app_type;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getIs_right() {
        return is_right;
    }

    public void setIs_right(String is_right) {
        this.is_right = is_right;
    }

    public String getTab_key() {
        return tab_key;
    }

    public void setTab_key(String tab_key) {
        this.tab_key = tab_key;
    }

    public String getTab_type() {
        return tab_type;
    }

    public void setTab_type(String tab_type) {
        this.tab_type = tab_type;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getChapter_parent_id() {
        return chapter_parent_id;
    }

    public void setChapter_parent_id(String chapter_parent_id) {
        this.chapter_parent_id = chapter_parent_id;
    }

    public String getSheet_id() {
        return sheet_id;
    }

    public void setSheet_id(String sheet_id) {
        this.sheet_id = sheet_id;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getChapter_disorder_id() {
        return chapter_disorder_id;
    }

    public void setChapter_disorder_id(String chapter_disorder_id) {
        this.chapter_disorder_id = chapter_disorder_id;
    }

    public String getChapter_disorder_parent_id() {
        return chapter_disorder_parent_id;
    }

    public void setChapter_disorder_parent_id(String chapter_disorder_parent_id) {
        this.chapter_disorder_parent_id = chapter_disorder_parent_id;
    }

    public String getDbType() {
        return dbType;
    }

    public void setDbType(String dbType) {
        this.dbType = dbType;
    }

    public String getIs_case() {
        return is_case;
    }

    public void setIs_case(String is_case) {
        this.is_case = is_case;
    }

    public String getMedia_id() {
        return media_id;
    }

    public void setMedia_id(String media_id) {
        this.media_id = media_id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber_number() {
        return number_number;
    }

    public void setNumber_number(String number_number) {
        this.number_number = number_number;
    }

    public String getQuestion_type() {
        return question_type;
    }

    public void setQuestion_type(String question_type) {
        this.question_type = question_type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getS_num() {
        return s_num;
    }

    public void setS_num(String s_num) {
        this.s_num = s_num;
    }

    public String getRight_num() {
        return right_num;
    }

    /**
     * Stores the count string as given; nothing here checks that it parses as a number or stays
     * non-negative.
     */
    public void setRight_num(String right_num) {
        this.right_num = right_num;
    }

    public String getWrong_num() {
        return wrong_num;
    }

    public void setWrong_num(String wrong_num) {
        this.wrong_num = wrong_num;
    }

}
