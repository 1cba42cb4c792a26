package com.lorlezo.lib_model.util

import android.webkit.MimeTypeMap

/**
 * MIME type of a file from its name's extension, for handing files to other apps.
 */
object MapTable {
    @JvmStatic
    fun getMIMEType(path: String): String {
        val ext = path.substringAfterLast('.', "").lowercase()
        if (ext.isEmpty()) return "*/*"
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: "*/*"
    }
}
