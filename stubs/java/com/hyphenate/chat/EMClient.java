// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat.EMClient): no IM cloud; contacts, the blacklist and
// conversations stay in memory until logout.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    private final EMContactManager contactManager = new EMContactManager();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    /**
     * There is no session on a server to end: drops the contacts, the blacklist and the conversations, and reports
     * success.
     */
    public void logout(boolean unbindToken, EMCallBack callback) {
        // unbindToken is ignored and the callback runs at once on the caller's thread, where the
        // SDK answers asynchronously.
        contactManager.contacts.clear();
        contactManager.blackList.clear();
        chatManager.conversations.clear();
        callback.onSuccess();
    }
}
