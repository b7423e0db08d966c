/*
 * Paged recharge history: result gives the total record count and one page of entries. Each entry
 * holds its id, amount, channel, time and status as strings. The entry id is the value that a
 * charge-detail request puts in its id field, which links this list to its detail reply.
 */
package com.welnenix.mine.model.net.response;

import com.welnenix.component.base.BaseResult;
import java.util.List;

/**
 * 充值记录
 */
public class ChargeTradingRecordResponse extends BaseResult {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Count of all records across pages, so it can exceed list.size(); e.g. total 45 with 20
         * loaded means more remain.
         */
        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String payFee;
            private String paymentChannel;
            private String createTime;
            private String payStatus;

            /**
             * Key for the detail lookup; held as a string, not parsed.
             */
            public String getId() {
                return id;
            }

            public String getPayFee() {
                return payFee;
            }

            public String getPaymentChannel() {
                return paymentChannel;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getPayStatus() {
                return payStatus;
            }
        }
    }
}
