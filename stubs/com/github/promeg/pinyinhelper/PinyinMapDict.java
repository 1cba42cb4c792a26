// Stand-in for TinyPinyin's PinyinMapDict: extra words and their pinyin, one per character.
package com.github.promeg.pinyinhelper;

import java.util.Map;

public abstract class PinyinMapDict {
    public abstract Map<String, String[]> mapping();
}
