// Stand-in for the Hyphenate IM SDK's EaseUI kit (com.hyphenate.easeui.utils.EaseCommonUtils): index letters.
package com.hyphenate.easeui.utils;

import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.util.HanziToPinyin;

import java.util.ArrayList;

public class EaseCommonUtils {

    /**
     * Sets A to Z from the first character of the nickname ("张三" gives "Z"); "#" for anything else.
     */
    public static void setUserInitialLetter(EaseUser user) {
        String name = user.getNickname();
        String letter = "#";
        if (name != null && !name.isEmpty()) {
            ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(name.substring(0, 1));
            char c = tokens.get(0).target.isEmpty() ? '#' : Character.toUpperCase(tokens.get(0).target.charAt(0));
            if (c >= 'A' && c <= 'Z') {
                letter = String.valueOf(c);
            }
        }
        user.setInitialLetter(letter);
    }
}
