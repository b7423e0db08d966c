/*
 * Turns text into pinyin one char at a time with pinyin4j. Both public methods share convert and
 * differ only in whether each syllable is cut to its first letter.
 */
package com.welnenix.component.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Lower-case pinyin of Chinese text, for sorting and searching names. Other characters are kept
 * (lower-cased).
 */
public class PinYinUtis {

    /**
     * Full pinyin, e.g. "张三" gives "zhangsan".
     */
    public static String getPinYin(String text) {
        return convert(text, false);
    }

    /**
     * Initials only, e.g. "张三" gives "zs".
     */
    public static String getJianPinYin(String text) {
        return convert(text, true);
    }

    private static String convert(String text, boolean initialsOnly) {
        // Lower case, no tone marks, and ü written as v (for example "lv"), so the output stays
        // plain ASCII letters.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder out = new StringBuilder();
        // Null text is treated as empty and gives "".
        for (char c : (text == null ? "" : text).toCharArray()) {
            String[] pinyin = null;
            try {
                // pinyin4j returns null for a char it cannot read as Chinese. A format error is
                // swallowed, so that char falls back to the lower-case branch below.
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination ignored) {
            }
            if (pinyin != null && pinyin.length > 0) {
                // A char with several readings uses only the first reading pinyin4j returns.
                // Initials take the first letter only, so "zhang" gives "z", not "zh".
                out.append(initialsOnly ? pinyin[0].substring(0, 1) : pinyin[0]);
            } else {
                // Letters, digits and other chars pass through lower-cased, e.g. "A1张" gives
                // "a1zhang".
                out.append(Character.toLowerCase(c));
            }
        }
        return out.toString();
    }
}
