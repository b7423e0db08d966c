// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat.EMContactManager): no IM cloud; the contacts and the
// blacklist are kept in memory, and deliverInvitation hands the contact listener an invitation as the cloud would.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMContactListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class EMContactManager {

    final Set<String> contacts = new CopyOnWriteArraySet<>();
    final List<String> blackList = new CopyOnWriteArrayList<>();
    private EMContactListener listener;

    public void setContactListener(EMContactListener listener) {
        this.listener = listener;
    }

    /**
     * The request would go through the cloud to the other user; there is no other user here, so it only succeeds.
     */
    public void aysncAddContact(String username, String reason, EMCallBack callback) {
        callback.onSuccess();
    }

    /**
     * Callbacks in this class all run at once on the caller's thread, unlike the SDK's async
     * methods, which answer from a background thread.
     */
    public void aysncDeleteContact(String username, EMCallBack callback) {
        contacts.remove(username);
        callback.onSuccess();
    }

    /**
     * Makes the inviter a contact; the cloud then tells both sides, so the listener hears onContactAdded.
     */
    public void asyncAcceptInvitation(String username, EMCallBack callback) {
        contacts.add(username);
        callback.onSuccess();
        if (listener != null) listener.onContactAdded(username);
    }

    /**
     * The both flag is ignored.
     */
    public void aysncAddUserToBlackList(String username, boolean both, EMCallBack callback) {
        blackList.remove(username);
        blackList.add(username);
        callback.onSuccess();
    }

    public void aysncRemoveUserFromBlackList(String username, EMCallBack callback) {
        blackList.remove(username);
        callback.onSuccess();
    }

    public List<String> getBlackListUsernames() {
        return new ArrayList<>(blackList);
    }

    /**
     * What the cloud delivers when another user asks to become a contact (a test calls this).
     */
    public void deliverInvitation(String from, String reason) {
        if (listener != null) listener.onContactInvited(from, reason);
    }
}
