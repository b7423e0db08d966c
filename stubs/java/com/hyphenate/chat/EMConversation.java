// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat.EMConversation): one conversation's messages, in memory.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMConversation {

    final List<EMMessage> messages = new CopyOnWriteArrayList<>();

    /** The messages in the order they were sent or received. */
    public List<EMMessage> getAllMessages() {
        // Returns every kept message, where the SDK gives only those loaded into memory.
        return new ArrayList<>(messages);
    }
}
