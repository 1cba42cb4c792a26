package com.lorlezo.lib_model.bean.tiku

/**
 * What the export (print papers) dialog needs from a sheet.
 */
interface SheetExportBean {
    var export_service_id: String?
    var export_file_url: String?
    var export_guide_url: String?
    var export_is_unlock: String?
    var im_class_id: String?
    var export_file_name: String?
}
