// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat.EMChatManager): no IM cloud; messages are kept in memory
// by conversation, and deliverMessage hands the message listeners a message as the cloud would.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    /** Messages by conversation: the other user's id, or the group's. */
    final Map<String, List<EMMessage>> conversations = new ConcurrentHashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public void sendMessage(EMMessage message) {
        message.setStatus(EMMessage.Status.SUCCESS);
        keep(message.getTo(), message);
    }

    public void saveMessage(EMMessage message) {
        keep(message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : message.getFrom(), message);
    }

    /**
     * What the cloud delivers when a message arrives for this user (a test calls this).
     */
    public void deliverMessage(EMMessage message) {
        saveMessage(message);
        for (EMMessageListener listener : listeners) {
            listener.onMessageReceived(Collections.singletonList(message));
        }
    }

    private void keep(String conversationId, EMMessage message) {
        conversations.computeIfAbsent(conversationId, id -> new CopyOnWriteArrayList<>()).add(message);
    }
}
