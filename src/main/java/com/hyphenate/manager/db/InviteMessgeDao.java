/*
 * Stores friend invitations and the unread-invitation count by passing every call to the
 * EMDBManager singleton. The Context argument is not kept and no state lives here, so any number
 * of instances read and write the same store.
 */
package com.hyphenate.manager.db;

import android.content.Context;

import com.hyphenate.manager.domain.InviteMessage;

import java.util.List;

/**
 * Friend invitations and their unread count, through EMDBManager.
 */
public class InviteMessgeDao {

    public InviteMessgeDao(Context context) {
    }

    /**
     * Keeps the invitation, in place of an earlier one from the same user.
     */
    public void saveMessage(InviteMessage message) {
        EMDBManager.getInstance().saveInviteMessage(message);
    }

    public List<InviteMessage> getMessagesList() {
        return EMDBManager.getInstance().getInviteMessages();
    }

    public void saveUnreadMessageCount(int count) {
        EMDBManager.getInstance().setUnreadCount(count);
    }

    public int getUnreadMessagesCount() {
        return EMDBManager.getInstance().getUnreadCount();
    }
}
