/*
 * Maps a name to a one-character index letter, with "#" as the fallback.
 */
package com.lorlezo.lib_model.util

import com.hyphenate.util.HanziToPinyin

object NameUtils {
    fun getCatalog(name:String?):String{
        return if(name.isNullOrEmpty()){
            "#"
        }else{
            // Uses the first character of the first pinyin token's target; "#" when there is no
            // token or no target.
            HanziToPinyin.getInstance().get(name).getOrNull(0)?.target?.substring(0,1) ?: "#"
        }
    }
}
