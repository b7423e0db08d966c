// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat.EMGroupManager): no IM cloud; deliverInvitation hands the
// group listeners the event the cloud sends when someone invites this user into a group (a test calls it).
package com.hyphenate.chat;

import com.hyphenate.EMGroupChangeListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {

    private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<>();

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    /**
     * Records no group and joins nothing; it only calls the listeners.
     */
    public void deliverInvitation(String groupId, String inviter, String inviteMessage) {
        for (EMGroupChangeListener listener : listeners) listener.onAutoAcceptInvitationFromGroup(groupId, inviter, inviteMessage);
    }
}
