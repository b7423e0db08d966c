// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat.EMContactManager): keeps the blacklist in memory.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMContactManager {

    final List<String> blackList = new CopyOnWriteArrayList<>();

    /**
     * Friend requests and friendships live on the app's server; the SDK side only reports success.
     */
    public void aysncAddContact(String username, String reason, EMCallBack callback) {
        callback.onSuccess();
    }

    public void aysncDeleteContact(String username, EMCallBack callback) {
        callback.onSuccess();
    }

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
}
