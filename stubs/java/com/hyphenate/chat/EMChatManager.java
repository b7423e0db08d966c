// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat.EMChatManager): no IM cloud to send to or store in.
package com.hyphenate.chat;

public class EMChatManager {

    public void sendMessage(EMMessage message) {
        message.setStatus(EMMessage.Status.SUCCESS);
    }

    public void saveMessage(EMMessage message) {
    }
}
