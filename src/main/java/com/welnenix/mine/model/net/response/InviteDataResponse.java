/*
 * A reply whose result holds an InviteData summary, with income and count kept as strings.
 */
package com.welnenix.mine.model.net.response;

import com.welnenix.component.base.BaseResult;

public class InviteDataResponse extends BaseResult {

    public InviteData result;

    public InviteData getResult() {
        return result;
    }

    public void setResult(InviteData result) {
        this.result = result;
    }

    /**
     * A non-static inner class, so each InviteData is bound to an enclosing InviteDataResponse
     * instance.
     */
    public class InviteData {
        /**
         * Starts as "0.0", yet a setter given null stores null, so getters are not guaranteed to
         * return non-null values.
         */
        private String totalIncome = "0.0";
        private String total = "0";
        private String currentMonthIncome = "0.0";

        public String getTotalIncome() {
            return totalIncome;
        }

        public void setTotalIncome(String totalIncome) {
            this.totalIncome = totalIncome;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getCurrentMonthIncome() {
            return currentMonthIncome;
        }

        public void setCurrentMonthIncome(String currentMonthIncome) {
            this.currentMonthIncome = currentMonthIncome;
        }
    }
}
