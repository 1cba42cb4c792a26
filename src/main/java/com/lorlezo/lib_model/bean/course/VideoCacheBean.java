/*
 * Fields mirror a cached media item, and the constructors and accessors are its only code. The
 * thirty-argument constructor takes fields in declaration order from id to is_live. It leaves the
 * six fields after is_live at their defaults: course_id, is_expire and speed are null,
 * total_ts_num and down_ts_num are 0, and helper is null. Those six change only through their
 * setters. Most values, progress and states included, are Strings, while id, media_id and
 * down_time are boxed Longs that can be null. helper is transient and weak, so it never survives
 * serialization and never keeps its target alive.
 */
package com.lorlezo.lib_model.bean.course;

import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * A downloaded (or queued) video or audio of a course, stored in VIDEO_CACHE_BEAN. course_id, is_expire, speed, the segment counts and the view holder are runtime state only.
 */
public class VideoCacheBean implements Serializable {
    /**
     * Boxed Long, so on a bean built with the no-arg constructor it is null until setId runs;
     * unboxing it before then throws NullPointerException.
     */
    private Long id;
    private String big_user_id;
    /**
     * Also a boxed Long. When matching it against another Long such as
     * VideoSpeedOfProgressBean.media_id, use equals: == compares references and can be false for
     * equal values outside the cached range of -128 to 127.
     */
    private Long media_id;
    /**
     * Three id and name pairs for the parent chapter, chapter and second level, all Strings that
     * stay null unless given.
     */
    private String parent_chapter_id;
    private String chapter_id;
    private String second_id;
    private String parent_chapter_name;
    private String chapter_name;
    private String second_title;
    private String media_name;
    /**
     * is_chapter and is_second are Strings, not booleans, so test them with equals on the expected
     * text and allow for null.
     */
    private String is_chapter;
    private String is_second;
    private String media_url;
    private String s_num;
    /**
     * Kept as a String here, while VideoSpeedOfProgressBean stores current_progress as a long.
     * Long.parseLong converts between them and throws NumberFormatException on null, empty or
     * non-numeric text.
     */
    private String current_progress;
    private String is_done;
    private String is_selected;
    /**
     * download_state and download_speed are filled through the constructor, unlike speed further
     * down, which only setSpeed sets.
     */
    private String download_state;
    private String download_speed;
    private String img_url;
    /**
     * Boxed Long that may be null; unboxing a null down_time into a long throws
     * NullPointerException.
     */
    private Long down_time;
    private String media_duration;
    private String media_teacher;
    private String play_num;
    private String media_total_time;
    private String ti_ku_type;
    private String is_horse;
    private String horse;
    private String course_type;
    private String is_live;
    /**
     * Last field the thirty-argument constructor fills; every field below it keeps its default
     * until its own setter is called.
     */
    private String course_id;
    private String is_expire;
    private String speed;
    /**
     * Both counts start at 0, so any ratio of down_ts_num to total_ts_num must guard against a
     * zero total. Otherwise integer division by zero throws ArithmeticException.
     */
    private int total_ts_num;
    private int down_ts_num;
    /**
     * Marked transient, so Java serialization skips it and a deserialized bean has helper null. It
     * is held weakly, so get() on it can return null once the target is collected.
     */
    private transient WeakReference<Object> helper;

    /**
     * Leaves every reference field null and both int counts at 0.
     */
    public VideoCacheBean() {
    }

    /**
     * Copies each argument straight into the field of the same name, with no null checks, parsing
     * or defaults.
     */
    public VideoCacheBean(Long id, String big_user_id, Long media_id, String parent_chapter_id, String chapter_id, String second_id, String parent_chapter_name, String chapter_name, String second_title, String media_name, String is_chapter, String is_second, String media_url, String s_num, String current_progress, String is_done, String is_selected, String download_state, String download_speed, String img_url, Long down_time, String media_duration, String media_teacher, String play_num, String media_total_time, String ti_ku_type, String is_horse, String horse, String course_type, String is_live) {
        this.id = id;
        this.big_user_id = big_user_id;
        this.media_id = media_id;
        this.parent_chapter_id = parent_chapter_id;
        this.chapter_id = chapter_id;
        this.second_id = second_id;
        this.parent_chapter_name = parent_chapter_name;
        this.chapter_name = chapter_name;
        this.second_title = second_title;
        this.media_name = media_name;
        this.is_chapter = is_chapter;
        this.is_second = is_second;
        this.media_url = media_url;
        this.s_num = s_num;
        this.current_progress = current_progress;
        this.is_done = is_done;
        this.is_selected = is_selected;
        this.download_state = download_state;
        this.download_speed = download_speed;
        this.img_url = img_url;
        this.down_time = down_time;
        this.media_duration = media_duration;
        this.media_teacher = media_teacher;
        this.play_num = play_num;
        this.media_total_time = media_total_time;
        this.ti_ku_type = ti_ku_type;
        this.is_horse = is_horse;
        this.horse = horse;
        this.course_type = course_type;
        this.is_live = is_live;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBig_user_id() {
        return big_user_id;
    }

    public void setBig_user_id(String big_user_id) {
        this.big_user_id = big_user_id;
    }

    public Long getMedia_id() {
        return media_id;
    }

    public void setMedia_id(Long media_id) {
        this.media_id = media_id;
    }

    public String getParent_chapter_id() {
        return parent_chapter_id;
    }

    public void setParent_chapter_id(String parent_chapter_id) {
        this.parent_chapter_id = parent_chapter_id;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getSecond_id() {
        return second_id;
    }

    public void setSecond_id(String second_id) {
        this.second_id = second_id;
    }

    public String getParent_chapter_name() {
        return parent_chapter_name;
    }

    public void setParent_chapter_name(String parent_chapter_name) {
        this.parent_chapter_name = parent_chapter_name;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public String getSecond_title() {
        return second_title;
    }

    public void setSecond_title(String second_title) {
        this.second_title = second_title;
    }

    public String getMedia_name() {
        return media_name;
    }

    public void setMedia_name(String media_name) {
        this.media_name = media_name;
    }

    public String getIs_chapter() {
        return is_chapter;
    }

    public void setIs_chapter(String is_chapter) {
        this.is_chapter = is_chapter;
    }

    public String getIs_second() {
        return is_second;
    }

    public void setIs_second(String is_second) {
        this.is_second = is_second;
    }

    public String getMedia_url() {
        return media_url;
    }

    public void setMedia_url(String media_url) {
        this.media_url = media_url;
    }

    public String getS_num() {
        return s_num;
    }

    public void setS_num(String s_num) {
        this.s_num = s_num;
    }

    public String getCurrent_progress() {
        return current_progress;
    }

    public void setCurrent_progress(String current_progress) {
        this.current_progress = current_progress;
    }

    public String getIs_done() {
        return is_done;
    }

    public void setIs_done(String is_done) {
        this.is_done = is_done;
    }

    public String getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(String is_selected) {
        this.is_selected = is_selected;
    }

    public String getDownload_state() {
        return download_state;
    }

    public void setDownload_state(String download_state) {
        this.download_state = download_state;
    }

    public String getDownload_speed() {
        return download_speed;
    }

    public void setDownload_speed(String download_speed) {
        this.download_speed = download_speed;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public Long getDown_time() {
        return down_time;
    }

    public void setDown_time(Long down_time) {
        this.down_time = down_time;
    }

    public String getMedia_duration() {
        return media_duration;
    }

    public void setMedia_duration(String media_duration) {
        this.media_duration = media_duration;
    }

    public String getMedia_teacher() {
        return media_teacher;
    }

    public void setMedia_teacher(String media_teacher) {
        this.media_teacher = media_teacher;
    }

    public String getPlay_num() {
        return play_num;
    }

    public void setPlay_num(String play_num) {
        this.play_num = play_num;
    }

    public String getMedia_total_time() {
        return media_total_time;
    }

    public void setMedia_total_time(String media_total_time) {
        this.media_total_time = media_total_time;
    }

    public String getTi_ku_type() {
        return ti_ku_type;
    }

    public void setTi_ku_type(String ti_ku_type) {
        this.ti_ku_type = ti_ku_type;
    }

    public String getIs_horse() {
        return is_horse;
    }

    public void setIs_horse(String is_horse) {
        this.is_horse = is_horse;
    }

    public String getHorse() {
        return horse;
    }

    public void setHorse(String horse) {
        this.horse = horse;
    }

    public String getCourse_type() {
        return course_type;
    }

    public void setCourse_type(String course_type) {
        this.course_type = course_type;
    }

    public String getIs_live() {
        return is_live;
    }

    public void setIs_live(String is_live) {
        this.is_live = is_live;
    }

    /**
     * Null unless setCourse_id has been called, since neither constructor takes it.
     */
    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    /**
     * Likewise null until setIs_expire runs, because no constructor sets it.
     */
    public String getIs_expire() {
        return is_expire;
    }

    public void setIs_expire(String is_expire) {
        this.is_expire = is_expire;
    }

    /**
     * Null until setSpeed runs.
     */
    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    /**
     * Returns 0 until setTotal_ts_num is called.
     */
    public int getTotal_ts_num() {
        return total_ts_num;
    }

    public void setTotal_ts_num(int total_ts_num) {
        this.total_ts_num = total_ts_num;
    }

    public int getDown_ts_num() {
        return down_ts_num;
    }

    public void setDown_ts_num(int down_ts_num) {
        this.down_ts_num = down_ts_num;
    }

    /**
     * Returns the WeakReference itself, or null before setHelper; callers still need get() and a
     * null check on its result.
     */
    public WeakReference<Object> getHelper() {
        return helper;
    }

    /**
     * Overwrites the previous reference; null is accepted and removes the link.
     */
    public void setHelper(WeakReference<Object> helper) {
        this.helper = helper;
    }

}
