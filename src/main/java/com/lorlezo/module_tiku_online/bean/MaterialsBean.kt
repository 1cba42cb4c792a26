/*
 * Holds one material's fields, each nullable and unset until assigned.
 */
package com.lorlezo.module_tiku_online.bean

class MaterialsBean {
    var materials_id: String? = null
    var materials_title: String? = null//材料标题
    var materials_title_img_url: String? = null//材料标题图片
    var updated_at: String? = null//更新时间
    var app_type: String? = null
}
