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

    /** Conversations by the other user's id, or the group's. */
    final Map<String, EMConversation> conversations = new ConcurrentHashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Marks the message sent at once and files it under its recipient; the SDK sends it
     * asynchronously over the network and reports through the message's callback.
     */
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

    /**
     * The conversation with this user or group, or null while it has no message.
     */
    public EMConversation getConversation(String id) {
        return conversations.get(id);
    }

    /**
     * The kept message with this id, or null.
     */
    public EMMessage getMessage(String msgId) {
        for (EMConversation conversation : conversations.values()) {
            for (EMMessage message : conversation.messages) {
                if (message.getMsgId().equals(msgId)) return message;
            }
        }
        return null;
    }

    private void keep(String conversationId, EMMessage message) {
        conversations.computeIfAbsent(conversationId, id -> new EMConversation()).messages.add(message);
    }
}
