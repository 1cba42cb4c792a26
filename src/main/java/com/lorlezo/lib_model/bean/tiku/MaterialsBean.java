/*
 * Java bean with a nullable Long id and five String fields: materials_id, materials_title,
 * materials_title_img_url, updated_at and app_type. Each is read and written through its own
 * getter and setter, and the all-args constructor sets them in declaration order.
 */
package com.lorlezo.lib_model.bean.tiku;

import java.io.Serializable;

/**
 * The shared material (stem text or picture) of a group of material questions.
 */
public class MaterialsBean implements Serializable {
    private Long id;
    private String materials_id;
    private String materials_title;
    /**
     * Image url stored beside the text title; with the no-arg constructor both start null.
     */
    private String materials_title_img_url;
    /**
     * updated_at is a raw String; this class neither parses nor validates it.
     */
    private String updated_at;
    private String app_type;

    public MaterialsBean() {
    }

    /**
     * Arguments map one-to-one onto fields, so swapping two String arguments compiles but stores
     * values in the wrong fields.
     */
    public MaterialsBean(Long id, String materials_id, String materials_title, String materials_title_img_url, String updated_at, String app_type) {
        this.id = id;
        this.materials_id = materials_id;
        this.materials_title = materials_title;
        this.materials_title_img_url = materials_title_img_url;
        this.updated_at = updated_at;
        this.app_type = app_type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMaterials_id() {
        return materials_id;
    }

    public void setMaterials_id(String materials_id) {
        this.materials_id = materials_id;
    }

    public String getMaterials_title() {
        return materials_title;
    }

    public void setMaterials_title(String materials_title) {
        this.materials_title = materials_title;
    }

    public String getMaterials_title_img_url() {
        return materials_title_img_url;
    }

    public void setMaterials_title_img_url(String materials_title_img_url) {
        this.materials_title_img_url = materials_title_img_url;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getApp_type() {
        return app_type;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

}
