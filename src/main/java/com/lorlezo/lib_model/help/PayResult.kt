/*
 * Parses the text once when built. A field stays null when rawResult is null or has no matching
 * part.
 */
package com.lorlezo.lib_model.help

/**
 * Alipay's pay result text, "resultStatus={9000};memo={...};result={...}", split into its parts.
 */
class PayResult(rawResult: String?) {
    var resultStatus: String? = null
        private set
    var memo: String? = null
        private set
    var result: String? = null
        private set

    init {
        rawResult?.split(";")?.forEach { part ->
            val value = part.substringAfter("={", "").removeSuffix("}")
            when {
                part.startsWith("resultStatus") -> resultStatus = value
                part.startsWith("memo") -> memo = value
                // Checked after resultStatus, which also starts with "result".
                part.startsWith("result") -> result = value
            }
        }
    }
}
