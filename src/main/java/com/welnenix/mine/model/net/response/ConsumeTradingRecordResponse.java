/*
 * Paged purchase history: result gives the total count and one page of entries. Each entry carries
 * the order id, the title and cover of what was bought, the amount paid, the order time and the
 * order status, all as strings. The orderId is what a consumption-detail request sends, which
 * links this list to its detail reply.
 */
package com.welnenix.mine.model.net.response;

import com.welnenix.component.base.BaseResult;
import java.util.List;

/**
 * 消费记录
 */
public class ConsumeTradingRecordResponse extends BaseResult {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Total across all pages; e.g. 30 with 10 per page means three pages in all.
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
            private String orderId;
            private String title;
            private String cover;
            /**
             * Amount held as text, so no rounding happens here.
             */
            private String paymentFee;
            private String orderTime;
            private String orderStatus;

            public String getOrderId() {
                return orderId;
            }

            public String getTitle() {
                return title;
            }

            public String getCover() {
                return cover;
            }

            public String getPaymentFee() {
                return paymentFee;
            }

            public String getOrderTime() {
                return orderTime;
            }

            public String getOrderStatus() {
                return orderStatus;
            }
        }
    }
}
