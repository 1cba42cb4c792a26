/*
 * Seven fields with a matching seven-argument constructor that fills them all in declaration
 * order, plus plain getters and setters. id and media_id are boxed Longs that may be null.
 * progress, cate_id and current_progress are primitives that default to 0 on a bean built with the
 * no-arg constructor.
 */
package com.lorlezo.lib_model.bean.course;

import java.io.Serializable;

/**
 * Playback progress of one medium for one user and course type, stored in VIDEO_SPEED_OF_PROGRESS_BEAN.
 */
public class VideoSpeedOfProgressBean implements Serializable {
    private Long id;
    private Long media_id;
    private String big_user_id;
    /**
     * progress is an int but current_progress is a long, so moving a value from the second into
     * the first needs a cast that wraps above Integer.MAX_VALUE.
     */
    private int progress;
    /**
     * An int here, whereas ItemAudioDetailsBean keeps cate_id as a String. Integer.parseInt
     * converts between them and throws NumberFormatException on empty or non-numeric text.
     */
    private int cate_id;
    private long current_progress;
    private String course_type;

    public VideoSpeedOfProgressBean() {
    }

    public VideoSpeedOfProgressBean(Long id, Long media_id, String big_user_id, int progress, int cate_id, long current_progress, String course_type) {
        this.id = id;
        this.media_id = media_id;
        this.big_user_id = big_user_id;
        this.progress = progress;
        this.cate_id = cate_id;
        this.current_progress = current_progress;
        this.course_type = course_type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMedia_id() {
        return media_id;
    }

    public void setMedia_id(Long media_id) {
        this.media_id = media_id;
    }

    public String getBig_user_id() {
        return big_user_id;
    }

    public void setBig_user_id(String big_user_id) {
        this.big_user_id = big_user_id;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getCate_id() {
        return cate_id;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public long getCurrent_progress() {
        return current_progress;
    }

    public void setCurrent_progress(long current_progress) {
        this.current_progress = current_progress;
    }

    public String getCourse_type() {
        return course_type;
    }

    public void setCourse_type(String course_type) {
        this.course_type = course_type;
    }

}
