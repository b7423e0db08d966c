/*
 * Holds one member from the group-member reply and derives sorting keys from the group nickname.
 * Nothing is cached, so each getter works out its pinyin again through PinYinUtis on every call.
 */
package com.hyphenate.manager.net.model;

import com.welnenix.component.utils.PinYinUtis;

/**
 * A group member as the server sends it; the pinyin keys come from the group nickname.
 */
public class GroupMember {

    private String userId;
    private String groupNick;
    private String headerImage;

    public String getUserId() {
        return userId;
    }

    public String getGroupNick() {
        return groupNick;
    }

    public String getHeaderImage() {
        return headerImage;
    }

    /**
     * "张三" gives "zhangsan".
     */
    public String getNamePY() {
        return PinYinUtis.getPinYin(groupNick);
    }

    /**
     * "张三" gives "zs".
     */
    public String getNameLetterPY() {
        return PinYinUtis.getJianPinYin(groupNick);
    }

    /**
     * "张三" gives "Z"; names not starting with a letter or Chinese character give "#".
     */
    public String getInitialLetter() {
        // Upper-casing lets a lowercase pinyin start still match A to Z. Only those 26 letters
        // pass; anything else, such as a digit, gives "#".
        String pinyin = getNamePY();
        char c = pinyin.isEmpty() ? '#' : Character.toUpperCase(pinyin.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
