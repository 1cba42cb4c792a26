/*
 * Carries one nullable string, message_num, which starts out empty rather than null.
 */
package com.lorlezo.lib_model.bean.Forum

import java.io.Serializable

class CircleMessageNum : Serializable {
    var message_num: String? = ""
}
