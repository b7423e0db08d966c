/*
 * Plain holder of three withdrawal fields, all strings with no validation, so payFee keeps
 * whatever text the caller sets, such as "12.50", and unset fields stay null.
 */
package com.welnenix.mine.model.net.request;

/**
 * 申请提现的请求实体类
 */
public class ApplyWithdrawalRequest {
    private String payFee;
    private String withdrawTarget;
    private String withdrawTargetNo;

    public String getPayFee() {
        return payFee;
    }

    public void setPayFee(String payFee) {
        this.payFee = payFee;
    }

    public String getWithdrawTarget() {
        return withdrawTarget;
    }

    public void setWithdrawTarget(String withdrawTarget) {
        this.withdrawTarget = withdrawTarget;
    }

    public String getWithdrawTargetNo() {
        return withdrawTargetNo;
    }

    public void setWithdrawTargetNo(String withdrawTargetNo) {
        this.withdrawTargetNo = withdrawTargetNo;
    }
}
