/*
 * Holds one invitation. Sender, text and time are fixed at construction, and only the accepted
 * flag can change; it starts false until setAccepted(true) is called.
 */
package com.hyphenate.manager.domain;

/**
 * A friend invitation: who sent it, the message, when (ms), and whether it was accepted.
 */
public class InviteMessage {

    private String from;
    private String reason;
    /**
     * Stored as passed, with no unit conversion or check.
     */
    private long time;
    private boolean accepted;

    public InviteMessage(String from, String reason, long time) {
        this.from = from;
        this.reason = reason;
        this.time = time;
    }

    public String getFrom() {
        return from;
    }

    public String getReason() {
        return reason;
    }

    public long getTime() {
        return time;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }
}
