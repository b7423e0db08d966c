/*
 * A plain mutable holder for one picked member; all three strings start null and are filled
 * through the setters.
 */
package com.hyphenate.manager;

/**
 * One picked member: id, avatar and nickname.
 */
public class SeletedData {

    private String userId;
    private String portrait;
    private String nickname;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
