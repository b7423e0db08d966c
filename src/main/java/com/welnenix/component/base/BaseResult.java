/*
 * isOk reports success, and getErr gives msg, or a fixed fallback text when msg is null or empty.
 */
package com.welnenix.component.base;

/**
 * Common part of every backend reply: {success, statusCode, msg, result}.
 */
public class BaseResult {

    public boolean success;
    public String msg;

    public boolean isOk() {
        return success;
    }

    public String getErr() {
        return msg == null || msg.isEmpty() ? "请求失败" : msg;
    }
}
