// Stand-in for the Hyphenate IM SDK (com.hyphenate.util.HanziToPinyin), on pinyin4j: one token per character.
package com.hyphenate.util;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;

public class HanziToPinyin {

    private static final HanziToPinyin INSTANCE = new HanziToPinyin();

    public static HanziToPinyin getInstance() {
        return INSTANCE;
    }

    /**
     * A Chinese character gives its upper-case pinyin without tone ("张" gives "ZHANG"); any
     * other character gives itself.
     */
    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        for (char c : input.toCharArray()) {
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
            Token token = new Token();
            token.target = pinyin != null && pinyin.length > 0
                    ? pinyin[0].replaceAll("[^a-z]", "").toUpperCase() : String.valueOf(c);
            tokens.add(token);
        }
        return tokens;
    }

    public static class Token {
        public String target;
    }
}
