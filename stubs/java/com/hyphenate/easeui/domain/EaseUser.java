// Stand-in for the Hyphenate IM SDK's EaseUI kit (com.hyphenate.easeui.domain.EaseUser), with the app's additions.
package com.hyphenate.easeui.domain;

public class EaseUser {

    /**
     * 0 marks a friend, 1 anyone else. Public so Kotlin's {@code isFriend = 1} writes it.
     */
    public int isFriend;

    private final String username;
    private String nickname;
    private String avatar;
    private String initialLetter;
    private String remarksName;
    private boolean checked;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Falls back to the username when no nickname is set.
     */
    public String getNickname() {
        return nickname == null ? username : nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getInitialLetter() {
        return initialLetter;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }

    public boolean isFriend() {
        return isFriend == 0;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public String getRemarksName() {
        return remarksName;
    }

    public void setRemarksName(String remarksName) {
        this.remarksName = remarksName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
