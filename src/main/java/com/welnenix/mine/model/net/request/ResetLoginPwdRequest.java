/*
 * Password-change body carrying the current password, the new one and its repeat; the class never
 * compares newPassword with reNewPassword itself.
 */
package com.welnenix.mine.model.net.request;

/**
 * 修改登录密码
 */
public class ResetLoginPwdRequest {
    private String currentPassword;
    private String newPassword;
    private String reNewPassword;

    public void setCurrentPassword(String currentPassword) {
        this.currentPassword = currentPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setReNewPassword(String reNewPassword) {
        this.reNewPassword = reNewPassword;
    }
}
