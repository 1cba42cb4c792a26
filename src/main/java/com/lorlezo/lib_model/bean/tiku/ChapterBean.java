/*
 * Plain Java bean holding a nullable Long id and the strings chapter_id, chapter_parent_id and
 * title. Code outside the class reads and writes them only through matching getters and setters.
 */
package com.lorlezo.lib_model.bean.tiku;

import java.io.Serializable;

/**
 * A chapter of the current bank.
 */
public class ChapterBean implements Serializable {
    /**
     * Boxed Long, so it stays null until set, unlike a primitive long.
     */
    private Long id;
    private String chapter_id;
    private String chapter_parent_id;
    private String title;

    /**
     * No-arg constructor leaves every field null; callers fill them through the setters.
     */
    public ChapterBean() {
    }

    public ChapterBean(Long id, String chapter_id, String chapter_parent_id, String title) {
        this.id = id;
        this.chapter_id = chapter_id;
        this.chapter_parent_id = chapter_parent_id;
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

    public String getChapter_parent_id() {
        return chapter_parent_id;
    }

    public void setChapter_parent_id(String chapter_parent_id) {
        this.chapter_parent_id = chapter_parent_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
