package com.welnenix.im.model.net.response;

import android.text.TextUtils;

import com.hyphenate.util.HanziToPinyin;

import java.util.ArrayList;

/**
 * 关注数据
 */
public class FollowEntity {

    /**
     * headerImage : string
     * nickName : string
     * id : string
     */
    private String headerImage;
    private String nickName;
    private String id;
    private String initialLetter;
    private String namePY;
    private String nameLetterPY;

    public String getHeaderImage() {
        return headerImage;
    }

    public void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInitialLetter() {
        return initialLetter;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }

    public String getNamePY() {
        return namePY;
    }

    public void setNamePY(String namePY) {
        this.namePY = namePY;
    }

    public String getNameLetterPY() {
        return nameLetterPY;
    }

    public void setNameLetterPY(String nameLetterPY) {
        this.nameLetterPY = nameLetterPY;
    }

    /**
     * Returns the uppercase A–Z index letter for the first character of name, or "#" for empty
     * input, a leading digit, or any first letter outside A–Z.
     */
    public String getLetter(String name) {
        if (TextUtils.isEmpty(name)) return "#";
        if (Character.isDigit(name.toLowerCase().charAt(0))) return "#";
        // Only the first character is converted, so "张三" yields tokens for "张" alone and the
        // result is "Z".
        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(name.substring(0, 1));
        String sb = "#";
        // If conversion gives no token or an empty target, sb stays "#" and that is returned.
        if (tokens != null && tokens.size() > 0 && tokens.get(0).target.length() > 0) {
            sb = tokens.get(0).target.substring(0, 1).toUpperCase();
            char head = sb.charAt(0);
            // Pinyin output that does not start with a Latin capital, such as a symbol, falls back
            // to "#".
            if (head < 'A' || head > 'Z') {
                return "#";
            }
        }
        return sb;
    }
}
