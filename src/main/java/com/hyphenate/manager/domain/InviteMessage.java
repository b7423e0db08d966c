package com.hyphenate.manager.domain;

/**
 * A friend invitation: who sent it, the message and when (ms).
 */
public class InviteMessage {

    private String from;
    private String reason;
    private long time;

    public String getFrom() {
        return from;
    }

    public String getReason() {
        return reason;
    }

    public long getTime() {
        return time;
    }
}
