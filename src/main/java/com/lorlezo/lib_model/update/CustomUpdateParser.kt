package com.lorlezo.lib_model.update

import com.blankj.utilcode.util.AppUtils
import com.xuexiang.xupdate.entity.UpdateEntity
import com.xuexiang.xupdate.proxy.IUpdateParser
import org.json.JSONObject

/**
 * Reads the update check's answer: the backend envelope {code, message, data} with code "200" and
 * data {version_code, version_name, content, download_url, is_force ("1": must update)}. There is
 * an update when version_code is above this app's; no data means none.
 */
open class CustomUpdateParser : IUpdateParser {
    override fun parseJson(json: String): UpdateEntity {
        val envelope = JSONObject(json)
        if (envelope.optString("code") != "200") throw IllegalStateException(envelope.optString("message"))
        val data = envelope.optJSONObject("data") ?: return UpdateEntity().setHasUpdate(false)
        val versionCode = data.optInt("version_code")
        return UpdateEntity()
            .setHasUpdate(versionCode > AppUtils.getAppVersionCode())
            .setForce(data.optString("is_force") == "1")
            .setVersionCode(versionCode)
            .setVersionName(data.optString("version_name"))
            .setUpdateContent(data.optString("content"))
            .setDownloadUrl(data.optString("download_url"))
    }
}
