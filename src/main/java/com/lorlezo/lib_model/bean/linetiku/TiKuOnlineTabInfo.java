/*
 * Keeps one question bank record in ten private fields, reached only through plain getter and
 * setter pairs. The empty constructor leaves every object field null and type at 0, for filling
 * through the setters. The full constructor sets all ten fields at once. Getters return their
 * field as is, and setters store their argument without checks or copies.
 */
package com.lorlezo.lib_model.bean.linetiku;

import com.lorlezo.lib_model.dbconverter.tiki.StringListConverter;
import java.io.Serializable;
import java.util.List;

/**
 * A question bank a guest picked (type 1) or the signed-in user holds (type 2); user_profile is stored as JSON.
 */
public class TiKuOnlineTabInfo implements Serializable {
    /**
     * A boxed Long, so unlike type it can be null, as it is after the empty constructor.
     */
    private Long id;
    private String tiku_id;
    private String app_type;
    private String app_id;
    private String title;
    private String short_title;
    /**
     * A primitive int: the empty constructor leaves it at 0, which is neither of the two values
     * the class comment describes.
     */
    private int type;
    private String sign_string;
    private String encry_prefix;
    private List<String> user_profile;

    public TiKuOnlineTabInfo() {
    }

    /**
     * Takes the ten values in field order. Seven of them are Strings, so swapping two, such as
     * app_type and app_id, still compiles.
     */
    public TiKuOnlineTabInfo(Long id, String tiku_id, String app_type, String app_id, String title, String short_title, int type, String sign_string, String encry_prefix, List<String> user_profile) {
        this.id = id;
        this.tiku_id = tiku_id;
        this.app_type = app_type;
        this.app_id = app_id;
        this.title = title;
        this.short_title = short_title;
        this.type = type;
        this.sign_string = sign_string;
        this.encry_prefix = encry_prefix;
        this.user_profile = user_profile;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTiku_id() {
        return tiku_id;
    }

    public void setTiku_id(String tiku_id) {
        this.tiku_id = tiku_id;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShort_title() {
        return short_title;
    }

    public void setShort_title(String short_title) {
        this.short_title = short_title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSign_string() {
        return sign_string;
    }

    public void setSign_string(String sign_string) {
        this.sign_string = sign_string;
    }

    public String getEncry_prefix() {
        return encry_prefix;
    }

    public void setEncry_prefix(String encry_prefix) {
        this.encry_prefix = encry_prefix;
    }

    public List<String> getUser_profile() {
        return user_profile;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up here, and
     * getUser_profile hands back the same list.
     */
    public void setUser_profile(List<String> user_profile) {
        this.user_profile = user_profile;
    }

}
