/*
 * Withdrawal detail reply: result holds one record's id, amount, time, target kind, target account
 * number, bank name and logo, status and memo. Every value is a raw string, so mapping target or
 * status codes to labels falls to the caller.
 */
package com.welnenix.mine.model.net.response;

import com.welnenix.component.base.BaseResult;

/**
 * 提现详情: withdrawTarget is ALIPAY, WECHAT or CARD.
 */
public class WithdrawRecordDetailResponse extends BaseResult {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String id;
        /**
         * Amount held as text, so no rounding happens here.
         */
        private String payFee;
        private String createTime;
        private String withdrawTarget;
        /**
         * Account number of the target the funds went to, as sent.
         */
        private String withdrawTargetNo;
        private String bankName;
        private String bankLogo;
        private String withdrawStatus;
        /**
         * Free-text note that may be absent, in which case it stays null.
         */
        private String memo;

        public String getId() {
            return id;
        }

        public String getPayFee() {
            return payFee;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getWithdrawTarget() {
            return withdrawTarget;
        }

        public String getWithdrawTargetNo() {
            return withdrawTargetNo;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankLogo() {
            return bankLogo;
        }

        public String getWithdrawStatus() {
            return withdrawStatus;
        }

        public String getMemo() {
            return memo;
        }
    }
}
