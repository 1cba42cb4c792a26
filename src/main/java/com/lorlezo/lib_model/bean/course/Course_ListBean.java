package com.lorlezo.lib_model.bean.course;

/** A course the user still has (greenDAO table COURSE__LIST_BEAN): a downloaded chapter whose course is gone counts as expired. */
public class Course_ListBean {
    private String id;

    public Course_ListBean() {
    }

    public Course_ListBean(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
