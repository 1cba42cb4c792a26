// Stand-in for TinyPinyin's Pinyin: keeps the configured dictionaries; characters convert through
// hyphenate's HanziToPinyin stand-in (ICU Han-Latin).
package com.github.promeg.pinyinhelper;

import com.hyphenate.util.HanziToPinyin;
import java.util.ArrayList;
import java.util.List;

public class Pinyin {
    private static Config config = new Config();

    public static class Config {
        final List<PinyinMapDict> dicts = new ArrayList<>();

        public Config with(PinyinMapDict dict) {
            if (dict != null) dicts.add(dict);
            return this;
        }
    }

    public static Config newConfig() { return new Config(); }

    public static void init(Config c) { config = c == null ? new Config() : c; }

    /** Upper-case pinyin of a Chinese character; any other character as it is. */
    public static String toPinyin(char c) {
        List<HanziToPinyin.Token> t = HanziToPinyin.getInstance().get(String.valueOf(c));
        return t.isEmpty() ? String.valueOf(c) : t.get(0).target;
    }
}
