/*
 * Hooks the reminder row into the presenter mechanism. Whenever the base presenter asks for a row,
 * it builds an EaseChatReminderMsgRowText for the given message, position and adapter.
 */
package com.hyphenate.easeui.widget.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatReminderMsgRowText;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

public class EaseReminderMsgPresenter extends EaseChatRowPresenter {
    
    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new EaseChatReminderMsgRowText(cxt, message, position, adapter);
    }

}
