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
