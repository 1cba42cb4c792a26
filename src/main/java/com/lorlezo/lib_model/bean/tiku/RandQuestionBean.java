/*
 * Java bean linking a nullable Long id to a question_id and a type string, with plain getters and
 * setters.
 */
package com.lorlezo.lib_model.bean.tiku;

import java.io.Serializable;

/**
 * A question drawn for random practice.
 */
public class RandQuestionBean implements Serializable {
    private Long id;
    /**
     * question_id is a String separate from the Long id; the two are never tied together in this
     * class.
     */
    private String question_id;
    private String type;

    /**
     * No-arg form leaves every field null.
     */
    public RandQuestionBean() {
    }

    public RandQuestionBean(Long id, String question_id, String type) {
        this.id = id;
        this.question_id = question_id;
        this.type = type;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
