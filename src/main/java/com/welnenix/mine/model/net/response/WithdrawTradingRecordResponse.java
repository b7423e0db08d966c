/*
 * Withdrawal-record response. The result holds a total and a page of entries, each with id, fee,
 * creation time, status, target, bank name and bank logo, read only through the getters.
 */
package com.welnenix.mine.model.net.response;

import com.welnenix.component.base.BaseResult;
import java.util.List;

/**
 * 提现记录
 */
public class WithdrawTradingRecordResponse extends BaseResult {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * total is its own field; nothing here ties it to the size of list.
         */
        private int total;
        /**
         * getList hands back the field as it is, so it is null when the result carried no list.
         */
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            /**
             * Fee, time and status are all kept as strings, so any parsing or formatting is left
             * to the caller.
             */
            private String payFee;
            private String createTime;
            private String withdrawStatus;
            private String withdrawTarget;
            private String bankName;
            private String bankLogo;

            public String getId() {
                return id;
            }

            public String getPayFee() {
                return payFee;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getWithdrawStatus() {
                return withdrawStatus;
            }

            public String getWithdrawTarget() {
                return withdrawTarget;
            }

            public String getBankName() {
                return bankName;
            }

            public String getBankLogo() {
                return bankLogo;
            }
        }
    }
}
