/*
 * Reply whose result is a plain list, with no paging object, of banks, each with an id and a
 * display name. Nothing here sets the fields, so they are null unless the reply fills them.
 */
package com.welnenix.mine.model.net.response;

import com.welnenix.component.base.BaseResult;
import java.util.ArrayList;

/**
 * 可选银行列表
 */
public class BankInfoResponse extends BaseResult {
    private ArrayList<ResultBean> result;

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String id;
        private String bankName;

        public String getId() {
            return id;
        }

        public String getBankName() {
            return bankName;
        }
    }
}
