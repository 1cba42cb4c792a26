/*
 * Holds one study-session record: start, end and duration as boxed Long values, plus subject key,
 * module type, main-account user id and creation time as strings. It can be built empty and filled
 * through setters, or filled all at once through the nine-argument constructor.
 */
package com.lorlezo.lib_model.bean.daily;

public class RecordStudyTimeBean {

    /**
     * Boxed Long, so an id that has not been set is null rather than zero.
     */
    private Long id;
    /**
     * 学习开始时间
     */
    private Long add_time;
    /**
     * 学习结束时间
     */
    private Long end_time;
    /**
     * 学习时长
     */
    private Long study_time;
    /**
     * 科目表
     */
    private String tab_key;
    private String app_id;
    /**
     * 模块类型
     */
    private String app_type;
    /**
     * 主账号用户id
     */
    private String big_user_id;
    /**
     * 创建时间
     */
    private String create_time;

    /**
     * Stores each argument exactly as given; nothing checks that study_time equals end_time minus
     * add_time (for example 1000 and 4000 with 3000), so keeping these consistent is up to the
     * caller.
     */
    public RecordStudyTimeBean(Long id, Long add_time, Long end_time, Long study_time, String tab_key, String app_id, String app_type, String big_user_id, String create_time) {
        this.id = id;
        this.add_time = add_time;
        this.end_time = end_time;
        this.study_time = study_time;
        this.tab_key = tab_key;
        this.app_id = app_id;
        this.app_type = app_type;
        this.big_user_id = big_user_id;
        this.create_time = create_time;
    }

    /**
     * Leaves every field null, so unboxing a Long getter result before it has been set throws
     * NullPointerException.
     */
    public RecordStudyTimeBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(Long add_time) {
        this.add_time = add_time;
    }

    public Long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(Long end_time) {
        this.end_time = end_time;
    }

    public Long getStudy_time() {
        return study_time;
    }

    public void setStudy_time(Long study_time) {
        this.study_time = study_time;
    }

    public String getTab_key() {
        return tab_key;
    }

    public void setTab_key(String tab_key) {
        this.tab_key = tab_key;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getApp_type() {
        return app_type;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

    public String getBig_user_id() {
        return big_user_id;
    }

    public void setBig_user_id(String big_user_id) {
        this.big_user_id = big_user_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
