/*
 * Response for the blacklist. The nested classes mirror the JSON levels result, blacklist and
 * list, and each level is null when the server omits it.
 */
package com.welnenix.im.model.net.response;

import com.welnenix.component.base.BaseResult;

import java.util.ArrayList;

/**
 * {result: {blacklist: {list: [{id, nickName, headerImage}]}}}.
 */
public class BlackListResponse extends BaseResult {

    /**
     * Null when the response has no result object.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private BlacklistBean blacklist;

        public BlacklistBean getBlacklist() {
            return blacklist;
        }

        public static class BlacklistBean {
            /**
             * Null when the list key is absent.
             */
            private ArrayList<ListBean> list;

            public ArrayList<ListBean> getList() {
                return list;
            }

            /**
             * One blocked user; every field is text.
             */
            public static class ListBean {
                private String id;
                private String nickName;
                private String headerImage;

                public String getId() {
                    return id;
                }

                public String getNickName() {
                    return nickName;
                }

                public String getHeaderImage() {
                    return headerImage;
                }
            }
        }
    }
}
