/*
 * Holds one experience entry as strings plus a list of image addresses, and reports a view type
 * through MultiItemEntity so a multi-type BaseRecyclerViewAdapterHelper adapter can choose a row
 * layout. The type string drives getItemType, which maps "2" and "3" to TYPE_2 and TYPE_3 and
 * everything else to TYPE_1, caching the result in itemType. The other members are plain accessors
 * that do no parsing or conversion.
 */
package com.lorlezo.lib_model.bean.Forum;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class ExperienceBean implements MultiItemEntity, Serializable {
    /**
     * View-type codes returned by getItemType; they match the digits of the type string, and
     * TYPE_1 also covers any value that is not recognised.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;

    /**
     * is_top 置顶
     * wx_number 微信号
     * id
     * title 标题
     * school_name 学校名称
     * comment_count 评论数
     * alert_title 警告标题
     * alert_content 警告内容
     * share_type 分享类型
     * is_unlock 是否解锁
     * is_collect 是否收藏
     * share_content 分享内容
     * share_img 分享图片
     */
    private String is_top;
    private String wx_number;
    /**
     * Times, counts and flags stay raw strings here, so any number or date parsing happens
     * wherever they are read.
     */
    private String down_time;
    private String id;
    private String title;
    /**
     * Raw code read by getItemType; only an exact "2" or "3" selects TYPE_2 or TYPE_3.
     */
    private String type;
    private String school_name;
    private String comment_count;
    private String alert_title;
    private String alert_content;
    private String share_type;
    private String is_unlock;
    private String is_collect;
    private String share_content;
    private String url;
    private String c_time;
    private String share_img;
    /**
     * Stays null until set, and the getter returns this same list object, so changes made through
     * it show up here.
     */
    private List<String> img_url;

    private int itemType = TYPE_1;

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    public String getWx_number() {
        return wx_number;
    }

    public void setWx_number(String wx_number) {
        this.wx_number = wx_number;
    }

    public String getDown_time() {
        return down_time;
    }

    public void setDown_time(String down_time) {
        this.down_time = down_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getAlert_title() {
        return alert_title;
    }

    public void setAlert_title(String alert_title) {
        this.alert_title = alert_title;
    }

    public String getAlert_content() {
        return alert_content;
    }

    public void setAlert_content(String alert_content) {
        this.alert_content = alert_content;
    }

    public String getShare_type() {
        return share_type;
    }

    public void setShare_type(String share_type) {
        this.share_type = share_type;
    }

    public String getIs_unlock() {
        return is_unlock;
    }

    public void setIs_unlock(String is_unlock) {
        this.is_unlock = is_unlock;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getC_time() {
        return c_time;
    }

    public void setC_time(String c_time) {
        this.c_time = c_time;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public List<String> getImg_url() {
        return img_url;
    }

    public void setImg_url(List<String> img_url) {
        this.img_url = img_url;
    }

    /**
     * Works out the type again from type on every call and stores it in itemType before returning
     * it; for example type "3" gives 3, while null, "1", "4" or " 2" all give 1.
     */
    @Override
    public int getItemType() {
        // Calling equals on the literal keeps a null type from throwing and sends it to the
        // default branch.
        if("2".equals(type)){
            itemType = TYPE_2;
        }else if("3".equals(type)){
            itemType = TYPE_3;
        }else {
            itemType = TYPE_1;
        }
        return itemType;
    }

    /**
     * A value stored here lasts only until the next getItemType call, which recomputes itemType
     * from type.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }


    private String author_id;
    public String getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(String author_id) {
        this.author_id = author_id;
    }
}
