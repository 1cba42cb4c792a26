/*
 * Implements UnlockBean as a plain value holder whose constructor supplies most properties, while
 * the qtt properties are fixed in the class body instead.
 */
package com.lorlezo.lib_model.bean.fushi

import com.lorlezo.lib_model.bean.app.UnlockBean

/**
 * Parameters without defaults, including the nullable unlock_mode and service_prompt_title, must
 * be passed on every construction.
 */
class ChuShiUnlockBean(

		override val is_unlock: String,
		override val unlock_type: String,
		override val service_id: String = "",
		override val unlock_title: String,
		override val unlock_img: String = "",
		override val unlock_top_img: String = "",
		override val unlock_head: String,
		override val unlock_share_url: String,
		override val invite_url: String = "",
		override val invite_num: String = "",
		override val praise_title_a: String = "",
		override val praise_title_b: String = "",
		override val unlock_invite_num: String = "",
		override val down_time: String = "",
		override val wx_num: String = "",
		override val is_pay: String = "",
		override var is_top: String = "",
		override var tabKey: String = "",
		override var tabType: String? = "",
		override var appId: String,
		override var appType: String ,
		override var unlock_mode: String?,
		override var service_prompt_title: String?,
) : UnlockBean {
	/**
	 * Fixed at "0" here; no constructor argument can set it.
	 */
	override val is_qtt: String = "0"
	override val qtt_service_ids: String = ""
	override val qtt_url: String = ""
	override var qtt_text: String? = ""
	/**
	 * Not declared by UnlockBean, so it is reachable only through this concrete type.
	 */
	var min_url : String? = ""
}
