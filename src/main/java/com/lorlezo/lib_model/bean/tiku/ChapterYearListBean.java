/*
 * Java bean storing a nullable Long id and three strings, chapter_id, year and title, each exposed
 * by a getter and setter pair.
 */
package com.lorlezo.lib_model.bean.tiku;

import java.io.Serializable;

/**
 * A year listed under a chapter.
 */
public class ChapterYearListBean implements Serializable {
    private Long id;
    private String chapter_id;
    /**
     * Year is kept as a String, so ordering or comparing years is textual unless a caller parses
     * it.
     */
    private String year;
    private String title;

    /**
     * No-arg constructor leaves all four fields null.
     */
    public ChapterYearListBean() {
    }

    public ChapterYearListBean(Long id, String chapter_id, String year, String title) {
        this.id = id;
        this.chapter_id = chapter_id;
        this.year = year;
        this.title = title;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
