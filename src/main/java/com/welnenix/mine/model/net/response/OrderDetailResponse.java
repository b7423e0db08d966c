/*
 * An order detail reply mapped by Gson: each @SerializedName ties a JSON key to an m-prefixed
 * field. It does not extend BaseResult, so msg, statusCode and success are declared here.
 */
package com.welnenix.mine.model.net.response;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class OrderDetailResponse {

    @SerializedName("msg")
    private String mMsg;
    @SerializedName("result")
    private OrderDetailResult mResult;
    @SerializedName("statusCode")
    private String mStatusCode;
    @SerializedName("success")
    private Boolean mSuccess;

    public String getMsg() {
        return mMsg;
    }

    public void setMsg(String mMsg) {
        this.mMsg = mMsg;
    }

    public OrderDetailResult getResult() {
        return mResult;
    }

    public void setResult(OrderDetailResult mResult) {
        this.mResult = mResult;
    }

    public String getStatusCode() {
        return mStatusCode;
    }

    public void setStatusCode(String mStatusCode) {
        this.mStatusCode = mStatusCode;
    }

    /**
     * Boxed, so a missing key yields null, and unboxing it in a condition would throw; compare
     * against Boolean.TRUE.
     */
    public Boolean getSuccess() {
        return mSuccess;
    }

    public void setSuccess(Boolean mSuccess) {
        this.mSuccess = mSuccess;
    }

}
