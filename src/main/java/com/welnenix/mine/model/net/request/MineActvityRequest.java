/*
 * Paging and filter body for listing the user's activities, filled only through setters.
 */
package com.welnenix.mine.model.net.request;

/**
 * 我的活动; playTypeId stays null (left out of the JSON) when no play type is filtered.
 */
public class MineActvityRequest {
    private int type;
    private int pageNum;
    private int pageSize;
    /**
     * Boxed Integer rather than int so it can stay null; a primitive would default to 0 and always
     * be sent.
     */
    private Integer playTypeId;

    public void setType(int type) {
        this.type = type;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPlayTypeId(Integer playTypeId) {
        this.playTypeId = playTypeId;
    }
}
