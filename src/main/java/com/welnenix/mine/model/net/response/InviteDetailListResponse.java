/*
 * Invite earnings reply: result holds a list of entries, each with a creation time, a depositType
 * string and an income amount kept as text. InviteDetail sits beside InviteDetailList rather than
 * inside it, but both are static nested types, so either can be created or referenced without an
 * outer instance.
 */
package com.welnenix.mine.model.net.response;

import com.welnenix.component.base.BaseResult;
import java.util.ArrayList;

/**
 * 邀请人收益明细: depositType is TEACH or REGIST.
 */
public class InviteDetailListResponse extends BaseResult {
    private InviteDetailList result;

    public InviteDetailList getResult() {
        return result;
    }

    public static class InviteDetailList {
        private ArrayList<InviteDetail> list;

        public ArrayList<InviteDetail> getList() {
            return list;
        }
    }

    public static class InviteDetail {
        private String createTime;
        private String depositType;
        /**
         * Amount held as a String, kept exactly as received.
         */
        private String income;

        public String getCreateTime() {
            return createTime;
        }

        public String getDepositType() {
            return depositType;
        }

        public String getIncome() {
            return income;
        }
    }
}
