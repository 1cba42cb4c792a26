/*
 * Holds one mutable chapter_list of SheetChapter, starting as an empty ArrayList.
 */
package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

class SheetChapterData : Serializable {
    var chapter_list: MutableList<SheetChapter> = ArrayList()
}
