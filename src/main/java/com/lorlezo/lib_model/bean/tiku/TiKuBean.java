/*
 * Java bean holding a nullable Long id, twenty-four String fields, six lists and seven primitive
 * flags and counters. Every field is private and reached only through its own getter and setter,
 * and none of these accessors computes, copies or checks anything. A bean is built either empty
 * and filled by setters, or in one call to the thirty-eight-argument constructor, whose parameters
 * follow field declaration order. Java serialization of a whole bean also serializes the lists, so
 * any list assigned must be of a serializable kind.
 */
package com.lorlezo.lib_model.bean.tiku;

import java.io.Serializable;
import java.util.List;

/**
 * Settings of one offline question bank (an older table, kept with TiKuBeanDao).
 */
public class TiKuBean implements Serializable {
    /**
     * Boxed Long, null until assigned, while the seven primitive fields can never be null.
     */
    private Long id;
    private String appType;
    private String appRandomType;
    /**
     * baseUrl and tempBaseUrl are independent strings; setting one leaves the other unchanged, and
     * no switch between them is done here.
     */
    private String baseUrl;
    private String tempBaseUrl;
    private String appId;
    private String sign;
    private String hxServiceId;
    private String desPhoneKey;
    /**
     * tiKuName, sectionName, groupName and shorter_name are four independent name strings; none is
     * derived from another.
     */
    private String tiKuName;
    private String sectionName;
    private String groupName;
    private String is_kaoyan;
    /**
     * Holds QuestionTab elements, which are Serializable; the list is stored by reference exactly
     * as passed in.
     */
    private List<QuestionTab> tabListNew;
    /**
     * perfectInfoList and editInfoList are separate List<String> values with no link kept between
     * them.
     */
    private List<String> perfectInfoList;
    private List<String> editInfoList;
    private String recovery;
    private String restoren;
    /**
     * download_question_url and download_case_question_url are two separate url strings; nothing
     * here derives one from the other or from baseUrl.
     */
    private String download_question_url;
    private String download_case_question_url;
    /**
     * The flag-like is_ fields here are Strings rather than booleans, so tests compare text, and
     * an unset field is null rather than false.
     */
    private String is_forum;
    private String is_chapter_year;
    private String is_case_vod;
    private String case_type;
    /**
     * With rand_question_type_value this has the key-plus-string-list shape of RandQuestionType,
     * but is kept as two separate fields.
     */
    private String rand_question_type_key;
    private List<String> rand_question_type_value;
    /**
     * rand_question_num and rand_question_year are independent List<String> values; this class
     * neither sizes nor cross-checks them against rand_question_type_value.
     */
    private List<String> rand_question_num;
    private List<String> rand_question_year;
    private String is_rand_question_type;
    private String shorter_name;
    /**
     * isDown through case_state are primitives: after the no-arg constructor they read false or 0,
     * never null.
     */
    private boolean isDown;
    /**
     * progress is stored as given; for example, setProgress(150) keeps 150, since nothing clamps
     * it to a range.
     */
    private int progress;
    private boolean isSelect;
    private boolean isChoosed;
    private boolean enable;
    /**
     * download_state and case_state are bare ints; this class defines no named values for them and
     * accepts any int.
     */
    private int download_state;
    private int case_state;
    /**
     * source is a String after the primitive block; the no-arg constructor leaves it null.
     */
    private String source;

    /**
     * No-arg constructor: object fields stay null, booleans false and ints 0.
     */
    public TiKuBean() {
    }

    /**
     * Thirty-eight arguments assigned in declaration order; with twenty-four String and six List
     * parameters, swapping two of the same type compiles silently and misplaces both values.
     */
    public TiKuBean(Long id, String appType, String appRandomType, String baseUrl, String tempBaseUrl, String appId, String sign, String hxServiceId, String desPhoneKey, String tiKuName, String sectionName, String groupName, String is_kaoyan, List<QuestionTab> tabListNew, List<String> perfectInfoList, List<String> editInfoList, String recovery, String restoren, String download_question_url, String download_case_question_url, String is_forum, String is_chapter_year, String is_case_vod, String case_type, String rand_question_type_key, List<String> rand_question_type_value, List<String> rand_question_num, List<String> rand_question_year, String is_rand_question_type, String shorter_name, boolean isDown, int progress, boolean isSelect, boolean isChoosed, boolean enable, int download_state, int case_state, String source) {
        this.id = id;
        this.appType = appType;
        this.appRandomType = appRandomType;
        this.baseUrl = baseUrl;
        this.tempBaseUrl = tempBaseUrl;
        this.appId = appId;
        this.sign = sign;
        this.hxServiceId = hxServiceId;
        this.desPhoneKey = desPhoneKey;
        this.tiKuName = tiKuName;
        this.sectionName = sectionName;
        this.groupName = groupName;
        this.is_kaoyan = is_kaoyan;
        this.tabListNew = tabListNew;
        this.perfectInfoList = perfectInfoList;
        this.editInfoList = editInfoList;
        this.recovery = recovery;
        this.restoren = restoren;
        this.download_question_url = download_question_url;
        this.download_case_question_url = download_case_question_url;
        this.is_forum = is_forum;
        this.is_chapter_year = is_chapter_year;
        this.is_case_vod = is_case_vod;
        this.case_type = case_type;
        this.rand_question_type_key = rand_question_type_key;
        this.rand_question_type_value = rand_question_type_value;
        this.rand_question_num = rand_question_num;
        this.rand_question_year = rand_question_year;
        this.is_rand_question_type = is_rand_question_type;
        this.shorter_name = shorter_name;
        this.isDown = isDown;
        this.progress = progress;
        this.isSelect = isSelect;
        this.isChoosed = isChoosed;
        this.enable = enable;
        this.download_state = download_state;
        this.case_state = case_state;
        this.source = source;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getAppRandomType() {
        return appRandomType;
    }

    public void setAppRandomType(String appRandomType) {
        this.appRandomType = appRandomType;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Stores the string as given; no trailing slash or scheme is added or checked.
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getTempBaseUrl() {
        return tempBaseUrl;
    }

    public void setTempBaseUrl(String tempBaseUrl) {
        this.tempBaseUrl = tempBaseUrl;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getHxServiceId() {
        return hxServiceId;
    }

    public void setHxServiceId(String hxServiceId) {
        this.hxServiceId = hxServiceId;
    }

    public String getDesPhoneKey() {
        return desPhoneKey;
    }

    public void setDesPhoneKey(String desPhoneKey) {
        this.desPhoneKey = desPhoneKey;
    }

    public String getTiKuName() {
        return tiKuName;
    }

    public void setTiKuName(String tiKuName) {
        this.tiKuName = tiKuName;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getIs_kaoyan() {
        return is_kaoyan;
    }

    public void setIs_kaoyan(String is_kaoyan) {
        this.is_kaoyan = is_kaoyan;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * bean.
     */
    public List<QuestionTab> getTabListNew() {
        return tabListNew;
    }

    /**
     * Keeps the caller's list reference; later changes to that list are seen through this bean.
     */
    public void setTabListNew(List<QuestionTab> tabListNew) {
        this.tabListNew = tabListNew;
    }

    /**
     * Returns the field directly, which is null for a bean built empty and never given a list.
     */
    public List<String> getPerfectInfoList() {
        return perfectInfoList;
    }

    public void setPerfectInfoList(List<String> perfectInfoList) {
        this.perfectInfoList = perfectInfoList;
    }

    public List<String> getEditInfoList() {
        return editInfoList;
    }

    public void setEditInfoList(List<String> editInfoList) {
        this.editInfoList = editInfoList;
    }

    public String getRecovery() {
        return recovery;
    }

    public void setRecovery(String recovery) {
        this.recovery = recovery;
    }

    public String getRestoren() {
        return restoren;
    }

    public void setRestoren(String restoren) {
        this.restoren = restoren;
    }

    public String getDownload_question_url() {
        return download_question_url;
    }

    public void setDownload_question_url(String download_question_url) {
        this.download_question_url = download_question_url;
    }

    public String getDownload_case_question_url() {
        return download_case_question_url;
    }

    public void setDownload_case_question_url(String download_case_question_url) {
        this.download_case_question_url = download_case_question_url;
    }

    public String getIs_forum() {
        return is_forum;
    }

    public void setIs_forum(String is_forum) {
        this.is_forum = is_forum;
    }

    public String getIs_chapter_year() {
        return is_chapter_year;
    }

    public void setIs_chapter_year(String is_chapter_year) {
        this.is_chapter_year = is_chapter_year;
    }

    public String getIs_case_vod() {
        return is_case_vod;
    }

    public void setIs_case_vod(String is_case_vod) {
        this.is_case_vod = is_case_vod;
    }

    public String getCase_type() {
        return case_type;
    }

    public void setCase_type(String case_type) {
        this.case_type = case_type;
    }

    public String getRand_question_type_key() {
        return rand_question_type_key;
    }

    /**
     * Changes only the key; rand_question_type_value is left as it was.
     */
    public void setRand_question_type_key(String rand_question_type_key) {
        this.rand_question_type_key = rand_question_type_key;
    }

    public List<String> getRand_question_type_value() {
        return rand_question_type_value;
    }

    public void setRand_question_type_value(List<String> rand_question_type_value) {
        this.rand_question_type_value = rand_question_type_value;
    }

    public List<String> getRand_question_num() {
        return rand_question_num;
    }

    public void setRand_question_num(List<String> rand_question_num) {
        this.rand_question_num = rand_question_num;
    }

    public List<String> getRand_question_year() {
        return rand_question_year;
    }

    public void setRand_question_year(List<String> rand_question_year) {
        this.rand_question_year = rand_question_year;
    }

    public String getIs_rand_question_type() {
        return is_rand_question_type;
    }

    public void setIs_rand_question_type(String is_rand_question_type) {
        this.is_rand_question_type = is_rand_question_type;
    }

    public String getShorter_name() {
        return shorter_name;
    }

    public void setShorter_name(String shorter_name) {
        this.shorter_name = shorter_name;
    }

    /**
     * Boolean accessors use the get prefix, as in getIsDown, rather than the JavaBeans is prefix.
     */
    public boolean getIsDown() {
        return isDown;
    }

    public void setIsDown(boolean isDown) {
        this.isDown = isDown;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    /**
     * Sets isSelect only; isChoosed and enable are separate booleans and stay as they were.
     */
    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public boolean getIsChoosed() {
        return isChoosed;
    }

    public void setIsChoosed(boolean isChoosed) {
        this.isChoosed = isChoosed;
    }

    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getDownload_state() {
        return download_state;
    }

    /**
     * Accepts any int, including negatives; no transition between states is checked.
     */
    public void setDownload_state(int download_state) {
        this.download_state = download_state;
    }

    public int getCase_state() {
        return case_state;
    }

    /**
     * Sets case_state only; download_state is independent and unchanged.
     */
    public void setCase_state(int case_state) {
        this.case_state = case_state;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

}
