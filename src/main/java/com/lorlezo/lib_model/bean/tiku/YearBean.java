/*
 * A mutable serializable record of a boxed id, a year string and a title. It is filled either by
 * the all-fields constructor or by the empty constructor followed by the setters.
 */
package com.lorlezo.lib_model.bean.tiku;

import java.io.Serializable;

/**
 * A past-paper year.
 */
public class YearBean implements Serializable {
    /**
     * A boxed Long, so it stays null when the bean comes from the empty constructor until setId is
     * called.
     */
    private Long id;
    private String year;
    private String title;

    public YearBean() {
    }

    public YearBean(Long id, String year, String title) {
        this.id = id;
        this.year = year;
        this.title = title;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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
