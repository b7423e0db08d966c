/*
 * Request body naming one friend to delete.
 */
package com.welnenix.im.model.net.request;

/**
 * The friend to delete: {friendId}.
 */
public class DeleteContactRequest {

    private String friendId;

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }
}
