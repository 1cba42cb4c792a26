/*
 * A plain class rather than a data class, so equals and hashCode stay identity-based. All seven
 * fields are nullable strings that default to null.
 */
package com.lorlezo.lib_model.bean.app

import java.io.Serializable

class AdDialogInfoBean(
    var type: String? = null,
    var img_url: String? = null,
    var copy_text: String? = null,
    var qqgroup_key: String? = null,
    var mini_app_id: String? = null,
    var mini_app_path: String? = null,
    var t_id: String? = null
) : Serializable
