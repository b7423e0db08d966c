/*
 * Callbacks for the withdrawal flow: balance loading, bank card list loading, the payment-password
 * check and phone binding.
 */
package com.welnenix.mine.view;

import com.welnenix.mine.model.net.response.CardListResponse;

import java.util.ArrayList;

public interface WithdrawIView {

    /**
     * Constants visible to every implementer; each one names the step that follows a completed
     * binding.
     */
    static final int BIND_TYPE_GOTO_ADD_CARD = 1;//绑定完成,需添加银行卡
    static final int BIND_TYPE_GOTO_SET_PWD = 2;//绑定完成,需设置支付密码

    void onWithdrawBalnace(String balance);

    void onWithdrawBalnaceFailed();

    void onBankList(ArrayList<CardListResponse.Card> list);

    void onBankListFalied();

    void onCheckSetPwd();

    void onBindPhoneSuccess(int flag);

    void onCheckSetPwdFailed();

}
