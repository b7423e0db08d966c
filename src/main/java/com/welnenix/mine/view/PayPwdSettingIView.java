/*
 * Callbacks for setting the payment password: success, countdown ticks, finish and error, and
 * isInitPayPwd.
 */
package com.welnenix.mine.view;

public interface PayPwdSettingIView {

    void onSetPayPwdSuccess();

    void onCountTimer(long ss);

    void onCountTimerFlish();

    void onCountTimerErr();

    void isInitPayPwd(boolean isInit);
}
