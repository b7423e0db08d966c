/*
 * A reply for the invitee list: result holds an InviteList whose list carries Invite entries and
 * whose total is text. Both nested classes are non-static inner classes tied to an enclosing
 * InviteListResponse, and every field starts null until it is set.
 */
package com.welnenix.mine.model.net.response;

import com.welnenix.component.base.BaseResult;

import java.util.ArrayList;

public class InviteListResponse extends BaseResult {

    private InviteList result;

    public InviteList getResult() {
        return result;
    }

    public void setResult(InviteList result) {
        this.result = result;
    }

    public class InviteList {
        /**
         * Null and empty differ here, so callers must null-check before iterating.
         */
        private ArrayList<Invite> list;
        /**
         * A text count; parse it before arithmetic. For example, Integer.parseInt("15") gives 15,
         * while null or non-numeric text throws NumberFormatException.
         */
        private String total;

        public ArrayList<Invite> getList() {
            return list;
        }

        public void setList(ArrayList<Invite> list) {
            this.list = list;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }
    }

    public class Invite {
        /**
         * The creation time stays a raw string in whatever format the server sends.
         */
        private String createTime;
        /**
         * Income fields have no default, unlike InviteData's "0.0", so each may be null.
         */
        private String currentMonthIncome;
        private String id;
        private String totalIncome;
        private String userHeaderImage;
        private String userNickname;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserNickname() {
            return userNickname;
        }

        public void setUserNickname(String userNickname) {
            this.userNickname = userNickname;
        }

        public String getUserHeaderImage() {
            return userHeaderImage;
        }

        public void setUserHeaderImage(String userHeaderImage) {
            this.userHeaderImage = userHeaderImage;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCurrentMonthIncome() {
            return currentMonthIncome;
        }

        public void setCurrentMonthIncome(String currentMonthIncome) {
            this.currentMonthIncome = currentMonthIncome;
        }

        public String getTotalIncome() {
            return totalIncome;
        }

        public void setTotalIncome(String totalIncome) {
            this.totalIncome = totalIncome;
        }
    }
}
