/*
 * Report submission body: free-text content plus the chosen report type's id, both held as
 * strings.
 */
package com.welnenix.mine.model.net.request;

/**
 * 提交举报
 */
public class ReportRequest {
    private String content;
    private String reportTypeId;

    public void setContent(String content) {
        this.content = content;
    }

    public void setReportTypeId(String reportTypeId) {
        this.reportTypeId = reportTypeId;
    }
}
