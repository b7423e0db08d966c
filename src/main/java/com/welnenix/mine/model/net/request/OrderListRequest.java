/*
 * Paging body for the order list; orderStatus is a string filter that stays null until set, and
 * both page fields default to 0.
 */
package com.welnenix.mine.model.net.request;

public class OrderListRequest {
    private String orderStatus;
    private int pageNum;
    private int pageSize;

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
