/*
 * Java bean holding a nullable Long id with type and title strings, exposed through getter and
 * setter pairs.
 */
package com.lorlezo.lib_model.bean.tiku;

import java.io.Serializable;

/**
 * A question type of the current bank.
 */
public class QuestionTypeBean implements Serializable {
    private Long id;
    /**
     * type is kept as a String, so comparisons are textual equality rather than numeric.
     */
    private String type;
    private String title;

    /**
     * Leaves id, type and title all null.
     */
    public QuestionTypeBean() {
    }

    public QuestionTypeBean(Long id, String type, String title) {
        this.id = id;
        this.type = type;
        this.title = title;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
