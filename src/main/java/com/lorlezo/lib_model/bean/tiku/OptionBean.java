/*
 * Java bean for one option row: a nullable Long id, a question_id, a key and value, an img string
 * and an isSelect string, each with a getter and setter.
 */
package com.lorlezo.lib_model.bean.tiku;

import java.io.Serializable;

/**
 * One option of a choice question; isSelect is "1" while the user has it selected.
 */
public class OptionBean implements Serializable {
    private Long id;
    private String question_id;
    private String key;
    private String value;
    private String img;
    /**
     * A String rather than a boolean, so a check must compare text; "1".equals(getIsSelect()) also
     * tolerates the field being unset.
     */
    private String isSelect;

    /**
     * Fields all start null, including isSelect, so an unset option is neither "1" nor any other
     * value.
     */
    public OptionBean() {
    }

    public OptionBean(Long id, String question_id, String key, String value, String img, String isSelect) {
        this.id = id;
        this.question_id = question_id;
        this.key = key;
        this.value = value;
        this.img = img;
        this.isSelect = isSelect;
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

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

}
