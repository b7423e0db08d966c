/*
 * Holds the paging and filter body for the user-activity lookup and for the viewing-history
 * delete. Callers fill it through setters, and id is the only field that can be read back.
 */
package com.welnenix.mine.model.net.request;

/**
 * Body for findUserActivity (id = the user, type 1 published / 2 booked) and deleteViewingHistory
 * (id = comma-separated record ids).
 */
public class ActivityCourseRequest {
    private String id;
    private int pageNum;
    private int pageSize;
    /**
     * Stays 0 unless setType is called, so a body that never sets it carries 0 rather than 1 or 2.
     */
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setType(int type) {
        this.type = type;
    }
}
