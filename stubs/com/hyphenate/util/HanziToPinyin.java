// Stand-in for hyphenate (Easemob) HanziToPinyin: splits text into tokens, each Chinese character
// becoming its upper-case pinyin through ICU's Han-Latin transliterator (android.icu, which the
// platform and the JVM test runtime both carry); other runs stay as they are.
package com.hyphenate.util;

import android.icu.text.Transliterator;
import java.util.ArrayList;

public class HanziToPinyin {
    private static HanziToPinyin instance;
    private final Transliterator toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Upper");

    public static class Token {
        public static final int LATIN = 1, PINYIN = 2, UNKNOWN = 3;
        public int type;
        public String source;
        public String target;

        Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    public static synchronized HanziToPinyin getInstance() {
        if (instance == null) instance = new HanziToPinyin();
        return instance;
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        StringBuilder run = new StringBuilder();
        int runType = Token.LATIN;
        for (int i = 0; i < input.length(); ) {
            int cp = input.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            i += Character.charCount(cp);
            if (Character.isWhitespace(cp)) {
                flush(tokens, run, runType);
            } else if (Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN) {
                flush(tokens, run, runType);
                tokens.add(new Token(Token.PINYIN, ch, toLatin.transliterate(ch)));
            } else {
                int type = cp < 128 ? Token.LATIN : Token.UNKNOWN;
                if (run.length() > 0 && type != runType) flush(tokens, run, runType);
                runType = type;
                run.append(ch);
            }
        }
        flush(tokens, run, runType);
        return tokens;
    }

    private static void flush(ArrayList<Token> tokens, StringBuilder run, int type) {
        if (run.length() == 0) return;
        tokens.add(new Token(type, run.toString(), run.toString()));
        run.setLength(0);
    }
}
