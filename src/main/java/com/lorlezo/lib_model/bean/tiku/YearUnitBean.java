/*
 * A mutable serializable record of a boxed id and three strings: year, unit and title. It is
 * filled either by the four-argument constructor or by the empty constructor followed by the
 * setters, and it has no validation or derived values.
 */
package com.lorlezo.lib_model.bean.tiku;

import java.io.Serializable;

/**
 * A unit of a past-paper year.
 */
public class YearUnitBean implements Serializable {
    /**
     * A boxed Long, so it stays null when the bean comes from the empty constructor until setId is
     * called.
     */
    private Long id;
    private String year;
    private String unit;
    private String title;

    public YearUnitBean() {
    }

    public YearUnitBean(Long id, String year, String unit, String title) {
        this.id = id;
        this.year = year;
        this.unit = unit;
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

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
