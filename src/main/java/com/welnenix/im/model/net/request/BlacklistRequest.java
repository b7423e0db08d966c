/*
 * Serializable request body that carries a single blackId string, which is read and set through
 * its getter and setter.
 */
package com.welnenix.im.model.net.request;

import java.io.Serializable;

public class BlacklistRequest implements Serializable {

    /**
     * 用户id
     */
    private String blackId;

    public String getBlackId() {
        return blackId;
    }

    public void setBlackId(String blackId) {
        this.blackId = blackId;
    }
}
