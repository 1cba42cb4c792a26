/*
 * Java bean with a nullable Long id and three strings, cate_id, chapter_id and title, each read
 * and written through a getter and setter.
 */
package com.lorlezo.lib_model.bean.tiku;

import java.io.Serializable;

/**
 * A test centre (exam point) of the current bank.
 */
public class TestCenterBean implements Serializable {
    private Long id;
    /**
     * cate_id and chapter_id are independent strings; setting one never updates the other.
     */
    private String cate_id;
    private String chapter_id;
    private String title;

    public TestCenterBean() {
    }

    /**
     * Arguments go to fields in declaration order; cate_id and chapter_id are both Strings, so
     * swapping them compiles unnoticed.
     */
    public TestCenterBean(Long id, String cate_id, String chapter_id, String title) {
        this.id = id;
        this.cate_id = cate_id;
        this.chapter_id = chapter_id;
        this.title = title;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
