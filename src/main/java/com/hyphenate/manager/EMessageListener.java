/*
 * Callback through which the app receives each chat or command message individually.
 */
package com.hyphenate.manager;

import com.hyphenate.chat.EMMessage;

public interface EMessageListener {

    void onMessageReceived(EMMessage message);

    void onCmdMessageReceived(EMMessage message);
}
